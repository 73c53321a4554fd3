/**
 * Immutable value holding a map id, zone id, x/y position and base job id, each set once by the
 * constructor and exposed as a public final field.
 */
public final class ResumePoint {

    public final int mapId;
    public final int zoneId;
    public final int x;
    public final int y;
    public final int baseJobId;

    public ResumePoint(int mapId, int zoneId, int x, int y, int baseJobId) {
        this.mapId = mapId;
        this.zoneId = zoneId;
        this.x = x;
        this.y = y;
        this.baseJobId = baseJobId;
    }
}
