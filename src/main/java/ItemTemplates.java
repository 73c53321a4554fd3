/**
 * Static registry of item templates, registered through
 * {@link #add(ItemTemplate)} and looked up by id.
 */
public final class ItemTemplates {

	/** Templates keyed by id. */
	public static mHashtable itemTemplates;
	static {
		// This runs on first use of the class, before the map exists.
		Main.main(1);
		init();
	}

	/** Construct the empty item-template map. */
	public static void init() {
		itemTemplates = new mHashtable();
	}

	/**
	 * Index an ItemTemplate by its row id.
	 * @param temp the item template row.
	 */
	public static void add(ItemTemplate temp) {
		// Keys are boxed as Short, and get boxes its id the same way.
		itemTemplates.put(new Short(temp.id), temp);
	}

	/**
	 * Resolve a template by id.
	 * @param id the template row id.
	 * @return the matching ItemTemplate, or null.
	 */
	public static ItemTemplate get(short id) {
		return (ItemTemplate) itemTemplates.get(new Short(id));
	}

	/**
	 * Resolve a template's icon id.
	 * @param id the template row id.
	 * @return the icon id.
	 */
	public static short getIcon(short id) {
		// This throws NullPointerException when no template has this id.
		return get(id).iconID;
	}

	/** Drop the map. */
	public static void clear() {
		// Until init runs again, add and get throw NullPointerException.
		itemTemplates = null;
	}
}
