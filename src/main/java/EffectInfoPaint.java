/** One frame of a character effect: sprite id and offset. */
public class EffectInfoPaint {
	public int idImg;
	/**
	 * Added to the effect's x and y when Effect2 draws it.
	 */
	public int dx;
	public int dy;
}
