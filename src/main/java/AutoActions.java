/**
 * Small actions of the hunt autos.
 */
public final class AutoActions {
    private AutoActions() {
    }

    /** itemIndex is the bag slot of a zone item, -1 for none (talk to the zone NPC). */
    public static void changeZone(int zone, int itemIndex) {
        // Raised before the request is sent, so the flag is already set when the reply arrives.
        TileMap.awaitingZoneChange = true;
        QuestRequests.requestChangeZone(Session_ME.getInstance(), zone, itemIndex);
    }

    /** Sleeps on the auto's thread. */
    public static void pause(long ms) {
        Auto.sleepMs(ms);
    }
}
