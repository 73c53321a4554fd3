/**
 * Tà Thú task (task slot 1): the bot walks to a Rikudou field map through
 * AutoNav, claims the task, travels to the reported map, hunts through
 * KillQuotaStep (rotating zones through AutoZone on stalls), then turns in
 * to Rikudou. A group leader broadcasts beacons that TaThuFollowJob
 * members follow.
 *
 * A failed run arms a retry cooldown so a deadly map or a busy group does
 * not re-enter back-to-back.
 */
public final class TaThuJob implements AutoJob {

    public static final int NPC_RIKUDOU_ID = 25;

    static final int TASK_ID = 1;
    private static final int MENU_ID = 2;
    private static final int SUB_CLAIM = 0;
    private static final int SUB_TURN_IN = 2;
    /** Rikudou-hub field maps. Any of them counts as being at the field;
     *  the walk itself always targets {@link #DEFAULT_FIELD_MAP}. */
    private static final int FIELD_MAP_1 = 1;
    private static final int FIELD_MAP_2 = 27;
    private static final int FIELD_MAP_3 = 72;
    private static final int DEFAULT_FIELD_MAP = FIELD_MAP_1;
    private static final long FIELD_ARRIVAL_DEADLINE_MS = 30000;
    private static final long FIELD_TRAVEL_RETRY_MS = 2000;
    private static final long TASK_MAP_ARRIVAL_DEADLINE_MS = 30000;
    private static final long TASK_MAP_TRAVEL_RETRY_MS = 2000;
    private static final long REPLY_TIMEOUT_MS = 6000;
    /**
     * 300000 ms: a failed run waits five minutes before the job is due again.
     */
    private static final long RETRY_COOLDOWN_MS = 300000;
    private static final int MAX_ZONE_ATTEMPTS = 5;
    /** Consecutive no-damage deaths before the bot gives up for a while.
     *  Any life that damaged the focused tà thú resets the streak. */
    private static final int MAX_NO_DAMAGE_DEATHS = 5;
    private static final int ZONE_ROTATION_SPAN = 20;
    private static final long GROUP_WAIT_TIMEOUT_MS = 200000;
    private static final long BEACON_BROADCAST_INTERVAL_MS = 10000;

    private static final int PHASE_AT_FIELD = 0;
    private static final int PHASE_CLAIM_WAIT = 1;
    private static final int PHASE_TASK_MAP_TRAVEL = 2;
    private static final int PHASE_HUNTING = 3;
    private static final int PHASE_GROUP_WAIT = 4;
    private static final int PHASE_TURN_IN_WAIT = 5;

    private final AutoNav nav;
    private final AutoTaskNpc npc;
    private final AutoQuest quest;
    private final AutoTaskOrder order;
    private final AutoZone zone;
    private final AutoGroup group;
    private final AutoJobToggle toggle;
    private final AutoDailyState dailyState;

    private final KillQuotaStep kill = new KillQuotaStep();
    private final AutoInboxEntry entry = new AutoInboxEntry();
    private final AutoNpcSpot spot = new AutoNpcSpot();
    private final TaskOrderInfo info = new TaskOrderInfo();
    private final DeathLoopGuard deathGuard = new DeathLoopGuard(-1);

    private int phase;
    private long phaseDeadline;
    private long lastFieldTravelAt;
    private long lastTaskMapTravelAt;
    private int pendingTaskMapId;

    private boolean killActive;

    private int zoneRotationBaseZone;
    private int currentHuntZone;
    private int zoneAttempt;

    private long groupWaitDeadline;
    private long lastBeaconBroadcastAt;

    /** Set when the focused tà thú loses HP during a life; read when that
     *  life ends to decide whether the death counts against
     *  {@link #MAX_NO_DAMAGE_DEATHS}. Updated in {@link #stepHunting}. */
    private boolean damageSeenThisLife;
    /** Consecutive deaths with zero damage dealt. Any life that actually
     *  hurt the tà thú resets it to 0. */
    private int noDamageDeathStreak;

    private boolean claimTextSeen;

    private long retryNotBeforeMillis;

    private static TaThuJob instance;

    public TaThuJob(AutoNav nav,
                    AutoTaskNpc npc,
                    AutoQuest quest,
                    AutoTaskOrder order,
                    AutoZone zone,
                    AutoGroup group,
                    AutoJobToggle toggle,
                    AutoDailyState dailyState) {
        this.nav = nav;
        this.npc = npc;
        this.quest = quest;
        this.order = order;
        this.zone = zone;
        this.group = group;
        this.toggle = toggle;
        this.dailyState = dailyState;
    }

    public static synchronized TaThuJob getInstance() {
        if (instance == null) {
            LiveAutoTaskOrder order = new LiveAutoTaskOrder();
            instance = new TaThuJob(new LiveAutoNav(), new LiveAutoTaskNpc(), order, order,
                                    new LiveAutoZone(), new LiveAutoGroup(),
                                    new LiveAutoJobToggle("autoatt"),
                                    LiveAutoDailyState.getInstance());
        }
        return instance;
    }

    public int id() {
        return 3;
    }

    public int priority() {
        return 10;
    }

    public boolean due(AutoClock clock, AutoLedger ledger, long now) {
        // A done flag from the daily state marks the ledger even while the toggle is off, so the
        // job stays not due for the rest of that day.
        int day = clock.dayKey(now);
        if (dailyState.isTaskTaThuDone()) {
            ledger.markDoneToday(3, day);
            return false;
        }
        // A party member follows the leader's beacon (TaThuFollowJob) instead of claiming its own.
        return toggle.enabled()
                && group.isLeader()
                && now >= retryNotBeforeMillis
                && !ledger.isDoneToday(3, day);
    }

    public boolean isEnabled() {
        return toggle.enabled();
    }

    public void setEnabled(boolean enabled) {
        toggle.setEnabled(enabled);
        // Enabling clears any cooldown so the job can be due on the next check; disabling leaves
        // the cooldown as it is.
        if (enabled) {
            retryNotBeforeMillis = 0;
        }
    }

    public void enter(AutoWorld world, long now) {
        world.trace("AUTO TATHU ENTER");
        phase = PHASE_AT_FIELD;
        phaseDeadline = 0;
        lastFieldTravelAt = 0;
        lastTaskMapTravelAt = 0;
        deathGuard.reset();
        damageSeenThisLife = false;
        noDamageDeathStreak = 0;
        claimTextSeen = false;
        // Half of Long.MIN_VALUE makes the first broadcast due at once without overflowing the
        // subtraction. For now = 1000 the difference is 2^62 + 1000.
        lastBeaconBroadcastAt = Long.MIN_VALUE / 2;
    }

    public int step(AutoWorld world, AutoSession session, long now) {
        // Joining another leader's party hands the hunt over to the follower job.
        if (!group.isLeader()) {
            clearKillActive();
            world.trace("AUTO TATHU LEFT TO LEADER");
            return 1;
        }
        int death = deathGuard.step(world, nav, now);
        // The no-damage streak is checked first, so it can end the job even on a tick the death
        // guard would let continue.
        if (deathGuard.consumeJustDied() && handleNoDamageDeathStreak(world, now)) {
            clearKillActive();
            return 3;
        }
        // Every exit that returns 3 arms a cooldown and writes a FAILED trace.
        if (death == 3) {
            clearKillActive();
            if (deathGuard.deathLimitReached()) {
                // Died too often on the task map: back off for six hours.
                retryNotBeforeMillis = now + 21600000L;
                world.trace("AUTO TATHU FAILED DEATH LOOP");
                world.notifyPlayer(
                        "[Tà Thú] Chết nhiều lần ở map nhiệm vụ, đã dừng auto này (thử lại sau).");
            } else {
                armCooldown(now);
                world.trace("AUTO TATHU FAILED REVIVE");
            }
            return 3;
        }
        // When the guard returns 0 it owns this tick, and no phase logic runs.
        if (death == 0) {
            return 0;
        }
        if (deathGuard.consumeJustResumed()) {
            // Revived: drop the interrupted hunt and route back to the
            // task map or the field.
            clearKillActive();
            resumeAfterRevive(now);
        }

        switch (phase) {
            case PHASE_AT_FIELD:
                return stepAtField(world, now);
            case PHASE_CLAIM_WAIT:
                return stepClaimWait(world, now);
            case PHASE_TASK_MAP_TRAVEL:
                return stepTaskMapTravel(world, now);
            case PHASE_HUNTING:
                return stepHunting(world, session, now);
            case PHASE_GROUP_WAIT:
                return stepGroupWait(now);
            case PHASE_TURN_IN_WAIT:
                return stepTurnInWait(world, now);
            default:
                armCooldown(now);
                world.trace("AUTO TATHU FAILED BAD PHASE");
                return 3;
        }
    }

    public void leave() {
        clearKillActive();
    }

    /**
     * Counts back-to-back deaths that dealt no damage to the tà thú. A
     * life that damaged the beast clears the streak. At
     * {@link #MAX_NO_DAMAGE_DEATHS} the bot backs off for six hours — the
     * same delay the death-loop exit uses.
     * @return true if the job should exit now.
     */
    private boolean handleNoDamageDeathStreak(AutoWorld world, long now) {
        if (damageSeenThisLife) {
            noDamageDeathStreak = 0;
            damageSeenThisLife = false;
            return false;
        }
        // Example: five lives in a row without damage reach the limit. A damaging life in between
        // restarts the count from zero.
        noDamageDeathStreak++;
        if (noDamageDeathStreak < MAX_NO_DAMAGE_DEATHS) {
            return false;
        }
        retryNotBeforeMillis = now + 21600000L;
        world.trace("AUTO TATHU FAILED NO DAMAGE streak=" + noDamageDeathStreak);
        world.notifyPlayer("[Tà Thú] Chết " + noDamageDeathStreak
                + " lần liên tục mà không gây được sát thương"
                + " cho tà thú, đã dừng auto này (thử lại sau).");
        return true;
    }

    /**
     * Recovery after a revive: if the task is still active with kills
     * left, head straight back to the task map; otherwise restart from
     * the field phase.
     */
    private void resumeAfterRevive(long now) {
        if (order.present(TASK_ID)) {
            // info is shared: beginHunt and the beacon read killId, maxCount and mapId from this
            // copy, so it must be refreshed before any hunt starts.
            order.copy(TASK_ID, info);
            if (info.count < info.maxCount) {
                pendingTaskMapId = info.mapId;
                // Attempt 1 is the arrival zone. Each stall adds one before the zone is rotated.
                zoneAttempt = 1;
                phaseDeadline = 0;
                lastTaskMapTravelAt = 0;
                phase = PHASE_TASK_MAP_TRAVEL;
                return;
            }
        }
        phase = PHASE_AT_FIELD;
        phaseDeadline = 0;
    }

    private void clearKillActive() {
        if (killActive) {
            kill.leave();
            killActive = false;
        }
    }

    /** True if the given map id is one of the Rikudou-hub field maps. */
    private static boolean isFieldMap(int mapId) {
        return mapId == FIELD_MAP_1 || mapId == FIELD_MAP_2 || mapId == FIELD_MAP_3;
    }

    /**
     * Field phase. On a field map with Rikudou visible, send the claim or
     * turn-in menu (or head to the task map if the task still has kills
     * left). Otherwise walk to {@link #DEFAULT_FIELD_MAP} until
     * {@link #FIELD_ARRIVAL_DEADLINE_MS} runs out.
     */
    private int stepAtField(AutoWorld world, long now) {
        boolean onField = isFieldMap(world.mapId());
        if (onField && npc.npcAt(NPC_RIKUDOU_ID, spot)) {
            phaseDeadline = 0;
            // If the task is held, it is turned in once the quota is met and hunted otherwise.
            // Without the task, a claim is requested.
            if (order.present(TASK_ID)) {
                order.copy(TASK_ID, info);
                if (info.count >= info.maxCount) {
                    // A full bag aborts before the turn-in menu is sent.
                    if (world.bagFull()) {
                        armCooldown(now);
                        world.trace("AUTO TATHU FAILED BAG FULL");
                        return 3;
                    }
                    // Old packets must not be mistaken for the reply to
                    // this turn-in.
                    discardStaleInbox();
                    npc.sendMenu(NPC_RIKUDOU_ID, MENU_ID, SUB_TURN_IN);
                    phase = PHASE_TURN_IN_WAIT;
                    phaseDeadline = now + REPLY_TIMEOUT_MS;
                } else {
                    pendingTaskMapId = info.mapId;
                    zoneAttempt = 1;
                    phaseDeadline = 0;
                    lastTaskMapTravelAt = 0;
                    phase = PHASE_TASK_MAP_TRAVEL;
                }
            } else {
                // Same stale-packet hazard as the turn-in branch.
                discardStaleInbox();
                npc.sendMenu(NPC_RIKUDOU_ID, MENU_ID, SUB_CLAIM);
                phase = PHASE_CLAIM_WAIT;
                phaseDeadline = now + REPLY_TIMEOUT_MS;
                claimTextSeen = false;
            }
            return 0;
        }
        // The deadline starts on the first tick off the field or without Rikudou in sight.
        // Standing on a field map where Rikudou is not visible still uses it up.
        if (phaseDeadline == 0) {
            phaseDeadline = now + FIELD_ARRIVAL_DEADLINE_MS;
        }
        if (now >= phaseDeadline) {
            phaseDeadline = 0;
            armCooldown(now);
            world.trace("AUTO TATHU FAILED FIELD");
            return 3;
        }
        // On a field map without Rikudou in sight, the job waits instead of re-requesting travel.
        if (!onField && !nav.isLoading()
                && now - lastFieldTravelAt >= FIELD_TRAVEL_RETRY_MS) {
            // Trace only the first field-map request.
            if (lastFieldTravelAt == 0) {
                world.trace("AUTO TATHU TRAVEL from=" + world.mapId()
                        + " target=" + DEFAULT_FIELD_MAP);
            }
            nav.requestTravel(DEFAULT_FIELD_MAP);
            lastFieldTravelAt = now;
        }
        return 0;
    }

    /** Empty out the packet inbox so a stale reply cannot be mistaken
     *  for the answer to the menu about to be sent. */
    private void discardStaleInbox() {
        while (AutoInbox.poll(entry)) {
            // drop
        }
    }

    private int stepClaimWait(AutoWorld world, long now) {
        while (AutoInbox.poll(entry)) {
            if (!isRikudouText(entry)) {
                continue;
            }
            // The DONE text ends the job with 2. Accepted text only sets a flag. Any other Rikudou
            // text counts as a rejection.
            if (isExhausted(entry.text)) {
                world.trace("AUTO TATHU DONE");
                world.notifyPlayer("[Tà Thú] Đã hoàn thành hết nhiệm vụ hôm nay.");
                return 2;
            }
            if (isClaimAccepted(entry.text)) {
                claimTextSeen = true;
                continue;
            }
            armCooldown(now);
            world.trace("AUTO TATHU FAILED CLAIM REJECTED");
            return 3;
        }
        // The claim completes only once the accepted text was seen and the task order shows the
        // task. The field phase then routes to the task map with fresh info.
        if (claimTextSeen && order.present(TASK_ID)) {
            claimTextSeen = false;
            phase = PHASE_AT_FIELD;
            phaseDeadline = 0;
            return 0;
        }
        if (now >= phaseDeadline) {
            armCooldown(now);
            world.trace("AUTO TATHU FAILED CLAIM TIMEOUT");
            return 3;
        }
        return 0;
    }

    private int stepTaskMapTravel(AutoWorld world, long now) {
        // At the destination: hunt in the current zone and seed the
        // zone rotation from it.
        if (world.mapId() == pendingTaskMapId) {
            // The base resets on every arrival, so rotation restarts from whichever zone the bot
            // lands in after a revive or a new trip.
            zoneRotationBaseZone = world.zoneId();
            currentHuntZone = world.zoneId();
            beginHunt(now);
            return 0;
        }
        if (phaseDeadline == 0) {
            phaseDeadline = now + TASK_MAP_ARRIVAL_DEADLINE_MS;
        }
        if (now >= phaseDeadline) {
            phaseDeadline = 0;
            armCooldown(now);
            world.trace("AUTO TATHU FAILED TRAVEL TIMEOUT");
            return 3;
        }
        if (!nav.isLoading() && now - lastTaskMapTravelAt >= TASK_MAP_TRAVEL_RETRY_MS) {
            nav.requestTravel(pendingTaskMapId);
            lastTaskMapTravelAt = now;
        }
        return 0;
    }

    private void beginHunt(long now) {
        kill.begin(new HuntSpec(info.killId, 8, false, false),
                quest, 1, info.maxCount, now);
        killActive = true;
        phase = PHASE_HUNTING;
        maybeBroadcastBeacon(now);
    }

    private void maybeBroadcastBeacon(long now) {
        if (group.isLeader() && now - lastBeaconBroadcastAt >= BEACON_BROADCAST_INTERVAL_MS) {
            lastBeaconBroadcastAt = now;
            // The zone sent is currentHuntZone, so followers move with each rotation. Sends are
            // limited to one every 10 s even when beginHunt is called more often.
            group.broadcast("att " + pendingTaskMapId + " " + currentHuntZone + " " + info.killId);
        }
    }

    private int stepHunting(AutoWorld world, AutoSession session, long now) {
        // Keep re-broadcasting the beacon while hunting.
        maybeBroadcastBeacon(now);
        kill.step(world, session, now);
        // Any HP drop on the focused target during this step marks the current life as having
        // dealt damage.
        if (kill.focusHpDroppedThisStep()) {
            damageSeenThisLife = true;
        }
        int status = kill.status();
        if (status == 0) {
            return 0;
        }
        killActive = false;
        // Status 2 rotates the zone. Any other nonzero status is handled as a reached quota.
        if (status == 2) {
            return handleZoneRotationOnStall(world, now);
        }
        return handleQuotaReached(now);
    }

    private int handleZoneRotationOnStall(AutoWorld world, long now) {
        zoneAttempt++;
        if (zoneAttempt > MAX_ZONE_ATTEMPTS) {
            armCooldown(now);
            world.trace("AUTO TATHU FAILED ZONE EXHAUSTED");
            return 3;
        }
        // Example: with base 18, attempts 2 to 5 target zones 19, 0, 1 and 2, and attempt 6 gives
        // up. The hunt restarts on the same tick without waiting for the zone change to finish.
        int target = (zoneRotationBaseZone + zoneAttempt - 1) % ZONE_ROTATION_SPAN;
        currentHuntZone = target;
        zone.requestZone(target);
        beginHunt(now);
        return 0;
    }

    private int handleQuotaReached(long now) {
        // A leader with no members nearby broadcasts waitGr and waits up to 200 s. Everyone else
        // goes straight back to the field to turn in.
        if (group.isLeader() && !group.membersNearby()) {
            group.broadcast("waitGr");
            groupWaitDeadline = now + GROUP_WAIT_TIMEOUT_MS;
            phase = PHASE_GROUP_WAIT;
            return 0;
        }
        phase = PHASE_AT_FIELD;
        phaseDeadline = 0;
        return 0;
    }

    private int stepGroupWait(long now) {
        // notifyGr is sent whether members arrived or the wait timed out, and the turn-in proceeds
        // either way.
        if (group.membersNearby() || now >= groupWaitDeadline) {
            group.broadcast("notifyGr");
            phase = PHASE_AT_FIELD;
            phaseDeadline = 0;
        }
        return 0;
    }

    private int stepTurnInWait(AutoWorld world, long now) {
        boolean reward = false;
        boolean rejected = false;
        // The whole inbox is drained. A reward text anywhere in the batch wins over any rejecting
        // text in the same batch.
        while (AutoInbox.poll(entry)) {
            if (!isRikudouText(entry)) {
                continue;
            }
            if (isTurnInReward(entry.text)) {
                reward = true;
                continue;
            }
            rejected = true;
        }
        if (reward) {
            phase = PHASE_AT_FIELD;
            phaseDeadline = 0;
            return 0;
        }
        if (rejected) {
            armCooldown(now);
            world.trace("AUTO TATHU FAILED TURNIN REJECTED");
            return 3;
        }
        if (now >= phaseDeadline) {
            armCooldown(now);
            world.trace("AUTO TATHU FAILED TURNIN TIMEOUT");
            return 3;
        }
        return 0;
    }

    private static boolean isRikudouText(AutoInboxEntry entry) {
        // Only non-null text from Rikudou is classified; callers skip every other entry.
        return entry.opcode == 38
                && entry.npcId == NPC_RIKUDOU_ID
                && entry.text != null;
    }

    /**
     * Replies are matched by exact prefix. In the claim and turn-in waits, any non-matching
     * Rikudou text is treated as a rejection.
     */
    private static boolean isExhausted(String text) {
        return text.startsWith("Con đã hoàn thành hết nhiệm vụ ngày hôm nay rồi");
    }

    private static boolean isClaimAccepted(String text) {
        return text.startsWith("Hãy hoàn thành nhiệm vụ và trở về đây nhận thưởng");
    }

    private static boolean isTurnInReward(String text) {
        return text.startsWith("Con hãy nhận lấy phần thưởng của mình");
    }

    private void armCooldown(long now) {
        retryNotBeforeMillis = now + RETRY_COOLDOWN_MS;
    }
}
