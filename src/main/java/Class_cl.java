/**
 * Task change hooks: m() an order added, n() an order removed, o() the main task changed.
 * The versions let the task panel and the auto jobs see a change.
 */
public final class Class_cl {
    public static volatile int orderVersion;
    public static volatile int taskVersion;

    private Class_cl() {
    }

    public static void m() {
        orderVersion++;
        trace("ADD");
    }

    public static void n() {
        orderVersion++;
        trace("REMOVE");
    }

    public static void o() {
        taskVersion++;
    }

    private static void trace(String what) {
        Char me = Char.getMyChar();
        SessionTrace.record("TASK ORDER " + what + " count=" + (me == null ? 0 : me.taskOrders.size()));
    }
}
