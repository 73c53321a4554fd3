/*
 * Checks LoginScr's name check and its memory of the name and password across screens. Each test
 * gets a fresh in-memory record store and a message dialog that records the text it is given.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;

/** Job 2: the login screen refuses an empty name and remembers the name through RmsCredentialStore. */
public class LoginScrTest {
    private String shown;

    @Before
    public void setUp() throws Exception {
        // A new record store for each test keeps a name saved by one test from being read back by
        // another.
        MicroEmuTestSupport.useMemoryRecordStore();
        MicroEmuTestSupport.useHeadlessDevice();
        GameCanvas.width = 320;
        GameCanvas.height = 480;
        GameCanvas.currentDialog = null;
        shown = null;
        // The override records the text and still calls setInfo, so the dialog behaves as before
        // and the test can check the message.
        GameCanvas.msgdlg = new MsgDlg() {
            public void setInfo(String info, Command1 left, Command1 center, Command1 right) {
                shown = info;
                super.setInfo(info, left, center, right);
            }
        };
    }

    @Test
    public void emptyNameIsRefusedWithTheMessage() {
        LoginScr scr = new LoginScr(new RmsCredentialStore());
        // A name of only spaces counts as empty.
        scr.tfName.setText("   ");
        assertFalse(scr.checkAndRemember());
        assertEquals(mResources.emptyNameText, shown);
        assertSame(GameCanvas.msgdlg, GameCanvas.currentDialog);
        // A refused name leaves nothing stored under KEY_NAME.
        assertNull(mResources.loadString(LoginScr.KEY_NAME));
    }

    @Test
    public void nameAndPasswordAreThereOnTheNextStart() {
        LoginScr scr = new LoginScr(new RmsCredentialStore());
        scr.tfName.setText("hero");
        scr.tfPass.setText("pw");
        assertTrue(scr.checkAndRemember());
        assertNull(GameCanvas.currentDialog);

        // A new screen with its own credential store reads the name and password back from the
        // same record store.
        LoginScr next = new LoginScr(new RmsCredentialStore());
        assertEquals("hero", next.tfName.getText());
        assertEquals("pw", next.tfPass.getText());
    }
}
