/**
 * The member list of the clan panel. listCache holds the rows shown: all of vClan, or only the
 * online members while listModeA is set, ordered by this week's points while listModeB is set.
 */
public final class ClanActions {

    private ClanActions() {
    }

    /** Rebuilds listCache from vClan under the current list modes. */
    static void refreshList() {
        // The list is cleared first, so a null vClan leaves it empty.
        GameScr.listCache.removeAllElements();
        if (GameScr.vClan == null) {
            return;
        }
        for (int i = 0; i < GameScr.vClan.size(); i++) {
            Member m = (Member) GameScr.vClan.elementAt(i);
            if (GameScr.listModeA && !m.isOnline) {
                continue;
            }
            // Without listModeB each member is added at the end, which keeps the server order.
            int at = GameScr.listCache.size();
            // Insertion keeps higher weekly points first; equal points keep the server order.
            while (GameScr.listModeB && at > 0
                    && ((Member) GameScr.listCache.elementAt(at - 1)).pointClanWeek < m.pointClanWeek) {
                at--;
            }
            GameScr.listCache.insertElementAt(m, at);
        }
    }

    /** The member on the selected row of the member tab, or null. */
    static Member getSelectedMember() {
        // The list is rebuilt before reading, so indexRow matches the current modes and members.
        refreshList();
        if (GameScr.indexRow < 0 || GameScr.indexRow >= GameScr.listCache.size()) {
            return null;
        }
        return (Member) GameScr.listCache.elementAt(GameScr.indexRow);
    }
}
