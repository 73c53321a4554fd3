/*
 * Holds an image and two timestamps; timeUse starts at creation time.
 */
import javax.microedition.lcdui.Image;

public final class MyImage {

    public Image img = null;

    public long timerequest = 0;

    public long timeUse = System.currentTimeMillis();
}
