/**
 * Automates a card-flip minigame at an NPC. start pauses the scheduler, opens the NPC menu, and
 * waits up to 6 s for the card screen. tick then flips the nine cards in rotation, one at a time,
 * waiting up to 4 s for onFlipAck each time. Three timeouts in a row stop the run, as do a closed
 * screen, certain inbox messages, or an exhausted turn limit. stop resumes the scheduler.
 */
public final class LuckySpinController {
    public static final int NPC_RAKKII_ID = 30;

    public static final int IDLE = 0;
    public static final int OPENING_UI = 1;
    public static final int FLIPPING = 2;

    private static final long TIMEOUT_UI_MS = 6000L;
    private static final long TIMEOUT_FLIP_MS = 4000L;
    private static final int MAX_TIMEOUT_STREAK = 3;

    private final AutoNpc npc;
    private final LuckySpinUi ui;
    private final AutoWorld world;

    /**
     * Reused out-parameter that AutoInbox.poll fills for each queued message.
     */
    private final AutoInboxEntry entry = new AutoInboxEntry();

    private int state = IDLE;
    private boolean waitingResponse;
    /**
     * Counts consecutive flips that got no acknowledgement; an ack or the screen opening resets
     * it.
     */
    private int timeoutStreak;
    private long deadline;
    private int nextCardIndex;
    /** Flips left of a set number of turns ('alh <số>'); -1 = until the tickets end. */
    private int turnsLeft = -1;

    public LuckySpinController(AutoNpc npc, LuckySpinUi ui, AutoWorld world) {
        this.npc = npc;
        this.ui = ui;
        this.world = world;
    }

    private static LuckySpinController instance;

    /**
     * Lazily builds one shared controller on the live implementations; synchronization keeps
     * concurrent first calls from building two.
     */
    public static synchronized LuckySpinController getInstance() {
        if (instance == null) {
            instance = new LuckySpinController(new LiveAutoNpc(), new LiveLuckySpinUi(), new LiveAutoWorld());
        }
        return instance;
    }

    public int state() {
        return state;
    }

    public boolean isActive() {
        return state != IDLE;
    }

    public void toggle(long now) {
        if (state != IDLE) {
            stop(now);
        } else {
            start(now);
        }
    }

    /**
     * The scheduler is preempted before the NPC menu is opened. A call while already running does
     * nothing and returns false.
     */
    public boolean start(long now) {
        if (state != IDLE) {
            return false;
        }
        AutoScheduler.preemptForStandaloneMode(world, now);
        waitingResponse = false;
        timeoutStreak = 0;
        nextCardIndex = 0;
        npc.openMenu(NPC_RAKKII_ID);
        state = OPENING_UI;
        deadline = now + TIMEOUT_UI_MS;
        return true;
    }

    public boolean stop(long now) {
        if (state == IDLE) {
            return false;
        }
        state = IDLE;
        // Clearing the limit here keeps a turn count from carrying into the next run.
        turnsLeft = -1;
        AutoScheduler.resumeFromStandaloneMode(world, now);
        return true;
    }

    /** Sets the number of turns still to flip; 0 or less lifts the limit. */
    public void setTurns(int n) {
        turnsLeft = n > 0 ? n : -1;
    }

    public void onFlipAck() {
        // Acks that arrive outside FLIPPING, or when no flip is pending, are ignored.
        if (state == FLIPPING && waitingResponse) {
            waitingResponse = false;
            timeoutStreak = 0;
        }
    }

    public void tick(long now) {
        if (state == IDLE) {
            return;
        }
        // Drains every queued message each tick. Only opcode -26 messages with text are checked
        // for the stopping phrases; all others are discarded.
        while (AutoInbox.poll(entry)) {
            if (entry.opcode != -26 || entry.text == null) {
                continue;
            }
            if (entry.text.indexOf("phiếu may mắn") >= 0
                    || entry.text.indexOf("chỗ trống") >= 0) {
                stop(now);
                return;
            }
        }
        if (state == OPENING_UI) {
            if (ui.isOpen()) {
                state = FLIPPING;
                waitingResponse = false;
                timeoutStreak = 0;
            } else if (now > deadline) {
                stop(now);
            }
            return;
        }
        if (!ui.isOpen()) {
            stop(now);
            return;
        }
        if (waitingResponse) {
            // A timed-out flip counts toward the streak and clears the wait, so the next tick
            // flips again; the third timeout in a row stops the run.
            if (now > deadline) {
                timeoutStreak++;
                if (timeoutStreak >= MAX_TIMEOUT_STREAK) {
                    stop(now);
                    return;
                }
                waitingResponse = false;
            }
            return;
        }
        // With setTurns(2), the count goes 2 → 1 → 0 across two flips, and the next ready tick
        // stops the run; -1 is never decremented.
        if (turnsLeft == 0) {
            stop(now);
            return;
        }
        if (turnsLeft > 0) {
            turnsLeft--;
        }
        waitingResponse = true;
        deadline = now + TIMEOUT_FLIP_MS;
        ui.selectCard(nextCardIndex);
        // Cycle through the nine cards
        nextCardIndex = (nextCardIndex + 1) % 9;
    }
}
