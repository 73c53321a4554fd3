/**
 * Progress record for one task order.
 */
public final class TaskOrderInfo {
    /**
     * Fields start at zero, and nothing here keeps count within maxCount.
     */
    public int killId;
    public int count;
    public int maxCount;
    public int mapId;
}
