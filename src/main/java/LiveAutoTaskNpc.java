/**
 * Task NPCs of the current map (GameScr.vSet) and their menus, by template id.
 */
public final class LiveAutoTaskNpc implements AutoTaskNpc {

    static Npc findNpc(int npcTemplateId) {
        MyVector v = GameScr.vSet;
        if (v == null) {
            return null;
        }
        for (int i = 0; i < v.size(); i++) {
            Object o = v.elementAt(i);
            if (o instanceof Npc) {
                Npc n = (Npc) o;
                // NPCs with statusMe 15 are passed over; the first match in vSet wins.
                if (n.template != null && n.template.npcTemplateId == npcTemplateId && n.statusMe != 15) {
                    return n;
                }
            }
        }
        return null;
    }

    public boolean npcAt(int npcTemplateId, AutoNpcSpot out) {
        Npc n = findNpc(npcTemplateId);
        if (n == null) {
            return false;
        }
        out.x = n.cx;
        out.y = n.cy;
        return true;
    }

    /** Menu row menuIndex, sub-row subIndex of the NPC's menu. */
    public void sendMenu(int npcTemplateId, int menuIndex, int subIndex) {
        // Noted before sending, so LiveAutoDailyState knows which menu Rikudou's reply answers.
        LiveAutoDailyState.getInstance().noteMenu(npcTemplateId, menuIndex);
        QuestRequests.menu(Session_ME.getInstance(), npcTemplateId, menuIndex, subIndex);
    }
}
