import javax.microedition.lcdui.Image;

/**
 * Shared frame and touch-panel drawing. GameCanvas.paintz holds an instance.
 */
public final class Paint {
	public static final int COLORDARK = 0x2A1C10;
	public static final int COLORLIGHT = 0xC9A45C;
	public static final int COLORBORDER = 0x7A5A2E;

	/**
	 * A dark panel with a two-pixel border. Lines are drawn centred from the top in tahoma_8b;
	 * a title, when given, sits on the top border.
	 */
	public static void paintFrame(mGraphics g, int x, int y, int w, int h, String[] lines, String title) {
		g.setColor(COLORBORDER);
		g.fillRect(x, y, w, h);
		g.setColor(COLORDARK);
		// The inner fill leaves two pixels of COLORBORDER showing on each side.
		g.fillRect(x + 2, y + 2, w - 4, h - 4);
		g.setColor(COLORLIGHT);
		// w - 1 and h - 1 keep the light outline inside the w by h area.
		g.drawRect(x, y, w - 1, h - 1);
		if (title != null) {
			int tw = mFont.tahoma_7b_white.getWidth(title) + 12;
			g.setColor(COLORBORDER);
			// The title plate is the text width plus 6 px on each side and 13 px high. It starts 6
			// px above y, so it straddles the top border.
			g.fillRect(x + (w - tw) / 2, y - 6, tw, 13);
			mFont.tahoma_7b_white.drawString(g, title, x + w / 2, y - 6, 2);
		}
		if (lines != null) {
			int lh = mFont.tahoma_8b.getHeight();
			for (int i = 0; i < lines.length; i++) {
				mFont.tahoma_8b.drawString(g, lines[i], x + w / 2, y + 6 + i * lh, 2);
			}
		}
	}

	/**
	 * The touch layout's status strip: the top bar under the HP/MP bars, and the potion
	 * counts at its right end.
	 */
	public static void paintTouchPanel(mGraphics g) {
		Image bar = GameScr.imgTopbar;
		int barH = 30;
		if (bar != null) {
			barH = bar.getHeight();
			// The bar image is tiled across the full width, and the last tile may run past the
			// edge.
			for (int x = 0; x < GameCanvas.width; x += bar.getWidth()) g.drawImage(bar, x, 0, 0);
		} else {
			g.setColor(COLORDARK);
			g.fillRect(0, 0, GameCanvas.width, barH);
		}
		// The potion pair takes the last 70 px. HP sits at width - 70 and MP 35 px later, each
		// count 22 px right of its icon.
		int x = GameCanvas.width - 70;
		g.drawImage(GameScr.imgHpp, x, 2, 0);
		mFont.number_green.drawString(g, "" + GameScr.hpPotionCount, x + 22, 4, 0);
		x += 35;
		g.drawImage(GameScr.imgMpp, x, 2, 0);
		mFont.number_green.drawString(g, "" + GameScr.mpPotionCount, x + 22, 4, 0);
		if (barH > 0) {
			g.setColor(COLORBORDER);
			g.fillRect(0, barH - 1, GameCanvas.width, 1);
		}
	}
}
