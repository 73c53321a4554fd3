/*
 * Checks four rules that keep data across calls: the custom filter store holds at most 64 ids in
 * insertion order, accepts a duplicate without a second entry and refuses adds when the character
 * has no name; the ledger keeps marks for only the latest day it has seen; a pickup list saved
 * before the bag loads still comes back; and the death guard fails once its death limit is hit.
 * The tests share static state, including the character made by AutoFakes.player, the static
 * stores and the deadNow flag the guard's world reads.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Rules: filter store and ledger records. */
public class AutoStoreRulesTest {

    @Test
    public void theFilterStoreKeepsAtMost64InOrder() {
        Char me = AutoFakes.player(1, 0, 100, 100);
        // The character's name is what the live identity keys the stores by, so clearing it later
        // makes writes fail.
        me.cName = "ana";
        CustomFilterStore.setTestSeams(new LiveAutoCharIdentity(), new RmsAutoCharSettingsStore());
        // Emptying the store first makes the count start at zero, so exactly 64 adds fill it.
        CustomFilterStore.clear();
        for (int i = 0; i < 64; i++) {
            assertTrue(CustomFilterStore.add(100 + i));
        }
        // Ids 100 to 163 fill all 64 places, so a 65th distinct id is refused.
        assertFalse(CustomFilterStore.add(500));
        // A duplicate is accepted without a second entry.
        assertTrue(CustomFilterStore.add(100));
        assertEquals(64, CustomFilterStore.getCount());
        assertTrue(CustomFilterStore.remove(100));
        assertEquals(63, CustomFilterStore.getCount());
        // Removing 100, the first entry, shifts the rest forward in order, so 101 is now at index
        // 0.
        assertEquals(101, CustomFilterStore.getItemsSnapshot()[0]);
        me.cName = null;
        // With no name the add fails even though 63 of 64 places are taken.
        assertFalse(CustomFilterStore.add(7));
    }

    @Test
    public void theLedgerKeepsOnlyToday() {
        Char me = AutoFakes.player(1, 0, 100, 100);
        me.cName = "ana";
        LiveAutoLedger ledger = new LiveAutoLedger(new RmsAutoLedgerStore(), new LiveAutoCharIdentity());
        assertTrue(ledger.markDoneToday(2, 20261211));
        assertTrue(ledger.isDoneToday(2, 20261211));
        assertTrue(ledger.markDoneToday(4, 20261212));
        // Marking a later day drops the earlier day's marks, so job 2 is no longer done for the
        // earlier day.
        assertTrue(ledger.markDoneToday(2, 20261212));
        assertFalse(ledger.isDoneToday(2, 20261211));
        assertTrue(ledger.isDoneToday(4, 20261212));
        // A map entry on a newer day also clears the previous day's marks.
        ledger.recordMapEntry(20261213);
        assertFalse(ledger.isDoneToday(4, 20261212));
        me.cName = null;
        assertFalse(new LiveAutoLedger(new RmsAutoLedgerStore(), new LiveAutoCharIdentity()).markDoneToday(4, 20261212));
    }

    @Test
    public void aSettingSavedBeforeTheBagLoadsKeepsThePickupList() {
        Char me = AutoFakes.player(1, 0, 100, 100);
        ItemTemplates.add(new ItemTemplate((short) 50, (byte) 1, (byte) 2, "junk", "", 1, (short) 1, (short) -1, false));
        NSOT_MOB.addPickupItem(50);
        // The next start reads the list back; a setting changes before the bag loads.
        NSOT_MOB.pickupSlots[0] = null;
        NSOT_MOB.loadSettings();
        // Saving before onBagLoaded must keep the id read back, not write the empty slot over it.
        NSOT_MOB.saveSettings();
        NSOT_MOB.loadSettings();
        NSOT_MOB.onBagLoaded();
        assertTrue(NSOT_MOB.pickupSlots[0] != null && NSOT_MOB.pickupSlots[0].template.id == 50);
        // Clearing and saving again leaves no pickup entry for later tests.
        NSOT_MOB.pickupSlots[0] = null;
        NSOT_MOB.saveSettings();
    }

    @Test
    public void deathGuardStopsAfterTheLimit() {
        AutoSchedulerRulesTest.World w = new AutoSchedulerRulesTest.World() {
            public boolean dead() {
                return deadNow;
            }
        };
        // With a limit of 2: alive gives GO_ON, the first death OWNS_TICK with justDied set,
        // recovery GO_ON with justResumed set, and the second death FAILED.
        DeathLoopGuard guard = new DeathLoopGuard(2);
        assertEquals(DeathLoopGuard.GO_ON, guard.step(w, new AutoSchedulerRulesTest.Nav(), 0L));
        deadNow = true;
        assertEquals(DeathLoopGuard.OWNS_TICK, guard.step(w, new AutoSchedulerRulesTest.Nav(), 1000L));
        assertTrue(guard.consumeJustDied());
        deadNow = false;
        assertEquals(DeathLoopGuard.GO_ON, guard.step(w, new AutoSchedulerRulesTest.Nav(), 2000L));
        assertTrue(guard.consumeJustResumed());
        deadNow = true;
        assertEquals(DeathLoopGuard.FAILED, guard.step(w, new AutoSchedulerRulesTest.Nav(), 3000L));
        assertTrue(guard.deathLimitReached());
    }

    static boolean deadNow;
}
