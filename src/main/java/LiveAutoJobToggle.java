import java.util.Hashtable;

/**
 * A job switch saved per character in one byte record named after key ("autoanv", "autoatt",
 * ...). Without a character it is off and not saved. Records are cached per store, so every
 * instance over the same store sees a change at once without reading the store each tick.
 */
public final class LiveAutoJobToggle implements AutoJobToggle {
    static final AutoCharSettingsStore RMS = new RmsAutoCharSettingsStore();
    /**
     * Maps each store object to its own cache of record name to bytes.
     */
    private static final Hashtable caches = new Hashtable();
    /**
     * Cached in place of a missing record, since Hashtable can't hold null; it is compared by
     * reference.
     */
    private static final byte[] ABSENT = new byte[0];

    private final String key;
    private final AutoCharIdentity identity;
    private final AutoCharSettingsStore store;

    public LiveAutoJobToggle(String key) {
        this(key, new LiveAutoCharIdentity(), RMS);
    }

    public LiveAutoJobToggle(String key, AutoCharIdentity identity, AutoCharSettingsStore store) {
        this.key = key;
        this.identity = identity;
        this.store = store;
    }

    /** The record through the store's cache; null when absent or unreadable. */
    static synchronized byte[] read(AutoCharSettingsStore store, String name) {
        Hashtable cache = (Hashtable) caches.get(store);
        if (cache == null) {
            cache = new Hashtable();
            caches.put(store, cache);
        }
        byte[] data = (byte[]) cache.get(name);
        if (data == null) {
            try {
                // A failing read is cached as absent, so it isn't retried until something writes
                // that name.
                data = store.read(name);
            } catch (Throwable ignore) {
                data = null;
            }
            cache.put(name, data == null ? ABSENT : data);
        }
        return data == ABSENT ? null : data;
    }

    static synchronized void write(AutoCharSettingsStore store, String name, byte[] data) {
        Hashtable cache = (Hashtable) caches.get(store);
        // Only a cache that exists is updated; it takes the new bytes even if the store write then
        // throws.
        if (cache != null) {
            cache.put(name, data);
        }
        try {
            store.write(name, data);
        } catch (Throwable ignore) {
        }
    }

    public boolean enabled() {
        String charKey = identity.key();
        if (charKey == null) {
            return false;
        }
        byte[] data = read(store, AutoCharRecordName.forChar(key, charKey));
        // Only a first byte of exactly 1 is on; an absent or empty record is off.
        return data != null && data.length > 0 && data[0] == 1;
    }

    public void setEnabled(boolean enabled) {
        String charKey = identity.key();
        // Without a character nothing is saved.
        if (charKey != null) {
            write(store, AutoCharRecordName.forChar(key, charKey), new byte[] {(byte) (enabled ? 1 : 0)});
        }
    }
}
