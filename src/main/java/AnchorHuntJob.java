/**
 * Keeps the mass-kill auto near its anchor: with a hunt circle set and nothing focused, a
 * character that drifted out of the circle walks back to its centre (at most every 2 s).
 */
public final class AnchorHuntJob {
    public static final AnchorHuntJob INSTANCE = new AnchorHuntJob();
    static final long WALK_GAP_MS = 2000L;
    /**
     * These extra pixels beyond the radius stop a character standing on the circle's edge from
     * walking back every gap.
     */
    static final int SLACK_PX = 48;

    private long lastWalkAt;

    private AnchorHuntJob() {
    }

    public void tick(long now) {
        Char me = Char.getMyChar();
        Auto a = NSOT_MOB.activeAuto;
        int r = NSOT_MOB.huntRadius;
        // This runs only with a circle set, on the auto's own map, while the character is alive,
        // unfocused and not changing map. A radius of 0 or less means no circle.
        if (me == null || a == null || r <= 0 || me.mobFocus != null || me.cHp <= 0
                || TileMap.changingMap || TileMap.mapID != a.targetMapId) {
            return;
        }
        if (!outside(me.cx, me.cy, NSOT_MOB.huntCenterX, NSOT_MOB.huntCenterY, r + SLACK_PX)) {
            return;
        }
        // With lastWalkAt still 0, the first walk goes at once for any now of 2000 or more.
        if (now - lastWalkAt < WALK_GAP_MS) {
            return;
        }
        lastWalkAt = now;
        Char.moveTo(NSOT_MOB.huntCenterX, NSOT_MOB.huntCenterY);
    }

    /**
     * The test is strictly greater, so a point exactly r away counts as inside. For example,
     * radius 100 plus 48 slack means outside from 149 px.
     */
    static boolean outside(int x, int y, int cx, int cy, int r) {
        return Res.distance(cx, cy, x, y) > r;
    }
}
