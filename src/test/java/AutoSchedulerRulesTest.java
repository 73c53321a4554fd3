/*
 * Drives AutoScheduler by hand with a stub world, stub navigation and scripted jobs to pin down
 * its rules. Each test resets the scheduler and wires in the world, navigation, a ledger over an
 * in-memory record store and the character identity. It then ticks with chosen millisecond times.
 * The cases cover the cave job (priority 30) displacing a job that has just entered and putting
 * that job back in the queue. They also cover the base being left while a scheduled job runs and
 * re-entered after a walk back to the saved resume point. A third case shows that a job ending
 * with result 1 is not re-entered within a minute.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** Rules: one job at a time over the base, the cave job's cut-in, and the return to the resume point. */
public class AutoSchedulerRulesTest {

    /** A world where the character stands at (x, y) on map 1, always ready. */
    static class World implements AutoWorld {
        int map = 1;
        int x = 100;
        int y = 100;

        public void beginTick() { }
        public boolean ready() { return true; }
        public int mapId() { return map; }
        public int zoneId() { return 0; }
        public int myX() { return x; }
        public int myY() { return y; }
        public int mapWidth() { return 1000; }
        public int mapHeight() { return 1000; }
        public int targetCount() { return 0; }
        public boolean target(int i, AutoTarget out) { return false; }
        public boolean targetable(AutoTarget t) { return false; }
        public boolean accepted(AutoTarget t) { return false; }
        public int huntPriorityMask() { return 0; }
        public boolean dungeonMode() { return false; }
        public boolean bossOnlyMap() { return false; }
        public int maxTargets() { return 1; }
        public boolean leaderFocus(AutoTarget out) { return false; }
        public boolean hasLeader() { return false; }
        public int leaderX() { return x; }
        public int leaderY() { return y; }
        /**
         * walkTo moves the character straight to the target and reports success, so a return to
         * the resume point finishes within a few ticks.
         */
        public boolean walkTo(int tx, int ty) { x = tx; y = ty; return true; }
        public boolean walkable(int tx, int ty) { return true; }
        public int ground(int ty) { return ty; }
        public boolean isTransition(int tx, int ty) { return false; }
        public int reachX() { return 60; }
        public int reachY() { return 40; }
        public boolean captcha() { return false; }
        /**
         * With no attacks possible, jobs act only through their scripted step results.
         */
        public boolean canAttack(long now) { return false; }
        public boolean attack(AutoTarget t, long now) { return false; }
        public boolean dead() { return false; }
        public boolean bagFull() { return false; }
        public void notifyPlayer(String text) { }
        public void trace(String line) { }
    }

    static final class Nav implements AutoNav {
        public boolean isLoading() { return false; }
        public boolean requestTravel(int mapId) { return true; }
    }

    /** A job that is due while `due` is set and returns the queued results in turn. */
    static final class Job implements AutoJob {
        final int id;
        final int priority;
        /**
         * Read by due() on every check; the tests flip it to make the job appear or drop out.
         */
        boolean due = true;
        /**
         * Returned from every step. 0 keeps the job current, 1 ends it unfinished, and 2 ends it
         * and marks it done for today.
         */
        int result = 0;
        /**
         * Counts of enter and leave calls, checked to prove the scheduler really switched jobs.
         */
        int entered;
        int left;

        Job(int id, int priority) {
            this.id = id;
            this.priority = priority;
        }

        public int id() { return id; }
        public int priority() { return priority; }
        public boolean due(AutoClock clock, AutoLedger ledger, long now) { return due; }
        public void enter(AutoWorld world, long now) { entered++; }
        public int step(AutoWorld world, AutoSession session, long now) { return result; }
        public void leave() { left++; }
    }

    private World world;
    private LiveAutoCharIdentity id;

    @Before
    public void setUp() {
        AutoScheduler.resetForTest();
        world = new World();
        MicroEmuTestSupport.useMemoryRecordStore();
        Char.getMyChar().cName = "tester";
        id = new LiveAutoCharIdentity();
        AutoScheduler.setWorld(world);
        AutoScheduler.setNav(new Nav());
        AutoScheduler.setLedger(new LiveAutoLedger(new RmsAutoLedgerStore(), id));
        AutoScheduler.setCharIdentity(id);
        AutoScheduler.tick(1000L);
    }

    @After
    public void tearDown() {
        AutoScheduler.resetForTest();
    }

    @Test
    public void theCaveCutsInRightAfterAnotherJobEnters() {
        Job daily = new Job(4, 5);
        Job cave = new Job(2, 30);
        cave.due = false;
        AutoScheduler.registerScheduled(daily);
        AutoScheduler.registerScheduled(cave);
        // Only daily is due, so it becomes current.
        AutoScheduler.tick(2000L);
        assertSame(daily, AutoScheduler.currentJob());
        cave.due = true;
        // The cave turns due one tick later and displaces daily at once. Daily gets one leave()
        // and stays queued under id 4.
        AutoScheduler.tick(3000L);
        assertSame(cave, AutoScheduler.currentJob());
        assertEquals(1, daily.left);
        assertTrue(AutoScheduler.isQueued(4));
        // A cave run that ends unfinished waits out its minute before it cuts in again.
        cave.result = 1;
        // Five ticks from 4000 to 8000 ms. The cave's step returns 1 and the cave ends, daily
        // takes over, and the cave, though still due, is not entered again in these five seconds.
        for (long t = 4000L; t <= 8000L; t += 1000L) {
            AutoScheduler.tick(t);
        }
        assertSame(daily, AutoScheduler.currentJob());
        assertEquals(1, cave.entered);
    }

    @Test
    public void theBaseResumesAtItsPointWhenTheJobEnds() {
        Job base = new Job(0, 0);
        base.due = false;
        Job daily = new Job(4, 5);
        AutoScheduler.setBase(base);
        AutoScheduler.registerScheduled(daily);
        AutoScheduler.tick(2000L);
        assertSame(daily, AutoScheduler.currentJob());
        assertEquals(1, base.left);
        // Leaving the base saved the character's x of 100 as the resume point.
        assertEquals(100, AutoScheduler.resumePoint().x);

        // Moving the character to x 600 makes the walk back visible.
        world.x = 600;
        daily.result = 2;
        AutoScheduler.tick(3000L);
        assertNull(AutoScheduler.currentJob());
        assertTrue(AutoScheduler.isReturning());
        // Ticks once a second until the return finishes, with 20000 ms as the cap; the stub walk
        // reaches x 100 well before that.
        for (int t = 4000; t < 20000 && AutoScheduler.isReturning(); t += 1000) {
            AutoScheduler.tick(t);
        }
        assertFalse(AutoScheduler.isReturning());
        assertEquals(1, base.entered);
        assertEquals(100, world.x);
        // Result 2 marked the job done today in the ledger.
        assertTrue(new LiveAutoLedger(new RmsAutoLedgerStore(), new LiveAutoCharIdentity()).isDoneToday(4, new AutoClock().dayKey(3000L)));
    }

    @Test
    public void aJobIsNotReenteredWithinAMinute() {
        Job daily = new Job(4, 5);
        AutoScheduler.registerScheduled(daily);
        AutoScheduler.tick(2000L);
        daily.result = 1;
        AutoScheduler.tick(3000L);
        assertNull(AutoScheduler.currentJob());
        // At 30000 ms, 27 s after daily ended at 3000, it is still due but is not re-entered.
        AutoScheduler.tick(30000L);
        assertNull(AutoScheduler.currentJob());
        daily.result = 0;
        // 64000 ms is 61 s after the end, past the one-minute wait, so daily is entered a second
        // time.
        AutoScheduler.tick(64000L);
        assertSame(daily, AutoScheduler.currentJob());
        assertEquals(2, daily.entered);
    }
}
