/**
 * Captions of an open NPC menu, filled in place (at most 16).
 */
public final class AutoMenuCaptions {
    /**
     * Fixed at 16 slots. count may exceed them, so the scan also stops at captions.length.
     */
    public final String[] captions = new String[16];
    public int count;

    /**
     * Index of the one caption equal to the text (case and spacing ignored), else the one
     * containing it; -1 when none, -2 when several.
     */
    public int indexOfUniqueMatch(String text) {
        if (text == null) {
            return -1;
        }
        // A blank text normalises to empty, and every caption contains that. Two or more captions
        // then give -2.
        String want = norm(text);
        int found = -1;
        // Pass 0 is exact, pass 1 is substring. The substring pass runs only when no caption
        // matched exactly, so "a" beats "a b" instead of clashing.
        for (int pass = 0; pass < 2 && found == -1; pass++) {
            for (int i = 0; i < count && i < captions.length; i++) {
                if (captions[i] == null) {
                    continue;
                }
                String c = norm(captions[i]);
                if (pass == 0 ? c.equals(want) : c.indexOf(want) >= 0) {
                    // A second match within the same pass makes the text ambiguous.
                    if (found >= 0) {
                        return -2;
                    }
                    found = i;
                }
            }
        }
        return found;
    }

    /**
     * Lowercases and trims. Each run of spaces or control characters becomes one space.
     */
    private static String norm(String s) {
        StringBuffer sb = new StringBuffer();
        boolean space = false;
        s = s.trim().toLowerCase();
        for (int i = 0; i < s.length(); i++) {
            char ch = s.charAt(i);
            if (ch <= ' ') {
                space = true;
                continue;
            }
            if (space && sb.length() > 0) {
                sb.append(' ');
            }
            space = false;
            sb.append(ch);
        }
        return sb.toString();
    }
}
