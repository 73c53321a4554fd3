/**
 * Spends a character's potential points across four stats one stat at a time, treating a change in
 * pPoint as confirmation of each send. When no plan is active and points remain, tick builds a
 * four-way split from the saved preset and the class's primary stat, then sends the first nonzero
 * share. If pPoint changes, the next share is sent; if not, the share is resent every 2 s and
 * dropped after three resends. A null character, task id 0 or no points clears the plan.
 */
public final class QuestPotentialAllocator {
    private static final long RETRY_MS = 2_000L;
    private static final int MAX_RETRIES = 3;

    private final int[] plan = new int[4];
    /**
     * A value of 4 marks the plan empty; 0 to 3 are the stat slots passed to upPotential.
     */
    private int sendIndex = 4;
    private boolean waitingAck;
    private int lastKnownP = -1;
    private long waitSince;
    private int retries;

    public void tick(long now, Char c, int taskId, int classId) {
        if (c == null || taskId == 0) {
            resetPlan();
            return;
        }
        int p = c.pPoint;
        if (waitingAck) {
            // Any change in pPoint counts as acknowledgement, whatever the amount.
            if (p != lastKnownP) {
                waitingAck = false;
                retries = 0;
                plan[sendIndex] = 0;
                advancePastZero();
            } else {
                if (now - waitSince < RETRY_MS) {
                    return;
                }
                // Example: a send at t=0 with pPoint unchanged is resent at 2000, 4000 and 6000,
                // because each resend resets waitSince, and the share is dropped at 8000.
                if (retries < MAX_RETRIES) {
                    ++retries;
                    send(c, now);
                    return;
                }
                plan[sendIndex] = 0;
                waitingAck = false;
                retries = 0;
                advancePastZero();
            }
        }
        // Once no points remain, unsent shares are discarded with the plan.
        if (p <= 0) {
            resetPlan();
            return;
        }
        if (isPlanEmpty()) {
            PotentialAllocationSettings settings =
                    PotentialAllocationSettings.loadForCurrentCharacter();
            int primary = PotentialAllocationPolicy.primaryStat(classId);
            int[] alloc = PotentialAllocationPolicy.allocate(p,
                    PotentialAllocationPolicy.percentsForPreset(settings.preset,
                            primary, settings.customPercent));
            System.arraycopy(alloc, 0, plan, 0, 4);
            sendIndex = 0;
            SessionTrace.record("NV POTENTIAL alloc="
                    + plan[0] + "/" + plan[1] + "/" + plan[2] + "/" + plan[3]
                    + " points=" + p);
            advancePastZero();
        }
        // After an acknowledgement, the next share goes out in the same tick.
        if (!isPlanEmpty()) {
            send(c, now);
        }
    }

    private void send(Char c, long now) {
        lastKnownP = c.pPoint;
        CombatRequests.upPotential(Session_ME.getInstance(), sendIndex, plan[sendIndex]);
        waitingAck = true;
        waitSince = now;
    }

    private void advancePastZero() {
        while (sendIndex < 4 && plan[sendIndex] <= 0) {
            ++sendIndex;
        }
    }

    private boolean isPlanEmpty() {
        if (sendIndex >= 4) {
            return true;
        }
        return false;
    }

    private void resetPlan() {
        for (int i = 0; i < 4; ++i) plan[i] = 0;
        sendIndex = 4;
        waitingAck = false;
        retries = 0;
        lastKnownP = -1;
    }

    public void resetRun() {
        resetPlan();
    }
}
