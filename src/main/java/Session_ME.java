import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Vector;

import javax.microedition.io.SocketConnection;

/**
 * The one connection to the game server. connect builds NetworkInit and runs it on a thread;
 * NetworkInit opens the socket and starts the sender (writes the send queue) and the collector
 * (frames bytes into Messages for messageHandler). Framing: byte command, int length, payload.
 */
public class Session_ME implements ISession {
    /** Largest payload the collector accepts. */
    private static final int MAX_PAYLOAD = 4 * 1024 * 1024;

    private static Session_ME instance;

    /** Set by close(); a reconnect scheduled before it was cleared is dropped. */
    public static volatile boolean isCancel;
    /** True from scheduleReconnect until the reconnect's login goes out. */
    public static volatile boolean reconnecting;

    public SocketConnection SC;
    public DataOutputStream outputStream;
    public DataInputStream inputStream;
    public volatile boolean connecting;
    public volatile boolean connected;
    public volatile long connectStartedAt;
    public IMessageHandler messageHandler;

    private Thread connectWatcherThread;
    private Thread sendThread;
    private Thread collectThread;
    private long connectTime;
    private String url;
    /** Frames waiting for the sender. */
    private final Vector sendQueue = new Vector();
    /** Counts connections, so the threads of an old one leave a new one alone. */
    private volatile int generation;
    /** Set once the current connect attempt's failure has been reported. */
    private boolean failReported;

    public static Session_ME getInstance() {
        // Lazy and unsynchronized. The first caller creates the instance and sets Controller.gI()
        // as its handler.
        if (instance == null) {
            instance = new Session_ME();
            instance.messageHandler = Controller.gI();
        }
        return instance;
    }

    /**
     * Starts connecting in the background; ignored while a connection is open or opening. A bare
     * "host:port" gets the socket:// scheme.
     */
    public synchronized void connect(String url) {
        if (this.connected || this.connecting || url == null) {
            return;
        }
        if (url.indexOf("://") < 0) {
            url = "socket://" + url;
        }
        this.url = url;
        // The generation goes up first, so the sender and collector of an earlier connection stop
        // at their next check.
        this.generation++;
        this.failReported = false;
        // Frames queued for an earlier connection are dropped, never sent on the new one.
        this.sendQueue.removeAllElements();
        this.connecting = true;
        new Thread(new NetworkInit(this, url)).start();
    }

    /**
     * True the first time per connect attempt: a watcher timeout followed by a late failure of the
     * same Connector.open is one failure.
     */
    synchronized boolean firstFailReport() {
        if (this.failReported) {
            return false;
        }
        this.failReported = true;
        return true;
    }

    /** Connected and past the connecting stage. */
    public boolean isConnected() {
        return this.connected && !this.connecting;
    }

    public void sendMessage(Message message) {
        // Only connected is checked: messages sent before it is set or after close are dropped
        // without error.
        if (!this.connected || message == null) {
            return;
        }
        try {
            byte[] data = message.getData();
            // The frame is 1 command byte, 4 length bytes, then the payload. A 10-byte payload
            // makes a 15-byte frame.
            ByteArrayOutputStream bos = new ByteArrayOutputStream(data.length + 5);
            DataOutputStream dos = new DataOutputStream(bos);
            dos.writeByte(message.command);
            dos.writeInt(data.length);
            dos.write(data);
            dos.flush();
            // Only the queue is locked here. The socket write happens on the sender thread.
            synchronized (this.sendQueue) {
                this.sendQueue.addElement(bos.toByteArray());
                this.sendQueue.notifyAll();
            }
        } catch (IOException e) {
            NetTrace.sendFail(message.command, e);
        }
    }

    public static void sendMessage(Session_ME s, Message message) {
        s.sendMessage(message);
    }

    /**
     * Closes the socket and streams, cancels a pending reconnect (isCancel) and reports
     * onDisconnected when an established connection ends. A connect that fails is reported by
     * its caller through onConnectionFail instead.
     */
    public void close() {
        boolean wasOpen;
        synchronized (this) {
            // Only a connection past the connecting stage counts as open, so a failed connect does
            // not report onDisconnected.
            wasOpen = this.connected && !this.connecting;
            this.connected = false;
            this.connecting = false;
            // The sender and collector of this connection stop even if connected is set again.
            this.generation++;
            // This cancels any scheduled reconnect, and it stays set until something clears it.
            isCancel = true;
            synchronized (this.sendQueue) {
                this.sendQueue.removeAllElements();
                // Wakes the sender so it sees the new generation at once instead of waiting out
                // its 500 ms.
                this.sendQueue.notifyAll();
            }
            // Each close is tried on its own, so one failure does not leave the others open.
            try {
                if (this.outputStream != null) {
                    this.outputStream.close();
                }
            } catch (Throwable t) {
                NetTrace.closeFail(t);
            }
            try {
                if (this.inputStream != null) {
                    this.inputStream.close();
                }
            } catch (Throwable t) {
                NetTrace.closeFail(t);
            }
            try {
                if (this.SC != null) {
                    this.SC.close();
                }
            } catch (Throwable t) {
                NetTrace.closeFail(t);
            }
            this.outputStream = null;
            this.inputStream = null;
            this.SC = null;
        }
        // Reported after the lock is released, so the handler may call back into the session.
        if (wasOpen && this.messageHandler != null) {
            this.messageHandler.onDisconnected();
        }
    }

    /**
     * Reconnects to the last address once GameCanvas.reconnectDelay seconds have passed since
     * GameCanvas.reconnectStartTime (the caller sets both right after this call). Dropped if
     * isCancel is set meanwhile.
     */
    public static void scheduleReconnect() {
        // The wait never counts from earlier than this moment, even if reconnectStartTime is
        // older.
        final long scheduledAt = System.currentTimeMillis();
        reconnecting = true;
        new Thread(new Runnable() {
            public void run() {
                try {
                    // The short first wait gives the caller time to set reconnectStartTime and
                    // reconnectDelay.
                    Thread.sleep(200L);
                    while (!isCancel) {
                        // These are re-read on each pass, so a later reconnectStartTime restarts
                        // the wait.
                        long from = Math.max(scheduledAt, GameCanvas.reconnectStartTime);
                        if (System.currentTimeMillis() - from >= GameCanvas.reconnectDelay * 1000L) {
                            break;
                        }
                        Thread.sleep(200L);
                    }
                } catch (InterruptedException e) {
                    return;
                }
                Session_ME s = getInstance();
                // A close() during the wait, or no address ever connected, drops the reconnect.
                if (isCancel || s.url == null) {
                    reconnecting = false;
                    return;
                }
                // connect ignores this call while a connection is open or opening.
                s.connect(s.url);
            }
        }).start();
    }

    public static void setConnectWatcherThread(Session_ME s, Thread t) {
        s.connectWatcherThread = t;
    }

    public static Thread getConnectWatcherThread(Session_ME s) {
        return s.connectWatcherThread;
    }

    public static void setSendThread(Session_ME s, Thread t) {
        s.sendThread = t;
    }

    public static Thread getSendThread(Session_ME s) {
        return s.sendThread;
    }

    public static void setCollectThread(Session_ME s, Thread t) {
        s.collectThread = t;
    }

    public static Thread getCollectThread(Session_ME s) {
        return s.collectThread;
    }

    public static void setConnectTime(Session_ME s, long time) {
        s.connectTime = time;
    }

    /** Writes queued frames until the connection closes; a write failure closes it. */
    public static Runnable sender(final Session_ME s) {
        // Captured when the thread is created. The loop runs only while the session stays in this
        // generation.
        final int gen = s.generation;
        return new Runnable() {
            public void run() {
                while (s.connected && s.generation == gen) {
                    byte[] frame = null;
                    synchronized (s.sendQueue) {
                        if (s.sendQueue.isEmpty()) {
                            try {
                                // The wait is bounded, so a close or a new generation is noticed
                                // within 500 ms even without a notify.
                                s.sendQueue.wait(500L);
                            } catch (InterruptedException e) {
                                return;
                            }
                            continue;
                        }
                        // Frames leave in the order they were queued.
                        frame = (byte[]) s.sendQueue.elementAt(0);
                        s.sendQueue.removeElementAt(0);
                    }
                    try {
                        DataOutputStream out = s.outputStream;
                        out.write(frame);
                        out.flush();
                    } catch (Exception e) {
                        // A failure after close or after a newer connect belongs to an old
                        // connection and is neither reported nor closed.
                        if (s.connected && s.generation == gen) {
                            // frame[0] is the command byte of the frame that failed.
                            NetTrace.sendFail(frame[0], e);
                            s.close();
                        }
                        return;
                    }
                }
            }
        };
    }

    /**
     * Reads frames until the connection ends. The -27 reply carries the key length; every other
     * frame goes to messageHandler.onMessage. A read failure on a live connection is counted and
     * closes it (which reports onDisconnected).
     */
    public static Runnable getCollector(final Session_ME s) {
        final int gen = s.generation;
        return new Runnable() {
            public void run() {
                try {
                    DataInputStream in = s.inputStream;
                    while (s.connected && s.generation == gen) {
                        byte command = in.readByte();
                        int len = in.readInt();
                        // Negative lengths and lengths over 4 MiB are rejected before allocating,
                        // and the connection is closed.
                        if (len < 0 || len > MAX_PAYLOAD) {
                            throw new IOException("invalid payload length " + len);
                        }
                        byte[] data = new byte[len];
                        in.readFully(data);
                        // The key reply is handled here and never reaches messageHandler.
                        if (command == -27) {
                            readKey(data);
                        } else if (s.messageHandler != null) {
                            Message m = new Message(command, data);
                            try {
                                s.messageHandler.onMessage(m);
                            } catch (Throwable t) {
                                t.printStackTrace();
                            } finally {
                                m.close();
                            }
                        }
                    }
                } catch (Throwable t) {
                    // Only a live connection of this generation is closed. Reads that fail after
                    // close() end quietly.
                    if (s.connected && s.generation == gen) {
                        NetTrace.recvFail(t);
                        s.close();
                    }
                }
            }
        };
    }

    /** The handshake reply: byte keyLen, then keyLen key bytes. */
    private static void readKey(byte[] data) {
        if (data.length < 1) {
            NetTrace.handshakeFail(new IOException("empty key"));
            return;
        }
        // data[0] is a signed byte, so the length is between -128 and 127. A length of 0 needs no
        // key bytes.
        int len = data[0];
        NetTrace.handshakeKey(len);
        // For example, a length of 4 needs at least 5 bytes. A shorter key is only reported, and
        // the connection goes on.
        if (len > 0 && data.length < 1 + len) {
            NetTrace.handshakeFail(new IOException("key shorter than " + len));
        }
    }
}
