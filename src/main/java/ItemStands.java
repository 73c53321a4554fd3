/** One stall/auction listing: the item, its price, the seller and the sale window (epoch seconds). */
public class ItemStands {
	public Item item;
	public int price;
	public String seller;
	public long timeStart;
	/**
	 * Same unit as timeStart, epoch seconds.
	 */
	public long timeEnd;
}
