import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;

public class mFontTest {
    @Before
    public void setUp() throws Exception {
        MicroEmuTestSupport.useHeadlessDevice();
    }

    @Test
    public void splitLinesWrapsWordsAndBreaksAtNewlines() {
        mFont f = mFont.tahoma_7_white;
        String text = "Làm theo ba bước rồi quay lại đăng nhập bằng tài khoản mới";
        MyVector lines = f.splitLines(text, 60);
        assertTrue(lines.size() > 1);
        StringBuffer joined = new StringBuffer();
        for (int i = 0; i < lines.size(); i++) {
            String l = (String) lines.elementAt(i);
            assertTrue(l, f.getWidth(l) <= 60);
            joined.append(i == 0 ? "" : " ").append(l);
        }
        assertEquals(text, joined.toString());
        assertEquals(2, f.splitFontArray("một\nhai", 200).length);
        assertTrue(f.getHeight() > 0);
        assertTrue(mFont.tahoma_7b_white.getWidth("abc") > 0);
    }
}
