/**
 * Shop actions a job can take, keyed by the shop list (typeUI) and the item template.
 */
public interface AutoShop {

    void requestShopList(int typeUI);

    /** The shop row selling the template, or -1. */
    int indexOf(int typeUI, int itemTemplateId);

    void buyItem(int typeUI, int index, int quantity);
}
