/**
 * Stores the rows of one chat tab: each chat message adds a sender header row and then its
 * content, wrapped by the white tahoma font at width 160, with each row carrying a prefix tag.
 * Info text adds wrapped rows with no tag or header. Both paths repaint the alert list when this
 * tab was on screen and scrolled to its last row, then trim the list to 50 rows.
 */
public final class ChatTab {
    public int type;
    public String ownerName;
    public MyVector contents = new MyVector();
    public long lastActiveTime = 0L;

    public ChatTab(String ownerName, int type) {
        this.ownerName = ownerName;
        this.type = type;
    }

    public final void addChat(String sender, String content) {
        int scrollToEnd = 0;
        // Auto-scroll is decided before adding; for example, with 10 rows and indexRow 9 on this
        // visible tab, the list repaints after the new rows go in.
        if (GameScr.isPaintMessage && ChatManager.gI().getCurrentChatTab() == this && GameScr.indexRow == this.contents.size() - 1) {
            scrollToEnd = 1;
        }

        this.contents.addElement("c3@" + sender);
        MyVector lines = mFont.tahoma_7_white.splitLines(content, 160);

        for(int i = 0; i < lines.size(); ++i) {
            this.contents.addElement("c0" + lines.elementAt(i));
        }

        if (scrollToEnd != 0) {
            PanelLifecycle.paintAlertList(GameScr.gI());
        }

        this.clear();
    }

    private void clear() {
        // Removal starts at index 1, so the first row stays; for example, 53 rows lose the rows at
        // indices 1 to 3 and end at 50.
        while(this.contents.size() > 50) {
            this.contents.removeElementAt(1);
        }

    }

    public final void addInfo(String text) {
        int scrollToEnd = 0;
        if (GameScr.isPaintMessage && ChatManager.gI().getCurrentChatTab() == this && GameScr.indexRow == this.contents.size() - 1) {
            scrollToEnd = 1;
        }

        // Unlike addChat, these rows get no sender header and no prefix tag.
        MyVector lines = mFont.tahoma_7_white.splitLines(text, 160);

        for(int i = 0; i < lines.size(); ++i) {
            this.contents.addElement(lines.elementAt(i));
        }

        if (scrollToEnd != 0) {
            PanelLifecycle.paintAlertList(GameScr.gI());
        }

        this.clear();
    }
}
