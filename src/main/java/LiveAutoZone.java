/**
 * Zone change: with a zone item (37, then 35) from anywhere, else at the zone NPC (template 13),
 * walking to it first; where neither is at hand the request still goes out and the server
 * decides. False only when no request could be sent.
 */
public final class LiveAutoZone implements AutoZone {

    /**
     * Sends a zone change and returns true, even when nothing is known to carry it; false only for
     * a missing own character or a negative zone.
     */
    public boolean requestZone(int zone) {
        Char me = Char.getMyChar();
        if (me == null || zone < 0) {
            return false;
        }
        // Already in the zone counts as done, and no request is sent.
        if (TileMap.zoneID == zone) {
            return true;
        }
        int icon = Char.findItemIndex(37);
        if (icon == -1) {
            icon = Char.findItemIndex(35);
        }
        Char npc = EntityRegistry.findNearestNpc(13);
        // Walks to the NPC only without a zone item, and only when it is more than 22 px off on
        // either axis.
        if (icon < 0 && npc != null && npc.statusMe != 15
                && (Math.abs(npc.cx - me.cx) > 22 || Math.abs(npc.cy - me.cy) > 22)) {
            Char.moveTo(npc.cx, npc.cy);
        }
        // The icon may still be -1 here; the request goes out anyway.
        AutoActions.changeZone(zone, icon);
        return true;
    }
}
