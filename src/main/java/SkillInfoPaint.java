/** One step of a skill animation: up to three effect sprites, an arrow, and their offsets. */
public class SkillInfoPaint {
	public int status;
	/**
	 * Each id is followed by its own offset pair, and the arrow has adx and ady.
	 */
	public int effS0Id;
	public int e0dx;
	public int e0dy;
	public int effS1Id;
	public int e1dx;
	public int e1dy;
	public int effS2Id;
	public int e2dx;
	public int e2dy;
	public int arrowId;
	public int adx;
	public int ady;
}
