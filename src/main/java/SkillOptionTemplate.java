/**
 * Names one kind of skill option by its id and display text.
 */
public class SkillOptionTemplate {
	public int id;
	public String name;
}
