import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import org.junit.Test;

/** Job 6: a mob whose HP reaches 0 dies, fades out and stops being a focus. */
public class MobLifeTest {

    private static Mob mob(int hp) {
        return new Mob((short) 0, false, false, false, false, false, 0, 0, hp, 1, 100, (short) 200, (short) 240,
                (byte) 2, (byte) 0, false, false);
    }

    @Test
    public void zeroHpDiesThenFades() {
        Mob m = mob(100);
        m.update();
        assertEquals(2, m.status);
        m.hp = 0;
        m.update();
        assertEquals(1, m.status);
        for (int i = 0; i < 12; i++) {
            m.update();
        }
        assertEquals(0, m.status);
    }

    @Test
    public void serverActionSetsStatusAndFacing() {
        Mob m = mob(100);
        m.setAction((short) 4, (byte) -1, (byte) 0);
        assertEquals(4, m.status);
        assertEquals(-1, m.dir);
    }

    @Test
    public void focusTakesTheNearLiveMobAndDropsItWhenDead() {
        Char me = Char.getMyChar();
        me.cx = 190;
        me.cy = 240;
        me.myskill = null;
        me.mobFocus = null;
        me.charFocus = null;
        me.itemFocus = null;
        CharacterCombat.clearNpcFocus(me);
        Char.focusLocked = false;
        GameScr.vMobAttack.removeAllElements();
        Mob m = mob(100);
        GameScr.vMobAttack.addElement(m);
        CharacterCombat.updateFocus(me);
        assertSame(m, me.mobFocus);
        m.status = 1;
        CharacterCombat.updateFocus(me);
        assertNull(me.mobFocus);
        GameScr.vMobAttack.removeAllElements();
    }
}
