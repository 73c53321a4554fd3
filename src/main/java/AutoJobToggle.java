/**
 * A persisted on/off switch of a job.
 */
public interface AutoJobToggle {

    boolean enabled();

    void setEnabled(boolean on);
}
