/** One option of a skill level: template, value, and the template's id and description it belongs to. */
public class SkillOption {
	public SkillOptionTemplate optionTemplate;
	/**
	 * param holds this option's value for optionTemplate.
	 */
	public int param;
	public int logicalSkillId;
	public String[] skillDescription;
}
