import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

/**
 * A timed skill effect on a Char or Mob (MainObject.skillEffects), and the parser of an effect's
 * frame data. Frame data layout (big-endian): short frameWidth, short frameHeight; ubyte n, n x
 * (short x, y, w, h); ubyte frames, each ubyte parts x (ubyte image, short dx, short dy);
 * ubyte n, n x byte sequence; byte indexStartSkill; ubyte n, n x byte frameChar.
 */
public class DataSkillEff {
	public short effectId;
	/** Absolute end time in ms. */
	public long endTime;
	/** Signed length in ms as sent. */
	public int duration;

	public short[][] mst;
	public int[][] smallImage;
	public int frameWidth;
	public int frameHeight;
	public byte[] sequence;
	public int indexStartSkill;
	public byte[] frameChar;

	public DataSkillEff() {
	}

	public DataSkillEff(short effectId, long endTime, int duration) {
		this.effectId = effectId;
		this.endTime = endTime;
		this.duration = duration;
	}

	/** Parses frame data; null or a short buffer leaves the fields as far as they were read. */
	public void readData(byte[] data) {
		if (data == null) {
			return;
		}
		DataInputStream dis = new DataInputStream(new ByteArrayInputStream(data));
		try {
			this.frameWidth = dis.readShort();
			this.frameHeight = dis.readShort();
			// Every count is an unsigned byte, so each list holds 0 to 255 entries.
			this.smallImage = new int[dis.readUnsignedByte()][];
			for (int i = 0; i < this.smallImage.length; i++) {
				this.smallImage[i] = new int[] { dis.readShort(), dis.readShort(), dis.readShort(), dis.readShort() };
			}
			this.mst = new short[dis.readUnsignedByte()][];
			for (int i = 0; i < this.mst.length; i++) {
				// Each part takes three slots: image index, dx, dy. A frame with 0 parts gets an
				// empty array.
				short[] f = new short[dis.readUnsignedByte() * 3];
				for (int k = 0; k < f.length; k += 3) {
					f[k] = (short) dis.readUnsignedByte();
					f[k + 1] = dis.readShort();
					f[k + 2] = dis.readShort();
				}
				this.mst[i] = f;
			}
			this.sequence = new byte[dis.readUnsignedByte()];
			dis.readFully(this.sequence);
			// This is a signed byte, so the value is -128 to 127.
			this.indexStartSkill = dis.readByte();
			this.frameChar = new byte[dis.readUnsignedByte()];
			dis.readFully(this.frameChar);
		} catch (IOException e) {
			// A short buffer is only printed here. An array allocated before the end keeps null or
			// zero entries past the point reached, and later fields keep their earlier values.
			e.printStackTrace();
		}
	}
}
