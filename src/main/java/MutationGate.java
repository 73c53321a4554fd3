/**
 * Guards inventory sell and drop requests so only one is in flight at a time, using three states.
 * A submit moves IDLE to WAIT_ACK, records the slot plus the item's template id, lock flag and
 * upgrade, sets a 2000 ms deadline and sends the request; an ack, a reject or a tick timeout
 * brings it back to IDLE. evaluateAndConsumeAck compares the acked item with the recorded fields
 * and returns one of four dispositions, and tick turns an expired request into a tombstone so one
 * late ack on that slot is absorbed. onAnomaly trips to OPEN and disarms, and only resetBreaker
 * leaves OPEN; all state sits in one lazily created instance whose public methods synchronize on
 * it.
 */
public final class MutationGate {

    private static MutationGate instance;

    public static final int STATE_IDLE     = 0;
    public static final int STATE_WAIT_ACK = 1;
    public static final int STATE_OPEN     = 2;

    public static final int OP_NONE = 0;
    public static final int OP_SELL = 1;
    public static final int OP_DROP = 2;

    /**
     * One of the STATE_ constants; WAIT_ACK exactly while a request is in flight.
     */
    private int state          = STATE_IDLE;
    /**
     * Submits are refused while false; both tripBreaker and resetBreaker clear it.
     */
    private boolean armed      = false;

    /**
     * OP_SELL or OP_DROP while a request waits, set back to OP_NONE whenever that request is
     * cleared.
     */
    private int pendingKind         = OP_NONE;

    /**
     * -1 whenever no request is recorded.
     */
    private int pendingSlot         = -1;
    private int pendingTemplateId   = -1;

    /**
     * Lock flag and upgrade level taken when the request was submitted, compared on ack to spot a
     * different item now sitting in the slot.
     */
    private boolean pendingIsLock   = false;
    private int pendingUpgrade      = 0;

    /**
     * Absolute wall-clock deadline checked by tick; 0 when nothing is pending.
     */
    private long pendingDeadlineMs  = 0L;
    private static final long TIMEOUT_MS = 2000L;

    // Slot of a request that timed out; a late ack for it is absorbed once.
    private int tombstoneSlot       = -1;

    /**
     * Copied and cleared together with tombstoneSlot.
     */
    private int tombstoneTemplateId = -1;

    /**
     * Counts onReject calls; a matching ack or resetBreaker sets it back to zero.
     */
    private int rejectStreak        = 0;
    /**
     * Incremented by tick on each expiry and not reset anywhere in this class.
     */
    private int timeoutCount        = 0;

    /**
     * Set by tripBreaker; resetBreaker leaves it in place.
     */
    private String lastTripReason   = "";

    private String lastRejectMessage = "";

    /**
     * Results of evaluateAndConsumeAck.
     */
    public static final int ACK_DISPOSITION_APPLY           = 1;
    public static final int ACK_DISPOSITION_ABSORB_LATE     = 2;
    public static final int ACK_DISPOSITION_MISMATCH_TRIP   = 3;
    public static final int ACK_DISPOSITION_UNSOLICITED     = 4;

    private MutationGate() {}

    /**
     * Synchronized on the class, so two threads making the first call still share a single
     * instance.
     */
    public static synchronized MutationGate getInstance() {
        if (instance == null) {
            instance = new MutationGate();
        }
        return instance;
    }

    /**
     * Disarming also drops WAIT_ACK to IDLE but leaves the pending fields as they were. OPEN stays
     * OPEN.
     */
    public synchronized void setArmed(boolean value) {
        this.armed = value;
        // OPEN survives disarming, so a tripped breaker is left only through resetBreaker.
        if (!value && this.state != STATE_OPEN) {

            this.state = STATE_IDLE;
        }
    }

    public synchronized boolean isArmed() {
        return armed;
    }

    public synchronized int getState() {
        return state;
    }

    /**
     * False in OPEN as well as IDLE; only an unanswered request counts as locked.
     */
    public synchronized boolean isLocked() {
        return state == STATE_WAIT_ACK;
    }

    public synchronized String getLastTripReason() {
        return lastTripReason;
    }

    public synchronized int getRejectStreak() {
        return rejectStreak;
    }

    public synchronized int getTimeoutCount() {
        return timeoutCount;
    }

    public synchronized String getLastRejectMessage() {
        return lastRejectMessage;
    }

    /**
     * Returns false and sends nothing unless armed, IDLE and given an item with a template. The
     * lock is held across the send, so an ack handled on another thread always sees the full
     * pending record. qty goes out with the request but is not stored, so acks never check
     * quantity.
     */
    public synchronized boolean submitSell(int slot, Item item, int qty) {
        if (!armed)                return false;
        if (state != STATE_IDLE)   return false;
        if (item == null || item.template == null) return false;

        state              = STATE_WAIT_ACK;
        pendingKind        = OP_SELL;
        pendingSlot        = slot;
        pendingTemplateId  = item.template.id;
        pendingIsLock      = item.isLock;
        pendingUpgrade     = item.upgrade;
        // Example: submitted at 10000 ms gives a deadline of 12000; tick at 12000 leaves it
        // pending, tick at 12001 expires it.
        pendingDeadlineMs  = System.currentTimeMillis() + TIMEOUT_MS;

        ItemRequests.saleItemSilent(Session_ME.getInstance(), slot, qty);
        return true;
    }

    /**
     * Same guards and record as submitSell; the drop request carries no quantity.
     */
    public synchronized boolean submitDrop(int slot, Item item) {
        if (!armed)                return false;
        if (state != STATE_IDLE)   return false;
        if (item == null || item.template == null) return false;

        state              = STATE_WAIT_ACK;
        pendingKind        = OP_DROP;
        pendingSlot        = slot;
        pendingTemplateId  = item.template.id;
        pendingIsLock      = item.isLock;
        pendingUpgrade     = item.upgrade;
        pendingDeadlineMs  = System.currentTimeMillis() + TIMEOUT_MS;

        ItemRequests.throwItem(Session_ME.getInstance(), slot);
        return true;
    }

    /**
     * Read-only check that the slot still holds the item of a pending sell; drops always give
     * false.
     */
    public synchronized boolean matchesPending(int slot, Item item) {
        if (state != STATE_WAIT_ACK) return false;
        if (pendingKind != OP_SELL)  return false;
        if (pendingSlot != slot)     return false;
        if (item == null || item.template == null) return false;
        if (item.template.id != pendingTemplateId) return false;
        if (item.isLock != pendingIsLock)         return false;
        if (item.upgrade != pendingUpgrade)       return false;
        return true;
    }

    public synchronized int evaluateAndConsumeAck(int kind, int slot, Item item) {

        // While a tombstone is set, the first ack on that slot is absorbed unless a new request on
        // that slot is pending, which takes the ack itself; kind and item are not compared.
        if (slot == tombstoneSlot && tombstoneSlot >= 0 && !(state == STATE_WAIT_ACK && pendingSlot == slot)) {
            tombstoneSlot       = -1;
            tombstoneTemplateId = -1;
            return ACK_DISPOSITION_ABSORB_LATE;
        }

        // With nothing pending, or a different kind or slot, the state is left alone.
        if (state != STATE_WAIT_ACK
            || pendingKind != kind
            || pendingSlot != slot) {
            return ACK_DISPOSITION_UNSOLICITED;
        }

        // A null item or template counts as a mismatch.
        boolean templateMatch = item != null
            && item.template != null
            && item.template.id == pendingTemplateId
            && item.isLock == pendingIsLock
            && item.upgrade == pendingUpgrade;

        if (templateMatch) {
            state              = STATE_IDLE;
            pendingKind        = OP_NONE;
            pendingSlot        = -1;
            pendingTemplateId  = -1;
            pendingIsLock      = false;
            pendingUpgrade     = 0;
            pendingDeadlineMs  = 0L;
            rejectStreak       = 0;
            return ACK_DISPOSITION_APPLY;
        }

        // A mismatch also returns to IDLE, not OPEN, and keeps rejectStreak; this method only
        // reports it.
        state              = STATE_IDLE;
        pendingKind        = OP_NONE;
        pendingSlot        = -1;
        pendingTemplateId  = -1;
        pendingIsLock      = false;
        pendingUpgrade     = 0;
        pendingDeadlineMs  = 0L;
        return ACK_DISPOSITION_MISMATCH_TRIP;
    }

    /**
     * Compares kind and slot only, never the item. Unlike evaluateAndConsumeAck, a matching
     * pending request is checked before the tombstone.
     */
    public synchronized void onAck(int kind, int slot) {
        if (state == STATE_WAIT_ACK && pendingKind == kind && pendingSlot == slot) {
            state              = STATE_IDLE;
            pendingKind        = OP_NONE;
            pendingSlot        = -1;
            pendingTemplateId  = -1;
            pendingIsLock      = false;
            pendingUpgrade     = 0;
            pendingDeadlineMs  = 0L;
            rejectStreak       = 0;
        } else if (slot == tombstoneSlot) {
            tombstoneSlot       = -1;
            tombstoneTemplateId = -1;
        }
    }

    /**
     * Trips whatever the current state is.
     */
    public synchronized void onAnomaly(int code, String detail) {
        tripBreaker("Phát hiện bất thường ô " + code + ": " + detail);
    }

    /**
     * A null reason is stored as an empty string. The streak grows even when nothing was pending.
     */
    public synchronized void onReject(String reason) {
        lastRejectMessage = reason != null ? reason : "";

        if (state == STATE_WAIT_ACK) {

            state              = STATE_IDLE;
            pendingKind        = OP_NONE;
            pendingSlot        = -1;
            pendingTemplateId  = -1;
            pendingIsLock      = false;
            pendingUpgrade     = 0;
            pendingDeadlineMs  = 0L;
        }
        rejectStreak++;
    }

    /**
     * Timeouts are detected only here, so a pending request expires no sooner than the next call
     * after its deadline.
     */
    public synchronized void tick() {
        if (state != STATE_WAIT_ACK)              return;
        if (System.currentTimeMillis() <= pendingDeadlineMs) return;

        timeoutCount++;

        // A newer timeout overwrites the tombstone, so only the most recent expired slot is
        // remembered.
        tombstoneSlot       = pendingSlot;
        tombstoneTemplateId = pendingTemplateId;

        state              = STATE_IDLE;
        pendingKind        = OP_NONE;
        pendingSlot        = -1;
        pendingTemplateId  = -1;
        pendingIsLock      = false;
        pendingUpgrade     = 0;
        pendingDeadlineMs  = 0L;
    }

    /**
     * Caller must hold the lock. Arming is switched off too, so submits stay refused until the
     * breaker is reset and the gate re-armed.
     */
    private void tripBreaker(String reason) {
        state              = STATE_OPEN;
        armed              = false;
        pendingKind        = OP_NONE;
        pendingSlot        = -1;
        pendingTemplateId  = -1;
        pendingIsLock      = false;
        pendingUpgrade     = 0;
        pendingDeadlineMs  = 0L;
        lastTripReason     = reason;
        notifyUser("[Bất Thường] " + reason);
    }

    /**
     * Leaves armed false, so setArmed(true) is needed before submits work again. timeoutCount,
     * lastTripReason and lastRejectMessage are kept.
     */
    public synchronized void resetBreaker() {
        state              = STATE_IDLE;
        armed              = false;
        rejectStreak       = 0;
        pendingKind        = OP_NONE;
        pendingSlot        = -1;
        pendingTemplateId  = -1;
        pendingIsLock      = false;
        pendingUpgrade     = 0;
        pendingDeadlineMs  = 0L;
        tombstoneSlot      = -1;
        tombstoneTemplateId = -1;

    }

    /**
     * If the chat popup throws anything, the message goes to standard output instead.
     */
    private void notifyUser(String message) {
        try {
            ChatActions.addChatPopup(message);
        } catch (Throwable t) {

            System.out.println("[MutationGate] " + message);
        }
    }
}
