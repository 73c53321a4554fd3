/**
 * Village return of the NV 1-20 run: when the next NPC stands in a village (maps 1, 22, 27, 72)
 * and the character is out in the fields, it asks once for the direct hop to that village
 * instead of walking the map chain. A hop that has not arrived after 20 s pauses the run.
 */
public final class QuestVillageReturn {

    private static final int[] VILLAGES = {1, 22, 27, 72};
    private static final long RETURN_HARD_MS = 20000L;

    private boolean running;
    private int targetMap = -1;
    private long deadline;
    private int keyTaskId = -1;
    private int keyTaskIndex = -1;

    /**
     * Starts the hop and returns true; false leaves routing to ordinary travel.
     */
    public boolean begin(long now, int taskId, int taskIndex, byte targetMap, int currentMap,
            boolean isNhanban, boolean callerIdle) {
        // No hop while one is running, while the caller is busy or isNhanban is set, or when the
        // target is unknown, already reached or not a village. There is also no hop when the
        // character already stands in a village.
        if (running || !callerIdle || isNhanban || targetMap < 0 || currentMap == targetMap
                || !isVillage(targetMap) || isVillage(currentMap)) {
            return false;
        }
        keyTaskId = taskId;
        keyTaskIndex = taskIndex;
        this.targetMap = targetMap;
        // The 20 s limit runs from the request. pauseIfExpired reports it, and tick does not.
        deadline = now + RETURN_HARD_MS;
        running = true;
        SessionTrace.record("NV VILLAGE RETURN map=" + targetMap + " from=" + currentMap);
        TileMap.startTravel(targetMap);
        return true;
    }

    /** 1 once the village has loaded, else 0. */
    public int tick(long now, int currentMap) {
        // When idle this counts as arrived, so callers never wait on a hop that was not started or
        // was left.
        if (!running) {
            return 1;
        }
        // Arrival counts only once loading has finished as well.
        if (currentMap == targetMap && !GameCanvas.isLoading) {
            running = false;
            return 1;
        }
        return 0;
    }

    static boolean isVillage(int mapId) {
        for (int i = 0; i < VILLAGES.length; i++) {
            if (VILLAGES[i] == mapId) {
                return true;
            }
        }
        return false;
    }

    /** The village return may start only with no step, dialog, queued choice or travel going on. */
    public static boolean isCallerIdle(boolean stepRunning, boolean npcPending,
            boolean choiceQueued, boolean travelStarted) {
        return !stepRunning && !npcPending && !choiceQueued && !travelStarted;
    }

    /**
     * Returns null while no hop is overdue. Otherwise it returns the pause text on every call
     * until leave or resetRun.
     */
    public String pauseIfExpired(long now) {
        if (!running || now < deadline) {
            return null;
        }
        return "Tạm dừng: về làng (map " + targetMap + ") không xong sau "
                + (RETURN_HARD_MS / 1000L) + " giây (NV " + keyTaskId + ", bước " + keyTaskIndex
                + ").";
    }

    public void leave() {
        running = false;
    }

    /**
     * Unlike leave, this also forgets the target map.
     */
    public void resetRun() {
        leave();
        targetMap = -1;
    }

    public static String startedText(int taskId, int taskIndex) {
        return "[NV 1-20] Về làng để gặp NPC nhiệm vụ (NV " + taskId + ", bước " + taskIndex
                + ").";
    }
}
