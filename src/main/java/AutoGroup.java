/**
 * The party as the group jobs see it.
 */
public interface AutoGroup {

    boolean isLeader();

    boolean membersNearby();

    /** Party chat line. */
    void broadcast(String line);
}
