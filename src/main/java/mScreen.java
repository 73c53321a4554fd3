/**
 * Base of every full screen. GameCanvas updates, reads keys for and paints the current one each
 * frame; the screen's left, center and right commands are its soft keys.
 */
public class mScreen {
	/** Height of a one-line text field, of a list row, and how far dialogs sit above the bottom. */
	public static int fieldHeight = 20;
	public static int lineHeight = 12;
	public static int bottomOffset = 0;

	public Command1 left;
	public Command1 center;
	public Command1 right;
	/** A soft command the screen draws itself (for example a touch button): not drawn in the bar. */
	public Command1 drawnElsewhere;

	public void switchToMe() {
		// Clears input left over from the previous screen, so the press that switched here is not
		// read again by this screen.
		GameCanvas.clearKeyPressed();
		GameCanvas.clearKeyHold();
		GameCanvas.currentScreen = this;
	}

	public void update() {
	}

	/**
	 * Soft keys: left soft key, fire (or 5) and right soft key choose left, center and right; a tap
	 * on a drawn soft key chooses it.
	 */
	public void updateKey() {
		Command1 chosen = null;
		// Only one command fires per call, in this order: left soft key, fire (5), right soft key,
		// then a tap.
		if (GameCanvas.keyPressed[GameCanvas.KEY_LEFT_SOFT]) {
			chosen = this.left;
		} else if (GameCanvas.keyPressed[5]) {
			chosen = this.center;
		} else if (GameCanvas.keyPressed[GameCanvas.KEY_RIGHT_SOFT]) {
			chosen = this.right;
		} else if (GameCanvas.pointerTapped) {
			// Lays out the keys before hit-testing, so tap areas match where paint draws them,
			// even before the first paint.
			layoutSoftKeys();
			if (this.left != null && this.left != this.drawnElsewhere && this.left.isTapped()) {
				chosen = this.left;
			} else if (this.center != null && this.center != this.drawnElsewhere && this.center.isTapped()) {
				chosen = this.center;
			} else if (this.right != null && this.right != this.drawnElsewhere && this.right.isTapped()) {
				chosen = this.right;
			}
		}
		if (chosen != null) {
			// The press and tap are cleared before the action runs, so an action that opens
			// another screen does not receive the same input.
			GameCanvas.clearKeyPressed();
			GameCanvas.pointerTapped = false;
			chosen.performAction();
		}
	}

	/** Places the soft keys along the bottom edge: left, center, right. */
	private void layoutSoftKeys() {
		// The keys sit on one row, one pixel above the bottom edge.
		int y = GameCanvas.height - Command1.HEIGHT - 1;
		if (this.left != null) {
			this.left.x = 1;
			this.left.y = y;
		}
		if (this.center != null) {
			this.center.x = (GameCanvas.width - this.center.w) / 2;
			this.center.y = y;
		}
		if (this.right != null) {
			this.right.x = GameCanvas.width - this.right.w - 1;
			this.right.y = y;
		}
	}

	public void paint(mGraphics g) {
		// Resets translation and clip left over from the subclass, so soft keys draw in screen
		// coordinates over the whole canvas.
		g.translate(-g.getTranslateX(), -g.getTranslateY());
		g.setClip(0, 0, GameCanvas.width, GameCanvas.height);
		layoutSoftKeys();
		if (this.left != null && this.left != this.drawnElsewhere) {
			this.left.paint(g, false);
		}
		if (this.center != null && this.center != this.drawnElsewhere) {
			this.center.paint(g, false);
		}
		if (this.right != null && this.right != this.drawnElsewhere) {
			this.right.paint(g, false);
		}
	}
}
