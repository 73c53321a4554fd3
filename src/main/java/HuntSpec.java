/**
 * Target filter for the hunt autopilot: template, boss-level mask and dungeon flags.
 *
 * <p>Every field is {@code final}; the only mutable cell in this class is the
 * {@link #active} publication pointer.
 */
public final class HuntSpec {
    /** The currently published spec. */
    public static volatile HuntSpec active;

    /** Template id a target must have; negative accepts any template. */
    public final int templateFilter;
    public final int bossMask;
    public final boolean dungeon;
    public final boolean bossOnly;

    public HuntSpec(int templateFilter, int bossMask, boolean dungeon, boolean bossOnly) {
        this.templateFilter = templateFilter;
        this.bossMask = bossMask;
        this.dungeon = dungeon;
        this.bossOnly = bossOnly;
    }

    /**
     * True when a scanned target passes this filter. Template 202 with sub id 8 is
     * never accepted.
     */
    public boolean accepts(int templateId, int entitySubId, int tag, int bossMask) {
        // This exclusion comes before templateFilter, so it holds even when the filter is 202.
        if (templateId == 202 && entitySubId == 8) {
            return false;
        }
        if (templateFilter >= 0 && templateId != templateFilter) {
            return false;
        }
        return matchesBossMask(tag, bossMask);
    }

    /**
     * A negative mask accepts every tag; otherwise the tag's bit must be set.
     */
    private static boolean matchesBossMask(int tag, int bossMask) {
        // A zero mask is non-negative and so accepts no tag.
        if (bossMask < 0) {
            return true;
        }
        // Tag 0 -> bit 1, 1 -> 2, 2 -> 4, 3 -> 8. Mask 6 accepts tags 1 and 2. Tags outside 0..3
        // pass only under a negative mask.
        if (tag == 0 && (bossMask & 1) > 0) return true;
        if (tag == 1 && (bossMask & 2) > 0) return true;
        if (tag == 2 && (bossMask & 4) > 0) return true;
        if (tag == 3 && (bossMask & 8) > 0) return true;
        return false;
    }
}
