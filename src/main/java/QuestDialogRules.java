/**
 * Dialog profile of the NV 1-20 run (src-snapshot-2): which menu a task NPC is expected to show,
 * which caption must be chosen and where it stands. The server puts its own task captions in
 * front of the template rows, so the task caption is entry 0 of the shown list.
 */
public final class QuestDialogRules {

    /** Kinds: 0 unsupported, 1 root (claim a task), 2 delivery (turn in), 3 confirmation. */
    public static final int KIND_NONE = 0;
    public static final int KIND_ROOT = 1;
    public static final int KIND_DELIVERY = 2;
    public static final int KIND_CONFIRM = 3;

    public static final String CAPTION_CLAIM = "Nhận nhiệm vụ";
    public static final String CAPTION_DELIVER = "Trả nhiệm vụ";

    /** The main quest the run handles: tasks 0 to 11. */
    private static final int LAST_TASK = 11;

    private QuestDialogRules() {
    }

    /**
     * No task shown yet means the NPC hands the task out (root); the last step of a shown task is
     * the turn-in (delivery). Any other step has no dialog.
     */
    public static int expectedKind(int taskId, int taskIndex, int subNameCount, int npcId) {
        // Tasks outside 0-11, or a negative NPC id, get no dialog.
        if (taskId < 0 || taskId > LAST_TASK || npcId < 0) {
            return KIND_NONE;
        }
        // A negative index means no task is shown.
        if (taskIndex < 0) {
            return KIND_ROOT;
        }
        // For example, with 4 step names only index 3 is the turn-in.
        if (subNameCount > 0 && taskIndex == subNameCount - 1) {
            return KIND_DELIVERY;
        }
        return KIND_NONE;
    }

    /**
     * Caption to pick for a kind. A confirmation repeats the caption of the dialog it confirms
     * (claim while no task is shown, else turn-in). The title is the task title, unused by the
     * captions of this profile. Null = unsupported.
     */
    public static String expectedCaption(int kind, int taskId, int taskIndex, int subNameCount,
            int npcId, String title) {
        if (kind == KIND_CONFIRM) {
            // A confirmation takes the kind of the dialog it follows. It is never checked against
            // the kind passed in.
            kind = taskIndex < 0 ? KIND_ROOT : expectedKind(taskId, taskIndex, subNameCount, npcId);
        } else if (kind != expectedKind(taskId, taskIndex, subNameCount, npcId)) {
            // Any other kind must be the one the task state expects, else there is no caption.
            return null;
        }
        if (kind == KIND_ROOT) {
            return CAPTION_CLAIM;
        }
        if (kind == KIND_DELIVERY) {
            return CAPTION_DELIVER;
        }
        return null;
    }

    /**
     * Index of the caption in the shown list, -1 unsupported. The server adds the task caption as
     * its only caption in front of the NPC's template rows, and no template row's first entry is a
     * task caption, so it stands at entry 0. A list in another order fails AutoTaskMain's match
     * and pauses the run with the caption found there.
     */
    public static int expectedIndex(int kind, int taskId, int taskIndex, int subNameCount, int npcId) {
        // Every supported caption is expected at entry 0.
        return expectedCaption(kind, taskId, taskIndex, subNameCount, npcId, null) == null ? -1 : 0;
    }

    /**
     * Lower case, trimmed, inner whitespace runs folded to one space. Null gives null.
     */
    public static String normalize(String s) {
        if (s == null) {
            return null;
        }
        String lower = s.trim().toLowerCase();
        StringBuffer out = new StringBuffer(lower.length());
        boolean space = false;
        for (int i = 0; i < lower.length(); i++) {
            char ch = lower.charAt(i);
            // Tab, newline, carriage return and no-break space all count as spaces.
            if (ch == ' ' || ch == '\t' || ch == '\n' || ch == '\r' || ch == '\u00a0') {
                space = true;
                continue;
            }
            // A space is written only before a following character, so a trailing run of spaces is
            // dropped.
            if (space) {
                out.append(' ');
                space = false;
            }
            out.append(ch);
        }
        return out.toString();
    }

    /**
     * Index of the one entry equal to the normalized target; -1 when none, -2 when several. A
     * null or empty target matches nothing.
     */
    public static int matchUniqueNormalized(String[] normalized, int count, String rawTarget) {
        String target = normalize(rawTarget);
        if (target == null || target.length() == 0 || normalized == null) {
            return -1;
        }
        int found = -1;
        // count is capped at the array length.
        int n = count < normalized.length ? count : normalized.length;
        for (int i = 0; i < n; i++) {
            if (target.equals(normalized[i])) {
                // A second match returns -2 at once, so an ambiguous list is never matched.
                if (found >= 0) {
                    return -2;
                }
                found = i;
            }
        }
        return found;
    }

    /**
     * No task is valid. A shown task needs its step names and a step index inside them.
     */
    public static boolean isTaskMetadataValid(boolean present, int index, int subNameCount,
            boolean subNamesNonNull) {
        if (!present) {
            // Having no task shown passes.
            return true;
        }
        return subNamesNonNull && subNameCount > 0 && index >= 0 && index < subNameCount;
    }
}
