/**
 * Holds a global sound flag; class initialization runs Main.main(18), then sets it.
 */
public final class Sound {
  public static boolean isSound;

  static {
    Main.main(18);
    enable();
  }

  public static void enable() {
    isSound = true;
  }

  public static void disable() {
    isSound = false;
  }
}
