/**
 * Day-done records of the scheduled jobs.
 */
public interface AutoLedger {

    /**
     * dayKey is as AutoClock.dayKey gives it, yyyymmdd.
     */
    boolean isDoneToday(int jobId, int dayKey);

    /** False when the record could not be written. */
    boolean markDoneToday(int jobId, int dayKey);

    void recordMapEntry(int dayKey);
}
