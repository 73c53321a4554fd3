/*
 * Checks the daily quest job's due rule and its reaction to the quest NPC's reply. The job is due
 * only with the "autoanv" switch on and no done record for today's day key. Both the record and
 * the switch are read back by objects built over fresh stores. In the second case one step with no
 * reply returns 0. After the NPC's notice is pushed, the next step returns 2 and sets only the
 * daily-task flag in the shared daily state.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;

/** Job 26: the daily quest claims at Rikudou, and its done-for-today record survives a restart. */
public class AutoDailyQuestTest {

    private LiveAutoCharIdentity id;
    private RmsAutoCharSettingsStore settings;
    private RmsAutoLedgerStore ledgerStore;
    private DailyQuestJob job;
    /**
     * Supplies the day key used both to mark the ledger and to check it.
     */
    private final AutoClock clock = new AutoClock();

    @Before
    public void setUp() {
        AutoFakes.player(1, 0, 500, 300);
        AutoFakes.npc(25, 520, 300);
        // The daily state is a singleton, so it is reset to clear flags set by earlier tests.
        LiveAutoDailyState.getInstance().reset();
        id = new LiveAutoCharIdentity();
        settings = new RmsAutoCharSettingsStore();
        ledgerStore = new RmsAutoLedgerStore();
        // One task order object fills two constructor parameters, so both roles share its state.
        LiveAutoTaskOrder order = new LiveAutoTaskOrder();
        job = new DailyQuestJob(new LiveAutoNav(), new LiveAutoTaskNpc(), order, order,
                new LiveAutoZone(), new LiveAutoJobToggle("autoanv", id, settings),
                LiveAutoDailyState.getInstance());
    }

    @Test
    public void dueOnlyWhenSwitchedOnAndNotDoneToday() {
        long now = System.currentTimeMillis();
        LiveAutoLedger ledger = new LiveAutoLedger(ledgerStore, id);
        assertFalse(job.due(clock, ledger, now));
        job.setEnabled(true);
        assertTrue(job.due(clock, ledger, now));
        assertTrue(ledger.markDoneToday(job.id(), clock.dayKey(now)));
        assertFalse(job.due(clock, ledger, now));
        // The record and the switch are read back after a restart.
        assertFalse(job.due(clock, new LiveAutoLedger(new RmsAutoLedgerStore(), new LiveAutoCharIdentity()), now));
        assertTrue(new LiveAutoJobToggle("autoanv", new LiveAutoCharIdentity(), new RmsAutoCharSettingsStore()).enabled());
    }

    @Test
    public void rikudouSayingAllDoneEndsTheDay() {
        long now = System.currentTimeMillis();
        LiveAutoWorld world = new LiveAutoWorld();
        world.beginTick();
        job.setEnabled(true);
        job.enter(world, now);
        AutoSession session = new AutoSession(1, 0, 0);
        assertEquals(0, job.step(world, session, now));
        AutoInbox.push(38, 25, "Con đã hoàn thành hết nhiệm vụ ngày hôm nay rồi");
        assertEquals(2, job.step(world, session, now + 100));
        assertTrue(LiveAutoDailyState.getInstance().isTaskHangNgayDone());
        // The other daily flag stays clear, so the notice ends only this task.
        assertFalse(LiveAutoDailyState.getInstance().isTaskTaThuDone());
    }
}
