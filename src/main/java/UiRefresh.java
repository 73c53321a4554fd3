/**
 * Inventory and trade messages call these after they changed the data, so the open panel's
 * commands follow the new contents and the game screen repaints.
 */
public final class UiRefresh {
	private UiRefresh() {
	}

	public static void onInventoryChanged() {
		refreshPanel();
	}

	public static void onItemPicked() {
		refreshPanel();
	}

	public static void onCurrencyChanged() {
		refreshPanel();
	}

	public static void onEquipmentChanged() {
		refreshPanel();
	}

	public static void onTradeChanged() {
		refreshPanel();
	}

	/** The captcha box closed: drop keys pressed while it showed. */
	public static void onCaptchaCleared() {
		GameCanvas.clearKeyPressed();
		repaint();
	}

	private static void refreshPanel() {
		GameScr scr = GameScr.instance;
		// Without a game screen nothing is rebuilt or repainted.
		if (scr == null) {
			return;
		}
		// Commands are rebuilt only while the UI panel is painted; the repaint happens either way.
		if (GameScr.isPaintUI()) {
			CommandBar.updateCommandForUI(scr);
		}
		repaint();
	}

	private static void repaint() {
		if (GameScr.instance != null) {
			GameScr.instance.needsRepaint = true;
		}
		GameCanvas.refresh();
	}
}
