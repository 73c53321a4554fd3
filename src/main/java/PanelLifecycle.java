/**
 * Opens and closes the GameScr UI panels (task, team, lists, clan, info,
 * item info), the mini-menu panel, the zone selector, and the alert and
 * lucky-draw popups tied to these panels.
 */
public final class PanelLifecycle {

    private PanelLifecycle() {
    }

    public static void doMiniMenuInforMe(GameScr scr) {
        // The flag's value before it is set is kept so InfoMePanelHook.fireOpened can tell whether
        // the panel was already showing; openInfoMePanel does the same.
        boolean before = GameScr.isPaintInfoMe;
        GameScr.isPaintInfoMe = true;
        LayoutMetrics.setPopupSize(175, 200);
        // The menu commands are rebuilt first, then the branches below act on the current
        // indexMenu, and the right command is replaced at the end.
        CommandBar.updateMenuCommands(scr);
        // On tab 3 the info request is sent only when the character being viewed is the player's
        // own, and it asks by name, not by id.
        if (GameScr.indexMenu == 3 && GameScr.currentCharViewInfo.charID == Char.getMyChar().charID) {
            WorldRequests.viewInfo(Session_ME.getInstance(), GameScr.currentCharViewInfo.cName);
        }
        if (GameScr.indexMenu == 5) {
            // Tab 5 lays out five mount slots: two columns 126 px apart, with rows 35 and 70 px
            // below menuY. Example: panelX 10 and panelY 20 give menuX 15 and menuY 55, so slot 0
            // is at (20,90), slot 1 at (20,125), slot 2 at (146,90) and slot 3 at (146,125).
            scr.mountSlotX = new int[5];
            scr.mountSlotY = new int[5];
            // menuX and menuY are shared statics, so moving them here also moves anything else
            // that draws relative to them.
            GameScr.menuX = GameScr.panelX + 5;
            GameScr.menuY = GameScr.panelY + 35;
            scr.mountSlotX[0] = GameScr.menuX + 5;
            scr.mountSlotY[0] = GameScr.menuY + 35;
            scr.mountSlotX[1] = GameScr.menuX + 5;
            scr.mountSlotY[1] = GameScr.menuY + 70;
            scr.mountSlotX[2] = GameScr.menuX + 131;
            scr.mountSlotY[2] = GameScr.menuY + 35;
            scr.mountSlotX[3] = GameScr.menuX + 131;
            scr.mountSlotY[3] = GameScr.menuY + 70;
            // Slot 4 is derived from slot 0 (buttonWidth + 7 to the right and 5 px higher), so it
            // must be computed after slot 0 is set.
            scr.mountSlotX[4] = scr.mountSlotX[0] + GameScr.buttonWidth + 7;
            scr.mountSlotY[4] = scr.mountSlotY[0] - 5;
        }
        // Assigned after updateMenuCommands so this right command, not the one that call set, is
        // the one shown.
        scr.right = new Command1(mResources.infoMenuRightCaption, 11060);
        InfoMePanelHook.fireOpened(before);
    }

    public static void openTaskPanel(GameScr scr) {
        ItemFocus.resetButton(scr);
        GameScr.isPaintTask = true;
        // The menu index comes from scr.taskMenuIndex instead of being reset to 0 like the other
        // panels.
        GameScr.indexMenu = scr.taskMenuIndex;
        scr.needsRepaint = true;
        LayoutMetrics.setPopupSize(175, 200);
        scr.right = scr.cmdRightDefault;
        scr.left = new Command1(mResources.taskCaptions[2], 110002);
        scr.center = new Command1(mResources.taskCenterCaption, 110019);
    }

    public static void openCharInMapPanel(GameScr scr) {
        ItemFocus.resetButton(scr);
        // A positive pendingFocusCharId selects that character's row again. Otherwise the list
        // starts at row 0 and the id is normalised to -1, the same value closeCharInMapPanel uses.
        if (scr.pendingFocusCharId > 0) {
            GameScr.indexRow = Char.getIndexInMap(scr.pendingFocusCharId);
        } else {
            GameScr.indexRow = 0;
            scr.pendingFocusCharId = -1;
        }
        GameScr.isPaintCharInMap = true;
        scr.needsRepaint = true;
        LayoutMetrics.setPopupSize(175, 200);
        scr.right = scr.cmdRightDefault;
    }

    /**
     * The row is reset before ListCommands.updateTeamCommands runs, so that call sees the first
     * row as selected.
     */
    public static void openTeamPanel(GameScr scr) {
        ItemFocus.resetButton(scr);
        GameScr.isPaintTeam = true;
        scr.needsRepaint = true;
        LayoutMetrics.setPopupSize(175, 200);
        scr.right = scr.cmdRightDefault;
        GameScr.indexRow = 0;
        ListCommands.updateTeamCommands(scr);
    }

    /**
     * Only the default right command is left, with left and center cleared, and the list starts at
     * row 0; openListPanel follows the same steps for its own flag.
     */
    public static void openOtherListPanel(GameScr scr) {
        ItemFocus.resetButton(scr);
        GameScr.isPaintOtherList = true;
        scr.needsRepaint = true;
        LayoutMetrics.setPopupSize(175, 200);
        scr.right = scr.cmdRightDefault;
        scr.center = null;
        scr.left = null;
        GameScr.indexRow = 0;
    }

    public static void openListPanel(GameScr scr) {
        ItemFocus.resetButton(scr);
        GameScr.isPaintList = true;
        scr.needsRepaint = true;
        LayoutMetrics.setPopupSize(175, 200);
        scr.right = scr.cmdRightDefault;
        scr.center = null;
        scr.left = null;
        GameScr.indexRow = 0;
    }

    /**
     * Each open clears the received-items text, the trade states and xu, and allocates fresh
     * 12-slot trade arrays, so nothing from an earlier trade is carried over. Any exception is
     * ignored, and the steps before it stay applied.
     */
    public static void openRefinePanel(GameScr scr) {
        try {
            ItemFocus.resetButton(scr);
            scr.receivedItemsText = "";
            scr.tradeStateMe = 0;
            scr.tradeStateOther = 0;
            scr.tradeWaitEnd = 0;
            scr.tradeXuMe = 0;
            scr.tradeXuOther = 0;
            GameScr.isPaintLuyenNgoc = true;
            GameScr.arrItemTradeMe = new Item[12];
            GameScr.arrItemTradeOrder = new Item[12];
            GameScr.indexMenu = 0;
            LayoutMetrics.setPopupSize(175, 200);
            scr.right = scr.cmdRightDefault;
        } catch (Exception e) {
        }
    }

    /**
     * The message holds one count byte n, then n pairs of bytes (code, level). Example: bytes 3,
     * 0,1, 1,5, 2,9 give zoneCodes [0,1,2] and zoneLevels [1,5,9]. If a read fails, the stack
     * trace is printed and the selector still opens with whatever was read.
     */
    public static void loadZoneSelect(GameScr scr, Message m) {
        InfoDlg.hide();
        try {
            scr.zoneCodes = new int[m.reader().readByte()];
            scr.zoneLevels = new int[scr.zoneCodes.length];
            for (int i = 0; i < scr.zoneCodes.length; i++) {
                scr.zoneCodes[i] = m.reader().readByte();
                scr.zoneLevels[i] = m.reader().readByte();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        GameScr.isZoneSelectOpen = true;
        // The selection starts at the player's current TileMap.zoneID.
        GameScr.indexSelect = TileMap.zoneID;
        LayoutMetrics.setPopupSize(175, 200);
        scr.left = new Command1(mResources.zoneSelectCaption, 11067);
        // Left and center both carry action 11067, so either one triggers the same choice; the
        // center has an empty caption.
        scr.center = new Command1("", 11067);
        scr.right = scr.cmdRightDefault;
    }

    /**
     * The member lists are dropped and needClanMemberRequest is raised before the clan info
     * request is sent, so nothing from an earlier clan view is shown.
     */
    public static void openClanPanel(GameScr scr) {
        GameScr.isPaintClan = true;
        GameScr.isClanOpen = true;
        GameScr.isClanSelected = false;
        scr.clanMembers = null;
        scr.clanOthers = null;
        GameScr.needClanMemberRequest = true;
        LayoutMetrics.setPopupSize(175, 200);
        PanelInput.updateClanCommands(scr);
        // Set after updateClanCommands so this right command overrides the one that call assigns.
        scr.right = scr.cmdRightDefault;
        SocialRequests.requestClanInfo(Session_ME.getInstance());
    }

    /**
     * This pairs with closeInfoMePanel, which puts the left and right commands saved here back in
     * place.
     */
    public static void openInfoMePanel(GameScr scr) {
        boolean before = GameScr.isPaintInfoMe;
        // The soft commands are kept so closeInfoMePanel can restore them.
        scr.savedLeft = scr.left;
        scr.savedRight = scr.right;
        CommandBar.updateMenuCommands(scr);
        // Tab 3 is set after updateMenuCommands, so that call ran with the previous menu index.
        GameScr.indexMenu = 3;
        GameScr.isPaintInfoMe = true;
        LayoutMetrics.setPopupSize(175, 200);
        scr.right = scr.cmdRightDefault;
        InfoMePanelHook.fireOpened(before);
    }

    public static void doCloseItemInfo(GameScr scr) {
        // Item info is kept open only on a touch screen at least 320 px wide. Even then it closes
        // when the info panel is on a tab above 0, or the clan panel is on tab 0. Example: touch,
        // width 480, neither panel open, so isPaintItemInfo stays true.
        if (!GameCanvas.isTouch || (GameCanvas.isTouch && GameCanvas.width < 320)
            || (GameScr.isPaintInfoMe && GameScr.indexMenu > 0)
            || (GameScr.isPaintClan && GameScr.indexMenu == 0)) {
            GameScr.isPaintItemInfo = false;
        }
        GameScr.isViewNext = false;
        // While a UI panel is showing, its commands are rebuilt and the default right command is
        // put back; otherwise the menu commands are rebuilt.
        if (GameScr.isPaintUI()) {
            CommandBar.updateCommandForUI(scr);
            scr.right = scr.cmdRightDefault;
        } else {
            CommandBar.updateMenuCommands(scr);
        }
    }

    /**
     * Setting pendingFocusCharId to -1 makes the next openCharInMapPanel start at row 0 instead of
     * jumping back to a character.
     */
    public static void closeCharInMapPanel(GameScr scr) {
        Char.getMyChar().charFocus = null;
        Char.isCharFocused = false;
        scr.pendingFocusCharId = -1;
        GameScr.isPaintCharInMap = false;
        ItemFocus.resetButton(scr);
    }

    /**
     * This undoes openInfoMePanel: tab 0, flag cleared, and the saved left and right commands
     * restored. The hook gets the flag's earlier value.
     */
    public static void closeInfoMePanel(GameScr scr) {
        boolean before = GameScr.isPaintInfoMe;
        GameScr.indexMenu = 0;
        GameScr.isPaintInfoMe = false;
        scr.left = scr.savedLeft;
        scr.right = scr.savedRight;
        scr.center = null;
        System.gc();
        ItemFocus.resetButton(scr);
        ContextMenus.showPrimaryMenu(scr);
        InfoMePanelHook.fireClosed(before);
    }

    /**
     * Unlike closeInfoMePanel, this leaves the soft commands as they are. It shows the primary
     * menu only when the character being viewed is the player's own.
     */
    public static void closeViewedInfoPanel(GameScr scr) {
        boolean before = GameScr.isPaintInfoMe;
        GameScr.indexMenu = 0;
        GameScr.isPaintInfoMe = false;
        ItemFocus.resetButton(scr);
        if (GameScr.currentCharViewInfo.charID == Char.getMyChar().charID) {
            ContextMenus.showPrimaryMenu(scr);
        }
        InfoMePanelHook.fireClosed(before);
    }

    public static void showAlert(GameScr scr, String title, String text, boolean compress) {
        InfoDlg.hide();
        GameScr.isPaintAlert = true;
        scr.needsRepaint = true;
        GameScr.indexRow = 0;
        LayoutMetrics.setPopupSize(175, 200);
        // The 60 px cut is applied after LayoutMetrics.setPopupSize, so it changes the height that
        // call leaves.
        if (compress) {
            GameScr.popupHeight -= 60;
        }
        scr.right = new Command1(mResources.closeCaption, 3);
        scr.center = null;
        scr.left = null;
        scr.alertTitle = title;
        // The text is wrapped to popupWidth - 30 after the popup is sized, leaving 30 px of width
        // for margins.
        scr.alertLines = mFont.tahoma_7.splitLines(text, GameScr.popupWidth - 30);
    }

    /**
     * This clears the alert flag, title, lines and center command, but leaves left and right as
     * they are; dismissAlert and cancelAlert run the same steps.
     */
    public static void hideAlert(GameScr scr) {
        GameScr.isPaintAlert = false;
        scr.alertTitle = null;
        scr.alertLines = null;
        scr.center = null;
        ItemFocus.resetButton(scr);
    }

    /**
     * The message panel: the lines of the current chat tab under its name; the left command
     * chats on that tab and the open chat box follows it.
     */
    public static void openMessagePanel(GameScr scr) {
        ChatTab tab = ChatManager.gI().getCurrentChatTab();
        GameScr.isPaintMessage = true;
        // Both flags are raised because the message panel is drawn as an alert whose lines come
        // from the chat tab.
        GameScr.isPaintAlert = true;
        LayoutMetrics.setPopupSize(175, 200);
        scr.alertTitle = tab.ownerName;
        scr.left = new Command1(mResources.chat, 120051, tab);
        scr.center = null;
        scr.right = scr.cmdRightDefault;
        ChatTextField.gI().chatTarget = tab;
        paintAlertList(scr);
    }

    /**
     * Precondition: when isPaintMessage is false, alertLines must already be set, since its size
     * is read here.
     */
    public static void paintAlertList(GameScr scr) {
        // The message panel lists the lines of the chat tab on show.
        if (GameScr.isPaintMessage) {
            scr.alertLines = ChatManager.gI().getCurrentChatTab().contents;
        }
        GameScr.alertCount = scr.alertLines.size();
        // Rows are 12 px high, starting 12 px below menuY. The height is popupHeight - 42, and 10
        // px less when there is a title. Example: popupHeight 200 with a title gives 148.
        GameScr.alertList.setStyle(GameScr.alertCount, 12, GameScr.panelX,
            GameScr.menuY + 12, GameScr.popupWidth,
            GameScr.popupHeight - 42 - (scr.alertTitle != null ? 10 : 0),
            true, 1);
        // The last line is selected and scrolled into view. Example: 5 lines give indexRow 4 and a
        // scroll to 4 * itemHeight. With no lines, indexRow becomes -1.
        GameScr.indexRow = scr.alertLines.size() - 1;
        GameScr.alertList.moveTo(GameScr.indexRow * GameScr.alertList.itemHeight);
    }

    public static void dismissAlert(GameScr scr) {
        GameScr.isPaintAlert = false;
        scr.alertTitle = null;
        scr.alertLines = null;
        scr.center = null;
        ItemFocus.resetButton(scr);
    }

    public static void cancelAlert(GameScr scr) {
        GameScr.isPaintAlert = false;
        scr.alertTitle = null;
        scr.alertLines = null;
        scr.center = null;
        ItemFocus.resetButton(scr);
    }

    /**
     * The download is started before the alert is closed in the same way as hideAlert.
     */
    public static void downloadAndCloseAlert(GameScr scr, String url) {
        NinjaUtil.downloadGame(url);
        GameScr.isPaintAlert = false;
        scr.alertTitle = null;
        scr.alertLines = null;
        scr.center = null;
        ItemFocus.resetButton(scr);
    }

    /**
     * Unlike the alert close methods, this also clears the left and right commands, leaving no
     * soft commands.
     */
    public static void closeLuckyDraw(GameScr scr) {
        GameScr.isPaintLucky_Draw = false;
        scr.alertTitle = null;
        scr.alertLines = null;
        scr.center = null;
        scr.left = null;
        scr.right = null;
        ItemFocus.resetButton(scr);
    }

    public static void showLuckyDraw(GameScr scr, String title, short durationSeconds, String itemName,
                                      short quantity, String rewardKind, short rewardQty, String rewardName,
                                      String info, byte drawType) {
        InfoDlg.hide();
        GameScr.isPaintLucky_Draw = true;
        scr.needsRepaint = true;
        GameScr.indexRow = 0;
        LayoutMetrics.setPopupSize(175, 200);
        scr.left = null;
        scr.center = new Command1(mResources.luckyDrawCenterCaption, 1701);
        scr.right = new Command1(mResources.closeCaption, 1702);
        GameScr.luckyDrawType = drawType;
        scr.alertTitle = title;
        scr.luckyDuration = durationSeconds;
        scr.luckyItemName = itemName;
        scr.luckyCount = quantity;
        scr.luckyKind = rewardKind;
        scr.luckyRewardCount = rewardQty;
        scr.luckyReward = rewardName;
        scr.luckyNote = info;
        // noteLine stays empty when info is null or empty; otherwise the note is wrapped in
        // notePrefix and noteSuffix.
        String noteLine = (scr.luckyNote == null || scr.luckyNote.length() == 0) ? ""
            : new StringBuffer(String.valueOf(mResources.notePrefix)).append(scr.luckyNote)
                .append(mResources.noteSuffix).toString();
        // The body is the literal "c3", the item name, the separator, rewardQty, the note, the
        // literal "c0" and then the reward name, wrapped to popupWidth - 30.
        String bodyText = new StringBuffer("c3").append(scr.luckyItemName).append(mResources.amountSeparator)
            .append(rewardQty).append(noteLine).append("c0").append(scr.luckyReward)
            .toString();
        scr.alertLines = mFont.tahoma_7.splitLines(bodyText, GameScr.popupWidth - 30);
        // The start time is recorded and the countdown formatted right away, so luckyCountdown has
        // a value before any later refresh.
        scr.luckyStartTime = System.currentTimeMillis();
        scr.luckyCountdown = formatCountdown(scr.luckyStartTime, scr.luckyDuration);
        scr.luckyDone = false;
    }

    /**
     * Time left until {@code startMs + durationSeconds}, as "ss" + "s" below a minute
     * or "mm:ss" otherwise; empty once the time has passed.
     */
    public static String formatCountdown(long startMs, int durationSeconds) {
        // Seconds left are found by integer division, so 0.9 s remaining counts as 0 and gives "".
        // Examples: 7 s gives "07s", 45 s gives "45s", 125 s gives "02:05" and 605 s gives
        // "10:05".
        long remain = startMs + durationSeconds * 1000 - System.currentTimeMillis();
        remain /= 1000L;
        if (remain <= 0L) {
            return "";
        }
        long minutes = remain / 60L;
        if (minutes <= 0L) {
            return (remain < 10L) ? new StringBuffer("0").append(remain).append("s").toString()
                : new StringBuffer(String.valueOf(remain)).append("s").toString();
        }
        if (minutes < 10L) {
            return ((remain % 60L < 0L) || (remain % 60L >= 10L))
                ? new StringBuffer("0").append(minutes).append(":").append(remain % 60L).toString()
                : new StringBuffer("0").append(minutes).append(":0").append(remain % 60L).toString();
        }
        return ((remain % 60L < 0L) || (remain % 60L >= 10L))
            ? new StringBuffer(String.valueOf(minutes)).append(":").append(remain % 60L).toString()
            : new StringBuffer(String.valueOf(minutes)).append(":0").append(remain % 60L).toString();
    }

}
