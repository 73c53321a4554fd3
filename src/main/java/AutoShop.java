/**
 * Shop actions a job can take, keyed by npc, item and template ids.
 */
public interface AutoShop {

    void requestShopList(int npcId);

    int indexOf(int itemId, int maxCharges);

    void buyItem(int cartIndex, int itemId, int templateId);
}
