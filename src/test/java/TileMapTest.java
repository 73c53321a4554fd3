import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;

/** Jobs 4 and 5: the map's ground lookups, exits and tile window, and the fly-text slots. */
public class TileMapTest {

    /** 4 x 4 tiles: rows 0-1 empty, rows 2-3 filled, so row 2 is the ground surface. */
    private static byte[] twoGroundRows() {
        byte[] tiles = new byte[16];
        for (int i = 8; i < 16; i++) {
            tiles[i] = 3;
        }
        return tiles;
    }

    @Before
    public void setUp() {
        TileMap.vGo.removeAllElements();
        TileMap.setTiles(4, 4, twoGroundRows(), null);
    }

    @Test
    public void groundIsTheTopFilledRowAndLookupsUsePixels() {
        assertEquals(96, TileMap.pixelWidth);
        assertEquals(3, TileMap.tileAt(1, 2));
        assertEquals(0, TileMap.tileAt(1, 1));
        assertTrue(TileMap.isTileType(10, 48, TileMap.T_TOP));
        assertTrue(TileMap.isTileType(30, 70, TileMap.T_TOP));
        assertFalse(TileMap.isTileType(10, 72, TileMap.T_TOP));
        assertEquals(0, TileMap.tileTypeAt(-1, 50));
        assertEquals(0, TileMap.tileFlags(4, 2));
        // groundY snaps to the top of the row; groundYAt finds the surface below.
        assertEquals(48, TileMap.groundY(59));
        assertEquals(48, TileMap.groundYAt(10, 0));
        assertEquals(80, TileMap.groundYAt(10, 80));
    }

    @Test
    public void tileTypeTableOverridesTheDerivedGround() {
        int[] types = new int[] {0, 0, 0, TileMap.T_TREE};
        TileMap.setTiles(4, 4, twoGroundRows(), types);
        assertFalse(TileMap.isTileType(10, 48, TileMap.T_TOP));
        assertTrue(TileMap.isTileType(10, 80, TileMap.T_TREE));
    }

    @Test
    public void waypointAtFindsTheExitRectangle() {
        TileMap.vGo.addElement(new Waypoint((short) 0, (short) 24, (short) 24, (short) 48));
        assertNotNull(TileMap.waypointAt(10, 48));
        assertNull(TileMap.waypointAt(30, 48));
        assertNull(TileMap.waypointAt(10, 10));
    }

    @Test
    public void tileWindowCoversThreeScreensButNotMoreThanTheMap() {
        GameScr.gW = 240;
        GameScr.gH = 320;
        TileMap.setTiles(100, 20, new byte[2000], null);
        TileMap.updateViewTiles();
        assertEquals(3 * 240 / 24 + 3, TileMap.viewTilesX);
        assertEquals(20, TileMap.viewTilesY);
    }

    @Test
    public void caveMapsChainToTheNextOne() {
        assertEquals(92, TileMap.nextMapId(91));
        assertEquals(-1, TileMap.nextMapId(93));
        assertEquals(158, TileMap.nextMapId(157));
        assertEquals(-1, TileMap.nextMapId(1));
    }

    @Test
    public void taskNpcComesFromTheTaskTable() {
        Char me = Char.getMyChar();
        me.ctaskId = 1;
        me.taskMaint = null;
        GameScr.primaryByteTable = null;
        assertEquals(-1, GameScr.getTargetNpcTemplateId());
        GameScr.primaryByteTable = new byte[][] {{4}, {6, 12, 13}};
        assertEquals(6, GameScr.getTargetNpcTemplateId());
        me.ctaskId = 5;
        assertEquals(-1, GameScr.getTargetNpcTemplateId());
    }

    @Test
    public void flyTextTakesTheFirstFreeSlotRisesAndFrees() {
        for (int i = 0; i < 5; i++) {
            GameScr.flyTextState[i] = -1;
        }
        GameScr.startFlyText("+5", 10, 100, 2);
        GameScr.startFlyText("+7", 20, 100, 0);
        assertEquals(0, GameScr.flyTextState[0]);
        assertEquals(2, GameScr.flyTextType[0]);
        assertEquals("+7", GameScr.flyTextString[1]);
        assertEquals(-1, GameScr.flyTextState[2]);
        GameScr.updateFlyTexts();
        assertTrue(GameScr.flyTextY[0] < 100);
        for (int t = 0; t < 20; t++) {
            GameScr.updateFlyTexts();
        }
        assertEquals(-1, GameScr.flyTextState[0]);
    }
}
