import java.io.DataInputStream;
import java.io.IOException;
import java.util.Random;

import javax.microedition.midlet.MIDlet;

/** Small helpers shared by the message handlers and panels. */
public final class NinjaUtil {
    private static final Random RANDOM = new Random();

    private NinjaUtil() {
    }

    /** An int length, then that many bytes; a length of 0 gives an empty array. */
    public static byte[] readByteArray(DataInputStream dis) throws IOException {
        int len = dis.readInt();
        // A negative length, or one above the bytes available, throws before any array is
        // allocated.
        if (len < 0 || len > dis.available()) {
            throw new IOException("invalid byte array length: " + len);
        }
        byte[] data = new byte[len];
        dis.readFully(data);
        return data;
    }

    public static byte[] readByteArray(Message msg) throws IOException {
        return readByteArray(msg.reader());
    }

    /** Same wire shape as readByteArray (int length first); used for the pushed images. */
    public static byte[] readByteArray_Int(Message msg) throws IOException {
        return readByteArray(msg.reader());
    }

    /** Replaces every occurrence of find in text. */
    public static String replace(String text, String find, String with) {
        // Null text, null find or an empty find returns text unchanged. An empty find would never
        // advance from.
        if (text == null || find == null || find.length() == 0) {
            return text;
        }
        StringBuffer sb = new StringBuffer();
        int from = 0;
        int at;
        // Matches do not overlap: "aaa" with "aa" replaced by "b" gives "ba". A null with appends
        // "null".
        while ((at = text.indexOf(find, from)) >= 0) {
            sb.append(text.substring(from, at)).append(with);
            // The search resumes after the match, so inserted text is never searched again.
            from = at + find.length();
        }
        return sb.append(text.substring(from)).toString();
    }

    /** 0 .. n-1 (0 when n is 0 or less). */
    public static int randomNumber(int n) {
        // The mask clears the sign bit, so the result is never negative, even for
        // Integer.MIN_VALUE.
        return n <= 0 ? 0 : (RANDOM.nextInt() & 0x7FFFFFFF) % n;
    }

    /** A screen-shake offset, -3 .. 3. */
    public static int randomNumber() {
        return randomNumber(7) - 3;
    }

    /** "1234567" -> "1.234.567"; a leading minus sign is kept. */
    public static String numberToString(String number) {
        if (number == null) {
            return "";
        }
        String sign = "";
        // Only one leading minus is split off.
        if (number.startsWith("-")) {
            sign = "-";
            number = number.substring(1);
        }
        StringBuffer sb = new StringBuffer();
        int len = number.length();
        for (int i = 0; i < len; i++) {
            // A dot goes before every full group of three from the right. With 7 digits that is
            // before index 1 and 4.
            if (i > 0 && (len - i) % 3 == 0) {
                sb.append('.');
            }
            sb.append(number.charAt(i));
        }
        return sign + sb.toString();
    }

    /** Hands the download URL to the platform (browser). */
    public static void downloadGame(String url) {
        try {
            ((MIDlet) GameMidlet.instance).platformRequest(url);
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }
}
