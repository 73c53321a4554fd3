/** An NPC kind: name, the three body parts and its menu rows. */
public class NpcTemplate {
	public int npcTemplateId;
	public String name;
	public int headId;
	public int bodyId;
	public int legId;
	/**
	 * QuestClassChoice reads entry 0 of a row as its caption and later entries as its sub-entries.
	 */
	public String[][] menu;
}
