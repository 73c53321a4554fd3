/**
 * Per-tick bridge between the hunt autos and the world adapter: names whose rules the runner
 * accessors of Auto apply (the quota-hunt owner while a HuntSpec is published, else the running
 * mass-kill auto), and keeps the party roster.
 */
public final class AutoRunner {
    private static long lastRosterAt;

    private AutoRunner() {
    }

    public static void tick(long now) {
        Char me = Char.getMyChar();
        if (me == null) {
            return;
        }
        HuntSpec spec = HuntSpec.active;
        Auto running = NSOT_MOB.activeAuto;
        if (spec != null) {
            KillQuotaOwner owner = KillQuotaOwner.instance();
            // The quota owner is refilled from the spec every tick, and its target map follows
            // whatever map the character is on.
            owner.dungeonMode = spec.dungeon;
            owner.targetMapId = TileMap.mapID;
            owner.inParty = false;
            Auto.setRunnerOwner(owner, spec.templateFilter, spec.bossMask);
            // Only fills in a missing skill; a skill already chosen is kept.
            if (Auto.currentSkill == null) {
                Auto.currentSkill = me.myskill;
            }
        } else if (running instanceof mod_nst) {
            // A mod_nst auto passes its mob template as the filter. Any other auto, or none,
            // passes -1.
            Auto.setRunnerOwner(running, ((mod_nst) running).mobTemplate());
        } else {
            Auto.setRunnerOwner(running, -1);
        }
        // Pickup stays on while either a mass-kill auto or a HuntSpec runs.
        Class_AutoPlay.pickupActive = running != null || spec != null;
        // The party roster is refreshed at most every 2 s.
        if (now - lastRosterAt >= 2000L) {
            lastRosterAt = now;
            NSOT_MOB.rememberParty();
        }
    }

    /** Bosses and PK characters of the old map are gone. */
    public static void onMapChange() {
        Auto.clearBosses();
        Auto.clearPkChars();
        // Zone backoff is dropped too, so zone switching starts fresh on the new map.
        Auto.clearZoneBackoff();
    }
}
