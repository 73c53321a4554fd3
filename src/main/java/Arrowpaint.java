/** A projectile sprite set (nj_arrow): three frames. */
public class Arrowpaint {
	public int id;
	/**
	 * Char.paintSkill picks one of these by gameTick % 3.
	 */
	public int[] imgId = new int[3];
}
