/** The player's character and NPCs for the auto tests, over a fresh in-memory record store. */
final class AutoFakes {

    private AutoFakes() {
    }

    /** The player's character at (x, y) on map/zone, alive, with an empty bag of 20. */
    static Char player(int map, int zone, int x, int y) {
        try {
            // The checked exceptions of device setup are rethrown unchecked, so tests need no
            // throws clause.
            MicroEmuTestSupport.useHeadlessDevice();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        // Each call starts an empty record store, so saved switches and ledgers never carry over
        // between tests. A restart inside one test reuses the same store.
        MicroEmuTestSupport.useMemoryRecordStore();
        // A fresh game screen, as the reset after a disconnect leaves it for the next map entry.
        ScreenLifecycle.resetGameScreen();
        GameScr.gI();
        Char me = Char.getMyChar();
        me.cName = "tester";
        me.charID = 1;
        me.cx = x;
        me.cy = y;
        me.cHp = 100;
        me.cMaxHp = 100;
        me.cMP = 100;
        me.cMaxMP = 100;
        me.statusMe = 1;
        me.clevel = 35;
        // Twenty empty slots make a clear bag for sales and drops.
        me.inv.arrItemBag = new Item[20];
        me.taskOrders.removeAllElements();
        TileMap.mapID = map;
        TileMap.zoneID = zone;
        // poll does the work and returns false once the inbox is empty. This drains notices left
        // by an earlier test.
        while (AutoInbox.poll(new AutoInboxEntry())) {
        }
        return me;
    }

    static Npc npc(int templateId, int x, int y) {
        Npc n = new Npc(1, x, y, templateId);
        n.cx = x;
        n.cy = y;
        n.statusMe = 1;
        // Adding the NPC to vSet is what lets the game screen's lookups find it.
        GameScr.vSet.addElement(n);
        return n;
    }
}
