/*
 * Checks the mass-kill hunt. Choosing a mob template from the menu starts NSOT_MOB.mod_nst as the
 * scheduler base on the player's map and zone. The world then accepts only mobs of that template
 * inside huntRadius. One update walks to the wanted mob and uses the skill. Leaving and
 * re-entering the base job restores the hunt. The session's lockout list is also checked on its
 * own. Static hunt state is reset before each test and the hunt is stopped afterwards.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** Job 24: the mass-kill menu starts mod_nst as the scheduler base; the range the menu sets is the one the auto reads. */
public class AutoMassKillTest {

    private Char me;

    @Before
    public void setUp() {
        AutoScheduler.resetForTest();
        me = AutoFakes.player(10, 2, 400, 300);
        // The static range and hunt spec are cleared, so every test starts from the same values.
        NSOT_MOB.huntRadius = -1;
        HuntSpec.active = null;
    }

    @After
    public void tearDown() {
        NSOT_MOB.stopFromMenu();
        NSOT_MOB.huntRadius = -1;
    }

    /**
     * Creates a mob of the given template at (x, y) and adds it to GameScr.vMobAttack, where the
     * world finds its targets.
     */
    private static Mob mob(int id, int template, int x, int y) {
        Mob m = new Mob((short) id, false, false, false, false, false, template, 0, 50, 1, 50,
                (short) x, (short) y, (byte) 5, (byte) 0, false, false);
        GameScr.vMobAttack.addElement(m);
        return m;
    }

    @Test
    public void aLockedOutTargetStaysLockedUntilThePlayerMoves() {
        AutoSession session = new AutoSession(10, 2, 0);
        // HuntBehavior records the player's position first, then the target's.
        session.lockout(7, 400, 300, 500, 300);
        // The player is still at (400, 300), so the lockout on target 7 holds.
        session.pruneMoved(400, 300);
        assertTrue(session.lockedOut(7, 400, 300, 500, 300));
        // A 60-pixel move along x clears the lockout.
        session.pruneMoved(460, 300);
        assertEquals(0, session.lockoutCount());
    }

    @Test
    public void theMenuStartsTheHuntAsTheBaseAndStopEndsIt() {
        MobTemplate t = new MobTemplate();
        t.mobTemplateId = 7;
        ModSettingsActions.setMobFilterTarget(t);

        assertSame(NSOT_MOB.mod_nst, NSOT_MOB.activeAuto);
        assertTrue(AutoScheduler.hasBase());
        assertEquals(10, NSOT_MOB.mod_nst.targetMapId);
        assertEquals(2, NSOT_MOB.mod_nst.targetZoneId);
        // The hunt centre comes from the player's x at the moment the menu started the hunt.
        assertEquals(400, NSOT_MOB.huntCenterX);
        assertEquals(7, Auto.runnerTemplateFilter());

        ModSettingsActions.stopAuto();
        assertNull(NSOT_MOB.activeAuto);
        assertFalse(AutoScheduler.hasBase());
    }

    @Test
    public void theWorldAcceptsOnlyTheChosenMobInsideTheRange() {
        NSOT_MOB.mod_nst.setMobTarget(7, 10);
        // With radius 100, only mob 1 (template 7 at x 450) is accepted. Mob 2 has the wrong
        // template, and mob 3 at x 900 is far from the player at x 400.
        NSOT_MOB.huntRadius = 100;
        AutoRunner.tick(System.currentTimeMillis());
        mob(1, 7, 450, 300);
        mob(2, 8, 450, 300);
        mob(3, 7, 900, 300);

        LiveAutoWorld w = new LiveAutoWorld();
        w.beginTick();
        AutoTarget t = new AutoTarget();
        assertEquals(3, w.targetCount());
        assertTrue(w.target(0, t));
        assertTrue(w.targetable(t));
        assertTrue(w.accepted(t));
        assertTrue(w.target(1, t));
        assertFalse(w.accepted(t));
        assertTrue(w.target(2, t));
        assertFalse(w.accepted(t));
    }

    @Test
    public void oneHuntCycleWalksToTheChosenMobAndAttacks() {
        // A 100 by 32 tile grid with row 28 filled with tile value 1, set under the player's y of
        // 672.
        byte[] tiles = new byte[100 * 32];
        for (int x = 0; x < 100; x++) {
            tiles[28 * 100 + x] = 1;
        }
        TileMap.setTiles(100, 32, tiles, null);
        me.cy = 672;
        // A skill with reach 60 by 40, a cooldown of 500 and up to two targets. Its last-use time
        // being set after update shows an attack was made.
        SkillTemplate st = new SkillTemplate();
        st.type = 1;
        Skill s = new Skill();
        s.template = st;
        s.coolDown = 500;
        s.dx = 60;
        s.dy = 40;
        s.maxFight = 2;
        me.myskill = s;
        GameAssets.skillPaints = new SkillPaint[1];
        // The template-8 mob at x 420 is nearer than the wanted one at x 430, so the hunt has to
        // pick by template rather than by distance.
        mob(1, 8, 420, 672);
        Mob wanted = mob(2, 7, 430, 672);

        NSOT_MOB.mod_nst.setMobTarget(7, 10);
        NSOT_MOB.mod_nst.update();
        assertSame(wanted, me.mobFocus);
        assertEquals(430, me.cx);
        assertTrue(s.lastTimeUseThisSkill > 0);
    }

    @Test
    public void aSchedulerJobSuspendsTheHuntAndReentryRestartsIt() {
        NSOT_MOB.mod_nst.setMobTarget(-1, 10);
        // Leaving the base job clears activeAuto. Entering it again restores mod_nst with its
        // template still -1.
        AutoTanSatBaseJob.INSTANCE.leave();
        assertNull(NSOT_MOB.activeAuto);
        AutoTanSatBaseJob.INSTANCE.enter(new LiveAutoWorld(), System.currentTimeMillis());
        assertSame(NSOT_MOB.mod_nst, NSOT_MOB.activeAuto);
        assertEquals(-1, NSOT_MOB.mod_nst.mobTemplate());
    }
}
