/**
 * Grind toward a task's level gate: mass-kills where the character stands (QuestFarmJob over the
 * live world) until the level reaches the target.
 */
public final class QuestLevelGrindStep {

    private final QuestFarmJob farm = new QuestFarmJob();
    private final AutoWorld world = new LiveAutoWorld();
    private int targetLevel = -1;

    public void enter(long now, int targetLevel) {
        this.targetLevel = targetLevel;
        farm.enter(world, now);
    }

    /**
     * False until enter sets a target. leave puts it back to -1, so a target from an earlier grind
     * never counts as reached.
     */
    public boolean reachedTarget(int level) {
        return targetLevel >= 0 && level >= targetLevel;
    }

    public void tick(long now) {
        // With no character the farm is not ticked at all.
        Char c = Char.peekMyChar();
        if (c != null) {
            farm.tick(now, c.clevel, c.cEXP);
        }
    }

    public void leave() {
        farm.leave();
        targetLevel = -1;
    }
}
