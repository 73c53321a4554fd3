/** Frame data of one skill effect id, filled once from the server (DataUpdateMessages.getDataEffect). */
public class EffectData {
	/** Frames: for each, triplets of (smallImage index, dx, dy). */
	public short[][] listFrame;
	/** Source rectangles {x, y, w, h} in the effect's icon image (GameData.listImgIcon). */
	public int[][] smallImage;
	public int fw;
	public int fh;
	/** Frame order of one loop. */
	public byte[] sequence;
	public int indexStartSkill;
	public byte[] frameChar;
	public boolean isLoad;
}
