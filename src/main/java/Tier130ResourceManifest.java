/**
 * Zoom levels and where the jar keeps each zoom's bundle.
 */
public final class Tier130ResourceManifest {
    public static final int MIN_ZOOM = 1;
    public static final int MAX_ZOOM = 2;

    private Tier130ResourceManifest() {
    }

    /** Any zoom below 1 is 1, any above 2 is 2. */
    public static int normalizeZoom(int zoom) {
        return zoom < MIN_ZOOM ? MIN_ZOOM : zoom > MAX_ZOOM ? MAX_ZOOM : zoom;
    }

    /**
     * Out-of-range zooms read the nearest bundle, e.g. zoom 5 gives /t130/bundle-2.bin.
     */
    public static String bundlePath(int zoom) {
        return "/t130/bundle-" + normalizeZoom(zoom) + ".bin";
    }
}
