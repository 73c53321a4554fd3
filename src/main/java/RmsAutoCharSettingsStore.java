/**
 * Implements AutoCharSettingsStore by passing each named record's bytes straight to
 * mResources.loadBytes and saveData, with no caching or conversion.
 */
public final class RmsAutoCharSettingsStore implements AutoCharSettingsStore {

    @Override
    public byte[] read(String recordName) {
        return mResources.loadBytes(recordName);
    }

    @Override
    public void write(String recordName, byte[] data) {
        mResources.saveData(recordName, data);
    }
}
