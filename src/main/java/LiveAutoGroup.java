/**
 * The party: the first member leads; a character without a party leads itself.
 */
public final class LiveAutoGroup implements AutoGroup {
    /**
     * The limit is checked on each axis separately, so the allowed area is a square box, not a
     * circle.
     */
    static final int NEARBY_PX = 500;

    public boolean isLeader() {
        Char me = Char.getMyChar();
        MyVector party = GameScr.vParty;
        // With no character loaded, it is not the leader.
        if (me == null) {
            return false;
        }
        // Having no party, or an empty one, counts as leading. Otherwise only the first member's
        // charId is compared with our own.
        return party == null || party.size() == 0
                || ((Party) party.firstElement()).charId == me.charID;
    }

    /** Every other member stands on this map within 500 px. */
    public boolean membersNearby() {
        Char me = Char.getMyChar();
        MyVector party = GameScr.vParty;
        // With no character or no party list, the check passes, so callers are not held waiting.
        if (me == null || party == null) {
            return true;
        }
        for (int i = 0; i < party.size(); i++) {
            Party p = (Party) party.elementAt(i);
            if (p.charId == me.charID) {
                continue;
            }
            Char c = p.character;
            // A member counts as away if its Char is null or not in vCharInMap. For example, being
            // 600 px apart on x fails because 600 > 500.
            if (c == null || !GameScr.vCharInMap.contains(c)
                    || Math.abs(c.cx - me.cx) > NEARBY_PX || Math.abs(c.cy - me.cy) > NEARBY_PX) {
                return false;
            }
        }
        return true;
    }

    public void broadcast(String line) {
        MyVector party = GameScr.vParty;
        // No party chat is sent when there is no party to receive it.
        if (party == null || party.size() == 0) {
            return;
        }
        SocialRequests.chatParty(Session_ME.getInstance(), line);
    }
}
