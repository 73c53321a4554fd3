/**
 * Trace lines of the auto jobs, written to the console.
 */
public final class SessionTrace {

    private SessionTrace() {
    }

    public static void record(String line) {
        // A null line prints nothing.
        if (line != null) {
            System.out.println("[trace] " + line);
        }
    }

    public static void record(String line, Throwable t) {
        // The throwable's text is appended to the line, and its stack trace is printed after it.
        record(t == null ? line : line + " " + t.toString());
        if (t != null) {
            t.printStackTrace();
        }
    }
}
