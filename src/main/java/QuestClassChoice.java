/**
 * Class picker of the NV 1-20 run and the school enrollment rules (task 9). Classes 1-6 come in
 * pairs per school: 1/2 at headmaster 9 (map 1), 3/4 at 10 (map 72), 5/6 at 11 (map 27). The
 * school menu row "Nhập học" holds the school's two classes as sub-entries.
 */
public final class QuestClassChoice {

    /**
     * Each caption's index is classId - 1. The order must keep class ids 1-6 and each school's
     * pair with the odd id first.
     */
    private static final String[] CLASS_CAPTIONS = {
            "Ninja Kiếm", "Ninja Tiêu", "Ninja Kunai", "Ninja Cung", "Ninja Đao", "Ninja Quạt"
    };
    /** Template row of "Nhập học" in a headmaster's menu. */
    private static final int ENROLL_ROW = 0;
    private static final String ENROLL_CAPTION = "Nhập học";
    private static final int ENROLL_TASK = 9;
    /** The weapon's body slot. */
    private static final int WEAPON_SLOT = 1;

    /** Menu entries hand the chosen class to the allocation panel. */
    private static final IActionListener PICK = new IActionListener() {
        public void perform(int idAction, Object param) {
            int classId = ((Integer) param).intValue();
            // A param that is no class is ignored.
            if (row(classId) != -1) {
                PotentialAllocationPanel.openFor(classId);
            }
        }
    };

    private QuestClassChoice() {
    }

    /**
     * Opens the class menu. A character that already has a class is offered only that class.
     */
    public static void openMenu() {
        Char mc = Char.peekMyChar();
        // A missing character or class counts as 0, so all six classes are offered.
        int current = mc == null || mc.nClass == null ? 0 : mc.nClass.classId;
        GameCanvas.menu.startAt(menuFor(current));
    }

    /** Menu entries for a character of the given class (0 = none yet: all six classes). */
    static MyVector menuFor(int currentClassId) {
        MyVector cmds = new MyVector();
        for (int classId = 1; classId <= CLASS_CAPTIONS.length; classId++) {
            if (currentClassId != 0 && classId != currentClassId) {
                continue;
            }
            // PICK reads the class id back from this Integer.
            cmds.addElement(new Command1(childCaption(classId), PICK, 1100101,
                    new Integer(classId)));
        }
        return cmds;
    }

    /** Picker row of a class, -1 when the id is no class. */
    public static int row(int classId) {
        // For example, class 4 gives row 3, and 0 or 7 give -1.
        return classId >= 1 && classId <= CLASS_CAPTIONS.length ? classId - 1 : -1;
    }

    public static String childCaption(int classId) {
        int r = row(classId);
        return r < 0 ? "chưa chọn" : CLASS_CAPTIONS[r];
    }

    /** Headmaster of the class's school (TaskTransitionTable's table), -1 for no class. */
    public static int schoolNpc(int classId) {
        return row(classId) < 0 ? -1 : TaskTransitionTable.resolveHieuTruong(classId);
    }

    /** Menu index of "Nhập học", -1 for no class. */
    public static int parentIndex(int classId) {
        return row(classId) < 0 ? -1 : ENROLL_ROW;
    }

    /** Sub-entry of the class under "Nhập học": 0 for the first class of the school, 1 for the second. */
    public static int childIndex(int classId) {
        // For example, class 3 gives 0 and class 4 gives 1. This relies on the odd id coming first
        // in each school's pair.
        return row(classId) < 0 ? -1 : (classId - 1) % 2;
    }

    /** Task 9 without a class, at the chosen school's headmaster. */
    public static boolean isEnrollmentStep(int taskId, int classId, int npcTemplateId,
            int chosenClassId) {
        // classId 0 means the character has no class yet.
        return taskId == ENROLL_TASK && classId == 0 && row(chosenClassId) != -1
                && npcTemplateId == schoolNpc(chosenClassId);
    }

    public static boolean isEnrolled(int classId, int chosenClassId) {
        return row(chosenClassId) != -1 && classId == chosenClassId;
    }

    public static boolean isWeaponWorn(Char c) {
        // The length check covers a body array too short to hold the weapon slot.
        return c != null && c.arrItemBody != null && c.arrItemBody.length > WEAPON_SLOT
                && c.arrItemBody[WEAPON_SLOT] != null;
    }

    /** Null when the character may enroll now, else the pause text. */
    public static String enrollPreconditionText(Char c, int freeBagSlots) {
        if (c == null) {
            return "Tạm dừng: không còn dữ liệu nhân vật.";
        }
        // The order sets which pause text shows first: character, then bag space, then worn
        // weapon.
        if (freeBagSlots < 1) {
            return "Tạm dừng: cần ít nhất 1 ô trống trong hành trang để nhận vũ khí khi nhập học.";
        }
        if (isWeaponWorn(c)) {
            return "Tạm dừng: cần tháo vũ khí đang mặc trước khi nhập học.";
        }
        return null;
    }

    /** Null while the character's class agrees with the pick (or it has none yet). */
    public static String conflictText(int classId, int chosenClassId) {
        // A character with no class yet cannot conflict.
        if (classId == 0 || classId == chosenClassId) {
            return null;
        }
        return "Tạm dừng: nhân vật đã là " + childCaption(classId)
                + ", khác môn phái đã chọn (" + childCaption(chosenClassId) + ").";
    }

    /**
     * Checks the menu just shown by the school NPC: it must be the chosen school's headmaster
     * whose "Nhập học" row lists the chosen class at its sub-entry. Null = ok.
     */
    public static String verifyEnrollmentMenu(int chosenClassId, Npc npc, int count) {
        int parent = parentIndex(chosenClassId);
        if (parent < 0) {
            return missingPickText();
        }
        if (npc == null || npc.template == null
                || npc.template.npcTemplateId != schoolNpc(chosenClassId)) {
            return "Tạm dừng: NPC nhập học không phải hiệu trưởng của "
                    + childCaption(chosenClassId) + ".";
        }
        // count is the number of shown entries, and the "Nhập học" index must lie inside it.
        if (count <= parent) {
            return "Tạm dừng: menu nhập học thiếu mục '" + ENROLL_CAPTION + "'.";
        }
        String[][] menu = npc.template.menu;
        // Without template rows, only the NPC and the entry count are checked.
        if (menu == null) {
            return null;
        }
        String[] row = parent < menu.length ? menu[parent] : null;
        // Sub-entries start at 1 because entry 0 is the row caption: class 5 gives 1, class 6
        // gives 2.
        int child = 1 + childIndex(chosenClassId);
        // Both captions are compared after normalize, so case and spacing differences still match.
        if (row == null || row.length <= child
                || !QuestDialogRules.normalize(ENROLL_CAPTION)
                        .equals(QuestDialogRules.normalize(row[0]))
                || !QuestDialogRules.normalize(childCaption(chosenClassId))
                        .equals(QuestDialogRules.normalize(row[child]))) {
            return "Tạm dừng: menu nhập học không có lớp " + childCaption(chosenClassId) + ".";
        }
        return null;
    }

    public static String enrolledText(int chosenClassId) {
        return "[NV 1-20] Đã nhập học: " + childCaption(chosenClassId) + ".";
    }

    public static String missingPickText() {
        return "Tạm dừng: chưa chọn môn phái để nhập học (NV 9).";
    }
}
