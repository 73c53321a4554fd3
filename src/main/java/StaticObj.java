import javax.microedition.lcdui.Graphics;

/**
 * Anchor constants for sprites drawn through SmallImage.
 */
public final class StaticObj {
	public static final int TOP_LEFT = Graphics.TOP | Graphics.LEFT;
	/**
	 * This equals 3 (HCENTER 1 | VCENTER 2), the anchor Skill.paint passes.
	 */
	public static final int VCENTER_HCENTER = Graphics.VCENTER | Graphics.HCENTER;

	private StaticObj() {
	}
}
