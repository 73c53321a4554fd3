/**
 * Task change hooks: m() an order added, n() an order removed, o() the main task changed. An open
 * task panel is redrawn with the new state.
 */
public final class Class_cl {

    private Class_cl() {
    }

    public static void m() {
        trace("ADD");
        refresh();
    }

    public static void n() {
        trace("REMOVE");
        refresh();
    }

    public static void o() {
        refresh();
    }

    private static void refresh() {
        if (GameScr.isPaintTask) {
            GameScr.gI().needsRepaint = true;
        }
    }

    private static void trace(String what) {
        Char me = Char.getMyChar();
        SessionTrace.record("TASK ORDER " + what + " count=" + (me == null ? 0 : me.taskOrders.size()));
    }
}
