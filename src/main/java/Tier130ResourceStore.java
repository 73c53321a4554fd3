/**
 * Tier-130 assets in the record store, one record per zoom and id, plus a ready mark per zoom.
 */
public class Tier130ResourceStore {
    /**
     * One key per zoom and id, e.g. zoom 2, id 30001 gives t130-2-30001.
     */
    static String key(int zoom, int id) {
        return "t130-" + zoom + "-" + id;
    }

    static String readyKey(int zoom) {
        return "t130-" + zoom + "-ready";
    }

    /** The stored bytes, or null when missing. */
    public byte[] read(int zoom, int id) {
        return mResources.loadBytes(key(zoom, id));
    }

    public boolean write(int zoom, int id, byte[] bytes) {
        // A null array is refused without touching the store.
        return bytes != null && mResources.saveData(key(zoom, id), bytes);
    }

    public boolean markReady(int zoom) {
        return mResources.saveData(readyKey(zoom), new byte[] {1});
    }
}
