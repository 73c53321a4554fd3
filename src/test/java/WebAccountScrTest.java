/*
 * Checks the account screen in two ways. Opening it from a login screen through GameCanvas makes
 * it current, and action 7003 brings back that same login screen. Fed fixed text metrics,
 * WebAccountLayout.compute keeps every action box inside the panel on a 320x480 touch screen and
 * gives a QR size of 0 on 176x220 with the last flag false.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Job 22: the account screen opens from the login screen, lays out, and back returns. */
public class WebAccountScrTest {
    /** 6 px per character, 10 px tall (12 for the bold tier). */
    private static final OnboardingMetrics METRICS = new OnboardingMetrics() {
        public int width(int font, String text) {
            return 6 * text.length();
        }

        public int height(int font) {
            return font == OnboardingLayout.F_SMALL ? 10 : 12;
        }
    };

    @Test
    public void opensAndBackReturns() {
        // These static fields are set before the screen opens so it lays out for 320x480.
        GameCanvas.width = 320;
        GameCanvas.height = 480;
        WebAccountScr.clearInstance();
        mScreen login = new mScreen();
        login.switchToMe();

        WebAccountScr.open(login);
        assertTrue(GameCanvas.currentScreen instanceof WebAccountScr);

        ((WebAccountScr) GameCanvas.currentScreen).perform(7003, null);
        // assertSame, not equals: back must restore the very screen object it was opened from.
        assertSame(login, GameCanvas.currentScreen);
    }

    @Test
    public void layoutFitsTheScreen() {
        WebAccountLayout l = new WebAccountLayout();
        l.title = "Title";
        l.intro = "Follow the three steps, then come back and log in.";
        for (int i = 0; i < 3; i++) {
            l.stepTitle[i] = "Step " + (i + 1);
            l.stepSub[i] = "What to do in this step, in a few words";
        }
        l.qrCaption = "Scan to open";
        l.url = "portal.example/bat-dau";
        l.primaryLabel = "Done";
        l.reopenLabel = "Reopen";
        l.backLabel = "Back";
        l.compute(METRICS, 320, 480, true);

        assertTrue(l.backOn);
        // The QR side is one of two sizes, whichever the layout picks for this screen.
        assertTrue(l.qr == 111 || l.qr == 74);
        for (int i = 0; i < 3; i++) {
            assertTrue(l.ay[i] + l.ah[i] <= l.panelY + l.panelH);
            assertTrue(l.ax[i] >= l.panelX && l.ax[i] + l.aw[i] <= l.panelX + l.panelW);
            assertTrue(l.stepH[i] >= l.badge);
        }
        // Touch actions are at least 44 px high.
        assertTrue(l.ah[0] >= 44);
        assertEquals(3, l.stepX.length);

        // A small keypad screen drops the QR code.
        l.compute(METRICS, 176, 220, false);
        assertEquals(0, l.qr);
    }
}
