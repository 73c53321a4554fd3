/**
 * Which automation drives the character: 0 none, 2 NV 1-20 (AutoTaskMain), 4 auto-filter batch
 * (DisposalCoordinator). Only a free manager or the same owner acquires; release by a
 * non-owner does nothing.
 */
public final class AutomationManager {
    public static final int NONE = 0;

    private static AutomationManager instance;

    private int owner = NONE;

    private AutomationManager() {
    }

    public static synchronized AutomationManager getInstance() {
        if (instance == null) {
            instance = new AutomationManager();
        }
        return instance;
    }

    public synchronized boolean acquire(int who) {
        // The current owner acquiring again succeeds, so repeated acquires are harmless.
        if (owner == NONE || owner == who) {
            owner = who;
            return true;
        }
        return false;
    }

    /**
     * Releasing as a non-owner changes nothing, and the other owner keeps control.
     */
    public synchronized void release(int who) {
        if (owner == who) {
            owner = NONE;
        }
    }

    public synchronized int getCurrentOwner() {
        return owner;
    }
}
