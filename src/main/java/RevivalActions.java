/**
 * Non-instantiable holder of two static actions, each forwarding one request to ResourceRequests
 * with the shared Session_ME instance.
 */
public final class RevivalActions {

    private RevivalActions() {
    }

    public static void returnTown() {
        ResourceRequests.returnTownFromDead(Session_ME.getInstance());
    }

    public static void wakeUp() {
        ResourceRequests.wakeUpFromDead(Session_ME.getInstance());
    }
}
