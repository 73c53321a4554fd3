/**
 * Pickup and stop hooks of the autos that the server notices reach.
 */
public final class Class_AutoPlay {
    /** True while an auto may be picking items up. */
    public static volatile boolean pickupActive;
    /**
     * It is volatile, so a stop set on another thread is seen by the pick loop.
     */
    private static volatile boolean pickupStop;
    /** Map where NPC 5 saved the return point; -1 none. */
    public static int returnPointMap = -1;

    private Class_AutoPlay() {
    }

    /** The server refused a pickup (other's item, bag full): the pick loop stops once. */
    public static void stopPickup() {
        pickupStop = true;
    }

    /**
     * Returns the flag and clears it, so each refusal stops the loop only once.
     */
    static boolean consumePickupStop() {
        boolean r = pickupStop;
        pickupStop = false;
        return r;
    }

    public static void onReturnPointSaved() {
        // Records the map the player is on when the notice arrives.
        returnPointMap = TileMap.mapID;
        SessionTrace.record("AUTO RETURN POINT map=" + returnPointMap);
    }

    /** The server asked to stop automation: every auto and the current job stop. */
    public static void handleStopNotice() {
        NSOT_MOB.stopFromMenu();
        AutoScheduler.cancelIfCurrent(AutoScheduler.currentJob());
        SessionTrace.record("AUTO STOPPED BY SERVER NOTICE");
    }
}
