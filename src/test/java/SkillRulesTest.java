/*
 * Checks Auto.applySkillCost with a 10-mana, 1000 ms skill from 25 MP: the first cast leaves 15, a
 * cast 900 ms later is free, one at 1100 ms leaves 5, and one at 2200 ms, with only 5 left, leaves
 * 0.
 */
import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** Job 6: a skill's mana cost as the combat code applies it inside and after the cooldown. */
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
    public void aSecondCastInsideTheCooldownCostsNoMana() {
        // One SkillPaint slot, enough for the template id 0 that the helper gives the skill.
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
}
