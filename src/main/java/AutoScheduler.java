/**
 * Runs at most eight registered jobs one at a time, on top of an optional long-running base job,
 * driven by repeated tick calls. Each tick first checks for a character change. Then step does one
 * of four things: it steps a running job while the world is not ready, advances a walk back to a
 * saved resume point, picks the highest-priority due job, or steps the current job and applies its
 * result. Entering a job leaves the base and saves the player's map and position; when the job
 * ends, the scheduler travels back there and re-enters the base. Standalone mode halts all of this
 * until it is resumed, and every piece of state is static and shared, with the world, ledger, nav
 * and identity replaceable through setters.
 */
public final class AutoScheduler {
    /**
     * Caps the registered jobs, the per-job cooldown slots and the wait queue; all three arrays
     * share this size.
     */
    private static final int MAX_JOBS = 8;
    /**
     * Drift allowance for spotting manual movement during a return, taken from the session's
     * lockout radius so both use the same pixel threshold.
     */
    private static final int ARRIVED_PX = AutoSession.MOVED_PX;

    /**
     * Cooldown after a job leaves, before pickNextJob or the job-2 cut-in may choose it again: one
     * minute.
     */
    private static final long MIN_REENTRY_MS = 60L * 1000L;

    /**
     * A return walk that runs this long is abandoned, and the base is re-entered wherever the
     * player stands.
     */
    private static final long RETURN_TIMEOUT_MS = 60L * 1000L;

    /**
     * Live implementations by default; the setters and resetForTest replace them.
     */
    private static AutoWorld world = new LiveAutoWorld();
    private static AutoLedger ledger = new LiveAutoLedger();
    private static AutoNav nav = new LiveAutoNav();
    private static final AutoClock clock = new AutoClock();
    private static AutoCharIdentity charIdentity = new LiveAutoCharIdentity();

    /**
     * Identity seen on the previous tick; it stays null until a non-null key appears or
     * setCharIdentity seeds it.
     */
    private static String lastTickCharKey = null;

    /**
     * Registered jobs in registration order. Index i here matches reentryNotBefore[i], so entries
     * are only replaced in place and never removed.
     */
    private static final AutoJob[] scheduled = new AutoJob[MAX_JOBS];
    private static int scheduledCount = 0;

    /**
     * Earliest time at which scheduled[i] may be picked again; zero means no cooldown.
     */
    private static final long[] reentryNotBefore = new long[MAX_JOBS];

    /**
     * Ids of jobs that were due but not running, without duplicates. pickNextJob chooses by
     * priority, not by position in this queue.
     */
    private static final int[] queue = new int[MAX_JOBS];
    private static int queueCount = 0;

    /**
     * Volatile, like mapEpoch, so writes from other threads are visible to tick.
     */
    private static volatile AutoJob base = null;
    /**
     * Base that was left when a job or standalone mode took over; it is re-entered when the return
     * ends or standalone mode is resumed.
     */
    private static AutoJob suspendedBase = null;

    private static AutoJob current = null;
    private static AutoSession currentSession = null;
    /**
     * Last value from safeStep. enterJob sets it to 4, so a freshly entered job can already be cut
     * in by job 2 on the next tick.
     */
    private static int lastResult = 1;

    /**
     * Map, zone and position captured when the base was left; while it is non-null, a finished job
     * is followed by a walk back.
     */
    private static ResumePoint resume = null;
    private static boolean returning = false;
    private static long returningSince = 0L;
    private static final TravelStep returnStep = new TravelStep();
    /**
     * Set once the return first reaches the resume map; from then on, being on any other map
     * counts as manual movement.
     */
    private static boolean returnArrivedResumeMapOnce = false;
    /**
     * Closest Chebyshev distance to the resume point seen so far on the resume map.
     */
    private static int returnMinDistancePx = 0;

    /**
     * Copied into each new AutoSession as its epoch.
     */
    private static volatile int mapEpoch = 0;

    /**
     * While true, step does nothing; the base and any job stay left until resumeFromStandaloneMode
     * is called.
     */
    private static boolean standalone = false;

    private AutoScheduler() { }

    /**
     * Registering an id that is already present replaces that entry and keeps its cooldown slot; a
     * ninth distinct id is traced and dropped.
     */
    public static void registerScheduled(AutoJob job) {
        if (job == null) {
            return;
        }
        for (int i = 0; i < scheduledCount; i++) {
            if (scheduled[i].id() == job.id()) {
                scheduled[i] = job;
                return;
            }
        }
        if (scheduledCount >= MAX_JOBS) {
            SessionTrace.record("AUTO SCHEDULER REGISTER OVERFLOW " + job.id());
            return;
        }
        scheduled[scheduledCount++] = job;
    }

    public static void setBase(AutoJob baseJob) {
        // Changing the base while a job runs or a return is underway would later re-enter the old
        // base, so the resume point is discarded and the job ends without a walk back. Only the
        // field is set here; the new base is not entered.
        if (suspendedBase != null && baseJob != suspendedBase
                && (current != null || returning)) {
            SessionTrace.record("AUTO SCHEDULER RESUME DROPPED - BASE CHANGED WHILE SUSPENDED");
            suspendedBase = null;
            resume = null;
        }
        base = baseJob;
    }

    public static void clearBase() {
        setBase(null);
    }

    public static boolean hasBase() {
        return base != null;
    }

    /**
     * Drops the base and any pending resume and leaves the base at once, so no later return or
     * standalone resume re-enters it. Returns false when there was no base.
     */
    public static boolean preemptBaseForManualOwner() {
        if (base == null) {
            return false;
        }
        AutoJob stopping = base;
        base = null;
        suspendedBase = null;
        resume = null;
        safeLeave(stopping);
        return true;
    }

    public static boolean isBusy() {
        return current != null || returning;
    }

    /**
     * Acts only on the running job: it is left and given the one-minute cooldown, and a return
     * starts when a resume point exists. The time comes from the wall clock, not from a tick
     * argument.
     */
    public static boolean cancelIfCurrent(AutoJob job) {
        if (job == null || current != job) {
            return false;
        }
        current = null;
        currentSession = null;
        safeLeave(job);
        long cn = System.currentTimeMillis();
        armReentry(job, cn);
        if (resume != null) {
            beginReturning(world, cn);
        }
        return true;
    }

    /**
     * A running job is left and queued. If no resume point is held, the base is saved at the
     * current position and left. Any return in progress is abandoned without re-entering the base,
     * and repeated calls do nothing until resumed.
     */
    public static void preemptForStandaloneMode(AutoWorld w, long now) {
        if (standalone) {
            return;
        }
        if (current != null) {
            AutoJob stopping = current;
            current = null;
            currentSession = null;
            safeLeave(stopping);
            enqueue(stopping.id());
        }
        if (resume == null) {
            AutoJob suspending = base;
            if (suspending != null) {
                resume = new ResumePoint(w.mapId(), w.zoneId(),
                        w.myX(), w.myY(), suspending.id());
                suspendedBase = suspending;
                safeLeave(suspending);
            }
        }
        returning = false;
        standalone = true;
    }

    /**
     * Re-enters the suspended base where the player now stands and discards the resume point
     * instead of walking back to it.
     */
    public static void resumeFromStandaloneMode(AutoWorld w, long now) {
        standalone = false;
        AutoJob resumeJob = suspendedBase;
        suspendedBase = null;
        resume = null;
        safeEnter(resumeJob, w, now);
    }

    public static boolean isStandalone() {
        return standalone;
    }

    public static void onMapChange() {
        mapEpoch++;
    }

    public static void recordMapEntryForLedger(long now) {
        ledger.recordMapEntry(clock.dayKey(now));
    }

    /**
     * Each phase is caught separately, so a crash in one does not stop the other. A crash in step
     * leaves the current job and clears all resume and return state, so the scheduler does not
     * re-enter the base afterwards.
     */
    public static void tick(long now) {
        try {
            checkCharacterSwitch();
        } catch (Throwable t) {
            SessionTrace.record("AUTO SCHEDULER CHAR SWITCH CHECK CRASH", t);
        }
        try {
            step(now);
        } catch (Throwable t) {
            SessionTrace.record("AUTO SCHEDULER CRASH", t);
            AutoJob crashing = current;
            current = null;
            currentSession = null;
            safeLeave(crashing);
            resume = null;
            suspendedBase = null;
            returning = false;
        }
    }

    /**
     * Going to or from a null key also counts as a change. The running job is cancelled as in
     * cancelIfCurrent, and cancelAutoMove is called on the player's character. This check runs
     * even in standalone mode.
     */
    private static void checkCharacterSwitch() {
        String nowKey = charIdentity.key();
        boolean changed = (nowKey == null)
                ? (lastTickCharKey != null)
                : !nowKey.equals(lastTickCharKey);
        if (!changed) {
            return;
        }
        lastTickCharKey = nowKey;
        if (current != null) {
            cancelIfCurrent(current);
        }
        Char.getMyChar().cancelAutoMove();
    }

    private static void step(long now) {
        if (standalone) {
            return;
        }

        AutoWorld w = world;
        w.beginTick();

        // While the world is not ready, only a job that is already running is stepped; no return
        // progresses and no new job starts.
        if (!w.ready()) {
            if (current != null) {
                lastResult = safeStep(current, w, currentSession, now);
                applyResult(lastResult, w, now);
            }
            return;
        }

        // A return in progress blocks new jobs until it ends.
        if (returning) {
            progressReturning(w, now);
            return;
        }

        if (current == null) {
            pickNextJob(w, now);
            return;
        }

        // Job 2 may cut in when it is due, past its re-entry cooldown, and the last result was 4.
        if (current.id() != 2
                && lastResult == 4) {
            AutoJob t = findScheduled(2);
            if (t != null && t.due(clock, ledger, now) && !coolingDown(t, now)) {
                requeueCurrentAndEnter(t, w, now);
                return;
            }
        }

        lastResult = safeStep(current, w, currentSession, now);
        applyResult(lastResult, w, now);
    }

    /**
     * Any value outside 0 to 4 becomes 3, so applyResult only sees the five known codes.
     * Exceptions from job.step are not caught here; they reach tick's handler.
     */
    private static int safeStep(AutoJob job, AutoWorld w,
            AutoSession session, long now) {
        int r = job.step(w, session, now);
        switch (r) {
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
                return r;
            default:
                return 3;
        }
    }

    /**
     * Exceptions from leave are traced and swallowed, so the caller's state change still
     * completes; a null job is ignored.
     */
    private static void safeLeave(AutoJob job) {
        if (job == null) {
            return;
        }
        try {
            job.leave();
        } catch (Throwable t) {
            SessionTrace.record("AUTO SCHEDULER LEAVE CRASH " + job.id(), t);
        }
    }

    private static void safeEnter(AutoJob job, AutoWorld w, long now) {
        if (job == null) {
            return;
        }
        try {
            job.enter(w, now);
        } catch (Throwable t) {
            SessionTrace.record("AUTO SCHEDULER ENTER CRASH " + job.id(), t);
        }
    }

    /**
     * Results 0 and 4 keep the job running. Any other result leaves the job and arms its cooldown,
     * and 2 also marks it done today in the ledger, tracing a refusal. For example, result 1 at
     * now=1000 sets re-entry at 61000 and, with a resume point held, starts the return.
     */
    private static void applyResult(int result, AutoWorld w, long now) {
        if (result == 0 || result == 4) {
            return;
        }

        AutoJob finishing = current;
        current = null;
        currentSession = null;

        safeLeave(finishing);

        if (result == 2) {
            if (!ledger.markDoneToday(finishing.id(),
                    clock.dayKey(now))) {
                SessionTrace.record("AUTO SCHEDULER LEDGER REFUSED DONE_TODAY job="
                        + finishing.id());
            }
        }

        armReentry(finishing, now);

        if (resume != null) {
            beginReturning(w, now);
        }
    }

    /**
     * Skips jobs still cooling down and takes the highest priority among the due ones; since only
     * a strictly higher priority replaces the choice, the earlier registration wins a tie. Jobs
     * that are not due are removed from the queue, and nothing starts when no job is due.
     */
    private static void pickNextJob(AutoWorld w, long now) {
        AutoJob best = null;
        for (int i = 0; i < scheduledCount; i++) {
            AutoJob j = scheduled[i];
            if (now < reentryNotBefore[i]) {
                continue;
            }
            if (j.due(clock, ledger, now)) {
                if (best == null || j.priority() > best.priority()) {
                    best = j;
                }
            } else {
                removeFromQueue(j.id());
            }
        }
        if (best == null) {
            return;
        }
        enterJob(best, w, now);
    }

    /**
     * The cut-in job is queued and left without arming its cooldown, so pickNextJob can choose it
     * again once nothing else blocks it.
     */
    private static void requeueCurrentAndEnter(AutoJob t, AutoWorld w, long now) {
        AutoJob cut = current;
        current = null;
        currentSession = null;
        safeLeave(cut);
        enqueue(cut.id());
        enterJob(t, w, now);
    }

    /**
     * Only the first job entered after the base saves a resume point, so chained jobs all return
     * to where the base stopped; with no base, nothing is saved. The new session records the map,
     * zone and epoch at entry. Afterwards every other due job is queued.
     */
    private static void enterJob(AutoJob job, AutoWorld w, long now) {
        removeFromQueue(job.id());

        if (resume == null) {
            AutoJob ba = base;
            safeLeave(ba);
            if (ba != null) {
                resume = new ResumePoint(w.mapId(), w.zoneId(),
                        w.myX(), w.myY(), ba.id());
                suspendedBase = ba;
            }
        }

        current = job;
        currentSession = new AutoSession(w.mapId(), w.zoneId(), mapEpoch);
        lastResult = 4;
        safeEnter(job, w, now);

        for (int i = 0; i < scheduledCount; i++) {
            AutoJob j = scheduled[i];
            if (j.id() == job.id()) {
                continue;
            }
            if (j.due(clock, ledger, now)) {
                enqueue(j.id());
            }
        }
    }

    /**
     * Matches by reference, so a job object already replaced by registerScheduled gets no
     * cooldown.
     */
    private static void armReentry(AutoJob job, long now) {
        for (int i = 0; i < scheduledCount; i++) {
            if (scheduled[i] == job) {
                reentryNotBefore[i] = now + MIN_REENTRY_MS;
                return;
            }
        }
    }

    /**
     * Returns false for a job that is not registered.
     */
    private static boolean coolingDown(AutoJob job, long now) {
        for (int i = 0; i < scheduledCount; i++) {
            if (scheduled[i] == job) {
                return now < reentryNotBefore[i];
            }
        }
        return false;
    }

    private static AutoJob findScheduled(int id) {
        for (int i = 0; i < scheduledCount; i++) {
            if (scheduled[i].id() == id) {
                return scheduled[i];
            }
        }
        return null;
    }

    /**
     * Duplicates are ignored; when all eight slots are used, a new id is traced and dropped.
     */
    private static void enqueue(int id) {
        for (int i = 0; i < queueCount; i++) {
            if (queue[i] == id) {
                return;
            }
        }
        if (queueCount >= MAX_JOBS) {
            SessionTrace.record("AUTO SCHEDULER QUEUE OVERFLOW " + id);
            return;
        }
        queue[queueCount++] = id;
    }

    /**
     * Shifts the later ids down one place, keeping the order and leaving no gaps; an absent id
     * changes nothing.
     */
    private static void removeFromQueue(int id) {
        for (int i = 0; i < queueCount; i++) {
            if (queue[i] == id) {
                for (int s = i; s < queueCount - 1; s++) {
                    queue[s] = queue[s + 1];
                }
                queueCount--;
                return;
            }
        }
    }

    /**
     * Starts travel to the resume map and position. The minimum distance begins at
     * Integer.MAX_VALUE until the first reading on the resume map replaces it.
     */
    private static void beginReturning(AutoWorld w, long now) {
        returning = true;
        returningSince = now;
        returnStep.begin(resume.mapId, resume.x, resume.y, now);
        returnArrivedResumeMapOnce = false;
        returnMinDistancePx = Integer.MAX_VALUE;
    }

    /**
     * The return ends by re-entering the suspended base in any of these cases: the resume point
     * was dropped, manual movement is detected, the one-minute timeout passes, or TravelStep gives
     * a non-zero result. A result of 2 is also traced.
     */
    private static void progressReturning(AutoWorld w, long now) {
        if (resume == null) {
            finishReturning(w, now);
            return;
        }

        if (manualMovementDetected(w)) {
            SessionTrace.record("AUTO SCHEDULER RETURN CANCELLED - MANUAL MOVEMENT");
            finishReturning(w, now);
            return;
        }

        if (now - returningSince >= RETURN_TIMEOUT_MS) {
            SessionTrace.record("AUTO SCHEDULER RETURN TIMED OUT");
            finishReturning(w, now);
            return;
        }

        int r = returnStep.step(w, nav, now);
        if (r != 0) {
            if (r == 2) {
                SessionTrace.record("AUTO SCHEDULER RETURN FAILED - NAV BUDGET EXCEEDED");
            }
            finishReturning(w, now);
        }
    }

    /**
     * Before the player first reaches the resume map, being elsewhere is normal travel. On that
     * map the distance may shrink freely, but drifting more than 24 px beyond the closest distance
     * seen counts as manual movement. For example, closest 10 and now 40 gives 30 > 24, so the
     * result is true.
     */
    private static boolean manualMovementDetected(AutoWorld w) {
        if (w.mapId() != resume.mapId) {
            return returnArrivedResumeMapOnce;
        }
        int d = chebyshevDistance(w.myX(), w.myY(), resume.x, resume.y);
        if (!returnArrivedResumeMapOnce) {
            returnArrivedResumeMapOnce = true;
            returnMinDistancePx = d;
            return false;
        }
        if (d <= returnMinDistancePx) {
            returnMinDistancePx = d;
            return false;
        }
        return d - returnMinDistancePx > ARRIVED_PX;
    }

    /**
     * The larger of the two axis distances; for example, (10,3) to (4,7) gives max(6,4)=6.
     */
    private static int chebyshevDistance(int ax, int ay, int bx, int by) {
        int dx = ax - bx;
        int dy = ay - by;
        if (dx < 0) {
            dx = -dx;
        }
        if (dy < 0) {
            dy = -dy;
        }
        return dx > dy ? dx : dy;
    }

    /**
     * Clears the return state first, then enters the base wherever the player stands, even after a
     * timeout or failure.
     */
    private static void finishReturning(AutoWorld w, long now) {
        returning = false;
        resume = null;
        AutoJob ba = suspendedBase;
        suspendedBase = null;
        safeEnter(ba, w, now);
    }

    public static void setWorld(AutoWorld w) {
        world = w;
    }

    public static void setLedger(AutoLedger l) {
        ledger = l;
    }

    public static void setNav(AutoNav n) {
        nav = n;
    }

    /**
     * Seeds the last key from the new identity, so the next tick does not see a character switch.
     */
    public static void setCharIdentity(AutoCharIdentity c) {
        charIdentity = c;
        lastTickCharKey = c.key();
    }

    public static AutoJob currentJob() {
        return current;
    }

    public static ResumePoint resumePoint() {
        return resume;
    }

    public static boolean isReturning() {
        return returning;
    }

    public static boolean isQueued(int id) {
        for (int i = 0; i < queueCount; i++) {
            if (queue[i] == id) {
                return true;
            }
        }
        return false;
    }

    /**
     * Restores every static field to its starting value, including fresh live collaborators. The
     * job and queue arrays keep their old entries, but the zeroed counts hide them.
     */
    public static void resetForTest() {
        scheduledCount = 0;
        for (int i = 0; i < MAX_JOBS; i++) {
            reentryNotBefore[i] = 0L;
        }
        queueCount = 0;
        base = null;
        suspendedBase = null;
        current = null;
        currentSession = null;
        lastResult = 1;
        resume = null;
        returning = false;
        returningSince = 0L;
        returnArrivedResumeMapOnce = false;
        returnMinDistancePx = 0;
        mapEpoch = 0;
        standalone = false;
        world = new LiveAutoWorld();
        ledger = new LiveAutoLedger();
        nav = new LiveAutoNav();
        charIdentity = new LiveAutoCharIdentity();
        lastTickCharKey = null;
    }
}
