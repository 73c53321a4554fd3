/**
 * Plain holder for an x, y position plus a width and height.
 */
public final class ImageInfo {

	public int x;
	public int y;
	public int width;
	public int height;
}
