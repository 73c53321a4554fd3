/**
 * The chat tabs: world, party, private (one per partner), system and clan, found by owner name
 * and made on first use.
 */
public class ChatManager {
	public static final int TYPE_WORLD = 0;
	public static final int TYPE_PARTY = 1;
	public static final int TYPE_PRIVATE = 2;
	public static final int TYPE_SYSTEM = 3;
	public static final int TYPE_CLAN = 4;

	public static boolean mutePrivate;
	public static boolean muteWorld;
	public static boolean hasNewPartyChat;
	public static boolean hasNewClanChat;

	private static ChatManager instance;

	public MyVector tabs = new MyVector();
	/** Private-chat partners whose new lines have not been read. */
	public MyVector waitList = new MyVector();
	/** Index in tabs of the tab the message panel shows. */
	public int currentTab;

	public static ChatManager gI() {
		if (instance == null) {
			instance = new ChatManager();
		}
		return instance;
	}

	private ChatManager() {
		// The world tab is always first; the party and clan tabs follow, so their channels can be chosen.
		tab(mResources.worldChatTab[0]);
		tab(mResources.partyChatTab[0]);
		tab(mResources.clanChatTab[0]);
	}

	/**
	 * The tab is found by exact name or made. lastActiveTime marks when its last line was added.
	 */
	public void addChat(String tabName, String sender, String content) {
		ChatTab t = tab(tabName);
		t.addChat(sender, content);
		t.lastActiveTime = System.currentTimeMillis();
	}

	public void addInfo(String tabName, String text) {
		ChatTab t = tab(tabName);
		t.addInfo(text);
		t.lastActiveTime = System.currentTimeMillis();
	}

	public ChatTab getCurrentChatTab() {
		// An index out of range falls back to 0, which the constructor fills with the world tab.
		if (this.currentTab < 0 || this.currentTab >= this.tabs.size()) {
			this.currentTab = 0;
		}
		return (ChatTab) this.tabs.elementAt(this.currentTab);
	}

	/**
	 * Each name is listed once. name.equals is called, so name must not be null.
	 */
	public void addWaitList(String name) {
		for (int i = 0; i < this.waitList.size(); i++) {
			if (name.equals(this.waitList.elementAt(i))) {
				return;
			}
		}
		this.waitList.addElement(name);
	}

	/**
	 * The lookup is linear and case-sensitive. An unknown name becomes a new tab at the end.
	 */
	private ChatTab tab(String name) {
		for (int i = 0; i < this.tabs.size(); i++) {
			ChatTab t = (ChatTab) this.tabs.elementAt(i);
			if (t.ownerName.equals(name)) {
				return t;
			}
		}
		ChatTab t = new ChatTab(name, typeOf(name));
		this.tabs.addElement(t);
		return t;
	}

	/**
	 * Any name other than the four fixed labels counts as a private partner.
	 */
	private static int typeOf(String name) {
		if (name.equals(mResources.worldChatTab[0])) {
			return TYPE_WORLD;
		}
		if (name.equals(mResources.partyChatTab[0])) {
			return TYPE_PARTY;
		}
		if (name.equals(mResources.clanChatTab[0])) {
			return TYPE_CLAN;
		}
		if (name.equals(mResources.chatSystemLabels[0])) {
			return TYPE_SYSTEM;
		}
		return TYPE_PRIVATE;
	}
}
