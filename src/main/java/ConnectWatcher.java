import java.io.IOException;

/**
 * Started by NetworkInit before Connector.open, which can block: if the connect is still going
 * CONNECT_TIMEOUT ms after connectStartedAt, it counts a connect failure, closes the session and
 * reports onConnectionFail. It ends as soon as the connect finishes either way.
 */
public final class ConnectWatcher implements Runnable {
    private static final long CONNECT_TIMEOUT = 15000L;

    private final NetworkInit init;

    public ConnectWatcher(NetworkInit init) {
        this.init = init;
    }

    public void run() {
        Session_ME s = this.init.session;
        long begin = System.currentTimeMillis();
        try {
            while (true) {
                // It polls every 100 ms, so the timeout may fire up to 100 ms late.
                Thread.sleep(100L);
                long now = System.currentTimeMillis();
                // connectStartedAt is set just after this thread starts.
                long started = s.connectStartedAt >= begin ? s.connectStartedAt : begin;
                if (!s.connecting) {
                    // If not connecting, it ends once this attempt has started (and so finished).
                    // It also ends after the timeout if the attempt never starts.
                    if (s.connectStartedAt >= begin || now - begin > CONNECT_TIMEOUT) {
                        return;
                    }
                    continue;
                }
                if (now - started >= CONNECT_TIMEOUT) {
                    NetTrace.connectFail(new IOException("connect timed out after " + CONNECT_TIMEOUT + " ms"));
                    // The session is closed before the failure is reported. A late return of
                    // Connector.open then finds it not connected.
                    s.close();
                    if (s.messageHandler != null) {
                        s.messageHandler.onConnectionFail();
                    }
                    return;
                }
            }
        } catch (InterruptedException e) {
        }
    }
}
