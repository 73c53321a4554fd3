/**
 * A blinking marker (GameScr.vNpc) drawn at x, y; it rises speed pixels a tick and is done once
 * it is more than 150 pixels above where it started.
 */
public final class NpcMarker {
    public int x;
    public int y;
    /**
     * Kept so the 150-pixel rise is measured from the first y.
     */
    public int startY;
    public int speed = 1;
    public boolean done;

    public NpcMarker(int x, int y) {
        this.x = x;
        this.y = y;
        this.startY = y;
    }
}
