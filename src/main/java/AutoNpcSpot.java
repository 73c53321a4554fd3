/**
 * Position of an NPC, filled in place.
 */
public final class AutoNpcSpot {
    /**
     * Filled by AutoNpc.npcAt.
     */
    public int x;
    public int y;
}
