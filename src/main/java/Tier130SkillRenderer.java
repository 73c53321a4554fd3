import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;
import java.util.Vector;
import javax.microedition.lcdui.Image;

/**
 * Draws tier-130 skill sprites from the installed assets of the screen's zoom. Painters ask
 * SmallImage for these ids as for any sprite; SmallImage hands them here. A frame's requests
 * are drawn at paintFront (front-layer ids) and, on the next frame, at paintCast (cast-layer
 * ids, under the characters). The first request for a zoom installs its bundle on a worker
 * thread; failures retry with a growing delay.
 */
public final class Tier130SkillRenderer {
    private static final long IDLE_MS = 60000L;

    private static final Tier130ResourceContract contract = new Tier130GeneratedContract();
    private static final Tier130ResourceStore store = new Tier130ResourceStore();
    private static final Source source = new Source();

    private static long now;
    private static int ticks;
    /**
     * Indexed directly by zoom (1..MAX_ZOOM); slot 0 is unused.
     */
    private static boolean[] ready = new boolean[Tier130ResourceManifest.MAX_ZOOM + 1];
    /**
     * Painting only sets needed; updateClock starts the install.
     */
    private static boolean needed;
    private static boolean installing;
    private static int retries;
    private static long nextRetry;
    private static boolean resumeReset;
    /** Requests of the frame being painted, and those of the last finished frame. */
    private static Vector current = new Vector();
    private static Vector shown = new Vector();

    private Tier130SkillRenderer() {
    }

    /** The jar's bundles, and single assets the server pushed or the jar bundle holds. */
    static final class Source implements Tier130ResourceSource {
        private final Hashtable pushed = new Hashtable();

        public InputStream openBundle(int zoom) throws IOException {
            return Res.readFile(Tier130ResourceManifest.bundlePath(zoom));
        }

        public InputStream openAsset(int zoom, int id) throws IOException {
            byte[] b = (byte[]) pushed.get(Tier130ResourceStore.key(zoom, id));
            if (b == null) b = fromBundle(zoom, id);
            return b == null ? null : new ByteArrayInputStream(b);
        }

        private byte[] fromBundle(int zoom, int id) throws IOException {
            DataInputStream in = Res.readFile(Tier130ResourceManifest.bundlePath(zoom));
            if (in == null) return null;
            try {
                // Three header ints are skipped unread; the fourth is the asset count.
                in.readInt();
                in.readInt();
                in.readInt();
                int n = in.readInt();
                for (int i = 0; i < n; i++) {
                    int assetId = in.readInt();
                    int len = in.readInt();
                    // A corrupt length is rejected before allocating, and the search ends with
                    // null.
                    if (len < 0 || len > Tier130TransportGuard.MAX_SMALL_IMAGE_BYTES) return null;
                    byte[] b = new byte[len];
                    in.readFully(b);
                    // Skipped assets are still read in full so the stream stays aligned on the
                    // next entry.
                    if (assetId == id) return b;
                }
                return null;
            } finally {
                in.close();
            }
        }
    }

    static int zoom() {
        // Screens 480 pixels or wider use zoom 2.
        return Tier130ResourceManifest.normalizeZoom(GameCanvas.width >= 480 ? 2 : 1);
    }

    public static boolean isTier130Id(int id) {
        return Tier130GeneratedContract.indexOf(id) >= 0;
    }

    /** True when id's image is installed and decodes at the current zoom. */
    static boolean isAvailable(int id) {
        int z = zoom();
        // Not installed: ask for an install and report the image as unavailable.
        if (!ready[z]) {
            needed = true;
            return false;
        }
        return Tier130SkillCache.image(store, z, id, now) != null;
    }

    /** A painter's request for sprite id, kept in screen coordinates for the layer calls. */
    static void record(mGraphics g, int id, int x, int y, int transform, int anchor) {
        if (!ready[zoom()]) needed = true;
        // The translation is added here and removed at paint, so a later translate does not move
        // the sprite.
        current.addElement(new int[] {id, x + g.getTranslateX(), y + g.getTranslateY(), transform, anchor});
    }

    /** A tier-130 image from the server: offered to the installer as that asset. */
    public static void acceptSmallImage(int id, byte[] bytes) {
        if (!isTier130Id(id) || bytes == null) return;
        int z = zoom();
        source.pushed.put(Tier130ResourceStore.key(z, id), bytes);
        // Clearing ready and nextRetry makes the next tick reinstall this zoom at once.
        ready[z] = false;
        needed = true;
        nextRetry = 0;
    }

    /** Once per world tick: the clock, a pending resume reset, installs and idle images. */
    public static void updateClock() {
        now = System.currentTimeMillis();
        if (resumeReset) {
            resumeReset = false;
            Tier130SkillCache.clear();
            ready = new boolean[Tier130ResourceManifest.MAX_ZOOM + 1];
            // The next request installs again; nothing is verified before that.
            needed = false;
        }
        // Only one install runs at a time; after a failure the next waits until nextRetry.
        if (needed && !installing && now >= nextRetry) startInstall(zoom());
        // Idle images are released every 200th tick.
        if (++ticks % 200 == 0) Tier130SkillCache.evictIdle(now, IDLE_MS);
    }

    private static void startInstall(final int z) {
        installing = true;
        // Cleared before the thread starts, so a request made during the install schedules another
        // one afterwards.
        needed = false;
        new Thread() {
            public void run() {
                // Starts as a failure so an exception in install still reaches finishInstall and
                // schedules a retry.
                int result = Tier130BundleInstaller.SOURCE_FAILURE;
                try {
                    result = new Tier130BundleInstaller(z, store, source, null, contract).install();
                } finally {
                    finishInstall(z, result);
                }
            }
        }.start();
    }

    private static synchronized void finishInstall(int z, int result) {
        installing = false;
        if (result == Tier130BundleInstaller.READY) {
            ready[z] = true;
            retries = 0;
            // Pushed copies are dropped and the cache is cleared so images decode from the new
            // store contents.
            source.pushed.clear();
            Tier130SkillCache.clear();
            return;
        }
        System.out.println("tier-130 install for zoom " + z + " failed: " + result);
        retries++;
        needed = true;
        // 2 s shifted by retries, capped: 4 s after the first failure, then 8, 16, 32, and 60 s
        // from the fifth on.
        nextRetry = System.currentTimeMillis() + Math.min(60000L, 2000L << Math.min(retries, 5));
    }

    /** Cast-layer requests of the last frame, under the characters. */
    public static void paintCast(mGraphics g) {
        // Draws the previous frame's list, since this frame's requests are not complete yet.
        paint(g, shown, 0);
    }

    /** Ends the frame's requests and draws their front layer over everything on the map. */
    public static void paintFront(mGraphics g) {
        // The swap makes this frame's list the one paintCast draws on the next frame.
        shown = current;
        current = new Vector();
        paint(g, shown, 1);
    }

    private static void paint(mGraphics g, Vector list, int layer) {
        int z = zoom();
        if (!ready[z]) return;
        for (int i = 0; i < list.size(); i++) {
            int[] r = (int[]) list.elementAt(i);
            // An even contract index is the cast layer (0), an odd one the front layer (1).
            if (Tier130GeneratedContract.indexOf(r[0]) % 2 != layer) continue;
            Image img = Tier130SkillCache.image(store, z, r[0], now);
            if (img == null) continue;
            // The translation is taken out again so the sprite lands at its recorded screen
            // position.
            g.drawRegion(img, 0, 0, img.getWidth(), img.getHeight(), r[3],
                    r[1] - g.getTranslateX(), r[2] - g.getTranslateY(), r[4]);
        }
    }

    /** A new map: nothing of the old one is drawn. */
    public static void resetMap() {
        current = new Vector();
        shown = new Vector();
    }

    public static void onDisconnect() {
        resetMap();
        source.pushed.clear();
    }

    /** After a resume the decoded images and install marks are rebuilt at the next tick. */
    public static void requestResumeReset() {
        // Only a flag; the reset itself runs in the next updateClock.
        resumeReset = true;
    }
}
