/**
 * Task change hooks: an order added, an order removed, the main task changed. An open
 * task panel is redrawn with the new state.
 */
public final class TaskHooks {

    private TaskHooks() {
    }

    public static void onOrderAdded() {
        trace("ADD");
        refresh();
    }

    public static void onOrderRemoved() {
        trace("REMOVE");
        refresh();
    }

    public static void onTaskChanged() {
        refresh();
    }

    /**
     * Only flags a repaint while the task panel is painted; with the panel closed nothing happens.
     */
    private static void refresh() {
        if (GameScr.isPaintTask) {
            GameScr.gI().needsRepaint = true;
        }
    }

    private static void trace(String what) {
        Char me = Char.getMyChar();
        // Without a character the logged count is 0.
        SessionTrace.record("TASK ORDER " + what + " count=" + (me == null ? 0 : me.taskOrders.size()));
    }
}
