/**
 * While blocked, WorldLoop leaves a dead character alone (no revive command), for code that
 * handles the death itself.
 */
public final class ReviveGate {
    /**
     * This flag is static and unsynchronized. Whoever sets it must clear it again, or WorldLoop
     * keeps leaving dead characters alone.
     */
    public static boolean blocked;

    private ReviveGate() {
    }
}
