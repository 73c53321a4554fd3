/**
 * A soft key, menu entry or dialog button. A command without a listener goes to the game's
 * action router (GameCanvas.perform).
 */
public class Command1 {
	/** Soft-key size; x and y are its top left once placed. */
	public static final int WIDTH = 70;
	public static final int HEIGHT = 24;

	public String caption;
	public int idAction;
	public Object param;
	public IActionListener actionListener;
	public int x;
	public int y;
	/**
	 * Size starts at the soft-key size, and callers may change w and h.
	 */
	public int w = WIDTH;
	public int h = HEIGHT;

	public Command1(String caption, int idAction) {
		this(caption, null, idAction, null);
	}

	public Command1(String caption, int idAction, Object param) {
		this(caption, null, idAction, param);
	}

	public Command1(String caption, IActionListener actionListener, int idAction, Object param) {
		this.caption = caption;
		this.actionListener = actionListener;
		this.idAction = idAction;
		this.param = param;
	}

	public void performAction() {
		// A listener takes precedence. Otherwise GameCanvas.instance gets idAction and param.
		if (this.actionListener != null) {
			this.actionListener.perform(this.idAction, this.param);
		} else {
			GameCanvas.instance.perform(this.idAction, this.param);
		}
	}

	/** True when the last tap fell on this command's placed rectangle. */
	public boolean isTapped() {
		// Only a tap inside x, y, w, h counts. Until the command is placed, x and y are 0.
		return GameCanvas.pointerTapped && GameCanvas.isPointerHoldIn(this.x, this.y, this.w, this.h);
	}

	/** Draws the button at its placed position. */
	public void paint(mGraphics g, boolean focused) {
		g.setColor(focused ? 0x7A5C12 : 0x2A3344);
		g.fillRect(this.x, this.y, this.w, this.h);
		g.setColor(focused ? 0xFCD34D : 0x5B6B86);
		g.drawRect(this.x, this.y, this.w - 1, this.h - 1);
		// A null caption draws as empty. The text sits at the middle of the button.
		mFont.tahoma_7b_white.drawString(g, this.caption == null ? "" : this.caption, this.x + this.w / 2,
				this.y + (this.h - mFont.tahoma_7b_white.getHeight()) / 2, 2);
	}
}
