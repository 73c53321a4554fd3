/**
 * A job run by AutoScheduler. step returns 0 running, 1 finished, 2 finished and done today,
 * 3 failed, 4 running (just entered).
 */
public interface AutoJob {

    /**
     * This is the key of the job's day-done record in AutoLedger.
     */
    int id();

    /** Higher wins; a tie keeps the earlier registered job. */
    int priority();

    boolean due(AutoClock clock, AutoLedger ledger, long now);

    void enter(AutoWorld world, long now);

    int step(AutoWorld world, AutoSession session, long now);

    void leave();
}
