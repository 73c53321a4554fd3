/**
 * Kill step of the NV 1-20 run: hunts the kill row's mob on its map through KillQuotaStep until
 * the task's count reaches the quota. tick results: 0 running, 1 the count rose, 4 quota met,
 * 5 the task moved on, 6 stalled (pause), 7 cannot fight (pause), 8 left the kill map.
 */
public final class QuestCombatStep {

    /**
     * tick returns RUNNING, PROGRESS, QUOTA_MET, TASK_CHANGED, STALLED, NO_SKILL or LEFT_MAP;
     * enter returns 0 or REJECTED.
     */
    public static final int RUNNING = 0;
    public static final int PROGRESS = 1;
    public static final int QUOTA_MET = 4;
    public static final int TASK_CHANGED = 5;
    public static final int STALLED = 6;
    public static final int NO_SKILL = 7;
    public static final int LEFT_MAP = 8;
    /** enter() result for a row or count that cannot be hunted. */
    public static final int REJECTED = 2;

    /** A stall (15 s without any hit or kill) restarts the hunt this many times before pausing. */
    private static final int MAX_RESTARTS = 2;
    /** The task count must move at least once in this window. */
    private static final long COUNT_HARD_MS = 90000L;

    /**
     * One KillQuotaStep and one live world serve every run of this step; quota reads the kill
     * count of Char.peekMyChar's taskMaint rather than the Task passed to tick.
     */
    private final KillQuotaStep kill = new KillQuotaStep();
    private final LiveAutoWorld world = new LiveAutoWorld();
    private final TaskCount quota = new TaskCount();
    /**
     * Replaced on each accepted enter, tied to the kill map and the zone current at that moment.
     */
    private AutoSession session;
    private boolean running;
    private boolean movedThisRun;
    /**
     * Key of the step the hunt was entered for; tick reports TASK_CHANGED as soon as the caller's
     * ids differ.
     */
    private int keyTaskId = -1;
    private int keyTaskIndex = -1;
    private int mapId = -1;
    private int killRow = -1;
    private int required;
    /**
     * lastCount decides PROGRESS in tick; watchCount and watchAt track the 90 s hard window in
     * pauseIfExpired; restarts counts stall restarts since the last rise.
     */
    private int lastCount = -1;
    private int watchCount = -1;
    private long watchAt;
    private int restarts;
    private String reason;

    /** The task's kill count as KillQuotaStep reads it. */
    static final class TaskCount implements AutoQuest {
        /**
         * Returns -1 when there is no character or no task, so enter rejects a -1 count; kind is
         * ignored.
         */
        public int count(int kind) {
            Char c = Char.peekMyChar();
            return c == null || c.taskMaint == null ? -1 : c.taskMaint.count;
        }
    }

    public int enter(long now, int taskId, int taskIndex, int mapId, int killRow,
            int observedCount, int requiredCount) {
        // Any earlier hunt is left first, and the keys are stored before the checks, so reasonText
        // names the rejected step.
        leave();
        keyTaskId = taskId;
        keyTaskIndex = taskIndex;
        this.mapId = mapId;
        this.killRow = killRow;
        this.required = requiredCount;
        if (!TaskTransitionTable.isKillRowEnabled(killRow)) {
            reason = unverifiedRowText(taskId, taskIndex, (byte) mapId);
            return REJECTED;
        }
        if (!TaskTransitionTable.isKillMapValid(killRow, mapId)) {
            reason = "Tạm dừng: map " + mapId + " không thuộc hồ sơ đánh quái "
                    + TaskTransitionTable.KILL_PROFILE_VERSION + " (NV " + taskId
                    + ", bước " + taskIndex + ").";
            return REJECTED;
        }
        // Rejects a quota of 0 or less, and a negative observed count such as TaskCount's -1.
        if (requiredCount <= 0 || observedCount < 0) {
            reason = missingCountText(taskId, taskIndex, (short) observedCount, requiredCount);
            return REJECTED;
        }
        running = true;
        movedThisRun = false;
        restarts = 0;
        // Both counters start at the observed count, so the first rise reports PROGRESS and the
        // hard window starts at enter.
        lastCount = observedCount;
        watchCount = observedCount;
        watchAt = now;
        reason = null;
        session = new AutoSession(mapId, TileMap.zoneID, 0);
        begin(now);
        return 0;
    }

    /**
     * Starts the KillQuotaStep on the row's mob template and boss mask toward required; used at
     * enter and after each stall restart.
     */
    private void begin(long now) {
        kill.begin(new HuntSpec(TaskTransitionTable.killMobTemplate(killRow),
                TaskTransitionTable.killBossMask(killRow), false, false), quota, 0, required, now);
    }

    /**
     * Checks run in order: ownership, loading, map, skill, then the count, so no attack is issued
     * once the quota is already met.
     */
    public int tick(long now, Char c, Task task, int taskId, int taskIndex) {
        if (!running) {
            return TASK_CHANGED;
        }
        if (task == null || taskId != keyTaskId || taskIndex != keyTaskIndex) {
            return TASK_CHANGED;
        }
        // Nothing is stepped during loading or a map change, but the pauseIfExpired window keeps
        // running.
        if (GameCanvas.isLoading || TileMap.changingMap) {
            return RUNNING;
        }
        if (TileMap.mapID != mapId) {
            return LEFT_MAP;
        }
        if (c == null || c.myskill == null) {
            reason = "Tạm dừng: chưa có chiêu đánh để đánh quái (NV " + taskId + ", bước "
                    + taskIndex + ").";
            return NO_SKILL;
        }
        int count = task.count;
        if (count >= required) {
            return QUOTA_MET;
        }
        world.beginTick();
        kill.step(world, session, now);
        // Set after any step, whether or not the hunt moved the character.
        movedThisRun = true;
        int status = kill.status();
        if (status == KillQuotaStep.DONE) {
            return QUOTA_MET;
        }
        if (status == KillQuotaStep.STALLED) {
            // With MAX_RESTARTS 2, stalls one and two restart the hunt and the third returns
            // STALLED, which the text reports as 3 windows of 15 s.
            if (restarts >= MAX_RESTARTS) {
                reason = "Tạm dừng: đánh quái không tiến triển (không thấy quái "
                        + TaskTransitionTable.killMobTemplate(killRow) + " trúng đòn sau "
                        + (MAX_RESTARTS + 1) + " lần 15 giây, NV " + taskId + ", bước "
                        + taskIndex + ", " + count + "/" + required + ").";
                return STALLED;
            }
            restarts++;
            // The session's focus and lockouts are dropped so the restarted hunt does not resume
            // from the stalled state.
            session.clearFocus();
            session.clearLockouts();
            begin(now);
        }
        // Checked even after a restart; a rise resets restarts to 0, so the stall budget applies
        // afresh after each kill.
        if (count > lastCount) {
            lastCount = count;
            restarts = 0;
            return PROGRESS;
        }
        return RUNNING;
    }

    /** Null while the task count moved within the hard window. */
    public String pauseIfExpired(long now, int taskId, int taskIndex, int taskCount) {
        if (!running) {
            return null;
        }
        // Any change of the count, up or down, restarts the window. Example: count 3 seen at 0 ms
        // and still 3 at 90000 ms gives the pause text.
        if (taskCount != watchCount) {
            watchCount = taskCount;
            watchAt = now;
            return null;
        }
        if (now - watchAt < COUNT_HARD_MS) {
            return null;
        }
        reason = "Tạm dừng: số quái nhiệm vụ không tăng sau " + (COUNT_HARD_MS / 1000L)
                + " giây (NV " + taskId + ", bước " + taskIndex + ", " + taskCount + "/"
                + required + ", " + TaskTransitionTable.KILL_PROFILE_VERSION + ").";
        return reason;
    }

    public boolean hasIssuedMove() {
        return movedThisRun;
    }

    public boolean isRunning() {
        return running;
    }

    /**
     * kill.leave runs only while running, so repeated calls and the call at the start of enter do
     * nothing extra.
     */
    public void leave() {
        if (running) {
            kill.leave();
        }
        running = false;
    }

    public String reasonText() {
        return reason != null ? reason
                : "Tạm dừng: bước đánh quái dừng (NV " + keyTaskId + ", bước " + keyTaskIndex + ").";
    }

    /** The step's kill quota, task.counts[taskIndex]; -1 when unknown. */
    public static int requiredCount(Task task, int taskIndex) {
        // A null task, null counts or an index outside counts gives -1, which enter rejects.
        if (task == null || task.counts == null || taskIndex < 0
                || taskIndex >= task.counts.length) {
            return -1;
        }
        return task.counts[taskIndex];
    }

    public static String unverifiedRowText(int taskId, int taskIndex, byte mapId) {
        return "Tạm dừng: bước đánh quái chưa có hồ sơ đã kiểm chứng (NV " + taskId + ", bước "
                + taskIndex + ", map " + mapId + ", " + TaskTransitionTable.KILL_PROFILE_VERSION
                + ").";
    }

    public static String missingCountText(int taskId, int taskIndex, short observed, int required) {
        return "Tạm dừng: thiếu số đếm đánh quái (NV " + taskId + ", bước " + taskIndex
                + ", đếm " + observed + "/" + required + ").";
    }
}
