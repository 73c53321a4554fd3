/**
 * Holds one timed effect on an entity: its template, looked up by id in the shared effTemplates
 * table, its start time, whole-second duration and one extra parameter. The table must be loaded
 * before any Effect is built.
 */
public final class Effect {
   public static EffectTemplate[] effTemplates;
   public int timeStart;
   public int timeLenght;
   public short param;
   public EffectTemplate template;

   static {
      Main.main(45);
      init();
   }

   public Effect(byte templateId, int timeStart, int durationMs, short param) {
      this.template = effTemplates[templateId];
      this.timeStart = timeStart;
      // Integer division drops the remainder, e.g. 1500 ms becomes 1 and 999 ms becomes 0.
      this.timeLenght = durationMs / 1000;
      this.param = param;
   }

   public static void init() {
   }

   public static void releaseTemplates() {
      // After this, building an Effect needs effTemplates assigned again.
      effTemplates = null;
   }
}
