/**
 * Soft-key commands of the list panels (bag tab of the shops, team, find team, friends,
 * characters in the map) and their row selection by key or touch.
 */
public final class ListCommands {

    private ListCommands() {
    }

    /**
     * Bag tab of a shop or work panel: left opens the bag item menu, center views the item (large
     * touch screens show the info at once).
     */
    static void updateBagItemCommands(GameScr scr) {
        Item item = Char.getMyChar().inv.arrItemBag[GameScr.indexSelect];
        // An empty slot returns before touching left or center.
        if (item == null) {
            return;
        }
        scr.left = new Command1(mResources.selectText, ActionRouter.BAG_ITEM_MENU);
        // Large touch screens show the info directly, so center gets no view command.
        if (GameCanvas.isTouchControlLargeScreen) {
            ItemFocus.updateItemInfo(scr, 3, item);
        } else {
            // Non-touch screens get an empty caption, but the command still routes to
            // BAG_ITEM_VIEW.
            scr.center = new Command1(GameCanvas.isTouch ? mResources.view : "", ActionRouter.BAG_ITEM_VIEW);
        }
    }

    /**
     * Team panel. Without a party: create and find. In a party: the own row offers leave (and the
     * leader's lock menu), another row offers view and, for the leader, leader change and kick.
     */
    static void updateTeamCommands(GameScr scr) {
        // Both are cleared first, so a row that offers nothing ends with no commands.
        scr.left = null;
        scr.center = null;
        if (GameScr.vParty.size() == 0) {
            scr.left = new Command1(mResources.groupMenuLabels[0], 110801);
            scr.center = new Command1(mResources.groupMenuLabels[1], 110802);
            return;
        }
        // An out-of-range row leaves both commands null.
        if (GameScr.indexRow < 0 || GameScr.indexRow >= GameScr.vParty.size()) {
            return;
        }
        int me = Char.getMyChar().charID;
        // The first entry of vParty is the leader.
        boolean leader = ((Party) GameScr.vParty.elementAt(0)).charId == me;
        Party row = (Party) GameScr.vParty.elementAt(GameScr.indexRow);
        if (row.charId == me) {
            scr.left = new Command1(mResources.actionLabels[6], 110805);
            if (leader) {
                scr.center = new Command1(mResources.optionsText, ActionRouter.TEAM_PARTY_MENU);
            }
        } else {
            scr.center = new Command1(mResources.playerMenuTexts[6], ActionRouter.TEAM_VIEW);
            if (leader) {
                scr.left = new Command1(mResources.optionsText, ActionRouter.TEAM_MEMBER_MENU);
            }
        }
    }

    /** Find-team panel: left opens the list menu, center asks to join the party on the row. */
    static void setupFindPartyCommands(GameScr scr) {
        scr.left = new Command1(mResources.optionsText, ActionRouter.FIND_TEAM_MENU);
        scr.center = null;
        if (GameScr.indexRow >= 0 && GameScr.indexRow < GameScr.vPtMap.size()) {
            Party p = (Party) GameScr.vPtMap.elementAt(GameScr.indexRow);
            // A row named after the own character gets no join command.
            if (p != null && !p.name.equals(Char.getMyChar().cName)) {
                scr.center = new Command1(mResources.groupMenuLabels[2], 110803, p.name);
            }
        }
    }

    /** After the party changes: members' characters are looked up again and the commands rebuilt. */
    static void refreshPartyList(GameScr scr) {
        Party.refreshAll();
        // Clamps to the last row after members leave; an empty party leaves indexRow at -1.
        if (GameScr.indexRow >= GameScr.vParty.size()) {
            GameScr.indexRow = GameScr.vParty.size() - 1;
        }
        if (GameScr.isPaintTeam) {
            updateTeamCommands(scr);
        }
    }

    /** After a new list of the parties in the map arrives. */
    static void refreshPartyMapList(GameScr scr) {
        if (GameScr.indexRow >= GameScr.vPtMap.size()) {
            // An out-of-range row goes back to the top, not to the last row as in the team list.
            GameScr.indexRow = 0;
        }
        if (GameScr.isPaintFindTeam) {
            setupFindPartyCommands(scr);
        }
    }

    /** The list the open list panel shows, or null when none is open. */
    static MyVector currentList() {
        // Checked in this order, so if several flags are set the first one wins.
        if (GameScr.isPaintTeam) {
            return GameScr.vParty;
        }
        if (GameScr.isPaintFindTeam) {
            return GameScr.vPtMap;
        }
        if (GameScr.isPaintFriend) {
            return GameScr.vFriend;
        }
        if (GameScr.isPaintEnemies) {
            return GameScr.vEnemies;
        }
        if (GameScr.isPaintCharInMap) {
            return GameScr.vCharInMap;
        }
        if (GameScr.isPaintList) {
            return GameScr.vList;
        }
        return null;
    }

    /**
     * Per frame: keys 2 and 8 move the row (wrapping), a touch on the list picks it; a changed row
     * rebuilds the panel's commands.
     */
    static void updateListInput(GameScr scr) {
        MyVector list = currentList();
        // Rows don't move while a dialog or menu is open, so keys reach those instead.
        if (list == null || GameCanvas.currentDialog != null || GameCanvas.menu.showMenu) {
            return;
        }
        int n = list.size();
        boolean moved = false;
        if (n > 0 && GameCanvas.keyPressed[2]) {
            // Up from row 0 (or -1) wraps to the last row; with n 5 that is row 4.
            GameScr.indexRow = GameScr.indexRow <= 0 ? n - 1 : GameScr.indexRow - 1;
            moved = true;
        } else if (n > 0 && GameCanvas.keyPressed[8]) {
            // Down from the last row wraps to row 0.
            GameScr.indexRow = GameScr.indexRow >= n - 1 ? 0 : GameScr.indexRow + 1;
            moved = true;
        }
        if (moved) {
            // Scrolls so the row is visible: row index times row height, e.g. row 3 at 20 px
            // scrolls to 60.
            GameScr.scrMain.moveTo(GameScr.indexRow * GameScr.scrMain.itemHeight);
            // Clears the key so nothing else acts on it this frame.
            GameCanvas.clearKeyPressed();
        } else if (GameCanvas.isTouch) {
            ScrollResult r = GameScr.scrMain.updateScroll();
            // A touch counts only while pressing or on release, and only on an existing row.
            if ((r.isDowning || r.isFinish) && r.selected >= 0 && r.selected < n) {
                // A touch on the row already selected does not rebuild the commands.
                moved = GameScr.indexRow != r.selected;
                GameScr.indexRow = r.selected;
            }
        }
        // The friend, enemy and char-in-map lists get their center command once a row is valid,
        // and lose it when the list empties (a removal).
        boolean needsCenter = (GameScr.isPaintFriend || GameScr.isPaintEnemies || GameScr.isPaintCharInMap)
                && (scr.center == null) == (GameScr.indexRow >= 0 && GameScr.indexRow < n);
        // needsCenter holds when center is null but the row is valid, or center is set but no row
        // is valid.
        if (moved || needsCenter) {
            updateRowCommands(scr);
        }
    }

    /** Commands for the row now selected in the open list panel. */
    static void updateRowCommands(GameScr scr) {
        // Team and find-team rebuild both commands; the other lists set only center.
        if (GameScr.isPaintTeam) {
            updateTeamCommands(scr);
        } else if (GameScr.isPaintFindTeam) {
            setupFindPartyCommands(scr);
        } else if (GameScr.isPaintFriend) {
            scr.center = GameScr.indexRow >= 0 && GameScr.indexRow < GameScr.vFriend.size()
                    ? new Command1(mResources.optionsText, ActionRouter.FRIEND_MENU) : null;
        } else if (GameScr.isPaintEnemies) {
            scr.center = GameScr.indexRow >= 0 && GameScr.indexRow < GameScr.vEnemies.size()
                    ? new Command1(mResources.optionsText, ActionRouter.ENEMY_MENU) : null;
        } else if (GameScr.isPaintCharInMap) {
            scr.center = GameScr.indexRow >= 0 && GameScr.indexRow < GameScr.vCharInMap.size()
                    ? new Command1(mResources.selectText, ActionRouter.CHAR_IN_MAP_FOCUS) : null;
        }
    }
}
