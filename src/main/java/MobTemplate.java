/** A mob kind. type 0 stands, 1 walks, 2 jumps, 3/4 fly. */
public class MobTemplate {
	public short mobTemplateId;
	public byte type;
	public String name;
	/**
	 * A respawn sets each mob's hp and maxHp from the message instead.
	 */
	public int hp;
	public byte rangeMove;
	public byte speed;
	/** Small-image ids of the frames: 0-1 stand, 2-3 walk, 4-5 attack; null draws a plain shape. */
	public short[] imgIds;
}
