/**
 * Per-character record names: prefix + "_" + key, or prefix + "_h" + hash of the key when that
 * would pass the 32-character MIDP record-name limit.
 */
public final class AutoCharRecordName {
    private static final int MAX_LEN = 32;

    private AutoCharRecordName() {
    }

    public static String forChar(String prefix, String key) {
        String name = prefix + "_" + key;
        if (name.length() <= MAX_LEN) {
            return name;
        }
        // Hash plus key length in hex. For example, hash 1a2b and a 40-character key give
        // _h1a2b28.
        String h = "_h" + Integer.toHexString(key.hashCode()) + Integer.toHexString(key.length());
        if (prefix.length() + h.length() > MAX_LEN) {
            // The prefix is cut so that prefix plus hash still fits 32 characters.
            prefix = prefix.substring(0, MAX_LEN - h.length());
        }
        return prefix + h;
    }
}
