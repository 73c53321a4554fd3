/** Per-inventory client cache fields. */
public final class InventoryState {
   /**
    * Plain public cache fields with no accessors. Any caller can replace the arrays or amounts.
    */
   public Item[] arrItemBag;
   public Item[] arrItemBox;
   public int xu;
   public int yen;
   public int luong;
   public int xuInBox;
}
