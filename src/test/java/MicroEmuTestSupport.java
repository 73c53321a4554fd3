import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

import java.util.Vector;

import org.microemu.DisplayComponent;
import org.microemu.EmulatorContext;
import org.microemu.MIDletBridge;
import org.microemu.MicroEmulator;
import org.microemu.device.Device;
import org.microemu.device.DeviceDisplay;
import org.microemu.device.DeviceFactory;
import org.microemu.device.FontManager;
import org.microemu.device.InputMethod;
import org.microemu.device.impl.DeviceImpl;
import org.microemu.device.j2se.J2SEDevice;
import org.microemu.device.j2se.J2SEDeviceDisplay;
import org.microemu.device.j2se.J2SEFontManager;
import org.microemu.device.j2se.J2SEInputMethod;
import org.microemu.util.MemoryRecordStoreManager;

/** MicroEmulator pieces for plain JVM tests: an in-memory record store and a headless device. */
final class MicroEmuTestSupport {
    /** Whether the device below was made (a test may clear this to force a new one). */
    private static boolean device;
    /**
     * The device built by the first call; later calls hand this same one back to DeviceFactory
     * instead of building another.
     */
    private static Device made;

    private MicroEmuTestSupport() {
    }

    /** A fresh, empty record store for each call; resources come from the classpath. */
    static void useMemoryRecordStore() {
        final MemoryRecordStoreManager rms = new MemoryRecordStoreManager();
        // Only the two methods below are answered. Every other MicroEmulator call returns null,
        // and one with a primitive return type would throw NullPointerException.
        MIDletBridge.setMicroEmulator((MicroEmulator) Proxy.newProxyInstance(
                MicroEmuTestSupport.class.getClassLoader(), new Class[] {MicroEmulator.class},
                new InvocationHandler() {
                    public Object invoke(Object p, Method m, Object[] a) {
                        if (m.getName().equals("getRecordStoreManager")) return rms;
                        if (m.getName().equals("getResourceAsStream")) {
                            // The name resolves as in Class.getResourceAsStream. A leading slash
                            // starts at the classpath root; otherwise the name is relative to this
                            // class's (default) package.
                            return MicroEmuTestSupport.class.getResourceAsStream((String) a[0]);
                        }
                        return null;
                    }
                }));
    }

    /**
     * Fonts and images (lcdui) backed by the J2SE device, without a window. Made once; set
     * again whenever another test replaced the device.
     */
    static synchronized void useHeadlessDevice() throws Exception {
        // Both must hold, so a test that clears the flag forces a rebuild even though a device was
        // made.
        if (device && made != null) {
            // Another test may have installed its own device, so this one is put back rather than
            // rebuilt.
            if (DeviceFactory.getDevice() != made) DeviceFactory.setDevice(made);
            return;
        }
        // Set before the J2SE display and font classes touch AWT, so no window system is needed.
        System.setProperty("java.awt.headless", "true");
        // One-element holder. The context must return the display, but the display is built from
        // the context, so the slot is filled after.
        final J2SEDeviceDisplay[] display = new J2SEDeviceDisplay[1];
        final FontManager fonts = new J2SEFontManager();
        final InputMethod input = new J2SEInputMethod();
        // Repaint requests go to a display component that does nothing.
        final DisplayComponent screen = (DisplayComponent) Proxy.newProxyInstance(
                MicroEmuTestSupport.class.getClassLoader(), new Class[] {DisplayComponent.class},
                new InvocationHandler() {
                    public Object invoke(Object p, Method m, Object[] a) {
                        // Every call returns null. That suits void repaint calls; one with a
                        // primitive return type would throw NullPointerException.
                        return null;
                    }
                });
        EmulatorContext context = new EmulatorContext() {
            public DisplayComponent getDisplayComponent() { return screen; }
            public InputMethod getDeviceInputMethod() { return input; }
            public DeviceDisplay getDeviceDisplay() { return display[0]; }
            public FontManager getDeviceFontManager() { return fonts; }
            public InputStream getResourceAsStream(String name) {
                return MicroEmuTestSupport.class.getResourceAsStream(name);
            }
            public boolean platformRequest(String url) { return false; }
        };
        // Fills the holder before DeviceImpl.create gets the context, so getDeviceDisplay no
        // longer returns null by then.
        display[0] = new J2SEDeviceDisplay(context);
        made = DeviceImpl.create(context, MicroEmuTestSupport.class.getClassLoader(),
                DeviceImpl.DEFAULT_LOCATION, J2SEDevice.class);
        DeviceFactory.setDevice(made);
        // Set last, so a throw above leaves the flag false and the next call tries again.
        device = true;
    }

    /** A request builder call, handed the session it writes on. */
    interface Request {
        void send(ISession s) throws Exception;
    }

    /**
     * The game screen in game: headless device, fresh record store, and Session_ME marked
     * connected with no sender thread, so requests stay in its send queue.
     */
    static GameScr inGame() throws Exception {
        useHeadlessDevice();
        useMemoryRecordStore();
        GameScr scr = GameScr.gI();
        // Marked connected without connect(), so no socket is opened.
        Session_ME.getInstance().connected = true;
        return scr;
    }

    /** Empties the send queue and marks Session_ME closed again. */
    static void leaveGame() throws Exception {
        sendQueue().removeAllElements();
        Session_ME.getInstance().connected = false;
    }

    /** Session_ME's send queue: the frames queued for the socket. */
    static Vector sendQueue() throws Exception {
        return sendQueue(Session_ME.getInstance());
    }

    private static Vector sendQueue(Session_ME s) throws Exception {
        // Read by reflection; setAccessible makes this work whatever the field's access.
        Field q = Session_ME.class.getDeclaredField("sendQueue");
        q.setAccessible(true);
        return (Vector) q.get(s);
    }

    /** The frames a request builder writes, framed by a connected Session_ME of its own. */
    static byte[] frames(Request r) throws Exception {
        // A separate session, so the expected bytes never mix with frames queued on the shared
        // instance.
        Session_ME s = new Session_ME();
        s.connected = true;
        r.send(s);
        return join(sendQueue(s));
    }

    /** Everything queued on Session_ME so far, frame after frame. */
    static byte[] sent() throws Exception {
        return join(sendQueue());
    }

    private static byte[] join(Vector frames) throws Exception {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        for (Object frame : frames) {
            // Frames are joined with no separator. Each element must be a byte[], or the cast
            // throws ClassCastException.
            bos.write((byte[]) frame);
        }
        return bos.toByteArray();
    }
}
