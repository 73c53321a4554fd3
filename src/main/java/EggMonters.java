/**
 * Position and frame for one egg sprite. isPaint allows drawing only when the point is within 30
 * of the camera view and the shared owner mob, if any, does not have status 8. Because ownerEgg is
 * static, that status hides every egg at once.
 */
public final class EggMonters {
   public int x;
   public int y;
   public int frame = 0;
   public byte status = 0;
   public int vy;
   public static Mob ownerEgg;

   static {
      Main.main(33);
      init();
   }

   public final boolean isPaint() {
      if (!Camera.isEntityInView(this.x, this.y, 30)) {
         return false;
      } else {
         if (ownerEgg != null) {
            if (ownerEgg.status == 8) {
               return false;
            }
         }

         return true;
      }
   }

   public EggMonters(int x, int y) {
      this.x = x;
      this.y = y;
   }

   public static void init() {
   }

   public static void clearOwner() {
      ownerEgg = null;
   }
}
