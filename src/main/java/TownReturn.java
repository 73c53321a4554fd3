/**
 * Set while an auto's return to town after a death is under way.
 */
public final class TownReturn {
    /**
     * Volatile, so a change made on one thread is seen by the others.
     */
    public static volatile boolean inProgress;

    private TownReturn() {
    }
}
