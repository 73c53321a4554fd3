import java.io.IOException;

/**
 * Login reply and map entry: loginOk keeps the own character's id and name, mapInfo loads the map
 * the own character is in and opens the game screen.
 */
public final class WorldMessages {
    private WorldMessages() {
    }

    /** Login accepted: int charId, UTF name. The data sync (versionCheck) follows. */
    public static void loginOk(Message m) throws IOException {
        // The game screen's first creation restores the cached data versions versionCheck compares.
        GameScr.gI();
        Char me = Char.getMyChar();
        me.charID = m.reader().readInt();
        // The name passes through filterName before it is kept.
        me.cName = Controller.filterName(m.reader().readUTF());
    }

    /**
     * The map the own character is in: tiles, zone, own position, waypoints, NPCs, mobs and ground
     * items; then the game screen opens.
     */
    public static void mapInfo(Message m) throws IOException {
        short mapId = m.reader().readShort();
        byte zoneId = m.reader().readByte();
        byte tileId = m.reader().readByte();
        int width = m.reader().readUnsignedByte();
        int height = m.reader().readUnsignedByte();
        // At most 255 * 255 bytes; readFully fails if the message holds fewer.
        byte[] tiles = new byte[width * height];
        m.reader().readFully(tiles);
        int[] tileTypes = new int[m.reader().readUnsignedByte()];
        for (int i = 0; i < tileTypes.length; i++) {
            tileTypes[i] = m.reader().readInt();
        }
        // An empty tile type list is passed as null.
        TileMap.loadMap(mapId, zoneId, tileId, width, height, tiles, tileTypes.length == 0 ? null : tileTypes);
        TileMap.zoneCount = m.reader().readByte();
        Char me = Char.getMyChar();
        // The drawn, sent and server positions all start from the same point.
        me.cx = me.cxSend = me.serverX = m.reader().readShort();
        me.cy = me.cySend = me.serverY = m.reader().readShort();
        me.lerpSnap = true;
        Char.ischangingMap = false;
        Char.flag = false;
        // The waypoint, NPC and ground item counts are signed bytes, so at most 127; the mob count
        // is unsigned, so up to 255.
        int n = m.reader().readByte();
        for (int i = 0; i < n; i++) {
            // Java evaluates arguments left to right, so the reads fill minX, minY, maxX and maxY
            // in wire order.
            TileMap.vGo.addElement(new Waypoint(m.reader().readShort(), m.reader().readShort(),
                    m.reader().readShort(), m.reader().readShort()));
        }
        GameScr.vSet.removeAllElements();
        n = m.reader().readByte();
        for (int i = 0; i < n; i++) {
            byte status = m.reader().readByte();
            short x = m.reader().readShort();
            short y = m.reader().readShort();
            GameScr.vSet.addElement(new Npc(status, x, y, m.reader().readByte()));
        }
        // A mob's id is its index in vMobAttack, which the mob messages address.
        GameScr.vMobAttack.removeAllElements();
        GameScr.vMobTemplates.removeAllElements();
        n = m.reader().readUnsignedByte();
        for (int i = 0; i < n; i++) {
            // Arguments are read left to right; their order is the wire layout of a mob.
            Mob mob = new Mob((short) i, m.reader().readBoolean(), m.reader().readBoolean(),
                    m.reader().readBoolean(), m.reader().readBoolean(), m.reader().readBoolean(),
                    m.reader().readUnsignedByte(), m.reader().readByte(), m.reader().readInt(),
                    m.reader().readUnsignedByte(), m.reader().readInt(), m.reader().readShort(),
                    m.reader().readShort(), m.reader().readByte(), m.reader().readByte(),
                    m.reader().readBoolean(), false);
            EntityRegistry.spawnMob(mob, i);
        }
        n = m.reader().readByte();
        for (int i = 0; i < n; i++) {
            short id = m.reader().readShort();
            short templateId = m.reader().readShort();
            GameScr.vItemMap.addElement(new ItemMap(id, templateId, m.reader().readShort(), m.reader().readShort()));
        }
        InfoDlg.hide();
        // A map change while the game screen shows leaves the screen as it is.
        if (GameCanvas.currentScreen != GameScr.gI()) {
            GameScr.gI().switchToMe();
        }
    }
}
