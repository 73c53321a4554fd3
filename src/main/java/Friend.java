/** One friend/enemy list entry. type 0 friend, 1 removed (listed again as 3), 4 pending request. */
public class Friend {
	public String friendName;
	public byte type;

	public Friend(String friendName, byte type) {
		this.friendName = friendName;
		this.type = type;
	}
}
