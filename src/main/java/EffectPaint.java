/**
 * Points at entry index of an EffectCharPaint animation for a mob or character; getImageId reads
 * that entry's image id.
 */
public final class EffectPaint {
   public int index;
   public Mob eMob;
   public Char eChar;
   public EffectCharPaint effCharPaint;
   public boolean isFly;

   public final int getImageId() {
      return this.effCharPaint.arrEfInfo[this.index].idImg;
   }
}
