/**
 * Mutable ground-item snapshot filled by AutoLoot.loot.
 */
public final class AutoItem {
    /**
     * This id is what lootGone, markTaken and pickUp take.
     */
    public int id;
    public int x;
    public int y;
    /** The item passes the loot rules of the running auto. */
    public boolean accepted;
    /** A pick was already tried for it. */
    public boolean taken;
}
