/**
 * Runs an automatic disposal loop for the current character's bag, driven by repeated tick calls.
 * When enabled, it scans the bag every few seconds for items DisposalPolicy marks as sellable and
 * queues their slots. It submits one sell at a time through MutationGate. If a sell fails, it
 * tries a drop. If the drop is refused, the slot is remembered so later scans skip it. Each batch
 * holds automation lock 4 and arms the gate, releasing both when the queue is used up or the batch
 * is aborted.
 */
public final class DisposalCoordinator {
    /**
     * Base record name; AutoCharRecordName.forChar combines it with the character key, so each
     * character keeps its own on/off byte.
     */
    private static final String RECORD_ATFILT = "atfilt";

    private static DisposalCoordinator instance;

    private final AutoCharIdentity identity;
    private final AutoCharSettingsStore charStore;
    /**
     * Key whose setting is held in autoFilterEnabled; tick compares it with identity.key() to
     * detect a character switch.
     */
    private String loadedCharKey;

    /**
     * Stage flow: NONE, then SELL_WAIT after a sell is submitted, then NEED_DROP if that sell
     * failed, then DROP_WAIT once the drop is submitted, then back to NONE.
     */
    private static final int STAGE_NONE = 0;
    private static final int STAGE_SELL_WAIT = 1;
    private static final int STAGE_NEED_DROP = 2;
    private static final int STAGE_DROP_WAIT = 3;

    private int stage;
    /**
     * Captured when a sell is submitted, so a later drop can confirm the slot still holds the same
     * template.
     */
    private int stageSlot = -1;
    private int stageTemplateId = -1;
    private int stageQuantity;
    /**
     * Gate counters captured just before each submit; resolveStage treats any increase in either
     * as a failure of that request.
     */
    private int watchRejectStreakBefore;

    private int watchTimeoutCountBefore;

    private static final long PACE_MS = 400L;
    /**
     * Set after each resolved request; until then tick submits nothing new, spacing requests at
     * least 400 ms apart.
     */
    private long pacingDeadline;

    private static final int MAX_BATCH = 64;
    /**
     * Bag slot numbers for the current batch; currentIndex moves forward through them, and
     * cutQueue can lower queueCount to currentIndex to stop early.
     */
    private int[] queueSlots = new int[MAX_BATCH];
    private int queueCount;
    private int currentIndex;
    private boolean batchActive;

    /**
     * True when NSOT_MOB.activeAuto was set as the batch started; finalizeBatch then restarts
     * NSOT_MOB.mod_nst.
     */
    private boolean wasAutoTSActive;

    private static final long AUTO_CHECK_INTERVAL_MS = 3000L;
    /**
     * Time of the last bag scan; zeroing it makes the next eligible tick scan at once, because now
     * - 0 exceeds 3000.
     */
    private long lastAutoCheckTime;

    // Slots whose drop was refused, remembered together with the template id that was there.
    private static final int MAX_SKIP = 64;
    /**
     * Parallel arrays kept unordered; removals move the last entry into the freed index.
     */
    private int[] skipSlot = new int[MAX_SKIP];
    private int[] skipTemplateId = new int[MAX_SKIP];
    private int skipCount;

    private boolean autoFilterEnabled;

    private static final int SKIP_NONE = 0;
    private static final int SKIP_FILTER_EMPTY = 1;
    private static final int SKIP_NOTHING_MATCHED = 2;
    /**
     * Last empty-scan reason logged, so repeated empty scans trace only when the reason changes.
     */
    private int lastSkipReason;

    private DisposalCoordinator() {
        // Uses the live character identity and RMS-backed storage; getInstance builds the shared
        // instance with this.
        this(new LiveAutoCharIdentity(), new RmsAutoCharSettingsStore());
    }

    /**
     * Stage, queue and skip list start empty, and autoFilterEnabled stays false until the first
     * ensureAutoFilterLoaded call reads the stored byte.
     */
    public DisposalCoordinator(AutoCharIdentity identity, AutoCharSettingsStore charStore) {
        this.identity = identity;
        this.charStore = charStore;
    }

    public static synchronized DisposalCoordinator getInstance() {
        if (instance == null) {
            instance = new DisposalCoordinator();
        }
        return instance;
    }

    /**
     * Replaces the shared instance; passing null makes the next getInstance build a new default
     * one.
     */
    public static synchronized void setInstanceForTest(DisposalCoordinator coordinator) {
        instance = coordinator;
    }

    public boolean isAutoFilterEnabled() {
        // Loads the current character's stored flag first, so the result follows character
        // switches.
        ensureAutoFilterLoaded();
        return autoFilterEnabled;
    }

    /**
     * Saves the flag even when unchanged. Unlike toggleAutoFilter, it shows no popup and does not
     * reset the gate breaker.
     */
    public void setAutoFilterEnabled(boolean enabled) {
        ensureAutoFilterLoaded();
        autoFilterEnabled = enabled;
        if (!enabled) {
            cutQueue();
        }
        saveAutoFilterRMS();
    }

    /**
     * Stops further submits without aborting a request already waiting. Setting queueCount to
     * currentIndex lets the next tick finalize the batch. A pending drop is dropped, but SELL_WAIT
     * and DROP_WAIT still resolve normally.
     */
    private void cutQueue() {
        queueCount = currentIndex;
        if (stage == STAGE_NEED_DROP) {
            stage = STAGE_NONE;
        }
    }

    public void toggleAutoFilter() {
        ensureAutoFilterLoaded();
        autoFilterEnabled = !autoFilterEnabled;
        saveAutoFilterRMS();
        if (autoFilterEnabled) {
            // Turning on clears the gate breaker and lastAutoCheckTime, so the first scan runs on
            // the next eligible tick instead of after the 3 s interval.
            MutationGate.getInstance().resetBreaker();
            lastAutoCheckTime = 0L;
            lastSkipReason = SKIP_NONE;
            SessionTrace.record("AUTO FILTER ON");
            showPopup("[L\u1ecdc \u0110\u1ed3] \u0110\u00e3 B\u1eacT T\u1ef1 \u0111\u1ed9ng l\u1ecdc \u0111\u1ed3.");
        } else {
            // Must be computed before cutQueue, which makes currentIndex equal queueCount and
            // clears NEED_DROP.
            boolean cancelledQueue = (currentIndex < queueCount) || stage == STAGE_NEED_DROP;
            cutQueue();
            SessionTrace.record(new StringBuffer().append("AUTO FILTER OFF").append(cancelledQueue ? " huy hang doi" : "").toString());
            if (cancelledQueue) {
                showPopup("[L\u1ecdc \u0110\u1ed3] \u0110\u00e3 T\u1eaeT T\u1ef1 \u0111\u1ed9ng l\u1ecdc \u0111\u1ed3 (\u0111\u00e3 d\u1eebng h\u00e0ng \u0111\u1ee3i).");
            } else {
                showPopup("[L\u1ecdc \u0110\u1ed3] \u0110\u00e3 T\u1eaeT T\u1ef1 \u0111\u1ed9ng l\u1ecdc \u0111\u1ed3.");
            }
        }
    }

    /**
     * Full reset used on a character switch. Unlike hardReset, it always disarms the gate,
     * releases lock 4 and clears the skip list, because slot numbers from the old bag mean nothing
     * for the new one.
     */
    public void cancelAndReset() {
        stage = STAGE_NONE;
        stageSlot = -1;
        queueCount = 0;
        currentIndex = 0;
        wasAutoTSActive = false;
        batchActive = false;
        skipCount = 0;
        MutationGate.getInstance().setArmed(false);
        AutomationManager.getInstance().release(4);
    }

    private void ensureAutoFilterLoaded() {
        String currentKey = identity.key();
        // Cache hit only for a non-null key; a null key falls through and forces the flag off each
        // call.
        if (currentKey != null && currentKey.equals(loadedCharKey)) return;
        loadedCharKey = currentKey;
        autoFilterEnabled = false;
        if (currentKey == null) return;
        try {
            byte[] data = charStore.read(AutoCharRecordName.forChar(RECORD_ATFILT, currentKey));
            if (data != null && data.length > 0) {
                // Only the first byte matters: 1 means on, anything else or a failed read leaves
                // it off.
                autoFilterEnabled = (data[0] == (byte) 1);
            }
        } catch (Throwable ignored) {
        }
    }

    private void saveAutoFilterRMS() {
        String key = identity.key();
        // With no character key the setting is kept in memory only.
        if (key == null) return;
        try {
            charStore.write(AutoCharRecordName.forChar(RECORD_ATFILT, key),
                    new byte[]{(byte) (autoFilterEnabled ? 1 : 0)});
        } catch (Throwable ignored) {
        }
    }

    public void tick() {
        String currentKey = identity.key();
        // Null-aware key comparison, e.g. loaded "A" and current null triggers a reset. It repeats
        // on every tick until isAutoFilterEnabled reloads loadedCharKey.
        if (currentKey == null ? loadedCharKey != null : !currentKey.equals(loadedCharKey)) {
            cancelAndReset();
        }

        MutationGate gate = MutationGate.getInstance();
        gate.tick();
        long now = System.currentTimeMillis();

        Char me = Char.getMyChar();
        // Without a character or bag nothing can be checked, so any batch is dropped and its locks
        // released.
        if (me == null || me.inv.arrItemBag == null) {
            hardReset();
            return;
        }

        // State 2 is the gate's open state.
        if (batchActive && gate.getState() == 2) {
            SessionTrace.record("AUTO FILTER STOPPED gate=OPEN");
            // batchActive is true here, so hardReset also disarms the gate and releases lock 4.
            hardReset();
            return;
        }

        if (stage == STAGE_SELL_WAIT || stage == STAGE_DROP_WAIT) {
            // A locked gate means the request is still outstanding; resolving now would read
            // counters before the reply arrives.
            if (gate.isLocked()) return;
            resolveStage(gate, now);
            return;
        }

        if (currentIndex >= queueCount && batchActive) {
            // Runs before the enabled check, so a batch cut short by disabling still releases the
            // gate and lock 4.
            finalizeBatch();
        }

        if (!isAutoFilterEnabled()) return;

        if (now < pacingDeadline) return;

        // A pending drop for the current slot takes priority over moving on to the next sell.
        if (stage == STAGE_NEED_DROP) {
            trySubmitDrop(me.inv.arrItemBag, gate, now);
            return;
        }

        if (currentIndex >= queueCount) {
            // Scans at most once per 3 s while idle; an empty scan leaves batchActive false and
            // acquires nothing.
            if (now - lastAutoCheckTime < AUTO_CHECK_INTERVAL_MS) return;
            lastAutoCheckTime = now;

            buildQueue(me.inv.arrItemBag);
            currentIndex = 0;
            if (queueCount == 0) return;
            batchActive = true;
            wasAutoTSActive = (NSOT_MOB.activeAuto != null);
            // The lock and armed gate are taken only once a scan found work, and are held until
            // finalizeBatch or a reset.
            AutomationManager.getInstance().acquire(4);
            gate.setArmed(true);
        }

        // currentIndex < queueCount holds here, either from the fresh queue or because the queue
        // was not yet used up.
        trySubmitSell(me.inv.arrItemBag, gate, now);
    }

    /**
     * Walks slots in order and keeps at most 64. Slots remembered as refused with the same
     * template are left out, so a full skip list can make the queue empty even when sellable items
     * remain.
     */
    private void buildQueue(Item[] bag) {
        queueCount = 0;
        for (int slot = 0; slot < bag.length; slot++) {
            if (queueCount >= queueSlots.length) break;
            Item item = bag[slot];
            if (item == null || item.template == null) continue;
            if (!DisposalPolicy.isActionableSell(DisposalPolicy.classify(item))) continue;
            if (isSkipped(slot, item.template.id)) continue;
            queueSlots[queueCount++] = slot;
        }
        if (queueCount > 0) {
            lastSkipReason = SKIP_NONE;
            SessionTrace.record(new StringBuffer().append("AUTO FILTER BATCH count=").append(queueCount).toString());
        } else {
            // An empty result is blamed on an empty filter if CustomFilterStore has no entries,
            // otherwise on no match. Two empty scans in a row with the same reason log once.
            int reason = CustomFilterStore.getCount() == 0 ? SKIP_FILTER_EMPTY : SKIP_NOTHING_MATCHED;
            if (reason != lastSkipReason) {
                lastSkipReason = reason;
                if (reason == SKIP_FILTER_EMPTY) {
                    SessionTrace.record("AUTO FILTER SKIP chua co mon nao trong bo loc");
                } else {
                    SessionTrace.record("AUTO FILTER SKIP tui khong co mon khop bo loc");
                }
            }
        }
    }

    private void trySubmitSell(Item[] bag, MutationGate gate, long now) {
        int slot = queueSlots[currentIndex];
        // The bag may have changed since the scan, so the live item is checked again. A slot that
        // emptied or no longer qualifies is skipped without any request.
        Item liveItem = slot >= 0 && slot < bag.length ? bag[slot] : null;
        if (liveItem == null || liveItem.template == null
                || !DisposalPolicy.isActionableSell(DisposalPolicy.classify(liveItem))) {
            currentIndex++;
            return;
        }

        stageSlot = slot;
        stageTemplateId = liveItem.template.id;
        // A quantity of 0 or less is sent as 1.
        stageQuantity = (liveItem.quantity > 0) ? liveItem.quantity : 1;
        watchRejectStreakBefore = gate.getRejectStreak();
        watchTimeoutCountBefore = gate.getTimeoutCount();

        if (gate.submitSell(slot, liveItem, stageQuantity)) {
            stage = STAGE_SELL_WAIT;
        } else {
            // A refused submit, e.g. a busy gate, skips this slot for the batch and does not mark
            // it as refused.
            currentIndex++;
        }
    }

    private void trySubmitDrop(Item[] bag, MutationGate gate, long now) {
        Item liveItem = stageSlot >= 0 && stageSlot < bag.length ? bag[stageSlot] : null;
        // The drop goes ahead only if the slot still holds the template captured at sell time and
        // is not locked; otherwise the slot is given up.
        if (liveItem == null || liveItem.template == null
                || liveItem.template.id != stageTemplateId || liveItem.isLock) {
            stage = STAGE_NONE;
            currentIndex++;
            return;
        }

        watchRejectStreakBefore = gate.getRejectStreak();
        watchTimeoutCountBefore = gate.getTimeoutCount();

        if (gate.submitDrop(stageSlot, liveItem)) {
            stage = STAGE_DROP_WAIT;
        } else {
            stage = STAGE_NONE;
            currentIndex++;
        }
    }

    /**
     * Decides success by comparing gate counters with the captured ones. A failed sell with the
     * filter still on moves to NEED_DROP without advancing currentIndex, so the same slot gets a
     * drop. A refused drop is recorded in the skip list. Every outcome sets the pacing deadline.
     */
    private void resolveStage(MutationGate gate, long now) {
        boolean rejected = gate.getRejectStreak() > watchRejectStreakBefore;
        boolean timedOut = gate.getTimeoutCount() > watchTimeoutCountBefore;
        boolean failed = rejected || timedOut;

        if (stage == STAGE_SELL_WAIT) {
            if (!failed) {
                SessionTrace.record(new StringBuffer().append("AUTO FILTER SELL id=")
                        .append(stageTemplateId).append(" n=").append(stageQuantity).toString());
                // Success clears any skip entry, since the slot may later hold a different item.
                clearSkip(stageSlot);
                stage = STAGE_NONE;
                currentIndex++;
            } else if (isAutoFilterEnabled()) {
                stage = STAGE_NEED_DROP;
            } else {
                stage = STAGE_NONE;
                currentIndex++;
            }
        } else {
            if (!failed) {
                SessionTrace.record(new StringBuffer().append("AUTO FILTER DROP id=")
                        .append(stageTemplateId).toString());
                clearSkip(stageSlot);
            } else {
                recordSkip(stageSlot, stageTemplateId);
                // A reject takes precedence over a timeout when both counters rose.
                String reason = rejected ? gate.getLastRejectMessage() : "timeout";
                SessionTrace.record(new StringBuffer().append("AUTO FILTER REFUSED id=")
                        .append(stageTemplateId).append(" reason=").append(reason).toString());
            }
            stage = STAGE_NONE;
            currentIndex++;
        }
        pacingDeadline = now + PACE_MS;
    }

    /**
     * Ends a batch: releases gate and lock 4, restarts the earlier automation if it was running,
     * and zeroes lastAutoCheckTime so the bag is scanned again right away.
     */
    private void finalizeBatch() {
        MutationGate.getInstance().setArmed(false);
        AutomationManager.getInstance().release(4);
        if (wasAutoTSActive) {
            try {
                if (NSOT_MOB.mod_nst != null) {
                    // Restart errors are swallowed so the batch still finalizes.
                    NSOT_MOB.mod_nst.restart(-1, TileMap.mapID);
                }
            } catch (Throwable ignored) {
            }
            wasAutoTSActive = false;
        }
        batchActive = false;
        lastAutoCheckTime = 0L;
    }

    /**
     * Lighter than cancelAndReset: the skip list and stage capture fields are kept, and locks are
     * released only if a batch held them.
     */
    private void hardReset() {
        stage = STAGE_NONE;
        queueCount = 0;
        currentIndex = 0;
        if (batchActive) {
            MutationGate.getInstance().setArmed(false);
            AutomationManager.getInstance().release(4);
            wasAutoTSActive = false;
            batchActive = false;
        }
    }

    // A skip entry whose slot now holds a different template is stale and gets removed.
    private boolean isSkipped(int slot, int expectedTemplateId) {
        // Example: entries at indexes 0 to 2, with index 0 matching the slot but holding another
        // template; index 2 moves into 0, skipCount becomes 2, and the slot is not skipped.
        for (int i = 0; i < skipCount; i++) {
            if (skipSlot[i] != slot) continue;
            if (skipTemplateId[i] == expectedTemplateId) return true;
            skipSlot[i] = skipSlot[skipCount - 1];
            skipTemplateId[i] = skipTemplateId[skipCount - 1];
            skipCount--;
            return false;
        }
        return false;
    }

    /**
     * Updates the template for a slot already listed, otherwise appends. Once 64 entries are held,
     * new slots are not recorded.
     */
    private void recordSkip(int slot, int expectedTemplateId) {
        for (int i = 0; i < skipCount; i++) {
            if (skipSlot[i] == slot) {
                skipTemplateId[i] = expectedTemplateId;
                return;
            }
        }
        if (skipCount < MAX_SKIP) {
            skipSlot[skipCount] = slot;
            skipTemplateId[skipCount] = expectedTemplateId;
            skipCount++;
        }
    }

    /**
     * Removes at most one entry, which is enough because recordSkip keeps one entry per slot.
     */
    private void clearSkip(int slot) {
        for (int i = 0; i < skipCount; i++) {
            if (skipSlot[i] == slot) {
                skipSlot[i] = skipSlot[skipCount - 1];
                skipTemplateId[i] = skipTemplateId[skipCount - 1];
                skipCount--;
                return;
            }
        }
    }

    private void showPopup(String message) {
        // Popup errors are swallowed so a failed chat call cannot break the filter's control flow.
        try {
            ChatActions.addChatPopup(message);
        } catch (Throwable ignored) {
        }
    }
}
