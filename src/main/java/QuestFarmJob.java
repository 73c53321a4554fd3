/**
 * Post-quest farm of the NV 1-20 run (also the grind toward a level gate): mass-kills every mob
 * where the character stands and loots, through HuntBehavior and LootBehavior with an open
 * HuntSpec published. tick returns a note for the player (a level up, or a periodic summary).
 */
public final class QuestFarmJob {

    private static final long SUMMARY_MS = 300000L;

    private final HuntBehavior hunt = new HuntBehavior();
    private final LootBehavior loot = new LootBehavior();
    /** Any template, any boss level. */
    private final HuntSpec spec = new HuntSpec(-1, -1, false, false);
    private AutoWorld world;
    private AutoSession session;
    private boolean running;
    private int lastLevel = -1;
    private long summaryExp;
    private long summaryAt;

    public void enter(AutoWorld world, long now) {
        leave();
        this.world = world;
        session = new AutoSession(world.mapId(), world.zoneId(), 0);
        loot.reset();
        HuntSpec.active = spec;
        running = true;
        lastLevel = -1;
        summaryAt = now;
        // -1 marks that no baseline exists yet; the first tick takes the current exp.
        summaryExp = -1L;
    }

    public String tick(long now, int level, long exp) {
        if (!running) {
            return null;
        }
        String note = null;
        // The first tick only records the level, so entering gives no level-up note.
        if (lastLevel >= 0 && level > lastLevel) {
            note = "[NV 1-20] Lên cấp " + level + ", tiếp tục tàn sát.";
        }
        lastLevel = level;
        if (summaryExp < 0L) {
            summaryExp = exp;
        } else if (now - summaryAt >= SUMMARY_MS) {
            // A level-up note takes the place of the summary, but the window still restarts.
            if (note == null) {
                note = "[NV 1-20] Đang tàn sát: cấp " + level + ", +" + (exp - summaryExp)
                        + " kinh nghiệm trong " + (SUMMARY_MS / 60000L) + " phút.";
            }
            summaryExp = exp;
            summaryAt = now;
        }
        // Republished each tick, so a spec another job cleared comes back.
        HuntSpec.active = spec;
        world.beginTick();
        if (!world.ready() || world.dead()) {
            return note;
        }
        // A new map or zone gets a fresh session and loot state.
        if (session.mapId != world.mapId() || session.zoneId != world.zoneId()) {
            session = new AutoSession(world.mapId(), world.zoneId(), 0);
            loot.reset();
        }
        // When looting acts, it takes the whole tick and hunting waits.
        if (world instanceof AutoLoot && loot.step(world, (AutoLoot) world, now)) {
            return note;
        }
        hunt.step(world, session, now);
        return note;
    }

    public void leave() {
        // The shared spec is cleared only if it is still this job's, so another job's spec stays.
        if (running && HuntSpec.active == spec) {
            HuntSpec.active = null;
        }
        running = false;
        loot.reset();
    }
}
