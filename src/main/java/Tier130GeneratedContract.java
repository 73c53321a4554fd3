/**
 * The contract generated from the shipped assets (/t130/bundle-1.bin and bundle-2.bin). Ids
 * come in pairs per skill: an even index is the cast layer under the characters, the odd one
 * after it the front layer over them. Each zoom has its own row of sizes and hashes.
 */
public final class Tier130GeneratedContract implements Tier130ResourceContract {
    private static final int[] IDS = {30000, 30001, 30002, 30003};
    // [zoom - 1][index]
    private static final int[][] BYTES = {{143, 1022, 143, 1009}, {222, 2782, 222, 2638}};
    private static final int[][] WIDTH = {{48, 32, 64, 40}, {96, 64, 128, 80}};
    private static final int[][] HEIGHT = {{16, 48, 16, 40}, {32, 96, 32, 80}};
    private static final String[][] HASH = {
        {"3a427b7ccdca73209610c32b9b0a64952d4ac9ec1e8c13a03987fdc0de92d553",
         "68d128c3a2a0b2b0c6165c31b3714cf074fa6c1c76733cbf4764c8a05f8d8a5b",
         "61273d9940da0fc08693946d32d68cb1e7c947f477b05ac79d4dd6752c556135",
         "06969b9ae5de108ca27ff01381ee0d184b1f827bc7d2d6042f8f1af28c6bc052"},
        {"7777df79a5b9bc86e9ba23f0fc6ebbc89f82fd587b4483144e010b62c64d538a",
         "a581ea46aadf4de17eec0e9fd57414e07f86167e069713256744ec9a4278eb54",
         "34e30eadcfde3dd70500e1a08930ee5685fff32409dc3f42e9469ceb53fcb873",
         "08bb5722d5dbcf5d0dbe80e24f703bbabc7a6ead2cdf1d2d9b820d4b18c802c1"}};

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

    private static int row(int zoom) {
        return zoom >= Tier130ResourceManifest.MIN_ZOOM && zoom <= Tier130ResourceManifest.MAX_ZOOM
                ? zoom - Tier130ResourceManifest.MIN_ZOOM : -1;
    }

    private static int value(int[][] table, int id, int zoom) {
        int i = indexOf(id);
        int r = row(zoom);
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
