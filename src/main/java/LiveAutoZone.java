/**
 * Zone change through the zone NPC (template 13) or the zone items 37/35.
 */
public final class LiveAutoZone implements AutoZone {

    public boolean requestZone(int zone) {
        Char me = Char.getMyChar();
        if (me == null || zone < 0) {
            return false;
        }
        if (TileMap.zoneID == zone) {
            return true;
        }
        int icon = Char.findItemIndex(37);
        if (icon == -1) {
            icon = Char.findItemIndex(35);
        }
        Char npc = EntityRegistry.findNearestNpc(13);
        if (npc == null || npc.statusMe == 15) {
            if (icon < 0) {
                return false;
            }
        } else if (icon < 0 && (Math.abs(npc.cx - me.cx) > 22 || Math.abs(npc.cy - me.cy) > 22)) {
            Char.moveTo(npc.cx, npc.cy);
        }
        AutoActions.changeZone(zone, icon);
        return true;
    }
}
