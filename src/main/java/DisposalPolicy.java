/**
 * Decides per bag item whether automatic disposal should sell it or keep it, and why. classify
 * returns a code that combines a category bit (keep 0x100 or sell 0x400) with a small reason
 * number, and isActionableSell tests only the sell bit. blocksLoot is a separate yes/no rule
 * combining a wish with a permission.
 */
public final class DisposalPolicy {

    public static final int OUTCOME_KEEP_MASK = 0x100;
    public static final int OUTCOME_SELL_MASK = 0x400;

    /**
     * Reason codes share their category bit, e.g. KEEP_LOCKED is 0x103 and SELL_CUSTOM_FILTER is
     * 0x401.
     */
    public static final int KEEP_NULL_ITEM = OUTCOME_KEEP_MASK | 1;
    public static final int KEEP_NULL_TEMPLATE = OUTCOME_KEEP_MASK | 2;
    public static final int KEEP_LOCKED = OUTCOME_KEEP_MASK | 3;
    public static final int KEEP_UPGRADED = OUTCOME_KEEP_MASK | 4;
    public static final int KEEP_NOT_IN_FILTER = OUTCOME_KEEP_MASK | 5;

    public static final int SELL_CUSTOM_FILTER = OUTCOME_SELL_MASK | 1;

    private DisposalPolicy() {
    }

    /**
     * Checks run in a fixed order: protections such as a lock or an upgrade win over the filter,
     * so a locked filtered item returns KEEP_LOCKED.
     */
    public static int classify(Item item) {
        if (item == null) return KEEP_NULL_ITEM;
        if (item.template == null) return KEEP_NULL_TEMPLATE;
        if (item.isLock) return KEEP_LOCKED;
        if (item.upgrade > 0) return KEEP_UPGRADED;

        if (CustomFilterStore.contains(item.template.id)) return SELL_CUSTOM_FILTER;
        return KEEP_NOT_IN_FILTER;
    }

    public static boolean isActionableSell(int outcome) {
        return (outcome & OUTCOME_SELL_MASK) != 0;
    }

    /**
     * True only when loot is wanted and permission is missing; no wish means nothing is blocked.
     */
    public static boolean blocksLoot(boolean wantLoot, boolean userPermission) {
        return wantLoot && !userPermission;
    }
}
