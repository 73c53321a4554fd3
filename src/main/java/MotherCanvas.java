/*
 * Connects the platform display to the game: one full-screen Canvas, stored as instance, passes
 * painting, key and pointer events to GameCanvas.instance (skipped while that is null) and size
 * changes to GameCanvas.setSize. Painting runs under the GameCanvas class lock, so it never
 * overlaps other code holding that lock.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/** The full-screen lcdui Canvas on the display; it forwards paint, keys and pointer to GameCanvas. */
public class MotherCanvas extends Canvas {
	public static MotherCanvas instance;

	public MotherCanvas() {
		instance = this;
		setFullScreenMode(true);
	}

	protected void paint(Graphics g) {
		// Controller.onDisconnected holds this lock while it clears the game screen.
		synchronized (GameCanvas.class) {
			if (GameCanvas.instance != null) {
				GameCanvas.instance.paint(g);
			}
		}
	}

	protected void sizeChanged(int w, int h) {
		GameCanvas.setSize(w, h);
	}

	protected void keyPressed(int keyCode) {
		if (GameCanvas.instance != null) {
			GameCanvas.instance.keyPressed(keyCode);
		}
	}

	protected void keyRepeated(int keyCode) {
		// Held keys arrive as repeats, which GameCanvas then sees as further presses.
		keyPressed(keyCode);
	}

	protected void keyReleased(int keyCode) {
		if (GameCanvas.instance != null) {
			GameCanvas.instance.keyReleased(keyCode);
		}
	}

	protected void pointerPressed(int x, int y) {
		if (GameCanvas.instance != null) {
			GameCanvas.instance.pointerPressed(x, y);
		}
	}

	protected void pointerDragged(int x, int y) {
		if (GameCanvas.instance != null) {
			GameCanvas.instance.pointerDragged(x, y);
		}
	}

	protected void pointerReleased(int x, int y) {
		if (GameCanvas.instance != null) {
			GameCanvas.instance.pointerReleased(x, y);
		}
	}
}
