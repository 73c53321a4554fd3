/**
 * Shop lists by typeUI as InventoryMessages fills them: 6 and 7 potions, 9 grocery, 14 store, 15 books,
 * 32 fashion, 34 clan shop.
 */
public final class LiveAutoShop implements AutoShop {

    /**
     * Each typeUI maps to the GameScr array holding that shop's items. Any other typeUI gives
     * null, which makes indexOf return -1.
     */
    static Item[] list(int typeUI) {
        switch (typeUI) {
            case 6: return GameScr.arrItemStack;
            case 7: return GameScr.arrItemStackLock;
            case 9: return GameScr.arrItemGroceryLock;
            case 14: return GameScr.arrItemStore;
            case 15: return GameScr.arrItemBook;
            case 32: return GameScr.arrItemFashion;
            case 34: return GameScr.arrItemClanShop;
            default: return null;
        }
    }

    public void requestShopList(int typeUI) {
        // This only sends the request. The array fills once the reply is handled, so indexOf
        // called right after may still see the old list or null.
        InventoryRequests.requestItem(Session_ME.getInstance(), typeUI);
    }

    /** The shop row (indexUI) selling the template, or -1. */
    public int indexOf(int typeUI, int itemTemplateId) {
        Item[] items = list(typeUI);
        if (items == null) {
            return -1;
        }
        for (int i = 0; i < items.length; i++) {
            // The first match wins, and its indexUI is returned rather than its array position.
            // Null items and items without a template are skipped.
            if (items[i] != null && items[i].template != null && items[i].template.id == itemTemplateId) {
                return items[i].indexUI;
            }
        }
        return -1;
    }

    public void buyItem(int typeUI, int index, int quantity) {
        // Index is the indexUI that indexOf returned, not the array position.
        ItemRequests.buyItem(Session_ME.getInstance(), typeUI, index, quantity);
    }
}
