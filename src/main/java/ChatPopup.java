/**
 * Speech bubbles over chars and NPCs, drawn in map coordinates above the speaker's head. One
 * bubble per speaker: a new line replaces the old one.
 */
public class ChatPopup {
	/**
	 * Pixel width given to splitFontArray when the constructor cuts the text into lines; paintAll
	 * then sizes each bubble from its widest line plus 8.
	 */
	private static final int WRAP_W = 120;
	/** NPC speech that spans several lines stays longer. */
	private static final int MULTILINE_FRAMES = 150;

	/**
	 * Shared by all bubbles; add appends and paintAll draws in list order, so the newest bubble is
	 * painted over older ones.
	 */
	private static final MyVector popups = new MyVector();

	private Char owner;
	private String[] lines;
	private int time;

	private ChatPopup(Char owner, String text, int time) {
		this.owner = owner;
		this.lines = mFont.tahoma_7_white.splitFontArray(text == null ? "" : text, WRAP_W);
		this.time = time;
	}

	public static void addChatPopupMultiLine(String text, Char owner) {
		add(new ChatPopup(owner, text, MULTILINE_FRAMES));
	}

	/** time is in frames. */
	public static void addChatPopupOutSide(String text, int time, Char owner) {
		add(new ChatPopup(owner, text, time));
	}

	private static void add(ChatPopup p) {
		// An ownerless bubble is dropped because paintAll reads the owner's position.
		if (p.owner == null) {
			return;
		}
		// Walking backwards keeps indices valid while removing; owners are matched by reference.
		for (int i = popups.size() - 1; i >= 0; i--) {
			if (((ChatPopup) popups.elementAt(i)).owner == p.owner) {
				popups.removeElementAt(i);
			}
		}
		popups.addElement(p);
	}

	public static void updateAll() {
		for (int i = popups.size() - 1; i >= 0; i--) {
			ChatPopup p = (ChatPopup) popups.elementAt(i);
			// time counts updateAll calls: a bubble made with 100 goes on the 100th call, and one
			// made with 0 or less goes on the first.
			if (--p.time <= 0) {
				popups.removeElementAt(i);
			}
		}
	}

	public static void clear() {
		popups.removeAllElements();
	}

	public static void paintAll(mGraphics g) {
		int lh = mFont.tahoma_7_white.getHeight() + 1;
		for (int i = 0; i < popups.size(); i++) {
			ChatPopup p = (ChatPopup) popups.elementAt(i);
			int w = 0;
			for (int j = 0; j < p.lines.length; j++) {
				w = Math.max(w, mFont.tahoma_7_white.getWidth(p.lines[j]));
			}
			w += 8;
			int h = p.lines.length * lh + 6;
			int x = p.owner.cx - w / 2;
			// Example: a widest line of 60 gives w 68 and x cx - 34; the box bottom sits 14 px
			// above cy - ch, leaving room for the 4 px tail drawn at y + h.
			int y = p.owner.cy - p.owner.ch - 14 - h;
			g.setColor(0xF4F4F5);
			g.fillRect(x, y, w, h);
			g.setColor(0x2A3344);
			g.drawRect(x, y, w - 1, h - 1);
			g.setColor(0xF4F4F5);
			g.fillRect(p.owner.cx - 2, y + h, 4, 4);
			for (int j = 0; j < p.lines.length; j++) {
				mFont.tahoma_7.drawString(g, p.lines[j], p.owner.cx, y + 3 + j * lh, 2);
			}
		}
	}
}
