/*
 * Holds per-entry state for one scheduled job: the map, zone and epoch it started in, a state
 * number with timestamps, a focused target and per-id lockouts. A lockout records where the player
 * and a target stood when an id was blocked. lockedOut holds only while both stay within 24 px on
 * each axis of those spots, and pruneMoved drops a lockout once the player moves beyond that.
 */
import java.util.Vector;

public final class AutoSession {

    /**
     * Per-axis pixel tolerance for lockouts; the scheduler's manual-movement drift uses the same
     * value.
     */
    public static final int MOVED_PX = 24;

    public final int mapId;
    public final int zoneId;
    public final int epoch;

    public int state;
    public long stateSince;
    public long pursuitSince;
    public long leashGaveUpAt;
    /**
     * Reused object: hasFocus, not its contents, says whether it is valid, so clearFocus leaves
     * the old values in place.
     */
    public final AutoTarget focus = new AutoTarget();
    public boolean hasFocus;
    public long lastWalk;

    /**
     * Each entry is {id, playerX, playerY, targetX, targetY}, with one entry per id.
     */
    private final Vector lockouts = new Vector();

    public AutoSession(int mapId, int zoneId, int epoch) {
        this.mapId = mapId;
        this.zoneId = zoneId;
        this.epoch = epoch;
        this.state = 0;
        this.stateSince = 0L;
        this.pursuitSince = 0L;
        this.leashGaveUpAt = 0L;
        this.hasFocus = false;
        this.lastWalk = 0L;
    }

    public int lockoutCount() {
        return lockouts.size();
    }

    /**
     * Locking an id again overwrites its positions instead of adding a second entry.
     */
    public void lockout(int id, int playerX, int playerY, int targetX, int targetY) {
        for (int i = 0; i < lockouts.size(); i++) {
            int[] e = (int[]) lockouts.elementAt(i);
            if (e[0] == id) {
                e[1] = playerX;
                e[2] = playerY;
                e[3] = targetX;
                e[4] = targetY;
                return;
            }
        }
        lockouts.addElement(new int[] { id, playerX, playerY, targetX, targetY });
    }

    public boolean lockedOut(int id, int playerX, int playerY, int targetX, int targetY) {
        for (int i = 0; i < lockouts.size(); i++) {
            int[] e = (int[]) lockouts.elementAt(i);
            if (e[0] == id) {
                return abs(playerX - e[1]) <= MOVED_PX && abs(playerY - e[2]) <= MOVED_PX
                        && abs(targetX - e[3]) <= MOVED_PX
                        && abs(targetY - e[4]) <= MOVED_PX;
            }
        }
        return false;
    }

    public void pruneMoved(int playerX, int playerY) {
        // Walks backwards so that removing an entry does not skip the next one; only the player's
        // position is checked.
        for (int i = lockouts.size() - 1; i >= 0; i--) {
            int[] e = (int[]) lockouts.elementAt(i);
            if (abs(playerX - e[1]) > MOVED_PX
                    || abs(playerY - e[2]) > MOVED_PX) {
                lockouts.removeElementAt(i);
            }
        }
    }

    public void clearLockouts() {
        lockouts.removeAllElements();
    }

    public void clearFocus() {
        hasFocus = false;
    }

    private static int abs(int v) {
        return v < 0 ? -v : v;
    }
}
