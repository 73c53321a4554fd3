/** One option line of an item: template and value. Option 85 is the refine level. */
public class ItemOption {
	public ItemOptionTemplate optionTemplate;
	public int param;

	public ItemOption(int optionTemplateId, int param) {
		// Ids outside the loaded template table, or any id before the table loads, get a
		// placeholder template instead of throwing.
		if (GameScr.iOptionTemplates != null && optionTemplateId >= 0 && optionTemplateId < GameScr.iOptionTemplates.length) {
			this.optionTemplate = GameScr.iOptionTemplates[optionTemplateId];
		} else {
			// Unknown id: keep the id so the option still compares by template id.
			this.optionTemplate = new ItemOptionTemplate();
			this.optionTemplate.id = optionTemplateId;
			this.optionTemplate.name = "#";
		}
		this.param = param;
	}
}
