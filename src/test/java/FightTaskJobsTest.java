import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.lang.reflect.Field;
import java.util.Vector;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Fighting by hand and tasks: server messages go through Controller.onMessage to the handlers, the
 * player's commands through the real GameScr commands and menu; requests are read from
 * Session_ME's send queue (marked connected, no sender thread).
 */
public class FightTaskJobsTest {

    private static GameScr scr;

    @BeforeClass
    public static void setUpClass() throws Exception {
        // One in-game setup serves every test in the class; tearDownClass undoes it once.
        scr = MicroEmuTestSupport.inGame();
    }

    @AfterClass
    public static void tearDownClass() throws Exception {
        MicroEmuTestSupport.leaveGame();
        GameScr.vMobAttack.removeAllElements();
        GameScr.vSet.removeAllElements();
        Char.getMyChar().taskMaint = null;
    }

    @Before
    public void setUp() throws Exception {
        // Emptied before each test, so counts and first bytes see only this test's requests.
        queue().removeAllElements();
        GameCanvas.currentDialog = null;
        GameCanvas.menu.showMenu = false;
    }

    private static Vector queue() throws Exception {
        return MicroEmuTestSupport.sendQueue();
    }

    /** An inbound message: the command byte and the payload the writer fills. */
    private static void receive(int cmd, Payload p) throws Exception {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        DataOutputStream d = new DataOutputStream(bos);
        p.write(d);
        d.flush();
        Controller.gI().onMessage(new Message((byte) cmd, bos.toByteArray()));
    }

    private interface Payload {
        void write(DataOutputStream d) throws Exception;
    }

    @Test
    public void job06MobDiesExpRisesAndDeathRevivesInTown() throws Exception {
        Char me = Char.getMyChar();
        // Thresholds 100, 200, 400, 800: with 90 EXP the character is level 0.
        GameScr.exps = new long[] {100L, 200L, 400L, 800L};
        me.cEXP = 90L;
        GameScr.getLevelExp(me.cEXP);
        assertEquals(0, me.clevel);
        me.cMaxHp = me.cHp = 100;
        me.statusMe = 1;
        me.cx = 200;
        me.cy = 240;
        GameScr.vMobAttack.removeAllElements();
        Mob mob = new Mob((short) 0, false, false, false, false, false, 0, 0, 100, 1, 100, (short) 220,
                (short) 240, (byte) 2, (byte) 0, false, false);
        GameScr.vMobAttack.addElement(mob);
        me.mobFocus = mob;

        // The attack's answer: HP falls (-9), then the kill (-10) and the EXP (32).
        receive(-9, new Payload() { public void write(DataOutputStream d) throws Exception {
            // Mob index 0, then two ints; the first becomes the mob's HP.
            d.writeByte(0); d.writeInt(40); d.writeInt(60); } });
        assertEquals(40, mob.hp);
        receive(-10, new Payload() { public void write(DataOutputStream d) throws Exception {
            d.writeByte(0); d.writeInt(40); } });
        assertEquals(0, mob.hp);
        assertEquals(1, mob.status);
        assertNull(me.mobFocus);
        receive(32, new Payload() { public void write(DataOutputStream d) throws Exception {
            d.writeLong(30L); } });
        // 90 + 30 = 120 passes the 100 threshold: level 1, with 20 counted inside the new level.
        assertEquals(120L, me.cEXP);
        assertEquals(1, me.clevel);
        assertEquals(20L, me.cExp);

        // A mob hits the character to 0 HP: it lies dead and the revive command takes the center.
        receive(-13, new Payload() { public void write(DataOutputStream d) throws Exception {
            d.writeByte(0); d.writeInt(0); d.writeInt(100); } });
        // The update turns the 0 HP received into the dead state 14.
        me.update();
        assertEquals(14, me.statusMe);
        // Once per death; a death left over from another test in this JVM is forgotten first.
        Field shown = TileMap.class.getDeclaredField("deathShown");
        shown.setAccessible(true);
        shown.setBoolean(null, false);
        TileMap.handleDeath();
        assertSame(scr.cmdRevive, scr.center);

        // Revive, then the menu's first entry "Về làng" (fire) sends returnTownFromDead (51).
        queue().removeAllElements();
        scr.center.performAction();
        assertTrue(GameCanvas.menu.showMenu);
        // Key 5 fires the highlighted first entry.
        GameCanvas.keyPressed[5] = true;
        GameCanvas.menu.updateMenuKey();
        Vector q = queue();
        assertEquals(1, q.size());
        // The request's first byte is its command, 51.
        assertEquals(51, ((byte[]) q.elementAt(0))[0]);

        // The server puts the character back in town alive (-17).
        receive(-17, new Payload() { public void write(DataOutputStream d) throws Exception {
            // x 300, y 672, then HP 100 and a second int.
            d.writeShort(300); d.writeShort(672); d.writeInt(100); d.writeInt(50); } });
        assertEquals(100, me.cHp);
        assertEquals(300, me.cx);
        assertEquals(4, me.statusMe);
        GameScr.vMobAttack.removeAllElements();
    }

    @Test
    public void job18TaskStepsUpdateAndTheTaskNpcIsMarked() throws Exception {
        Char me = Char.getMyChar();
        me.ctaskId = 0;
        me.taskMaint = null;
        // 80 effects with one frame each, so markers 57 and 62 exist.
        GameAssets.charEffects = new EffectCharPaint[80];
        for (int i = 0; i < GameAssets.charEffects.length; i++) {
            GameAssets.charEffects[i] = new EffectCharPaint();
            GameAssets.charEffects[i].arrEfInfo = new EffectInfoPaint[] {new EffectInfoPaint()};
        }
        // Task 0 names NPC 0 (slot 0 before the task is taken, slot 1 for its step 0).
        GameScr.primaryByteTable = new byte[][] {{0, 5, 5, 0}};
        GameScr.vSet.removeAllElements();
        // The last argument is the NPC id: Kanata is 0 and the elder 5, as the table names them.
        Npc kanata = new Npc(1, 300, 672, 0);
        Npc elder = new Npc(1, 780, 672, 5);
        GameScr.vSet.addElement(kanata);
        GameScr.vSet.addElement(elder);
        kanata.update();
        elder.update();
        assertSame(GameAssets.charEffects[57], kanata.effTask);
        assertNull(elder.effTask);

        // The task arrives (-3): three steps, map 1, counts -1, 5, -1.
        receive(-3, new Payload() { public void write(DataOutputStream d) throws Exception {
            d.writeShort(0); d.writeByte(0); d.writeUTF("Tập luyện"); d.writeUTF("Nhiệm vụ 0");
            d.writeByte(3); d.writeUTF("Trang bị vũ khí"); d.writeUTF("Đánh Thỏ rừng"); d.writeUTF("Gặp Kanata");
            d.writeShort(1); d.writeShort(-1); d.writeShort(5); d.writeShort(-1); } });
        Task t = me.taskMaint;
        assertEquals("Tập luyện", t.rawTitle);
        assertEquals(3, t.subNames.length);
        assertEquals(0, t.index);
        assertEquals(5, t.counts[1]);

        // Next step (-2), then the kill count (127); the markers are chosen again.
        receive(-2, new Payload() { public void write(DataOutputStream d) throws Exception { } });
        assertEquals(1, me.taskMaint.index);
        // A new step starts its count at 0.
        assertEquals(0, me.taskMaint.count);
        receive(127, new Payload() { public void write(DataOutputStream d) throws Exception {
            d.writeShort(3); } });
        assertEquals(3, me.taskMaint.count);
        // Step index 1 reads slot 2 of the table, NPC 5, so the marker moves to the elder.
        kanata.update();
        elder.update();
        assertNull(kanata.effTask);
        assertSame(GameAssets.charEffects[57], elder.effTask);

        // Last step: the return NPC gets the turn-in marker 62.
        receive(-2, new Payload() { public void write(DataOutputStream d) throws Exception { } });
        assertEquals(2, me.taskMaint.index);
        kanata.update();
        assertSame(GameAssets.charEffects[62], kanata.effTask);

        // Turned in (-1): the next task id and no task until it is taken.
        receive(-1, new Payload() { public void write(DataOutputStream d) throws Exception { } });
        // The task id moves from 0 to 1.
        assertEquals(1, me.ctaskId);
        assertNull(me.taskMaint);
        GameScr.vSet.removeAllElements();
    }
}
