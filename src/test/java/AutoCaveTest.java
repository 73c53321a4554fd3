/*
 * Checks the cave job's schedule gate. The job is not due until the schedule is switched on and
 * the clock has passed the parsed hour and minute. The schedule is read back by a new gate over
 * fresh stores. A second case pushes the no-entries notice, which sets the daily cave flag, makes
 * the job not due, and leaves job id 2 recorded as done for today in the ledger.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Calendar;

import org.junit.Before;
import org.junit.Test;

/** Job 28: the cave runs from its scheduled time, and the schedule is kept per character. */
public class AutoCaveTest {

    private LiveAutoCharIdentity id;
    private RmsAutoCharSettingsStore settings;
    private LiveAutoCaveGate gate;
    private CaveJob job;

    @Before
    public void setUp() {
        Char me = AutoFakes.player(1, 0, 300, 200);
        me.clevel = 35;
        LiveAutoDailyState.getInstance().reset();
        id = new LiveAutoCharIdentity();
        settings = new RmsAutoCharSettingsStore();
        gate = new LiveAutoCaveGate(id, settings);
        job = new CaveJob(new LiveAutoNav(), gate, new LiveAutoWorld(),
                LiveAutoDailyState.getInstance(), new LiveAutoTaskNpc(), new LiveAutoShop());
    }

    /**
     * Builds a timestamp for today at hour:minute with seconds zeroed. Milliseconds keep the
     * calendar's current value, which makes no difference to minute-level checks.
     */
    private static long today(int hour, int minute) {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, hour);
        c.set(Calendar.MINUTE, minute);
        c.set(Calendar.SECOND, 0);
        return c.getTime().getTime();
    }

    @Test
    public void dueFromTheScheduledTime() {
        LiveAutoLedger ledger = new LiveAutoLedger(new RmsAutoLedgerStore(), id);
        AutoClock clock = new AutoClock();
        assertFalse(job.due(clock, ledger, today(20, 31)));
        gate.setScheduleEnabled(true);
        assertTrue(gate.setScheduleText("20:30"));
        assertEquals(20, gate.scheduledHour());
        assertEquals(30, gate.scheduledMinute());
        // With the slot at 20:30, 20:29 is one minute early, so not due, and 20:31 is past it, so
        // due.
        assertFalse(job.due(clock, ledger, today(20, 29)));
        assertTrue(job.due(clock, ledger, today(20, 31)));
        // Kept after a restart.
        LiveAutoCaveGate again = new LiveAutoCaveGate(new LiveAutoCharIdentity(), new RmsAutoCharSettingsStore());
        assertTrue(again.scheduleEnabled());
        assertEquals(20, again.scheduledHour());
        // Hour 25 is out of range, so the text is refused with false.
        assertFalse(gate.setScheduleText("25:00"));
    }

    @Test
    public void kanataSayingNoEntriesMarksTheCaveDone() {
        gate.setScheduleEnabled(true);
        // Pushing the notice into the inbox is enough to set the flag; the job is never stepped.
        AutoInbox.push(38, 0, "Số lần vào hang động của con hôm nay đã hết");
        assertTrue(LiveAutoDailyState.getInstance().isHangDongDone());
        LiveAutoLedger ledger = new LiveAutoLedger(new RmsAutoLedgerStore(), id);
        long now = System.currentTimeMillis();
        assertFalse(job.due(new AutoClock(), ledger, now));
        // A ledger built over new store objects still reads the cave, job id 2, as done under
        // today's day key.
        assertTrue(new LiveAutoLedger(new RmsAutoLedgerStore(), new LiveAutoCharIdentity())
                .isDoneToday(2, new AutoClock().dayKey(now)));
    }
}
