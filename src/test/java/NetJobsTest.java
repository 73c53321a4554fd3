/*
 * Drives Session_ME's connect, fail and reconnect paths over loopback sockets and feeds hand-built
 * messages to Controller, checking the game fields, record-store entries and outgoing frames they
 * produce. Recorder stands in as the session's message handler, forwarding every callback to
 * Controller while counting failures and disconnects. setUpClass gives the handlers a GameScr, a
 * dialog and a headless device once. setUp then clears the session flags, the send queue and the
 * current dialog so each test's counts and frames start empty. Callbacks arrive on other threads,
 * so tests poll against a ten-second deadline instead of asserting at once.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Vector;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Connecting, the game data sync and the reconnect after a disconnect, through Session_ME,
 * Controller and the handlers, on messages built here.
 */
public class NetJobsTest {

    /** Counts the transport callbacks and passes them on to Controller. */
    static class Recorder implements IMessageHandler {
        /**
         * Volatile so the polling loops on the test thread see increments made by whichever thread
         * delivers the callback.
         */
        volatile int fails, disconnects;

        public void onMessage(Message msg) {
            Controller.gI().onMessage(msg);
        }

        public void onConnectionFail() {
            // The count goes up in finally, so a test still sees the failure even if Controller
            // throws while handling it.
            try {
                Controller.gI().onConnectionFail();
            } finally {
                fails++;
            }
        }

        public void onTransportUnsupported() {
            Controller.gI().onTransportUnsupported();
        }

        public void onDisconnected() {
            // As with failures, the disconnect is counted even when Controller's handler throws.
            try {
                Controller.gI().onDisconnected();
            } finally {
                disconnects++;
            }
        }

        public void onConnectOK() {
            Controller.gI().onConnectOK();
        }
    }

    private Recorder recorder;

    @BeforeClass
    public static void setUpClass() throws Exception {
        // GameScr's constructor loads images, which needs a device; the handlers need its fields only.
        Field f = Class.forName("sun.misc.Unsafe").getDeclaredField("theUnsafe");
        f.setAccessible(true);
        Object unsafe = f.get(null);
        // Unsafe.allocateInstance returns a GameScr with every field at its default value and no
        // constructor run.
        GameScr.instance = (GameScr) unsafe.getClass().getMethod("allocateInstance", Class.class)
                .invoke(unsafe, GameScr.class);
        // Tests compare currentDialog to this instance by identity to tell that Controller showed
        // the message dialog.
        GameCanvas.msgdlg = new MsgDlg();
        // Dialog text is measured with the device's fonts.
        MicroEmuTestSupport.useHeadlessDevice();
    }

    @Before
    public void setUp() throws Exception {
        // A fresh in-memory record store keeps "data", "dataVersion" and "nj_skill" from one test
        // out of the next.
        MicroEmuTestSupport.useMemoryRecordStore();
        recorder = new Recorder();
        Session_ME.getInstance().messageHandler = recorder;
        Session_ME.getInstance().connected = false;
        Session_ME.getInstance().connecting = false;
        // Emptying the queue lets job03 count exactly the three frames its own handlers send.
        queue().removeAllElements();
        GameCanvas.currentDialog = null;
    }

    /**
     * sendQueue is private, so it is read by reflection; its elements are the outgoing frames as
     * byte arrays.
     */
    private static Vector queue() throws Exception {
        Field q = Session_ME.class.getDeclaredField("sendQueue");
        q.setAccessible(true);
        return (Vector) q.get(Session_ME.getInstance());
    }

    /** An inbound envelope message: sub byte, then the payload. */
    private static Message envelope(int cmd, int sub, byte[] payload) throws Exception {
        // For example envelope(-28, -122, data) yields a message with command -28 whose body is
        // -122 followed by data.
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        bos.write(sub);
        bos.write(payload);
        return new Message((byte) cmd, bos.toByteArray());
    }

    @Test
    public void job01RefusedAddressIsCountedAndReportedAsConnectionFail() throws Exception {
        // Binding to port 0 picks a free port; closing the socket right away leaves nothing
        // listening there, so the connect is refused.
        ServerSocket ss = new ServerSocket(0);
        int port = ss.getLocalPort();
        ss.close();
        // NetTrace's count carries over between tests, so the check is relative to this snapshot.
        int before = NetTrace.failCount();
        Session_ME.getInstance().connect("socket://127.0.0.1:" + port);
        long end = System.currentTimeMillis() + 10000L;
        while (recorder.fails == 0 && System.currentTimeMillis() < end) {
            Thread.sleep(20L);
        }
        assertEquals(1, recorder.fails);
        assertEquals(0, recorder.disconnects);
        assertEquals(before + 1, NetTrace.failCount());
        assertTrue(NetTrace.snapshot().indexOf("conn=") >= 0);
        assertFalse(Session_ME.getInstance().isConnected());
        // Controller shows the failure.
        assertSame(GameCanvas.msgdlg, GameCanvas.currentDialog);
    }

    @Test
    public void job03DataTableIsParsedCachedAndReusedWhenVersionsMatch() throws Exception {
        // Payload layout: version byte 5, five groups of an int and two bytes, a byte table of one
        // row holding the pair (3, 4), two exp levels as longs, ten empty int tables and an empty
        // effect-template list.
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        DataOutputStream d = new DataOutputStream(bos);
        d.writeByte(5);
        for (int i = 0; i < 5; i++) {
            d.writeInt(2);
            d.writeByte(i);
            d.writeByte(7);
        }
        d.writeByte(1);          // one byte-table row
        d.writeByte(1);          // of one pair
        d.writeByte(3);
        d.writeByte(4);
        d.writeByte(2);          // two exp levels
        d.writeLong(100L);
        d.writeLong(250L);
        for (int i = 0; i < 10; i++) {
            d.writeByte(0);      // ten empty int tables
        }
        d.writeByte(0);          // no effect templates
        byte[] data = bos.toByteArray();

        // The session counts as connected while the handlers run, because the second half expects
        // their requests in sendQueue.
        Session_ME.getInstance().connected = true;
        Controller.gI().onMessage(envelope(-28, -122, data));
        assertEquals(5, GameScr.clientDataVersion);
        assertEquals(250L, GameScr.exps[1]);
        assertEquals(3, GameScr.primaryByteTable[0][0]);
        assertArrayEquals(data, mResources.loadBytes("data"));
        assertArrayEquals(new byte[] {5}, mResources.loadBytes("dataVersion"));
        assertArrayEquals(new byte[] {4, 7}, mResources.loadBytes("nj_skill"));

        // Next start: the cached version matches, so the table comes from the store and only the
        // other three kinds are asked for.
        GameScr.exps = null;
        GameScr.clientMapVersion = GameScr.clientSkillVersion = GameScr.clientItemVersion = 0;
        // Versions {5, 1, 1, 1}: the first equals the cached dataVersion 5, while the other three
        // differ from the zeroed client versions, so three requests go out.
        Controller.gI().onMessage(envelope(-28, -123, new byte[] {5, 1, 1, 1}));
        assertEquals(100L, GameScr.exps[0]);
        Vector q = queue();
        assertEquals(3, q.size());
        int[] subs = {-121, -120, -119};
        for (int i = 0; i < 3; i++) {
            // Each frame is a command byte, a four-byte big-endian length, then the body; a body
            // of just the sub byte gives length 1 at index 4 and the sub at index 5, e.g. -28, 0,
            // 0, 0, 1, -121.
            byte[] frame = (byte[]) q.elementAt(i);
            assertEquals(-28, frame[0]);
            assertEquals(1, frame[4]);
            assertEquals(subs[i], frame[5]);
        }
    }

    @Test
    public void job34ReconnectNoticeClosesAndReconnectsAfterTheDelay() throws Exception {
        // Starting from 0 means the later wait for 2 can only succeed once the notice has been
        // handled.
        GameCanvas.reconnectDelay = 0;
        ServerSocket ss = new ServerSocket(0);
        // accept gives up after ten seconds, so a session that never connects fails the test
        // instead of hanging it.
        ss.setSoTimeout(10000);
        try {
            Session_ME.getInstance().connect("socket://127.0.0.1:" + ss.getLocalPort());
            Socket first = ss.accept();
            DataInputStream in = new DataInputStream(first.getInputStream());
            // The first frame the session writes is command -27 with an empty body.
            assertEquals(-27, in.readByte());
            assertEquals(0, in.readInt());
            waitFor(new Check() { public boolean ok() { return Session_ME.getInstance().isConnected(); } });
            // A login has to have gone out once so the test can check that the reconnect sends it
            // again.
            WorldRequests.login(Session_ME.getInstance(), "ninja", "pw");
            assertEquals("ninja", readLogin(in));

            // "... 0 ..." waits 0 + 2 seconds.
            String notice = Controller.reconnectNoticeParts[0] + " 0 " + Controller.reconnectNoticeParts[1];
            // The server frame is built the way the session reads it: command -26, the body
            // length, then the notice as UTF.
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            new DataOutputStream(bos).writeUTF(notice);
            DataOutputStream out = new DataOutputStream(first.getOutputStream());
            out.writeByte(-26);
            out.writeInt(bos.size());
            out.write(bos.toByteArray());
            out.flush();

            // ChatMessages closes first, then sets the delay.
            waitFor(new Check() { public boolean ok() { return GameCanvas.reconnectDelay == 2; } });
            // Exactly one disconnect shows the session closed once in response to the notice.
            assertEquals(1, recorder.disconnects);
            assertTrue(Session_ME.reconnecting);
            // The reset screen shows the loss.
            assertSame(GameCanvas.msgdlg, GameCanvas.currentDialog);

            // closedAt is taken only after the delay was seen, so it is later than the real close;
            // 1500 ms rather than the full 2000 allows for that polling lag.
            long closedAt = System.currentTimeMillis();
            Socket second = ss.accept();
            assertTrue(System.currentTimeMillis() - closedAt >= 1500L);
            DataInputStream in2 = new DataInputStream(second.getInputStream());
            assertEquals(-27, in2.readByte());
            assertEquals(0, in2.readInt());
            // The login goes out again by itself.
            assertEquals("ninja", readLogin(in2));
            // Still one, so the automatic reconnect and re-login do not report another disconnect.
            assertEquals(1, recorder.disconnects);
            // The session is closed before the server sides, so no reconnect is set off by the
            // sockets closing.
            Session_ME.getInstance().close();
            second.close();
            first.close();
        } finally {
            ss.close();
        }
    }

    private interface Check {
        boolean ok();
    }

    /**
     * Polls every 20 ms for up to ten seconds, then asserts once more so a timeout fails the test.
     */
    private static void waitFor(Check c) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000L;
        while (!c.ok() && System.currentTimeMillis() < end) {
            Thread.sleep(20L);
        }
        assertTrue(c.ok());
    }

    /** Reads a login frame (-29, sub -127, UTF name, UTF password) and returns the name. */
    private static String readLogin(DataInputStream in) throws Exception {
        assertEquals(-29, in.readByte());
        // The length and the password are read only to step past them.
        in.readInt();
        assertEquals(-127, in.readByte());
        String name = in.readUTF();
        in.readUTF();
        return name;
    }
}
