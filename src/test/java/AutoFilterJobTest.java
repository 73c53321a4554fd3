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
        AutoFakes.Identity id = new AutoFakes.Identity("ana");
        AutoFakes.Bytes store = new AutoFakes.Bytes();
        DisposalCoordinator d = new DisposalCoordinator(id, store);
        assertFalse(d.isAutoFilterEnabled());
        d.toggleAutoFilter();
        assertTrue(d.isAutoFilterEnabled());
        assertArrayEquals(new byte[] {1}, store.read(AutoCharRecordName.forChar("atfilt", "ana")));

        // A restart reads the record back; another character has its own.
        assertTrue(new DisposalCoordinator(id, store).isAutoFilterEnabled());
        assertFalse(new DisposalCoordinator(new AutoFakes.Identity("bob"), store).isAutoFilterEnabled());
    }

    @Test
    public void theFilterListIsSavedPerCharacter() {
        AutoFakes.Identity id = new AutoFakes.Identity("ana");
        AutoFakes.Bytes store = new AutoFakes.Bytes();
        CustomFilterStore.setTestSeams(id, store);
        CustomFilterStore.clear();
        assertTrue(CustomFilterStore.add(12));
        assertTrue(CustomFilterStore.add(40));
        assertNotNull(store.read(AutoCharRecordName.forChar("custfiltc", "ana")));

        id.key = "bob";
        assertFalse(CustomFilterStore.contains(12));
        id.key = "ana";
        assertTrue(CustomFilterStore.contains(12));
        assertEquals(2, CustomFilterStore.getCount());
    }
}
