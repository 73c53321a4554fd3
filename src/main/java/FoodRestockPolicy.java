/**
 * Pure decision rules for going back to a shop to buy food: which shop slot fits a level, whether
 * conditions allow a trip, how many to buy, and how buy attempts are rate-limited. It keeps no
 * state; callers pass in the current time, the last attempt time and the attempt count.
 */
public final class FoodRestockPolicy
{
    private static final int EFFECT_LANTERN = 36;

    private static final int EFFECT_PET = 42;

    private static final int EFFECT_TRUCE = 43;

    public static final int MAX_ATTEMPTS_PER_VISIT = 3;

    public static final long MIN_ATTEMPT_GAP_MS = 3000L;

    private FoodRestockPolicy()
    {
    }

    /**
     * Only the exact levels 1, 10, 20, 30, 40 and 50 map to a slot, and level 50 maps to 7. Any
     * other level, such as 15, gives -1.
     */
    public static int shopIndexForLevel(final int level) {
        switch (level) {
            case 1:
                return 0;
            case 10:
                return 1;
            case 20:
                return 2;
            case 30:
                return 3;
            case 40:
                return 4;
            case 50:
                return 7;
            default:
                return -1;
        }
    }

    /**
     * Open, ready and idle must all hold, the level must have a shop slot and nothing may be
     * queued. The effect must also not be 36, 42 or 43, the same values as the constants above.
     */
    public static boolean shouldReturnToBuy(final boolean open, final int effectId, final boolean ready, final boolean idle, final int level, final int queued) {
        if (!open || !ready || !idle) {
            return false;
        }
        if (shopIndexForLevel(level) < 0) {
            return false;
        }
        if (queued != 0) {
            return false;
        }
        if (effectId == 36 || effectId == 42 || effectId == 43) {
            return false;
        }
        return true;
    }

    public static int buyQuantity(final boolean bulk) {
        return bulk ? 1 : 2;
    }

    /**
     * Zero or fewer attempts always pass, and from three attempts on none pass. Otherwise at least
     * 3000 ms must have elapsed, so 2 attempts with a gap of 2999 ms give false.
     */
    public static boolean mayAttemptBuy(final long now, final long lastAttempt, final int attempts) {
        if (attempts <= 0) {
            return true;
        }
        if (attempts >= 3) {
            return false;
        }
        if (now - lastAttempt >= 3000L) {
            return true;
        }
        return false;
    }
}
