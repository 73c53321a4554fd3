/**
 * Travel to (mapId, x, y). step returns 0 travelling, 1 arrived, 2 nav budget exceeded,
 * 3 walk refused.
 */
public final class TravelStep {
    public static final int TRAVELLING = 0;
    public static final int ARRIVED = 1;
    public static final int NAV_BUDGET = 2;
    public static final int REFUSED = 3;

    /**
     * Arrival tolerance is checked per axis, so the target area is a square: (x + 24, y - 24)
     * counts as arrived, but (x + 25, y) does not.
     */
    static final int ARRIVED_PX = 24;
    private static final long TRAVEL_RETRY_MS = 2000L;
    /**
     * With 2000 ms spacing, the fifteenth travel request goes out about 28 s after begin; the next
     * due retry returns NAV_BUDGET instead.
     */
    private static final int MAX_TRAVEL_REQUESTS = 15;
    private static final long WALK_RETRY_MS = 1000L;
    /**
     * After ten walk orders, a character that is still far away is reported as ARRIVED rather than
     * as a failure.
     */
    private static final int MAX_WALKS = 10;

    private int mapId;
    private int x;
    private int y;
    private long lastTravelAt;
    private int travelRequests;
    private long lastWalkAt;
    private int walks;

    public void begin(int mapId, int x, int y, long now) {
        this.mapId = mapId;
        this.x = x;
        this.y = y;
        // Backdated by one retry interval, so the first step sends its travel or walk order at
        // once.
        this.lastTravelAt = now - TRAVEL_RETRY_MS;
        this.travelRequests = 0;
        this.lastWalkAt = now - WALK_RETRY_MS;
        this.walks = 0;
    }

    public int step(AutoWorld world, AutoNav nav, long now) {
        if (nav.isLoading()) {
            return TRAVELLING;
        }
        if (world.mapId() != mapId) {
            if (now - lastTravelAt >= TRAVEL_RETRY_MS) {
                if (travelRequests >= MAX_TRAVEL_REQUESTS) {
                    return NAV_BUDGET;
                }
                travelRequests++;
                lastTravelAt = now;
                nav.requestTravel(mapId);
            }
            return TRAVELLING;
        }
        // A target with both x and y at or below zero asks only for the map, so reaching mapId is
        // enough.
        if (x <= 0 && y <= 0) {
            return ARRIVED;
        }
        int dx = world.myX() - x;
        int dy = world.myY() - y;
        if (dx < 0) {
            dx = -dx;
        }
        if (dy < 0) {
            dy = -dy;
        }
        if (dx <= ARRIVED_PX && dy <= ARRIVED_PX) {
            return ARRIVED;
        }
        if (now - lastWalkAt >= WALK_RETRY_MS) {
            if (walks >= MAX_WALKS) {
                return ARRIVED;
            }
            walks++;
            lastWalkAt = now;
            if (!world.walkTo(x, y)) {
                return REFUSED;
            }
        }
        return TRAVELLING;
    }
}
