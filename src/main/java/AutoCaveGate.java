/**
 * What the cave job needs to decide when it may run.
 */
public interface AutoCaveGate {

    int mapId();

    int charLevel();

    boolean scheduleEnabled();

    /** -1 = no schedule. */
    int scheduledHour();

    int scheduledMinute();

    boolean tokenEnabled();

    int tokenHour();

    int tokenMinute();

    boolean hasToken();

    boolean useToken();
}
