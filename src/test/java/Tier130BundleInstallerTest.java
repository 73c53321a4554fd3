/*
 * Runs Tier130BundleInstaller against CountingSource, which hands out a given bundle or single
 * assets cut from the shipped bundle and records every open. Each test starts from an empty
 * in-memory record store. A good bundle installs and marks the zoom ready, and a second install
 * opens nothing. Copies of the shipped bundle altered in one field must come back INVALID_BUNDLE
 * with no ready record written. offset, readInt and asset read the bundle layout directly, so
 * tests can pick out or corrupt one asset.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;

/**
 * A bundle is verified (size, PNG size, hash, no trailing byte) before it is installed, and a
 * partial install fetches only what is missing; through Tier130BundleInstaller and
 * Tier130ResourceStore over MicroEmulator's in-memory record store.
 */
public class Tier130BundleInstallerTest {
    private static final int ZOOM = 1;
    private final Tier130ResourceContract contract = new Tier130GeneratedContract();
    private final Tier130ResourceStore store = new Tier130ResourceStore();

    /** Serves a fixed bundle and the assets of the shipped bundle, counting what is asked. */
    private static final class CountingSource implements Tier130ResourceSource {
        final byte[] bundle;
        int bundleOpens;
        final List<Integer> assetIds = new ArrayList<Integer>();

        CountingSource(byte[] bundle) {
            this.bundle = bundle;
        }

        public InputStream openBundle(int zoom) {
            bundleOpens++;
            // A null bundle yields a null stream, which the installer reports as SOURCE_FAILURE.
            return bundle == null ? null : new ByteArrayInputStream(bundle);
        }

        public InputStream openAsset(int zoom, int id) throws IOException {
            assetIds.add(id);
            // Single assets always come from the shipped bundle for the requested zoom, whatever
            // bundle this source was built with.
            return new ByteArrayInputStream(asset(shipped(zoom), id));
        }
    }

    @Before
    public void freshRecordStore() {
        MicroEmuTestSupport.useMemoryRecordStore();
    }

    static byte[] shipped(int zoom) throws IOException {
        InputStream in = Tier130BundleInstallerTest.class.getResourceAsStream(
                Tier130ResourceManifest.bundlePath(zoom));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        // Copies until read returns 0 or -1.
        for (int n; (n = in.read(buf)) > 0;) out.write(buf, 0, n);
        return out.toByteArray();
    }

    /** Offset of asset number index's bytes in a bundle (after its id and length). */
    static int offset(byte[] bundle, int index) {
        // Assets begin after a 16-byte header; each is a 4-byte id, a 4-byte big-endian length,
        // then its bytes. So index 0 starts at 24 and index 1 at 16 + 8 + length of asset 0 + 8.
        int at = 16;
        for (int i = 0; i < index; i++) at += 8 + readInt(bundle, at + 4);
        return at + 8;
    }

    static int readInt(byte[] b, int at) {
        return (b[at] & 0xFF) << 24 | (b[at + 1] & 0xFF) << 16 | (b[at + 2] & 0xFF) << 8 | (b[at + 3] & 0xFF);
    }

    /**
     * Walks the entries from the header onward, skipping 8 plus each length, until the id matches,
     * then copies that asset's bytes.
     */
    static byte[] asset(byte[] bundle, int id) {
        int at = 16;
        while (readInt(bundle, at) != id) at += 8 + readInt(bundle, at + 4);
        int len = readInt(bundle, at + 4);
        byte[] b = new byte[len];
        System.arraycopy(bundle, at + 8, b, 0, len);
        return b;
    }

    private int install(Tier130ResourceSource source) {
        return new Tier130BundleInstaller(ZOOM, store, source, null).install();
    }

    private void assertNothingReady() {
        assertNull(mResources.loadBytes(Tier130ResourceStore.readyKey(ZOOM)));
    }

    @Test
    public void bundleInstallsThenSecondInstallFindsItValid() throws IOException {
        // Holds the done and total counts from the last progress callback.
        final int[] last = new int[2];
        CountingSource source = new CountingSource(shipped(ZOOM));
        int result = new Tier130BundleInstaller(ZOOM, store, source, new Tier130InstallListener() {
            public void onProgress(int done, int total) {
                last[0] = done;
                last[1] = total;
            }
        }).install();
        assertEquals(Tier130BundleInstaller.READY, result);
        assertEquals(contract.assetCount(), last[0]);
        assertEquals(contract.assetCount(), last[1]);
        for (int i = 0; i < contract.assetCount(); i++) {
            int id = contract.idAt(i);
            assertArrayEquals(asset(shipped(ZOOM), id), store.read(ZOOM, id));
        }
        assertArrayEquals(new byte[] {1}, mResources.loadBytes(Tier130ResourceStore.readyKey(ZOOM)));

        // A source with no bundle proves the second install reads nothing from it: no bundle open
        // and no asset fetch.
        CountingSource again = new CountingSource(null);
        assertEquals(Tier130BundleInstaller.READY, install(again));
        assertEquals(0, again.bundleOpens);
        assertEquals(0, again.assetIds.size());
    }

    @Test
    public void zoomIsNormalizedForHeaderAndStore() throws IOException {
        // Zoom 7 is installed from the zoom-2 bundle and stored under zoom 2, as normalizeZoom
        // maps it.
        CountingSource source = new CountingSource(shipped(2));
        assertEquals(Tier130BundleInstaller.READY, new Tier130BundleInstaller(7, store, source, null).install());
        assertArrayEquals(asset(shipped(2), contract.idAt(0)), store.read(2, contract.idAt(0)));
    }

    @Test
    public void wrongDeclaredSizeIsRefused() throws IOException {
        byte[] b = shipped(ZOOM);
        // Four bytes before asset 1's data is its length field; raising the low byte declares one
        // byte more than is there and shifts every later entry.
        int lenAt = offset(b, 1) - 4;
        b[lenAt + 3]++;
        assertEquals(Tier130BundleInstaller.INVALID_BUNDLE, install(new CountingSource(b)));
        assertNothingReady();
    }

    @Test
    public void wrongPngSizeIsRefused() throws IOException {
        // The bytes, length and hash stay right; only the contract's expected width differs.
        Tier130ResourceContract narrow = new Tier130ResourceContract() {
            public int assetCount() { return contract.assetCount(); }
            public int idAt(int i) { return contract.idAt(i); }
            public int expectedBytes(int id, int z) { return contract.expectedBytes(id, z); }
            public int expectedWidth(int id, int z) {
                // Only the third asset's expected width is one less, so its real IHDR width no
                // longer matches.
                return contract.expectedWidth(id, z) - (id == contract.idAt(2) ? 1 : 0);
            }
            public int expectedHeight(int id, int z) { return contract.expectedHeight(id, z); }
            public String expectedHash(int id, int z) { return contract.expectedHash(id, z); }
        };
        int result = new Tier130BundleInstaller(ZOOM, store, new CountingSource(shipped(ZOOM)), null, narrow).install();
        assertEquals(Tier130BundleInstaller.INVALID_BUNDLE, result);
        assertNothingReady();
    }

    @Test
    public void wrongHashIsRefused() throws IOException {
        byte[] b = shipped(ZOOM);
        // Inside the IDAT data of the last asset: same length and IHDR, different digest.
        int at = offset(b, contract.assetCount() - 1) + 45;
        // XOR with 0x55 always changes the byte, whatever its value.
        b[at] ^= 0x55;
        assertEquals(Tier130BundleInstaller.INVALID_BUNDLE, install(new CountingSource(b)));
        assertNothingReady();
    }

    @Test
    public void trailingByteIsRefused() throws IOException {
        byte[] good = shipped(ZOOM);
        // The copy ends with one extra zero byte after the last asset.
        byte[] b = new byte[good.length + 1];
        System.arraycopy(good, 0, b, 0, good.length);
        assertEquals(Tier130BundleInstaller.INVALID_BUNDLE, install(new CountingSource(b)));
        assertNothingReady();
    }

    @Test
    public void partialStoreFetchesOnlyMissingAssets() throws IOException {
        assertEquals(Tier130BundleInstaller.READY, install(new CountingSource(shipped(ZOOM))));
        int missing = contract.idAt(1);
        // Removing one asset's record leaves the store partly filled without touching the others.
        mResources.deleteRecord(Tier130ResourceStore.key(ZOOM, missing));
        CountingSource repair = new CountingSource(null);
        assertEquals(Tier130BundleInstaller.READY, install(repair));
        assertEquals(0, repair.bundleOpens);
        assertEquals(1, repair.assetIds.size());
        assertEquals(missing, repair.assetIds.get(0).intValue());
        assertArrayEquals(asset(shipped(ZOOM), missing), store.read(ZOOM, missing));
    }

    @Test
    public void missingSourceOrBundleIsSourceFailure() {
        // A null source and a source with no bundle both count as SOURCE_FAILURE.
        assertEquals(Tier130BundleInstaller.SOURCE_FAILURE, install(null));
        assertEquals(Tier130BundleInstaller.SOURCE_FAILURE, install(new CountingSource(null)));
    }

    @Test
    public void helpers() throws IOException {
        // Asset 30000 at zoom 1 is 48 by 16; 30 zero bytes hold no readable size and give null.
        assertArrayEquals(new int[] {48, 16}, Tier130SkillCache.pngDimensions(asset(shipped(1), 30000)));
        assertNull(Tier130SkillCache.pngDimensions(new byte[30]));
        // The expected value is the standard SHA-256 digest of "abc".
        assertEquals("ba7816bf8f01cfea414140de5dae2223b00361a396177a9cb410ff61f20015ad",
                Tier130Sha256.hex(Tier130Sha256.digest("abc".getBytes("UTF-8"))));
        assertEquals(1, Tier130ResourceManifest.normalizeZoom(0));
        assertEquals(2, Tier130ResourceManifest.normalizeZoom(3));
        // A length is valid only from 1 up to the limit: 10 of 10 passes, while 11 and 0 fail.
        assertEquals(true, Tier130TransportGuard.validSmallImageLength(10, 10));
        assertEquals(false, Tier130TransportGuard.validSmallImageLength(11, 10));
        assertEquals(false, Tier130TransportGuard.validSmallImageLength(0, 10));
    }
}
