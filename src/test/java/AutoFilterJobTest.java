/*
 * Checks that the auto-filter switch and the custom filter list are stored under record names
 * built from a key and the character's name. Changing cName moves all reads and writes to that
 * character's records. Building a new coordinator, or reseating the filter store over fresh
 * objects, reads the saved data back as a restart would.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Job 25: the auto-filter switch and list persist per character. */
public class AutoFilterJobTest {

    @Test
    public void theSwitchIsSavedPerCharacter() {
        Char me = AutoFakes.player(1, 0, 100, 100);
        me.cName = "ana";
        LiveAutoCharIdentity id = new LiveAutoCharIdentity();
        RmsAutoCharSettingsStore store = new RmsAutoCharSettingsStore();
        DisposalCoordinator d = new DisposalCoordinator(id, store);
        assertFalse(d.isAutoFilterEnabled());
        d.toggleAutoFilter();
        assertTrue(d.isAutoFilterEnabled());
        // Toggling on writes a one-byte record of value 1 under the name formed from "atfilt" and
        // "ana".
        assertArrayEquals(new byte[] {1}, store.read(AutoCharRecordName.forChar("atfilt", "ana")));

        // A restart reads the record back; another character has its own.
        assertTrue(new DisposalCoordinator(new LiveAutoCharIdentity(), new RmsAutoCharSettingsStore()).isAutoFilterEnabled());
        me.cName = "bob";
        // After the rename, a new coordinator reads bob's record, which was never written, so the
        // switch is off.
        assertFalse(new DisposalCoordinator(new LiveAutoCharIdentity(), new RmsAutoCharSettingsStore()).isAutoFilterEnabled());
    }

    @Test
    public void theFilterListIsSavedPerCharacter() {
        Char me = AutoFakes.player(1, 0, 100, 100);
        me.cName = "ana";
        RmsAutoCharSettingsStore store = new RmsAutoCharSettingsStore();
        // CustomFilterStore is static, so its identity and store are injected through
        // setTestSeams. The clear call empties any list left over from earlier runs.
        CustomFilterStore.setTestSeams(new LiveAutoCharIdentity(), store);
        CustomFilterStore.clear();
        assertTrue(CustomFilterStore.add(12));
        assertTrue(CustomFilterStore.add(40));
        assertNotNull(store.read(AutoCharRecordName.forChar("custfiltc", "ana")));

        me.cName = "bob";
        // The seams are unchanged and only the name differs, so the lookup follows the current
        // name; bob has no list and item 12 is not found.
        assertFalse(CustomFilterStore.contains(12));
        me.cName = "ana";
        // A restart: new store objects over the same records.
        CustomFilterStore.setTestSeams(new LiveAutoCharIdentity(), new RmsAutoCharSettingsStore());
        assertTrue(CustomFilterStore.contains(12));
        // Two ids were added before the restart, so the count read back is 2.
        assertEquals(2, CustomFilterStore.getCount());
    }
}
