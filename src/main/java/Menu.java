/**
 * The pop-up menu (GameCanvas.menu): a list of Command1 entries. Up/down move, fire or the left
 * soft key chooses, the right soft key closes; on touch a tap on a row chooses it.
 */
public class Menu {
	public boolean showMenu;
	public boolean openedByTouch;
	/** Index of the last chosen (or focused) entry; handlers read it after the menu closes. */
	public int menuSelectedItem;
	private MyVector items = new MyVector();
	private int scroll;

	private static final int ROW_H = 22;

	/**
	 * Does nothing for a null or empty list, so any menu already shown stays; otherwise it takes
	 * the list and starts at the first row, scrolled to the top.
	 */
	public void startAt(MyVector commands) {
		if (commands == null || commands.size() == 0) {
			return;
		}
		this.items = commands;
		this.menuSelectedItem = 0;
		this.scroll = 0;
		this.openedByTouch = false;
		this.showMenu = true;
		GameCanvas.clearKeyPressed();
		// The tap that opened the menu is not a tap on the menu.
		GameCanvas.pointerTapped = false;
	}

	/**
	 * Rows that fit in the screen height less 40 pixels, never under one; a 240-pixel screen gives
	 * 200 / 22 = 9 rows.
	 */
	private int rowsVisible() {
		int rows = (GameCanvas.height - 40) / ROW_H;
		return rows < 1 ? 1 : rows;
	}

	/**
	 * The widest caption plus 20 pixels, at least 100, and capped at the screen width less 10.
	 */
	private int width() {
		int w = 100;
		for (int i = 0; i < this.items.size(); i++) {
			int cw = mFont.tahoma_7b_white.getWidth(caption(i)) + 20;
			if (cw > w) {
				w = cw;
			}
		}
		return Math.min(w, GameCanvas.width - 10);
	}

	private String caption(int i) {
		Object o = this.items.elementAt(i);
		if (o instanceof Command1) {
			String c = ((Command1) o).caption;
			return c == null ? "" : c;
		}
		return String.valueOf(o);
	}

	/**
	 * Centres the shown rows vertically; 5 rows on a 240-pixel screen start at (240 - 110) / 2 =
	 * 65.
	 */
	private int top() {
		int shown = Math.min(rowsVisible(), this.items.size());
		return (GameCanvas.height - shown * ROW_H) / 2;
	}

	/**
	 * Handles one input per call, in this order: up, down, choose, close, tap. Up wraps, so with 4
	 * entries row 0 goes to row 3.
	 */
	public void updateMenuKey() {
		int n = this.items.size();
		boolean choose = false;
		if (GameCanvas.keyPressed[2]) {
			this.menuSelectedItem = (this.menuSelectedItem + n - 1) % n;
		} else if (GameCanvas.keyPressed[8]) {
			this.menuSelectedItem = (this.menuSelectedItem + 1) % n;
		} else if (GameCanvas.keyPressed[5] || GameCanvas.keyPressed[GameCanvas.KEY_LEFT_SOFT]) {
			choose = true;
		} else if (GameCanvas.keyPressed[GameCanvas.KEY_RIGHT_SOFT]) {
			this.showMenu = false;
		} else if (GameCanvas.pointerTapped) {
			int w = width();
			int x = (GameCanvas.width - w) / 2;
			int shown = Math.min(rowsVisible(), n);
			if (GameCanvas.isPointerHoldIn(x, top(), w, shown * ROW_H)) {
				// The tapped row counts from the scroll offset: with scroll 2, a tap 30 pixels
				// below the top picks 2 + 30 / 22 = 3.
				this.menuSelectedItem = this.scroll + (GameCanvas.pointerY - top()) / ROW_H;
				choose = this.menuSelectedItem < n;
			} else {
				// A tap outside closes the menu.
				this.showMenu = false;
			}
			GameCanvas.pointerTapped = false;
		}
		// Keeps the selection inside the shown window; with 9 rows shown, selecting row 10 sets
		// scroll to 2.
		if (this.menuSelectedItem < this.scroll) {
			this.scroll = this.menuSelectedItem;
		} else if (this.menuSelectedItem >= this.scroll + rowsVisible()) {
			this.scroll = this.menuSelectedItem - rowsVisible() + 1;
		}
		GameCanvas.clearKeyPressed();
		// The menu is hidden before the action runs, so an action that calls startAt for a new
		// menu leaves that menu open.
		if (choose) {
			this.showMenu = false;
			Object o = this.items.elementAt(this.menuSelectedItem);
			if (o instanceof Command1) {
				((Command1) o).performAction();
			}
		}
	}

	public void paintMenu(mGraphics g) {
		// Drops any translation and clip left by earlier painting, so the menu is drawn in screen
		// coordinates over the whole screen.
		g.translate(-g.getTranslateX(), -g.getTranslateY());
		g.setClip(0, 0, GameCanvas.width, GameCanvas.height);
		int n = this.items.size();
		int shown = Math.min(rowsVisible(), n);
		int w = width();
		int x = (GameCanvas.width - w) / 2;
		int y = top();
		g.setColor(0x0D0E12);
		g.fillRect(x - 2, y - 2, w + 4, shown * ROW_H + 4);
		g.setColor(0x2A3344);
		g.drawRect(x - 2, y - 2, w + 3, shown * ROW_H + 3);
		for (int r = 0; r < shown; r++) {
			int i = this.scroll + r;
			if (i == this.menuSelectedItem) {
				g.setColor(0x7A5C12);
				g.fillRect(x, y + r * ROW_H, w, ROW_H);
			}
			mFont font = i == this.menuSelectedItem ? mFont.tahoma_7b_yellow : mFont.tahoma_7b_white;
			font.drawString(g, caption(i), x + 8, y + r * ROW_H + (ROW_H - font.getHeight()) / 2, 0);
		}
	}
}
