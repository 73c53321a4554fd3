import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Before;
import org.junit.Test;

/** Record kinds of mResources over MicroEmulator's in-memory record store. */
public class mResourcesTest {
    @Before
    public void freshRecordStore() {
        MicroEmuTestSupport.useMemoryRecordStore();
    }

    @Test
    public void eachKindReadsBackWhatWasWritten() {
        assertNull(mResources.loadBytes("data"));
        mResources.saveData("data", new byte[] {1, 2});
        mResources.saveData("data", new byte[] {3});
        assertArrayEquals(new byte[] {3}, mResources.loadBytes("data"));

        mResources.saveString("user", "Tên người chơi");
        assertEquals("Tên người chơi", mResources.loadString("user"));

        assertEquals(-1, mResources.loadRecordInt("flag"));
        mResources.saveInt("flag", 70000);
        assertEquals(70000, mResources.loadRecordInt("flag"));

        mResources.deleteRecord("user");
        assertNull(mResources.loadString("user"));
    }

    @Test
    public void longKeysStayDistinct() {
        String a = "PotentialAllocCfg-a-very-long-character-name-1";
        String b = "PotentialAllocCfg-a-very-long-character-name-2";
        mResources.saveData(a, new byte[] {1});
        mResources.saveData(b, new byte[] {2});
        assertArrayEquals(new byte[] {1}, mResources.loadBytes(a));
        assertArrayEquals(new byte[] {2}, mResources.loadBytes(b));
    }

    @Test
    public void formatTextFillsEveryMarker() {
        assertEquals("Bán với giá 1.000 xu?", mResources.formatText(mResources.salePriceConfirm, "1.000"));
    }
}
