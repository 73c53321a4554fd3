/**
 * AutoWorld and AutoLoot over the live game state: GameScr's mob and item lists, the player's
 * Char, TileMap. The filter is HuntSpec.active when a quota hunt publishes one, else the running
 * auto's rules through Auto's runner accessors.
 */
public final class LiveAutoWorld implements AutoWorld, AutoLoot {

    /**
     * Holds the character seen at the last beginTick. It serves as a fallback when Char.getMyChar
     * returns null partway through a tick.
     */
    private Char me;

    public void beginTick() {
        me = Char.getMyChar();
    }

    private Char me() {
        Char c = Char.getMyChar();
        // The live character wins. The snapshot is used only when that is null, and it is itself
        // null if beginTick never ran.
        return c != null ? c : me;
    }

    /** A character is in game and no map is loading. */
    public boolean ready() {
        return me() != null && !GameCanvas.isLoading;
    }

    public int mapId() {
        return TileMap.mapID;
    }

    public int zoneId() {
        return TileMap.zoneID;
    }

    public int myX() {
        Char c = me();
        return c == null ? 0 : c.cx;
    }

    public int myY() {
        Char c = me();
        return c == null ? 0 : c.cy;
    }

    public int mapWidth() {
        return TileMap.pixelWidth;
    }

    public int mapHeight() {
        return TileMap.pixelHeight;
    }

    public int targetCount() {
        // Targets are the entries of vMobAttack, so an index is only valid against the targetCount
        // read from the same list.
        MyVector v = GameScr.vMobAttack;
        return v == null ? 0 : v.size();
    }

    public boolean target(int i, AutoTarget out) {
        MyVector v = GameScr.vMobAttack;
        if (v == null || i < 0 || i >= v.size()) {
            return false;
        }
        Object o = v.elementAt(i);
        // A non-Mob entry gives false, so callers skip that index instead of stopping.
        if (!(o instanceof Mob)) {
            return false;
        }
        fill((Mob) o, out);
        return true;
    }

    private static void fill(Mob m, AutoTarget out) {
        out.set(m.mobId, m.x, m.y, m.hp, m.status, m.templateId, m.levelBoss,
                m.xFirst, m.yFirst, m.isBoss);
    }

    /** Status 0 and 1 are dead or hidden. */
    public boolean targetable(AutoTarget t) {
        // It also needs Auto.mobById to know the id, so a mob Auto no longer tracks is refused
        // even while its hp is above 0.
        return t != null && t.status != 0 && t.status != 1 && t.hp > 0
                && Auto.mobById(t.id) != null;
    }

    public boolean accepted(AutoTarget t) {
        HuntSpec spec = HuntSpec.active;
        if (spec != null) {
            // A published hunt spec overrides the runner's rules and passes its own bossMask.
            return spec.accepts(t.templateId, t.status, t.levelBoss, spec.bossMask);
        }
        return Auto.runnerAccepts(t.templateId, t.status, t.levelBoss, t.x, t.y, t.xFirst, t.yFirst);
    }

    public int huntPriorityMask() {
        HuntSpec spec = HuntSpec.active;
        // Without a spec, the runner's mask applies only when Char.huntBosses is set. A negative
        // mask becomes 0, and & 6 keeps bits 1 and 2 only, so 7 becomes 6 and 5 becomes 4.
        int mask = spec != null ? spec.bossMask : (Char.huntBosses ? Auto.runnerBossMask() : 0);
        return mask < 0 ? 0 : (mask & 6);
    }

    public boolean dungeonMode() {
        HuntSpec spec = HuntSpec.active;
        return spec != null ? spec.dungeon : Auto.runnerDungeonMode();
    }

    public boolean bossOnlyMap() {
        HuntSpec spec = HuntSpec.active;
        return spec != null ? spec.bossOnly : Auto.runnerBossOnlyMap();
    }

    public int maxTargets() {
        Skill s = skill();
        // The result is never below 1: no skill, or a maxFight under 1, both give 1.
        return s == null || s.maxFight < 1 ? 1 : s.maxFight;
    }

    private Skill skill() {
        // Auto.currentSkill takes priority over the character's own myskill. Reach, cooldown and
        // target count all follow this choice.
        if (Auto.currentSkill != null) {
            return Auto.currentSkill;
        }
        Char c = me();
        return c == null ? null : c.myskill;
    }

    /** The party leader's character when it is someone else. */
    private Char leader() {
        Char c = me();
        MyVector party = GameScr.vParty;
        if (c == null || party == null || party.size() == 0) {
            return null;
        }
        Char l = ((Party) party.firstElement()).character;
        // The first party member is the leader. The result is null when that member is us or when
        // its Char is unknown.
        return l == null || l.charID == c.charID ? null : l;
    }

    public boolean leaderFocus(AutoTarget out) {
        Char l = leader();
        if (l == null || l.mobFocus == null) {
            return false;
        }
        fill(l.mobFocus, out);
        return true;
    }

    public boolean hasLeader() {
        return leader() != null;
    }

    public int leaderX() {
        Char l = leader();
        // With no leader, it returns our own position, so following an absent leader means
        // standing still.
        return l == null ? myX() : l.cx;
    }

    public int leaderY() {
        Char l = leader();
        return l == null ? myY() : l.cy;
    }

    public boolean walkTo(int x, int y) {
        if (me() == null || Char.isMovementDisabled()) {
            return false;
        }
        // Returns false without moving when there is no character or movement is disabled.
        return Char.moveTo(x, y);
    }

    public boolean walkable(int x, int y) {
        // The map edges themselves are excluded because the bounds are strict, and the tile at the
        // point must be of type 2.
        return x > 0 && y > 0 && x < TileMap.pixelWidth && y < TileMap.pixelHeight
                && TileMap.isTileType(x, y, 2);
    }

    public int ground(int y) {
        return TileMap.groundY(y);
    }

    public boolean isTransition(int x, int y) {
        MyVector v = TileMap.vGo;
        if (v == null) {
            return false;
        }
        for (int i = 0; i < v.size(); i++) {
            Waypoint wp = (Waypoint) v.elementAt(i);
            // Each waypoint is an inclusive rectangle, and a point on its border counts as inside.
            if (x >= wp.minX && x <= wp.maxX && y >= wp.minY && y <= wp.maxY) {
                return true;
            }
        }
        return false;
    }

    /** Skill reach: dx + 30, capped at 150, as Auto.isWithinSkillRange. */
    public int reachX() {
        Skill s = skill();
        if (s == null) {
            Char c = me();
            return c == null ? 60 : c.attackRangeX();
        }
        // For example, dx 100 gives 130 and dx 140 gives 150. With no skill it uses the
        // character's range, or 60 without a character.
        return s.dx + 30 > 150 ? 150 : s.dx + 30;
    }

    public int reachY() {
        Skill s = skill();
        if (s == null) {
            Char c = me();
            return c == null ? 40 : c.attackRangeY();
        }
        // This works the same way on y, with a fallback of 40 when no character is loaded.
        return s.dy + 30 > 150 ? 150 : s.dy + 30;
    }

    public boolean captcha() {
        Char c = me();
        return c != null && c.isCaptcha;
    }

    public boolean canAttack(long now) {
        Skill s = skill();
        // The cooldown must have fully elapsed. A skill used at 1000 ms with a coolDown of 500 is
        // ready from 1500 ms.
        return s != null && s.template != null && !Char.isAttackDisabled()
                && now - s.lastTimeUseThisSkill >= s.coolDown;
    }

    public boolean attack(AutoTarget t, long now) {
        // This sets Auto.currentSkill first, so attackFromRunner has a skill even before the
        // runner has chosen one.
        if (Auto.currentSkill == null && me() != null) {
            Auto.currentSkill = me().myskill;
        }
        // The mob is looked up again by id at attack time, so it may be null if it has left the
        // list.
        return Auto.attackFromRunner(Auto.mobById(t.id), now);
    }

    public boolean dead() {
        Char c = me();
        // It counts as dead when hp is 0 or less, or statusMe is 14 or 5. With no character it is
        // not dead.
        return c != null && (c.cHp <= 0 || c.statusMe == 14 || c.statusMe == 5);
    }

    public boolean bagFull() {
        // Without a character the bag is not reported full.
        return me() != null && Char.freeSlots() <= 0;
    }

    public void notifyPlayer(String text) {
        SessionTrace.record("NOTIFY " + text);
        // The trace line is written before the popup, so a failing popup is ignored but still
        // leaves a record.
        try {
            ChatActions.addChatPopup(text);
        } catch (Throwable ignore) {
        }
    }

    public void trace(String line) {
        SessionTrace.record(line);
    }

    // ---- AutoLoot ---------------------------------------------------------------------------

    public int lootCount() {
        MyVector v = GameScr.vItemMap;
        return v == null ? 0 : v.size();
    }

    public boolean loot(int index, AutoItem out) {
        MyVector v = GameScr.vItemMap;
        if (v == null || index < 0 || index >= v.size()) {
            return false;
        }
        ItemMap it = (ItemMap) v.elementAt(index);
        // The item's kind serves as its id, and lootGone, markTaken and pickUp all look items up
        // by the same kind.
        out.id = it.kind;
        out.x = it.xEnd;
        out.y = it.yEnd;
        // Items marked ready by markTaken, or skipped, count as taken, and a taken item is never
        // accepted.
        out.taken = it.ready || it.skipped;
        out.accepted = !out.taken && Auto.runnerMayLoot() && Auto.runnerLootEligible(it);
        return true;
    }

    private static ItemMap itemById(int id) {
        MyVector v = GameScr.vItemMap;
        if (v == null) {
            return null;
        }
        for (int i = 0; i < v.size(); i++) {
            ItemMap it = (ItemMap) v.elementAt(i);
            // The first item whose kind matches is returned, so items sharing a kind resolve to
            // the earliest one.
            if (it.kind == id) {
                return it;
            }
        }
        return null;
    }

    public boolean lootGone(int id) {
        return itemById(id) == null;
    }

    /** Marked items are skipped until WorldLoop clears the mark. */
    public void markTaken(int id) {
        ItemMap it = itemById(id);
        if (it != null) {
            it.ready = true;
            // The timestamp records when the mark was set.
            it.timestamp = System.currentTimeMillis();
        }
    }

    public void pickUp(int id) {
        ItemMap it = itemById(id);
        Char c = me();
        if (it == null || c == null) {
            return;
        }
        // The item is focused before the pick request is sent.
        c.itemFocus = it;
        ItemRequests.pickItem(Session_ME.getInstance(), id);
    }

    public boolean remotePickupActive() {
        return NSOT_MOB.noAutoPickup;
    }

    public boolean consumeRemotePickupRejected() {
        // Read and clear: each rejection is reported once, and later calls return false until the
        // flag is set again.
        if (NSOT_MOB.remotePickupRejected) {
            NSOT_MOB.remotePickupRejected = false;
            return true;
        }
        return false;
    }
}
