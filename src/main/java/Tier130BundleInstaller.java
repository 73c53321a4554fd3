/*
 * Fills a Tier130ResourceStore with the asset set that a Tier130ResourceContract lists for one
 * zoom level, then marks that zoom ready. install first checks every listed asset already in the
 * store. A full set only needs markReady, an empty set is filled from one streamed bundle, and a
 * partial set is repaired asset by asset from the source. Each asset must match the contract's
 * byte length, image width and height, and hash, and each write is read back and checked again.
 * Progress goes to the optional listener as a count of valid assets out of assetCount.
 */
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

/** Verifies and installs one complete local zoom cache. */
public final class Tier130BundleInstaller {
    /**
     * Results of install: READY is the only positive value, and each failure has its own negative
     * code.
     */
    public static final int READY = 1;
    public static final int SOURCE_FAILURE = -1;
    public static final int INVALID_BUNDLE = -2;
    public static final int STORAGE_FAILURE = -3;

    private final int zoom;
    private final Tier130ResourceStore store;
    private final Tier130ResourceSource source;
    private final Tier130InstallListener listener;
    private final Tier130ResourceContract contract;

    public Tier130BundleInstaller(int zoom, Tier130ResourceStore store,
            Tier130ResourceSource source, Tier130InstallListener listener) {
        this(zoom, store, source, listener, null);
    }

    public Tier130BundleInstaller(int zoom, Tier130ResourceStore store,
            Tier130ResourceSource source, Tier130InstallListener listener,
            Tier130ResourceContract contract) {
        // The zoom is normalized once, so every store, source and contract call uses the same
        // value.
        this.zoom = Tier130ResourceManifest.normalizeZoom(zoom);
        this.store = store;
        this.source = source;
        this.listener = listener;
        // A null contract falls back to the shared GENERATED_CONTRACT instance.
        this.contract = contract == null ? GENERATED_CONTRACT : contract;
    }

    public int install() {
        // Without a store or a source nothing can be read, which is reported as SOURCE_FAILURE.
        if (store == null || source == null) return SOURCE_FAILURE;
        // ready is indexed by contract position, not by asset id.
        boolean[] ready = new boolean[contract.assetCount()];
        int validCount = inspectLocal(ready);
        progress(validCount);
        if (validCount == contract.assetCount()) {
            return store.markReady(zoom) ? READY : STORAGE_FAILURE;
        }
        // Zero valid assets streams the whole bundle. Some valid assets fetches only the missing
        // ones and leaves the good ones in place.
        return validCount == 0 ? installBundle(ready) : repairMissing(ready);
    }

    private int inspectLocal(boolean[] ready) {
        int count = 0;
        for (int i = 0; i < ready.length; i++) {
            int id = contract.idAt(i);
            byte[] bytes = store.read(zoom, id);
            if (matches(id, bytes)) {
                ready[i] = true;
                count++;
            }
        }
        return count;
    }

    /**
     * The bundle is four header ints, then for each asset in contract order its id, its length and
     * exactly that many bytes, and then end of stream.
     */
    private int installBundle(boolean[] ready) {
        InputStream input = null;
        try {
            input = source.openBundle(zoom);
        } catch (Exception ignored) {
            return SOURCE_FAILURE;
        }
        if (input == null) return SOURCE_FAILURE;
        try {
            DataInputStream stream = new DataInputStream(input);
            // header: magic "T130", format version 1, zoom, asset count
            if (stream.readInt() != 0x54313330
                    || stream.readInt() != 1
                    || stream.readInt() != zoom
                    || stream.readInt() != contract.assetCount()) {
                return INVALID_BUNDLE;
            }
            for (int i = 0; i < contract.assetCount(); i++) {
                int id = stream.readInt();
                int length = stream.readInt();
                // Both the id order and the declared length must match the contract before any
                // bytes are allocated.
                if (id != contract.idAt(i)
                        || length != contract.expectedBytes(id, zoom)) {
                    return INVALID_BUNDLE;
                }
                byte[] bytes = new byte[length];
                readFully(stream, bytes);
                if (!matches(id, bytes)) return INVALID_BUNDLE;
                // Assets written before a later failure stay in the store. A later install finds
                // them valid and takes the repair path.
                if (!persist(id, bytes)) return STORAGE_FAILURE;
                ready[i] = true;
                // This path runs only when no local asset was valid, so i + 1 equals the number
                // ready.
                progress(i + 1);
            }
            // A single byte past the last asset makes the whole bundle invalid.
            if (stream.read() != -1) return INVALID_BUNDLE;
            return allReady(ready)
                    && store.markReady(zoom) ? READY : STORAGE_FAILURE;
        } catch (IOException ignored) {
            return INVALID_BUNDLE;
        } catch (Exception ignored) {
            return INVALID_BUNDLE;
        } finally {
            close(input);
        }
    }

    /**
     * Fetches each missing asset on its own and stops at the first failure, returning that
     * failure's code.
     */
    private int repairMissing(boolean[] ready) {
        for (int i = 0; i < ready.length; i++) {
            if (ready[i]) continue;
            int id = contract.idAt(i);
            InputStream input = null;
            try {
                // A null stream from openAsset makes readAsset throw, so it ends as INVALID_BUNDLE
                // rather than SOURCE_FAILURE.
                input = source.openAsset(zoom, id);
            } catch (Exception ignored) {
                return SOURCE_FAILURE;
            }
            try {
                byte[] bytes = readAsset(input, contract.expectedBytes(id, zoom));
                if (!matches(id, bytes)) return INVALID_BUNDLE;
                if (!persist(id, bytes)) return STORAGE_FAILURE;
                ready[i] = true;
                // Progress counts every ready asset, local ones included.
                progress(countValid(ready));
            } catch (IOException ignored) {
                return INVALID_BUNDLE;
            } finally {
                close(input);
            }
        }
        return allReady(ready) && store.markReady(zoom) ? READY : STORAGE_FAILURE;
    }

    private static byte[] readAsset(InputStream input, int expected)
            throws IOException {
        // A null stream or an expected length of zero or less is treated as a missing asset.
        if (input == null || expected <= 0) {
            throw new IOException("missing asset");
        }
        byte[] bytes = new byte[expected];
        readFully(input, bytes);
        // The asset stream must end exactly after the expected bytes.
        if (input.read() != -1) throw new IOException("asset has trailing bytes");
        return bytes;
    }

    private static void readFully(InputStream input, byte[] bytes)
            throws IOException {
        int offset = 0;
        while (offset < bytes.length) {
            int read = input.read(bytes, offset, bytes.length - offset);
            if (read < 0) throw new IOException("truncated resource");
            // A zero-length read is followed by a single-byte read, so each loop pass either
            // advances or throws.
            if (read == 0) {
                int one = input.read();
                if (one < 0) throw new IOException("truncated resource");
                bytes[offset++] = (byte) one;
            } else {
                offset += read;
            }
        }
    }

    private boolean matches(int id, byte[] bytes) {
        return matches(id, bytes, zoom);
    }

    private boolean matches(int id, byte[] bytes, int zoomLevel) {
        // Checks run cheapest first: length, then the width and height from
        // Tier130SkillCache.pngDimensions, then the hex of Tier130Sha256.digest. A null expected
        // hash rejects the asset.
        if (bytes == null
                || bytes.length != contract.expectedBytes(id, zoomLevel)) {
            return false;
        }
        int[] dimensions = Tier130SkillCache.pngDimensions(bytes);
        if (dimensions == null
                || dimensions[0] != contract.expectedWidth(id, zoomLevel)
                || dimensions[1] != contract.expectedHeight(id, zoomLevel)) {
            return false;
        }
        String expectedHash = contract.expectedHash(id, zoomLevel);
        return expectedHash != null
                && expectedHash.equals(Tier130Sha256.hex(Tier130Sha256.digest(bytes)));
    }

    private boolean persist(int id, byte[] bytes) {
        // The bytes are read back and checked again, so a store that accepts a write but returns
        // other data counts as a storage failure.
        return store.write(zoom, id, bytes)
                && matches(id, store.read(zoom, id));
    }

    private static boolean allReady(boolean[] ready) {
        for (int i = 0; i < ready.length; i++) {
            if (!ready[i]) return false;
        }
        return true;
    }

    private static int countValid(boolean[] ready) {
        int count = 0;
        for (int i = 0; i < ready.length; i++) if (ready[i]) count++;
        return count;
    }

    private void progress(int done) {
        // Reports done out of assetCount; does nothing when there is no listener.
        if (listener != null) listener.onProgress(done, contract.assetCount());
    }

    private static final Tier130ResourceContract GENERATED_CONTRACT =
            new Tier130GeneratedContract();

    private static void close(InputStream input) {
        if (input == null) return;
        try {
            // Close errors are ignored and do not change the result.
            input.close();
        } catch (Exception ignored) {
        }
    }
}
