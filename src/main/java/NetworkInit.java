/*
 * Opens a session's connection on a background thread. It starts a connect-watcher thread, marks
 * the session as connecting, opens the URL and rejects anything that is not a socket connection.
 * On success it opens the data streams, starts the sender and collector threads, records the
 * connect time, queues a first message with command -27 and calls onConnectOK. Any Exception is
 * logged, closes the session and calls onConnectionFail when a handler is set.
 */
import javax.microedition.io.Connection;
import javax.microedition.io.Connector;
import javax.microedition.io.SocketConnection;

public final class NetworkInit
  implements Runnable
{
  private final String url;
  final Session_ME session;

  NetworkInit(Session_ME session, String url)
  {
    this.session = session; this.url = url; }

  /**
   * The watcher thread starts before the blocking open, and connectStartedAt and connecting are
   * set right after it starts.
   */
  public final void run() { try { Session_ME.setConnectWatcherThread(this.session, new Thread(new ConnectWatcher(this))); 
      Session_ME.getConnectWatcherThread(this.session).start();
      this.session.connectStartedAt = System.currentTimeMillis();
      this.session.connecting = true;
      this.session.connected = true;
      Connection connection = Connector.open(this.url);
      // A non-socket connection is closed, logged by class name and reported through
      // onTransportUnsupported; no I/O threads are started.
      if (!(connection instanceof SocketConnection)) {
        String cls = connection.getClass().getName();
        try {
          connection.close();
        }
        catch (Throwable ignored) {
        }
        NetTrace.transportUnsupported(cls);
        this.session.close();
        if (this.session.messageHandler != null) {
          this.session.messageHandler.onTransportUnsupported();
        }
        return;
      }
      this.session.SC = (SocketConnection)connection;
      this.session.outputStream = this.session.SC.openDataOutputStream();
      this.session.inputStream = this.session.SC.openDataInputStream();

      Session_ME.setSendThread(this.session, new Thread(Session_ME.sender(this.session)));
      Session_ME.setCollectThread(this.session, new Thread(Session_ME.getCollector(this.session)));
      Session_ME.getSendThread(this.session).start();
      Session_ME.getCollectThread(this.session).start();
      Session_ME.setConnectTime(this.session, System.currentTimeMillis());
      Session_ME.sendMessage(this.session, new Message((byte)-27));
      // connecting is cleared only after the threads are running and the first message is queued.
      this.session.connecting = false;
      this.session.messageHandler.onConnectOK(); }
    catch (Exception e) {
      NetTrace.connectFail(e);
      this.session.close();
      if (this.session.messageHandler != null)
        this.session.messageHandler.onConnectionFail();
    }
  }
}
