/**
 * Opens the zone list; the old list is dropped so the reply can be told apart.
 */
public final class ZoneActions {
    private ZoneActions() {
    }

    public static void openZoneUiFromMenu(GameScr scr) {
        if (scr != null) {
            // A null list marks that a fresh reply is awaited.
            scr.zoneCodes = null;
        }
        WorldRequests.openUIZone(Session_ME.getInstance());
    }
}
