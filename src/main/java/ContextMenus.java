/**
 * Builds and opens the game's popup menus. Each method fills a new MyVector with Command1 entries,
 * each pairing a label (mostly from mResources) with a numeric action id and sometimes a target
 * such as an Npc, Item or player name. It then hands the list to GameCanvas.menu.startAt. Which
 * entries appear is decided when the method is called, from GameScr, Char and Party state read at
 * that moment, so a menu must be reopened to reflect later changes. The private constructor keeps
 * the class from being instantiated.
 */
public final class ContextMenus {

	private ContextMenus() {}

	/**
	 * Every label gets the same id, 11089 - 32 = 11057, and the same npc, so the entries differ
	 * only by their text and their position in the list. An empty labels array opens an empty
	 * menu.
	 */
	public static void createMenu(String[] labels, Npc npc) { MyVector v = new MyVector();
		for (int z = 0; z < labels.length; z++)
			v.addElement(new Command1(labels[z], 11089 - 32, npc)); GameCanvas.menu.startAt(v); }

	/**
	 * Clears the info lists and resets isViewNext before building the menu. The first five
	 * commands are kept on the GameScr fields so they can be referenced later. The sixth, id
	 * 1100016, is created fresh and is not stored.
	 */
	static void showPrimaryMenu(GameScr game) { GameScr.infoItems.clear(); GameScr.scrInfo.clear(); GameScr.isViewNext = false;
		game.primaryCmdFirst = new Command1(mResources.primaryMenuLabels[0], 1100011);
		game.primaryCmdSecond = new Command1(mResources.primaryMenuLabels[1], 1100012);
		game.primaryCmdThird = new Command1(mResources.primaryMenuLabels[2], 1100013);
		game.primaryCmdFourth = new Command1(mResources.primaryMenuLabels[3], 1100014);
		game.primaryCmdFifth = new Command1(mResources.primaryMenuLabels[4], 1100015);
		MyVector v = new MyVector(); v.addElement(game.primaryCmdFirst); v.addElement(game.primaryCmdSecond); v.addElement(game.primaryCmdThird); v.addElement(game.primaryCmdFourth); v.addElement(game.primaryCmdFifth);
		v.addElement(new Command1(mResources.primaryMenuLabels[5], 1100016)); GameCanvas.menu.startAt(v); }

	static void showLoginMenu() { MyVector mn = new MyVector();
        mn.addElement(new Command1(mResources.loginMenuLabels[0], 110002)); mn.addElement(new Command1(mResources.loginMenuLabels[1], 1100032));
        mn.addElement(new Command1(mResources.loginMenuLabels[2], 1100033));
        mn.addElement(new Command1(mResources.loginExtraLabel, 1100034));
        // Unlike the other entries, this one carries LoginScr's action handler, the code 1004 and
        // a null argument, instead of a plain id.
        mn.addElement(new Command1(mResources.loginActionLabel, LoginScr.getActionHandler(), 1004, null));
        GameCanvas.menu.startAt(mn); }

	static void showMainMenu() { MyVector nM = new MyVector();
		// Entries built from mResources.mainMenuLabels use an id that ends in the label's index,
		// for example label 14 gets 110014. The two hard-coded Vietnamese or literal labels use
		// 110021 and 110020, outside that pattern.
		nM.addElement(new Command1(mResources.mainMenuLabels[1], 110001)); nM.addElement(new Command1("AUTO NST", 110021));
		// DisplayMenu supplies its own entry, so this menu does not choose that entry's label or
		// id.
		nM.addElement(DisplayMenu.getInstance().entry());
		nM.addElement(new Command1(mResources.mainMenuLabels[3], 110003));
		nM.addElement(new Command1(mResources.mainMenuLabels[5], 110005));
		nM.addElement(new Command1(mResources.mainMenuLabels[6], 110006));
		nM.addElement(new Command1(mResources.mainMenuLabels[14], 110014));
		nM.addElement(new Command1("Tự sát", 110020));
		nM.addElement(new Command1(mResources.mainMenuLabels[16], 110016));
		nM.addElement(new Command1(mResources.mainMenuLabels[18], 110018));
		nM.addElement(new Command1(mResources.mainMenuLabels[4], 110004));
		GameCanvas.menu.startAt(nM); }

	static void showToggleMenu() { MyVector cM1 = new MyVector();
		// The on/off suffix is computed once, when the menu is built. Three menus share id 140071
		// for this toggle entry.
		cM1.addElement(new Command1(mResources.clanMenuLabels[0] + ": " + (GameScr.isToggleOn ? mResources.onLabel : mResources.offLabel), 140071));
		cM1.addElement(new Command1(mResources.toggleExtraLabel,140072));
		GameCanvas.menu.startAt(cM1); }

	static void showSingleToggleMenu() { MyVector cM1 = new MyVector();
		cM1.addElement(new Command1(mResources.clanMenuLabels[0] + ": " + (GameScr.isToggleOn ? mResources.onLabel : mResources.offLabel), 140071));
		GameCanvas.menu.startAt(cM1); }

	static void showOkToggleMenu() { MyVector cM = new MyVector();
		cM.addElement(new Command1(mResources.confirmLabel,110441));
		cM.addElement(new Command1(mResources.clanMenuLabels[0] + ": " + (GameScr.isToggleOn ? mResources.onLabel : mResources.offLabel), 140071)); GameCanvas.menu.startAt(cM); }

	static void showTwoOptionMenu() { MyVector cM = new MyVector();
		cM.addElement(new Command1(mResources.twoOptionLabel, 110471));
		cM.addElement(new Command1(mResources.extendedMenuLabels[4], 1100061));
		GameCanvas.menu.startAt(cM); }

	/**
	 * If the clan type is anything other than 3 or 4, nothing is added and an empty menu is
	 * opened.
	 */
	static void showClanMenu() { MyVector cM = new MyVector();
		if (Char.getMyChar().ctypeClan == 3 || Char.getMyChar().ctypeClan == 4) {
			// This entry only appears when indexTitle is 1, and it then sits at the top of the
			// list.
			if (GameScr.indexTitle == 1)
				cM.addElement(new Command1(mResources.clanMenuLabels[8], 140044));
			cM.addElement(new Command1(mResources.clanMenuLabels[2], 140041));
			cM.addElement(new Command1(mResources.clanMenuLabels[5], 140042));
			// Only clan type 4 gets the extra 140043 entry. Type 3 sees the other three or four
			// entries.
			if (Char.getMyChar().ctypeClan == 4) {
				cM.addElement(new Command1(mResources.clanMenuLabels[4], 140043));
			}
			cM.addElement(new Command1(mResources.actionLabels[10] + ": " + (GameScr.isClanToggleOn ? mResources.onLabel : mResources.offLabel), 11000665));
		}
		GameCanvas.menu.startAt(cM); }

	static void showPtMapMenu() { MyVector cM = new MyVector();
		cM.addElement(new Command1(mResources.ptMapMainLabel, 110452));
		// The list entry is offered only when vPtMap holds at least one element.
		if (GameScr.vPtMap.size() > 0)
			cM.addElement(new Command1(mResources.ptMapListLabel, 110451));
		GameCanvas.menu.startAt(cM); }

	static void showPlayerMenu(String pName) { MyVector cM = new MyVector();
		cM.addElement(new Command1(mResources.actionLabels[6], 110805));
		// Ids 12002 and 110803 also appear in showGroupMenu, carrying the player name there too.
		cM.addElement(new Command1(mResources.playerTalkLabel, 12002, pName));
		cM.addElement(new Command1(mResources.playerInviteLabel, 110791, pName));
		cM.addElement(new Command1(mResources.playerViewLabel, 1108041, pName));
		cM.addElement(new Command1(mResources.groupMenuLabels[2], 110803, pName));
		GameCanvas.menu.startAt(cM); }

	static void showSettingsMenu() { MyVector cM = new MyVector();
		cM.addElement(new Command1(mResources.settingsMenuLabels[0], 11000661));
		cM.addElement(new Command1(mResources.settingsMenuLabels[1], 11000662));
		cM.addElement(new Command1(mResources.settingsMenuLabels[2], 11000663));
		cM.addElement(new Command1(mResources.settingsMenuLabels[3], 11000664));
		cM.addElement(new Command1(mResources.settingsMenuLabels[4], 11000666));
		GameCanvas.menu.startAt(cM); }

	static void showConvertMenu(GameScr game) { MyVector cM = new MyVector();
		cM.addElement(game.convertCmd);
		// The perform entry is added only if every slot is non-null. When the loop reaches the
		// last index without having met a null, it adds it. The first null clears game.left and
		// stops the scan. For example, [a, b, null] gives no perform entry and clears left, while
		// [a, b, c] adds perform. An empty array skips the loop, so left is left unchanged.
		for (int i = 0; i < GameScr.arrItemConvert.length; i++) {
			if (GameScr.arrItemConvert[i] == null) {
				game.left = null;
				break;
			}
			else if (i == GameScr.arrItemConvert.length - 1)
				cM.addElement(new Command1(mResources.performLabel, 140131));
		}
		GameCanvas.menu.startAt(cM); }

	static void showUpgradeMenu(GameScr game) { MyVector cM = new MyVector();
		cM.addElement(game.upgradeCmd);
		// Unlike the convert menu, a single non-null slot is enough here to add the perform entry.
		for (int i = 0; i < GameScr.arrItemUpGrade.length; i++) {
			if (GameScr.arrItemUpGrade[i] != null) {
				cM.addElement(new Command1(mResources.performLabel, 110981));
				break;
			}
		}
		GameCanvas.menu.startAt(cM); }

	static void showItemMenu(Item item) { MyVector cM = new MyVector();
		cM.addElement(new Command1(mResources.itemFirstLabel, 110921, item));
		cM.addElement(new Command1(mResources.itemSecondLabel, 110922, item));
		GameCanvas.menu.startAt(cM); }

	static void showSingleActionMenu() { MyVector cM = new MyVector();
		cM.addElement(new Command1(mResources.singleActionLabel, 110821));
		GameCanvas.menu.startAt(cM); }

	static void showTwoActionMenu() { MyVector cM = new MyVector();
		cM.addElement(new Command1(mResources.twoActionLabels[0], 110811));
		cM.addElement(new Command1(mResources.twoActionLabels[1], 110812));
		GameCanvas.menu.startAt(cM); }

	static void showGroupMenu(String pName) {
		MyVector vM = new MyVector();
		vM.addElement(new Command1(mResources.groupMenuLabels[0], 110801));
		vM.addElement(new Command1(mResources.groupMenuLabels[1], 110802));
		vM.addElement(new Command1(mResources.groupMenuLabels[2], 110803, pName));
		vM.addElement(new Command1(mResources.actionLabels[7], 12002, pName));
		vM.addElement(new Command1(mResources.actionLabels[6], 110804));
		GameCanvas.menu.startAt(vM); }

	static void showPartyMenu(Party party) { MyVector pM = new MyVector();
		pM.addElement(new Command1(mResources.partyLabel, 110701));
		if (!party.isLock)
			pM.addElement(new Command1(mResources.partyLockLabel, 110702));
		else
			pM.addElement(new Command1(mResources.partyUnlockLabel, 110703));
		GameCanvas.menu.startAt(pM); }

	static void showItemOptionsMenu(Item item) { MyVector menu;
		menu = new MyVector();
		// The loop starts at 1, so option 0 of group 3 is never listed. All entries share id
		// 110531 and the same item, so they differ only by label. A group of length 0 or 1 opens
		// an empty menu.
		for (int j = 1; j < mResources.optionGroups[3].length; j++)
			menu.addElement(new Command1(mResources.optionGroups[3][j], 110531, item));
		GameCanvas.menu.startAt(menu); }

	static void showThreeOptionMenu() { MyVector cM = new MyVector();
		// Labels are taken from indices 0, 1 and 3, while the ids run on consecutively from
		// 11000651 to 11000653.
		cM.addElement(new Command1(mResources.threeOptionLabels[0], 11000651));
		cM.addElement(new Command1(mResources.threeOptionLabels[1], 11000652));
		cM.addElement(new Command1(mResources.threeOptionLabels[3], 11000653));
		GameCanvas.menu.startAt(cM); }

	static void showExtendedMenu() { MyVector cM = new MyVector();
		// The label indices here are not in id order, so a label and its id must be changed
		// together.
		cM.addElement(new Command1(mResources.extendedMenuLabels[6], 1100067));
		cM.addElement(new Command1(mResources.extendedMenuLabels[3], 1100062));
		cM.addElement(new Command1(mResources.extendedMenuLabels[1], 1100063));
		cM.addElement(new Command1(mResources.extendedMenuLabels[2], 1100064));
		cM.addElement(new Command1(mResources.extendedMenuLabels[0], 1100065));
		cM.addElement(new Command1(mResources.extendedMenuLabels[8], 11000601));
		cM.addElement(new Command1(mResources.extendedMenuLabels[9], 11000602));
		cM.addElement(new Command1(mResources.extendedMenuLabels[10], 11000603));
		cM.addElement(new Command1(mResources.extendedMenuLabels[11], 11000604));
		cM.addElement(new Command1(mResources.extendedMenuLabels[7], 1100068));
		GameCanvas.menu.startAt(cM); }

	static void showThreeActionMenu() { MyVector vM = new MyVector();
		vM.addElement(new Command1(mResources.threeActionLabels[1], 110381));
		vM.addElement(new Command1(mResources.threeActionLabels[2], 110382));
		vM.addElement(new Command1(mResources.threeActionLabels[3], 110383));
		GameCanvas.menu.startAt(vM); }

	static void showPairMenu(GameScr game) { MyVector vM = new MyVector();
		// Reuses the two command objects stored on GameScr instead of creating new ones.
		vM.addElement(game.pairFirstCmd); vM.addElement(game.pairSecondCmd);
		GameCanvas.menu.startAt(vM); }

	/**
	 * The wait check works in whole seconds, because currentTimeMillis is divided by 1000. For
	 * example, with tradeWaitEnd at 5000 and the clock at 4999.9 s, the difference is 5000 − 4999
	 * = 1, so the finish entry stays hidden. At 5000.0 s the difference is 0 and the entry is
	 * shown.
	 */
	static void showTimedMenu(GameScr game) { MyVector vM = new MyVector();
		vM.addElement(game.cmdLuyenNgocView);
		// Any tradeStateMe other than 0 or 1 leaves the base entry alone in the menu.
		if (game.tradeStateMe == 0) 
			vM.addElement(game.cmdLuyenNgocStart);
		// offered only once the stored time (in seconds) has been reached
		else if (game.tradeStateMe == 1 && game.tradeStateOther > 0 && game.tradeWaitEnd - System.currentTimeMillis() / 1000L <= 0L)
			vM.addElement(game.cmdLuyenNgocFinish);
		GameCanvas.menu.startAt(vM); }

	static void showIndexedMenu(GameScr game, int index) { MyVector vM = new MyVector();
		// An index outside 0 to 2 adds no indexed command, so the menu may hold only the perform
		// entry or be empty.
		if (index == 0)
			vM.addElement(game.indexCmdFirst);
		else if (index == 1)
			vM.addElement(game.indexCmdSecond);
		else if (index == 2)
			vM.addElement(game.indexCmdThird);
		// The perform entry, id 341, needs both itemUpGrade and itemSplit to be set and at least
		// one non-null upgrade slot.
		if (GameScr.itemUpGrade != null && GameScr.itemSplit != null)
			for (int i = 0; i < GameScr.arrItemUpGrade.length; i++) if (GameScr.arrItemUpGrade[i] != null) {
				vM.addElement(new Command1(mResources.performLabel, 341)); break; }
		GameCanvas.menu.startAt(vM); }

	static void showSplitMenu(GameScr game) { MyVector vM = new MyVector();
		for (int i = 0; i < GameScr.arrItemSplit.length; i++) {
			if (GameScr.arrItemSplit[i] != null) {
				vM.addElement(game.splitCmd);
				break;
			}
		}
		// This entry depends only on the array's length, so it appears even when every slot is
		// null. A zero-length array opens an empty menu.
		if (GameScr.arrItemSplit.length > 0)
			vM.addElement(new Command1(mResources.splitLabels[0], 403));
		GameCanvas.menu.startAt(vM); }

	/**
	 * Actions on the focused character. Each entry's id is 190040 plus the PlayerActions action
	 * number, so the router can pass it on unchanged. Clan invite needs a clan rank of 3 or more.
	 */
	static void showFocusCharMenu() { MyVector vM = new MyVector();
		// The label indices are not in id order (190044 uses text 7, 190045 text 5, 190046 text
		// 4), so a reordered label must keep its id.
		vM.addElement(new Command1(mResources.playerMenuTexts[1], 190041));
		vM.addElement(new Command1(mResources.playerMenuTexts[2], 190042));
		vM.addElement(new Command1(mResources.playerMenuTexts[3], 190043));
		vM.addElement(new Command1(mResources.playerMenuTexts[7], 190044));
		vM.addElement(new Command1(mResources.playerMenuTexts[5], 190045));
		vM.addElement(new Command1(mResources.playerMenuTexts[4], 190046));
		vM.addElement(new Command1(mResources.playerMenuTexts[6], 190047));
		if (Char.getMyChar().ctypeClan >= 3)
			vM.addElement(new Command1(mResources.clanInviteLabel, 190048));
		GameCanvas.menu.startAt(vM); }
}
