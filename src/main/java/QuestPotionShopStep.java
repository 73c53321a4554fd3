/**
 * Potion restock detour of the NV 1-20 run: goes to Kiriko (NPC 6) in a village, fetches the
 * "Dược phẩm" list (typeUI 6) and buys the HP/MP potions of the character's tier that run low,
 * keeping PotionShopPolicy's yen reserve. tick returns 0 while the visit runs, 1 when it bought,
 * 2 when it gave up (no NPC, no list or out of time); either way the run goes on. After a
 * visit that gave up, visits in the next 5 minutes give up at once, so a shop that cannot
 * serve is not walked to again every few seconds.
 */
public final class QuestPotionShopStep {

    public static final int RUNNING = 0;
    public static final int BOUGHT = 1;
    public static final int GAVE_UP = 2;

    private static final int KIRIKO = 6;
    private static final int SHOP_TYPE = 6;
    private static final int VILLAGE = 1;
    private static final int RANGE = 60;
    private static final long VISIT_HARD_MS = 45000L;
    private static final long RETRY_MS = 2000L;
    private static final long GIVE_UP_BACKOFF_MS = 300000L;

    private static final int PHASE_TRAVEL = 0;
    private static final int PHASE_WALK = 1;
    private static final int PHASE_LIST = 2;
    private static final int PHASE_SETTLE = 3;

    private final AutoShop shop;
    private boolean running;
    private boolean moved;
    private int phase;
    private long deadline;
    private long nextActionAt;
    private long retryAfter;

    public QuestPotionShopStep(AutoShop shop) {
        this.shop = shop;
    }

    /**
     * retryAfter is left as it is, so a backoff from an earlier visit that gave up still applies
     * to this one.
     */
    public void enter(long now, Char c) {
        running = true;
        moved = false;
        phase = QuestVillageReturn.isVillage(TileMap.mapID) ? PHASE_WALK : PHASE_TRAVEL;
        deadline = now + VISIT_HARD_MS;
        nextActionAt = now;
    }

    public int tick(long now, Char c) {
        // Not started or no character: this gives up without arming the backoff.
        if (!running || c == null) {
            return GAVE_UP;
        }
        // Inside the 5-minute backoff after a visit that gave up, every visit gives up at once
        // without travelling or walking.
        if (now < retryAfter) {
            return finish(GAVE_UP);
        }
        // The 45 s limit counts from enter and covers travel, walking and the list wait. Ending
        // here also arms the backoff.
        if (now >= deadline) {
            SessionTrace.record("NV POTION SHOP GAVE UP phase=" + phase);
            return giveUp(now);
        }
        // Nothing is done while a map loads or before the retry interval has passed.
        if (GameCanvas.isLoading || now < nextActionAt) {
            return RUNNING;
        }
        // Each action waits RETRY_MS before the next, so travel, move and list requests repeat at
        // most every 2 s.
        nextActionAt = now + RETRY_MS;
        if (phase == PHASE_TRAVEL) {
            if (QuestVillageReturn.isVillage(TileMap.mapID)) {
                phase = PHASE_WALK;
                // Already in a village, so walking starts on the next tick with no wait.
                nextActionAt = now;
            } else {
                TileMap.startTravel(VILLAGE);
            }
            return RUNNING;
        }
        if (phase == PHASE_WALK) {
            Npc kiriko = findNpc(KIRIKO);
            if (kiriko == null) {
                SessionTrace.record("NV POTION SHOP NO NPC map=" + TileMap.mapID);
                return giveUp(now);
            }
            // The NPC is in reach when it is under 60 px away on both axes. Otherwise the move
            // toward its current position is reissued every interval.
            if (Math.abs(c.cx - kiriko.cx) >= RANGE || Math.abs(c.cy - kiriko.cy) >= RANGE) {
                moved = true;
                Char.moveTo(kiriko.cx, kiriko.cy);
                return RUNNING;
            }
            phase = PHASE_LIST;
            shop.requestShopList(SHOP_TYPE);
            return RUNNING;
        }
        if (phase == PHASE_LIST) {
            Item[] bag = c.inv == null ? null : c.inv.arrItemBag;
            int yen = c.inv == null ? 0 : c.inv.yen;
            int hpLeft = PotionShopPolicy.countUsable(bag, PotionShopPolicy.TYPE_HP, c.clevel);
            int mpLeft = PotionShopPolicy.countUsable(bag, PotionShopPolicy.TYPE_MP, c.clevel);
            boolean hp = PotionShopPolicy.needsRestock(hpLeft);
            boolean mp = PotionShopPolicy.needsRestock(mpLeft);
            int hpIndex = shop.indexOf(SHOP_TYPE, PotionShopPolicy.itemId(true, c.clevel));
            int mpIndex = shop.indexOf(SHOP_TYPE, PotionShopPolicy.itemId(false, c.clevel));
            // A low potion that is missing from the list means the list is not usable yet, so it
            // is asked for again until the deadline.
            if ((hp && hpIndex < 0) || (mp && mpIndex < 0)) {
                shop.requestShopList(SHOP_TYPE);
                return RUNNING;
            }
            int qty = PotionShopPolicy.affordableQuantity(PotionShopPolicy.priceYen(c.clevel), yen);
            // Both kinds low: the affordable batch is shared, HP first.
            int hpQty = hp ? (mp ? (qty + 1) / 2 : qty) : 0;
            // For example, qty 5 with both kinds low gives hp 3 and mp 2. With only MP low, mp
            // gets all 5.
            int mpQty = mp ? qty - hpQty : 0;
            if (hpQty > 0) {
                shop.buyItem(SHOP_TYPE, hpIndex, hpQty);
            }
            if (mpQty > 0) {
                shop.buyItem(SHOP_TYPE, mpIndex, mpQty);
            }
            SessionTrace.record("NV POTION SHOP BUY hp=" + hpQty + " mp=" + mpQty + " yen=" + yen);
            phase = PHASE_SETTLE;
            // Buying nothing counts as giving up, which also starts the backoff.
            return hpQty + mpQty > 0 ? RUNNING : giveUp(now);
        }
        // The purchase had one retry interval to land in the bag.
        return finish(BOUGHT);
    }

    /**
     * Ends the visit and blocks new visits for GIVE_UP_BACKOFF_MS (5 min).
     */
    private int giveUp(long now) {
        retryAfter = now + GIVE_UP_BACKOFF_MS;
        return finish(GAVE_UP);
    }

    private int finish(int result) {
        leave();
        return result;
    }

    private static Npc findNpc(int templateId) {
        MyVector v = GameScr.vSet;
        if (v == null) {
            return null;
        }
        for (int i = 0; i < v.size(); i++) {
            Object o = v.elementAt(i);
            if (o instanceof Npc && ((Npc) o).template != null
                    && ((Npc) o).template.npcTemplateId == templateId) {
                return (Npc) o;
            }
        }
        return null;
    }

    /**
     * True once a walk toward the NPC was issued in this visit. enter clears it.
     */
    public boolean hasIssuedMove() {
        return moved;
    }

    public void leave() {
        running = false;
    }
}
