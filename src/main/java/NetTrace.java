/*
 * Counts network failures by category and keeps the latest failure text for the console and a red
 * on-screen readout. Each failure method bumps its counter and then publishes a line with the
 * current time, prefixed by the running total and cut to 64 characters for the readout. snapshot
 * builds a one-line summary, and draw paints the readout at the screen's top-left beside a
 * reserved string, restoring the Graphics state afterwards. lastAt and text are volatile so the
 * painting thread sees the newest values.
 */
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public final class NetTrace {

    public static final boolean DRAW = true;

    public static final boolean LOG  = true;

    private static final String TAG = "[NET]";

    /**
     * Graphics.TOP | LEFT anchor.
     */
    private static final int TOP_LEFT = 0x14;
    private static final int COLOUR   = 0x00FF0000;

    /**
     * Only the readout is cut to this length; the console line is logged in full.
     */
    private static final int MAX_READOUT = 64;

    private static final int MARGIN = 1;

    private static final int GUTTER = 4;

    private static int sendFails;
    private static int recvFails;
    private static int connectFails;

    private static int transportFails;
    private static int keyFails;
    private static int closeFails;
    /**
     * Integer.MIN_VALUE means no key length has been reported yet.
     */
    private static int keyLen = Integer.MIN_VALUE;

    /**
     * -1 until the first failure is published.
     */
    private static volatile long lastAt = -1L;

    private static volatile String text;

    private static Font small;

    /**
     * Last fit result, reused while the same String object, screen width and reserved width come
     * back.
     */
    private static String fitSource;
    private static String fitText;
    private static int fitFor = -1;

    private static int fitReserve = -1;

    /**
     * Reserve width is cached by String identity, so stringWidth runs only when a different
     * reserve object arrives.
     */
    private static String fitReserveSource;

    private static int fitReserveWidth;

    private NetTrace() {}

    public static void sendFail(byte command, Throwable fault) {
        sendFails++;
        guard("send cmd=" + command + " " + describe(fault));
    }

    public static void recvFail(Throwable fault) {
        recvFails++;
        guard("recv " + describe(fault));
    }

    public static void connectFail(Throwable fault) {
        connectFails++;
        guard("connect " + describe(fault));
    }

    public static void transportUnsupported(String scheme) {
        transportFails++;
        guard("transport " + scheme);
    }

    public static void handshakeFail(Throwable fault) {
        keyFails++;
        guard("key " + describe(fault));
    }

    /**
     * A length outside 1..127 counts as a key failure and reaches the readout; an in-range length
     * is only logged. keyLen is stored either way.
     */
    public static void handshakeKey(int len) {

        boolean outside = len < 1 || len > 127;
        if (outside) {
            keyFails++;
        }
        try {
            keyLen = len;
            if (outside) {
                publish("key len=" + len + " outside 1..127");
            } else {
                System.out.println(TAG + " key len=" + len);
            }
        } catch (Throwable ignored) {}
    }

    public static void closeFail(Throwable fault) {
        closeFails++;
        guard("close " + describe(fault));
    }

    /**
     * Returns "clean" while the failure total is zero, even if a key length was recorded. Example:
     * two send failures, key length 16, last failure 3.4 s ago gives "send=2 recv=0 conn=0 key=0
     * close=0 transport=0 keyLen=16 age=3s last=...".
     */
    public static String snapshot() {
        try {
            int total = failCount();
            if (total == 0) {
                return "clean";
            }
            StringBuffer out = new StringBuffer(128);
            out.append("send=").append(sendFails);
            out.append(" recv=").append(recvFails);
            out.append(" conn=").append(connectFails);
            out.append(" key=").append(keyFails);
            out.append(" close=").append(closeFails);
            out.append(" transport=").append(transportFails);
            if (keyLen != Integer.MIN_VALUE) {
                out.append(" keyLen=").append(keyLen);
            }
            long at = lastAt;
            if (at >= 0L) {

                // A clock that moved backwards gives a negative age, reported as 0.
                long age = System.currentTimeMillis() - at;
                out.append(" age=").append(age < 0L ? 0L : age / 1000L)
                   .append('s');
            }
            String last = text;
            if (last != null) {
                out.append(" last=").append(last);
            }
            return out.toString();
        } catch (Throwable ignored) {
            return "snapshot unavailable";
        }
    }

    public static int failCount() {
        return sendFails + recvFails + connectFails + keyFails
            + closeFails + transportFails;
    }

    /**
     * Does nothing until a failure has been published. Translation is reset and the clip widened
     * to the whole screen so the text lands at screen top-left whatever the caller's transform
     * was.
     */
    public static void draw(Graphics g, int screenW, int screenH,
        String reserve) {
        String line = text;
        if (line == null) {
            return;
        }
        int tx = g.getTranslateX();
        int ty = g.getTranslateY();
        int cx = g.getClipX();
        int cy = g.getClipY();
        int cw = g.getClipWidth();
        int ch = g.getClipHeight();
        int colour = g.getColor();
        Font font = g.getFont();
        try {
            g.translate(-tx, -ty);
            g.setClip(0, 0, screenW, screenH);
            if (small == null) {
                small = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN,
                    Font.SIZE_SMALL);
            }
            g.setFont(small);
            String fitted = fit(line, screenW, reserve);
            if (fitted != null) {
                g.setColor(COLOUR);
                g.drawString(fitted, MARGIN, 0, TOP_LEFT);
            }
        } catch (Throwable skipped) {

        } finally {
            g.setFont(font);
            g.setColor(colour);
            // Translation is restored before the clip because the saved clip is in the caller's
            // translated coordinates.
            g.translate(tx, ty);
            g.setClip(cx, cy, cw, ch);
        }
    }

    /**
     * Cache hits compare strings by reference, so an equal but different String is fitted again.
     * Example: screen 240 and reserve width 40 leave room 240 - 1 - 40 - 4 = 195. A null result,
     * when there is no room or not even one character fits, is cached as well.
     */
    private static String fit(String line, int screenW, String reserve) {

        int used = 0;
        if (reserve != null) {
            if (reserve != fitReserveSource) {
                int w = small.stringWidth(reserve);
                fitReserveSource = reserve;
                fitReserveWidth = w;
            }
            used = fitReserveWidth;
        }
        if (line == fitSource && screenW == fitFor && used == fitReserve) {
            return fitText;
        }
        String out = null;
        int room = screenW - 1 - used - GUTTER;
        if (room > 0) {
            if (small.stringWidth(line) <= room) {
                out = line;
            } else {

                // Binary search for the longest prefix that fits the room.
                int lo = 0;
                int hi = line.length();
                while (lo < hi) {
                    // Rounding mid up keeps lo moving forward; the prefix of length lo always
                    // fits.
                    int mid = lo + (hi - lo + 1) / 2;
                    if (small.stringWidth(line.substring(0, mid)) <= room) {
                        lo = mid;
                    } else {
                        hi = mid - 1;
                    }
                }
                out = lo == 0 ? null : line.substring(0, lo);
            }
        }
        fitSource = line;
        fitFor = screenW;
        fitReserve = used;
        fitText = out;
        return out;
    }

    private static void guard(String message) {
        try {
            publish(message);
        } catch (Throwable ignored) {}
    }

    private static void publish(String message) {
        lastAt = System.currentTimeMillis();

        // Example: the third failure "recv IOException" becomes "x3 recv IOException".
        String ring = 'x' + String.valueOf(failCount()) + ' ' + message;
        if (LOG) {
            System.out.println(TAG + ' ' + ring);
        }
        if (DRAW) {

            text = ring.length() > MAX_READOUT
                ? ring.substring(0, MAX_READOUT)
                : ring;
        }
    }

    /**
     * Gives the simple class name, plus ": message" when there is one, and "null" for a null
     * fault.
     */
    private static String describe(Throwable fault) {
        if (fault == null) {
            return "null";
        }
        String name;
        try {
            name = fault.getClass().getName();
            int dot = name.lastIndexOf('.');
            if (dot >= 0) {
                name = name.substring(dot + 1);
            }
        } catch (Throwable ignored) {
            return "unknown";
        }
        try {

            String detail = fault.getMessage();
            return detail == null ? name : name + ": " + detail;
        } catch (Throwable ignored) {
            return name;
        }
    }
}
