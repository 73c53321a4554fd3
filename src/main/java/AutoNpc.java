/**
 * NPC menus by template id.
 */
public interface AutoNpc {

    boolean npcAt(int npcTemplateId, AutoNpcSpot out);

    void openMenu(int npcTemplateId);

    /** True once the opened menu's captions are in. */
    boolean pollCaptions(AutoMenuCaptions out);

    void select(int npcTemplateId, int optionIndex);
}
