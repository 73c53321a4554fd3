import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.Test;

/**
 * Job 21: the key and command help opens over the current screen and closes back to it; the
 * letter keys it lists act on the game screen.
 */
public class KeybindScreenTest {
    @Test
    public void opensAndClosesBack() {
        GameCanvas.width = 320;
        GameCanvas.height = 480;
        // The screen shown before help is where the close command returns.
        mScreen previous = new mScreen();
        previous.switchToMe();

        KeybindScreen help = KeybindScreen.getInstance();
        help.show();
        assertSame(help, GameCanvas.currentScreen);

        // The close command (right soft key) is id 1000.
        help.right.performAction();
        assertSame(previous, GameCanvas.currentScreen);
    }

    @Test
    public void lettersOnTheGameScreenPickUpAndOpenTheUpgradePanel() throws Exception {
        MicroEmuTestSupport.useHeadlessDevice();
        MicroEmuTestSupport.useMemoryRecordStore();
        new MotherCanvas();
        GameCanvas canvas = new GameCanvas();
        GameScr scr = GameScr.gI();
        scr.switchToMe();
        GameCanvas.currentDialog = null;
        // While connected, requests go into the send queue the assertions read.
        Session_ME.getInstance().connected = true;
        MicroEmuTestSupport.sendQueue().removeAllElements();
        Char me = Char.getMyChar();
        me.cHp = 100;
        // The item lies 20 px from the character, near enough for 'z' to pick it up.
        GameScr.vItemMap.addElement(new ItemMap((short) 7, (short) 0, me.cx + 20, me.cy));
        try {
            canvas.keyPressed('z');
            canvas.keyPressed('u');
            canvas.update();
            // The pickup is the first frame; the frame's world update queues the own move after it.
            byte[] pick = MicroEmuTestSupport.frames(s -> ItemRequests.pickItem(s, 7));
            // Only the start is compared; the move the frame queues afterwards follows it.
            assertArrayEquals(pick, Arrays.copyOf(MicroEmuTestSupport.sent(), pick.length));
            assertTrue(GameScr.isPaintUpGrade);
        } finally {
            // Shared game state is reset even when an assertion fails, so later tests start clean.
            GameScr.vItemMap.removeAllElements();
            ItemFocus.resetButton(scr);
            MicroEmuTestSupport.sendQueue().removeAllElements();
            Session_ME.getInstance().connected = false;
        }
    }
}
