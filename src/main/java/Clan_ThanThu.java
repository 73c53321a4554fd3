/**
 * One clan guardian beast entry. onlineStatus below 0 means the entry carries player images and
 * my role; otherwise infoText describes it.
 */
public class Clan_ThanThu {
	public String name;
	public byte position;
	public short level;
	public short classId;
	public int onlineStatus;
	public String infoText;
	public MyVector vPlayerImg;
	public int myRoleId;
	public int myRoleLv;

	/**
	 * Every argument is stored as given. vPlayerImg keeps the caller's vector, not a copy.
	 */
	public Clan_ThanThu(String name, byte position, short level, short classId, int onlineStatus, String infoText, MyVector vPlayerImg, int myRoleId, int myRoleLv) {
		this.name = name;
		this.position = position;
		this.level = level;
		this.classId = classId;
		this.onlineStatus = onlineStatus;
		this.infoText = infoText;
		this.vPlayerImg = vPlayerImg;
		this.myRoleId = myRoleId;
		this.myRoleLv = myRoleLv;
	}
}
