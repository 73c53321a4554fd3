/**
 * Builds up and tears down the static state that the game screen keeps in GameScr, SkillShortcuts,
 * TileMap and GameAssets. init fills that state with new empty vectors, sized slot arrays,
 * starting indexes, cleared panel flags and loaded images, and restores four version bytes from
 * stored records. resetGameScreen does the reverse: it nulls or zeroes those fields and clears
 * GameScr.instance. onDisconnect clears the shortcuts, notifies Tier130SkillRenderer, and runs the
 * reset only while a screen instance exists. Between a reset and the next init, the vectors and
 * arrays are null, so code that reads them in that gap gets null.
 */
public final class ScreenLifecycle {
    /**
     * Private so the class is used only through its static methods.
     */
    private ScreenLifecycle() {
    }

    /**
     * Called on connection loss. Clears the skill shortcuts before notifying Tier130SkillRenderer
     * of the disconnect, then resets the game screen (the next map entry builds it anew).
     */
    public static void onDisconnect() {
        SkillShortcuts.reset();
        Tier130SkillRenderer.onDisconnect();
        // resetGameScreen sets GameScr.instance to null, so a second disconnect with no new
        // instance in between skips the reset instead of running it twice.
        if (GameScr.instance != null) {
            resetGameScreen();
        }
    }

    /**
     * Only forwards to the renderer; no GameScr field changes here.
     */
    public static void requestResumeReset() {
        Tier130SkillRenderer.requestResumeReset();
    }

    /**
     * Both init and resetGameScreen call Tier130SkillRenderer.resetMap first. init leaves
     * GameScr.instance untouched, and it does not rebuild every field that the reset nulls: for
     * example the shop arrItem arrays and the table fields stay null after init.
     */
    public static void init() {
        Tier130SkillRenderer.resetMap();
        // Each vector is replaced with a new empty MyVector rather than cleared, so any reference
        // still held to an old vector no longer sees what the screen adds from now on.
        GameScr.vMobSoul = new MyVector();
        GameScr.vClan = new MyVector();
        GameScr.vParty = new MyVector();
        GameScr.vPtMap = new MyVector();
        GameScr.vFriend = new MyVector();
        GameScr.vList = new MyVector();
        GameScr.vFriendWait = new MyVector();
        GameScr.vEnemies = new MyVector();
        GameScr.vCharInMap = new MyVector();
        GameScr.vItemMap = new MyVector();
        GameScr.vMobAttack = new MyVector();
        GameScr.vSet = new MyVector();
        GameScr.vMob = new MyVector();
        GameScr.vNpc = new MyVector();
        // vMobTemplates is the only vector here that resetGameScreen does not null, so init is the
        // point where its old contents are dropped.
        GameScr.vMobTemplates = new MyVector();
        // Slot arrays of the crafting and trade panels; resetGameScreen nulls them.
        GameScr.arrItemUpPeal = new Item[24];
        GameScr.arrItemUpGrade = new Item[18];
        GameScr.arrItemSplit = new Item[24];
        GameScr.arrItemConvert = new Item[3];
        GameScr.arrItemTradeMe = new Item[12];
        GameScr.arrItemTradeOrder = new Item[12];
        // ScreenMessages.luckySpinReelFallback writes indexes 0 to 8 into this array, so it needs
        // at least 9 entries. It also needs init to have run, because resetGameScreen leaves the
        // array null.
        GameScr.spinResults = new short[9];
        // resetGameScreen sets rowHeight to 0, so row layout only has this 28 after init.
        GameScr.rowHeight = 28;
        GameScr.indexTitle = 0;
        GameScr.indexSelect = 0;
        // indexRow and indexTab start at -1 here, but resetGameScreen leaves them at 0. A fresh
        // screen therefore sees -1, and a screen that is only reset sees 0.
        GameScr.indexRow = -1;
        GameScr.indexMenu = 0;
        GameScr.indexTab = -1;
        // New scroll and dialog objects on each init. resetGameScreen nulls all three, so they are
        // not reused across a reset.
        GameScr.scrInfo = new Scroll();
        GameScr.scrList = new Scroll();
        GameScr.infoDlg = new InfoDlg();
        GameScr.isHudVisible = true;
        GameScr.isPaintInput = false;
        GameScr.isPaintChat = false;
        GameScr.isPaintHud = true;
        GameScr.isPaintMapTrans = false;
        GameScr.isPaintDialog = false;
        GameScr.isPaintAuctionSale = false;
        GameScr.isPaintAlert = false;
        GameScr.isPaintTask = false;
        GameScr.isPaintTeam = false;
        GameScr.isPaintFindTeam = false;
        GameScr.isPaintFriend = false;
        GameScr.isPaintList = false;
        GameScr.isPaintEnemies = false;
        GameScr.isPaintItemInfo = false;
        GameScr.isPaintInfo = false;
        // The old value is read before the flag is cleared, so fireClosed is told whether the
        // panel was open. Reading it after the next line would always pass false.
        boolean _wasInfoMe = GameScr.isPaintInfoMe;
        GameScr.isPaintInfoMe = false;
        InfoMePanelHook.fireClosed(_wasInfoMe);
        GameScr.isPaintStore = false;
        GameScr.isPaintEliteShop = false;
        GameScr.isPaintNonNam = false;
        GameScr.isPaintNonNu = false;
        GameScr.isPaintAoNam = false;
        GameScr.isPaintAoNu = false;
        GameScr.isPaintGangTayNam = false;
        GameScr.isPaintGangTayNu = false;
        GameScr.isPaintQuanNam = false;
        GameScr.isPaintQuanNu = false;
        GameScr.isPaintGiayNam = false;
        GameScr.isPaintGiayNu = false;
        GameScr.isPaintLien = false;
        GameScr.isPaintNhan = false;
        GameScr.isPaintNgocBoi = false;
        GameScr.isPaintPhu = false;
        GameScr.isPaintWeapon = false;
        GameScr.isPaintStack = false;
        GameScr.isPaintStackLock = false;
        GameScr.isPaintGrocery = false;
        GameScr.isPaintGroceryLock = false;
        GameScr.isPaintUpGrade = false;
        GameScr.isPaintConvert = false;
        GameScr.isPaintRefine = false;
        GameScr.isPaintUpPearl = false;
        GameScr.isPaintBox = false;
        GameScr.isPaintTrade = false;
        GameScr.isPaintSplit = false;
        GameScr.isPaintCharInMap = false;
        GameScr.isPaintLuyenNgoc = false;
        GameScr.isPaintPearlFuse = false;
        GameScr.isPaintAuto = false;
        GameScr.isPaintMessage = false;
        GameScr.isPaintClan = false;
        GameScr.isPaintClanInfo = false;
        GameScr.isPaintLuckySpin = false;
        GameScr.isPaintAuctionBuy = false;
        GameScr.isPaintLucky_Draw = false;
        GameScr.isPaintGotNgoc = false;
        // Eleven entries, indexes 0 to 10, with 0 at index 0. resetGameScreen nulls the table, so
        // a lookup before init fails.
        GameScr.upCostTable = new int[] { 0, 5000, 40000, 135000, 320000, 625000, 1080000, 1715000, 2560000, 3645000, 5000000 };
        GameScr.frameCounter = 0;
        GameScr.serverFlag = 0;
        // The three effect vectors are created empty here and nulled by resetGameScreen.
        GameScr.vEffects = new MyVector();
        GameScr.vEffectsBack = new MyVector();
        GameScr.vEffectsFront = new MyVector();
        GameScr.isObserveMode = false;
        GameScr.isObserveFree = false;
        // imgPlus12 is stored on GameCanvas, not GameScr. resetGameScreen does not clear it, so it
        // keeps its image across resets and is loaded again on every init.
        GameCanvas.imgPlus12 = GameCanvas.loadImage("/plus12.png");
        GameScr.imgTrung1 = GameCanvas.loadImage("/trung1.png");
        GameScr.imgSelect = GameCanvas.loadImage("/u/select.png");
        GameScr.imgTf = GameCanvas.loadImage("/hd/tf.png");
        GameScr.imgEffG132 = GameCanvas.loadImage("/eff/g132.png");
        GameScr.imgEffG10 = GameCanvas.loadImage("/eff/g10.png");
        GameScr.imgEffG6 = GameCanvas.loadImage("/eff/g6.png");
        GameScr.imgEffG99 = GameCanvas.loadImage("/eff/g99.png");
        GameScr.imgEffG9 = GameCanvas.loadImage("/eff/g9.png");
        // On devices without touch, these fields keep what they held before. After resetGameScreen
        // that is null, because the reset clears every field in this block.
        if (GameCanvas.isTouch) {
            GameScr.imgButton = GameCanvas.loadImage("/hd/button.png");
            GameScr.imgButton2 = GameCanvas.loadImage("/hd/button2.png");
            GameScr.imgHpp = GameCanvas.loadImage("/hd/hpp.png");
            GameScr.imgMpp = GameCanvas.loadImage("/hd/mpp.png");
            GameScr.imgRight = GameCanvas.loadImage("/hd/right.png");
            GameScr.imgRight2 = GameCanvas.loadImage("/hd/right2.png");
            GameScr.imgSkill = GameCanvas.loadImage("/hd/skill.png");
            GameScr.imgBtnl = GameCanvas.loadImage("/hd/btnl.png");
            GameScr.imgBtnlf = GameCanvas.loadImage("/hd/btnlf.png");
            GameScr.imgArrow = GameCanvas.loadImage("/hd/arrow.png");
            GameScr.imgArrow2 = GameCanvas.loadImage("/hd/arrow2.png");
            GameScr.imgChat = GameCanvas.loadImage("/hd/chat.png");
            GameScr.imgFocus = GameCanvas.loadImage("/hd/focus.png");
            GameScr.imgMenu = GameCanvas.loadImage("/hd/menu.png");
            GameScr.imgTopbar = GameCanvas.loadImage("/hd/topbar.png");
            GameScr.imgTransparent = GameCanvas.loadImage("/hd/transparent.png");
            GameScr.imgMapBorder = GameCanvas.loadImage("/hd/mapborder.png");
        }
        // Unlike the block above, these two images load on every device.
        GameScr.imgMat = GameCanvas.loadImage("/hd/mat.png");
        GameScr.imgLua = GameCanvas.loadImage("/hd/lua.png");
        // Each version record is optional. A missing record (null) leaves the matching client*Version field as
        // it was, which is 0 after resetGameScreen. Only byte 0 is used, so a stored record must
        // hold at least one byte.
        byte[] dataVersion = mResources.loadBytes("dataVersion");
        byte[] mapVersion = mResources.loadBytes("mapVersion");
        byte[] skillVersion = mResources.loadBytes("skillVersion");
        byte[] itemVersion = mResources.loadBytes("itemVersion");
        if (dataVersion != null)
            GameScr.clientDataVersion = dataVersion[0];
        if (mapVersion != null)
            GameScr.clientMapVersion = mapVersion[0];
        if (skillVersion != null)
            GameScr.clientSkillVersion = skillVersion[0];
        if (itemVersion != null)
            GameScr.clientItemVersion = itemVersion[0];
        // New shortcut arrays with every entry null: 3 key-bound entries and 5 on-screen entries.
        // onDisconnect calls SkillShortcuts.reset before the reset sets both arrays to null.
        SkillShortcuts.keySkill = new Skill[3];
        SkillShortcuts.onScreenSkill = new Skill[5];
        GameScr.skillFocusIndex = 0;
        // slotX, slotY, slotW, slotH, slotIndex and slotText each hold 5 entries, matching the
        // loop bound below. slotFlags holds 8.
        GameScr.slotX = new int[5];
        GameScr.slotY = new int[5];
        GameScr.slotW = new int[5];
        GameScr.slotH = new int[5];
        GameScr.slotIndex = new int[5];
        GameScr.slotText = new String[5];
        GameScr.slotFlags = new int[8];
        // -1 marks an empty slot
        for (int i = 0; i < 5; i++) {
            GameScr.slotIndex[i] = -1;
        }
        // The popup size and tab count are set only here; resetGameScreen sets all of them to 0.
        GameScr.popupWidth = 140;
        GameScr.popupHeight = 160;
        GameScr.tabCount = 6;
        GameScr.popupScroll = 0;
        GameScr.popupSelect = 0;
        GameScr.vQueue = new MyVector();
        GameScr.stepSize = 1;
        // isFirstLoad is true after init and false after resetGameScreen, so the two states can be
        // told apart by this field.
        GameScr.isFirstLoad = true;
        GameScr.lastActionTime = 0;
    }

    /**
     * Release all game-screen state.
     */
    public static void resetGameScreen() {
        // Only clears state; nothing is rebuilt until init runs. Besides GameScr, it also clears
        // TileMap tile bounds, GameAssets arrays and SkillShortcuts arrays.
        Tier130SkillRenderer.resetMap();
        // Reset singleton
        GameScr.instance = null;
        // Reset layout variables
        GameScr.gW = 0;
        GameScr.gH = 0;
        GameScr.gW2 = 0;
        GameScr.gssw = 0;
        GameScr.gssh = 0;
        GameScr.gH34 = 0;
        GameScr.gW3 = 0;
        GameScr.gH3 = 0;
        GameScr.gH23 = 0;
        GameScr.gW23 = 0;
        GameScr.gH2 = 0;
        GameScr.csPadMaxH = 0;
        GameScr.cmdBarH = 0;
        GameScr.gW34 = 0;
        GameScr.gW6 = 0;
        GameScr.gH6 = 0;
        GameScr.cmx = 0;
        GameScr.cmy = 0;
        GameScr.cmdx = 0;
        // The visible tile range is kept on TileMap, not GameScr, so it must be cleared here
        // together with the camera position.
        TileMap.tileXStart = 0;
        TileMap.tileYStart = 0;
        TileMap.tileXEnd = 0;
        TileMap.tileYEnd = 0;
        GameScr.cmShakeX = 0;
        GameScr.cmShakeY = 0;
        GameScr.cmShakeTime = 0;
        // Free image arrays
        GameAssets.skillPaints = null;
        GameAssets.arrowPaints = null;
        GameAssets.parts = null;
        GameAssets.charEffects = null;
        // Free vectors
        GameScr.vMobSoul = null;
        GameScr.vClan = null;
        GameScr.vParty = null;
        GameScr.vPtMap = null;
        GameScr.vFriend = null;
        GameScr.vList = null;
        GameScr.vFriendWait = null;
        GameScr.vEnemies = null;
        GameScr.vCharInMap = null;
        GameScr.vItemMap = null;
        GameScr.vMobAttack = null;
        GameScr.vSet = null;
        GameScr.vMob = null;
        GameScr.vNpc = null;
        GameScr.nClasss = null;
        GameScr.rowHeight = 0;
        GameScr.indexTitle = 0;
        GameScr.indexSelect = 0;
        // Set to 0 here, while init sets indexRow and indexTab to -1.
        GameScr.indexRow = 0;
        GameScr.indexCol = 0;
        GameScr.indexMenu = 0;
        GameScr.indexTab = 0;
        GameScr.iOptionTemplates = null;
        GameScr.sOptionTemplates = null;
        GameScr.scrInfo = null;
        GameScr.scrList = null;
        GameScr.arrItemNonNam = null;
        GameScr.arrItemNonNu = null;
        GameScr.arrItemAoNam = null;
        GameScr.arrItemAoNu = null;
        GameScr.arrItemGangTayNam = null;
        GameScr.arrItemGangTayNu = null;
        GameScr.arrItemQuanNam = null;
        GameScr.arrItemQuanNu = null;
        GameScr.arrItemGiayNam = null;
        GameScr.arrItemGiayNu = null;
        GameScr.arrItemLien = null;
        GameScr.arrItemNhan = null;
        GameScr.arrItemNgocBoi = null;
        GameScr.arrItemPhu = null;
        GameScr.arrItemWeapon = null;
        GameScr.arrItemStack = null;
        GameScr.arrItemStackLock = null;
        GameScr.arrItemGrocery = null;
        GameScr.arrItemGroceryLock = null;
        GameScr.arrItemStore = null;
        GameScr.arrItemElites = null;
        GameScr.arrItemClanShop = null;
        GameScr.arrItemBook = null;
        GameScr.arrItemFashion = null;
        GameScr.arrItemUpPeal = null;
        GameScr.arrItemUpGrade = null;
        GameScr.arrItemSplit = null;
        GameScr.arrItemTradeMe = null;
        GameScr.arrItemTradeOrder = null;
        GameScr.arrItemConvert = null;
        GameScr.arrItemStands = null;
        GameScr.spinResults = null;
        GameScr.itemUpGrade = null;
        GameScr.itemSplit = null;
        GameScr.itemSell = null;
        GameScr.isViewPrev = false;
        GameScr.isViewNext = false;
        GameScr.isPaintInput = false;
        GameScr.isPaintChat = false;
        GameScr.isPaintHud = false;
        GameScr.isPaintNotice = false;
        GameScr.isPaintMapTrans = false;
        GameScr.isPaintDialog = false;
        GameScr.isPaintAuctionSale = false;
        GameScr.isPaintAlert = false;
        GameScr.isPaintTask = false;
        GameScr.isPaintTeam = false;
        GameScr.isPaintFindTeam = false;
        GameScr.isPaintFriend = false;
        GameScr.isPaintList = false;
        GameScr.isPaintEnemies = false;
        GameScr.isPaintItemInfo = false;
        GameScr.isPaintInfo = false;
        // A chained assignment: it sets all three flags to false in one statement.
        GameScr.isZoneSelectOpen = GameScr.isPaintOtherList = GameScr.isPaintRanking = false;
        // The same capture-then-clear order as in init, so fireClosed learns whether the panel was
        // open at the moment of the reset.
        boolean _wasInfoMe = GameScr.isPaintInfoMe;
        GameScr.isPaintInfoMe = false;
        InfoMePanelHook.fireClosed(_wasInfoMe);
        GameScr.isPaintStore = false;
        GameScr.isPaintEliteShop = false;
        GameScr.isPaintNonNam = false;
        GameScr.isPaintNonNu = false;
        GameScr.isPaintAoNam = false;
        GameScr.isPaintAoNu = false;
        GameScr.isPaintGangTayNam = false;
        GameScr.isPaintGangTayNu = false;
        GameScr.isPaintQuanNam = false;
        GameScr.isPaintQuanNu = false;
        GameScr.isPaintGiayNam = false;
        GameScr.isPaintGiayNu = false;
        GameScr.isPaintLien = false;
        GameScr.isPaintNhan = false;
        GameScr.isPaintNgocBoi = false;
        GameScr.isPaintPhu = false;
        GameScr.isPaintWeapon = false;
        GameScr.isPaintStack = false;
        GameScr.isPaintStackLock = false;
        GameScr.isPaintGrocery = false;
        GameScr.isPaintGroceryLock = false;
        GameScr.isPaintUpGrade = false;
        GameScr.isPaintConvert = false;
        GameScr.isPaintRefine = false;
        GameScr.isPaintUpPearl = false;
        GameScr.isPaintBox = false;
        GameScr.isPaintSplit = false;
        GameScr.isPaintCharInMap = false;
        GameScr.isPaintLuyenNgoc = false;
        GameScr.isPaintPearlFuse = false;
        GameScr.isPaintAuto = false;
        GameScr.isPaintMessage = false;
        GameScr.isPaintClan = false;
        GameScr.isPaintClanInfo = false;
        GameScr.isPaintLuckySpin = false;
        GameScr.isPaintAuctionBuy = false;
        GameScr.isPaintLuyenThach = false;
        GameScr.isPaintTinhluyen = false;
        GameScr.isPaintDichChuyen = false;
        GameScr.isPaintKhamNgoc = false;
        GameScr.isPaintGiaoDo = false;
        GameScr.isPaintThaoNgoc = false;
        GameScr.isPaintGemExtract = false;
        GameScr.isPaintLucky_Draw = false;
        GameScr.isPaintGotNgoc = false;
        GameScr.currentCharViewInfo = null;
        GameScr.exps = null;
        GameScr.tableLevel = null;
        GameScr.tableClass = null;
        GameScr.tableElement = null;
        GameScr.tableRank = null;
        GameScr.tableZone = null;
        GameScr.tableMap = null;
        GameScr.tableNpc = null;
        GameScr.tableMob = null;
        GameScr.tableItem = null;
        GameScr.tableTask = null;
        // From here the tables and caches are null. A lookup into upCostTable before the next init
        // fails.
        GameScr.upCostTable = null;
        GameScr.dataCache = null;
        GameScr.mapCache = null;
        // All version counters drop to 0. init restores the client data, map, skill and item
        // versions only from records that exist. vcPart, vcEffect, vcArrow and vcImage stay 0.
        GameScr.clientDataVersion = 0;
        GameScr.clientMapVersion = 0;
        GameScr.clientSkillVersion = 0;
        GameScr.clientItemVersion = 0;
        GameScr.vcPart = 0;
        GameScr.vcEffect = 0;
        GameScr.vcArrow = 0;
        GameScr.vcImage = 0;
        // Every image that init loads into GameScr is nulled in this run and the block further
        // down. GameCanvas.imgPlus12 is not, so it stays loaded.
        GameScr.imgTopbar = null;
        GameScr.imgTransparent = null;
        GameScr.imgArrow = null;
        GameScr.imgArrow2 = null;
        GameScr.imgChat = null;
        GameScr.imgMenu = null;
        GameScr.imgFocus = null;
        GameScr.imgButton = null;
        GameScr.imgButton2 = null;
        GameScr.imgHpp = null;
        GameScr.imgMpp = null;
        GameScr.imgRight = null;
        GameScr.imgRight2 = null;
        GameScr.imgSkill = null;
        GameScr.imgTf = null;
        GameScr.imgMapBorder = null;
        GameScr.imgBtnl = null;
        GameScr.imgBtnlf = null;
        GameScr.imgSelect = null;
        GameScr.imgMat = null;
        GameScr.imgLua = null;
        // serverFlag is set by ScreenMessages.serverFlagByte. A value received before the reset is
        // dropped here, and init also sets it to 0.
        GameScr.frameCounter = 0;
        GameScr.serverFlag = 0;
        GameScr.vEffects = null;
        GameScr.vEffectsBack = null;
        GameScr.vEffectsFront = null;
        GameScr.imgTrung1 = null;
        GameScr.imgEffG132 = null;
        GameScr.imgEffG10 = null;
        GameScr.imgEffG6 = null;
        GameScr.imgEffG99 = null;
        GameScr.imgEffG9 = null;
        // This clears the observe state that ScreenMessages.viewModeToggle sets with mode -1.
        // Together with observeTick, observeX, observeY and observeRange below, the next observe
        // session starts from zero.
        GameScr.isObserveMode = false;
        GameScr.isObserveFree = false;
        // Both shortcut arrays become null. A shortcut lookup between this reset and the next
        // init, which reallocates them at 3 and 5 entries, gets null.
        SkillShortcuts.keySkill = null;
        SkillShortcuts.onScreenSkill = null;
        GameScr.skillPressTick = 0;
        GameScr.skillFocusIndex = 0;
        GameScr.observeTick = 0;
        // init does not set these touch, pad, button, chat, menu and focus positions again, so
        // they stay 0 after init.
        GameScr.touchX = 0;
        GameScr.touchY = 0;
        GameScr.touchW = 0;
        GameScr.touchH = 0;
        GameScr.padX = 0;
        GameScr.padY = 0;
        GameScr.padW = 0;
        GameScr.padH = 0;
        GameScr.btnX = 0;
        GameScr.btnY = 0;
        GameScr.btnW = 0;
        GameScr.btnH = 0;
        GameScr.chatX = 0;
        GameScr.chatY = 0;
        GameScr.menuX = 0;
        GameScr.menuY = 0;
        GameScr.focusX = 0;
        GameScr.touchAreas = null;
        GameScr.buttonAreas = null;
        GameScr.hudX = 0;
        GameScr.hudY = 0;
        GameScr.hudW = 0;
        // All slot arrays become null. init rebuilds only slotX, slotY, slotW, slotH, slotIndex,
        // slotText and slotFlags; slotIcons, slotColors, slotTimes, slotValues, slotNames and
        // slotDescs stay null.
        GameScr.slotText = null;
        GameScr.slotX = null;
        GameScr.slotY = null;
        GameScr.slotW = null;
        GameScr.slotH = null;
        GameScr.slotIndex = null;
        GameScr.slotFlags = null;
        GameScr.slotIcons = null;
        GameScr.slotColors = null;
        GameScr.slotTimes = null;
        GameScr.slotValues = null;
        GameScr.slotNames = null;
        GameScr.slotDescs = null;
        GameScr.listX = 0;
        GameScr.listY = 0;
        GameScr.listW = 0;
        GameScr.listH = 0;
        GameScr.listRows = 0;
        GameScr.listCols = 0;
        GameScr.listTop = 0;
        GameScr.listPage = 0;
        GameScr.listScroll = 0;
        GameScr.listLimit = 0;
        GameScr.listCount = 0;
        GameScr.listItems = null;
        GameScr.popupX = 0;
        GameScr.popupY = 0;
        GameScr.popupDx = 0;
        GameScr.popupDy = 0;
        GameScr.popupWidth = 0;
        GameScr.popupHeight = 0;
        GameScr.tabX = 0;
        GameScr.tabY = 0;
        GameScr.tabW = 0;
        GameScr.tabH = 0;
        GameScr.tabCount = 0;
        GameScr.tabIndex = 0;
        GameScr.popupScroll = 0;
        GameScr.popupText = null;
        GameScr.infoOffsetX = 0;
        GameScr.infoOffsetY = 0;
        GameScr.inforW = 0;
        GameScr.inforH = 0;
        GameScr.lastInfoTime = 0;
        GameScr.infoTick = 0;
        GameScr.infoLines = null;
        GameScr.infoColors = null;
        GameScr.observeX = 0;
        GameScr.observeY = 0;
        GameScr.observeRange = 0;
        GameScr.popupSelect = 0;
        // The HUD starts hidden after a reset; init turns both isHudVisible and isPaintHud back
        // on.
        GameScr.isHudVisible = false;
        GameScr.infoDlg = null;
        GameScr.isPaintEvent = false;
        GameScr.isPaintTrade = false;
        // vQueue, stepSize and isFirstLoad get their working values (a new vector, 1 and true)
        // only from init.
        GameScr.vQueue = null;
        GameScr.stepSize = 0;
        GameScr.isFirstLoad = false;
        GameScr.lastActionTime = 0;
    }
}
