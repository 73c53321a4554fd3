/**
 * Runs the daily cave routine as a polled job: due() gates it on retry backoff, presence inside
 * the cave, a manual request, the daily done flags, level and schedule, and enter() followed by
 * repeated step() calls drive a phase state machine. Each step first goes through the death guard,
 * then dispatches on phase: travel to the level's entry map, fight and hop along the sub-map
 * sequence (or the three boss maps at level 90+), and, when entries run out, use or buy a token
 * and re-enter. Inbox messages polled from AutoInbox trigger most transitions, while phaseDeadline
 * and lastTravelRequestAt bound every wait and travel. Failures and final stops arm a retry
 * cooldown that due() honours, and HuntSpec.active is shared with the hunt and loot behaviours and
 * released by clearFight().
 */
public final class CaveJob implements AutoJob {

    // entry map ids by level band
    private static final int MAP_LEVEL_30_39 = 91;
    private static final int MAP_LEVEL_40_49 = 94;
    private static final int MAP_LEVEL_50_59 = 105;
    private static final int MAP_LEVEL_60_69 = 114;
    private static final int MAP_LEVEL_70_89 = 125;
    // level 90+: chain 157 -> 158 -> 159, one boss per map
    private static final int MAP_LEVEL_90_UP = 157;
    private static final int MAP_HD9X_SECOND = 158;
    private static final int MAP_HD9X_THIRD = 159;
    /**
     * Boss template ids are compared against probe.templateId in bossAlive; the map 159 boss only
     * selects its HuntSpec, because no hop follows map 159.
     */
    private static final int BOSS_ID_MAP_157 = 199;
    private static final int BOSS_ID_MAP_158 = 200;
    private static final int BOSS_ID_MAP_159 = 198;
    // Kanata's NPC id
    private static final int NPC_KANATA_ID = 0;

    /**
     * Each sequence begins with its level band's entry map, and array position is the hop order
     * used by maybeAdvanceCaveSequence and openedIndex; level 90+ has no sequence and uses the
     * boss chain instead.
     */
    private static final int[] SEQ_MAP_30_39 = {91, 92, 93};
    private static final int[] SEQ_MAP_40_49 = {94, 95, 96, 97};
    private static final int[] SEQ_MAP_50_59 = {105, 106, 107, 108, 109};
    private static final int[] SEQ_MAP_60_69 = {114, 115, 116};
    private static final int[] SEQ_MAP_70_89 = {125, 126, 127, 128};

    // server notice texts
    private static final String MAP_OPENED_SUFFIX = " \u0111\u00e3 \u0111\u01b0\u1ee3c m\u1edf";
    private static final String TEXT_FINISHED = "Ho\u00e0n th\u00e0nh hang \u0111\u1ed9ng";
    private static final String TEXT_EXHAUSTED_PREFIX = "S\u1ed1 l\u1ea7n v\u00e0o hang \u0111\u1ed9ng c\u1ee7a con h\u00f4m nay \u0111\u00e3 h\u1ebft";
    private static final String TEXT_TOKEN_SUCCESS_PREFIX = "S\u1ed1 l\u1ea7n v\u00e0o hang \u0111\u1ed9ng t\u0103ng th\u00eam";
    private static final String TEXT_TOKEN_EXHAUSTED_PREFIX = "S\u1ed1 l\u1ea7n s\u1eed d\u1ee5ng l\u1ec7nh b\u00e0i hang \u0111\u1ed9ng";

    // travel is re-requested at this interval rather than trusting one request
    private static final long TRAVEL_RETRY_MS = 2_000;
    // overall limit for reaching the cave entry map
    private static final long ENTER_TIMEOUT_MS = 90_000;
    /**
     * Limit for reaching the next sub-map or boss map; when it passes, the visit is handled as
     * finished by handleEntryFinished rather than failed.
     */
    private static final long HOP_TIMEOUT_MS = 60_000;
    // how long to wait for a reply after using a token
    private static final long TOKEN_REPLY_TIMEOUT_MS = 6_000;
    // minimum time on a sub-map before judging it empty, so mobs can appear first
    private static final long SUBMAP_MIN_DWELL_MS = 3_000;
    /**
     * 300,000 ms is a five-minute backoff set by armCooldown; the death-loop stop multiplies it by
     * 72, which gives 21,600,000 ms or six hours.
     */
    private static final long RETRY_COOLDOWN_MS = 300_000;

    /**
     * Block reasons only serve noteBlockReason to avoid repeating the same trace on every poll of
     * due().
     */
    private static final int BLOCK_NONE = 0;
    private static final int BLOCK_LEVEL = 1;
    private static final int BLOCK_SCHEDULE = 2;
    private static final int BLOCK_EXHAUSTED = 3;

    /**
     * Phase values are dispatched in stepPhases; any value outside this set falls into the default
     * branch, which arms the cooldown and returns 3.
     */
    private static final int PHASE_ENTERING = 0;
    private static final int PHASE_FIGHTING = 1;
    private static final int PHASE_HD9X_HOP = 2;
    // waiting for the reply after a token was used
    private static final int PHASE_TOKEN_WAIT = 3;
    private static final int PHASE_CAVE_HOP = 4;
    // buying a token from Goosho when none is in the inventory
    private static final int PHASE_TOKEN_BUY_APPROACH = 5;
    private static final int PHASE_TOKEN_BUY_SHOP = 6;
    private static final int PHASE_TOKEN_BUY_WAIT = 7;
    /**
     * The same id is used for locating Goosho with npcAt and for sending the shop menu.
     */
    private static final int NPC_GOOSHO_ID = 26;
    // Goosho shop lists checked in turn for the token
    private static final int[] GOOSHO_SHOP_TYPE_UI = {14, 15, 32, 34};
    /**
     * Travel target used while Goosho is not found; travel is repeated every TRAVEL_RETRY_MS until
     * npcAt succeeds or the 30 s approach limit passes.
     */
    private static final int GOOSHO_FALLBACK_MAP_ID = 1;
    private static final long GOOSHO_APPROACH_TIMEOUT_MS = 30_000;
    private static final long SHOP_LIST_WAIT_MS = 3_000;
    private static final long BUY_REPLY_TIMEOUT_MS = 4_000;
    /**
     * Item id searched for in each Goosho shop list; once bought, gate.hasToken() reports it and
     * the token is used at once.
     */
    private static final int TOKEN_ITEM_ID = 280;
    private static final String TEXT_TOKEN_BUY_FAILED_NOTICE =
            "[Hang \u0110\u1ed9ng] H\u1ebft l\u01b0\u1ee3t, kh\u00f4ng \u0111\u1ee7 l\u01b0\u1ee3ng mua l\u1ec7nh b\u00e0i - d\u1eebng auto.";

    // schedule hour meaning "no time restriction"
    public static final int NO_SCHEDULE_HOUR = -1;

    /**
     * The boss specs differ from SPEC_NORMAL only in the first argument, the boss template id, and
     * in the last flag.
     */
    private static final HuntSpec SPEC_NORMAL = new HuntSpec(-1, 15, true, false);
    private static final HuntSpec SPEC_BOSS_157 =
            new HuntSpec(BOSS_ID_MAP_157, 15, true, true);
    private static final HuntSpec SPEC_BOSS_158 =
            new HuntSpec(BOSS_ID_MAP_158, 15, true, true);
    private static final HuntSpec SPEC_BOSS_159 =
            new HuntSpec(BOSS_ID_MAP_159, 15, true, true);

    private final AutoNav nav;
    private final AutoCaveGate gate;
    private final AutoLoot loot;
    private final AutoDailyState dailyState;
    private final AutoTaskNpc npc;
    private final AutoShop shop;
    /**
     * This job-owned clock serves the token checks, while due() uses the clock passed in by its
     * caller.
     */
    private final AutoClock clock = new AutoClock();
    private final HuntBehavior hunt = new HuntBehavior();
    private final LootBehavior lootBehavior = new LootBehavior();
    /**
     * Single entry buffer refilled by every AutoInbox.poll call; each phase loops until poll
     * returns false, so messages a phase does not match are read there and not seen by later
     * phases.
     */
    private final AutoInboxEntry entry = new AutoInboxEntry();
    /**
     * Shared scratch target for bossAlive and anyTargetable, overwritten on every world.target
     * call.
     */
    private final AutoTarget probe = new AutoTarget();
    private final AutoNpcSpot npcSpot = new AutoNpcSpot();
    private final DeathLoopGuard deathGuard = new DeathLoopGuard(-1);

    /**
     * Current phase; together with phaseDeadline it is reset by each begin method, so only one
     * wait is active at a time.
     */
    private int phase;
    private long phaseDeadline;
    /**
     * Zero means no travel has been requested yet in this phase, which makes the first request
     * immediate and emits the one-time travel trace.
     */
    private long lastTravelRequestAt;
    /**
     * Entry map for the character's level at enter() time, or -1 below level 30.
     */
    private int targetMapId;
    private int hd9xNextMapId;
    private long subMapEnteredAt;
    private HuntSpec activeSpec;
    private int[] mapSequence;
    /**
     * Highest sequence index known to be open, raised by map-opened notices, by beginFighting and
     * by advancing through an empty map; it never moves backwards within one entry.
     */
    private int openedIndex;
    private int caveNextMapId;
    // retry backoff after a failed or finished attempt
    private long retryNotBeforeMillis;
    // due() is polled often; only trace when the block reason changes
    private int lastBlockReason = BLOCK_NONE;
    // set once a visit has finished, so standing inside the cave does not resume it again
    private boolean finishedCurrentVisit;
    // one-shot run requested by the user; cleared in enter()
    private boolean manualAttempt;
    // which Goosho shop list is currently checked for the token
    private int shopCandidateIdx;
    // day on which the daily token use limit was reached
    private int tokenUseExhaustedDayKey = -1;

    private static CaveJob instance;

    /**
     * Lazily builds one shared job wired to the live implementations; synchronized so concurrent
     * first calls cannot create two instances.
     */
    public static synchronized CaveJob getInstance() {
        if (instance == null) {
            instance = new CaveJob(new LiveAutoNav(), new LiveAutoCaveGate(),
                    new LiveAutoWorld(), LiveAutoDailyState.getInstance(),
                    new LiveAutoTaskNpc(), new LiveAutoShop());
        }
        return instance;
    }

    public CaveJob(AutoNav nav, AutoCaveGate gate, AutoLoot loot,
            AutoDailyState dailyState, AutoTaskNpc npc, AutoShop shop) {
        this.nav = nav;
        this.gate = gate;
        this.loot = loot;
        this.dailyState = dailyState;
        this.npc = npc;
        this.shop = shop;
    }

    /**
     * The same value 2 is the key used with the ledger in due().
     */
    public int id() {
        return 2;
    }

    public int priority() {
        return 30;
    }

    /**
     * Order of checks matters: being inside the own cave resumes before any daily or schedule
     * check, so a level 95 character in map 158 with the schedule enabled and finishedCurrentVisit
     * false returns true even on a done day.
     */
    public boolean due(AutoClock clock, AutoLedger ledger, long now) {
        if (now < retryNotBeforeMillis) {
            return false;
        }
        int dayKey = clock.dayKey(now);
        // Leaving the cave clears finishedCurrentVisit so the next time inside can resume again.
        if (!isInsideOwnCave(gate.mapId(), gate.charLevel())) {
            finishedCurrentVisit = false;
        } else if (!finishedCurrentVisit && gate.scheduleEnabled()) {
            noteBlockReason(BLOCK_NONE);
            return true; // already inside the cave: resume immediately
        }
        // manual attempt overrides the schedule and done-today gates, not the level gate
        if (manualAttempt && gate.scheduleEnabled()
                && mapForLevel(gate.charLevel()) >= 0) {
            noteBlockReason(BLOCK_NONE);
            return true;
        }
        // The daily-state flag is copied into the ledger so the day stays marked even if the flag
        // later reads differently.
        if (dailyState.isHangDongDone()) {
            ledger.markDoneToday(2, dayKey);
            noteBlockReason(BLOCK_EXHAUSTED);
            return false;
        }
        if (ledger.isDoneToday(2, dayKey)) {
            noteBlockReason(BLOCK_EXHAUSTED);
            return false;
        }
        // A disabled schedule resets the trace memory without recording, so re-enabling it traces
        // the next block reason again.
        if (!gate.scheduleEnabled()) {
            lastBlockReason = BLOCK_NONE;
            return false;
        }
        if (mapForLevel(gate.charLevel()) < 0) {
            noteBlockReason(BLOCK_LEVEL);
            return false;
        }
        if (!afterScheduled(clock, now, gate.scheduledHour(), gate.scheduledMinute())) {
            noteBlockReason(BLOCK_SCHEDULE);
            return false;
        }
        noteBlockReason(BLOCK_NONE);
        return true;
    }

    private void noteBlockReason(int reason) {
        if (reason == lastBlockReason) {
            return;
        }
        lastBlockReason = reason;
        if (reason == BLOCK_LEVEL) {
            SessionTrace.record("AUTO CAVE BLOCKED LEVEL<30");
        } else if (reason == BLOCK_SCHEDULE) {
            SessionTrace.record("AUTO CAVE BLOCKED BEFORE SCHED");
        } else if (reason == BLOCK_EXHAUSTED) {
            SessionTrace.record("AUTO CAVE BLOCKED NO TURNS LEFT");
        }
    }

    /**
     * Compares against one time of day with no wrap past midnight: with 20:30 scheduled, 20:15
     * gives false, 20:30 and 21:05 give true, and 00:10 gives false again.
     */
    private static boolean afterScheduled(AutoClock clock, long now,
            int scheduledHour, int scheduledMinute) {
        if (scheduledHour == NO_SCHEDULE_HOUR) {
            return true;
        }
        int currentHour = clock.hour(now);
        int currentMinute = clock.minute(now);
        if (currentHour > scheduledHour) {
            return true;
        }
        return currentHour == scheduledHour && currentMinute >= scheduledMinute;
    }

    /** Parses "H", "HH", "H:mm" or "HH:mm" into {hour, minute}; null when malformed. */
    public static int[] parseScheduleTime(String text) {
        if (text == null) {
            return null;
        }
        // More than one colon is rejected; "7:5" yields {7, 5}, "7" yields {7, 0} because the
        // minute defaults to "0", and "7:" fails since an empty minute parses to -1.
        int colon = text.indexOf(':');
        if (colon >= 0 && colon != text.lastIndexOf(':')) {
            return null;
        }
        String hourText = colon < 0 ? text : text.substring(0, colon);
        String minuteText = colon < 0 ? "0" : text.substring(colon + 1);

        int hour = parseTwoDigits(hourText);
        int minute = parseTwoDigits(minuteText);
        if (hour < 0 || hour > 23 || minute < 0 || minute > 59) {
            return null;
        }
        return new int[] {hour, minute};
    }

    /**
     * Accepts one or two decimal digits only, so "07" gives 7 while "", "123", "+7" or "-1" give
     * -1, which the caller treats as malformed.
     */
    private static int parseTwoDigits(String text) {
        if (text.length() == 0 || text.length() > 2) {
            return -1;
        }
        int value = 0;
        for (int index = 0; index < text.length(); index++) {
            char ch = text.charAt(index);
            if (ch < '0' || ch > '9') {
                return -1;
            }
            value = value * 10 + (ch - '0');
        }
        return value;
    }

    /** Clears the retry backoff. */
    public void clearRetryCooldown() {
        retryNotBeforeMillis = 0L;
    }

    /** Manual attempt: bypasses the schedule gates (but not the level gate)
     *  for one run, and also clears the retry backoff. The flag is cleared
     *  when the run is entered.
     */
    public void requestManualAttempt() {
        // Clearing finishedCurrentVisit lets due() resume at once even while standing inside a
        // cave whose visit already ended.
        manualAttempt = true;
        finishedCurrentVisit = false;
        retryNotBeforeMillis = 0L;
    }

    /**
     * Level bands map to entry maps, with 70 to 89 sharing one map; below 30 returns -1, which
     * blocks due() and makes stepEntering abort.
     */
    private static int mapForLevel(int charLevel) {
        if (charLevel >= 30 && charLevel <= 39) {
            return MAP_LEVEL_30_39;
        }
        if (charLevel >= 40 && charLevel <= 49) {
            return MAP_LEVEL_40_49;
        }
        if (charLevel >= 50 && charLevel <= 59) {
            return MAP_LEVEL_50_59;
        }
        if (charLevel >= 60 && charLevel <= 69) {
            return MAP_LEVEL_60_69;
        }
        if (charLevel >= 70 && charLevel <= 89) {
            return MAP_LEVEL_70_89;
        }
        if (charLevel >= 90) {
            return MAP_LEVEL_90_UP;
        }
        return -1;
    }

    /**
     * For level 45 this sets target 94 and sequence {94, 95, 96, 97}; if the character already
     * stands in 96, beginFighting raises openedIndex to 2 and fighting continues there without
     * travel.
     */
    public void enter(AutoWorld world, long now) {
        manualAttempt = false;
        targetMapId = mapForLevel(gate.charLevel());
        mapSequence = sequenceFor(targetMapId);
        openedIndex = 0;
        deathGuard.reset();
        if (isInsideOwnCave(world.mapId(), gate.charLevel())) {
            beginFighting(world, now);
        } else {
            beginEntering(now);
        }
    }

    /**
     * Returns null for the level 90+ entry map and for -1, so callers must check before indexing.
     */
    private static int[] sequenceFor(int mapId) {
        if (mapId == MAP_LEVEL_30_39) {
            return SEQ_MAP_30_39;
        }
        if (mapId == MAP_LEVEL_40_49) {
            return SEQ_MAP_40_49;
        }
        if (mapId == MAP_LEVEL_50_59) {
            return SEQ_MAP_50_59;
        }
        if (mapId == MAP_LEVEL_60_69) {
            return SEQ_MAP_60_69;
        }
        if (mapId == MAP_LEVEL_70_89) {
            return SEQ_MAP_70_89;
        }
        return null;
    }

    /** Whether mapId is one of the cave maps for a character of this level. */
    static boolean isInsideOwnCave(int mapId, int charLevel) {
        int ownMapId = mapForLevel(charLevel);
        if (ownMapId < 0 || mapId < 0) {
            return false;
        }
        if (mapId == ownMapId) {
            return true;
        }
        if (ownMapId == MAP_LEVEL_90_UP) {
            return mapId == MAP_HD9X_SECOND || mapId == MAP_HD9X_THIRD;
        }
        int[] sequence = sequenceFor(ownMapId);
        return sequence != null && indexOf(sequence, mapId) >= 0;
    }

    private static int indexOf(int[] sequence, int mapId) {
        for (int index = 0; index < sequence.length; index++) {
            if (sequence[index] == mapId) {
                return index;
            }
        }
        return -1;
    }

    private static boolean isMapOpenedText(String text) {
        return text != null && text.endsWith(MAP_OPENED_SUFFIX);
    }

    /**
     * Resetting lastTravelRequestAt to zero makes the first travel request go out on the next
     * step, because now minus zero always exceeds TRAVEL_RETRY_MS.
     */
    private void beginEntering(long now) {
        phase = PHASE_ENTERING;
        phaseDeadline = now + ENTER_TIMEOUT_MS;
        lastTravelRequestAt = 0L;
    }

    /**
     * Returns 0 to keep running, 2 when the visit ends for now and 3 on an abort; only 2 marks the
     * visit finished so due() will not re-enter while still standing in the cave.
     */
    public int step(AutoWorld world, AutoSession session, long now) {
        int result = stepPhases(world, session, now);
        // a finished visit keeps due() from resuming it while still inside the cave
        if (result == 2) {
            finishedCurrentVisit = true;
        }
        return result;
    }

    private int stepPhases(AutoWorld world, AutoSession session, long now) {
        // death handling runs ahead of every phase
        int guardResult = deathGuard.step(world, nav, now);
        if (guardResult == 3) {
            clearFight();
            if (deathGuard.deathLimitReached()) {
                // After the death limit the backoff is 72 times the normal five minutes, six
                // hours, instead of the usual cooldown.
                retryNotBeforeMillis = now + RETRY_COOLDOWN_MS * 72;
                world.trace("AUTO CAVE FAILED DEATH LOOP");
                world.notifyPlayer(
                        "[Hang \u0110\u1ed9ng] Ch\u1ebft nhi\u1ec1u l\u1ea7n trong hang, \u0111\u00e3 d\u1eebng auto n\u00e0y"
                                + " (th\u1eed l\u1ea1i sau).");
            } else {
                armCooldown(now);
            }
            return 3;
        }
        if (guardResult == 0) {
            return 0;
        }
        // After revival the old phase state is stale, so the run restarts from travel to the entry
        // map.
        if (deathGuard.consumeJustResumed()) {
            clearFight();
            beginEntering(now);
        }
        switch (phase) {
            case PHASE_ENTERING:
                return stepEntering(world, now);
            case PHASE_FIGHTING:
                return stepFighting(world, session, now);
            case PHASE_HD9X_HOP:
                return stepHd9xHop(world, now);
            case PHASE_CAVE_HOP:
                return stepCaveHop(world, now);
            case PHASE_TOKEN_WAIT:
                return stepTokenWait(world, now);
            case PHASE_TOKEN_BUY_APPROACH:
                return stepTokenBuyApproach(world, now);
            case PHASE_TOKEN_BUY_SHOP:
                return stepTokenBuyShop(world, now);
            case PHASE_TOKEN_BUY_WAIT:
                return stepTokenBuyWait(world, now);
            default:
                armCooldown(now);
                return 3;
        }
    }

    /**
     * Releases the shared HuntSpec so the hunt behaviour does not keep this job's rules after it
     * stops.
     */
    public void leave() {
        clearFight();
    }

    private int stepEntering(AutoWorld world, long now) {
        if (targetMapId < 0) {
            // level below 30: no cave for this character
            armCooldown(now);
            return 3;
        }
        // Arrival is checked against the entry map only, before reading the inbox, so reaching it
        // in the same step wins over any pending message.
        if (world.mapId() == targetMapId) {
            beginFighting(world, now);
            return 0;
        }
        // Only Kanata's messages are considered here; the exhausted text switches to token
        // handling and any other text is traced, cut to 60 characters.
        while (AutoInbox.poll(entry)) {
            if (!isKanataText(entry)) {
                continue;
            }
            if (entry.text.startsWith(TEXT_EXHAUSTED_PREFIX)) {
                return handleExhausted(world, now);
            }
            world.trace(new StringBuffer().append("AUTO CAVE KANATA SAY ")
                    .append(truncate(entry.text, 60)).toString());
        }
        // The 90 s limit covers the whole entering phase, including every retried travel request.
        if (now >= phaseDeadline) {
            armCooldown(now);
            world.trace(new StringBuffer().append("AUTO CAVE ENTER TIMEOUT map=")
                    .append(world.mapId()).append(" target=")
                    .append(targetMapId).toString());
            return 3;
        }
        // Travel is re-sent at most every 2 s and never while a map is still loading.
        if (!nav.isLoading()
                && now - lastTravelRequestAt >= TRAVEL_RETRY_MS) {
            if (lastTravelRequestAt == 0L) {
                world.trace(new StringBuffer().append("AUTO CAVE TRAVEL from=")
                        .append(world.mapId()).append(" target=")
                        .append(targetMapId).toString());
            }
            nav.requestTravel(targetMapId);
            lastTravelRequestAt = now;
        }
        return 0;
    }

    /**
     * Returns the first max characters, so a 100-character text is cut to 60 for the trace.
     */
    private static String truncate(String text, int max) {
        return text.length() <= max ? text : text.substring(0, max);
    }

    /**
     * Mirrors the decision in handleExhausted: false when tokens are disabled, before the token
     * time, or when no token is held and the use limit was recorded for today.
     */
    private boolean tokenPathAvailable(long now) {
        if (!gate.tokenEnabled() || !afterScheduled(clock, now,
                gate.tokenHour(), gate.tokenMinute())) {
            return false;
        }
        // token use already exhausted today and no token left
        if (!gate.hasToken() && tokenUseExhaustedDayKey == clock.dayKey(now)) {
            return false;
        }
        return true;
    }

    /**
     * Order: use a held token, else stop if today's token limit was already hit, else go buy one;
     * when tokens are disabled or it is before the token time, the day ends with return 2.
     */
    private int handleExhausted(AutoWorld world, long now) {
        if (gate.tokenEnabled()
                && afterScheduled(clock, now, gate.tokenHour(), gate.tokenMinute())) {
            if (gate.hasToken()) {
                gate.useToken();
                beginTokenWait(now);
                return 0;
            }
            if (tokenUseExhaustedDayKey == clock.dayKey(now)) {
                // daily token use limit already reached today
                armCooldown(now);
                world.notifyPlayer(TEXT_TOKEN_BUY_FAILED_NOTICE);
                return 2;
            }
            // no token in the inventory: buy one from Goosho
            beginTokenPurchase(now);
            return 0;
        }
        armCooldown(now);
        world.notifyPlayer("[Hang \u0110\u1ed9ng] H\u1ebft l\u01b0\u1ee3t v\u00e0o hang h\u00f4m nay.");
        return 2;
    }

    private void beginTokenWait(long now) {
        phase = PHASE_TOKEN_WAIT;
        phaseDeadline = now + TOKEN_REPLY_TIMEOUT_MS;
    }

    /**
     * All queued messages are read before deciding, so a success seen in the same batch as a limit
     * notice wins; after 6 s without either, the day's entries stop.
     */
    private int stepTokenWait(AutoWorld world, long now) {
        boolean success = false;
        boolean tokenDailyExhausted = false;
        while (AutoInbox.poll(entry)) {
            if (entry.opcode == -24
                    && entry.text != null
                    && entry.text.startsWith(TEXT_TOKEN_SUCCESS_PREFIX)) {
                success = true;
                continue;
            }
            if (entry.opcode == -26
                    && entry.text != null
                    && entry.text.startsWith(TEXT_TOKEN_EXHAUSTED_PREFIX)) {
                tokenDailyExhausted = true;
            }
        }
        if (success) {
            beginEntering(now);
            return 0;
        }
        if (tokenDailyExhausted) {
            // Recording today's key makes tokenPathAvailable and handleExhausted skip buying for
            // the rest of this day.
            tokenUseExhaustedDayKey = clock.dayKey(now);
            armCooldown(now);
            world.notifyPlayer("[Hang \u0110\u1ed9ng] H\u1ebft l\u01b0\u1ee3t d\u00f9ng l\u1ec7nh b\u00e0i h\u00f4m nay, d\u1eebng v\u00e0o hang.");
            return 2;
        }
        if (now >= phaseDeadline) {
            armCooldown(now);
            world.notifyPlayer("[Hang \u0110\u1ed9ng] Kh\u00f4ng c\u00f3 ph\u1ea3n h\u1ed3i l\u1ec7nh b\u00e0i, d\u1eebng v\u00e0o hang h\u00f4m nay.");
            return 2;
        }
        return 0;
    }

    private void beginTokenPurchase(long now) {
        phase = PHASE_TOKEN_BUY_APPROACH;
        phaseDeadline = now + GOOSHO_APPROACH_TIMEOUT_MS;
        lastTravelRequestAt = 0L;
    }

    /**
     * npcAt is checked before the deadline, so finding Goosho on the last step still proceeds to
     * the shop.
     */
    private int stepTokenBuyApproach(AutoWorld world, long now) {
        if (npc.npcAt(NPC_GOOSHO_ID, npcSpot)) {
            beginTokenBuyShop(now);
            return 0;
        }
        if (now >= phaseDeadline) {
            return tokenPurchaseFailed(world, now);
        }
        if (!nav.isLoading()
                && now - lastTravelRequestAt >= TRAVEL_RETRY_MS) {
            if (lastTravelRequestAt == 0L) {
                world.trace(new StringBuffer().append("AUTO CAVE TOKEN BUY TRAVEL from=")
                        .append(world.mapId()).append(" target=")
                        .append(GOOSHO_FALLBACK_MAP_ID).toString());
            }
            nav.requestTravel(GOOSHO_FALLBACK_MAP_ID);
            lastTravelRequestAt = now;
        }
        return 0;
    }

    private void beginTokenBuyShop(long now) {
        phase = PHASE_TOKEN_BUY_SHOP;
        shopCandidateIdx = 0;
        requestCurrentShopCandidate(now);
    }

    /**
     * The candidate index is both the menu choice sent to Goosho and the index into
     * GOOSHO_SHOP_TYPE_UI, and each candidate gets its own 3 s wait.
     */
    private void requestCurrentShopCandidate(long now) {
        npc.sendMenu(NPC_GOOSHO_ID, shopCandidateIdx, 0);
        shop.requestShopList(GOOSHO_SHOP_TYPE_UI[shopCandidateIdx]);
        phaseDeadline = now + SHOP_LIST_WAIT_MS;
    }

    private int stepTokenBuyShop(AutoWorld world, long now) {
        int shopType = GOOSHO_SHOP_TYPE_UI[shopCandidateIdx];
        // Polls the shop list every step; with four candidates the search can take about 12 s
        // before failing.
        int shopIndex = shop.indexOf(shopType, TOKEN_ITEM_ID);
        if (shopIndex >= 0) {
            world.trace(new StringBuffer().append("AUTO CAVE TOKEN BUY typeUI=")
                    .append(shopType).append(" index=").append(shopIndex)
                    .toString());
            // Draining the inbox before buying keeps earlier opcode -26 messages from being read
            // as a failed purchase in stepTokenBuyWait.
            discardStaleInbox();
            shop.buyItem(shopType, shopIndex, 1);
            phase = PHASE_TOKEN_BUY_WAIT;
            phaseDeadline = now + BUY_REPLY_TIMEOUT_MS;
            return 0;
        }
        if (now >= phaseDeadline) {
            shopCandidateIdx++;
            if (shopCandidateIdx >= GOOSHO_SHOP_TYPE_UI.length) {
                return tokenPurchaseFailed(world, now);
            }
            requestCurrentShopCandidate(now);
        }
        return 0;
    }

    private int stepTokenBuyWait(AutoWorld world, long now) {
        // Any opcode -26 message with text after the buy counts as failure, checked before the
        // inventory so a failure notice ends the purchase.
        while (AutoInbox.poll(entry)) {
            if (entry.opcode == -26
                    && entry.text != null) {
                return tokenPurchaseFailed(world, now);
            }
        }
        // A token appearing in the inventory is used immediately and the job waits for the token
        // reply as in the held-token path.
        if (gate.hasToken()) {
            gate.useToken();
            beginTokenWait(now);
            return 0;
        }
        if (now >= phaseDeadline) {
            return tokenPurchaseFailed(world, now);
        }
        return 0;
    }

    /**
     * Purchase failure ends the attempt with return 2 and a cooldown, like other stops for the
     * day.
     */
    private int tokenPurchaseFailed(AutoWorld world, long now) {
        armCooldown(now);
        world.notifyPlayer(TEXT_TOKEN_BUY_FAILED_NOTICE);
        return 2;
    }

    private void discardStaleInbox() {
        while (AutoInbox.poll(entry)) {
        }
    }

    private static boolean isKanataText(AutoInboxEntry entry) {
        // NPC say (opcode 38) from Kanata with text
        return entry.opcode == 38
                && entry.npcId == NPC_KANATA_ID
                && entry.text != null;
    }

    /**
     * openedIndex only grows here, and the trace shows a 1-based position, so map 96 in the 40 to
     * 49 sequence appears as 3/4.
     */
    private void beginFighting(AutoWorld world, long now) {
        phase = PHASE_FIGHTING;
        subMapEnteredAt = now;
        if (mapSequence != null) {
            int index = indexOf(mapSequence, world.mapId());
            if (index > openedIndex) {
                openedIndex = index;
            }
            if (index >= 0) {
                world.trace(new StringBuffer().append("AUTO CAVE MAP ")
                        .append(index + 1).append("/")
                        .append(mapSequence.length).append(" id=")
                        .append(world.mapId()).toString());
            }
        }
    }

    private int stepFighting(AutoWorld world, AutoSession session, long now) {
        // Messages are handled before fighting: the finished text ends the visit, Kanata's
        // exhausted text starts token handling, and a map-opened notice raises openedIndex.
        while (AutoInbox.poll(entry)) {
            if (entry.opcode == -24
                    && TEXT_FINISHED.equals(entry.text)) {
                return handleEntryFinished(world, now);
            }
            if (isKanataText(entry)
                    && entry.text.startsWith(TEXT_EXHAUSTED_PREFIX)) {
                return handleExhausted(world, now);
            }
            if (mapSequence != null
                    && entry.opcode == -24
                    && isMapOpenedText(entry.text)) {
                markNextMapOpened();
            }
        }
        int mapId = world.mapId();
        HuntSpec spec = specFor(mapId);
        // Leaving every cave map, for example being moved out, is treated the same as a finished
        // visit.
        if (spec == null) {
            // not a cave map any more, e.g. moved out of the cave
            return handleEntryFinished(world, now);
        }
        // The spec is published to HuntSpec.active before loot and hunt step so both use this
        // map's rules.
        activeSpec = spec;
        HuntSpec.active = spec;
        lootBehavior.step(world, loot, now);
        hunt.step(world, session, now);

        // On 157 and 158 the job waits at least 3 s after arrival, then hops to the next boss map
        // once no targetable boss of that map's template is present; map 159 has no hop.
        if (mapId == MAP_LEVEL_90_UP || mapId == MAP_HD9X_SECOND) {
            int bossId = mapId == MAP_LEVEL_90_UP
                    ? BOSS_ID_MAP_157 : BOSS_ID_MAP_158;
            if (now - subMapEnteredAt >= SUBMAP_MIN_DWELL_MS
                    && !bossAlive(world, bossId)) {
                beginHd9xHop(mapId == MAP_LEVEL_90_UP
                        ? MAP_HD9X_SECOND : MAP_HD9X_THIRD, now);
            }
            return 0;
        }
        if (mapSequence != null) {
            maybeAdvanceCaveSequence(world, mapId, now);
        }
        return 0;
    }

    /**
     * Boss maps get their own specs; any map in the sequence or the entry map gets SPEC_NORMAL,
     * and null signals that the character is outside the cave.
     */
    private HuntSpec specFor(int mapId) {
        if (mapId == MAP_LEVEL_90_UP) {
            return SPEC_BOSS_157;
        }
        if (mapId == MAP_HD9X_SECOND) {
            return SPEC_BOSS_158;
        }
        if (mapId == MAP_HD9X_THIRD) {
            return SPEC_BOSS_159;
        }
        if (mapSequence != null && indexOf(mapSequence, mapId) >= 0) {
            return SPEC_NORMAL;
        }
        if (mapId == targetMapId) {
            return SPEC_NORMAL;
        }
        return null;
    }

    /**
     * The scan stops at the first index world.target cannot read and reports false, which lets the
     * caller hop as if the boss were gone.
     */
    private boolean bossAlive(AutoWorld world, int bossTemplateId) {
        int count = world.targetCount();
        for (int index = 0; index < count; index++) {
            if (!world.target(index, probe)) {
                return false;
            }
            if (probe.templateId == bossTemplateId
                    && world.targetable(probe)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Same scan as bossAlive without the template filter; a failed read also ends it with false.
     */
    private boolean anyTargetable(AutoWorld world) {
        int count = world.targetCount();
        for (int index = 0; index < count; index++) {
            if (!world.target(index, probe)) {
                return false;
            }
            if (world.targetable(probe)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Capped at the last index, so extra map-opened notices cannot push openedIndex past the
     * sequence.
     */
    private void markNextMapOpened() {
        if (openedIndex < mapSequence.length - 1) {
            openedIndex++;
        }
    }

    /**
     * With {94, 95, 96, 97} and the character on 95 for over 3 s with nothing targetable, the hop
     * goes to 96; the reason is "opened" if openedIndex was already 2 or more, else "empty" and
     * openedIndex becomes 2.
     */
    private void maybeAdvanceCaveSequence(AutoWorld world, int mapId, long now) {
        int index = indexOf(mapSequence, mapId);
        if (index < 0 || index >= mapSequence.length - 1) {
            return; // unknown or already on the last sub-map
        }
        if (now - subMapEnteredAt < SUBMAP_MIN_DWELL_MS || anyTargetable(world)) {
            return;
        }
        int nextIndex = index + 1;
        String reason;
        if (nextIndex <= openedIndex) {
            reason = "opened";
        } else {
            reason = "empty";
            openedIndex = nextIndex;
        }
        world.trace(new StringBuffer().append("AUTO CAVE NEXT MAP id=")
                .append(mapSequence[nextIndex]).append(" reason=")
                .append(reason).toString());
        beginCaveHop(mapSequence[nextIndex], now);
    }

    /**
     * Clearing the fight releases the shared HuntSpec while travelling between boss maps.
     */
    private void beginHd9xHop(int nextMapId, long now) {
        clearFight();
        phase = PHASE_HD9X_HOP;
        hd9xNextMapId = nextMapId;
        phaseDeadline = now + HOP_TIMEOUT_MS;
        lastTravelRequestAt = 0L;
    }

    /**
     * A finished notice or the 60 s limit ends the visit through handleEntryFinished instead of
     * aborting.
     */
    private int stepHd9xHop(AutoWorld world, long now) {
        if (world.mapId() == hd9xNextMapId) {
            beginFighting(world, now);
            return 0;
        }
        while (AutoInbox.poll(entry)) {
            if (entry.opcode == -24
                    && TEXT_FINISHED.equals(entry.text)) {
                return handleEntryFinished(world, now);
            }
        }
        if (now >= phaseDeadline) {
            return handleEntryFinished(world, now);
        }
        if (!nav.isLoading()
                && now - lastTravelRequestAt >= TRAVEL_RETRY_MS) {
            nav.requestTravel(hd9xNextMapId);
            lastTravelRequestAt = now;
        }
        return 0;
    }

    /**
     * Clearing the fight releases the shared HuntSpec while travelling between sub-maps.
     */
    private void beginCaveHop(int nextMapId, long now) {
        clearFight();
        phase = PHASE_CAVE_HOP;
        caveNextMapId = nextMapId;
        phaseDeadline = now + HOP_TIMEOUT_MS;
        lastTravelRequestAt = 0L;
    }

    private int stepCaveHop(AutoWorld world, long now) {
        if (world.mapId() == caveNextMapId) {
            beginFighting(world, now);
            return 0;
        }
        while (AutoInbox.poll(entry)) {
            if (entry.opcode == -24
                    && TEXT_FINISHED.equals(entry.text)) {
                return handleEntryFinished(world, now);
            }
            // Map-opened notices still count while hopping, so they are not lost for the next
            // advance.
            if (entry.opcode == -24
                    && isMapOpenedText(entry.text)) {
                markNextMapOpened();
            }
        }
        if (now >= phaseDeadline) {
            world.trace(new StringBuffer().append("AUTO CAVE HOP TIMEOUT id=")
                    .append(caveNextMapId).toString());
            return handleEntryFinished(world, now);
        }
        if (!nav.isLoading()
                && now - lastTravelRequestAt >= TRAVEL_RETRY_MS) {
            nav.requestTravel(caveNextMapId);
            lastTravelRequestAt = now;
        }
        return 0;
    }

    /**
     * When today's entries are done and no token path remains, the visit stops with a cooldown;
     * otherwise openedIndex resets and the job travels back to the entry map, where an exhausted
     * notice can still lead to token use.
     */
    private int handleEntryFinished(AutoWorld world, long now) {
        world.trace("AUTO CAVE DONE");
        clearFight();
        if (dailyState.isHangDongDone() && !tokenPathAvailable(now)) {
            armCooldown(now);
            world.notifyPlayer("[Hang \u0110\u1ed9ng] \u0110\u00e3 xong hang, h\u1ebft l\u01b0\u1ee3t h\u00f4m nay.");
            return 2;
        }
        openedIndex = 0;
        beginEntering(now);
        return 0;
    }

    /**
     * HuntSpec.active is cleared only if it still holds this job's spec, so a spec set by someone
     * else is left in place.
     */
    private void clearFight() {
        if (HuntSpec.active == activeSpec) {
            HuntSpec.active = null;
        }
        activeSpec = null;
    }

    /**
     * Overwrites any longer backoff, so a later normal cooldown replaces the six-hour death-loop
     * value.
     */
    private void armCooldown(long now) {
        retryNotBeforeMillis = now + RETRY_COOLDOWN_MS;
    }
}
