/**
 * A modal box over the current screen (GameCanvas.currentDialog). Its left, center and right
 * commands are chosen with the soft keys, fire, or a tap.
 */
public class Dialog {
	public Command1 left;
	public Command1 center;
	public Command1 right;

	/** Raw key code, for dialogs that take text; soft keys are read in update. */
	public void keyPress(int keyCode) {
	}

	public void update() {
		Command1 chosen = null;
		// Keys take precedence over a tap, and at most one command fires per update.
		if (GameCanvas.keyPressed[GameCanvas.KEY_LEFT_SOFT]) {
			chosen = this.left;
		} else if (GameCanvas.keyPressed[5]) {
			chosen = this.center;
		} else if (GameCanvas.keyPressed[GameCanvas.KEY_RIGHT_SOFT]) {
			chosen = this.right;
		} else if (GameCanvas.pointerTapped) {
			if (this.left != null && this.left.isTapped()) {
				chosen = this.left;
			} else if (this.center != null && this.center.isTapped()) {
				chosen = this.center;
			} else if (this.right != null && this.right.isTapped()) {
				chosen = this.right;
			}
		}
		// Presses are cleared every update, even when no command was chosen.
		GameCanvas.clearKeyPressed();
		if (chosen != null) {
			// A tap that hits no command stays set.
			GameCanvas.pointerTapped = false;
			chosen.performAction();
		}
	}

	/** Draws the commands where the dialog placed them. */
	public void paint(mGraphics g) {
		if (this.left != null) {
			this.left.paint(g, false);
		}
		if (this.center != null) {
			this.center.paint(g, true);
		}
		if (this.right != null) {
			this.right.paint(g, false);
		}
	}

	/** Places the commands in a row centred under a box whose bottom is at y. */
	protected void placeCommands(int y) {
		int gap = 4;
		int n = (this.left != null ? 1 : 0) + (this.center != null ? 1 : 0) + (this.right != null ? 1 : 0);
		// With width 240, two commands 60 wide and gap 4, x = (240 - 120 - 4) / 2 = 58.
		int x = (GameCanvas.width - n * Command1.WIDTH - (n - 1) * gap) / 2;
		Command1[] cmds = { this.left, this.center, this.right };
		for (int i = 0; i < 3; i++) {
			if (cmds[i] != null) {
				cmds[i].x = x;
				cmds[i].y = y;
				x += Command1.WIDTH + gap;
			}
		}
	}
}
