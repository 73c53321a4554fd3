import java.security.MessageDigest;

/**
 * SHA-256 through java.security, and lower-case hex as the contract writes it.
 */
public final class Tier130Sha256 {
    private static final char[] HEX = "0123456789abcdef".toCharArray();

    private Tier130Sha256() {
    }

    /** Null when the platform has no SHA-256, so nothing matches. */
    public static byte[] digest(byte[] data) {
        // Any failure returns null, not only a missing algorithm.
        try {
            return MessageDigest.getInstance("SHA-256").digest(data);
        } catch (Exception e) {
            return null;
        }
    }

    public static String hex(byte[] bytes) {
        if (bytes == null) return null;
        char[] out = new char[bytes.length * 2];
        for (int i = 0; i < bytes.length; i++) {
            // High nibble first. The mask undoes sign extension, so byte 0xAB gives "ab".
            out[2 * i] = HEX[(bytes[i] >> 4) & 15];
            out[2 * i + 1] = HEX[bytes[i] & 15];
        }
        return new String(out);
    }
}
