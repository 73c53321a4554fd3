/**
 * A job switch saved per character in one byte record named after key ("autoanv", "autoatt",
 * ...). Without a character it is off and not saved.
 */
public final class LiveAutoJobToggle implements AutoJobToggle {
    private final String key;
    private final AutoCharIdentity identity;
    private final AutoCharSettingsStore store;
    private String loadedFor;
    private boolean on;

    public LiveAutoJobToggle(String key) {
        this(key, new LiveAutoCharIdentity(), new RmsAutoCharSettingsStore());
    }

    public LiveAutoJobToggle(String key, AutoCharIdentity identity, AutoCharSettingsStore store) {
        this.key = key;
        this.identity = identity;
        this.store = store;
    }

    private String sync() {
        String charKey = identity.key();
        if (charKey == null) {
            loadedFor = null;
            on = false;
            return null;
        }
        if (!charKey.equals(loadedFor)) {
            loadedFor = charKey;
            byte[] data = null;
            try {
                data = store.read(AutoCharRecordName.forChar(key, charKey));
            } catch (Throwable ignore) {
            }
            on = data != null && data.length > 0 && data[0] == 1;
        }
        return charKey;
    }

    public boolean enabled() {
        sync();
        return on;
    }

    public void setEnabled(boolean enabled) {
        String charKey = sync();
        on = enabled;
        if (charKey != null) {
            try {
                store.write(AutoCharRecordName.forChar(key, charKey), new byte[] {(byte) (enabled ? 1 : 0)});
            } catch (Throwable ignore) {
            }
        }
    }
}
