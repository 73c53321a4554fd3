/** Panels whose data came from the server (zone list) repaint through here. */
public final class ScreenPanel {
	private ScreenPanel() {
	}

	public static void refresh() {
		// Before the game screen exists, only the canvas is refreshed.
		if (GameScr.instance != null) {
			GameScr.instance.needsRepaint = true;
		}
		GameCanvas.refresh();
	}
}
