/*
 * Checks the card-flipping controller at NPC template 30 on map 72. Starting it puts the scheduler
 * in standalone mode. Once the panel flag is set, ticks move it to FLIPPING and step
 * GameScr.indexSelect by one card per acknowledged flip. A no-ticket notice in the inbox stops it
 * and ends standalone mode. A second case starts the shared instance through the chat command "alh
 * 2" and expects it to stop on the tick after two flips.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** Job 30: the flipper opens Rakkii's panel, flips cards in turn and stops when out of tickets. */
public class AutoLuckySpinTest {

    private LuckySpinController spin;

    @Before
    public void setUp() {
        AutoScheduler.resetForTest();
        AutoFakes.player(72, 0, 1476, 672);
        AutoFakes.npc(30, 1476, 672);
        // The panel flag is static and is cleared both before and after each test, so one test's
        // panel state does not reach another.
        GameScr.isPaintLuckySpin = false;
        spin = new LuckySpinController(new LiveAutoNpc(), new LiveLuckySpinUi(), new LiveAutoWorld());
    }

    @After
    public void tearDown() {
        GameScr.isPaintLuckySpin = false;
    }

    @Test
    public void flipsUntilTheTicketNotice() {
        long now = System.currentTimeMillis();
        assertTrue(spin.start(now));
        assertTrue(AutoScheduler.isStandalone());
        GameScr.isPaintLuckySpin = true;
        spin.tick(now + 100);
        assertEquals(LuckySpinController.FLIPPING, spin.state());
        spin.tick(now + 200);
        assertEquals(0, GameScr.indexSelect);
        spin.onFlipAck();
        spin.tick(now + 300);
        assertEquals(1, GameScr.indexSelect);
        AutoInbox.push(-26, 0, "Bạn không có phiếu may mắn");
        spin.tick(now + 400);
        assertFalse(spin.isActive());
        assertFalse(AutoScheduler.isStandalone());
    }

    @Test
    public void alhWithCountStopsAfterThatManyTurns() {
        // Makes sure an input dialog exists before the chat command runs.
        if (GameCanvas.inputDlg == null) {
            GameCanvas.inputDlg = new InputDlg();
        }
        LuckySpinController live = LuckySpinController.getInstance();
        GameScr.gI().onChatFromMe("alh 2", null);
        assertTrue(live.isActive());
        GameScr.isPaintLuckySpin = true;
        long now = System.currentTimeMillis();
        live.tick(now);
        for (int i = 0; i < 2; i++) {
            live.tick(now);
            live.onFlipAck();
        }
        assertTrue(live.isActive());
        live.tick(now);
        assertFalse(live.isActive());
    }
}
