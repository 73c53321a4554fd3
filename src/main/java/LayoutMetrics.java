/**
 * Screen-size dependent placement of popups and the touch HUD bars.
 */
public final class LayoutMetrics {
	private LayoutMetrics() {
	}

	/** Centres a popup of w x h on the screen, shrunk to fit a small screen. */
	public static void setPopupSize(int w, int h) {
		GameScr.popupWidth = Math.min(w, GameCanvas.width);
		GameScr.popupHeight = Math.min(h, GameCanvas.height - mScreen.bottomOffset);
		GameScr.popupX = (GameCanvas.width - GameScr.popupWidth) / 2;
		// Max keeps the top edge on screen. For example, height 320, offset 40 and popup 200 give
		// y 40.
		GameScr.popupY = Math.max(0, (GameCanvas.height - mScreen.bottomOffset - GameScr.popupHeight) / 2);
	}

	/**
	 * Touch layout: HP and MP bars at the top left beside the level badge, the experience bar
	 * across the whole top edge.
	 */
	public static void updateTouchBars(GameScr scr) {
		int barImage = mGraphics.getImageWidth(GameScr.imgBar);
		GameScr.hpBarX = 45;
		GameScr.hpBarY = 12;
		// With no usable bar image the width is a quarter of the screen, at least 60. For example,
		// width 480 gives 120.
		GameScr.hpBarW = barImage > 2 ? barImage - 2 : Math.max(60, GameCanvas.width / 4);
		// The MP bar is always 10 px shorter than the HP bar.
		GameScr.mpBarW = GameScr.hpBarW - 10;
		GameScr.mpBarH = 7;
		GameScr.expBarW = GameCanvas.width;
	}
}
