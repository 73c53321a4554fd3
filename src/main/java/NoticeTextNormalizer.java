/**
 * Compares server notices loosely: case, repeated spaces and final punctuation are ignored.
 */
public final class NoticeTextNormalizer {
    /**
     * Lowercases and trims text, collapses whitespace runs to one space and drops trailing periods
     * and exclamation marks; matches accepts a notice whose normalized form starts with the
     * normalized expected text, rejecting null or an expected text that normalizes to empty.
     */
    private NoticeTextNormalizer() {
    }

    public static boolean matches(String notice, String expected) {
        if (notice == null || expected == null) {
            return false;
        }
        String a = normalize(notice);
        String b = normalize(expected);
        return b.length() > 0 && (a.equals(b) || a.startsWith(b));
    }

    public static String normalize(String s) {
        StringBuffer sb = new StringBuffer();
        String t = s.trim().toLowerCase();
        boolean space = false;
        for (int i = 0; i < t.length(); i++) {
            char ch = t.charAt(i);
            if (ch <= ' ') {
                // Queued only after some output, so a run of blanks becomes one space written
                // before the next visible character.
                space = sb.length() > 0;
                continue;
            }
            if (space) {
                sb.append(' ');
                space = false;
            }
            sb.append(ch);
        }
        int n = sb.length();
        while (n > 0 && (sb.charAt(n - 1) == '.' || sb.charAt(n - 1) == '!')) {
            n--;
        }
        sb.setLength(n);
        return sb.toString();
    }
}
