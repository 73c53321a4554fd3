/**
 * Sleeps the current thread ms milliseconds, swallowing any thrown exception.
 */
public class ThreadSleep {
    public static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (Exception e) {
        }
    }
}
