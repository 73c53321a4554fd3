/**
 * The world as an automation job sees it: position, targets, movement and combat.
 */
public interface AutoWorld {

    /** Takes the per-tick snapshot. */
    void beginTick();

    /** False while a map loads or no character is in game: only the current job steps. */
    boolean ready();

    int mapId();

    int zoneId();

    int myX();

    int myY();

    int mapWidth();

    int mapHeight();

    /** An upper bound for the target scan. */
    int targetCount();

    /** Fills out with target i; false stops the scan. */
    boolean target(int i, AutoTarget out);

    boolean targetable(AutoTarget t);

    /** Passes the current filter (HuntSpec.active, else the running auto's). */
    boolean accepted(AutoTarget t);

    /** Bit 2 = level 1, bit 4 = level 2, 0 = off. */
    int huntPriorityMask();

    boolean dungeonMode();

    boolean bossOnlyMap();

    /** Splash cap, at least 1. */
    int maxTargets();

    boolean leaderFocus(AutoTarget out);

    boolean hasLeader();

    int leaderX();

    int leaderY();

    /** False when the walk is refused. */
    boolean walkTo(int x, int y);

    boolean walkable(int x, int y);

    /** Snaps y to the ground. */
    int ground(int y);

    /** True on a map exit tile. */
    boolean isTransition(int x, int y);

    int reachX();

    int reachY();

    boolean captcha();

    /**
     * now is in ms, the same clock as the job's step.
     */
    boolean canAttack(long now);

    boolean attack(AutoTarget t, long now);

    boolean dead();

    boolean bagFull();

    /**
     * Text shown to the player, such as the attendance reply.
     */
    void notifyPlayer(String text);

    /**
     * Debug lines such as AUTO ATTENDANCE ENTER.
     */
    void trace(String line);
}
