/** A skill animation (nj_skill): steps used standing and steps used in the air. */
public class SkillPaint {
	public int id;
	/**
	 * Each array holds one SkillInfoPaint per step of the animation.
	 */
	public SkillInfoPaint[] skillStand;
	public SkillInfoPaint[] skillfly;
}
