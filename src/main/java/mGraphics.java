import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Drawing surface over an lcdui Graphics. Translation is cumulative, like lcdui's, and every
 * coordinate is in the current translation. Anchor 0 means TOP|LEFT.
 */
public final class mGraphics {
	public static final int TOP_LEFT = Graphics.TOP | Graphics.LEFT;

	public Graphics g;

	/** Pattern for the next drawRect only; null draws in the current colour. */
	private Image fillImage;

	public mGraphics(Graphics g) {
		this.g = g;
	}

	/** Negative colours such as -10585344 keep their low 24 bits. */
	public void setColor(int rgb) {
		// E.g. -10585344 is 0xFF5E7B00 and draws as 0x5E7B00.
		g.setColor(rgb & 0xFFFFFF);
	}

	public void fillRect(int x, int y, int w, int h) {
		if (w > 0 && h > 0) g.fillRect(x, y, w, h);
	}

	/** With a fill image set, the outline is tiled from that image, and the image is then dropped. */
	public void drawRect(int x, int y, int w, int h) {
		Image img = fillImage;
		// Cleared before drawing, so the pattern serves only one drawRect even if drawing throws.
		fillImage = null;
		if (img == null) {
			g.drawRect(x, y, w, h);
			return;
		}
		// Like lcdui's drawRect, the outline spans w + 1 by h + 1 pixels. E.g. w 10, h 5 gives
		// rows of 11 at y and y + 5, and sides of 4 from y + 1.
		hLine(img, x, y, w + 1);
		hLine(img, x, y + h, w + 1);
		vLine(img, x, y + 1, h - 1);
		vLine(img, x + w, y + 1, h - 1);
	}

	private void hLine(Image img, int x, int y, int len) {
		int iw = img.getWidth();
		for (int done = 0; done < len; done += iw) {
			// Only the image's top row is tiled; the last piece is cut to what remains.
			g.drawRegion(img, 0, 0, Math.min(iw, len - done), 1, 0, x + done, y, TOP_LEFT);
		}
	}

	private void vLine(Image img, int x, int y, int len) {
		int ih = img.getHeight();
		for (int done = 0; done < len; done += ih) {
			g.drawRegion(img, 0, 0, 1, Math.min(ih, len - done), 0, x, y + done, TOP_LEFT);
		}
	}

	public void setFillImage(Image img) {
		this.fillImage = img;
	}

	public void drawLine(int x1, int y1, int x2, int y2) {
		g.drawLine(x1, y1, x2, y2);
	}

	public void drawArc(int x, int y, int w, int h, int startAngle, int arcAngle) {
		g.drawArc(x, y, w, h, startAngle, arcAngle);
	}

	/** A null image draws nothing. */
	public void drawImage(Image img, int x, int y, int anchor) {
		if (img != null) g.drawImage(img, x, y, anchor == 0 ? TOP_LEFT : anchor);
	}

	/**
	 * MIDP transforms 0-7. A source region running past the image is cut to the image, and an
	 * empty one draws nothing.
	 */
	public void drawRegion(Image img, int sx, int sy, int sw, int sh, int transform, int x, int y, int anchor) {
		if (img == null) return;
		// A negative start shrinks the size by as much, e.g. sx -3, sw 10 becomes sx 0, sw 7; the
		// target point stays.
		if (sx < 0) { sw += sx; sx = 0; }
		if (sy < 0) { sh += sy; sy = 0; }
		if (sx + sw > img.getWidth()) sw = img.getWidth() - sx;
		if (sy + sh > img.getHeight()) sh = img.getHeight() - sy;
		// lcdui's drawRegion throws IllegalArgumentException for a region past the image; the
		// trimming above prevents that.
		if (sw <= 0 || sh <= 0) return;
		g.drawRegion(img, sx, sy, sw, sh, transform, x, y, anchor == 0 ? TOP_LEFT : anchor);
	}

	public void translate(int dx, int dy) {
		g.translate(dx, dy);
	}

	public int getTranslateX() {
		return g.getTranslateX();
	}

	public int getTranslateY() {
		return g.getTranslateY();
	}

	public void setClip(int x, int y, int w, int h) {
		g.setClip(x, y, w, h);
	}

	public static int getImageWidth(Image img) {
		return img == null ? 0 : img.getWidth();
	}

	public static int getImageHeight(Image img) {
		return img == null ? 0 : img.getHeight();
	}
}
