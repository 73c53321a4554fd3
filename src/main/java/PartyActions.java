/**
 * Party actions: create, find, join request, leave, lock/unlock, invite,
 * member move and leader change requests.
 */
public final class PartyActions {

    private PartyActions() {
    }

    public static void createParty() {
        SocialRequests.createParty(Session_ME.getInstance());
    }

    /**
     * The row selection is reset before the list request goes out.
     */
    public static void openFindParty() {
        GameScr.indexRow = 0;
        SocialRequests.openFindParty(Session_ME.getInstance());
    }

    /**
     * The join request is sent only when indexRow is inside vPtMap and that entry is not null;
     * otherwise nothing is sent. The party is named, not indexed.
     */
    public static void requestJoinSelectedParty() {
        Party party;
        if (GameScr.indexRow >= 0 && GameScr.indexRow < GameScr.vPtMap.size()
            && (party = (Party) GameScr.vPtMap.elementAt(GameScr.indexRow)) != null) {
            SocialRequests.pleaseInputParty(Session_ME.getInstance(), party.name);
        }
    }

    public static void leaveParty() {
        SocialRequests.outParty(Session_ME.getInstance());
    }

    public static void lockParty() {
        SocialRequests.lockParty(Session_ME.getInstance(), true);
    }

    public static void unlockParty() {
        SocialRequests.lockParty(Session_ME.getInstance(), false);
    }

    /**
     * The payload must be a String, since it is cast and sent as the invited player's name.
     */
    public static void invitePlayer(Object payload) {
        String name = (String) payload;
        SocialRequests.addParty(Session_ME.getInstance(), name);
    }

    /**
     * This sends the selected row index, not a character id; changeLeader sends the same index.
     */
    public static void moveMember() {
        WorldRequests.moveMember(Session_ME.getInstance(), GameScr.indexRow);
    }

    public static void changeLeader() {
        ResourceRequests.changeTeamLeader(Session_ME.getInstance(), GameScr.indexRow);
    }

}
