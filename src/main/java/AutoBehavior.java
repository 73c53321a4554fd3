/**
 * One reusable piece of a job, stepped every tick.
 */
public interface AutoBehavior {

    /**
     * now is the tick's time in ms, shared by all steps of that tick.
     */
    void step(AutoWorld world, AutoSession session, long now);
}
