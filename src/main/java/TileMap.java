import java.util.Hashtable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The current map: tiles and their flag words, size, waypoints (vGo), minimap, zone and travel
 * state. The map-entry message calls loadMap, then adds waypoints, NPCs and mobs.
 */
public final class TileMap {
    /** Flag bits of a cell, as TerrainPaint and the movement code read them. */
    public static final int T_TOP = 2, T_LEFT = 4, T_RIGHT = 8, T_TREE = 16, T_WATERFALL = 32, T_WATERFLOW = 64,
            T_TOPFALL = 128, T_OUTSIDE = 256, T_DOWN1PIXEL = 512, T_BRIDGE = 1024, T_UNDERWATER = 2048,
            T_SOLIDGROUND = 4096;
    /** Cave maps in the order they are cleared; nextMapId walks them. */
    private static final int[][] DUNGEON_CHAINS = {{91, 92, 93}, {94, 95, 96, 97}, {105, 106, 107, 108, 109},
            {114, 115, 116}, {125, 126, 127, 128}, {157, 158, 159}};

    /**
     * mapID starts at -1, so no map id matches before the first loadMap.
     */
    public static int mapID = -1, zoneID, tileID = 1, zoneCount;
    public static String[] mapNames;
    public static int mapWidth, mapHeight, pixelWidth, pixelHeight;
    public static int tileSize = 24, tileDrawSize = 24;
    /** Stored tile numbers, row-major (row * mapWidth + col), 1-based, 0 = empty. */
    public static char[] tileData;
    /** Flag word of every cell, same layout as tileData. */
    private static int[] cellFlags;
    /** Visible tile window (end exclusive) and its size, see WorldLoop. */
    public static int tileXStart, tileXEnd, tileYStart, tileYEnd, viewTilesX, viewTilesY;
    public static MyVector vGo = new MyVector();
    public static Hashtable treeImages = new Hashtable();
    public static Image tileImage, animTileImage, altTileImage, overlayImageA, overlayImageB, effectImage;
    public static Image miniMapImage;
    public static Image[] miniMapBorders = new Image[2];
    public static int miniMapX, miniMapY, miniMapW, miniMapH, mapOffsetX, mapOffsetY, scrollX, scrollY;
    /** Map sizes in pixels the minimap frame shows without scrolling. */
    public static int maxPixelWidth = Integer.MAX_VALUE, maxPixelHeight = Integer.MAX_VALUE;
    public static int shiftX, shiftY, fallbackTile = -1;
    public static boolean changingMap, awaitingMapReady, awaitingZoneChange, travelPending;
    public static boolean reviveOnDeath = true;
    public static int travelTargetMap = -1;
    private static long changingSince;
    private static boolean inWaypoint, deathShown;

    private TileMap() {
    }

    /**
     * Installs a new map. tiles are row-major tile numbers (1-based, 0 empty); tileTypes gives the
     * flag word of each tile number (index 0, the empty cell, is never flagged), or null to derive
     * the ground (T_TOP on a filled cell under an empty one). Waypoints, NPCs and mobs are added by the caller afterwards.
     */
    public static void loadMap(int mapId, int zoneId, int tileId, int width, int height, byte[] tiles,
            int[] tileTypes) {
        mapID = mapId;
        zoneID = zoneId;
        tileID = tileId;
        // Tiles come first because loadImages needs the highest tile number and the minimap reads
        // the flags.
        int maxTile = setTiles(width, height, tiles, tileTypes);
        // The old map's waypoints and trees are dropped; the caller adds the new ones after this
        // returns.
        vGo.removeAllElements();
        GameScr.vItemTreeBehind.removeAllElements();
        GameScr.vItemTreeBetween.removeAllElements();
        GameScr.vItemTreeFront.removeAllElements();
        fallbackTile = -1;
        loadImages(maxTile);
        makeMiniMap();
        updateViewTiles();
        // Travel ends only when the awaited map arrives; any other map leaves it pending.
        if (travelPending && travelTargetMap == mapId) {
            travelPending = false;
            travelTargetMap = -1;
        }
        // Any map load ends every waiting state, whatever request caused it.
        changingMap = false;
        awaitingMapReady = false;
        awaitingZoneChange = false;
        deathShown = false;
        // The character arrives standing in the entry waypoint; it must leave it first.
        inWaypoint = true;
        GameScr.camSnap = true;
    }

    /** Sets size, tiles and cell flags; returns the highest tile number used. */
    static int setTiles(int width, int height, byte[] tiles, int[] tileTypes) {
        mapWidth = width;
        mapHeight = height;
        pixelWidth = width * tileSize;
        pixelHeight = height * tileSize;
        // With missing or short tiles the remaining cells stay 0 (empty).
        tileData = new char[width * height];
        // Starts at 1, so the tile sheet always has at least two cells.
        int maxTile = 1;
        for (int i = 0; i < tileData.length && tiles != null && i < tiles.length; i++) {
            // Bytes are read unsigned, so tile numbers run 0..255.
            tileData[i] = (char) (tiles[i] & 0xff);
            if (tileData[i] > maxTile) {
                maxTile = tileData[i];
            }
        }
        cellFlags = new int[tileData.length];
        for (int i = 0; i < tileData.length; i++) {
            int t = tileData[i];
            if (t == 0) {
                continue;
            }
            // A tile number beyond tileTypes falls back to the derived ground, as with a null
            // table.
            if (tileTypes != null && t < tileTypes.length) {
                cellFlags[i] = tileTypes[t];
            } else if (i < width || tileData[i - width] == 0) {
                cellFlags[i] = T_TOP;
            }
        }
        return maxTile;
    }

    /** Window size: wide enough for WorldLoop's start of two screens left of the player. */
    public static void updateViewTiles() {
        // Three screens plus 3 tiles, capped at the map. For example, gW 240 with 24 px tiles
        // gives 33 tiles.
        viewTilesX = Math.min(mapWidth, 3 * GameScr.gW / tileSize + 3);
        viewTilesY = Math.min(mapHeight, 3 * GameScr.gH / tileSize + 3);
    }

    private static void loadImages(int maxTile) {
        // One cell for each tile number 0..maxTile.
        tileImage = sheet("/t/" + tileID + ".png", maxTile + 1, 0x6b8e3a);
        animTileImage = sheet("/t/a" + tileID + ".png", 4, 0x3a6ea5);
        altTileImage = sheet("/t/b" + tileID + ".png", 4, 0x4a7eb5);
        overlayImageA = sheet("/t/w4.png", 2, 0x2a5e95);
        overlayImageB = sheet("/t/w.png", 2, 0x2a5e95);
        effectImage = GameScr.makeImage("/t/e.png", tileSize, tileSize, 0x1a3e75);
        miniMapBorders[0] = GameScr.makeImage("/u/mm0.png", 1, 1, 0x8c6a3a);
        miniMapBorders[1] = GameScr.makeImage("/u/mm1.png", 1, 1, 0xd8b070);
    }

    /** A column of n tile cells; a missing file gets plain cells shaded by number. */
    private static Image sheet(String path, int n, int color) {
        Image img = null;
        try {
            // Any load failure falls through to the generated sheet.
            img = Image.createImage(path);
        } catch (Exception e) {
            img = null;
        }
        if (img != null) {
            return img;
        }
        img = Image.createImage(tileSize, tileSize * n);
        Graphics g = img.getGraphics();
        for (int i = 0; i < n; i++) {
            // The shade cycles within 0..47 so neighbouring cells differ; e.g. cell 2 takes 74 %
            // 48 = 26.
            int shade = (i * 37) % 48;
            // Red drops by half the shade and green by all of it; blue is kept.
            g.setColor(((color >> 16) & 0xff) - shade / 2 << 16 | ((color >> 8) & 0xff) - shade << 8
                    | (color & 0xff));
            g.fillRect(0, i * tileSize, tileSize, tileSize);
            g.setColor(0x2e3b1a);
            g.drawRect(0, i * tileSize, tileSize - 1, tileSize - 1);
        }
        return img;
    }

    /** Two minimap pixels per tile (one per 12 world pixels); the frame sits top right. */
    private static void makeMiniMap() {
        // At least 1x1, because an empty map would ask for a zero-size image.
        miniMapImage = Image.createImage(Math.max(1, mapWidth * 2), Math.max(1, mapHeight * 2));
        Graphics g = miniMapImage.getGraphics();
        g.setColor(0x1d2a3a);
        g.fillRect(0, 0, mapWidth * 2, mapHeight * 2);
        for (int row = 0; row < mapHeight; row++) {
            for (int col = 0; col < mapWidth; col++) {
                int f = cellFlags[row * mapWidth + col];
                if (tileData[row * mapWidth + col] != 0) {
                    // Ground surfaces are light and other filled cells dark; empty cells keep the
                    // background.
                    g.setColor((f & T_TOP) != 0 ? 0xc8d890 : 0x6a7a4a);
                    g.fillRect(col * 2, row * 2, 2, 2);
                }
            }
        }
        // A third of the screen width (at least 40), no wider than the map. The +2 and +3 are
        // border pixels.
        miniMapW = Math.min(mapWidth * 2, Math.max(40, GameCanvas.width / 3)) + 2;
        miniMapH = Math.min(mapHeight * 2, 48) + 3;
        miniMapX = GameCanvas.width - miniMapW - 2;
        // Touch layouts keep the top bar (HP/MP, map name, potions) clear: the minimap goes under it.
        miniMapY = GameCanvas.isTouch && GameScr.imgTopbar != null ? GameScr.imgTopbar.getHeight() + 2 : 2;
        // Largest map shown without scrolling: view size times 12 world pixels, e.g. an 80 px view
        // gives 960.
        maxPixelWidth = (miniMapW - 2) * 12;
        maxPixelHeight = (miniMapH - 3) * 12;
        rebuildBuffer();
    }

    /** Scrolls the minimap view of a large map so the player is in its middle. */
    public static void rebuildBuffer() {
        Char me = Char.peekMyChar();
        if (me == null || miniMapImage == null) {
            return;
        }
        int viewW = miniMapW - 2;
        int viewH = miniMapH - 3;
        // Centres the player, then clamps so the view stays inside the minimap image.
        scrollX = clamp(me.cx / 12 - viewW / 2, mapWidth * 2 - viewW);
        scrollY = clamp(me.cy / 12 - viewH / 2, mapHeight * 2 - viewH);
        mapOffsetX = scrollX;
        mapOffsetY = scrollY;
    }

    private static int clamp(int v, int max) {
        // max is negative when the map is smaller than the view; the 0 floor wins then.
        if (v > max) {
            v = max;
        }
        return v < 0 ? 0 : v;
    }

    // ---- lookups ------------------------------------------------------------------------------

    /** Flag word of cell (col, row); 0 outside the map. */
    public static int tileFlags(int col, int row) {
        if (cellFlags == null || col < 0 || row < 0 || col >= mapWidth || row >= mapHeight) {
            return 0;
        }
        return cellFlags[row * mapWidth + col];
    }

    /** Stored (1-based) tile number of cell (col, row); 0 outside the map. */
    public static int tileAt(int col, int row) {
        if (tileData == null || col < 0 || row < 0 || col >= mapWidth || row >= mapHeight) {
            return 0;
        }
        return tileData[row * mapWidth + col];
    }

    /** Flag word of the cell under pixel (px, py). */
    public static int tileTypeAt(int px, int py) {
        // Checked first because integer division turns -5 / 24 into 0, which would read column 0.
        if (px < 0 || py < 0) {
            return 0;
        }
        return tileFlags(px / tileSize, py / tileSize);
    }

    public static boolean isTileType(int px, int py, int flag) {
        // Every bit of flag must be set, not just one.
        return (tileTypeAt(px, py) & flag) == flag;
    }

    /** Top of the tile row holding y: where a character standing on that row has its feet. */
    public static int groundY(int y) {
        // For example, y 50 with 24 px tiles gives 48.
        return y / tileSize * tileSize;
    }

    /** The first ground surface at or below (x, y); y itself when the column has none. */
    public static int groundYAt(int x, int y) {
        // A y above the map starts at row 0, and the search walks down to the bottom row.
        for (int row = Math.max(0, y / tileSize); row < mapHeight; row++) {
            if ((tileFlags(x / tileSize, row) & T_TOP) != 0) {
                return row * tileSize;
            }
        }
        return y;
    }

    /** The waypoint holding (x, y), or null. */
    public static Waypoint waypointAt(int x, int y) {
        for (int i = 0; i < vGo.size(); i++) {
            Waypoint wp = (Waypoint) vGo.elementAt(i);
            if (x >= wp.minX && x <= wp.maxX && y >= wp.minY && y <= wp.maxY) {
                return wp;
            }
        }
        return null;
    }

    // ---- per tick -----------------------------------------------------------------------------

    /**
     * Walking into a waypoint asks the server for the next map, once per entry; a map change
     * that gets no answer in 10 s may be tried again.
     */
    public static void updateMap() {
        Char me = Char.peekMyChar();
        if (me == null || tileData == null) {
            return;
        }
        long now = System.currentTimeMillis();
        // Clears the death state once HP returns, so the next death is shown again.
        if (me.cHp > 0 && deathShown) {
            // Revived: the revive command leaves the center key.
            deathShown = false;
            GameScr scr = GameScr.instance;
            if (scr != null && scr.center == scr.cmdRevive) {
                scr.center = null;
            }
        }
        if (changingMap) {
            // 0 means not stamped yet, so the first tick here stamps the time.
            if (changingSince == 0) {
                changingSince = now;
            } else if (now - changingSince > 10000) {
                changingMap = false;
                changingSince = 0;
            }
            // inWaypoint is not updated while a change is pending.
            return;
        }
        changingSince = 0;
        boolean inside = waypointAt(me.cx, me.cy) != null;
        // Only on entry: inWaypoint stops a character standing in a waypoint from asking every
        // tick. Nothing is sent while Char.flag is set or at 0 HP.
        if (inside && !inWaypoint && !Char.flag && me.cHp > 0) {
            changingMap = true;
            changingSince = now;
            WorldRequests.changeMap(Session_ME.getInstance());
        }
        inWaypoint = inside;
    }

    /** Eases the minimap view toward the player. */
    public static void updateMapEffects() {
        Char me = Char.peekMyChar();
        if (me == null || miniMapImage == null) {
            return;
        }
        int tx = clamp(me.cx / 12 - (miniMapW - 2) / 2, mapWidth * 2 - (miniMapW - 2));
        int ty = clamp(me.cy / 12 - (miniMapH - 3) / 2, mapHeight * 2 - (miniMapH - 3));
        scrollX = ease(scrollX, tx);
        scrollY = ease(scrollY, ty);
        mapOffsetX = scrollX;
        mapOffsetY = scrollY;
    }

    private static int ease(int cur, int target) {
        int d = target - cur;
        // Moves a quarter of the gap per call and snaps within 3 pixels, e.g. 0 toward 20 goes 5,
        // 8, 11, 13 … 17, then 20.
        return d > -4 && d < 4 ? target : cur + d / 4;
    }

    /** At 0 HP the panels close and the revive command takes the center key (once per death). */
    public static void handleDeath() {
        // The button reset runs once per death; updateMap clears the guard on revival.
        if (deathShown) {
            return;
        }
        deathShown = true;
        ItemFocus.resetButton(GameScr.gI());
    }

    // ---- map change and travel -------------------------------------------------------------------

    /** Asks the server to take the character to mapId; the flags clear when that map loads. */
    public static void startTravel(int mapId) {
        // Already on that map, so no request is sent.
        if (mapId == mapID) {
            travelPending = false;
            return;
        }
        travelPending = true;
        travelTargetMap = mapId;
        awaitingMapReady = true;
        changingMap = true;
        // Stamped so updateMap drops the change after 10 s, as for a waypoint.
        changingSince = System.currentTimeMillis();
        WorldRequests.travelToMap(Session_ME.getInstance(), mapId);
    }

    /** The server refused the pending map change or travel. */
    public static void notifyMapReadyFailed() {
        awaitingMapReady = false;
        travelPending = false;
        travelTargetMap = -1;
        changingMap = false;
    }

    public static void clearZoneChange() {
        awaitingZoneChange = false;
        changingMap = false;
    }

    /** True when the map has more than one zone (known for the current map). */
    public static boolean hasZones(int mapId) {
        if (mapId != mapID) {
            // Other maps count as having zones, since their zone count is not known here.
            return true;
        }
        int[] codes = GameScr.instance == null ? null : GameScr.instance.zoneCodes;
        return zoneCount > 1 || (codes != null && codes.length > 1);
    }

    /** Next zone after current (cyclic) whose crowd code is below full (2); -1 when none. */
    public static int nextFreeZone(int current) {
        int[] codes = GameScr.instance == null ? null : GameScr.instance.zoneCodes;
        if (codes == null) {
            // Without crowd codes every other zone counts as free.
            return zoneCount > 1 ? (current + 1) % zoneCount : -1;
        }
        // k starts at 1, so the current zone is never returned.
        for (int k = 1; k < codes.length; k++) {
            int z = (current + k) % codes.length;
            if (codes[z] < 2) {
                return z;
            }
        }
        return -1;
    }

    /** Next zone after current (cyclic) whose level limit the character meets; -1 when none. */
    public static int nextOpenZone(int current) {
        GameScr scr = GameScr.instance;
        int n = scr != null && scr.zoneCodes != null ? scr.zoneCodes.length : zoneCount;
        Char me = Char.peekMyChar();
        for (int k = 1; k < n; k++) {
            int z = (current + k) % n;
            // With no level data the first other zone is returned.
            if (scr == null || scr.zoneLevels == null || me == null || scr.zoneLevels[z] <= me.clevel) {
                return z;
            }
        }
        return -1;
    }

    /** The cave map after mapId in its chain, -1 at a chain's end or outside the caves. */
    public static int nextMapId(int mapId) {
        for (int c = 0; c < DUNGEON_CHAINS.length; c++) {
            // Stops one short of the end, so a chain's last map gives -1.
            for (int i = 0; i < DUNGEON_CHAINS[c].length - 1; i++) {
                if (DUNGEON_CHAINS[c][i] == mapId) {
                    return DUNGEON_CHAINS[c][i + 1];
                }
            }
        }
        return -1;
    }
}
