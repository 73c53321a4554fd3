import java.util.Hashtable;

/** Registry of every Skill level by skillId, filled while the skill table is parsed. */
public final class Skills {
	private static Hashtable skills = new Hashtable();

	private Skills() {
	}

	/** Empties the registry before a fresh parse. */
	public static void init() {
		skills.clear();
	}

	public static void add(Skill skill) {
		// A second Skill with the same skillId replaces the first.
		skills.put(new Short(skill.skillId), skill);
	}

	/** The skill with this id, or null when the table does not hold it. */
	public static Skill get(short skillId) {
		// Keys are boxed Short, so a lookup with any other boxed type would find nothing.
		return (Skill) skills.get(new Short(skillId));
	}
}
