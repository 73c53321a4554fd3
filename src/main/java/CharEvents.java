/** Hooks the character message handlers call after they changed the player's state. */
public final class CharEvents {

	private CharEvents() {
	}

	/** Skills arrived: a skill is selected and the skill bar follows the new list. */
	public static void onSkillsLoaded() {
		// Runs after the skill list arrives, so myskill is set before the skill bar is rebuilt.
		Char me = Char.getMyChar();
		// Only the first fight skill is taken, and only when none is chosen yet; an empty list
		// leaves myskill null.
		if (me.myskill == null && me.vSkillFight.size() > 0) {
			me.myskill = (Skill) me.vSkillFight.elementAt(0);
		}
		SkillShortcuts.refreshSkillBar();
	}

	/** Points changed: an open info panel rebuilds its rows and commands. */
	public static void onPointsUpdated() {
		if (GameScr.isPaintInfoMe) {
			CommandBar.updateMenuCommands(GameScr.gI());
		}
	}

	/** My clone appeared: it cannot stay my attack target. */
	public static void onCloneEnterMap() {
		Char me = Char.getMyChar();
		if (me.cloneChar != null && me.charFocus == me.cloneChar) {
			me.charFocus = null;
		}
	}
}
