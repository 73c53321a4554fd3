/**
 * The contract generated from the shipped assets (/t130/bundle-1.bin and bundle-2.bin). Ids
 * come in pairs per skill: an even index is the cast layer under the characters, the odd one
 * after it the front layer over them. Each zoom has its own row of sizes and hashes.
 */
public final class Tier130GeneratedContract implements Tier130ResourceContract {
    /**
     * Index order is bundle order. indexOf parity picks the layer, so the ids must stay in
     * cast/front pairs.
     */
    private static final int[] IDS = {30000, 30001, 30002, 30003};
    // [zoom - 1][index]
    private static final int[][] BYTES = {{98, 109, 101, 111}, {129, 192, 139, 181}};
    /**
     * Zoom 2 sizes are exactly twice zoom 1, e.g. 48x16 becomes 96x32.
     */
    private static final int[][] WIDTH = {{48, 32, 64, 40}, {96, 64, 128, 80}};
    private static final int[][] HEIGHT = {{16, 48, 16, 40}, {32, 96, 32, 80}};
    private static final String[][] HASH = {
        {"5ee2d6a2c37f4d3333347324c70674eb30b64744bb3f7983f2711e63da16dfa1",
         "46a1268db9382d19a30ae0ca6fa4e52035fba17a8ecd84d8c84e1693914ca9d6",
         "cbb503907acb610f00fb1e09dae7918aad2ea2cd81d66d118dc4e10ae7e343de",
         "eb51be163f25d6aa7472e4b71abcf2903febb47ae1f492b2dacdeddab5cd5f08"},
        {"d3d6a4c0f89cf6209d6234992e0aa1ab841db8ca56225cb7653278c5ffa4b42e",
         "40ce6513561d74e8d47df1a91c91dac5b78e0d2d6363e93974095d1117fda458",
         "ef52c8e7ab01df77d2440e61f1fdadf14c78ae633eaf21676965ea64d3236a08",
         "97d0e36b13115717462c167b218db20a8768d233e0f9ec2c68742e425447877b"}};

    public int assetCount() {
        return IDS.length;
    }

    public int idAt(int index) {
        return IDS[index];
    }

    /** Index of id in the set, or -1. */
    public static int indexOf(int id) {
        for (int i = 0; i < IDS.length; i++) if (IDS[i] == id) return i;
        return -1;
    }

    /**
     * Maps zoom 1 to row 0 and zoom 2 to row 1. Any other zoom gives -1 and is not clamped.
     */
    private static int row(int zoom) {
        return zoom >= Tier130ResourceManifest.MIN_ZOOM && zoom <= Tier130ResourceManifest.MAX_ZOOM
                ? zoom - Tier130ResourceManifest.MIN_ZOOM : -1;
    }

    private static int value(int[][] table, int id, int zoom) {
        int i = indexOf(id);
        int r = row(zoom);
        // An unknown id or zoom gives -1, which no real length or size equals.
        return i < 0 || r < 0 ? -1 : table[r][i];
    }

    public int expectedBytes(int id, int zoom) {
        return value(BYTES, id, zoom);
    }

    public int expectedWidth(int id, int zoom) {
        return value(WIDTH, id, zoom);
    }

    public int expectedHeight(int id, int zoom) {
        return value(HEIGHT, id, zoom);
    }

    public String expectedHash(int id, int zoom) {
        int i = indexOf(id);
        int r = row(zoom);
        return i < 0 || r < 0 ? null : HASH[r][i];
    }
}
