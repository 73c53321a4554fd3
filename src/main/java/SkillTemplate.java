/**
 * One skill of a class. type 0 passive, 1 attack, 2 buff/self, 3 move, 4 area attack.
 * skills holds one Skill per level.
 */
public class SkillTemplate {
	/**
	 * The shortcut lists and CSkill store this byte.
	 */
	public byte id;
	public String name;
	public int maxPoint;
	public int type;
	public int iconId;
	public String[] description;
	public Skill[] skills;
}
