/**
 * The mass-kill auto ("Tàn sát"): hunts the chosen mob template (-1 = all) on its map, inside
 * the hunt circle around where it started, loots, drinks, revives and returns after a death.
 * Started from the mob-filter menu as the scheduler's base (AutoTanSatBaseJob); also takes the
 * party commands of the leader ("ts", "tsa", "map", "khu") and bridges the Tà Thú beacon
 * ("att <map> <zone> <kill>") to AutoInbox.
 */
public final class mod_nst extends Auto {
    /** Inbox opcode TaThuFollowJob reads beacons under. */
    static final int BEACON_OPCODE = -20;

    private int mobTemplate = -1;
    private int huntMapId = -1;

    mod_nst() {
    }

    public int mobTemplate() {
        return mobTemplate;
    }

    /** Starts hunting the template (-1 = all mobs) on mapId, centred where the character stands. */
    public void setMobTarget(int templateId, int mapId) {
        Char me = Char.getMyChar();
        if (me == null) {
            return;
        }
        this.mobTemplate = templateId;
        this.huntMapId = mapId;
        start(true);
        ChatActions.addChatPopup(templateId < 0 ? "Tàn sát all" : "Tàn sát mob " + templateId);
    }

    /**
     * Starts again after an interruption: a negative target keeps the last template, a negative
     * map the last hunt map. The hunt circle stays where it was.
     */
    public void restart(int templateId, int mapId) {
        if (templateId >= 0) {
            this.mobTemplate = templateId;
        }
        // A map is taken only when none is set yet; once a hunt map exists, the argument is
        // ignored.
        if (mapId >= 0 && this.huntMapId < 0) {
            this.huntMapId = mapId;
        }
        // Never started on any map: nothing to restart.
        if (this.huntMapId < 0) {
            return;
        }
        start(false);
    }

    private void start(boolean newCentre) {
        Char me = Char.getMyChar();
        if (me == null) {
            return;
        }
        captureCharState();
        this.targetMapId = huntMapId;
        this.inParty = GameScr.vParty.size() > 0;
        // With an enabled, non-empty zone list the zone is -1. update then hands every cycle to
        // handleMapTravel with zone -1 instead of fixing the current zone.
        this.targetZoneId = NSOT_MOB.zoneListEnabled && NSOT_MOB.zoneList != null
                && NSOT_MOB.zoneList.length > 0 ? -1 : TileMap.zoneID;
        // anchorX <= 0 means no circle centre yet. The "map" command sets it to 0 so that a new
        // centre is taken on arrival.
        if (newCentre || this.anchorX <= 0) {
            this.anchorX = me.cx;
            this.anchorY = me.cy;
            NSOT_MOB.huntCenterX = me.cx;
            NSOT_MOB.huntCenterY = me.cy;
        }
        Auto.setRunnerOwner(this, mobTemplate);
        NSOT_MOB.activeAuto = this;
        AutoScheduler.setBase(AutoTanSatBaseJob.INSTANCE);
        SessionTrace.record("AUTO TS START tmpl=" + mobTemplate + " map=" + huntMapId);
    }

    /** One hunt cycle on the auto's thread. */
    protected void update() {
        Char me = Char.getMyChar();
        // This auto acts only while it is NSOT_MOB.activeAuto. Starting another auto stops this
        // one at its next cycle.
        if (me == null || NSOT_MOB.activeAuto != this) {
            return;
        }
        // Death is handled before the map checks, so reviving takes priority over travel.
        if (isCharDead()) {
            handleDeathRevive(false);
            return;
        }
        if (TileMap.changingMap) {
            return;
        }
        // Wrong map, an unpicked zone (-1), or the wrong fixed zone all mean travel first; a
        // negative zone other than -1 accepts any zone.
        if (TileMap.mapID != targetMapId || targetZoneId == -1
                || (targetZoneId >= 0 && TileMap.zoneID != targetZoneId)) {
            handleMapTravel(targetMapId, targetZoneId, anchorX, anchorY);
            return;
        }
        if (anchorX <= 0) {
            // Arrived on a map given by the leader: the circle centres where the character stands.
            anchorX = me.cx;
            anchorY = me.cy;
            NSOT_MOB.huntCenterX = me.cx;
            NSOT_MOB.huntCenterY = me.cy;
        }
        // The skill is taken from the character once. Without any skill, the cycle does only the
        // non-combat work.
        if (Auto.currentSkill == null) {
            Auto.currentSkill = me.myskill;
            if (Auto.currentSkill == null) {
                noncombatTick();
                return;
            }
        }
        int bossMask = bossMaskFor(true, Char.huntElite, Char.huntLeader, false);
        combatTick(mobTemplate, bossMask);
        // combatTick can hand control to another auto; looting runs only while this one still owns
        // the hunt.
        if (NSOT_MOB.activeAuto == this) {
            lootNearby(bossMask);
        }
    }

    // ---- chat hooks --------------------------------------------------------------------------

    public void getPrivateChat(String sender, String content) {
        // With no leader set, no private line matches, so private commands are ignored.
        if (sender != null && sender.equals(NSOT_MOB.leaderName)) {
            command(sender, content);
        }
    }

    /** Party lines; commands count only from another member than this character. */
    public void getPartyChat(String sender, String content) {
        Char me = Char.getMyChar();
        // The character's own lines are skipped, so it never obeys its own commands.
        if (content == null || me == null || sender == null || sender.equals(me.cName)) {
            return;
        }
        // Beacons are accepted from any member, whoever the leader is. "att 12 3 50" queues "12 3
        // 50".
        if (content.startsWith("att ")) {
            AutoInbox.push(BEACON_OPCODE, 0, content.substring(4).trim());
            return;
        }
        // With no leader set, any other member can command.
        if (NSOT_MOB.leaderName == null || sender.equals(NSOT_MOB.leaderName)) {
            command(sender, content);
        }
    }

    private void command(String sender, String content) {
        try {
            // "ts" and "tsa" always start on the current map; "map" and "khu" apply only while
            // this auto is running.
            if (content.equals("tsa")) {
                setMobTarget(-1, TileMap.mapID);
            } else if (content.startsWith("ts ")) {
                // "ts 12" hunts template 12. A blank or non-numeric id throws and ends in the
                // trace below.
                setMobTarget(Integer.parseInt(content.substring(3).trim()), TileMap.mapID);
            } else if (NSOT_MOB.activeAuto == this && content.startsWith("map ")) {
                this.huntMapId = Integer.parseInt(content.substring(4).trim());
                this.targetMapId = this.huntMapId;
                // Zero anchors make update centre the circle where the character arrives.
                this.anchorX = 0;
                this.anchorY = 0;
            } else if (NSOT_MOB.activeAuto == this && content.startsWith("khu ")) {
                // Sets a fixed zone, ending the -1 zone-list choice.
                this.targetZoneId = Integer.parseInt(content.substring(4).trim());
            }
        } catch (NumberFormatException e) {
            SessionTrace.record("AUTO TS BAD COMMAND " + sender + ": " + content);
        }
    }
}
