/**
 * A two-field input dialog (GameCanvas.input2Dlg): show(label1, label2) names the fields, then
 * show(title, left, center, type1, type2) opens it. Up/down move between the fields.
 */
public class Input2Dlg extends Dialog {
	public TField tfInput = new TField();
	public TField tfInput2 = new TField();
	private String label1 = "";
	private String label2 = "";
	private String title = "";

	/**
	 * This only stores the labels and opens nothing. The five-argument show leaves the labels
	 * alone, so they carry over to later openings until they are set again.
	 */
	public void show(String label1, String label2) {
		this.label1 = label1 == null ? "" : label1;
		this.label2 = label2 == null ? "" : label2;
	}

	public void show(String title, Command1 left, Command1 center, int inputType1, int inputType2) {
		this.title = title == null ? "" : title;
		this.tfInput.setText("");
		this.tfInput2.setText("");
		this.tfInput.setInputType(inputType1);
		this.tfInput2.setInputType(inputType2);
		this.tfInput.focused = true;
		this.tfInput2.focused = false;
		this.left = left;
		this.center = center;
		// The first field starts focused, so the right soft key begins as its clear command.
		this.right = this.tfInput.cmdClear;
		// Making this the current dialog is what opens it; earlier steps only prepare the fields.
		GameCanvas.currentDialog = this;
	}

	/**
	 * If tfInput2 is not focused, tfInput receives the keys, even when neither field has focus.
	 */
	public TField focusedField() {
		return this.tfInput2.focused ? this.tfInput2 : this.tfInput;
	}

	public void keyPress(int keyCode) {
		focusedField().keyPress(keyCode);
	}

	public void update() {
		// Keys 2 and 8 both toggle the focus, so with two fields up and down do the same. second
		// is true when tfInput2 was not focused, and it then takes the focus.
		if (GameCanvas.keyPressed[2] || GameCanvas.keyPressed[8]) {
			boolean second = !this.tfInput2.focused;
			this.tfInput.focused = !second;
			this.tfInput2.focused = second;
		} else if (GameCanvas.pointerTapped) {
			// The tap test uses the field bounds from the previous paint. A tap outside both
			// fields leaves the focus as it was.
			if (GameCanvas.isPointerHoldIn(this.tfInput.x, this.tfInput.y, this.tfInput.width, this.tfInput.height)) {
				this.tfInput.focused = true;
				this.tfInput2.focused = false;
			} else if (GameCanvas.isPointerHoldIn(this.tfInput2.x, this.tfInput2.y, this.tfInput2.width, this.tfInput2.height)) {
				this.tfInput.focused = false;
				this.tfInput2.focused = true;
			}
		}
		// This runs every frame, so the right key always clears whichever field has focus.
		this.right = focusedField().cmdClear;
		this.tfInput.update();
		this.tfInput2.update();
		super.update();
	}

	public void paint(mGraphics g) {
		int w = Math.min(GameCanvas.width - 20, 240);
		int x = (GameCanvas.width - w) / 2;
		int lh = mFont.tahoma_7b_white.getHeight() + 4;
		// The height is one title row, then two blocks of label row, field and a 4 gap, then the
		// command row and 16 of padding.
		int h = lh + 2 * (lh + mScreen.fieldHeight + 4) + Command1.HEIGHT + 16;
		int y = (GameCanvas.height - h) / 2;
		g.setColor(0x0D0E12);
		g.fillRect(x, y, w, h);
		g.setColor(0xFCD34D);
		g.drawRect(x, y, w - 1, h - 1);
		mFont.tahoma_7b_yellow.drawString(g, this.title, GameCanvas.width / 2, y + 4, 2);
		int fy = y + 4 + lh;
		TField[] fields = { this.tfInput, this.tfInput2 };
		String[] labels = { this.label1, this.label2 };
		for (int i = 0; i < 2; i++) {
			mFont.tahoma_7_white.drawString(g, labels[i], x + 8, fy, 0);
			// The bounds are written here each paint, and update reads them for its tap test.
			fields[i].x = x + 8;
			fields[i].y = fy + lh;
			fields[i].width = w - 16;
			fields[i].height = mScreen.fieldHeight;
			fields[i].paint(g);
			fy += lh + mScreen.fieldHeight + 4;
		}
		// The soft keys sit 6 above the bottom edge of the box.
		placeCommands(y + h - Command1.HEIGHT - 6);
		super.paint(g);
	}
}
