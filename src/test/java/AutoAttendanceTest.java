/*
 * Checks that the attendance job becomes due only once its "autodd" switch is on, and that one
 * menu exchange with NPC template 38 brings it to a finished result. The job is driven by hand
 * through enter and step with rising timestamps. Menu captions and a success notice are fed in at
 * chosen points. The ledger and toggle are then rebuilt over fresh store objects, to show that the
 * done-today record and the switch are read back.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;

/** Job 31: attendance at the admin NPC once a day, switched from the utility menu. */
public class AutoAttendanceTest {

    private LiveAutoCharIdentity id;
    private RmsAutoCharSettingsStore settings;
    private AttendanceJob job;

    @Before
    public void setUp() {
        // The NPC stands at the player's own coordinates on map 22, zone 0.
        AutoFakes.player(22, 0, 2100, 144);
        AutoFakes.npc(38, 2100, 144);
        id = new LiveAutoCharIdentity();
        settings = new RmsAutoCharSettingsStore();
        // The toggle is keyed by "autodd" and the character identity, so the restart check at the
        // end must use the same key.
        job = new AttendanceJob(new LiveAutoJobToggle("autodd", id, settings), new LiveAutoNav(), new LiveAutoNpc());
    }

    @Test
    public void runsOnceADay() {
        long now = System.currentTimeMillis();
        AutoClock clock = new AutoClock();
        LiveAutoLedger ledger = new LiveAutoLedger(new RmsAutoLedgerStore(), id);
        assertFalse(job.due(clock, ledger, now));
        job.setEnabled(true);
        assertTrue(job.due(clock, ledger, now));

        LiveAutoWorld world = new LiveAutoWorld();
        world.beginTick();
        AutoSession session = new AutoSession(22, 0, 0);
        job.enter(world, now);
        // A step returns 0 while the job is still working and 2 once it has finished.
        assertEquals(0, job.step(world, session, now));
        assertEquals(0, job.step(world, session, now + 10));
        LiveAutoNpc.onMenuCaptions(38, new String[] {"Nhận quà", "Điểm danh"});
        int r = 0;
        // The loop stops at the first non-zero result. The notice is pushed only after the second
        // pass, so the job sees the captions on an earlier step than the notice.
        for (int i = 0; i < 5 && r == 0; i++) {
            r = job.step(world, session, now + 20 + i);
            if (i == 1) {
                AutoInbox.push(38, 38, "Điểm danh thành công");
            }
        }
        assertEquals(2, r);
        assertTrue(ledger.markDoneToday(job.id(), clock.dayKey(now)));
        assertFalse(job.due(clock, ledger, now));
        // After a restart (new store objects over the same records) the day and the switch hold.
        assertFalse(job.due(clock, new LiveAutoLedger(new RmsAutoLedgerStore(), new LiveAutoCharIdentity()), now));
        assertTrue(new LiveAutoJobToggle("autodd", new LiveAutoCharIdentity(), new RmsAutoCharSettingsStore()).enabled());
    }
}
