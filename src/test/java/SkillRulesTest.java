import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Job 6: skill cooldown, mana cost and reach as the combat code applies them. */
public class SkillRulesTest {

    private static Skill skill(int coolDown, int mana, int dx, int dy) {
        SkillTemplate t = new SkillTemplate();
        t.id = 0;
        t.type = 1;
        Skill s = new Skill();
        s.template = t;
        s.coolDown = coolDown;
        s.manaUse = mana;
        s.dx = dx;
        s.dy = dy;
        s.maxFight = 1;
        return s;
    }

    @Test
    public void cooldownRunsFromTheLastUse() {
        Skill s = skill(1000, 10, 60, 40);
        s.lastTimeUseThisSkill = System.currentTimeMillis();
        assertTrue(s.isCooldown());
        s.lastTimeUseThisSkill = System.currentTimeMillis() - 1001;
        assertFalse(s.isCooldown());
    }

    @Test
    public void aSecondCastInsideTheCooldownCostsNoMana() {
        GameAssets.skillPaints = new SkillPaint[1];
        Char me = Char.getMyChar();
        me.cMP = 25;
        Skill s = skill(1000, 10, 60, 40);
        long now = 100000L;
        Auto.applySkillCost(s, now);
        assertEquals(15, me.cMP);
        Auto.applySkillCost(s, now + 900);
        assertEquals(15, me.cMP);
        Auto.applySkillCost(s, now + 1100);
        Auto.applySkillCost(s, now + 2200);
        assertEquals(0, me.cMP);
    }

    @Test
    public void reachUsesTheSkillBox() {
        Char me = new Char();
        me.cx = 500;
        me.cy = 300;
        Skill s = skill(0, 0, 60, 40);
        assertTrue(CharacterCombat.inRange(me, s, 570, 300));
        assertFalse(CharacterCombat.inRange(me, s, 571, 300));
        assertTrue(CharacterCombat.inRange(me, s, 500, 250));
        assertFalse(CharacterCombat.inRange(me, s, 500, 331));
        me.myskill = s;
        assertEquals(60, me.attackRangeX());
        assertEquals(40, me.attackRangeY());
    }
}
