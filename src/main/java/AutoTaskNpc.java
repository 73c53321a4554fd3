/**
 * Looks up an NPC template's spot into a caller-supplied out object and sends menu selections to
 * that NPC.
 */
public interface AutoTaskNpc {

    boolean npcAt(int npcTemplateId, AutoNpcSpot out);

    void sendMenu(int npcTemplateId, int menuIndex, int subIndex);
}
