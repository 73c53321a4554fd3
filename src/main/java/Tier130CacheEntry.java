/*
 * Mutable bookkeeping for one cached image, keyed by fixed id and zoom: decoded image, size,
 * timings, retries, and loading flags.
 */
import javax.microedition.lcdui.Image;

final class Tier130CacheEntry {
    final int id;
    final int zoom;

    Image image;
    int decodedBytes;
    long lastUse;
    long nextRetry;
    long requestedAt;
    int generation;
    int retries;
    boolean pending;
    boolean loading;
    boolean terminal;

    Tier130CacheEntry(int id, int zoom) {
        this.id = id;
        this.zoom = zoom;
    }
}
