/**
 * A vertically scrolled list area (rows of itemHeight, itemsPerLine per row). cmy is the
 * current offset in pixels, cmtoY the offset it eases toward.
 */
public final class Scroll {
	public int xPos;
	public int yPos;
	public int width;
	public int height;
	public int itemHeight;
	public int nItem;
	public int itemsPerLine = 1;
	public boolean styleUpDown = true;
	public int cmy;
	public int cmtoY;
	public int cmyLim;

	private boolean dragging;
	private boolean moved;
	private int downY;
	private int downCmy;

	public void setStyle(int nItem, int itemHeight, int x, int y, int w, int h, boolean styleUpDown, int itemsPerLine) {
		this.nItem = nItem;
		this.itemHeight = itemHeight;
		this.xPos = x;
		this.yPos = y;
		this.width = w;
		this.height = h;
		this.styleUpDown = styleUpDown;
		// At least one item per row is kept, which also keeps the divisions below from dividing by
		// zero.
		this.itemsPerLine = itemsPerLine < 1 ? 1 : itemsPerLine;
		// Rows round up, so 7 items at 3 per line make 3 rows.
		int rows = (nItem + this.itemsPerLine - 1) / this.itemsPerLine;
		// This is the largest offset, and it is 0 when the content fits. For example, 3 rows of 20
		// px in a 50 px area give 10.
		cmyLim = Math.max(0, rows * itemHeight - h);
		// The current and target offsets are pulled back into the new range.
		cmy = limit(cmy);
		cmtoY = limit(cmtoY);
	}

	public void clear() {
		cmy = 0;
		cmtoY = 0;
		dragging = false;
	}

	private int limit(int v) {
		return v < 0 ? 0 : v > cmyLim ? cmyLim : v;
	}

	/** Scrolls just enough for the row starting at pixel y to be fully visible. */
	public void moveTo(int y) {
		// A row above the view scrolls up to its top. A row below the view scrolls until its
		// bottom meets the area's bottom.
		if (y < cmtoY) cmtoY = y;
		else if (y + itemHeight > cmtoY + height) cmtoY = y + itemHeight - height;
		cmtoY = limit(cmtoY);
	}

	/** Per tick: eases cmy halfway toward cmtoY. */
	public void update() {
		if (dragging || cmy == cmtoY) return;
		// Halving moves fast at first. At a gap of 1 the division gives 0, so cmy snaps onto
		// cmtoY.
		int d = (cmtoY - cmy) / 2;
		cmy = d == 0 ? cmtoY : cmy + d;
	}

	/**
	 * Pointer input: a drag scrolls, a press shows the row under it (isDowning) and a release
	 * without dragging selects it (isFinish).
	 */
	public ScrollResult updateScroll() {
		ScrollResult r = new ScrollResult();
		// Without touch input nothing scrolls and nothing is selected.
		if (!GameCanvas.isTouch) return r;
		boolean inside = GameCanvas.isPointerHoldIn(xPos, yPos, width, height);
		if (GameCanvas.isPointerJustDown && inside) {
			dragging = true;
			moved = false;
			downY = GameCanvas.pointerY;
			downCmy = cmy;
		}
		if (!dragging) return r;
		int dy = GameCanvas.pointerY - downY;
		// Moving more than 5 px from the press turns the gesture into a drag, and it stays a drag
		// until release.
		if (dy > 5 || dy < -5) moved = true;
		if (moved && cmyLim > 0) {
			// The drag follows the pointer directly. Setting cmtoY as well stops the easing from
			// pulling it back.
			cmy = limit(downCmy - dy);
			cmtoY = cmy;
		}
		if (GameCanvas.isPointerJustRelease) {
			dragging = false;
			r.isFinish = !moved;
		} else if (GameCanvas.touchHeld) {
			r.isDowning = !moved;
		} else {
			// If the pointer is no longer held and no release was seen, the gesture is dropped.
			dragging = false;
		}
		if (r.isFinish || r.isDowning) {
			r.selected = itemAt(GameCanvas.pointerX, GameCanvas.pointerY);
			// A press that falls on no item reports neither flag.
			if (r.selected < 0) {
				r.isFinish = false;
				r.isDowning = false;
			}
		}
		return r;
	}

	private int itemAt(int px, int py) {
		if (itemHeight <= 0) return -1;
		// The row counts from the top of the content, so the scroll offset is added.
		int row = (py - yPos + cmy) / itemHeight;
		// The column scales the x offset across the width. A width of zero means column 0.
		int col = width > 0 ? (px - xPos) * itemsPerLine / width : 0;
		if (row < 0 || col < 0 || col >= itemsPerLine) return -1;
		int i = row * itemsPerLine + col;
		return i < nItem ? i : -1;
	}

	/** Clips to the area and shifts drawing up by the offset; reset the viewport afterwards. */
	public void paint(mGraphics g) {
		g.setClip(xPos, yPos, width, height);
		g.translate(0, -cmy);
	}
}
