import javax.microedition.lcdui.Image;

/**
 * Compare id before reusing img, since img holds only that icon's bitmap.
 */
public final class ImageIcon {

	/** The cached icon bitmap. */
	public Image img;
	/** The icon id whose bitmap is in {@link #img}. */
	public long id;
}
