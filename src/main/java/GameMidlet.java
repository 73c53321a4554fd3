import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

/**
 * The MIDlet: creates the canvas, builds the tables, shows the login screen and starts the frame
 * loop.
 */
public class GameMidlet extends MIDlet {
	public static final String DEFAULT_SERVER = "socket://127.0.0.1:19128";

	public static GameMidlet instance;
	/** 0 normal client; 1 keeps downloaded images in memory only (no RMS copy). */
	public static int clientType;

	private boolean started;

	public GameMidlet() {
		instance = this;
	}

	/**
	 * The server address: the system property nso.server for one run, else the MIDlet property
	 * Server-Url, else the local stand-in.
	 */
	public static String serverUrl() {
		String url = null;
		// Reading a system property may throw where it is not permitted. That case falls through
		// to the MIDlet property.
		try {
			url = System.getProperty("nso.server");
		} catch (Throwable t) {
		}
		if ((url == null || url.length() == 0) && instance != null) {
			url = instance.getAppProperty("Server-Url");
		}
		// Only the chosen value is trimmed. When both sources are empty, DEFAULT_SERVER is used.
		return url == null || url.length() == 0 ? DEFAULT_SERVER : url.trim();
	}

	protected void startApp() {
		// startApp runs again after pauseApp, so started tells a resume apart from the first
		// start.
		if (this.started) {
			// Back from a pause: cached images are rebuilt at the next tick.
			ScreenLifecycle.requestResumeReset();
			GameCanvas.paused = false;
			GameCanvas.instance.start();
			return;
		}
		this.started = true;
		// Order matters here. GameCanvas reads MotherCanvas.instance in its constructor, and the
		// login screen becomes current before the loop's first frame.
		new MotherCanvas();
		Res.init();
		GameCanvas canvas = new GameCanvas();
		Display.getDisplay(this).setCurrent(MotherCanvas.instance);
		GameCanvas.loginScr.switchToMe();
		canvas.start();
		// The socket to the configured server opens at once; the login goes out on it.
		Session_ME.getInstance().connect(serverUrl());
	}

	protected void pauseApp() {
		// The frame loop stops while paused, and startApp restarts it.
		GameCanvas.paused = true;
		if (GameCanvas.instance != null) {
			GameCanvas.instance.stop();
		}
	}

	protected void destroyApp(boolean unconditional) {
		if (GameCanvas.instance != null) {
			GameCanvas.instance.stop();
		}
		Session_ME.getInstance().close();
	}

	/** Leaves the program. */
	public static void exit() {
		if (instance != null) {
			instance.destroyApp(true);
			instance.notifyDestroyed();
		}
	}
}
