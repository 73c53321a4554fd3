/**
 * Ground items as the loot behaviour sees them.
 */
public interface AutoLoot {

    int lootCount();

    /** Fills out with item index; false stops the scan. */
    boolean loot(int index, AutoItem out);

    /**
     * Ids are those that loot writes into AutoItem.id.
     */
    boolean lootGone(int id);

    void markTaken(int id);

    void pickUp(int id);

    boolean remotePickupActive();

    /** True once after the server refused a remote pickup as too far. */
    boolean consumeRemotePickupRejected();
}
