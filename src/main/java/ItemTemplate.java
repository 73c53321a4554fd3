/**
 * One row of the item table (DataUpdateMessages): the id is the row's position.
 * type: 0-15 body slots (1 weapon, 2 body, 6 leg, 11 head override), 16/17 HP/MP potions,
 * 24 use then wait, 25 pickup notice, 26 crystal, 28 special material, 29-33 mounts, 34 gems.
 * gender 2 fits any gender.
 */
public class ItemTemplate {
	/**
	 * Equals the row's position in the item table; as a short it is at most 32767.
	 */
	public short id;
	public byte type;
	public byte gender;
	public String name;
	public String description;
	/**
	 * An int, unlike the byte and short fields around it.
	 */
	public int level;
	public short iconID;
	public short part;
	public boolean isUpToUp;

	public ItemTemplate(short id, byte type, byte gender, String name, String description, int level, short iconID, short part, boolean isUpToUp) {
		this.id = id;
		this.type = type;
		this.gender = gender;
		this.name = name;
		this.description = description;
		this.level = level;
		this.iconID = iconID;
		this.part = part;
		this.isUpToUp = isUpToUp;
	}
}
