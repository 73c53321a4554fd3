/**
 * Equipment step of the NV 1-20 run, driven by an item row of TaskTransitionTable: put on or
 * take off the weapon. tick results: 0 running, 1 done (the body slot is as the row wants),
 * 2 the task moved on, 3 blocked (pause), 4 unsupported or timed out (pause).
 */
public final class QuestItemStep {

    /**
     * tick returns RUNNING, DONE, TASK_CHANGED or BLOCKED; enter returns RUNNING or UNSUPPORTED.
     */
    public static final int RUNNING = 0;
    public static final int DONE = 1;
    public static final int TASK_CHANGED = 2;
    public static final int BLOCKED = 3;
    public static final int UNSUPPORTED = 4;

    /**
     * The deadline runs from enter and is not extended by sends; sends are 2 s apart and at most
     * 3, after which tick stays RUNNING until pauseIfExpired fires.
     */
    private static final long STEP_HARD_MS = 20000L;
    private static final long RESEND_MS = 2000L;
    private static final int MAX_SENDS = 3;

    private boolean running;
    private int keyTaskId = -1;
    private int keyTaskIndex = -1;
    private int row = -1;
    private int action;
    private int slot;
    /** A credited row waits for the task to move after the act. */
    private boolean credited;
    /**
     * Set only when an equip request is sent; a credited equip uses it to tell that its act has
     * happened.
     */
    private boolean actSent;
    private int sends;
    private long nextSendAt;
    private long deadline;
    private String reason;

    /**
     * A negative action or body slot means the row has no enabled profile; upgrade rows are also
     * refused.
     */
    public int enter(long now, int taskId, int taskIndex, int itemRow) {
        leave();
        keyTaskId = taskId;
        keyTaskIndex = taskIndex;
        row = itemRow;
        action = TaskTransitionTable.itemAction(itemRow);
        slot = TaskTransitionTable.itemBodySlot(itemRow);
        if (action < 0 || slot < 0) {
            reason = "Tạm dừng: bước trang bị không có hồ sơ đã bật (NV " + taskId + ", bước "
                    + taskIndex + ", " + TaskTransitionTable.ITEM_PROFILE_VERSION + ").";
            return UNSUPPORTED;
        }
        if (action == TaskTransitionTable.ITEM_UPGRADE) {
            reason = "Tạm dừng: chưa hỗ trợ nâng cấp trang bị (NV " + taskId + ", bước "
                    + taskIndex + ").";
            return UNSUPPORTED;
        }
        credited = TaskTransitionTable.isItemStepCredited(itemRow);
        running = true;
        actSent = false;
        sends = 0;
        // nextSendAt equal to now lets the first tick send at once.
        nextSendAt = now;
        deadline = now + STEP_HARD_MS;
        reason = null;
        return RUNNING;
    }

    public int tick(long now, Char c, Task task, int taskId, int taskIndex) {
        if (!running || c == null) {
            return TASK_CHANGED;
        }
        // Only a credited row ends on a task change, reported as TASK_CHANGED; an uncredited row
        // ignores the ids and ends DONE once the slot matches.
        if (credited && (taskId != keyTaskId || taskIndex != keyTaskIndex)) {
            return TASK_CHANGED;
        }
        Item worn = c.arrItemBody[slot];
        boolean wantWorn = action == TaskTransitionTable.ITEM_EQUIP;
        // Trace of a credited equip with the weapon worn: no act yet, so it is taken off; next
        // tick the slot is empty and the equip is sent, setting actSent; afterwards it waits for
        // the task to move.
        if (wantWorn == (worn != null)) {
            // A credited equip already worn before the act is taken off once so the server
            // sees the act; afterwards it waits for the task to move.
            if (credited && wantWorn && !actSent) {
                return send(now, c, false);
            }
            if (!credited) {
                return DONE;
            }
            return RUNNING;
        }
        // The slot differs from what the row wants, so the matching act is requested.
        return send(now, c, wantWorn);
    }

    /**
     * The send budget is shared by removals and equips, so the credited take-off and put-on round
     * trip uses two of the three.
     */
    private int send(long now, Char c, boolean equip) {
        if (now < nextSendAt) {
            return RUNNING;
        }
        if (sends >= MAX_SENDS) {
            return RUNNING;
        }
        if (equip) {
            // A character without a class passes 0, so no class word is preferred.
            int idx = weaponInBag(c.inv == null ? null : c.inv.arrItemBag, c.clevel,
                    c.nClass == null ? 0 : c.nClass.classId);
            if (idx < 0) {
                reason = "Tạm dừng: không có vũ khí dùng được trong hành trang (NV " + keyTaskId
                        + ", bước " + keyTaskIndex + ").";
                return BLOCKED;
            }
            ItemRequests.useItem(Session_ME.getInstance(), idx);
            actSent = true;
        } else {
            // Taking the weapon off needs a free bag slot to receive it.
            if (Char.freeSlots() <= 0) {
                reason = "Tạm dừng: hành trang đầy, không tháo được vũ khí (NV " + keyTaskId
                        + ", bước " + keyTaskIndex + ").";
                return BLOCKED;
            }
            ItemRequests.itemBodyToBag(Session_ME.getInstance(), slot);
        }
        sends++;
        nextSendAt = now + RESEND_MS;
        return RUNNING;
    }

    /**
     * Bag index (indexUI) of the weapon to wear: one of the class (its name starts with the
     * class's weapon word) first, else the highest level the character can use; -1 none.
     */
    static int weaponInBag(Item[] bag, int level, int classId) {
        // Score is the template level plus 1000 for the class word. Example: class 2 gives word
        // "Tiêu"; a level 10 weapon whose name starts with it scores 1010 and beats a level 20
        // other weapon at 20. Ties keep the earlier item, and weapons above the character's level
        // are skipped.
        if (bag == null) {
            return -1;
        }
        String word = null;
        if (QuestClassChoice.row(classId) != -1) {
            String caption = QuestClassChoice.childCaption(classId);
            // The word is the caption after its first space.
            word = caption.substring(caption.indexOf(' ') + 1);
        }
        int best = -1;
        int bestScore = -1;
        for (int i = 0; i < bag.length; i++) {
            Item it = bag[i];
            if (it == null || !it.isTypeWeapon() || it.template.level > level) {
                continue;
            }
            int score = it.template.level;
            if (word != null && it.template.name != null && it.template.name.startsWith(word)) {
                score += 1000;
            }
            if (score > bestScore) {
                bestScore = score;
                // The index returned is the item's indexUI, not its position in the array.
                best = it.indexUI;
            }
        }
        return best;
    }

    public boolean isRunning() {
        return running;
    }

    public void leave() {
        // Keeps reason and row, so reasonText still describes the last run.
        running = false;
    }

    /** Nothing carries over between runs but the last reason, which a new enter replaces. */
    public void resetRun() {
        leave();
        reason = null;
        row = -1;
    }

    public String pauseIfExpired(long now) {
        // Null once the step has left, so an expired deadline of a finished step reports nothing.
        if (!running || now < deadline) {
            return null;
        }
        reason = "Tạm dừng: bước trang bị chưa xong sau " + (STEP_HARD_MS / 1000L)
                + " giây (NV " + keyTaskId + ", bước " + keyTaskIndex + ", "
                + actionName(TaskTransitionTable.itemAction(row)) + ", "
                + TaskTransitionTable.ITEM_PROFILE_VERSION + ").";
        return reason;
    }

    public String reasonText() {
        return reason != null ? reason
                : "Tạm dừng: bước trang bị dừng (NV " + keyTaskId + ", bước " + keyTaskIndex + ").";
    }

    /**
     * Any other action value, including -1 from an unknown row, reads as "không rõ".
     */
    private static String actionName(int action) {
        if (action == TaskTransitionTable.ITEM_EQUIP) return "mặc vũ khí";
        if (action == TaskTransitionTable.ITEM_UNEQUIP) return "tháo vũ khí";
        if (action == TaskTransitionTable.ITEM_UPGRADE) return "nâng cấp";
        return "không rõ";
    }

    public static String enteredText(int taskId, int taskIndex, int itemRow) {
        return "[NV 1-20] Bắt đầu thao tác trang bị (NV " + taskId + ", bước " + taskIndex + ", "
                + actionName(TaskTransitionTable.itemAction(itemRow)) + ").";
    }

    public static String failedText(int taskId, int taskIndex) {
        return "Tạm dừng: lỗi khi thao tác trang bị nhiệm vụ (NV " + taskId + ", bước "
                + taskIndex + ").";
    }

    public static String finishedText(int taskId, int taskIndex) {
        return "[NV 1-20] Xong thao tác trang bị, đọc lại trạng thái nhiệm vụ (NV " + taskId
                + ", bước " + taskIndex + ").";
    }
}
