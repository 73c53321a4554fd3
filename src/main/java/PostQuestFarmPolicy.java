/**
 * Pure phase choice after a quest step, no I/O or game calls: keep questing up to step 10,
 * stop once the level cap is reached, otherwise travel to the farm map or start farming there.
 */
public final class PostQuestFarmPolicy {

    public static final int CONTINUE_QUEST = 0;
    public static final int TRAVEL_TO_FARM = 1;
    public static final int START_FARMING = 2;
    public static final int STOP_COMPLETE = 3;

    private PostQuestFarmPolicy() {
    }

    /**
     * Order matters: any quest index up to 10 continues questing even at the level cap. Example:
     * decide(11, 40, 5, 5, 50) returns START_FARMING.
     */
    public static int decide(int questIndex, int level, int currentMapId, int farmMapId, int levelCap) {
        if (questIndex <= 10) {
            return CONTINUE_QUEST;
        }
        if (level >= levelCap) {
            return STOP_COMPLETE;
        }
        if (currentMapId != farmMapId) {
            return TRAVEL_TO_FARM;
        }
        return START_FARMING;
    }
}
