/**
 * Fixed lookup tables for the task chain: kill, drop, item, level-gate,
 * explore, shop and misc rows, plus per-school fallbacks for target maps
 * and NPCs.
 */
public final class TaskTransitionTable {
    private TaskTransitionTable() {
    }

    /**
     * -3 and -2 equal the literals that resolveTargetMap and resolveTargetNpc return for a missing
     * row and for school 0 on task 9.
     */
    public static final byte STATUS_OUT_OF_BOUNDS = -3;
    public static final byte STATUS_CHOOSE_CLASS = -2;
    public static final byte STATUS_UNKNOWN = -1;

    // --- Kill transition table versioning ----------------------------------
    /** Version tag for the kill transition table below. */
    public static final String KILL_PROFILE_VERSION = "kill-2026-09-27a";

    /** Sentinel for "no matching kill row". */
    public static final int KILL_NO_ROW = -1;

    /**
     * Must equal the column count of KILL_ROWS. Row offsets are multiples of 7, so the 18 rows
     * start at 0 through 119.
     */
    private static final int KILL_ROW_STRIDE = 7;
    /**
     * Only rows marked EVIDENCE_SOURCE_PROFILE are enabled. Predicate-only rows make every kill
     * accessor return its default.
     */
    private static final int EVIDENCE_PREDICATE_ONLY = 0;
    private static final int EVIDENCE_SOURCE_PROFILE = 1;
    /** Boss mask values stored in the kill rows' boss column. */
    private static final int BOSS_ANY = -1;
    private static final int BOSS_LEVEL_1 = 0x02;

    private static final int NO_MAPS = 0;
    /** Map ids referenced by kill rows through their (offset, count) columns. */
    private static final int KILL_MAPS[] = new int[] {
            1, 10, 22, 27, 38, 43, 21, 23, 2, 6, 21, 23, 25, 3, 28, 4, 21, 23, 6, 20,
            46
    };
    /**
     * The task 29 row is predicate-only, so killBossMask returns 0 for it, not BOSS_LEVEL_1.
     */
    private static final int KILL_ROWS[] = new int[] {
            // taskId stepIndex mobTemplate bossMask evidence mapOffset mapCount
             2,  1,  0, BOSS_ANY,     EVIDENCE_SOURCE_PROFILE,  0, 6,
             3,  2,  1, BOSS_ANY,     EVIDENCE_SOURCE_PROFILE,  6, 2,
             3,  3,  2, BOSS_ANY,     EVIDENCE_SOURCE_PROFILE,  8, 5,
             4,  1,  3, BOSS_ANY,     EVIDENCE_SOURCE_PROFILE, 16, 1,
             4,  2,  4, BOSS_ANY,     EVIDENCE_SOURCE_PROFILE, 17, 1,
             5,  1, 54, BOSS_ANY,     EVIDENCE_SOURCE_PROFILE, 18, 2,
            10,  0,  5, BOSS_ANY,     EVIDENCE_SOURCE_PROFILE, 13, 2,
            10,  1,  6, BOSS_ANY,     EVIDENCE_SOURCE_PROFILE, 15, 1,
            10,  2,  7, BOSS_ANY,     EVIDENCE_SOURCE_PROFILE, 20, 1,
            16,  1, 23, BOSS_ANY,     EVIDENCE_PREDICATE_ONLY,  0, NO_MAPS,
            16,  2, 24, BOSS_ANY,     EVIDENCE_PREDICATE_ONLY,  0, NO_MAPS,
            21,  1, 30, BOSS_ANY,     EVIDENCE_PREDICATE_ONLY,  0, NO_MAPS,
            21,  2, 31, BOSS_ANY,     EVIDENCE_PREDICATE_ONLY,  0, NO_MAPS,
            25,  1, 37, BOSS_ANY,     EVIDENCE_PREDICATE_ONLY,  0, NO_MAPS,
            25,  2, 38, BOSS_ANY,     EVIDENCE_PREDICATE_ONLY,  0, NO_MAPS,
            28,  1, 42, BOSS_ANY,     EVIDENCE_PREDICATE_ONLY,  0, NO_MAPS,
            28,  2, 43, BOSS_ANY,     EVIDENCE_PREDICATE_ONLY,  0, NO_MAPS,
            29,  1, 44, BOSS_LEVEL_1, EVIDENCE_PREDICATE_ONLY,  0, NO_MAPS
    };
    public static final int ITEM_UPGRADE = 0x02;
    public static final int ITEM_EQUIP = 0;
    public static final int ITEM_UNEQUIP = 1;
    public static final int ITEM_WEAPON = 0;
    public static final int ITEM_ADORN = 1;
    public static final int ITEM_CLOTHE = 2;

    /**
     * Negative step keys keep these rows out of resolveItemRow, which rejects negative steps. Only
     * schoolUnequipRow and schoolEquipRow reach them.
     */
    private static final int SCHOOL_UNEQUIP_STEP = -11;
    private static final int SCHOOL_EQUIP_STEP = -12;
    public static final String ITEM_PROFILE_VERSION = "item-2026-09-22a";
    public static final int ITEM_NO_ROW = -1;

    /**
     * Rows of three: taskId, stepIndex, itemId. The first match wins.
     */
    private static final int DROP_ITEMS[] = new int[] {
            // taskId  stepIndex  itemId
            4,         1,         209,
            4,         2,         210,
            5,         1,         211,
            14,        1,         212,
            14,        2,         213,
            18,        1,         216,
            18,        2,         217,
            22,        1,         230,
            26,        1,         236,
    };

    /**
     * Decides from its own conditions, not from DROP_ITEMS, so editing that table does not change
     * this result.
     */
    public static boolean isDropStep(int taskId, int stepIndex) {
        if (taskId == 4 && (stepIndex == 1 || stepIndex == 2)) return true;
        if (taskId == 5 && stepIndex == 1) return true;
        return false;
    }

    public static int dropItemId(int taskId, int stepIndex) {
        // Stopping below length - 2 keeps i + 2 inside the array.
        for (int i = 0; i < DROP_ITEMS.length - 2; i += 3) {
            if (DROP_ITEMS[i] == taskId && DROP_ITEMS[i + 1] == stepIndex) {
                return DROP_ITEMS[i + 2];
            }
        }
        return -1;
    }

    /**
     * Drop item id for the character's current task step, or -1 when there
     * is none or the character state is unavailable.
     */
    public static int currentDropItemId(Char chr) {
        if (chr == null || chr.taskMaint == null) return -1;
        // Keyed by the character's task id and the current step index.
        return dropItemId(chr.ctaskId, chr.taskMaint.index);
    }

    /** Predicate: is the supplied map id in this row's map list. Returns
     *  {@code false} for an unknown or disabled row or a negative map id. */
    public static boolean isKillMapValid(int rowIdx, int mapId) {
        if (!isKillRowEnabled(rowIdx) || mapId < 0) return false;
        final int off = KILL_ROWS[rowIdx + 5];
        final int len = KILL_ROWS[rowIdx + 6];
        for (int i = 0; i < len; i++) {
            if (KILL_MAPS[off + i] == mapId) return true;
        }
        return false;
    }
    /** Start offset of the kill row for a task/step, or {@link #KILL_NO_ROW}. */
    public static int resolveKillRow(int taskId, int stepIndex) {
        if (taskId < 0 || stepIndex < 0) return KILL_NO_ROW;
        // Only row-start offsets are tried, so a value in another column that equals taskId never
        // matches.
        for (int i = 0; i < KILL_ROWS.length; i += KILL_ROW_STRIDE) {
            if (KILL_ROWS[i] == taskId
                    && KILL_ROWS[i + 1] == stepIndex) {
                return i;
            }
        }
        return KILL_NO_ROW;
    }

    // The kill row accessors below take {@code rowIdx} as the row's own
    // start offset (the value returned by {@link #resolveKillRow}).
    public static boolean isKillRowEnabled(int rowIdx) {
        // Example: offset 63 (task 16, step 1) is a real row but predicate-only, so it is
        // disabled.
        return isKillRow(rowIdx)
                && KILL_ROWS[rowIdx + 4] == EVIDENCE_SOURCE_PROFILE;
    }

    public static int defaultKillMap(int rowIdx) {
        if (!isKillRowEnabled(rowIdx)) return -1;
        final int len = KILL_ROWS[rowIdx + 6];
        // Example: row 0 starts its slice at slot 0, giving map 1.
        return len > 0 ? KILL_MAPS[KILL_ROWS[rowIdx + 5]] : -1;
    }

    public static int killMobTemplate(int rowIdx) {
        return isKillRowEnabled(rowIdx)
                ? KILL_ROWS[rowIdx + 2]
                : KILL_NO_ROW;
    }

    /**
     * Disabled rows give 0, not BOSS_ANY. Every enabled row holds BOSS_ANY.
     */
    public static int killBossMask(int rowIdx) {
        return isKillRowEnabled(rowIdx)
                ? KILL_ROWS[rowIdx + 3] : 0;
    }

    /** True iff a positive target count is set and the current count is
     *  non-negative and still below it. */
    public static boolean isKillCountPending(int kCount, int count) {
        // Example: target 5 with 3 kills is pending. 5 kills, or a target of 0, is not.
        return count > 0 && kCount >= 0 && kCount < count;
    }

    private static boolean isKillRow(int rowIdx) {
        // Rejects an offset that does not start a row, such as 8, and any offset past the last
        // row.
        return rowIdx >= 0
                && rowIdx <= KILL_ROWS.length - KILL_ROW_STRIDE
                && rowIdx % KILL_ROW_STRIDE == 0;
    }

    // --- Item transition table -----------------------------------

    private static final int ITEM_ROW_STRIDE = 6;
    /**
     * Every row carries evidence 1, so all six rows are enabled.
     */
    private static final int ITEM_ROWS[] = new int[] {
            // taskId stepIndex action category bodySlot evidence
             2, 0,                   ITEM_EQUIP,   ITEM_WEAPON, 1, 1,
            12, 1,                   ITEM_UPGRADE, ITEM_WEAPON, 1, 1,
            12, 2,                   ITEM_UPGRADE, ITEM_ADORN,  3, 1,
            12, 3,                   ITEM_UPGRADE, ITEM_CLOTHE, 2, 1,
             9, SCHOOL_UNEQUIP_STEP, ITEM_UNEQUIP, ITEM_WEAPON, 1, 1,
             9, SCHOOL_EQUIP_STEP,   ITEM_EQUIP,   ITEM_WEAPON, 1, 1
    };

    /** Start offset of the item row for a ({@code taskId}, {@code stepIndex})
     * pair, or {@link #ITEM_NO_ROW} when there is none. */
    public static int resolveItemRow(int taskId, int stepIndex) {
        if (taskId < 0 || stepIndex < 0) return ITEM_NO_ROW;
        return findItemRow(taskId, stepIndex);
    }
    public static int schoolUnequipRow() {
        return findItemRow(9, SCHOOL_UNEQUIP_STEP);
    }
    public static int schoolEquipRow() {
        return findItemRow(9, SCHOOL_EQUIP_STEP);
    }

    // The item row accessors below take {@code rowIdx} as the row's
    // own start offset (the value returned by {@link #resolveItemRow}).
    // Every column getter (itemAction / itemCategory / itemBodySlot)
    // reads from {@code rowIdx + column}.
    public static boolean isItemRowEnabled(int rowIdx) {
        return isItemRow(rowIdx)
                && ITEM_ROWS[rowIdx + 5] == EVIDENCE_SOURCE_PROFILE;
    }

    public static int itemAction(int rowIdx) {
        // -1 for a disabled row or an offset that is not a row start. The same holds for
        // itemCategory and itemBodySlot.
        return isItemRowEnabled(rowIdx)
                ? ITEM_ROWS[rowIdx + 2]
                : -1;
    }

    public static int itemCategory(int rowIdx) {
        return isItemRowEnabled(rowIdx)
                ? ITEM_ROWS[rowIdx + 3]
                : -1;
    }

    public static int itemBodySlot(int rowIdx) {
        return isItemRowEnabled(rowIdx)
                ? ITEM_ROWS[rowIdx + 4]
                : -1;
    }

    /** Predicate: is the row enabled and keyed by a real (non-negative) step,
     *  as opposed to the school equip/unequip rows. */
    public static boolean isItemStepCredited(int rowIdx) {
        // False for the two school rows, whose steps are negative.
        return isItemRowEnabled(rowIdx)
                && ITEM_ROWS[rowIdx + 1] >= 0;
    }

    private static int findItemRow(int taskId, int stepIndex) {
        for (int i = 0; i < ITEM_ROWS.length; i += ITEM_ROW_STRIDE) {
            if (ITEM_ROWS[i] == taskId
                    && ITEM_ROWS[i + 1] == stepIndex) {
                return i;
            }
        }
        return ITEM_NO_ROW;
    }

    private static boolean isItemRow(int rowIdx) {
        return rowIdx >= 0
                && rowIdx <= ITEM_ROWS.length - ITEM_ROW_STRIDE
                && rowIdx % ITEM_ROW_STRIDE == 0;
    }

    // --- Per-spec level gate -------------------------------------

    /** Sentinel for "no fixed gate for this (taskId, stepIndex)". */
    public static final int LEVEL_GATE_NO_ROW = -1;

    /** Each entry is (taskId, stepIndex, minLevel). */
    private static final int LEVEL_GATE_ROW_STRIDE = 3;
    /**
     * Only step 0 of tasks 4 to 9 has a gate.
     */
    private static final int LEVEL_GATE_ROWS[] = new int[] {
            4,  0,  4,
            5,  0,  5,
            6,  0,  6,
            7,  0,  7,
            8,  0,  9,
            9,  0, 10,
    };

    /** Level gate for a task step; returns {@link #LEVEL_GATE_NO_ROW} when
     *  the step has no fixed gate. */
    public static int resolveLevelGateRow(int taskId, int stepIndex) {
        // Unlike the item and kill resolvers, this returns the stored level itself, not an offset:
        // (8, 0) gives 9.
        if (taskId < 0 || stepIndex < 0) return LEVEL_GATE_NO_ROW;
        for (int i = 0; i < LEVEL_GATE_ROWS.length; i += LEVEL_GATE_ROW_STRIDE) {
            if (LEVEL_GATE_ROWS[i] == taskId
                    && LEVEL_GATE_ROWS[i + 1] == stepIndex) {
                return LEVEL_GATE_ROWS[i + 2];
            }
        }
        return LEVEL_GATE_NO_ROW;
    }

    // --- Explore-task table --------------------------------------

    /** Sentinel for "no explore-task row registered for this step". */
    public static final int EXPLORE_NO_ROW = -1;

    private static final int EXPLORE_ROW_STRIDE = 3;
    private static final int EXPLORE_ROWS[] = new int[] {
            // taskId  stepIndex  result
            6,         1,         2,
            6,         2,         71,
            6,         3,         26,
    };

    /** Explore value for a ({@code taskId}, {@code stepIndex}) pair, or
     * {@link #EXPLORE_NO_ROW} when there is none. */
    public static int resolveExploreRow(int taskId, int stepIndex) {
        // Returns the stored value, not an offset: (6, 2) gives 71.
        if (taskId < 0 || stepIndex < 0) return EXPLORE_NO_ROW;
        for (int i = 0; i < EXPLORE_ROWS.length; i += EXPLORE_ROW_STRIDE) {
            if (EXPLORE_ROWS[i] == taskId
                    && EXPLORE_ROWS[i + 1] == stepIndex) {
                return EXPLORE_ROWS[i + 2];
            }
        }
        return EXPLORE_NO_ROW;
    }

    // --- Shop-task table -------------------------------------------------

    /** Sentinel for "no shop-task row registered for this step". */
    public static final int SHOP_NO_ROW = -1;

    private static final int SHOP_ROW_STRIDE = 5;
    /**
     * Shop rows have no evidence column, so any row-start offset counts. The single row sits at
     * offset 0.
     */
    private static final int SHOP_ROWS[] = new int[] {
            // taskId  stepIndex  shopNpc  typeUI  itemId
            3,         0,         4,       9,      23,
    };

    /** Start offset of the shop row for a ({@code taskId}, {@code stepIndex})
     * pair, or {@link #SHOP_NO_ROW} when there is none. */
    public static int resolveShopRow(int taskId, int stepIndex) {
        if (taskId < 0 || stepIndex < 0) return SHOP_NO_ROW;
        for (int i = 0; i < SHOP_ROWS.length; i += SHOP_ROW_STRIDE) {
            if (SHOP_ROWS[i] == taskId
                    && SHOP_ROWS[i + 1] == stepIndex) {
                return i;
            }
        }
        return SHOP_NO_ROW;
    }

    /** Accessor: shop NPC id for a matched row. */
    public static int shopNpc(int rowIdx) {
        return isShopRow(rowIdx) ? SHOP_ROWS[rowIdx + 2] : -1;
    }

    /** Accessor: shop tab UI id. */
    public static int shopTypeUI(int rowIdx) {
        return isShopRow(rowIdx) ? SHOP_ROWS[rowIdx + 3] : -1;
    }

    /** Accessor: required itemId. */
    public static int shopItemId(int rowIdx) {
        return isShopRow(rowIdx) ? SHOP_ROWS[rowIdx + 4] : -1;
    }

    private static boolean isShopRow(int rowIdx) {
        return rowIdx >= 0
                && rowIdx <= SHOP_ROWS.length - SHOP_ROW_STRIDE
                && rowIdx % SHOP_ROW_STRIDE == 0;
    }

    // --- Misc-task table -------------------------------------------------

    /** Sentinel for "no misc-task row registered for this step". */
    public static final int MISC_NO_ROW = -1;

    /** Misc-task action codes. */
    public static final int MISC_EAT_FOOD      = 0;
    public static final int MISC_ADD_POTENTIAL = 1;
    public static final int MISC_ADD_SKILL     = 2;

    private static final int MISC_ROW_STRIDE = 4;
    /**
     * The action column holds the MISC_ codes. Example: (9, 2) starts at offset 8 with
     * MISC_ADD_SKILL and param 1.
     */
    private static final int MISC_ROWS[] = new int[] {
            // taskId  stepIndex  action     param
            3,         1,         0,         23,
            9,         1,         1,          0,
            9,         2,         2,          1,
    };

    /** Start offset of the misc row for a ({@code taskId}, {@code stepIndex})
     * pair, or {@link #MISC_NO_ROW} when there is none. */
    public static int resolveMiscRow(int taskId, int stepIndex) {
        if (taskId < 0 || stepIndex < 0) return MISC_NO_ROW;
        for (int i = 0; i < MISC_ROWS.length; i += MISC_ROW_STRIDE) {
            if (MISC_ROWS[i] == taskId
                    && MISC_ROWS[i + 1] == stepIndex) {
                return i;
            }
        }
        return MISC_NO_ROW;
    }

    /** Accessor: action code for a matched row. */
    public static int miscAction(int rowIdx) {
        return isMiscRow(rowIdx) ? MISC_ROWS[rowIdx + 2] : -1;
    }

    /** Accessor: action parameter. */
    public static int miscParam(int rowIdx) {
        return isMiscRow(rowIdx) ? MISC_ROWS[rowIdx + 3] : -1;
    }

    private static boolean isMiscRow(int rowIdx) {
        return rowIdx >= 0
                && rowIdx <= MISC_ROWS.length - MISC_ROW_STRIDE
                && rowIdx % MISC_ROW_STRIDE == 0;
    }

    /** Headmaster NPC id for a class school; 0 when the school is unknown. */
    public static int resolveHieuTruong(int classSchool) {
        // Keep in step with the fallback in resolveTargetNpc. School 0 gives 0 here, while
        // resolveTargetNpc sends school 0 to NPC 9 outside task 9.
        switch (classSchool) {
            case 1:
            case 2:
                return 9;
            case 3:
            case 4:
                return 10;
            case 5:
            case 6:
                return 11;
            default:
                return 0;
        }
    }

    /** Map id of a class school; -1 when the school is unknown. */
    public static int schoolMap(int schoolId) {
        // Keep in step with the fallback maps in resolveTargetMap. School 0 gives -1 here, while
        // resolveTargetMap sends it to map 1.
        switch (schoolId) {
            case 1: case 2: return 1;
            case 3: case 4: return 72;
            case 5: case 6: return 27;
            default: return -1;
        }
    }

    /** Target map for a task step from {@code tabTaskMap}. Step -1 reads
     * slot 0, step n reads slot n + 1, clamped to the last slot. A -1 entry
     * falls back to the school's map, or -2 for school 0 on task 9. Returns
     * -3 when the table or task row is missing. */
    public static byte resolveTargetMap(byte[][] tabTaskMap,
                                        int taskId, int stepIdx, int schoolId) {
        if (tabTaskMap == null || taskId < 0 || taskId >= tabTaskMap.length) return -3;
        byte[] steps = tabTaskMap[taskId];
        if (steps == null || steps.length == 0) return -3;
        // Example: step 2 on a 3-slot row asks for slot 3 and is clamped to slot 2. Step 0 reads
        // slot 1, and any negative step reads slot 0.
        int indexCached = stepIdx < 0 ? 0 : stepIdx + 1;
        if (indexCached >= steps.length) indexCached = steps.length - 1;
        byte target = steps[indexCached];
        // A school id outside 0 to 6 leaves the -1 in place.
        if (target == -1) {
            if (schoolId == 0 && taskId == 9) {
                target = -2;
            } else if (schoolId == 0 || schoolId == 1 || schoolId == 2) {
                target = 1;
            } else if (schoolId == 3 || schoolId == 4) {
                target = 72;
            } else if (schoolId == 5 || schoolId == 6) {
                target = 27;
            }
        }
        return target;
    }

    /** Target NPC for a task step from {@code npcTaskId}, with the same slot
     * layout as {@link #resolveTargetMap}. A -1 entry falls back to the
     * school's headmaster, or -2 for school 0 on task 9. */
    public static byte resolveTargetNpc(byte[][] npcTaskId,
                                        int taskId, int stepIdx, int schoolId) {
        if (npcTaskId == null || taskId < 0 || taskId >= npcTaskId.length) return -3;
        byte[] steps = npcTaskId[taskId];
        if (steps == null || steps.length == 0) return -3;
        int indexCached = stepIdx < 0 ? 0 : stepIdx + 1;
        if (indexCached >= steps.length) indexCached = steps.length - 1;
        byte target = steps[indexCached];
        // A school id outside 0 to 6 leaves the -1 in place.
        if (target == -1) {
            if (schoolId == 0 && taskId == 9) {
                target = -2;
            } else if (schoolId == 0 || schoolId == 1 || schoolId == 2) {
                target = 9;
            } else if (schoolId == 3 || schoolId == 4) {
                target = 10;
            } else if (schoolId == 5 || schoolId == 6) {
                target = 11;
            }
        }
        return target;
    }
}
