/**
 * Potions and auto-use items while an auto runs: an HP potion (type 16) under half HP, an MP
 * potion (type 17) under a third of MP, at most one per second; each "Tự Dùng" item every ten
 * minutes.
 */
public final class UpkeepBehavior {
    public static final UpkeepBehavior INSTANCE = new UpkeepBehavior();
    static final long POTION_GAP_MS = 1000L;
    static final long AUTO_USE_GAP_MS = 10L * 60L * 1000L;

    private long lastPotionAt;
    private final java.util.Hashtable lastUse = new java.util.Hashtable();

    private UpkeepBehavior() {
    }

    public void tick(long now) {
        Char me = Char.getMyChar();
        // No upkeep without a living character with an inventory, or in status 14 or 5.
        if (me == null || me.inv == null || me.cHp <= 0 || me.statusMe == 14 || me.statusMe == 5) {
            return;
        }
        boolean running = NSOT_MOB.activeAuto != null || AutoScheduler.isBusy();
        if (running && now - lastPotionAt >= POTION_GAP_MS) {
            int type = potionType(me.cHp, me.cMaxHp, me.cMP, me.cMaxMP);
            // The one-second gap restarts only after a potion was used, so a failed try repeats on
            // the next tick.
            if (type > 0 && Char.doUsePotion(type)) {
                lastPotionAt = now;
            }
        }
        // Auto-use items are used whether an auto runs or not.
        for (int i = 0; i < NSOT_MOB.autoUseCount(); i++) {
            int id = NSOT_MOB.autoUseAt(i);
            Long at = (Long) lastUse.get(new Integer(id));
            if (at != null && now - at.longValue() < AUTO_USE_GAP_MS) {
                continue;
            }
            int index = Char.findItemIndex(id);
            // An item not in the bag gets no timestamp and is looked for again every tick.
            if (index >= 0) {
                ItemRequests.useItem(Session_ME.getInstance(), index);
                lastUse.put(new Integer(id), new Long(now));
            }
        }
    }

    /** 16 for HP, 17 for MP, 0 for none. */
    static int potionType(int hp, int maxHp, int mp, int maxMp) {
        // HP is checked first. E.g. hp 49 of 100 gives 98 < 100, type 16; mp 33 of 100 gives 99 <
        // 100, type 17; mp 34 gives none.
        if (maxHp > 0 && hp * 2 < maxHp) {
            return 16;
        }
        if (maxMp > 0 && mp * 3 < maxMp) {
            return 17;
        }
        return 0;
    }
}
