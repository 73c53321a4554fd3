/**
 * Short notes for the player (items received, EXP, refusals) shown one after another in the
 * middle of the screen; several wait in a queue.
 */
public class InfoMe {
	private static final int DEFAULT_FRAMES = 20;
	private static final int MAX_QUEUE = 20;
	/** The time callers pass is scaled to frames so a note of 20 reads for about 2.5 s. */
	private static final int FRAMES_PER_UNIT = 3;

	private static final MyVector queue = new MyVector();

	private static String current;
	private static mFont currentFont;
	private static int time;

	private InfoMe() {
	}

	public static void addInfo(String text) {
		addInfo(text, DEFAULT_FRAMES, mFont.tahoma_7_yellow);
	}

	public static void addInfo(String text, int time, mFont font) {
		if (text == null || text.length() == 0) {
			return;
		}
		// At 20 waiting notes the oldest is dropped to make room.
		if (queue.size() >= MAX_QUEUE) {
			queue.removeElementAt(0);
		}
		queue.addElement(new Object[] { text, font == null ? mFont.tahoma_7_yellow : font, new Integer(time) });
	}

	public static void update() {
		// A note stays until its time falls to 0; the next is taken in the same update, so notes
		// follow without a gap.
		if (current != null && --time > 0) {
			return;
		}
		current = null;
		if (queue.size() > 0) {
			Object[] e = (Object[]) queue.elementAt(0);
			queue.removeElementAt(0);
			current = (String) e[0];
			currentFont = (mFont) e[1];
			// Times below 20 are raised to 20, then tripled: 20 or less gives 60 frames, 50 gives
			// 150.
			time = Math.max(DEFAULT_FRAMES, ((Integer) e[2]).intValue()) * FRAMES_PER_UNIT;
		}
	}

	public static void paint(mGraphics g) {
		if (current == null) {
			return;
		}
		// Text wraps to the screen width less 20; each line is centred a third of the way down.
		String[] lines = currentFont.splitFontArray(current, GameCanvas.width - 20);
		int lh = currentFont.getHeight() + 1;
		int y = GameCanvas.height / 3;
		for (int i = 0; i < lines.length; i++) {
			currentFont.drawString(g, lines[i], GameCanvas.halfWidth, y + i * lh, 2, mFont.tahoma_7);
		}
	}
}
