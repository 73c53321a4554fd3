/*
 * Keeps a per-character list of up to 64 item ids in one static array and saves it to the settings
 * store whenever it changes. Every public method is synchronized and first calls ensureLoaded.
 * ensureLoaded reloads the list whenever the identity key differs from the one last loaded, so a
 * change of character swaps the list without the caller doing anything. A record is a 16-bit count
 * followed by one 16-bit value per item; saveRMS writes that layout and applyBytes reads it back.
 * While no character key is available the list is empty, and add, remove and clear change nothing.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

public final class CustomFilterStore {

    public static final int MAX_CAPACITY = 64;
    private static final String RECORD_PREFIX = "custfiltc";
    private static final String LEGACY_GLOBAL_KEY = "custfilt";

    /**
     * Only the first count slots hold entries; remove and clear set the slots they free to zero.
     */
    private static final int[] items = new int[MAX_CAPACITY];
    private static int count = 0;
    /**
     * Key the current contents belong to; null makes the next ensureLoaded reload.
     */
    private static String loadedCharKey;
    private static AutoCharIdentity identity = new LiveAutoCharIdentity();
    private static AutoCharSettingsStore store = new RmsAutoCharSettingsStore();

    private CustomFilterStore() {
    }

    /**
     * Swaps the identity and store implementations and drops the cached list, so the next public
     * call reloads from the new store.
     */
    public static synchronized void setTestSeams(AutoCharIdentity charIdentity, AutoCharSettingsStore charStore) {
        identity = charIdentity;
        store = charStore;
        loadedCharKey = null;
        count = 0;
    }

    public static synchronized boolean add(int itemId) {
        ensureLoaded();
        // Negative ids are rejected. A duplicate returns true without writing, and a full list
        // returns false.
        if (itemId < 0 || identity.key() == null) return false;
        for (int i = 0; i < count; i++) {
            if (items[i] == itemId) return true;
        }
        if (count >= MAX_CAPACITY) return false;
        items[count++] = itemId;
        saveRMS();
        return true;
    }

    public static synchronized boolean remove(int itemId) {
        ensureLoaded();
        if (identity.key() == null) return false;
        for (int i = 0; i < count; i++) {
            if (items[i] == itemId) {
                // Shifts later entries one place left so the order is kept; removing 5 from [5, 9,
                // 12] leaves [9, 12].
                for (int j = i; j < count - 1; j++) {
                    items[j] = items[j + 1];
                }
                items[--count] = 0;
                saveRMS();
                return true;
            }
        }
        return false;
    }

    public static synchronized boolean contains(int itemId) {
        ensureLoaded();
        for (int i = 0; i < count; i++) {
            if (items[i] == itemId) return true;
        }
        return false;
    }

    public static synchronized void clear() {
        ensureLoaded();
        if (identity.key() == null) return;
        for (int i = 0; i < count; i++) {
            items[i] = 0;
        }
        count = 0;
        saveRMS();
    }

    public static synchronized int getCount() {
        ensureLoaded();
        return count;
    }

    public static synchronized int[] getItemsSnapshot() {
        ensureLoaded();
        int[] copy = new int[count];
        System.arraycopy(items, 0, copy, 0, count);
        return copy;
    }

    private static void ensureLoaded() {
        String key = identity.key();
        // The array is current only when the key is the same non-null key as last time. A null key
        // never matches, so count is always reset to zero.
        if (key != null && key.equals(loadedCharKey)) return;
        loadedCharKey = key;
        count = 0;
        if (key == null) return;

        byte[] data = store.read(AutoCharRecordName.forChar(RECORD_PREFIX, key));
        if (data != null) {
            applyBytes(data);
            return;
        }

        // Compatibility only: adopt the legacy global filter into this character once, then isolate it.
        byte[] legacy = store.read(LEGACY_GLOBAL_KEY);
        if (legacy != null) {
            applyBytes(legacy);
            saveRMS();
        }
    }

    private static void applyBytes(byte[] data) {
        // Fewer than two bytes cannot hold the count, so the list stays empty from the reset in
        // ensureLoaded.
        if (data.length < 2) return;
        try {
            ByteArrayInputStream bais = new ByteArrayInputStream(data);
            DataInputStream dis = new DataInputStream(bais);
            short saved = dis.readShort();
            // The stored count is capped so it cannot run past the array; a negative count loads
            // nothing.
            if (saved > MAX_CAPACITY) saved = MAX_CAPACITY;
            count = 0;
            for (int i = 0; i < saved; i++) {
                items[count++] = dis.readShort();
            }
            dis.close();
            bais.close();
        } catch (Throwable t) {
        }
    }

    private static void saveRMS() {
        String key = identity.key();
        if (key == null) return;
        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            DataOutputStream dos = new DataOutputStream(baos);
            // Same layout applyBytes expects: the count, then each id as a 16-bit value.
            dos.writeShort(count);
            for (int i = 0; i < count; i++) {
                dos.writeShort(items[i]);
            }
            dos.flush();
            // Saved under the per-character record name, which is also where a list adopted from
            // the legacy key ends up.
            store.write(AutoCharRecordName.forChar(RECORD_PREFIX, key), baos.toByteArray());
            dos.close();
            baos.close();
        } catch (Throwable t) {
        }
    }
}
