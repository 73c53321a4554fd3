/**
 * Runs an automatic looting loop as a small state machine that advances one tick per step call.
 * When idle, it scans the loot list for the nearest accepted item not flagged taken. The first
 * time it picks a target, it records the current position as home. It then either tries a remote
 * pickup straight away or walks to the item and picks it up, retrying at fixed intervals. Each
 * phase has its own deadline. When nothing is left to loot, it walks back to home.
 */
public final class LootBehavior {
    public static final int IDLE = 0;
    public static final int WALKING = 1;
    public static final int PICKING = 2;
    public static final int RETURNING = 3;

    static final long WALK_TIMEOUT_MS = 4000L;
    static final int PICK_ATTEMPTS = 4;
    static final long PICK_INTERVAL_MS = 150L;
    static final int ARRIVE_PX = 24;
    static final long RETURN_TIMEOUT_MS = 4000L;
    public static final int REMOTE_PICKUP_RADIUS_PX = 315;

    private int state = IDLE;
    private long stateSince;
    /**
     * Absolute time by which the current state must finish; every enter call resets it, even when
     * the state itself does not change.
     */
    private long deadline;

    private int itemId = -1;
    private int itemX;
    private int itemY;
    private int attempts;
    private long lastAttempt;
    private int homeX;
    private int homeY;
    private boolean hasHome;
    private boolean remoteAttempt;

    /**
     * One AutoItem reused as the out-parameter for every loot.loot call, so its fields only
     * describe the index being examined.
     */
    private final AutoItem probe = new AutoItem();

    public int state() {
        return state;
    }

    /**
     * Runs one tick. It returns true while there is work in progress. It returns false only when
     * scan finds nothing and no home is set, or when the return trip ends.
     */
    public boolean step(AutoWorld world, AutoLoot loot, long now) {
        switch (state) {
            case WALKING:
                return walking(world, loot, now);
            case PICKING:
                return picking(world, loot, now);
            case RETURNING:
                return returning(world, now);
            case IDLE:
            default:
                return scan(world, loot, now);
        }
    }

    /**
     * Home coordinates are left as they are, but clearing hasHome makes scan overwrite them at the
     * next target.
     */
    public void reset() {
        state = IDLE;
        itemId = -1;
        attempts = 0;
        hasHome = false;
        remoteAttempt = false;
    }

    private boolean scan(AutoWorld world, AutoLoot loot, long now) {
        int lootCount = loot.lootCount();
        int bestId = -1;
        int bestDist = Integer.MAX_VALUE;
        int bestX = 0;
        int bestY = 0;
        int myX = world.myX();
        int myY = world.myY();

        // The loop also stops early as soon as loot.loot reports that it could not fill the probe.
        for (int index = 0; index < lootCount && loot.loot(index, probe); index++) {
            if (!probe.accepted || probe.taken) {
                continue;
            }
            int dist = dist(myX, myY, probe.x, probe.y);
            // Strict less-than keeps the earliest of several items at equal distance.
            if (dist < bestDist) {
                bestDist = dist;
                bestId = probe.id;
                bestX = probe.x;
                bestY = probe.y;
            }
        }

        if (bestId < 0) {
            // No item qualifies: if looting started elsewhere, head back there before going idle.
            if (hasHome) {
                enter(world, RETURNING, now, RETURN_TIMEOUT_MS);
                return true;
            }
            state = IDLE;
            return false;
        }

        // Home is captured only for the first target of a run, so chained pickups still return to
        // where looting began.
        if (!hasHome) {
            homeX = myX;
            homeY = myY;
            hasHome = true;
        }
        itemId = bestId;
        itemX = bestX;
        itemY = bestY;
        attempts = 0;
        lastAttempt = 0L;
        remoteAttempt = loot.remotePickupActive();
        if (remoteAttempt) {
            // The pick deadline is 4 × 150 + 300 = 900 ms, which allows every attempt plus slack.
            enter(world, PICKING, now, PICK_ATTEMPTS * PICK_INTERVAL_MS + 300L);
        } else {
            enter(world, WALKING, now, WALK_TIMEOUT_MS);
        }
        return true;
    }

    private boolean walking(AutoWorld world, AutoLoot loot, long now) {
        // The item vanished before arrival, so go idle without flagging it; the next step rescans.
        if (loot.lootGone(itemId)) {
            state = IDLE;
            return true;
        }
        // Distance is Manhattan, so an offset of dx 10 and dy 14 sums to 24 and already counts as
        // arrived.
        if (dist(world.myX(), world.myY(), itemX, itemY) <= ARRIVE_PX) {
            enter(world, PICKING, now, PICK_ATTEMPTS * PICK_INTERVAL_MS + 300L);
            return true;
        }
        if (now >= deadline) {
            loot.markTaken(itemId);
            state = IDLE;
            return true;
        }
        // The walk target is the item's x at the ground level that world.ground derives from the
        // item's y.
        int ground = world.ground(itemY);
        if (world.walkable(itemX, ground)) {
            world.walkTo(itemX, ground);
        } else {
            loot.markTaken(itemId);
            state = IDLE;
        }
        return true;
    }

    private boolean picking(AutoWorld world, AutoLoot loot, long now) {
        if (loot.lootGone(itemId)) {
            loot.markTaken(itemId);
            state = IDLE;
            return true;
        }
        // A rejected remote pickup falls back to walking, with fresh attempt counters and a
        // walking deadline.
        if (remoteAttempt && loot.consumeRemotePickupRejected()) {
            remoteAttempt = false;
            attempts = 0;
            lastAttempt = 0L;
            enter(world, WALKING, now, WALK_TIMEOUT_MS);
            return true;
        }
        // Give up after four attempts or 900 ms, and flag the item so it is not chosen again.
        if (attempts >= PICK_ATTEMPTS || now >= deadline) {
            loot.markTaken(itemId);
            state = IDLE;
            return true;
        }
        // Since lastAttempt starts at 0, the first attempt fires on the first picking tick; later
        // ones are spaced at least 150 ms apart.
        if (now - lastAttempt < PICK_INTERVAL_MS) {
            return true;
        }
        lastAttempt = now;
        attempts++;
        loot.pickUp(itemId);
        return true;
    }

    private boolean returning(AutoWorld world, long now) {
        // Reaching within 24 px of home or running out of time both end the run and clear home.
        if (dist(world.myX(), world.myY(), homeX, homeY) <= ARRIVE_PX || now >= deadline) {
            hasHome = false;
            state = IDLE;
            return false;
        }
        int ground = world.ground(homeY);
        if (world.walkable(homeX, ground)) {
            world.walkTo(homeX, ground);
        } else {
            hasHome = false;
            state = IDLE;
            return false;
        }
        return true;
    }

    private void enter(AutoWorld world, int target, long now, long timeout) {
        // The trace is emitted only on a real state change, while the deadline is refreshed on
        // every call.
        if (state != target) {
            state = target;
            stateSince = now;
            world.trace(traceOf(target));
        }
        deadline = now + timeout;
    }

    private static String traceOf(int value) {
        switch (value) {
            case WALKING:
                return "AUTO LOOT WALKING";
            case PICKING:
                return "AUTO LOOT PICKING";
            case RETURNING:
                return "AUTO LOOT RETURNING";
            case IDLE:
            default:
                return "AUTO LOOT IDLE";
        }
    }

    /**
     * Manhattan distance, e.g. (0,0) to (3,-4) gives 3 + 4 = 7.
     */
    static int dist(int x1, int y1, int x2, int y2) {
        int dx = x1 - x2;
        int dy = y1 - y2;
        return (dx < 0 ? -dx : dx) + (dy < 0 ? -dy : dy);
    }
}
