/**
 * Pure pacing rules of the hunt autos.
 */
public final class AutoPacingPolicy {
    private AutoPacingPolicy() {
    }

    /**
     * Uses >=, so a retry is allowed exactly minMs after lastAt.
     */
    public static boolean mayRetry(long lastAt, long now, long minMs) {
        return now - lastAt >= minMs;
    }

    /** True = keep waiting: the map is still changing and the deadline has not passed. */
    public static boolean returnTownStillPending(boolean changingMap, long deadline, long now) {
        return changingMap && now < deadline;
    }

    /** 0 wait, 1 list ready, 2 timed out. */
    public static int zoneUiStatus(boolean listArrived, long requestAt, long now, long timeoutMs) {
        if (listArrived) {
            return 1;
        }
        // With requestAt 1000 and timeout 3000, it waits at 3999 and times out at 4000. A list
        // that has arrived wins over the timeout.
        return now - requestAt >= timeoutMs ? 2 : 0;
    }
}
