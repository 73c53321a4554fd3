/*
 * Measures frame pacing and shows a frames-per-second figure in the top-right corner, but only
 * when the system property nso.hud.debug is "true". The caller reports paint time through paintMs,
 * then calls sample once per frame. sample sorts the frame period, paint time and remaining time
 * into 128-slot millisecond histograms, and after a full second it turns the frame count into
 * fpsText. draw paints that text and restores the graphics state afterwards.
 */
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public final class FrameMeter
{
    public static final boolean DRAW = "true".equals(System.getProperty("nso.hud.debug"));

    public static final boolean LOG = false;

    private static final int BUCKETS = 128;

    private static final int TOP_RIGHT = 24;

    private static final long WINDOW_MS = 1000L;

    /**
     * A gap of this many ms since the window start restarts measurement instead of averaging
     * across the stall.
     */
    private static final long GAP_MS = 4000L;

    private static final int[] histPeriod = new int[BUCKETS];

    private static final int[] histUpdate = new int[BUCKETS];

    private static final int[] histPaint = new int[BUCKETS];

    private static volatile String fpsText = "--";

    private static Font small;

    private static long lastStart = -1L;

    private static long secondStart = -1L;

    private static int frames;

    private static long lastPaintMs;

    private FrameMeter()
    {
    }

    public static void paintMs(final long ms) {
        if (!DRAW) {
            return;
        }
        lastPaintMs = ((ms < 0L) ? 0L : ms);
    }

    /**
     * The first call finds secondStart still at -1 and only resets, so counting starts with the
     * second call. A clock that moves backwards or a gap of 4000 ms or more also resets.
     */
    public static void sample(final long now, final long endMs) {
        if (!DRAW) {
            return;
        }
        final long sinceSecond = now - secondStart;
        final long period = now - lastStart;
        if (secondStart < 0L || period < 0L || sinceSecond < 0L || sinceSecond >= GAP_MS) {
            reset(now);
            return;
        }
        bucket(histPeriod, period);
        bucket(histPaint, lastPaintMs);
        // endMs minus the paint time is counted as update time, clamped into the histogram range
        // like the other two values.
        bucket(histUpdate, endMs - lastPaintMs);
        lastStart = now;
        ++frames;
        // The fps text only changes once the window reaches 1000 ms; frames before that are just
        // counted.
        if (sinceSecond >= WINDOW_MS) {
            rollover(now);
        }
    }

    public static String draw(final Graphics g, final int w, final int h) {
        if (!DRAW) {
            return null;
        }
        // Read once into a local so that the text drawn and the text returned are the same value.
        final String fpsText = FrameMeter.fpsText;
        final int translateX = g.getTranslateX();
        final int translateY = g.getTranslateY();
        final int clipX = g.getClipX();
        final int clipY = g.getClipY();
        final int clipWidth = g.getClipWidth();
        final int clipHeight = g.getClipHeight();
        final int color = g.getColor();
        final Font font = g.getFont();
        // Undoes the caller's translation and widens the clip to the full w by h area so the text
        // lands at the real screen corner. Both are put back below.
        g.translate(-translateX, -translateY);
        g.setClip(0, 0, w, h);
        if (small == null) {
            small = Font.getFont(0, 0, 8);
        }
        g.setFont(small);
        g.setColor(65280);
        // Anchor 24 is RIGHT plus TOP, so the text's right edge sits at w - 1.
        g.drawString(fpsText, w - 1, 0, TOP_RIGHT);
        g.setFont(font);
        g.setColor(color);
        g.translate(translateX, translateY);
        g.setClip(clipX, clipY, clipWidth, clipHeight);
        return fpsText;
    }

    private static void bucket(final int[] hist, final long value) {
        // Clamps to the range 0 to 127 ms. Zero and negative values go to bin 0, and anything from
        // 127 upward goes to bin 127.
        final int index = (value <= 0L) ? 0 : ((value >= 127L) ? 127 : ((int)value));
        ++hist[index];
    }

    private static int pct(final int[] hist, final int percent, final int total) {
        // percent is in tenths of a percent and the threshold is rounded up. For example, 990 of a
        // total of 57 gives (56430 + 999) / 1000 = 57. The method returns the first bin where the
        // running count reaches that threshold.
        int threshold = (percent * total + 999) / 1000;
        if (threshold < 1) {
            threshold = 1;
        }
        int running = 0;
        for (int bin = 0; bin < BUCKETS; ++bin) {
            running += hist[bin];
            if (running >= threshold) {
                return bin;
            }
        }
        return 127;
    }

    private static void rollover(final long secondStart) {
        long elapsed = secondStart - FrameMeter.secondStart;
        if (elapsed < 1L) {
            elapsed = 1L;
        }
        // Rounds to the nearest whole number. For example, 59 frames over 1016 ms gives (59000 +
        // 508) / 1016 = 58.
        fpsText = Integer.toString((int)((frames * WINDOW_MS + (elapsed >> 1)) / elapsed));
        frames = 0;
        FrameMeter.secondStart = secondStart;
        clear(histPeriod);
        clear(histUpdate);
        clear(histPaint);
    }

    private static void reset(final long lastStart) {
        FrameMeter.lastStart = lastStart;
        FrameMeter.secondStart = lastStart;
        frames = 0;
        lastPaintMs = 0L;
        clear(histPeriod);
        clear(histUpdate);
        clear(histPaint);
    }

    private static void clear(final int[] hist) {
        for (int i = 0; i < BUCKETS; ++i) {
            hist[i] = 0;
        }
    }
}
