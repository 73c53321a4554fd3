/**
 * Holds image ids with their x and y offsets for one frame.
 */
public final class Frame
{
    public short[] imageIds;

    public short[] xOffsets;

    public byte[] yOffsets;

}
