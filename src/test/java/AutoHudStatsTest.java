/*
 * Checks that the HUD gives no lines until it is activated and three lines after, and checks the
 * formatter's text for elapsed time, EXP gain with hourly rate, and yen change.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Job 32: the live HUD counts EXP and yen from when it was switched on. */
public class AutoHudStatsTest {

    @Test
    public void linesShowTheGainSinceSwitchOn() {
        Char me = AutoFakes.player(1, 0, 100, 100);
        me.cEXP = 1000;
        me.inv.yen = 50;
        HudStats hud = new HudStats(new LiveAutoJobToggle("hudlive",
                new LiveAutoCharIdentity(), new RmsAutoCharSettingsStore()));
        hud.tick();
        assertEquals(0, hud.lines().length);
        hud.setActive(true);
        hud.tick();
        assertEquals(3, hud.lines().length);
        // One hour is 3,600,000 ms, so 600 EXP gives 600 per hour. A negative yen change prints
        // with its minus sign.
        String[] l = HudStats.format(3600000L, 600, 25);
        assertEquals("Thời gian: 1:00:00", l[0]);
        assertEquals("EXP: +600 (600/giờ)", l[1]);
        assertEquals("Yên: +25", l[2]);
        assertEquals("Yên: -300", HudStats.format(1000L, 0, -300)[2]);
        assertTrue(hud.isActive());
    }
}
