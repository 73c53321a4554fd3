/**
 * Map travel. requestTravel is repeat-safe; callers pace it.
 */
public interface AutoNav {

    boolean isLoading();

    boolean requestTravel(int mapId);
}
