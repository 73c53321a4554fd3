/** One clan member row: class, level, rank in the clan, name, clan points, online flag. */
public class Member {
	public byte classId;
	public byte level;
	public byte typeClan;
	public String name;
	public int pointClan;
	public boolean isOnline;
	/**
	 * Not set by the constructor; it stays 0 until assigned.
	 */
	public int pointClanWeek;

	public Member(byte classId, byte level, byte typeClan, String name, int pointClan, boolean isOnline) {
		this.classId = classId;
		this.level = level;
		this.typeClan = typeClan;
		this.name = name;
		this.pointClan = pointClan;
		this.isOnline = isOnline;
	}
}
