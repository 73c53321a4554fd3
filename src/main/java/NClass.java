/**
 * Plain data record of a class id, a name and its skill templates.
 */
public final class NClass
{
	public int classId;
	public String name;
	public SkillTemplate[] skillTemplates;
}
