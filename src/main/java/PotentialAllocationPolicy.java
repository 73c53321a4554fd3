/**
 * Pure potential-allocation rules: turns potential points into a per-stat split.
 */
public final class PotentialAllocationPolicy {

    /**
     * These indices are array positions in every four-entry percent and result array used below.
     */
    public static final int STAT_STRENGTH = 0;
    public static final int STAT_AGILITY = 1;
    public static final int STAT_VITALITY = 2;
    public static final int STAT_CHAKRA = 3;
    public static final int STAT_COUNT = 4;

    public static final int PRESET_SCHOOL = 0;
    public static final int PRESET_FOCUS = 1;
    public static final int PRESET_EVEN = 2;
    public static final int PRESET_CUSTOM = 3;
    public static final int PRESET_COUNT = 4;

    /** "Tối ưu theo phái": 70% primary stat + 30% vitality. */
    private static final int SCHOOL_PRIMARY_PERCENT = 70;
    /**
     * The two school shares add up to 100. The primary stat is only ever strength or chakra, never
     * vitality, so the two shares fall in separate slots.
     */
    private static final int SCHOOL_VITALITY_PERCENT = 30;

    private PotentialAllocationPolicy() {
    }

    /** Primary stat per class type: types 2, 4 and 6 use chakra, the others strength. */
    public static int primaryStat(int classType) {
        return classType == 2 || classType == 4 || classType == 6
                ? STAT_CHAKRA : STAT_STRENGTH;
    }

    /**
     * Returns a new array. An unknown preset, or a custom split that fails validation, falls back
     * to the school split; for a chakra primary that gives {0,0,30,70}. A valid custom split is
     * copied entry by entry, so the caller's array is not shared.
     */
    public static int[] percentsForPreset(int preset, int primaryStat, int[] customPercent) {
        int[] percent = new int[STAT_COUNT];
        if (preset == PRESET_FOCUS) {
            percent[primaryStat] = 100;
        } else if (preset == PRESET_EVEN) {
            percent[STAT_STRENGTH] = 25;
            percent[STAT_AGILITY] = 25;
            percent[STAT_VITALITY] = 25;
            percent[STAT_CHAKRA] = 25;
        } else if (preset == PRESET_CUSTOM && isValidCustomSplit(customPercent)) {
            percent[STAT_STRENGTH] = customPercent[STAT_STRENGTH];
            percent[STAT_AGILITY] = customPercent[STAT_AGILITY];
            percent[STAT_VITALITY] = customPercent[STAT_VITALITY];
            percent[STAT_CHAKRA] = customPercent[STAT_CHAKRA];
        } else {
            percent[primaryStat] += SCHOOL_PRIMARY_PERCENT;
            percent[STAT_VITALITY] += SCHOOL_VITALITY_PERCENT;
        }
        return percent;
    }

    /**
     * Accepts exactly four entries, each between 0 and 100, that add up to 100. For example,
     * {50,50,0,0} passes, while {60,50,-10,0} fails at -10. A null array or one of the wrong
     * length fails.
     */
    public static boolean isValidCustomSplit(int[] custom) {
        if (custom == null || custom.length != STAT_COUNT) {
            return false;
        }
        int sum = 0;
        for (int idx = 0; idx < STAT_COUNT; idx++) {
            if (custom[idx] < 0 || custom[idx] > 100) {
                return false;
            }
            sum += custom[idx];
        }
        return sum == 100;
    }

    /** Splits {@code points} by percent weights; leftover points go to the largest remainders. */
    public static int[] allocate(int points, int[] percent) {
        // Returns all zeros when there are no points or the percent array is unusable. The percent
        // sum is not checked here.
        int[] result = new int[STAT_COUNT];
        if (points <= 0 || percent == null || percent.length != STAT_COUNT) {
            return result;
        }
        int[] remainder = new int[STAT_COUNT];
        int assigned = 0;
        for (int idx = 0; idx < STAT_COUNT; idx++) {
            // Example with 7 points and {70,0,30,0}: the shares are 490 and 210, giving base
            // values 4 and 2 with remainders 90 and 10. That assigns 6 points and leaves 1.
            int share = percent[idx] * points;
            result[idx] = share / 100;
            remainder[idx] = share % 100;
            assigned += result[idx];
        }
        int left = points - assigned;
        // Each leftover point goes to the highest remaining remainder. A strict comparison breaks
        // ties toward the lower index, and marking the winner as -1 stops any stat from getting
        // two extra points. In the example, index 0 (remainder 90) gets the point, giving
        // {5,0,2,0}.
        for (int unit = 0; unit < left; unit++) {
            int best = -1;
            int bestRemainder = -1;
            for (int idx = 0; idx < STAT_COUNT; idx++) {
                if (remainder[idx] > bestRemainder) {
                    bestRemainder = remainder[idx];
                    best = idx;
                }
            }
            result[best]++;
            remainder[best] = -1;
        }
        return result;
    }
}
