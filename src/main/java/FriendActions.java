/**
 * Handlers for the friend, enemy and party lists. They send social or info requests over the
 * Session_ME instance, open context menus built from Command1 entries, and switch GameScr into the
 * matching panel. Menu and panel handlers read the row at GameScr.indexRow from the relevant list,
 * so that index must be valid for the list being shown. Handlers that take an Object argument
 * expect the player name as a String, which is what the menu entries below carry.
 */
public final class FriendActions
{
    private FriendActions()
    {
    }

    public static void addFriend(final Object arg) {
        final String name = (String)arg;
        SocialRequests.addFriend(Session_ME.getInstance(), name);
    }

    /**
     * Requests the player's info, then resets the screen's buttons through ItemFocus.
     */
    public static void viewPlayerInfo(final Object arg) {
        final String name = (String)arg;
        WorldRequests.viewInfo(Session_ME.getInstance(), name);
        ItemFocus.resetButton(GameScr.gI());
    }

    public static void removeFriendFromMenu(final Object arg) {
        final String name = (String)arg;
        GameCanvas.closeDialog();
        SocialRequests.removeFriend(Session_ME.getInstance(), name);
    }

    /**
     * Unlike removeFriendFromMenu, this also drops the name from the local lists through
     * removeFriendEntry.
     */
    public static void removeFriendAndRefresh(final Object arg) {
        final String name = (String)arg;
        GameCanvas.closeDialog();
        SocialRequests.removeFriend(Session_ME.getInstance(), name);
        removeFriendEntry(name);
    }

    /**
     * Each entry pairs a numeric action code with the friend's name as its argument. Type 4
     * entries get accept and reject instead of invite, trade and delete.
     */
    public static void openFriendMenu() {
        final Friend friend = (Friend)GameScr.vFriend.elementAt(GameScr.indexRow);
        MyVector vector;
        (vector = new MyVector()).addElement(new Command1(mResources.playerMenuTexts[6], 1108041, friend.friendName));
        vector.addElement(new Command1(mResources.chatText, 12002, friend.friendName));
        if (friend.type == 4) {
            vector.addElement(new Command1(mResources.acceptText, 1107931, friend.friendName));
            vector.addElement(new Command1(mResources.rejectText, 1107932, friend.friendName));
        } else {
            vector.addElement(new Command1(mResources.inviteText, 110791, friend.friendName));
            vector.addElement(new Command1(mResources.tradeText, 14020, friend.friendName));
            vector.addElement(new Command1(mResources.deleteText, 110792, friend.friendName));
        }
        GameCanvas.menu.startAt(vector);
    }

    /**
     * Uses its own invite and delete codes (11076, 11077), while the info, chat and trade codes
     * match the friend menu.
     */
    public static void openEnemyMenu() {
        final Friend friend = (Friend)GameScr.vEnemies.elementAt(GameScr.indexRow);
        MyVector vector;
        (vector = new MyVector()).addElement(new Command1(mResources.playerMenuTexts[6], 1108041, friend.friendName));
        vector.addElement(new Command1(mResources.chatText, 12002, friend.friendName));
        vector.addElement(new Command1(mResources.inviteText, 11076, friend.friendName));
        vector.addElement(new Command1(mResources.tradeText, 14020, friend.friendName));
        vector.addElement(new Command1(mResources.deleteText, 11077, friend.friendName));
        GameCanvas.menu.startAt(vector);
    }

    /**
     * No menu opens for an empty slot or for the own character's entry, which is matched by name.
     */
    public static void openMapPartyMenu() {
        final Party party;
        if ((party = (Party)GameScr.vPtMap.elementAt(GameScr.indexRow)) == null) {
            return;
        }
        if (Char.getMyChar().cName.equals(party.name)) {
            return;
        }
        MyVector vector;
        (vector = new MyVector()).addElement(new Command1(mResources.playerMenuTexts[6], 1108041, party.name));
        vector.addElement(new Command1(mResources.chatText, 12002, party.name));
        vector.addElement(new Command1(mResources.partyMenuTexts[2], 110803, party.name));
        GameCanvas.menu.startAt(vector);
    }

    /**
     * Skips entries with no character or with the own character. Otherwise it requests info by
     * name and hides the team panel.
     */
    public static void viewFocusedPartyMemberInfo() {
        final Party party = (Party)GameScr.vParty.elementAt(GameScr.indexRow);
        if (party.character == null || party.character == Char.getMyChar()) {
            return;
        }
        WorldRequests.viewInfo(Session_ME.getInstance(), party.character.cName);
        GameScr.isPaintTeam = false;
        ItemFocus.resetButton(GameScr.gI());
    }

    /**
     * A name made only of whitespace shows a message and leaves the dialog open. Otherwise the
     * untrimmed text is sent and the dialog closes.
     */
    public static void submitAddFriend() {
        String name;
        if ((name = GameCanvas.inputDlg.tfInput.getText()).trim().equals("")) {
            GameCanvas.showMessage(mResources.emptyNameText);
            return;
        }
        SocialRequests.addFriend(Session_ME.getInstance(), name);
        GameCanvas.closeDialog();
    }

    /**
     * Resets indexRow to 0 before asking the server for the list, so the selection starts at the
     * top.
     */
    public static void openFriendPanel(final GameScr gameScr) {
        ItemFocus.resetButton(gameScr);
        GameScr.isPaintFriend = true;
        gameScr.showingPanel = true;
        LayoutMetrics.setPopupSize(175, 200);
        gameScr.right = gameScr.cmdRightDefault;
        gameScr.left = new Command1(mResources.addFriendText, 11044);
        gameScr.center = null;
        GameScr.indexRow = 0;
        SocialRequests.requestFriend(Session_ME.getInstance());
    }

    /**
     * The enemy list; the friend request is answered with the enemy list (112) too.
     */
    public static void openEnemyPanel(final GameScr gameScr) {
        // Unlike openFriendPanel, this leaves gameScr.left unchanged and sets no add-friend
        // command.
        ItemFocus.resetButton(gameScr);
        GameScr.isPaintEnemies = true;
        gameScr.showingPanel = true;
        LayoutMetrics.setPopupSize(175, 200);
        gameScr.right = gameScr.cmdRightDefault;
        gameScr.center = null;
        GameScr.indexRow = 0;
        SocialRequests.requestFriend(Session_ME.getInstance());
    }

    /**
     * Does not reset indexRow. The find-party commands are set up by ListCommands after the
     * request is sent.
     */
    public static void openFindPartyPanel(final GameScr gameScr) {
        ItemFocus.resetButton(gameScr);
        GameScr.isPaintFindTeam = true;
        gameScr.showingPanel = true;
        LayoutMetrics.setPopupSize(175, 200);
        gameScr.right = gameScr.cmdRightDefault;
        SocialRequests.openFindParty(Session_ME.getInstance());
        ListCommands.setupFindPartyCommands(gameScr);
    }

    /**
     * In-place selection-style sort: higher type first, then names in ascending compareTo order
     * within one type. friend follows whatever now sits in slot outer, so later comparisons use
     * the swapped-in entry. For example, types 1, 4, 4 with names B, C, A end as A(4), C(4), B(1).
     */
    public static void sortFriendList(final int listType) {
        final MyVector list = (listType == 0) ? GameScr.vFriend : GameScr.vEnemies;
        // Lists with fewer than two entries skip the loop, since size() - 1 is then 0 or less.
        for (int outer = 0; outer < list.size() - 1; ++outer) {
            Friend friend = (Friend)list.elementAt(outer);
            for (int inner = outer + 1; inner < list.size(); ++inner) {
                final Friend candidate;
                if ((candidate = (Friend)list.elementAt(inner)).type > friend.type) {
                    final Friend swapIn = candidate;
                    final Friend swapOut = friend;
                    friend = swapIn;
                    list.setElementAt(swapIn, outer);
                    list.setElementAt(swapOut, inner);
                } else if (candidate.type == friend.type && friend.friendName.compareTo(candidate.friendName) > 0) {
                    final Friend swapIn = candidate;
                    final Friend swapOut = friend;
                    friend = swapIn;
                    list.setElementAt(swapIn, outer);
                    list.setElementAt(swapOut, inner);
                }
            }
        }
    }

    /**
     * Removes at most one vFriend entry, and only one of type 4. It then removes at most one
     * vFriendWait entry with the same name.
     */
    public static void removeFriendEntry(final String name) {
        for (int i = 0; i < GameScr.vFriend.size(); ++i) {
            final Friend friend;
            if ((friend = (Friend)GameScr.vFriend.elementAt(i)).friendName.equals(name) && friend.type == 4) {
                GameScr.vFriend.removeElementAt(i);
                break;
            }
        }
        for (int i = 0; i < GameScr.vFriendWait.size(); ++i) {
            if (((Friend)GameScr.vFriendWait.elementAt(i)).friendName.equals(name)) {
                GameScr.vFriendWait.removeElementAt(i);
                return;
            }
        }
    }
}
