/**
 * Text-entry dialog: a message is wrapped into lines and painted in a frame above one focused text
 * field, with left, center and right commands along the bottom, the right one being the field's
 * clear command. show() resets the field, sets its input type, lays out the commands and installs
 * the dialog as GameCanvas.currentDialog. paint, keyPress and update go to the field first, then
 * to the Dialog base.
 */
public final class InputDlg extends Dialog {

	private String[] info;
	public TField tfInput;
	private int padLeft;

	public InputDlg() {
		this.padLeft = 40;
		// Narrow screens of 176 px or less shrink the side padding from 40 to 10.
		if (GameCanvas.width <= 176) {
			this.padLeft = 10;
		}
		this.tfInput = new TField();
		this.tfInput.x = this.padLeft + 10;
		this.tfInput.y = GameCanvas.height - mScreen.fieldHeight - 43;
		// The field spans the screen minus padLeft+10 on each side; for example, width 240 gives x
		// 50 and width 140.
		this.tfInput.width = GameCanvas.width - 2 * (this.padLeft + 10);
		this.tfInput.height = mScreen.fieldHeight + 2;
		this.tfInput.focused = true;
		this.right = this.tfInput.cmdClear;
	}

	public final void show(String message, Command1 command1, int inputType) {
		try {
			this.tfInput.setText("");
			this.tfInput.setInputType(inputType);
			this.info = mFont.tahoma_8b.splitFontArray(message, GameCanvas.width - (this.padLeft << 1));
			this.left = new Command1(mResources.leftLabel, GameCanvas.actionListener(), 8882, null);
			this.center = command1;
			if (this.left != null) {
				this.left.x = GameCanvas.width / 2 - 160;
				this.left.y = GameCanvas.height - 26;
			}
			if (this.center != null) {
				this.center.x = GameCanvas.width / 2 - 35;
				this.center.y = GameCanvas.height - 26;
			}
			if (this.right != null) {
				this.right.x = GameCanvas.width / 2 + 88;
				this.right.y = GameCanvas.height - 26;
			}
			GameCanvas.currentDialog = this;
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public final void paint(mGraphics graphics) {
		Paint paint = GameCanvas.paintz;
		Paint.paintFrame(graphics, this.padLeft, GameCanvas.height - 77 - mScreen.bottomOffset, GameCanvas.width - (this.padLeft << 1), 69, info, null);
		this.tfInput.paint(graphics);
		super.paint(graphics);
	}

	public final void keyPress(int keyCode) {
		this.tfInput.keyPress(keyCode);
		super.keyPress(keyCode);
	}

	public final void update() {
		this.tfInput.update();
		super.update();
	}
}
