/**
 * A map exit: the rectangle (pixels, inclusive) that takes the character to the next map.
 */
public final class Waypoint {
    public short minX;
    public short minY;
    public short maxX;
    public short maxY;

    /**
     * Arguments run minX, minY, maxX, maxY, the order mapInfo reads them.
     */
    public Waypoint(short minX, short minY, short maxX, short maxY) {
        this.minX = minX;
        this.minY = minY;
        this.maxX = maxX;
        this.maxY = maxY;
    }
}
