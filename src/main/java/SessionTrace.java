/**
 * Trace lines of the auto jobs: the last lines are kept in memory and echoed to the console.
 */
public final class SessionTrace {
    private static final int KEEP = 128;
    private static final String[] lines = new String[KEEP];
    private static int next;
    private static int total;

    private SessionTrace() {
    }

    public static void record(String line) {
        if (line == null) {
            return;
        }
        synchronized (lines) {
            lines[next] = line;
            next = (next + 1) % KEEP;
            total++;
        }
        System.out.println("[trace] " + line);
    }

    public static void record(String line, Throwable t) {
        record(t == null ? line : line + " " + t.toString());
        if (t != null) {
            t.printStackTrace();
        }
    }

    /** The newest line, or null. */
    public static String last() {
        synchronized (lines) {
            return total == 0 ? null : lines[(next + KEEP - 1) % KEEP];
        }
    }

    /** True when one of the kept lines starts with the prefix. */
    public static boolean contains(String prefix) {
        synchronized (lines) {
            for (int i = 0; i < KEEP; i++) {
                if (lines[i] != null && lines[i].startsWith(prefix)) {
                    return true;
                }
            }
        }
        return false;
    }

    public static void clear() {
        synchronized (lines) {
            for (int i = 0; i < KEEP; i++) {
                lines[i] = null;
            }
            next = 0;
            total = 0;
        }
    }
}
