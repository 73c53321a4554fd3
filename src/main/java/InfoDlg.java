/**
 * A small box at the top of the screen: a wait notice (showWait / hide) or the info panel
 * (showInfo: a title and three lines, for a few seconds). It does not take input.
 */
public class InfoDlg {
	/**
	 * showInfo sets the time to 125, and update takes one off per call, so the panel closes after
	 * 125 update calls.
	 */
	private static final int INFO_FRAMES = 125;

	private static InfoDlg instance;
	/**
	 * This is the box that paint draws, and null draws nothing. showWait always uses the shared
	 * instance, so a wait notice replaces the fields of an info panel shown through gI().
	 */
	private static InfoDlg showing;

	private String title = "";
	private String[] lines = new String[0];
	private boolean wait;
	/** Frames left; -1 stays until hidden. */
	private int time = -1;

	public static InfoDlg gI() {
		if (instance == null) {
			instance = new InfoDlg();
		}
		return instance;
	}

	public static void showWait() {
		showWait("Vui l\u00f2ng ch\u1edd...");
	}

	public static void showWait(String text) {
		InfoDlg d = gI();
		d.title = text == null ? "" : text;
		d.lines = new String[0];
		d.wait = true;
		// A time of -1 keeps the wait box up until hide, because update only counts down positive
		// times.
		d.time = -1;
		showing = d;
	}

	public static void hide() {
		showing = null;
	}

	public void showInfo(String title, String line1, String line2, String line3) {
		this.title = title == null ? "" : title;
		this.lines = new String[] { line1 == null ? "" : line1, line2 == null ? "" : line2, line3 == null ? "" : line3 };
		this.wait = false;
		this.time = INFO_FRAMES;
		showing = this;
	}

	public static void update() {
		InfoDlg d = showing;
		// The decrement comes first, so a time of 1 hides the box on the next update, while -1 or
		// 0 is never touched.
		if (d != null && d.time > 0 && --d.time == 0) {
			showing = null;
		}
	}

	public static void paint(mGraphics g) {
		InfoDlg d = showing;
		if (d == null) {
			return;
		}
		int lh = mFont.tahoma_7b_white.getHeight() + 2;
		int w = Math.min(GameCanvas.width - 20, 200);
		// The height is 8 of padding plus one row of lh for the title and one for each line, with
		// 6 more for the dots of a wait box; an info panel comes to 8 + 4*lh.
		int h = 8 + lh * (1 + d.lines.length) + (d.wait ? 6 : 0);
		int x = (GameCanvas.width - w) / 2;
		int y = 20;
		g.setColor(0x0D0E12);
		g.fillRect(x, y, w, h);
		g.setColor(0x2A3344);
		g.drawRect(x, y, w - 1, h - 1);
		mFont.tahoma_7b_yellow.drawString(g, d.title, GameCanvas.halfWidth, y + 4, 2);
		for (int i = 0; i < d.lines.length; i++) {
			mFont.tahoma_7_white.drawString(g, d.lines[i], GameCanvas.halfWidth, y + 4 + lh * (i + 1), 2);
		}
		if (d.wait) {
			// lit is the bright dot and advances every 3 ticks: ticks 0-2 light dot 0, ticks 3-5
			// dot 1, ticks 6-8 dot 2, and then it wraps.
			int lit = GameCanvas.gameTick / 3 % 3;
			for (int i = 0; i < 3; i++) {
				g.setColor(i == lit ? 0xFCD34D : 0x5B6B86);
				g.fillRect(GameCanvas.halfWidth - 8 + i * 6, y + h - 7, 3, 3);
			}
		}
	}
}
