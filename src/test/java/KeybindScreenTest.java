import static org.junit.Assert.assertSame;

import org.junit.Test;

/** Job 21: the key and command help opens over the current screen and closes back to it. */
public class KeybindScreenTest {
    @Test
    public void opensAndClosesBack() {
        GameCanvas.width = 320;
        GameCanvas.height = 480;
        mScreen previous = new mScreen();
        previous.switchToMe();

        KeybindScreen help = KeybindScreen.getInstance();
        help.show();
        assertSame(help, GameCanvas.currentScreen);

        // The close command (right soft key) is id 1000.
        help.right.performAction();
        assertSame(previous, GameCanvas.currentScreen);
    }
}
