/**
 * Pure potion-shop rules: potion tier by character level, restock checks from inventory
 * counts, and the buy gate that keeps a yen reserve. Knows nothing about packets or scene state.
 */
public final class PotionShopPolicy {

    public static final int TYPE_HP = 16;
    public static final int TYPE_MP = 17;

    // Tier thresholds by character level, with the matching potion ids and prices.
    private static final int[] LEVELS = {1, 10, 30, 50, 70, 90};
    /**
     * These arrays run parallel to LEVELS, one entry per tier; adding a tier means extending all
     * four.
     */
    private static final int[] HP_ITEM_ID = {13, 14, 15, 16, 17, 565};
    private static final int[] MP_ITEM_ID = {18, 19, 20, 21, 22, 566};
    // Per-potion buy price in yen.
    private static final int[] PRICE_YEN = {100, 300, 500, 1000, 3500, 5000};

    /** Restock when either potion slot drops below this count. */
    public static final int RESTOCK_THRESHOLD = 5;
    /** Buy batch per restock trip. */
    public static final int BATCH_MAX = 20;
    /** Yen spend is gated on what will remain after the buy; never drop below this floor. */
    public static final int SAFE_YEN_RESERVE = 10000;

    private PotionShopPolicy() {
    }

    /**
     * Picks the highest tier whose threshold is at or below the level; levels below 1 get tier 0.
     * Example: level 45 gives tier 2, ids 15/20, price 500.
     */
    static int tierIndexForLevel(int level) {
        int index = 0;
        for (int idx = 0; idx < LEVELS.length && LEVELS[idx] <= level; idx++) {
            index = idx;
        }
        return index;
    }

    /** NPC-shop potion item id for HP (true) or MP (false) at a character level. */
    public static int itemId(boolean hp, int level) {
        int tier = tierIndexForLevel(level);
        return hp ? HP_ITEM_ID[tier] : MP_ITEM_ID[tier];
    }

    public static int priceYen(int level) {
        return PRICE_YEN[tierIndexForLevel(level)];
    }

    /** True when a potion count is below {@link #RESTOCK_THRESHOLD}. */
    public static boolean needsRestock(int potionCount) {
        return potionCount < RESTOCK_THRESHOLD;
    }

    /** True when either potion slot (HP or MP count) is below the restock threshold. */
    public static boolean needsDetour(int hpCount, int mpCount) {
        return needsRestock(hpCount) || needsRestock(mpCount);
    }

    /**
     * Pre-buy gate: combined detour need AND the reserve can afford at least one potion at the
     * tier — so the character never heads to the shop with zero useful buy.
     */
    public static boolean shouldDetour(int hpCount, int mpCount, int level, int yen) {
        if (!needsDetour(hpCount, mpCount)) {
            return false;
        }
        // The detour is skipped when the reserve leaves nothing to buy, even if potions are low.
        return affordableQuantity(priceYen(level), yen) > 0;
    }

    /**
     * Batch affordable with a safe reserve: spend down to {@link #SAFE_YEN_RESERVE}, capped at
     * {@link #BATCH_MAX}. Returns 0 when the tier price is unknown (≤0) or nothing above the
     * reserve remains, so no buy is ever requested.
     */
    public static int affordableQuantity(int priceYen, int yen) {
        if (priceYen <= 0) {
            return 0;
        }
        // The subtraction is done in long so a very low yen cannot wrap. Example: 15000 yen at
        // price 500 leaves 5000 spendable, so 10 potions; 40000 at 1000 gives 30, capped to 20.
        long spendable = yen - (long) SAFE_YEN_RESERVE;
        if (spendable <= 0) {
            return 0;
        }
        long qty = spendable / priceYen;
        return (int) Math.min(qty, BATCH_MAX);
    }

    /** Sum of usable potion quantities of {@code type} with level ≤ {@code maxLevel}. */
    public static int countUsable(Item[] arrItemBag, int type, int maxLevel) {
        if (arrItemBag == null) {
            return 0;
        }
        int count = 0;
        for (int idx = 0; idx < arrItemBag.length; idx++) {
            Item bagItem = arrItemBag[idx];
            if (bagItem == null || bagItem.template == null) {
                continue;
            }
            if (bagItem.template.type == type && bagItem.template.level <= maxLevel) {
                // A matching stack with quantity 0 or less still counts as one potion.
                count += bagItem.quantity > 0 ? bagItem.quantity : 1;
            }
        }
        return count;
    }
}
