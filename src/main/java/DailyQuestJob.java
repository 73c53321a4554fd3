/**
 * Runs the daily task loop with one NPC as a phase machine that step advances between enter and
 * leave. On a field map with the NPC present, it sends one menu request (claim, teleport or
 * turn-in), chosen from the task order's progress. It then waits in a matching phase that reads
 * the NPC's replies from the shared inbox. On the task map a KillQuotaStep hunts the target, and
 * the job hops zones when no eligible target is seen for a while or the hunt stalls. step returns
 * 0 to keep going, 2 when the NPC reports the day's tasks exhausted and 3 on failure; every
 * failure except a failed revive arms a cooldown that due respects.
 */
public final class DailyQuestJob implements AutoJob {
    public static final int NPC_RIKUDOU_ID = 25;

    static final int TASK_ID = 0;
    private static final int MENU_ID = 1;
    private static final int SUB_CLAIM = 0;
    private static final int SUB_TURN_IN = 2;
    private static final int SUB_TELEPORT = 3;

    private static final int FIELD_MAP_1 = 1;
    private static final int FIELD_MAP_2 = 27;
    private static final int FIELD_MAP_3 = 72;
    private static final int DEFAULT_FIELD_MAP = FIELD_MAP_1;
    private static final long FIELD_ARRIVAL_DEADLINE_MS = 30000L;
    private static final long FIELD_TRAVEL_RETRY_MS = 2000L;
    private static final long REPLY_TIMEOUT_MS = 6000L;
    private static final long TELEPORT_TIMEOUT_MS = 15000L;
    /**
     * Five minutes; armCooldown sets retryNotBeforeMillis this far past the failure time.
     */
    private static final long RETRY_COOLDOWN_MS = 5L * 60L * 1000L;
    private static final long NO_TARGET_ZONE_HOP_MS = 5000L;
    /**
     * Minimum spacing between zone hops. A hop asked for sooner is skipped in hopZone, or for a
     * stall becomes a plain restart of the hunt in the same zone.
     */
    private static final long ZONE_HOP_MIN_GAP_MS = 10100L;
    private static final int MAX_ZONE_ATTEMPTS = 5;
    /**
     * Rotated zone ids wrap modulo this value.
     */
    private static final int ZONE_ROTATION_SPAN = 20;

    private static final int PHASE_AT_FIELD = 0;
    private static final int PHASE_CLAIM_WAIT = 1;
    private static final int PHASE_TASK_MAP_WAIT = 2;
    private static final int PHASE_KILLING = 3;
    private static final int PHASE_TURN_IN_WAIT = 4;

    private final AutoNav nav;
    private final AutoTaskNpc npc;
    private final AutoQuest quest;
    private final AutoTaskOrder order;
    private final AutoZone zone;
    private final AutoJobToggle toggle;
    private final AutoDailyState dailyState;
    private final KillQuotaStep kill = new KillQuotaStep();
    private final AutoInboxEntry entry = new AutoInboxEntry();
    private final AutoNpcSpot spot = new AutoNpcSpot();
    private final TaskOrderInfo info = new TaskOrderInfo();
    private final DeathLoopGuard deathGuard = new DeathLoopGuard(-1);
    private final AutoTarget targetProbe = new AutoTarget();

    /**
     * Holds one of the PHASE_ constants; stepAtField is the hub that the claim, kill and turn-in
     * phases return to.
     */
    private int phase;
    /**
     * Zero means no deadline is armed, and stepAtField arms its arrival deadline only on that
     * value.
     */
    private long phaseDeadline;
    private long lastFieldTravelAt;
    /**
     * Map the teleport should land on, copied from the order before the teleport request is sent.
     */
    private int pendingTaskMapId;
    /**
     * Set by beginHunt and cleared when the hunt ends or is left, so clearKillActive calls
     * kill.leave only for a hunt still running.
     */
    private boolean killActive;
    /**
     * Zone the character was in on arrival at the task map; rotation offsets are counted from it.
     */
    private int zoneRotationBaseZone;
    private int zoneAttempt;
    private int zoneCycle;
    private long lastEligibleTargetAt;
    /**
     * Starting far in the past lets the first hop pass the gap check. Halving Long.MIN_VALUE keeps
     * now minus this value from overflowing.
     */
    private long lastZoneHopAt = Long.MIN_VALUE / 2;
    /**
     * Set when a claim-progress reply arrives; the claim only counts once the order also holds the
     * task.
     */
    private boolean claimTextSeen;

    // Earliest time the job may run again after a failure stopped it.
    private volatile long retryNotBeforeMillis;
    /**
     * Reason given to the most recent armCooldown call.
     */
    private volatile String lastStopReason;

    private static DailyQuestJob instance;

    public DailyQuestJob(AutoNav nav, AutoTaskNpc npc, AutoQuest quest,
                         AutoTaskOrder order, AutoZone zone, AutoJobToggle toggle,
                         AutoDailyState dailyState) {
        this.nav = nav;
        this.npc = npc;
        this.quest = quest;
        this.order = order;
        this.zone = zone;
        this.toggle = toggle;
        this.dailyState = dailyState;
    }

    /**
     * Builds the shared instance on first use from live implementations; one LiveAutoTaskOrder
     * serves as both the quest and the order source.
     */
    public static synchronized DailyQuestJob getInstance() {
        if (instance == null) {
            LiveAutoTaskOrder liveOrder = new LiveAutoTaskOrder();
            instance = new DailyQuestJob(
                    new LiveAutoNav(), new LiveAutoTaskNpc(), liveOrder, liveOrder,
                    new LiveAutoZone(), new LiveAutoJobToggle("autoanv"),
                    LiveAutoDailyState.getInstance());
        }
        return instance;
    }

    public int id() {
        return 4;
    }

    public int priority() {
        return 5;
    }

    public boolean due(AutoClock clock, AutoLedger ledger, long now) {
        int dayKey = clock.dayKey(now);
        // The daily state is checked first. Once it reports the task done, today's completion is
        // written to the ledger before the job declines to run.
        if (dailyState.isTaskHangNgayDone()) {
            ledger.markDoneToday(id(), dayKey);
            return false;
        }
        return toggle.enabled() && now >= retryNotBeforeMillis
                && !ledger.isDoneToday(id(), dayKey);
    }

    public boolean isEnabled() {
        return toggle.enabled();
    }

    public String lastStopReason() {
        return lastStopReason;
    }

    public String statusSnapshot(AutoClock clock, AutoLedger ledger, long now) {
        boolean done = ledger.isDoneToday(id(), clock.dayKey(now))
                || dailyState.isTaskHangNgayDone();
        return DailyQuestStatus.buttonLabel(
                toggle.enabled(), done, retryNotBeforeMillis, now);
    }

    public void setEnabled(boolean enabled) {
        toggle.setEnabled(enabled);
        // Turning the job on clears any pending failure cooldown, so it can run at once.
        if (enabled) retryNotBeforeMillis = 0L;
    }

    /**
     * Resets the per-run state. pendingTaskMapId, zoneRotationBaseZone and info are not reset
     * because they are set again before the phase that reads them.
     */
    public void enter(AutoWorld world, long now) {
        world.trace("AUTO DAILY ENTER");
        phase = PHASE_AT_FIELD;
        phaseDeadline = 0L;
        lastFieldTravelAt = 0L;
        deathGuard.reset();
        claimTextSeen = false;
        zoneAttempt = 0;
        zoneCycle = 0;
        lastEligibleTargetAt = now;
        lastZoneHopAt = Long.MIN_VALUE / 2;
    }

    public int step(AutoWorld world, AutoSession session, long now) {
        int death = deathGuard.step(world, nav, now);
        // A guard result of 3 fails the run, unless the character is still dead, in which case
        // this tick only waits; this failure path arms no cooldown.
        if (death == 3) {
            if (world.dead()) {
                world.trace("AUTO DAILY REVIVE RETRY");
                return 0;
            }
            clearKillActive();
            world.trace("AUTO DAILY FAILED REVIVE");
            return 3;
        }
        // A guard result of 0 ends the tick without running any phase.
        if (death == 0) return 0;
        // After a resume the old hunt is dropped and the flow starts again from the field phase
        // with no deadline armed.
        if (deathGuard.consumeJustResumed()) {
            clearKillActive();
            phase = PHASE_AT_FIELD;
            phaseDeadline = 0L;
        }

        switch (phase) {
            case PHASE_AT_FIELD: return stepAtField(world, now);
            case PHASE_CLAIM_WAIT: return stepClaimWait(world, now);
            case PHASE_TASK_MAP_WAIT: return stepTaskMapWait(world, now);
            case PHASE_KILLING: return stepKilling(world, session, now);
            case PHASE_TURN_IN_WAIT: return stepTurnInWait(world, now);
            default:
                armCooldown(now, "BAD PHASE");
                world.trace("AUTO DAILY FAILED BAD PHASE");
                return 3;
        }
    }

    public void leave() {
        clearKillActive();
    }

    private void clearKillActive() {
        if (killActive) {
            kill.leave();
            killActive = false;
        }
    }

    private static boolean isFieldMap(int mapId) {
        return mapId == FIELD_MAP_1 || mapId == FIELD_MAP_2 || mapId == FIELD_MAP_3;
    }

    private int stepAtField(AutoWorld world, long now) {
        // The job talks only on one of the three field maps with the NPC visible. A task at or
        // past its max count is turned in, an unfinished task teleports to its map, and no task
        // means claiming one.
        boolean atField = isFieldMap(world.mapId());
        if (atField && npc.npcAt(NPC_RIKUDOU_ID, spot)) {
            phaseDeadline = 0L;
            if (order.present(TASK_ID)) {
                order.copy(TASK_ID, info);
                if (info.count >= info.maxCount) {
                    // With a full bag the run stops before sending the turn-in.
                    if (world.bagFull()) {
                        armCooldown(now, "BAG FULL");
                        world.trace("AUTO DAILY FAILED BAG FULL");
                        return 3;
                    }
                    discardStaleInbox();
                    npc.sendMenu(NPC_RIKUDOU_ID, MENU_ID, SUB_TURN_IN);
                    phase = PHASE_TURN_IN_WAIT;
                    phaseDeadline = now + REPLY_TIMEOUT_MS;
                } else {
                    pendingTaskMapId = info.mapId;
                    discardStaleInbox();
                    npc.sendMenu(NPC_RIKUDOU_ID, MENU_ID, SUB_TELEPORT);
                    phase = PHASE_TASK_MAP_WAIT;
                    phaseDeadline = now + TELEPORT_TIMEOUT_MS;
                }
            } else {
                discardStaleInbox();
                npc.sendMenu(NPC_RIKUDOU_ID, MENU_ID, SUB_CLAIM);
                phase = PHASE_CLAIM_WAIT;
                phaseDeadline = now + REPLY_TIMEOUT_MS;
                claimTextSeen = false;
            }
            return 0;
        }

        // The arrival deadline is armed on the first tick spent without the NPC. It covers both
        // the travel and the wait for the NPC to appear.
        if (phaseDeadline == 0L) phaseDeadline = now + FIELD_ARRIVAL_DEADLINE_MS;
        if (now >= phaseDeadline) {
            phaseDeadline = 0L;
            armCooldown(now, "FIELD");
            world.trace("AUTO DAILY FAILED FIELD");
            return 3;
        }
        // Travel is requested only off the field maps, never while a map is loading, and at most
        // once every FIELD_TRAVEL_RETRY_MS. The trace fires only for the first request of a run.
        if (!atField && !nav.isLoading()
                && now - lastFieldTravelAt >= FIELD_TRAVEL_RETRY_MS) {
            if (lastFieldTravelAt == 0L) {
                world.trace("AUTO DAILY TRAVEL from=" + world.mapId()
                        + " target=" + DEFAULT_FIELD_MAP);
            }
            nav.requestTravel(DEFAULT_FIELD_MAP);
            lastFieldTravelAt = now;
        }
        return 0;
    }

    /**
     * Empties the inbox so the wait phase after a menu request reads only entries that arrive
     * after that request.
     */
    private void discardStaleInbox() {
        while (AutoInbox.poll(entry)) {
        }
    }

    private int stepClaimWait(AutoWorld world, long now) {
        // Entries not from the NPC are consumed and ignored. Any NPC text that is neither the
        // exhausted message nor the progress message counts as a rejection.
        while (AutoInbox.poll(entry)) {
            if (!isRikudouText(entry)) continue;
            if (isExhausted(entry.text)) {
                world.trace("AUTO DAILY DONE");
                world.notifyPlayer("[NV Hằng Ngày] Đã hoàn thành hết nhiệm vụ hôm nay.");
                return 2;
            }
            if (isClaimProgress(entry.text)) {
                claimTextSeen = true;
                continue;
            }
            armCooldown(now, "CLAIM REJECTED");
            world.trace("AUTO DAILY FAILED CLAIM REJECTED");
            return 3;
        }
        // A claim succeeds only when the progress text was seen and the order now holds the task;
        // back in the field phase the order then leads to the teleport.
        if (claimTextSeen && order.present(TASK_ID)) {
            claimTextSeen = false;
            phase = PHASE_AT_FIELD;
            phaseDeadline = 0L;
            return 0;
        }
        if (now >= phaseDeadline) {
            armCooldown(now, "CLAIM TIMEOUT");
            world.trace("AUTO DAILY FAILED CLAIM TIMEOUT");
            return 3;
        }
        return 0;
    }

    private int stepTaskMapWait(AutoWorld world, long now) {
        // Arrival is checked before the inbox, so landing wins over a reply in the same tick. The
        // arrival zone becomes the rotation base at attempt 1.
        if (world.mapId() == pendingTaskMapId) {
            zoneRotationBaseZone = world.zoneId();
            zoneAttempt = 1;
            zoneCycle = 0;
            lastEligibleTargetAt = now;
            beginHunt(now);
            phase = PHASE_KILLING;
            return 0;
        }
        while (AutoInbox.poll(entry)) {
            // Any NPC text while waiting for the teleport is treated as a refusal.
            if (isRikudouText(entry)) {
                armCooldown(now, "TELEPORT REJECTED");
                world.trace("AUTO DAILY FAILED TELEPORT REJECTED");
                return 3;
            }
        }
        if (now >= phaseDeadline) {
            armCooldown(now, "TELEPORT TIMEOUT");
            world.trace("AUTO DAILY FAILED TELEPORT TIMEOUT");
            return 3;
        }
        return 0;
    }

    private void beginHunt(long now) {
        // Starts a fresh hunt for info.killId using TASK_ID and info.maxCount as copied in
        // stepAtField, and marks it active.
        kill.begin(new HuntSpec(info.killId, 1, false, false), quest, TASK_ID,
                   info.maxCount, now);
        killActive = true;
    }

    private int stepKilling(AutoWorld world, AutoSession session, long now) {
        kill.step(world, session, now);
        int state = kill.status();
        // Status 0 keeps hunting and status 2 leads to a zone hop or a restart. Any other status
        // ends the hunt and returns to the field phase, where the order's count decides between
        // another teleport and a turn-in.
        if (state == 0) {
            return trackZoneDryness(world, now);
        }
        killActive = false;
        if (state == 2) {
            return hopZoneOnStall(world, now);
        }
        phase = PHASE_AT_FIELD;
        phaseDeadline = 0L;
        return 0;
    }

    private int trackZoneDryness(AutoWorld world, long now) {
        if (hasEligibleTarget(world)) {
            lastEligibleTargetAt = now;
            return 0;
        }
        // Hops only after NO_TARGET_ZONE_HOP_MS without an accepted target; with the last target
        // seen at 10000, now 15000 hops and now 14999 waits.
        if (now - lastEligibleTargetAt < NO_TARGET_ZONE_HOP_MS) return 0;
        return hopZone(world, now, "no_target");
    }

    private boolean hasEligibleTarget(AutoWorld world) {
        int count = world.targetCount();
        // Scans until the world stops supplying targets; a target counts only if it is both
        // targetable and accepted.
        for (int i = 0; i < count && world.target(i, targetProbe); i++) {
            if (!world.targetable(targetProbe)) continue;
            if (world.accepted(targetProbe)) return true;
        }
        return false;
    }

    private int hopZone(AutoWorld world, long now, String reason) {
        // Inside the minimum gap nothing changes, and the current hunt keeps running.
        if (now - lastZoneHopAt < ZONE_HOP_MIN_GAP_MS) return 0;
        lastZoneHopAt = now;
        zoneAttempt++;
        if (zoneAttempt > MAX_ZONE_ATTEMPTS) {
            zoneAttempt = 1;
            zoneCycle++;
            world.trace("AUTO DAILY ZONE CYCLE " + zoneCycle);
        }
        int from = world.zoneId();
        // Attempts 1 to 5 give the base zone plus 0 to 4. After attempt 5 the next hop wraps to
        // attempt 1, back at the base, and counts a cycle. With base 18, attempt 3 gives (18 + 2)
        // % 20 = 0.
        int to = (zoneRotationBaseZone + zoneAttempt - 1) % ZONE_ROTATION_SPAN;
        world.trace(zone.requestZone(to)
                ? "AUTO DAILY ZONE HOP from=" + from + " to=" + to
                        + " reason=" + reason
                : "AUTO DAILY ZONE HOP REFUSED to=" + to + " reason=npc_missing");
        // The hunt restarts and the dryness timer resets even when the zone request is refused, so
        // a refused hop still uses an attempt and the gap.
        lastEligibleTargetAt = now;
        kill.leave();
        beginHunt(now);
        return 0;
    }

    private int hopZoneOnStall(AutoWorld world, long now) {
        // Inside the gap a stalled hunt is restarted in the same zone rather than left idle.
        if (now - lastZoneHopAt < ZONE_HOP_MIN_GAP_MS) {
            lastEligibleTargetAt = now;
            beginHunt(now);
            return 0;
        }
        return hopZone(world, now, "stalled");
    }

    private int stepTurnInWait(AutoWorld world, long now) {
        boolean completed = false;
        boolean rejected = false;
        boolean bagFull = false;
        // The whole inbox is drained before deciding, so a reward text in the same batch wins over
        // a rejection or a bag-full notice.
        while (AutoInbox.poll(entry)) {
            if (isRikudouText(entry)) {
                if (isTurnInReward(entry.text)) {
                    completed = true;
                } else {
                    rejected = true;
                }
            } else if (entry.opcode == -26 && entry.text != null
                    && entry.text.indexOf("chỗ trống") >= 0) {
                // A non-NPC entry with opcode -26 whose text holds that phrase counts as a full
                // bag.
                bagFull = true;
            }
        }
        if (completed) {
            phase = PHASE_AT_FIELD;
            phaseDeadline = 0L;
            return 0;
        }
        if (rejected || bagFull) {
            armCooldown(now, "TURNIN REJECTED");
            world.trace("AUTO DAILY FAILED TURNIN REJECTED");
            return 3;
        }
        if (now >= phaseDeadline) {
            armCooldown(now, "TURNIN TIMEOUT");
            world.trace("AUTO DAILY FAILED TURNIN TIMEOUT");
            return 3;
        }
        return 0;
    }

    private static boolean isRikudouText(AutoInboxEntry entry) {
        // NPC replies are opcode 38 entries with this NPC's id and non-null text; the prefix
        // checks below rely on that non-null text.
        return entry.opcode == 38
                && entry.npcId == NPC_RIKUDOU_ID && entry.text != null;
    }

    private static boolean isExhausted(String text) {
        return text.startsWith("Con đã hoàn thành hết nhiệm vụ ngày hôm nay rồi");
    }

    private static boolean isClaimProgress(String text) {
        return text.startsWith("Đây là nhiệm vụ thứ ");
    }

    private static boolean isTurnInReward(String text) {
        return text.startsWith("Con hãy nhận lấy phần thưởng của mình");
    }

    /**
     * Every failure path except the failed revive goes through here, so due refuses to run until
     * five minutes after the failure.
     */
    private void armCooldown(long now, String reason) {
        lastStopReason = reason;
        retryNotBeforeMillis = now + RETRY_COOLDOWN_MS;
    }

}
