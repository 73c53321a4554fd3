/**
 * Builds the toggle button label from the enabled, done and cooldown state, rounding the remaining
 * cooldown up to whole minutes, so 90 seconds left shows 2.
 */
public final class DailyQuestStatus {
    private static final long MINUTE_MS = 60000L;

    private DailyQuestStatus() {
    }

    public static String buttonLabel(boolean enabled, boolean doneToday, long retryNotBefore, long now) {
        if (!enabled) return "Bật Auto NV";
        if (doneToday) return "Tắt Auto NV (xong)";
        if (retryNotBefore > now) {
            long minutes = (retryNotBefore - now + MINUTE_MS - 1L) / MINUTE_MS;
            return "Tắt Auto NV (chờ " + minutes + "')";
        }
        return "Tắt Auto NV";
    }
}
