import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * Live HUD: yen and EXP gained since the overlay was switched on, EXP per hour and the run time.
 * The switch is saved per character ("hudlive").
 */
public final class HudStats {
    private static HudStats instance;

    private final AutoJobToggle toggle;
    private boolean wasActive;
    private long startAt;
    private long startExp;
    private int startYen;
    private long lastSampleAt;
    private String[] lines = new String[0];
    private Font font;

    HudStats(AutoJobToggle toggle) {
        this.toggle = toggle;
    }

    public static synchronized HudStats getInstance() {
        if (instance == null) {
            instance = new HudStats(new LiveAutoJobToggle("hudlive"));
        }
        return instance;
    }

    public boolean isActive() {
        return toggle.enabled();
    }

    public void setActive(boolean on) {
        toggle.setEnabled(on);
        ChatActions.addChatPopup(on ? "Live HUD: Bật" : "Live HUD: Tắt");
    }

    public void toggle() {
        setActive(!isActive());
    }

    /** Samples once a second while on; switching on starts a new count. */
    public void tick() {
        Char me = Char.getMyChar();
        // The overlay runs only with a character and its inventory; any tick without them resets
        // wasActive, so the next active tick starts a fresh count.
        boolean on = me != null && me.inv != null && isActive();
        long now = System.currentTimeMillis();
        if (!on) {
            wasActive = false;
            lines = new String[0];
            return;
        }
        if (!wasActive) {
            wasActive = true;
            startAt = now;
            startExp = me.cEXP;
            startYen = me.inv.yen;
            // Zero makes the sample below run on this same tick, so the lines appear at once
            // instead of a second later.
            lastSampleAt = 0;
        }
        // Lines are rebuilt at most once per 1000 ms; the ticks in between keep the last array.
        if (now - lastSampleAt < 1000L) {
            return;
        }
        lastSampleAt = now;
        lines = format(now - startAt, me.cEXP - startExp, me.inv.yen - startYen);
    }

    static String[] format(long elapsedMs, long exp, int yen) {
        long sec = elapsedMs / 1000L;
        // The guard avoids dividing by zero in the first second. 300 EXP over 90 s gives 300 *
        // 3600 / 90 = 12000 per hour.
        long perHour = sec <= 0 ? 0 : exp * 3600L / sec;
        // Hours are not wrapped: 3725 s shows as "1:02:05", 90000 s as "25:00:00".
        String time = (sec / 3600) + ":" + two((sec / 60) % 60) + ":" + two(sec % 60);
        return new String[] {"Thời gian: " + time, "EXP: " + signed(exp) + " (" + perHour + "/giờ)",
                "Yên: " + signed(yen)};
    }

    /** A gain with its "+", a loss (EXP lost on death, yen spent) with its "-". */
    private static String signed(long v) {
        return v > 0 ? "+" + v : String.valueOf(v);
    }

    private static String two(long v) {
        return v < 10 ? "0" + v : String.valueOf(v);
    }

    public String[] lines() {
        return lines;
    }

    /** Draws the lines at the screen's top left, keeping the caller's graphics state. */
    public void draw(Graphics g, int w, int h) {
        // One array is read once, so a tick that replaces the field cannot change it partway
        // through drawing.
        String[] l = lines;
        // The overlay belongs to the game screen; it stays off the login and help screens.
        if (l.length == 0 || !(GameCanvas.currentScreen instanceof GameScr)) {
            return;
        }
        int tx = g.getTranslateX();
        int ty = g.getTranslateY();
        int cx = g.getClipX();
        int cy = g.getClipY();
        int cw = g.getClipWidth();
        int ch = g.getClipHeight();
        int color = g.getColor();
        Font old = g.getFont();
        if (font == null) {
            font = Font.getFont(0, 0, 8);
        }
        // Cancels the caller's translation so the lines sit at absolute screen coordinates;
        // translation and clip are restored at the end.
        g.translate(-tx, -ty);
        g.setClip(0, 0, w, h);
        g.setFont(font);
        g.setColor(0xFFFF00);
        for (int i = 0; i < l.length; i++) {
            // Lines start 42 px down and are spaced one font height plus 1 px apart.
            g.drawString(l[i], 2, 42 + i * (font.getHeight() + 1), Graphics.TOP | Graphics.LEFT);
        }
        g.setFont(old);
        g.setColor(color);
        g.translate(tx, ty);
        g.setClip(cx, cy, cw, ch);
    }
}
