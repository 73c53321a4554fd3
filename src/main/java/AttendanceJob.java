/**
 * Daily attendance ("Điểm danh") at the admin NPC (38) of map 22: travels there, picks the menu
 * entry, and counts any reply of the NPC as done for the day. Switched from the utility menu;
 * the switch is saved per character ("autodd").
 */
public final class AttendanceJob implements AutoJob {
    /**
     * JOB_ID keys the ledger's done-today record that due checks; step returns 2 on success, which
     * by the AutoJob codes means finished and done today.
     */
    static final int JOB_ID = 6;
    static final String CAPTION = "Điểm danh";
    /**
     * TRAVEL_MS bounds the travel phase counted from enter; REPLY_MS bounds the wait for the NPC's
     * line after the menu pick.
     */
    static final long TRAVEL_MS = 60000L;
    static final long REPLY_MS = 8000L;
    /**
     * After any failure, due stays false for 5 min (300000 ms) unless setEnabled(true) clears the
     * wait first.
     */
    static final long RETRY_COOLDOWN_MS = 5L * 60L * 1000L;

    private static final int PHASE_TRAVEL = 0;
    private static final int PHASE_MENU = 1;
    private static final int PHASE_REPLY = 2;

    private static AttendanceJob instance;

    private final AutoJobToggle toggle;
    private final AutoNav nav;
    private final AutoNpc npc;
    private final TravelStep travel = new TravelStep();
    private final NpcMenuStep menu = new NpcMenuStep();
    private final AutoInboxEntry entry = new AutoInboxEntry();
    /**
     * phase starts at PHASE_TRAVEL (0) and leave puts it back there; deadline is shared by the
     * travel and reply phases.
     */
    private int phase;
    private long deadline;
    private long retryNotBefore;

    public AttendanceJob(AutoJobToggle toggle, AutoNav nav, AutoNpc npc) {
        this.toggle = toggle;
        this.nav = nav;
        this.npc = npc;
    }

    /**
     * Built on first call with the live toggle, navigation and NPC adapters; synchronized so
     * concurrent callers get the same instance.
     */
    public static synchronized AttendanceJob getInstance() {
        if (instance == null) {
            instance = new AttendanceJob(new LiveAutoJobToggle("autodd"), new LiveAutoNav(), new LiveAutoNpc());
        }
        return instance;
    }

    public boolean isEnabled() {
        return toggle.enabled();
    }

    public void setEnabled(boolean on) {
        toggle.setEnabled(on);
        if (on) {
            // Switching on clears a pending failure cooldown, so the job can be due again at once.
            retryNotBefore = 0;
        }
        ChatActions.addChatPopup(on ? "[Điểm danh] Bật" : "[Điểm danh] Tắt");
    }

    public void toggle() {
        setEnabled(!toggle.enabled());
    }

    public int id() {
        return JOB_ID;
    }

    public int priority() {
        return 20;
    }

    /**
     * Due only while on, past the retry cooldown and not yet recorded done under today's dayKey.
     */
    public boolean due(AutoClock clock, AutoLedger ledger, long now) {
        return toggle.enabled() && now >= retryNotBefore && !ledger.isDoneToday(JOB_ID, clock.dayKey(now));
    }

    public void enter(AutoWorld world, long now) {
        world.trace("AUTO ATTENDANCE ENTER");
        phase = PHASE_TRAVEL;
        deadline = now + TRAVEL_MS;
        travel.begin(NavigationRouter.resolveTargetMap(NavigationRouter.ACTION_ATTENDANCE),
                NavigationRouter.resolveTargetX(NavigationRouter.ACTION_ATTENDANCE),
                NavigationRouter.resolveTargetY(NavigationRouter.ACTION_ATTENDANCE), now);
    }

    public int step(AutoWorld world, AutoSession session, long now) {
        // Death fails whichever phase is running and starts the cooldown.
        if (world.dead()) {
            return fail(world, now, "DEAD");
        }
        if (phase == PHASE_TRAVEL) {
            int r = travel.step(world, nav, now);
            if (r == TravelStep.TRAVELLING) {
                // Keeps travelling until the deadline set in enter; past it the job fails.
                return now < deadline ? 0 : fail(world, now, "TRAVEL TIMEOUT");
            }
            // Travel stopped but on another map: that is a failure too.
            if (world.mapId() != NavigationRouter.resolveTargetMap(NavigationRouter.ACTION_ATTENDANCE)) {
                return fail(world, now, "TRAVEL FAILED");
            }
            // Drained here so that only replies pushed after the menu goes out can complete the
            // job.
            while (AutoInbox.poll(entry)) {
                // stale replies are dropped before the menu goes out
            }
            menu.begin(NavigationRouter.NPC_ADMIN_ID, CAPTION, now);
            phase = PHASE_MENU;
            return 0;
        }
        if (phase == PHASE_MENU) {
            int r = menu.step(world, npc, now);
            if (r == NpcMenuStep.RUNNING) {
                return 0;
            }
            if (r == NpcMenuStep.FAILED) {
                return fail(world, now, "MENU");
            }
            // Menu done: the reply deadline starts now.
            phase = PHASE_REPLY;
            deadline = now + REPLY_MS;
            return 0;
        }
        // Non-matching entries are polled and discarded; the first opcode-38 line from the admin
        // NPC with text ends the job as done.
        while (AutoInbox.poll(entry)) {
            if (entry.opcode == 38 && entry.npcId == NavigationRouter.NPC_ADMIN_ID && entry.text != null) {
                world.trace("AUTO ATTENDANCE DONE " + entry.text);
                world.notifyPlayer("[Điểm danh] " + entry.text);
                return 2;
            }
        }
        return now < deadline ? 0 : fail(world, now, "NO REPLY");
    }

    /**
     * Sets the cooldown, traces the reason and returns 3 (failed).
     */
    private int fail(AutoWorld world, long now, String why) {
        retryNotBefore = now + RETRY_COOLDOWN_MS;
        world.trace("AUTO ATTENDANCE FAILED " + why);
        return 3;
    }

    /**
     * Only the phase is reset; deadline and retryNotBefore keep their values.
     */
    public void leave() {
        phase = PHASE_TRAVEL;
    }
}
