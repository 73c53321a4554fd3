/**
 * The ticker across the top of the game screen: server announcements and world chat scroll right
 * to left, one at a time. A text already waiting is not queued twice.
 */
public class Info {
	private static final int SPEED = 2;
	private static final int MAX_QUEUE = 10;

	private static final MyVector texts = new MyVector();
	private static final MyVector fonts = new MyVector();
	private static final MyVector holds = new MyVector();

	private static String current;
	private static mFont currentFont;
	private static int x;
	/** Frames the line stays at the left once it has fully come in. */
	private static int hold;

	private Info() {
	}

	/**
	 * Queues text unless the same text is showing or waiting. holdFrames is how long the line
	 * rests once its start reaches the left edge.
	 */
	public static void canMergeString(String text, int holdFrames, mFont font) {
		if (text == null || text.length() == 0 || text.equals(current)) {
			return;
		}
		for (int i = 0; i < texts.size(); i++) {
			if (text.equals(texts.elementAt(i))) {
				return;
			}
		}
		// At 10 waiting texts the oldest is dropped; the three vectors are trimmed together so
		// they stay index-aligned.
		if (texts.size() >= MAX_QUEUE) {
			texts.removeElementAt(0);
			fonts.removeElementAt(0);
			holds.removeElementAt(0);
		}
		texts.addElement(text);
		fonts.addElement(font == null ? mFont.tahoma_7b_yellow : font);
		holds.addElement(new Integer(holdFrames));
	}

	public static void update() {
		if (current == null) {
			if (texts.size() == 0) {
				return;
			}
			current = (String) texts.elementAt(0);
			currentFont = (mFont) fonts.elementAt(0);
			hold = ((Integer) holds.elementAt(0)).intValue();
			texts.removeElementAt(0);
			fonts.removeElementAt(0);
			holds.removeElementAt(0);
			// A new line starts at the right edge and moves in 2 px per update.
			x = GameCanvas.width;
			return;
		}
		int textW = currentFont.getWidth(current);
		// Scrolls while the start is right of x = 4. A line wider than the screen less 8 keeps
		// moving until its end is within 4 px of the right edge.
		if (x > 4 || textW > GameCanvas.width - 8) {
			// Long lines keep scrolling until their end is in view.
			if (x + textW > GameCanvas.width - 4 || x > 4) {
				x -= SPEED;
				return;
			}
		}
		// The hold counts down afterwards: a hold of 3 rests for three updates and is removed on
		// the fourth.
		if (hold-- <= 0) {
			current = null;
		}
	}

	public static void paint(mGraphics g) {
		if (current == null) {
			return;
		}
		int h = currentFont.getHeight() + 4;
		g.setColor(0x000000);
		g.fillRect(0, 0, GameCanvas.width, h);
		currentFont.drawString(g, current, x, 2, 0);
	}
}
