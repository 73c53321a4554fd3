/*
 * Draws single frames cut from a vertical strip image, where each frame is one frameHeight-tall
 * band starting at the image's left edge.
 */
import javax.microedition.lcdui.Image;

public final class FrameImage
{
    private int frameWidth;

    private int frameHeight;

    private int frameCount;

    private Image image;

    private int[] frameOffsets;

    private int imageHeight;

    /**
     * Frame count is the image height divided by frameHeight, rounded down. A 100-pixel image with
     * 32-pixel frames gives 3 frames at offsets 0, 32 and 64, and the leftover 4 rows are never
     * drawn.
     */
    public FrameImage(final Image image, final int frameWidth, final int frameHeight) {
        this.image = image;
        this.frameWidth = frameWidth;
        this.frameHeight = frameHeight;
        this.imageHeight = image.getHeight();
        final int rowHeight = frameHeight;
        this.frameCount = this.imageHeight / rowHeight;
        this.frameOffsets = new int[this.frameCount];
        for (int i = 0; i < this.frameCount; ++i) {
            this.frameOffsets[i] = i * frameHeight;
        }
    }

    /**
     * A frame index outside 0 to frameCount - 1 draws nothing.
     */
    public final void drawFrame(final int frame, final int x, final int y, final int transform, final int anchor, final mGraphics g) {
        if (frame >= 0 && frame < this.frameCount) {
            g.drawRegion(this.image, 0, this.frameOffsets[frame], this.frameWidth, this.frameHeight, transform, x, y, anchor);
        }
    }
}
