// Stand-in for the game server (not the real one): the map layouts it generates — a flat floor
// with a platform here and there, exits at both ends — and which exit leads where.

final class Maps {
    private Maps() {
    }

    static final int TILE = 24;

    /** Row-major tiles, one byte each: 0 air, 1 ground top (standable), 2 solid below it. */
    static byte[] tiles(Tables.MapT m) {
        byte[] t = new byte[m.width * m.height];
        for (int col = 0; col < m.width; col++) {
            t[Tables.GROUND_ROW * m.width + col] = 1;
            for (int row = Tables.GROUND_ROW + 1; row < m.height; row++) {
                t[row * m.width + col] = 2;
            }
        }
        // A raised platform in the middle of each map, and the admin's ledge in map 22.
        int pr = Tables.GROUND_ROW - 5;
        for (int col = 40; col < 52; col++) {
            t[pr * m.width + col] = 1;
        }
        if (m.id == 22) {
            for (int col = 80; col < 96; col++) {
                t[6 * m.width + col] = 1;
            }
            // Steps up to the ledge, one jump (two rows) apart.
            for (int row = 8; row < Tables.GROUND_ROW; row += 2) {
                for (int col = 78; col < 82; col++) {
                    t[row * m.width + col] = 1;
                }
            }
        }
        return t;
    }

    /** Flag word per tile number (index = tile number; 2 = TOP, standable): tile 1 the ground top, tile 2 solid below it. */
    static int[] tileFlags() {
        return new int[] {0, 2, 0};
    }

    /** Exits as {minX, minY, maxX, maxY, targetMap}: left end and right end of the floor. */
    static int[][] waypoints(Tables.MapT m) {
        int w = m.width * TILE;
        int y0 = Tables.GROUND_Y - 72, y1 = Tables.GROUND_Y;
        int left = m.cave ? 1 : m.left;
        int right = m.cave ? m.caveNext : m.right;
        if (left >= 0 && right >= 0) {
            return new int[][] {{0, y0, TILE, y1, left}, {w - TILE, y0, w, y1, right}};
        } else if (left >= 0) {
            return new int[][] {{0, y0, TILE, y1, left}};
        } else if (right >= 0) {
            return new int[][] {{w - TILE, y0, w, y1, right}};
        }
        return new int[0][];
    }

    /** The exit a character at (x, y) stands in (with some slack), or null. */
    static int[] exitAt(Tables.MapT m, int x, int y) {
        int[] best = null;
        int bestD = Integer.MAX_VALUE;
        for (int[] w : waypoints(m)) {
            int cx = (w[0] + w[2]) / 2;
            int d = Math.abs(cx - x);
            if (d < bestD) {
                bestD = d;
                best = w;
            }
        }
        return best != null && bestD <= 4 * TILE ? best : null;
    }

    /** Where a character arriving from map 'from' appears in m: beside the exit that leads back. */
    static int[] arrival(Tables.MapT m, int from) {
        int w = m.width * TILE;
        for (int[] wp : waypoints(m)) {
            if (wp[4] == from) {
                return new int[] {wp[0] == 0 ? 3 * TILE : w - 3 * TILE, Tables.GROUND_Y};
            }
        }
        return new int[] {w / 2 - 100, Tables.GROUND_Y};
    }
}
