/*
 * Loads a private copy of FrameMeter while the debug property is set, feeds it 40 ms frame samples
 * and checks both the returned text and a green pixel near the right edge. A child class loader
 * defines FrameMeter from its own class bytes, so its static initialization runs again and reads
 * the property. Every other class is delegated to the parent loader. The property is cleared
 * afterward so other tests see the default.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.lang.reflect.Method;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.Test;

/**
 * Job 35: with -Dnso.hud.debug=true the frame loop's samples (GameCanvas.run calls sample each
 * frame, paint calls draw) give the frames per second, drawn green at the top right.
 */
public class FrameMeterTest {

    /** FrameMeter reads the property once, when it loads: load a fresh copy after setting it. */
    private static Class<?> loadWithDebug() throws Exception {
        System.setProperty("nso.hud.debug", "true");
        ClassLoader loader = new ClassLoader(FrameMeterTest.class.getClassLoader()) {
            protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
                // Every other name goes to the parent, so the copy links against the same classes
                // as the rest of the test.
                if (!name.equals("FrameMeter")) {
                    return super.loadClass(name, resolve);
                }
                // The lock and findLoadedClass keep the class from being defined twice;
                // defineClass throws on a second definition of the same name.
                synchronized (getClassLoadingLock(name)) {
                    Class<?> c = findLoadedClass(name);
                    if (c == null) {
                        try (InputStream in = FrameMeterTest.class.getResourceAsStream("/FrameMeter.class")) {
                            ByteArrayOutputStream out = new ByteArrayOutputStream();
                            byte[] buf = new byte[4096];
                            for (int n; (n = in.read(buf)) > 0;) {
                                out.write(buf, 0, n);
                            }
                            byte[] b = out.toByteArray();
                            c = defineClass(name, b, 0, b.length);
                        } catch (java.io.IOException e) {
                            throw new ClassNotFoundException(name, e);
                        }
                    }
                    return c;
                }
            }
        };
        try {
            // Passing true initializes the class now, while the property is still set.
            return Class.forName("FrameMeter", true, loader);
        } finally {
            // The finally block clears the property even if loading fails.
            System.clearProperty("nso.hud.debug");
        }
    }

    @Test
    public void debugFlagShowsTheFramesPerSecondAtTheTopRight() throws Exception {
        MicroEmuTestSupport.useHeadlessDevice();
        Class<?> meter = loadWithDebug();
        Method sample = meter.getMethod("sample", long.class, long.class);
        Method draw = meter.getMethod("draw", Graphics.class, int.class, int.class);
        // 40 ms frames, as GameCanvas.run paces them: the window rolls over after one second.
        for (long t = 10000L; t <= 11040L; t += 40L) {
            sample.invoke(null, t, 5L);
        }
        Image img = Image.createImage(100, 20);
        Graphics g = img.getGraphics();
        g.setColor(0);
        g.fillRect(0, 0, 100, 20);
        assertEquals("25", draw.invoke(null, g, 100, 20));
        // The buffer covers the rightmost 30 columns (x 70 to 99) of the 100 by 20 image.
        int[] right = new int[30 * 20];
        img.getRGB(right, 0, 30, 70, 0, 30, 20);
        boolean green = false;
        for (int i = 0; i < right.length; i++) {
            // Masking off the alpha byte compares only the RGB value against pure green.
            green |= (right[i] & 0xFFFFFF) == 0x00FF00;
        }
        assertTrue("green fps text at the top right", green);
    }
}
