/**
 * Maps an action code to a target map, NPC template id and NPC coordinates through four parallel
 * switches, each returning -1 for ACTION_NONE or any unknown code. The two isFocusValid methods
 * check that a hovered object is an Npc of the target template that is still in the given map's
 * NPC list. Nothing here keeps state; every method is static.
 */
public final class NavigationRouter {

    public static final int ACTION_NONE          = 0;
    public static final int ACTION_ATTENDANCE    = 1;
    public static final int ACTION_LUCKY_SPIN    = 2;

    public static final int MAP_TONE_VILLAGE     = 22;
    public static final int MAP_OOKAZA_SCHOOL    = 72;

    public static final int NPC_ADMIN_ID         = 38;
    public static final int NPC_RAKKII_ID        = 30;

    public static final int NPC_ADMIN_X          = 2100;
    public static final int NPC_ADMIN_Y          = 144;
    public static final int NPC_RAKKII_X         = 1476;
    public static final int NPC_RAKKII_Y         = 672;

    private NavigationRouter() {}

    /**
     * Example: ACTION_LUCKY_SPIN resolves to map 72, NPC 30 at (1476, 672); -1 means no target.
     */
    public static int resolveTargetMap(int actionType) {
        switch (actionType) {
            case ACTION_ATTENDANCE: return MAP_TONE_VILLAGE;
            case ACTION_LUCKY_SPIN: return MAP_OOKAZA_SCHOOL;
            default:                return -1;
        }
    }

    public static int resolveTargetNpc(int actionType) {
        switch (actionType) {
            case ACTION_ATTENDANCE: return NPC_ADMIN_ID;
            case ACTION_LUCKY_SPIN: return NPC_RAKKII_ID;
            default:                return -1;
        }
    }

    public static int resolveTargetX(int actionType) {
        switch (actionType) {
            case ACTION_ATTENDANCE: return NPC_ADMIN_X;
            case ACTION_LUCKY_SPIN: return NPC_RAKKII_X;
            default:                return -1;
        }
    }

    public static int resolveTargetY(int actionType) {
        switch (actionType) {
            case ACTION_ATTENDANCE: return NPC_ADMIN_Y;
            case ACTION_LUCKY_SPIN: return NPC_RAKKII_Y;
            default:                return -1;
        }
    }

    /**
     * Rejects anything that is not an Npc, null included, and Npcs without a template, then checks
     * template id and membership.
     */
    public static boolean isFocusValid(Object hovered, int targetId,
                                       MyVector mapNpcs) {
        if (hovered == null || !(hovered instanceof Npc)) return false;
        Npc n = (Npc) hovered;
        if (n.template == null) return false;
        return isFocusValid(n.template.npcTemplateId, targetId,
            hovered, mapNpcs);
    }

    /**
     * The template id must equal targetId, and the hovered object must be found in mapNpcs by
     * Vector.contains.
     */
    public static boolean isFocusValid(int npcTemplateId, int targetId,
                                       Object hovered, MyVector mapNpcs) {
        if (npcTemplateId != targetId) return false;
        if (hovered == null) return false;
        if (mapNpcs == null) return false;
        return mapNpcs.contains(hovered);
    }
}
