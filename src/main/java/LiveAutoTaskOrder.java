/**
 * Task orders of the player (Char.taskOrders): kind/key 0 daily, 1 Tà Thú.
 */
public final class LiveAutoTaskOrder implements AutoQuest, AutoTaskOrder {

    /**
     * It does a linear search for the first order with this taskId. The result is null when no
     * character is loaded or it has no order list.
     */
    private static TaskOrder find(int taskId) {
        Char me = Char.getMyChar();
        if (me == null || me.taskOrders == null) {
            return null;
        }
        for (int i = 0; i < me.taskOrders.size(); i++) {
            TaskOrder t = (TaskOrder) me.taskOrders.elementAt(i);
            if (t != null && t.taskId == taskId) {
                return t;
            }
        }
        return null;
    }

    public int count(int kind) {
        // Kind is used directly as the taskId, and an absent order counts as 0.
        TaskOrder t = find(kind);
        return t == null ? 0 : t.count;
    }

    public boolean present(int key) {
        return find(key) != null;
    }

    public void copy(int key, TaskOrderInfo out) {
        TaskOrder t = find(key);
        // When there is no order, all four fields are zeroed, so out never keeps values from an
        // earlier copy.
        if (t == null) {
            out.killId = 0;
            out.count = 0;
            out.maxCount = 0;
            out.mapId = 0;
            return;
        }
        out.killId = t.killId;
        out.count = t.count;
        out.maxCount = t.maxCount;
        out.mapId = t.mapId;
    }
}
