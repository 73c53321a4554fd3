import java.util.Enumeration;
import java.util.Hashtable;
import javax.microedition.lcdui.Image;

/**
 * Decoded tier-130 images, one Tier130CacheEntry per zoom and id, read from the store on first
 * use. An entry whose bytes do not decode is terminal until the cache is cleared.
 */
public final class Tier130SkillCache {
    private static final Hashtable entries = new Hashtable();

    private Tier130SkillCache() {
    }

    /**
     * {width, height} from the PNG signature and IHDR chunk, or null when the bytes are not a
     * PNG or give a size of 0.
     */
    public static int[] pngDimensions(byte[] png) {
        // 24 bytes cover the 8-byte signature plus the IHDR length, type, width and height.
        if (png == null || png.length < 24) return null;
        final int[] sig = {0x89, 'P', 'N', 'G', 0x0D, 0x0A, 0x1A, 0x0A};
        for (int i = 0; i < 8; i++) if ((png[i] & 0xFF) != sig[i]) return null;
        // IHDR must be the first chunk, with length 13.
        if (readInt(png, 8) != 13 || png[12] != 'I' || png[13] != 'H' || png[14] != 'D' || png[15] != 'R') {
            return null;
        }
        int w = readInt(png, 16);
        int h = readInt(png, 20);
        return w > 0 && h > 0 ? new int[] {w, h} : null;
    }

    private static int readInt(byte[] b, int at) {
        // Big-endian, as PNG stores integers.
        return (b[at] & 0xFF) << 24 | (b[at + 1] & 0xFF) << 16 | (b[at + 2] & 0xFF) << 8 | (b[at + 3] & 0xFF);
    }

    /**
     * Assumes ids below 2^24 so zoom and id do not overlap; e.g. zoom 2, id 30000 gives 33584432.
     */
    private static Integer key(int zoom, int id) {
        return new Integer(zoom << 24 | id);
    }

    /** The decoded image of id at zoom, or null while the store does not hold it. */
    static Image image(Tier130ResourceStore store, int zoom, int id, long now) {
        Integer k = key(zoom, id);
        Tier130CacheEntry e = (Tier130CacheEntry) entries.get(k);
        if (e == null) {
            e = new Tier130CacheEntry(id, zoom);
            // requestedAt keeps the time of the first request only.
            e.requestedAt = now;
            entries.put(k, e);
        }
        if (e.terminal) return null;
        if (e.image == null) {
            byte[] bytes = store.read(zoom, id);
            // Missing bytes are not terminal; the next call reads the store again.
            if (bytes == null) return null;
            try {
                e.image = Image.createImage(bytes, 0, bytes.length);
                e.decodedBytes = bytes.length;
            } catch (Exception ex) {
                // Once set, later calls return null without reading the store.
                e.terminal = true;
                return null;
            }
        }
        e.lastUse = now;
        return e.image;
    }

    /** Releases images unused for idleMs; they decode again on the next use. */
    static void evictIdle(long now, long idleMs) {
        for (Enumeration en = entries.elements(); en.hasMoreElements();) {
            Tier130CacheEntry e = (Tier130CacheEntry) en.nextElement();
            // Only the image is dropped. The entry and its terminal flag stay.
            if (e.image != null && now - e.lastUse > idleMs) {
                e.image = null;
                e.decodedBytes = 0;
            }
        }
    }

    static void clear() {
        entries.clear();
    }
}
