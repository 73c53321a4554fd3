/**
 * Death handling for a job. step returns 0 while it owns the tick (dead or reviving), 3 when the
 * revive failed or the death limit was reached, 1 to go on.
 */
public final class DeathLoopGuard {
    public static final int OWNS_TICK = 0;
    public static final int GO_ON = 1;
    public static final int FAILED = 3;

    static final int DEFAULT_LIMIT = 5;
    /**
     * Only deaths younger than this count toward the limit, so old deaths age out of a sliding
     * ten-minute window.
     */
    static final long DEATH_WINDOW_MS = 10L * 60L * 1000L;
    static final long REVIVE_RETRY_MS = 5000L;
    static final long REVIVE_TIMEOUT_MS = 30000L;

    private final int limit;
    private final long[] deathTimes;
    private int deathCount;
    private boolean wasDead;
    private boolean reviving;
    private long deadSince;
    private long lastReviveAt;
    private boolean justDied;
    private boolean justResumed;
    private boolean limitReached;

    /** maxDeaths within ten minutes; -1 = the default 5. */
    public DeathLoopGuard(int maxDeaths) {
        // Zero or a negative value also gives the default; deathTimes is sized to the limit, so
        // the guard in countDeath keeps it from overflowing.
        this.limit = maxDeaths > 0 ? maxDeaths : DEFAULT_LIMIT;
        this.deathTimes = new long[this.limit];
    }

    public void reset() {
        deathCount = 0;
        wasDead = false;
        reviving = false;
        justDied = false;
        justResumed = false;
        limitReached = false;
    }

    public int step(AutoWorld world, AutoNav nav, long now) {
        if (world.dead()) {
            if (!wasDead) {
                wasDead = true;
                justDied = true;
                deadSince = now;
                // Backdating by the retry interval makes now - lastReviveAt equal REVIVE_RETRY_MS,
                // so the first revive request goes out on this same tick.
                lastReviveAt = now - REVIVE_RETRY_MS;
                if (countDeath(now)) {
                    limitReached = true;
                    world.trace("AUTO GUARD DEATH LIMIT " + limit);
                    return FAILED;
                }
            }
            if (limitReached) {
                return FAILED;
            }
            // Measured from the death, not the last request: requests at 0, 5, ..., 25 s, then
            // FAILED from 30 s on.
            if (now - deadSince >= REVIVE_TIMEOUT_MS) {
                world.trace("AUTO GUARD REVIVE TIMEOUT");
                return FAILED;
            }
            if (now - lastReviveAt >= REVIVE_RETRY_MS) {
                lastReviveAt = now;
                reviving = true;
                ResourceRequests.returnTownFromDead(Session_ME.getInstance());
            }
            return OWNS_TICK;
        }
        if (wasDead) {
            wasDead = false;
            if (limitReached) {
                return FAILED;
            }
            // Set even when no request was sent, so the job still waits out the town map load
            // before going on.
            reviving = true;
        }
        if (reviving) {
            // Revived: wait for the town map to load before the job goes on.
            if (nav.isLoading()) {
                return OWNS_TICK;
            }
            reviving = false;
            justResumed = true;
        }
        return GO_ON;
    }

    /** Records a death; true when the limit is reached within the window. */
    private boolean countDeath(long now) {
        int kept = 0;
        // Compacts the surviving times to the front. Example with limit 5, deaths at 0, 3, 6 and 9
        // min and a new one at 12: the 0 entry drops, 12 is added, the count is 4 and the limit is
        // not reached.
        for (int i = 0; i < deathCount; i++) {
            if (now - deathTimes[i] < DEATH_WINDOW_MS) {
                deathTimes[kept++] = deathTimes[i];
            }
        }
        deathCount = kept;
        if (deathCount < deathTimes.length) {
            deathTimes[deathCount++] = now;
        }
        return deathCount >= limit;
    }

    public boolean deathLimitReached() {
        return limitReached;
    }

    public boolean consumeJustDied() {
        // Read and cleared together, so each death or resume is reported once.
        boolean r = justDied;
        justDied = false;
        return r;
    }

    public boolean consumeJustResumed() {
        boolean r = justResumed;
        justResumed = false;
        return r;
    }
}
