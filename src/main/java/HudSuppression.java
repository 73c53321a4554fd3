/**
 * HUD elements the player has switched off. Ids: 16 minimap, 17 HP bar, 18 MP bar, 19 EXP bar,
 * 21 EXP frame, 22 info panel.
 */
public final class HudSuppression {
    public static boolean[] off = new boolean[32];

    private HudSuppression() {
    }

    /** True when element id must not be drawn at (x, y, w, h) this frame. */
    public static boolean skip(int id, mGraphics g, int x, int y, int w, int h) {
        // Ids outside 0-31 are always drawn; only the id decides.
        return id >= 0 && id < off.length && off[id];
    }
}
