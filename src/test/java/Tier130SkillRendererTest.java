/*
 * Runs Tier130SkillRenderer and SmallImage on a headless device with an in-memory record store,
 * both set up through MicroEmuTestSupport before each test. The first test follows a tier id
 * through three stages: a request that draws nothing, an install the test polls for, and drawing
 * at paintFront. It then checks that a cast id appears only at paintCast and that resetMap leaves
 * paintCast nothing to draw. The second test pushes PNG bytes under plain ids and checks storage,
 * drawing, height and the refusal of bytes that are not an image.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Image;

import org.junit.Before;
import org.junit.Test;

/**
 * The renderer installs the jar bundle of its zoom on first need and then draws the installed
 * sprites: front-layer ids at paintFront, cast-layer ids at the next paintCast. SmallImage keeps
 * ordinary pushed sprites apart from these ids.
 */
public class Tier130SkillRendererTest {
    /**
     * A new mutable MIDP image is filled with opaque white, so a pixel still equal to this was not
     * painted.
     */
    private static final int WHITE = 0xFFFFFFFF;
    private static final int CENTER = StaticObj.VCENTER_HCENTER;

    /**
     * The renderer and SmallImage are reached only through static calls, so their state is shared
     * by all tests and is reset here before each one.
     */
    @Before
    public void setUp() throws Exception {
        MicroEmuTestSupport.useHeadlessDevice();
        MicroEmuTestSupport.useMemoryRecordStore();
        Tier130SkillRenderer.requestResumeReset();
        Tier130SkillRenderer.updateClock();
        Tier130SkillRenderer.resetMap();
    }

    /**
     * getRGB with width, height and scan length 1 copies only the pixel at (x, y) into the first
     * array slot.
     */
    private static int pixel(Image img, int x, int y) {
        int[] px = new int[1];
        img.getRGB(px, 0, 1, x, y, 1, 1);
        return px[0];
    }

    /**
     * Polls up to 250 times, 20 ms apart (about 5 s), advancing the renderer clock each pass; on
     * timeout it returns quietly, so the assertion after it is what fails.
     */
    private static void waitForInstall(int id) throws InterruptedException {
        for (int i = 0; i < 250 && !SmallImage.drawSmallImageNew(id); i++) {
            Tier130SkillRenderer.updateClock();
            Thread.sleep(20);
        }
    }

    @Test
    public void drawsFromInstalledAssets() throws Exception {
        assertTrue(Tier130SkillRenderer.isTier130Id(30001));
        assertFalse(Tier130SkillRenderer.isTier130Id(1213));
        Image canvas = Image.createImage(100, 100);
        mGraphics g = new mGraphics(canvas.getGraphics());

        // Nothing is installed yet: the request only marks the zoom as needed.
        SmallImage.drawSmallImageNew(g, 30001, 50, 50, 0, CENTER);
        Tier130SkillRenderer.paintFront(g);
        // Still white: the sprite was requested before its bundle was installed.
        assertEquals(WHITE, pixel(canvas, 50, 50));

        waitForInstall(30001);
        assertTrue(SmallImage.drawSmallImageNew(30001));
        // A finished install also leaves a resource under this key, readable through mResources.
        assertNotNull(mResources.loadBytes("t130-1-ready"));

        SmallImage.drawSmallImageNew(g, 30001, 50, 50, 0, CENTER);
        Tier130SkillRenderer.paintFront(g);
        assertTrue(pixel(canvas, 50, 50) != WHITE);

        // The cast ring is drawn under the characters, at the next frame's paintCast.
        Image ground = Image.createImage(100, 100);
        mGraphics g2 = new mGraphics(ground.getGraphics());
        g2.translate(-10, 0);
        SmallImage.drawSmallImageNew(g2, 30000, 60, 50, 0, CENTER);
        Tier130SkillRenderer.paintFront(g2);
        // paintFront skips the cast id 30000; this pixel changes only at paintCast.
        assertEquals(WHITE, pixel(ground, 29, 50));
        Tier130SkillRenderer.paintCast(g2);
        assertTrue(pixel(ground, 29, 50) != WHITE);

        // A new map drops what the last frame asked for.
        Image empty = Image.createImage(100, 100);
        mGraphics g3 = new mGraphics(empty.getGraphics());
        Tier130SkillRenderer.resetMap();
        Tier130SkillRenderer.paintCast(g3);
        // This is the pixel the cast ring covered on the previous image, so white here means
        // nothing was left for paintCast.
        assertEquals(WHITE, pixel(empty, 29, 50));
    }

    @Test
    public void smallImagesAreStoredDrawnAndMeasured() throws Exception {
        // Reuses the PNG that the bundle from shipped(1) holds for 30001 as an ordinary sprite.
        byte[] png = Tier130BundleInstallerTest.asset(Tier130BundleInstallerTest.shipped(1), 30001);
        assertFalse(SmallImage.drawSmallImageNew(1213));
        SmallImage.drawSmallImageNew(1213, png);
        assertTrue(SmallImage.drawSmallImageNew(1213));
        // The height comes from the decoded image; this asset is 48 px tall.
        assertEquals(48, SmallImage.imageHeight(1213));

        Image canvas = Image.createImage(100, 100);
        mGraphics g = new mGraphics(canvas.getGraphics());
        SmallImage.drawSmallImageNew(g, 1213, 50, 50, 0, CENTER);
        // 999 was never pushed: drawing it paints nothing and throws nothing, so (12, 12) stays
        // white.
        SmallImage.drawSmallImageNew(g, 999, 10, 10, 0, 0);
        assertTrue(pixel(canvas, 50, 50) != WHITE);
        assertEquals(WHITE, pixel(canvas, 12, 12));

        SmallImage.drawSmallImageNew(5000, png);
        assertEquals(48, SmallImage.imageHeight(5000));
        // Bytes that do not decode as an image leave 1214 absent, and no exception reaches the
        // test.
        SmallImage.drawSmallImageNew(1214, new byte[] {1, 2, 3});
        assertFalse(SmallImage.drawSmallImageNew(1214));
    }
}
