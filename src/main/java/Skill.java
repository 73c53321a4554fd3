/** One level of a skill template: cost, cooldown, reach (dx, dy) and targets (maxFight). */
public class Skill {
	public SkillTemplate template;
	public short skillId;
	public int point;
	public int level;
	public int manaUse;
	public int coolDown;
	public int dx;
	public int dy;
	public int maxFight;
	public SkillOption[] options;
	public long lastTimeUseThisSkill;
	public boolean justUsed;

	/** True while the last use is less than coolDown ms ago. */
	public boolean isCooldown() {
		// Elapsed time against coolDown; a lastTimeUseThisSkill of 0 leaves the skill ready.
		return System.currentTimeMillis() - this.lastTimeUseThisSkill < this.coolDown;
	}

	/** The skill icon centred on (x, y), darkened from the bottom by the cooldown left. */
	public void paint(int x, int y, mGraphics g) {
		SmallImage.drawSmallImageNew(g, this.template.iconId, x, y, 0, 3);
		if (this.coolDown > 0 && this.isCooldown()) {
			long left = this.coolDown - (System.currentTimeMillis() - this.lastTimeUseThisSkill);
			// The overlay height scales from 0 to 20 px with the time left. For example, 500 ms
			// left of a 2000 ms cooldown gives 5 px.
			int h = (int) (left * 20 / this.coolDown);
			g.setColor(0x202020);
			// The box is 20x20 around (x, y) and fills upward from its bottom edge.
			g.fillRect(x - 10, y + 10 - h, 20, h);
		}
	}
}
