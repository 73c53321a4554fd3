/**
 * Sleeps the current thread time milliseconds, swallowing any thrown exception.
 */
public class ThreadUtil {
    public static void ThreadCatch(long time){
        try {
            Thread.sleep(time);
        } catch (Exception e) {
        }
    }
}
