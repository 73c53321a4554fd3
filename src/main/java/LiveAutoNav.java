/**
 * Map travel through TileMap's auto-travel.
 */
public final class LiveAutoNav implements AutoNav {

    public boolean isLoading() {
        return GameCanvas.isLoading;
    }

    /** Repeat-safe: a request for the map already loaded does nothing. */
    public boolean requestTravel(int mapId) {
        if (mapId < 0) {
            // A negative map id is refused.
            return false;
        }
        if (mapId == TileMap.mapID) {
            // Already on the map counts as done.
            return true;
        }
        TileMap.startTravel(mapId);
        // True means travel started, not that it arrived.
        return true;
    }
}
