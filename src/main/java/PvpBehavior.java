/**
 * Keeps the autos' PK list current: every 2 s while an auto runs, the list is rebuilt from the
 * characters on the map, so players who left or stopped PK no longer block targets.
 */
public final class PvpBehavior {
    public static final PvpBehavior INSTANCE = new PvpBehavior();
    static final long REFRESH_MS = 2000L;

    private long lastAt;

    private PvpBehavior() {
    }

    public void tick(long now) {
        // The list is left as it is while no auto or hunt runs.
        if (NSOT_MOB.activeAuto == null && HuntSpec.active == null) {
            return;
        }
        if (now - lastAt < REFRESH_MS || Char.getMyChar() == null) {
            return;
        }
        lastAt = now;
        // The list is cleared first, so characters no longer in vCharInMap drop out.
        Auto.clearPkChars();
        MyVector v = GameScr.vCharInMap;
        for (int i = 0; v != null && i < v.size(); i++) {
            Object o = v.elementAt(i);
            // Npc entries in the map list are never tracked.
            if (o instanceof Char && !(o instanceof Npc)) {
                Auto.trackPkChar((Char) o);
            }
        }
    }
}
