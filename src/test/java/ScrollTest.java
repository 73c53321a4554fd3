import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class ScrollTest {
    @Test
    public void moveToKeepsTheRowVisibleAndUpdateEasesThere() {
        Scroll s = new Scroll();
        // 20 rows of 12 px in a 60 px window: at most 180 px of scrolling.
        s.setStyle(20, 12, 0, 0, 100, 60, true, 1);
        assertEquals(180, s.cmyLim);
        s.moveTo(10 * 12);
        assertEquals(10 * 12 + 12 - 60, s.cmtoY);
        for (int i = 0; i < 20; i++) s.update();
        assertEquals(72, s.cmy);
        s.moveTo(19 * 12 + 500);
        assertEquals(180, s.cmtoY);
        s.moveTo(0);
        assertEquals(0, s.cmtoY);
        s.clear();
        assertEquals(0, s.cmy);
    }

    @Test
    public void shortListsDoNotScroll() {
        Scroll s = new Scroll();
        s.setStyle(7, 30, 0, 0, 90, 200, true, 3);
        assertEquals(0, s.cmyLim);
        s.moveTo(90);
        assertEquals(0, s.cmtoY);
    }
}
