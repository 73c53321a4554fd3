/**
 * Install progress: done of total assets are valid in the store.
 */
public interface Tier130InstallListener {
    /**
     * Reports how many assets are valid so far out of total.
     */
    void onProgress(int done, int total);
}
