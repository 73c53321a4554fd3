/**
 * A one-line text field. Keys reach it as raw key codes: printable characters are typed in
 * (digits only when numeric), backspace or the clear key delete, enter submits. Fire never reaches
 * the field: GameCanvas hands it to the owner as keyPressed[5].
 */
public class TField implements IActionListener {
	public static final int INPUT_ANY = 0;
	public static final int INPUT_NUMERIC = 1;

	private static final int CMD_DELETE = 1;

	public int x;
	public int y;
	public int width = 100;
	public int height = 20;
	public boolean focused;
	/** Set when enter is pressed; the owner reads and clears it. */
	public boolean submitted;
	/** Shows stars instead of the text (passwords). */
	public boolean masked;
	/** The soft command that deletes the last character. */
	public Command1 cmdClear;
	private String text = "";
	private int maxTextLength = 500;
	private int inputType = INPUT_ANY;
	private int caretTick;

	public TField() {
		this.cmdClear = new Command1("Xo\u00e1", this, CMD_DELETE, null);
	}

	public String getText() {
		return this.text;
	}

	public void setText(String text) {
		this.text = text == null ? "" : text;
		if (this.text.length() > this.maxTextLength) {
			this.text = this.text.substring(0, this.maxTextLength);
		}
	}

	public void setMaxTextLength(int maxTextLength) {
		this.maxTextLength = maxTextLength < 1 ? 1 : maxTextLength;
		setText(this.text);
	}

	public void setInputType(int inputType) {
		this.inputType = inputType;
	}

	public void requestFocus() {
		this.focused = true;
	}

	public void perform(int idAction, Object param) {
		if (idAction == CMD_DELETE) {
			deleteLast();
		}
	}

	private void deleteLast() {
		if (this.text.length() > 0) {
			this.text = this.text.substring(0, this.text.length() - 1);
		}
	}

	/** Returns true when the field used the key. */
	public boolean keyPress(int keyCode) {
		if (!this.focused) {
			return false;
		}
		if (keyCode == 8 || keyCode == -8 || keyCode == 127) {
			deleteLast();
			return true;
		}
		if (keyCode == 10 || keyCode == 13) {
			this.submitted = true;
			return true;
		}
		if (keyCode < 32 || keyCode > 0xFFFF) {
			return false;
		}
		char c = (char) keyCode;
		if (this.inputType == INPUT_NUMERIC && (c < '0' || c > '9')) {
			return false;
		}
		if (this.text.length() < this.maxTextLength) {
			this.text = this.text + c;
		}
		return true;
	}

	public void update() {
		this.caretTick++;
	}

	public void paint(mGraphics g) {
		g.setColor(this.focused ? 0xFCD34D : 0x2A3344);
		g.fillRect(this.x, this.y, this.width, this.height);
		g.setColor(0x141821);
		g.fillRect(this.x + 1, this.y + 1, this.width - 2, this.height - 2);
		String shown = this.text;
		if (this.masked) {
			StringBuffer stars = new StringBuffer();
			for (int i = 0; i < shown.length(); i++) {
				stars.append('*');
			}
			shown = stars.toString();
		}
		// Long text scrolls so its end stays visible.
		while (shown.length() > 0 && mFont.tahoma_7b_white.getWidth(shown) > this.width - 10) {
			shown = shown.substring(1);
		}
		int ty = this.y + (this.height - mFont.tahoma_7b_white.getHeight()) / 2;
		mFont.tahoma_7b_white.drawString(g, shown, this.x + 4, ty, 0);
		if (this.focused && this.caretTick / 6 % 2 == 0) {
			g.setColor(0xF4F4F5);
			g.fillRect(this.x + 5 + mFont.tahoma_7b_white.getWidth(shown), ty, 1, mFont.tahoma_7b_white.getHeight());
		}
	}
}
