/**
 * NPC menus for NpcMenuStep and the lucky spin: open by template id, then read the shown list the
 * server sent (onMenuCaptions, its own captions and the template rows) or, when none came after a
 * short wait, the template's own menu.
 */
public final class LiveAutoNpc implements AutoNpc {
    static final long TEMPLATE_MENU_AFTER_MS = 1000L;

    /**
     * Static, one slot: the network side has no instance, and a newer push replaces an unread one.
     */
    private static int receivedNpc = -1;
    private static String[] received;

    private int openedNpc = -1;
    private long openedAt;

    /** The server's menu captions for an NPC (npcSayWithMenu). */
    public static synchronized void onMenuCaptions(int npcTemplateId, String[] captions) {
        receivedNpc = npcTemplateId;
        received = captions;
    }

    private static synchronized String[] takeReceived(int npcTemplateId) {
        // Captions for another NPC stay for that NPC.
        if (receivedNpc != npcTemplateId) {
            return null;
        }
        String[] r = received;
        received = null;
        receivedNpc = -1;
        return r;
    }

    public boolean npcAt(int npcTemplateId, AutoNpcSpot out) {
        Npc n = LiveAutoTaskNpc.findNpc(npcTemplateId);
        if (n == null) {
            return false;
        }
        out.x = n.cx;
        out.y = n.cy;
        return true;
    }

    public void openMenu(int npcTemplateId) {
        // Drops leftover captions for this NPC, so an earlier reply isn't read as this one.
        takeReceived(npcTemplateId);
        openedNpc = npcTemplateId;
        openedAt = System.currentTimeMillis();
        Char me = Char.getMyChar();
        Npc n = LiveAutoTaskNpc.findNpc(npcTemplateId);
        if (me != null && n != null) {
            me.npcFocus = n;
        }
        QuestRequests.openMenu(Session_ME.getInstance(), npcTemplateId);
    }

    public boolean pollCaptions(AutoMenuCaptions out) {
        if (openedNpc < 0) {
            return false;
        }
        String[] got = takeReceived(openedNpc);
        // Waits up to 1000 ms for the server's list before falling back to the template.
        if (got == null && System.currentTimeMillis() - openedAt < TEMPLATE_MENU_AFTER_MS) {
            return false;
        }
        // The template is looked up only when no captions came.
        Npc n = got != null ? null : LiveAutoTaskNpc.findNpc(openedNpc);
        NpcMenuCaptionAssembly.assemble(out, got, n == null ? null : n.template);
        // One result per open; later polls return false until openMenu runs again.
        openedNpc = -1;
        return true;
    }

    public void select(int npcTemplateId, int optionIndex) {
        // The auto answers the menu itself, so the copy shown to the player closes.
        GameCanvas.menu.showMenu = false;
        QuestRequests.menu(Session_ME.getInstance(), npcTemplateId, optionIndex, 0);
    }
}
