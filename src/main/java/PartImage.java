/** One sprite of a body part: small-image id and offset. */
public class PartImage {
	public short id;
	/**
	 * Signed bytes, so each offset is -128 to 127 pixels.
	 */
	public byte dx;
	public byte dy;
}
