/**
 * Outcome of one Scroll.updateScroll: a row under a press (isDowning) or a released tap
 * (isFinish), with the row index in selected (-1 for none).
 */
public final class ScrollResult {
	public boolean isDowning;
	public boolean isFinish;
	/**
	 * This stays -1 whenever neither flag is set.
	 */
	public int selected = -1;
}
