/*
 * Sets up a two-member party with "lead" as the leader's name and checks two jobs. TaThuJob is due
 * only when this character leads, and having no party counts as leading. TaThuFollowJob, once
 * toggled on and entered, turns the leader's party chat "att 5 3 77" into the active HuntSpec with
 * template filter 77. setUp and tearDown reset the shared statics vParty, leaderName and
 * HuntSpec.active so the tests do not affect each other.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** Job 27: the leader's party beacon reaches the follower, which hunts the same target. */
public class AutoTaThuTest {

    private Char me;

    @Before
    public void setUp() {
        me = AutoFakes.player(5, 3, 300, 200);
        // The entry named "lead" is added first and matches leaderName, so this character is not
        // the leader.
        Party leader = new Party(2, (byte) 0, "lead", false);
        Party self = new Party(1, (byte) 0, "tester", false);
        GameScr.vParty.addElement(leader);
        GameScr.vParty.addElement(self);
        NSOT_MOB.leaderName = "lead";
        // Clearing the active hunt lets the follower test tell that the beacon alone created it.
        HuntSpec.active = null;
    }

    @After
    public void tearDown() {
        GameScr.vParty.removeAllElements();
        NSOT_MOB.leaderName = null;
        HuntSpec.active = null;
    }

    @Test
    public void onlyTheLeaderClaimsTheTaThu() {
        LiveAutoCharIdentity id = new LiveAutoCharIdentity();
        LiveAutoTaskOrder order = new LiveAutoTaskOrder();
        TaThuJob job = new TaThuJob(new LiveAutoNav(), new LiveAutoTaskNpc(), order, order,
                new LiveAutoZone(), new LiveAutoGroup(),
                new LiveAutoJobToggle("autoatt", id, new RmsAutoCharSettingsStore()),
                LiveAutoDailyState.getInstance());
        job.setEnabled(true);
        LiveAutoLedger ledger = new LiveAutoLedger(new RmsAutoLedgerStore(), id);
        long now = System.currentTimeMillis();
        assertFalse(new LiveAutoGroup().isLeader());
        assertFalse(job.due(new AutoClock(), ledger, now));
        // With the party emptied this character counts as its own leader, so the job becomes due.
        GameScr.vParty.removeAllElements();
        assertTrue(new LiveAutoGroup().isLeader());
        assertTrue(job.due(new AutoClock(), ledger, now));
    }

    @Test
    public void theBeaconReachesTheFollowerHunt() {
        long now = System.currentTimeMillis();
        TaThuFollowJob follow = new TaThuFollowJob(new LiveAutoNav(), new LiveAutoZone(),
                new LiveAutoGroup(), new LiveAutoTaskOrder());
        // The job is toggled on at time 0 so that due returns true at the current time.
        follow.toggle(0L);
        assertTrue(follow.due(new AutoClock(), new LiveAutoLedger(new RmsAutoLedgerStore(),
                new LiveAutoCharIdentity()), now));
        LiveAutoWorld world = new LiveAutoWorld();
        world.beginTick();
        follow.enter(world, now);

        // The sender matches leaderName; the 5 and 3 match the player and session coordinates used
        // here, and the last number becomes the hunt's template filter.
        NSOT_MOB.mod_nst.getPartyChat("lead", "att 5 3 77");
        follow.step(world, new AutoSession(5, 3, 0), now + 10);

        assertNotNull(HuntSpec.active);
        assertEquals(77, HuntSpec.active.templateFilter);
        // Leaving stops the follow so later tests start without it.
        follow.leave();
    }
}
