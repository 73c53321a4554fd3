import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The in-game screen. Its state is mostly static (shared with the panel helpers); the instance
 * holds the soft-key commands and per-screen panel state. update() runs the panel input and the
 * world tick (WorldLoop), paint() draws the frame (WorldPaint). ScreenLifecycle.init sets the
 * static state up when gI() creates the screen, resetGameScreen tears it down.
 */
public class GameScr extends mScreen implements IActionListener {
    public static GameScr instance;

    // ---- camera and viewport (Camera.java) --------------------------------------------------
    /** Viewport width/height, half width, half height (camera centring), look-ahead. */
    public static int gW, gH, gW2, gH34, gH23, gW3, gH3, gssw, gssh;
    /** Camera x/y (gW23/gH2), target x/y (gH6/cmx), easing steps and 1/16 carries. */
    public static int gW23, gH2, gH6, cmx, cmy, gW34, gW6, csPadMaxH, cmdBarH, cmdx;
    public static int camPrevX, camPrevY, smoothLookahead;
    public static boolean camSnap, slowCameraX;
    public static int shaking, shakeTicks, cmShakeX, cmShakeY, cmShakeTime;
    public static boolean largeLayout;
    public static int layoutSize = 28;

    // ---- entity lists -------------------------------------------------------------------
    public static MyVector vCharInMap = new MyVector();
    public static MyVector vItemMap = new MyVector();
    public static MyVector vMobAttack = new MyVector();
    /** Training dummies (BuNhin). */
    public static MyVector vMob = new MyVector();
    /** NPCs (Npc). */
    public static MyVector vSet = new MyVector();
    /** Rising blinking markers (NpcMarker). */
    public static MyVector vNpc = new MyVector();
    public static MyVector vMobSoul = new MyVector();
    /** Mob templates met on this map (mob filter menu). */
    public static MyVector vMobTemplates = new MyVector();
    public static MyVector vItemTreeBehind = new MyVector();
    public static MyVector vItemTreeBetween = new MyVector();
    public static MyVector vItemTreeFront = new MyVector();
    public static MyVector vParty = new MyVector();
    public static MyVector vPtMap = new MyVector();
    public static MyVector vFriend = new MyVector();
    public static MyVector vEnemies = new MyVector();
    public static MyVector vFriendWait = new MyVector();
    public static MyVector vClan = new MyVector();
    public static MyVector vList = new MyVector();
    public static MyVector vQueue = new MyVector();
    public static MyVector vEffects = new MyVector();
    public static MyVector vEffectsBack = new MyVector();
    public static MyVector vEffectsFront = new MyVector();
    public static MyVector infoItems = new MyVector();
    public static MyVector listPanelItems = new MyVector();
    public static MyVector listCache = new MyVector();
    public static MyVector friendItems = new MyVector();
    public static MyVector listItems;

    // ---- game tables --------------------------------------------------------------------
    public static NClass[] nClasss;
    /** EXP needed to pass each level. */
    public static long[] exps;
    public static ItemOptionTemplate[] iOptionTemplates;
    public static SkillOptionTemplate[] sOptionTemplates;
    /** Per task and step slot: the NPC template (primary) and the map (secondary). */
    public static byte[][] primaryByteTable, secondaryByteTable;
    public static int[] firstIntTable, secondIntTable, thirdIntTable, fourthIntTable, fifthIntTable,
            sixthIntTable, seventhIntTable, eighthIntTable, ninthIntTable, tenthIntTable;
    public static int[] upCostTable;
    public static int[] crystalValues = {1, 4, 16, 64, 256, 1024, 4096, 16384, 65536, 262144, 1048576, 3096576};
    public static int[] crystalCost = {10, 40, 160, 640, 2560, 10240, 40960, 163840, 655360, 1310720, 3932160, 11796480};
    public static int[] clotheUpgradeValue = {4, 9, 33, 132, 177, 256, 656, 2880, 3968, 6016, 13440, 54144, 71680, 108544, 225280, 1};
    public static int[] adornUpgradeValue = {6, 14, 50, 256, 320, 512, 1024, 5120, 6016, 9088, 19904, 86016, 108544, 166912, 360448, 1};
    public static int[] weaponUpgradeValue = {18, 42, 132, 627, 864, 1360, 2816, 13824, 17792, 26880, 54016, 241152, 320512, 487424, 1036288, 1};
    public static int[] clotheUpgradeCost = {120, 270, 990, 3960, 5310, 7680, 19680, 86400, 119040, 180480, 403200, 1624320, 2150400, 3256320, 6758400, 0};
    public static int[] adornUpgradeCost = {180, 420, 1500, 7680, 9600, 15360, 30720, 153600, 180480, 272640, 597120, 2580480, 3256320, 5007360, 10813440, 0};
    public static int[] weaponUpgradeCost = {540, 1260, 3960, 18810, 25920, 40800, 84480, 414720, 533760, 806400, 1620480, 7234560, 9615360, 14622720, 31088640, 0};
    public static int[] luongUpgradeCost = {2, 5, 10, 20, 30, 40, 60, 80, 100, 150, 200, 250, 300, 350, 400, 0};
    public static String[] tableLevel, tableClass, tableElement, tableRank, tableZone, tableMap, tableNpc,
            tableMob, tableItem, tableTask;
    public static byte[] dataCache, mapCache;
    public static byte clientDataVersion, clientMapVersion, clientSkillVersion, clientItemVersion;
    public static byte serverDataVersion, serverMapVersion, serverSkillVersion, serverItemVersion;
    public static byte vcPart, vcEffect, vcArrow, vcImage;
    public static boolean hasVciRecord;
    public static int serverFlag, frameCounter;

    // ---- panel flags ----------------------------------------------------------------------
    public static boolean isPaintInfoMe, isPaintMessage, isPaintLuckySpin, isPaintBox, isPaintLuyenNgoc,
            isPaintStore, isPaintEliteShop, isPaintUpPearl, isPaintLuyenThach, isPaintUpGrade, isPaintConvert,
            isPaintSplit, isPaintTinhluyen, isPaintDichChuyen, isPaintAuctionBuy, isPaintAuctionSale,
            isPaintKhamNgoc, isPaintGiaoDo, isPaintGotNgoc, isPaintThaoNgoc, isPaintGemExtract, isPaintAuto,
            isPaintItemInfo, isPaintTrade, isPaintGrocery, isPaintGroceryLock, isPaintStack, isPaintStackLock,
            isPaintNonNam, isPaintNonNu, isPaintAoNam, isPaintAoNu, isPaintGangTayNam, isPaintGangTayNu,
            isPaintQuanNam, isPaintQuanNu, isPaintGiayNam, isPaintGiayNu, isPaintWeapon, isPaintLien, isPaintNhan,
            isPaintNgocBoi, isPaintPhu, isPaintTeam, isPaintFriend, isPaintFindTeam,
            isPaintPopup, isPaintDialog, isPaintEvent, isPaintTask, isPaintClan, isPaintRanking, isPaintCharInMap,
            isPaintList, isPaintSubList, isPaintEnemies, isPaintAlert, isPaintLucky_Draw, isPaintOtherList,
            isPaintInput, isPaintChat, isPaintHud, isPaintMapTrans, isPaintInfo, isPaintRefine, isPaintPearlFuse,
            isPaintClanInfo, isPaintNotice, isPaintSlotGrid, isTouchHudPainted;
    public static boolean isHudVisible, isShowKeyPanel, isViewNext, isViewPrev, isToggleOn, isClanToggleOn,
            isUseXu, isUseLuong, isZoneSelectOpen, isClanOpen, isClanSelected, isUpPearlFirst, isUpGradeAlt,
            isObserveMode, isObserveFree, isFirstLoad, canManageClan, clanChatRestricted, needClanMemberRequest,
            listModeA, listModeB, pkTypeFlag;

    // ---- selection and panel state ------------------------------------------------------------
    public static int indexMenu, indexTitle, indexSelect, indexRow = -1, indexTab, indexCol, indexPage,
            indextabTrangbi, rowCount, numColumns = 6, rowHeight, autoLock, pickupMode, tabCount, tabIndex,
            popupScroll, popupSelect, stepSize, skillFocusIndex, skillPressTick, spinIndex, an = -1, alertCount,
            infoRowCount, infoTab, hpPotionCount, mpPotionCount,
            upgradeEffectFrame;
    public static byte luckyDrawType;
    public static long lastActionTime, lastInfoTime;
    public static int infoTick;
    public static Char currentCharViewInfo;
    public static Item itemUpGrade, itemSplit, itemSell, luckySpinItem;
    public static Item[] arrItemNonNam, arrItemNonNu, arrItemAoNam, arrItemAoNu, arrItemGangTayNam,
            arrItemGangTayNu, arrItemQuanNam, arrItemQuanNu, arrItemGiayNam, arrItemGiayNu, arrItemLien,
            arrItemNhan, arrItemNgocBoi, arrItemPhu, arrItemWeapon, arrItemStack, arrItemStackLock, arrItemGrocery,
            arrItemGroceryLock, arrItemStore, arrItemElites, arrItemClanShop, arrItemBook, arrItemFashion;
    public static Item[] arrItemUpPeal = new Item[24];
    public static Item[] arrItemUpGrade = new Item[18];
    public static Item[] arrItemSplit = new Item[24];
    public static Item[] arrItemConvert = new Item[3];
    public static Item[] arrItemTradeMe = new Item[12];
    public static Item[] arrItemTradeOrder = new Item[12];
    public static ItemStands[] arrItemStands;
    public static short[] spinResults = new short[9];
    public static short[] spinItemIds;
    public static EffectCharPaint upgradeEffect;
    public static Scroll scrMain = new Scroll();
    public static Scroll scrInfo = new Scroll();
    public static Scroll scrList = new Scroll();
    public static Scroll alertList = new Scroll();
    public static Scroll infoScroll = new Scroll();
    public static Scroll infoBar = new Scroll();
    public static InfoDlg infoDlg;

    // ---- layout -------------------------------------------------------------------------
    public static int popupX, popupY, popupWidth = 140, popupHeight = 160, popupDx, popupDy;
    public static int panelX, panelY, panelMidX, menuX, menuY, gridX, gridY, cellSize = 24, buttonWidth = 40;
    public static int hpBarX, hpBarY, hpBarW, mpBarW, mpBarH, expBarW, stripeX, stripeW;
    public static int infoTextX, infoTextY, inforW, inforH, infoOffsetX, infoOffsetY;
    public static int tabX, tabY, tabW, tabH, listX, listY, listW, listH, listRows, listCols, listTop, listPage,
            listScroll, listLimit, listCount;
    public static int touchX, touchY, touchW, touchH, padX, padY, padW, padH, btnX, btnY, btnW, btnH, chatX,
            chatY, focusX, hudX, hudY, hudW;
    public static int[][] touchAreas, buttonAreas;
    public static int[] slotX, slotY, slotW, slotH, slotIndex, slotFlags, slotIcons, slotColors, slotValues;
    public static long[] slotTimes;
    public static String[] slotText, slotNames, slotDescs, infoLines;
    public static int[] infoColors;
    public static String popupText;
    public static int menuOffset, menuSpeed, menuRemainder, menuScrollMode;
    public static int observeX, observeY, observeRange, observeTick;

    // ---- world overlays -----------------------------------------------------------------------
    /** Five fly-text slots; state -1 marks a free slot. */
    public static int[] flyTextState = {-1, -1, -1, -1, -1};
    public static int[] flyTextX = new int[5], flyTextY = new int[5], flyTextType = new int[5];
    public static String[] flyTextString = new String[5];
    /** Five arrow slots; time -1 marks a free slot. */
    public static int[] arrowTime = {-1, -1, -1, -1, -1};
    public static int[] arrowX = new int[5], arrowY = new int[5], arrowVx = new int[5], arrowVy = new int[5];
    /** Two hit-splash slots; state -1 marks a free slot, otherwise it counts the ticks shown. */
    public static int[] splashState = {-1, -1}, splashX = new int[2], splashY = new int[2],
            splashDir = new int[2], splashFrame = new int[2];

    // ---- images -----------------------------------------------------------------------------
    public static Image imgTrung1, imgSelect, imgTf, imgEffG132, imgEffG10, imgEffG6, imgEffG99, imgEffG9,
            imgButton, imgButton2, imgHpp, imgMpp, imgRight, imgRight2, imgSkill, imgBtnl, imgBtnlf, imgArrow,
            imgArrow2, imgChat, imgFocus, imgMenu, imgTopbar, imgTransparent, imgMapBorder, imgMat, imgLua;
    public static Image imgEgg, imgBar, imgExpFrame, imgGlow, touchButtonImage;
    public static Image[] imgSplash, imgPanel;
    public static Image imgDomsangEff0, imgDomsangEff1, imgDomsangEff2, imgDomsangEff3, imgDomsangEff4,
            imgDomsangEff5;

    // ---- instance state -----------------------------------------------------------------------
    public Command1 cmdLeftDefault, cmdRightDefault, cmdLeftPinned, cmdRightPinned, ok, cmdClose, cmdRevive,
            cmdInfo, cmdEmptySlot, cmdItemUse, cmdItemView, cmdSplitNone, cmdAddItem, cmdExtra, cmdMore, cmdSplit,
            cmdTitleInput, cmdTitleInputAlt, cmdFriendInput, savedLeft, savedRight, subLeft, subRight;
    public Command1 cmdStoreBuy, cmdStoreView, cmdStoreBuy1, cmdStoreView1, cmdStoreBuy2, cmdStoreView2,
            cmdStoreBuy3, cmdStoreView3, cmdEliteBuy, cmdEliteView, cmdNonNamBuy, cmdNonNamView, cmdNonNuBuy,
            cmdNonNuView, cmdAoNamBuy, cmdAoNamView, cmdAoNuBuy, cmdAoNuView, cmdGangTayNamBuy,
            cmdGangTayNamView, cmdGangTayNuBuy, cmdGangTayNuView;
    public Command1 cmdLuyenNgocStart, cmdLuyenNgocFinish, cmdLuyenNgocItem, cmdLuyenNgocView, cmdLuyenNgocPut,
            cmdLuyenNgocBag;
    public Command1 primaryCmdFirst, primaryCmdSecond, primaryCmdThird, primaryCmdFourth, primaryCmdFifth,
            convertCmd, upgradeCmd, splitCmd, pairFirstCmd, pairSecondCmd, indexCmdFirst, indexCmdSecond,
            indexCmdThird;
    public TField tfPrice;
    public Item itemFocus;
    public boolean showingPanel, isPaintPanel, needsRepaint, luckyDone, selfLabelAlt;
    public int dx, dy, tabHeight = 24, scrollX, scrollY, indexFocus = -1, sortByLevel, sortByPrice, sortByName,
            lastTouchedRow = -1, pageIndex, pageButtonsX, pageButtonsY, pageButtonSize = 20, memberChatMode,
            taskMenuIndex, ec, item340Count, selfLabelType,
            arrowOffset, tickPhase, lastYenDelta, stallUiState;
    /** Focus request by char id, -1 none; WorldLoop focuses that char each tick while valid. */
    public int pendingFocusCharId = -1;
    public int[] mountSlotX, mountSlotY, zoneCodes, zoneLevels;
    public MyVector pageButtons = new MyVector();
    public MyVector alertLines = new MyVector();
    public MyVector clanMembers, clanOthers;
    /** Clan beasts of the clan panel (Clan_ThanThu). */
    public MyVector vClanThanThu = new MyVector();
    public String selectedChatName, selectedLink, alertTitle, receivedItemsText = "", tradeName;
    public String luckyItemName, luckyReward, luckyNote = "", luckyKind, luckyCountdown;
    public int luckyDuration, luckyCount, luckyRewardCount;
    public long luckyStartTime, lastBuffTime, lastInfoRequest, spinStartTime;
    public int tradeStateMe, tradeStateOther, tradeWaitEnd, tradeXuMe, tradeXuOther;
    public int eventTimerValue, eventTimerStart, spinTurns;
    public String[] spinItemNames;
    public int[] spinSlots = new int[9];
    public int[] spinIcons = {1055, 1056, 1057, 1058, 1059, 1061, 1063, 1064, 1065};
    /** Keys entered for the captcha shown over the player: -1 blank, 0..2 the arrow pressed. */
    public byte[] captchaKeys = {-1, -1, -1};
    /**
     * The next entry slot, 0 to 3. At 3 the row is full, and the next key starts a new row.
     */
    private int captchaPos;

    // Action ids of the commands this screen handles itself (perform); other ids go to ActionRouter.perform.
    private static final int A_MENU = 1900001, A_RIGHT = 1900002, A_OK = 1900003, A_CLOSE = 1900004,
            A_REVIVE = 1900005, A_TOWN = 1900006, A_WAKE = 1900007, A_INFO = 1900008, A_ARRANGE = 1900009,
            A_USE = 1900010, A_VIEW_BAG = 1900011, A_SPLIT_NONE = 1900012, A_SPLIT_QTY = 1900013,
            A_SPLIT = 1900014, A_BUY = 1900015, A_VIEW = 1900016, A_TRADE_START = 1900017,
            A_TRADE_FINISH = 1900018, A_TRADE_TAKE = 1900019, A_TRADE_VIEW = 1900020, A_TRADE_PUT = 1900021,
            A_TRADE_XU = 1900022, A_CONVERT_SLOT = 1900023, A_UPGRADE_MAIN = 1900024, A_SPLIT_EXEC = 1900025,
            A_PAIR_REMOVE = 1900026, A_PAIR_VIEW = 1900027, A_GEM_SLOT = 1900028, A_GEM_VIEW = 1900029,
            A_POTENTIAL = 1900030, A_FRIEND = 1900031, A_THROW = 1900032;

    public GameScr() {
        Camera.setupViewport(false);
        initLayout();
        cmdLeftDefault = cmd("Menu", A_MENU, null);
        cmdRightDefault = cmd(mResources.closeLabel, A_RIGHT, null);
        ok = cmd(mResources.ok, A_OK, null);
        cmdClose = cmd(mResources.close, A_CLOSE, null);
        cmdRevive = cmd("Hồi sinh", A_REVIVE, null);
        cmdInfo = cmd(mResources.close, A_INFO, null);
        cmdEmptySlot = cmd(mResources.arrange, A_ARRANGE, null);
        cmdItemUse = new Command1(mResources.select, ActionRouter.BAG_ITEM_MENU);
        cmdItemView = cmd(mResources.view, A_VIEW_BAG, null);
        cmdAddItem = cmd(mResources.useSkill, A_USE, null);
        cmdMore = cmd(mResources.itemSecondLabel, A_THROW, null);
        cmdExtra = cmd(mResources.splitLabels[0], A_SPLIT_QTY, null);
        cmdSplitNone = cmd(mResources.remove, A_SPLIT_NONE, null);
        cmdSplit = cmd(mResources.execute, A_SPLIT, null);
        cmdTitleInput = cmd(mResources.enterCaption, A_POTENTIAL, null);
        cmdTitleInputAlt = cmd(mResources.enterCaption, A_POTENTIAL, null);
        cmdFriendInput = cmd(mResources.enterCaption, A_FRIEND, null);
        cmdStoreBuy = buy(14);
        cmdStoreBuy1 = buy(15);
        cmdStoreBuy2 = buy(32);
        cmdStoreBuy3 = buy(34);
        cmdEliteBuy = buy(35);
        cmdNonNamBuy = buy(20);
        cmdNonNuBuy = buy(21);
        cmdAoNamBuy = buy(22);
        cmdAoNuBuy = buy(23);
        cmdGangTayNamBuy = buy(24);
        cmdGangTayNuBuy = buy(25);
        cmdStoreView = view(14);
        cmdStoreView1 = view(15);
        cmdStoreView2 = view(32);
        cmdStoreView3 = view(34);
        cmdEliteView = view(35);
        cmdNonNamView = view(20);
        cmdNonNuView = view(21);
        cmdAoNamView = view(22);
        cmdAoNuView = view(23);
        cmdGangTayNamView = view(24);
        cmdGangTayNuView = view(25);
        cmdLuyenNgocStart = cmd(mResources.confirmLabel, A_TRADE_START, null);
        cmdLuyenNgocFinish = cmd(mResources.acceptLabel, A_TRADE_FINISH, null);
        cmdLuyenNgocItem = cmd(mResources.tradeTake, A_TRADE_TAKE, null);
        cmdLuyenNgocView = cmd(mResources.view, A_TRADE_VIEW, null);
        cmdLuyenNgocPut = cmd(mResources.tradePut, A_TRADE_PUT, null);
        cmdLuyenNgocBag = cmd(mResources.xuUnit, A_TRADE_XU, null);
        convertCmd = cmd(mResources.remove, A_CONVERT_SLOT, null);
        upgradeCmd = cmd(mResources.remove, A_UPGRADE_MAIN, null);
        splitCmd = cmd(mResources.execute, A_SPLIT_EXEC, null);
        pairFirstCmd = cmd(mResources.remove, A_PAIR_REMOVE, null);
        pairSecondCmd = cmd(mResources.view, A_PAIR_VIEW, null);
        indexCmdFirst = cmd(mResources.remove, A_GEM_SLOT, new Integer(0));
        indexCmdSecond = cmd(mResources.remove, A_GEM_SLOT, new Integer(1));
        indexCmdThird = cmd(mResources.view, A_GEM_VIEW, null);
        // The soft keys start on the menu command and the chat/close command.
        left = cmdLeftDefault;
        right = cmdRightDefault;
    }

    private Command1 cmd(String caption, int id, Object param) {
        return new Command1(caption, this, id, param);
    }

    private Command1 buy(int panelId) {
        return cmd(mResources.buy, A_BUY, new Integer(panelId));
    }

    private Command1 view(int panelId) {
        // On key devices the view command gets an empty caption.
        return cmd(GameCanvas.isTouch ? mResources.view : "", A_VIEW, new Integer(panelId));
    }

    public static GameScr gI() {
        // ScreenLifecycle.init sets the static state up only once, before the first screen is
        // built. Later calls return the same screen.
        if (instance == null) {
            ScreenLifecycle.init();
            instance = new GameScr();
        }
        return instance;
    }

    /**
     * HUD placement for key devices: the status panel is a 36 px strip above the soft-key bar,
     * level badge and bars on the left, the stripes filling the rest. Touch devices place their
     * bars each frame (LayoutMetrics.updateTouchBars).
     */
    private static void initLayout() {
        int w = GameCanvas.width;
        // The status strip sits 37 px plus the soft-key bar above the bottom.
        panelY = GameCanvas.height - 37 - Command1.HEIGHT;
        panelX = (w - popupWidth) / 2;
        hpBarX = 46;
        hpBarY = panelY + 6;
        // For a 240 px width: hpBarW = 240 / 3 - 20 = 60, clamped to 40..80. That gives panelMidX
        // = 46 + 60 + 24 = 130, stripeX 132, stripeW 108 and expBarW 80.
        hpBarW = Math.max(40, Math.min(80, w / 3 - 20));
        mpBarW = hpBarW;
        mpBarH = 6;
        panelMidX = hpBarX + hpBarW + 24;
        stripeX = panelMidX + 2;
        stripeW = Math.max(0, w - stripeX);
        expBarW = Math.max(20, panelMidX - 50);
        largeLayout = w >= 320;
        // The 120 px grid is centred, so on a narrower screen gridX goes negative.
        gridX = (w - 120) / 2;
        gridY = (GameCanvas.height - 120) / 2;
        if (GameCanvas.isTouch) {
            // No status strip on touch screens: panelX/panelY are the corner of the 175 x 200 info
            // panel, whose mount tab PanelLifecycle.doMiniMenuInforMe lays out from them.
            panelX = (w - 175) / 2;
            panelY = (GameCanvas.height - mScreen.bottomOffset - 200) / 2;
        }
        // makeImage falls back to a plain image of the listed size, so a missing file does not
        // leave these fields null.
        imgBar = makeImage("/u/bar.png", hpBarW + 2, 11, 0x3a2a10);
        imgExpFrame = makeImage("/u/expframe.png", w, 5, 0x222222);
        imgPanel = new Image[] {makeImage("/u/panel0.png", 44, 33, 0x4a3318),
                makeImage("/u/panel1.png", 24, 40, 0x4a3318)};
        imgEgg = makeImage("/u/egg.png", 32, 32 * 7, 0xd8c090);
        imgGlow = makeImage("/u/glow.png", 3, 9, 0xffffc0);
        imgSplash = new Image[] {makeImage("/u/splash0.png", 12, 12, 0xffffff),
                makeImage("/u/splash1.png", 16, 16, 0xe0e0ff), makeImage("/u/splash2.png", 20, 20, 0xc0c0ff)};
        touchButtonImage = makeImage("/hd/mapbutton.png", 24, 24, 0x555555);
        imgDomsangEff0 = makeImage("/u/ds0.png", 3, 27, 0xffff80);
        imgDomsangEff1 = makeImage("/u/ds1.png", 20, 180, 0xffe060);
        imgDomsangEff2 = makeImage("/u/ds2.png", 14, 135, 0xffc040);
        imgDomsangEff3 = makeImage("/u/ds3.png", 8, 72, 0xffa020);
        imgDomsangEff4 = makeImage("/u/ds4.png", 8, 72, 0xff8000);
        imgDomsangEff5 = makeImage("/u/ds5.png", 14, 126, 0xffd0a0);
    }

    /** Loads a bundled image, or makes a plain one of the given size when the file is missing. */
    static Image makeImage(String path, int w, int h, int color) {
        Image img = null;
        try {
            // A missing file makes createImage throw. The exception is caught and the plain image
            // is built instead.
            img = Image.createImage(path);
        } catch (Exception e) {
            img = null;
        }
        if (img == null) {
            // Sizes are raised to at least 1 because an image cannot be 0 wide or high. The fill
            // still uses the sizes as given.
            img = Image.createImage(Math.max(1, w), Math.max(1, h));
            Graphics g = img.getGraphics();
            g.setColor(color);
            g.fillRect(0, 0, w, h);
        }
        return img;
    }

    public void switchToMe() {
        super.switchToMe();
        // camSnap makes the camera jump to its target instead of easing in from the old position.
        camSnap = true;
        // The default soft keys come back only when both are empty. If the screen state set either
        // one, it keeps it.
        if (left == null && right == null) {
            left = cmdLeftDefault;
            right = cmdRightDefault;
        }
    }

    /** True while one of the item panels PanelRouter opens is shown (not info-me or clan). */
    public static boolean isPaintUI() {
        return isPaintStore || isPaintEliteShop || isPaintNonNam || isPaintNonNu || isPaintAoNam || isPaintAoNu
                || isPaintGangTayNam || isPaintGangTayNu || isPaintQuanNam || isPaintQuanNu || isPaintGiayNam
                || isPaintGiayNu || isPaintLien || isPaintNhan || isPaintNgocBoi || isPaintPhu || isPaintWeapon
                || isPaintStack || isPaintStackLock || isPaintGrocery || isPaintGroceryLock || isPaintUpGrade
                || isPaintConvert || isPaintSplit || isPaintTinhluyen || isPaintDichChuyen || isPaintUpPearl
                || isPaintLuyenThach || isPaintBox || isPaintLuyenNgoc || isPaintTrade || isPaintAuctionSale
                || isPaintAuctionBuy || isPaintKhamNgoc || isPaintGiaoDo || isPaintGotNgoc || isPaintThaoNgoc
                || isPaintGemExtract || isPaintLuckySpin || isPaintAuto;
    }

    /** True while any panel or list covers the world (the right soft key then closes it). */
    private static boolean isAnyPanelOpen() {
        return isPaintUI() || isPaintInfoMe || isPaintClan || isPaintTask || isPaintTeam || isPaintFindTeam
                || isPaintFriend || isPaintList || isPaintEnemies || isPaintCharInMap || isPaintRanking
                || isPaintMessage || isPaintAlert || isPaintLucky_Draw || isZoneSelectOpen || isPaintItemInfo
                || isPaintOtherList;
    }

    public void update() {
        if (cmdRightDefault != null) {
            // While a panel is open the right soft key reads close, otherwise chat. A_RIGHT acts
            // the same way.
            cmdRightDefault.caption = isAnyPanelOpen() ? mResources.closeLabel : mResources.chat;
        }
        // Cycles through 0, 1, 2, 3, moving on every four ticks.
        arrowOffset = (GameCanvas.gameTick >> 2) % 4;
        // While a map loads, or before the own char exists, nothing below runs: no camera, no
        // touch pad, no panel input and no world tick.
        if (Char.flag || Char.peekMyChar() == null) {
            return;
        }
        TileMap.updateViewTiles();
        // The camera target follows the own char, leading by gH23 in the running direction
        // (the same place the snap in WorldLoop puts it); WorldLoop eases the camera toward it.
        Char me = Char.getMyChar();
        // With cx 500, gW2 120 and gH23 40, running right (statusMe 2, cvx > 0) gives 500 - 120 +
        // 40 = 420. Standing still gives 380.
        gH6 = me.cx - gW2 + (me.statusMe == 2 && me.cvx != 0 ? gH23 * (me.cvx > 0 ? 1 : -1) : 0);
        cmx = me.cy - gH34;
        updateTouchPad();
        if (isZoneSelectOpen && zoneCodes != null) {
            updateZoneSelect();
        }
        // With a dialog open the panel input is skipped, and the dialog gets the keys from
        // GameCanvas.
        if (GameCanvas.currentDialog == null) {
            // The panel input clears every key it sees; fire and the soft keys still belong to
            // updateKey (the commands), which runs after update.
            boolean fire = GameCanvas.keyPressed[5];
            boolean softLeft = GameCanvas.keyPressed[GameCanvas.KEY_LEFT_SOFT];
            boolean softRight = GameCanvas.keyPressed[GameCanvas.KEY_RIGHT_SOFT];
            PanelInput.handleAlertInput(this);
            ListCommands.updateListInput(this);
            PanelInput.handleClanInput(this);
            if (isPaintInfoMe) {
                PanelInput.handleMenuInput(this);
            }
            CommandBar.updateCommandsAndInput(this);
            // The saved presses are ORed back in, so a press that one of the handlers raised
            // itself is kept as well.
            GameCanvas.keyPressed[5] |= fire;
            GameCanvas.keyPressed[GameCanvas.KEY_LEFT_SOFT] |= softLeft;
            GameCanvas.keyPressed[GameCanvas.KEY_RIGHT_SOFT] |= softRight;
        }
        WorldLoop.update(this);
        updateFlyTexts();
    }

    /** Zone list grid (WorldPaint.paintZoneSelect): cells a row and cell size. */
    static final int ZONE_COLS = 5, ZONE_CELL = 30;

    static int zoneCellX(int i) {
        // With popupWidth 140, the five 30 px cells are 150 px wide, so the grid starts 5 px left
        // of popupX. Cell 7 sits in column 2 (x + 60) and row 1 (y + 30 + 30).
        return popupX + (popupWidth - ZONE_COLS * ZONE_CELL) / 2 + i % ZONE_COLS * ZONE_CELL;
    }

    static int zoneCellY(int i) {
        return popupY + 30 + i / ZONE_COLS * ZONE_CELL;
    }

    /** Arrows move the zone selection; a tap on a cell selects it, a tap on the selected one chooses it. */
    private void updateZoneSelect() {
        int n = zoneCodes.length;
        // An index out of range, such as -1, starts at cell 0. Left and right wrap around the
        // list. Up and down move a whole row and stop at the first or last row.
        int i = indexSelect < 0 || indexSelect >= n ? 0 : indexSelect;
        if (GameCanvas.keyPressed[4]) {
            i = (i + n - 1) % n;
        } else if (GameCanvas.keyPressed[6]) {
            i = (i + 1) % n;
        } else if (GameCanvas.keyPressed[2] && i >= ZONE_COLS) {
            i -= ZONE_COLS;
        } else if (GameCanvas.keyPressed[8] && i + ZONE_COLS < n) {
            i += ZONE_COLS;
        }
        // A tap on the cell selected before this frame chooses it by pressing fire. A tap on
        // another cell only moves the selection.
        for (int k = 0; GameCanvas.pointerTapped && k < n; k++) {
            if (GameCanvas.isPointerHoldIn(zoneCellX(k), zoneCellY(k), ZONE_CELL, ZONE_CELL)) {
                if (k == indexSelect) {
                    GameCanvas.keyPressed[5] = true;
                }
                i = k;
            }
        }
        indexSelect = i;
        // While the list is open the arrows belong to it, not to the walk.
        GameCanvas.clearKeyHold();
    }

    /** Direction key the touch pad holds (2, 4, 6, 8), -1 none. */
    private static int padKey = -1;

    /**
     * The touch controls HudPaint draws: a pointer held on a d-pad cell holds that direction key
     * (Char.update walks and jumps from keyHold), a tap on the round button is fire, and a tap
     * on the button at the minimap (TerrainPaint) opens the zone list.
     */
    private static void updateTouchPad() {
        int key = -1;
        // s is the side of one cell of the 3 x 3 pad. padW 90 gives 30 px cells, and a pointer at
        // (padX + 35, padY + 5) falls in column 1, row 0, which is the up key 2.
        int s = padW / 3;
        // HudPaint hides the controls while a panel covers the world; they do nothing then.
        boolean shown = GameCanvas.isTouch && !isAnyPanelOpen();
        if (shown && GameCanvas.touchHeld && s > 0) {
            // Each row is {column, row, key}: up, left, right, down. The centre and corner cells
            // do nothing.
            int[][] cells = {{1, 0, 2}, {0, 1, 4}, {2, 1, 6}, {1, 2, 8}};
            for (int i = 0; i < cells.length; i++) {
                if (GameCanvas.isPointerHoldIn(padX + cells[i][0] * s, padY + cells[i][1] * s, s, s)) {
                    key = cells[i][2];
                }
            }
        }
        // Only a change acts. The old key is released, and the new one is held and pressed once,
        // so holding a cell walks without repeating presses. When the pad hides or the pointer
        // lifts, key is -1 and the held key is released.
        if (key != padKey) {
            if (padKey >= 0) {
                GameCanvas.keyHold[padKey] = false;
            }
            if (key >= 0) {
                GameCanvas.keyHold[key] = true;
                GameCanvas.keyPressed[key] = true;
            }
            padKey = key;
        }
        // At most one tap action runs per frame, in this order: the round button, then the zone
        // button at the minimap, then the world.
        if (shown && GameCanvas.pointerTapped && btnW > 0
                && GameCanvas.isPointerHoldIn(btnX, btnY, btnW, btnH)) {
            GameCanvas.keyPressed[5] = true;
        } else if (shown && GameCanvas.pointerTapped && !HudSuppression.off[16]
                && GameCanvas.isPointerHoldIn(TileMap.miniMapX - 1, TileMap.miniMapY,
                        mGraphics.getImageWidth(touchButtonImage), mGraphics.getImageHeight(touchButtonImage))) {
            ZoneActions.openZoneUiFromMenu(instance);
        } else if (shown && GameCanvas.pointerTapped && key < 0 && GameCanvas.currentDialog == null
                && !GameCanvas.menu.showMenu) {
            // Adding the camera corner turns screen coordinates into map coordinates.
            tapFocus(Char.getMyChar(), GameCanvas.pointerX + gW23, GameCanvas.pointerY + gH2);
        }
    }

    /**
     * A tap in the world on an NPC, another player or a mob focuses it (the focus the fire key
     * acts on); a tap on the one already focused is fire: the NPC's menu, the player menu or the
     * attack.
     */
    private static void tapFocus(Char me, int x, int y) {
        Object hit = null;
        // Targets are tried in order: NPCs, then players, then mobs. The first hit wins, so an NPC
        // standing over a mob takes the tap.
        for (int i = 0; hit == null && i < vSet.size(); i++) {
            Npc n = (Npc) vSet.elementAt(i);
            // The box spans cw either side of cx, and from ch + 16 above cy down to 8 below it.
            if (n.statusMe != 15 && Res.abs(n.cx - x) <= n.cw && y <= n.cy + 8 && y >= n.cy - n.ch - 16) {
                hit = n;
            }
        }
        for (int i = 0; hit == null && i < vCharInMap.size(); i++) {
            Char c = (Char) vCharInMap.elementAt(i);
            if (Char.canFocus(c) && !c.isNhanban && Res.abs(c.cx - x) <= c.cw && y <= c.cy + 8 && y >= c.cy - c.ch - 16) {
                hit = c;
            }
        }
        for (int i = 0; hit == null && i < vMobAttack.size(); i++) {
            Mob m = (Mob) vMobAttack.elementAt(i);
            // Mobs use a fixed box: 20 px either side, from 48 above to 8 below.
            if (m.status != 0 && m.status != 1 && Res.abs(m.x - x) <= 20 && y <= m.y + 8 && y >= m.y - 48) {
                hit = m;
            }
        }
        if (hit == null) {
            return;
        }
        // A tap on the current focus fires instead of focusing again.
        if (hit == me.npcFocus || hit == me.charFocus || hit == me.mobFocus) {
            GameCanvas.keyPressed[5] = true;
            return;
        }
        // Every other focus is cleared so exactly one is set. An Npc only ever becomes npcFocus,
        // never charFocus.
        CharacterCombat.clearNpcFocus(me);
        me.itemFocus = null;
        me.mobFocus = hit instanceof Mob ? (Mob) hit : null;
        me.charFocus = hit instanceof Char && !(hit instanceof Npc) ? (Char) hit : null;
        me.npcFocus = hit instanceof Npc ? (Npc) hit : null;
    }

    public void updateKey() {
        Char me = Char.peekMyChar();
        // The captcha takes the arrow keys first. When it uses a key, this frame's key handling
        // ends.
        if (me != null && me.isCaptcha && readCaptchaKey()) {
            return;
        }
        // Fire with nothing on the center key and no panel open: the player menu for a focused
        // character (unless it is a foe), otherwise an attack with the current skill.
        if (me != null && center == null && GameCanvas.keyPressed[5] && !isAnyPanelOpen()
                && GameCanvas.currentDialog == null && !Char.flag) {
            // Keys are cleared so the base updateKey does not act on the same fire.
            GameCanvas.clearKeyPressed();
            if (me.charFocus != null && !isFoe(me, me.charFocus)) {
                ActionRouter.perform(this, ActionRouter.FOCUS_MENU, null);
            } else {
                CharacterCombat.fire(me);
            }
            return;
        }
        super.updateKey();
    }

    /** The letter typed before, for the two-letter key bt. */
    private static int lastQuickKey;

    /**
     * The quick keys KeybindScreen lists, typed on the game screen with no text field focused:
     * i and bt as their chat commands, z/c pick up the items in the auto's pickup range, a focuses
     * the next live mob, u opens the upgrade panel, j/k/l use the key skills 1-3.
     */
    void quickKey(int c) {
        Char me = Char.getMyChar();
        // With a panel open the key is ignored and not remembered, so it cannot start bt.
        if (isAnyPanelOpen()) {
            return;
        }
        // bt needs b then t as consecutive quick keys, and any key in between breaks it. b alone
        // does nothing.
        if (c == 'i' || (c == 't' && lastQuickKey == 'b')) {
            onChatFromMe(c == 'i' ? "i" : "bt", null);
        } else if (c == 'z' || c == 'c') {
            for (int i = 0; i < vItemMap.size(); i++) {
                ItemMap it = (ItemMap) vItemMap.elementAt(i);
                // One pick request is sent for each item in range, all in the same frame.
                if (Res.distance(me.cx, me.cy, it.xEnd, it.yEnd) < Auto.pickupRange()) {
                    ItemRequests.pickItem(Session_ME.getInstance(), it.kind);
                }
            }
        } else if (c == 'a') {
            // The next one after the focused mob that CharacterCombat.updateFocus would take.
            int n = vMobAttack.size();
            // The search starts just after the focused mob and wraps, so pressing a repeatedly
            // cycles through the mobs in reach, with the focused mob checked last. With no mob
            // focused, indexOf gives -1 and the search starts at index 0. Reach is twice the
            // attack range plus 20 px across and plus 40 px up or down, so a 60 px range reaches
            // 140 px.
            for (int i = 1, at = vMobAttack.indexOf(me.mobFocus); i <= n; i++) {
                Mob m = (Mob) vMobAttack.elementAt((at + i) % n);
                if (m.status != 0 && m.status != 1 && m.status != 8 && m.mobKind != 3
                        && Res.abs(m.x - me.cx) <= me.attackRangeX() * 2 + 20
                        && Res.abs(m.y - me.cy) <= me.attackRangeY() * 2 + 40) {
                    CharacterCombat.clearNpcFocus(me);
                    me.charFocus = null;
                    me.itemFocus = null;
                    me.mobFocus = m;
                    break;
                }
            }
        } else if (c == 'u') {
            PanelRouter.routePanel(this, 10);
            UiRefresh.onEquipmentChanged();
        } else if (c >= 'j' && c <= 'l' && SkillShortcuts.keySkill[c - 'j'] != null) {
            // j, k and l map to keySkill 0, 1 and 2. The skill is selected on the server before
            // firing.
            me.myskill = SkillShortcuts.keySkill[c - 'j'];
            CombatRequests.selectSkill(Session_ME.getInstance(), me.myskill.template.id);
            CharacterCombat.fire(me);
        }
        // Remembered so that b followed by t can form bt.
        lastQuickKey = c;
    }

    /**
     * A character the fire key attacks instead of opening its menu: the PK, kill and test
     * relations Auto's volley targets (a duel sets cTypePk 3 on both).
     */
    private static boolean isFoe(Char me, Char c) {
        // A char is a foe when either side has cTypePk 3, or when both have 1. It is also a foe
        // when it is the own kill or test target; a negative id never matches.
        return c.cTypePk == 3 || me.cTypePk == 3 || (c.cTypePk == 1 && me.cTypePk == 1)
                || (me.killCharId >= 0 && me.killCharId == c.charID) || (me.testCharId >= 0 && me.testCharId == c.charID);
    }

    public void paint(mGraphics g) {
        WorldPaint.paint(this, g);
    }

    /** The base screen's paint: the soft keys over the finished frame. */
    public void paintSuper(mGraphics g) {
        super.paint(g);
    }

    /**
     * Clears the captcha row; the player then enters three arrows (left 0, right 1, up 2) that are
     * drawn over the head as they are typed.
     */
    public void showCaptcha() {
        for (int i = 0; i < captchaKeys.length; i++) {
            captchaKeys[i] = -1;
        }
        captchaPos = 0;
    }

    private boolean readCaptchaKey() {
        // Left is 0, right 1, up 2. Down and any other key are not captcha input.
        int key = GameCanvas.keyPressed[4] ? 0 : GameCanvas.keyPressed[6] ? 1 : GameCanvas.keyPressed[2] ? 2 : -1;
        if (key < 0) {
            return false;
        }
        GameCanvas.clearKeyPressed();
        // A key after a full row clears the row and becomes the first entry of a new one.
        if (captchaPos >= captchaKeys.length) {
            showCaptcha();
        }
        captchaKeys[captchaPos++] = (byte) key;
        return true;
    }

    // ---- world helpers ------------------------------------------------------------------------

    /** Sets the own level and the EXP inside it from the total EXP: exps[n] is the EXP of level n. */
    public static void getLevelExp(long totalExp) {
        Char me = Char.getMyChar();
        // With exps {100, 200, 400} and 350 total EXP, level 0 takes 100 and level 1 takes 200,
        // leaving level 2 with 50. The last level keeps whatever remains, however large.
        if (exps == null || exps.length == 0) {
            return;
        }
        int level = 0;
        long rest = totalExp;
        while (level < exps.length - 1 && rest >= exps[level]) {
            rest -= exps[level];
            level++;
        }
        me.clevel = level;
        me.cExp = rest;
    }

    /** Shows a rising text (type 0-8, see WorldPaint) in the first free of the five slots. */
    public static void startFlyText(String text, int x, int y, int type) {
        // When all five slots are in use, the text is not shown.
        for (int i = 0; i < 5; i++) {
            if (flyTextState[i] == -1) {
                flyTextState[i] = 0;
                flyTextString[i] = text;
                flyTextX[i] = x;
                flyTextY[i] = y;
                flyTextType[i] = type;
                return;
            }
        }
    }

    /** Moves the fly texts up and frees them after 20 ticks. */
    static void updateFlyTexts() {
        for (int i = 0; i < 5; i++) {
            if (flyTextState[i] != -1) {
                // Rises 3 px a tick for the first five ticks, then 1 px a tick. The slot is freed
                // on the 21st tick.
                flyTextState[i]++;
                flyTextY[i] -= flyTextState[i] < 6 ? 3 : 1;
                if (flyTextState[i] > 20) {
                    flyTextState[i] = -1;
                }
            }
        }
    }

    /** Drops the per-map transient state when the own character is (re)loaded into a map. */
    public static void clearMapData() {
        // Clears the old map's slots, markers and egg owner, and sets camSnap so the camera starts
        // on the char.
        for (int i = 0; i < 5; i++) {
            flyTextState[i] = -1;
            arrowTime[i] = -1;
        }
        splashState[0] = splashState[1] = -1;
        vNpc.removeAllElements();
        vMobSoul.removeAllElements();
        vMobTemplates.removeAllElements();
        Mob.vEggMonter.removeAllElements();
        EggMonters.clearOwner();
        currentCharViewInfo = null;
        camSnap = true;
    }

    /**
     * The NPC template the current task step points to (the blinking target arrow and the task
     * marker), from the per-task NPC table; -1 when there is none.
     */
    public static byte getTargetNpcTemplateId() {
        Char me = Char.peekMyChar();
        if (me == null || primaryByteTable == null) {
            return -1;
        }
        // With no task step the step is -1, and with no class the school is 0. A negative result
        // from the table means there is no target.
        int step = me.taskMaint == null ? -1 : me.taskMaint.index;
        int school = me.nClass == null ? 0 : me.nClass.classId;
        byte id = TaskTransitionTable.resolveTargetNpc(primaryByteTable, me.ctaskId, step, school);
        return id < 0 ? -1 : id;
    }

    // ---- panel helpers ------------------------------------------------------------------------

    /** Shows the item info of the item under the focus of the given panel id. */
    public void actView(byte panelId) {
        ItemFocus.updateItemInfo(this, panelId, ItemFocus.getItemFocus(panelId));
    }

    /** Shows the info of the focused bag item (panel 3). */
    public void showFocusedItemInfo() {
        ItemFocus.updateItemInfo(this, 3, ItemFocus.getItemFocus(3));
    }

    /** Opens the gem-mount slot menu: 0 main item, 1 second item, 2 stone (ContextMenus). */
    public void openUpgradeMenu(int index) {
        ContextMenus.showIndexedMenu(this, index);
    }

    /** A tapped lucky-spin card is flipped at once, as the select command does. */
    public void onLuckySpinSelect() {
        RewardActions.selectCard(this);
    }

    /**
     * A tap inside a grid of cols x rows cells of cellSize at (x, y) selects that cell with the
     * given indexTitle and rebuilds the commands.
     */
    public void selectTouchGrid(int x, int y, int cols, int rows, int title) {
        // Only a release this frame of a press still within the click slop selects a cell, so a
        // drag across the grid does not.
        if (!GameCanvas.isPointerHoldIn(x, y, cols * cellSize, rows * cellSize)) {
            return;
        }
        if (!GameCanvas.isPointerJustRelease || !GameCanvas.isPointerClick) {
            return;
        }
        // With cellSize 24 and 6 columns, a release at (x + 50, y + 30) is column 2, row 1, index
        // 8.
        int col = (GameCanvas.pointerX - x) / cellSize;
        int row = (GameCanvas.pointerY - y) / cellSize;
        if (col < 0 || col >= cols || row < 0 || row >= rows) {
            return;
        }
        indexTitle = title;
        indexSelect = row * cols + col;
        // center and left are cleared so CommandBar builds the commands for the new selection.
        center = null;
        left = null;
        CommandBar.updateCommandForUI(this);
    }

    /** Requests the item list of the shown store tab (ids 14, 15, 32, 34) when not loaded yet. */
    public static void refreshStoreTab() {
        int[] ids = {14, 15, 32, 34};
        Item[][] tabs = {arrItemStore, arrItemBook, arrItemFashion, arrItemClanShop};
        // indexMenu 0 to 3 picks the tab. A tab that is already loaded sends nothing, and any
        // other index does nothing.
        if (indexMenu >= 0 && indexMenu < ids.length && tabs[indexMenu] == null) {
            InventoryRequests.requestItem(Session_ME.getInstance(), ids[indexMenu]);
        }
    }

    /** Sends the upgrade of itemUpGrade with the crystals in the panel. */
    public static void startUpgradeItem() {
        if (itemUpGrade != null) {
            ItemRequests.upgradeItem(Session_ME.getInstance(), itemUpGrade, arrItemUpGrade, isUseLuong);
        }
    }

    /** Box text may be sent once per 3 s. */
    public static boolean canSendText() {
        long now = System.currentTimeMillis();
        // The time is stored only when sending is allowed. After a send at t, a try at t + 2999 is
        // refused and does not push the next chance past t + 3000.
        if (now - lastActionTime < 3000) {
            return false;
        }
        lastActionTime = now;
        return true;
    }

    public void resetClanThanThu() {
        vClanThanThu.removeAllElements();
    }

    public void addClanThanThu(Clan_ThanThu thanThu) {
        vClanThanThu.addElement(thanThu);
    }

    // ---- chat -----------------------------------------------------------------------------------

    /**
     * Typed chat. The mod's commands (see KeybindScreen) are run here; anything else is sent to
     * the target: null or "" the map, a name a private chat, a ChatTab its channel.
     */
    public void onChatFromMe(String text, Object target) {
        if (text == null) {
            return;
        }
        // Commands are matched trimmed and in lower case. Any other text is sent trimmed, with its
        // case kept.
        String t = text.trim();
        if (t.length() == 0) {
            return;
        }
        String cmd = t.toLowerCase();
        if (cmd.equals("pt")) {
            KeybindScreen.getInstance().show();
        } else if (cmd.equals("i")) {
            scanJunk();
        } else if (cmd.equals("bt")) {
            DisposalCoordinator.getInstance().setAutoFilterEnabled(true);
            ChatActions.addChatPopup("[Lọc đồ] Bán đồ rác trong danh sách lọc.");
        } else if (cmd.equals("hud")) {
            ModSettingsActions.toggleHud();
        } else if (cmd.equals("alh")) {
            ModSettingsActions.toggleAutoLuckySpin();
        } else if (cmd.startsWith("alh ")) {
            GameCanvas.inputDlg.tfInput.setText(cmd.substring(4).trim());
            ModSettingsActions.applyLuckySpinBudget();
        } else if (cmd.equals("dd")) {
            ModSettingsActions.toggleAttendance();
        } else if (cmd.equals("nv")) {
            AutoTaskMain.getInstance().toggle();
        } else if (cmd.equals("hd")) {
            ActionRouter.perform(this, 1100102, null);
        } else if (cmd.equals("lbhd")) {
            ModSettingsActions.toggleCaveToken();
        } else if (cmd.equals("loc")) {
            ActionRouter.perform(this, 110282, null);
        } else {
            sendChat(t, target);
        }
    }

    private static void sendChat(String text, Object target) {
        // Tab type 1 is party, 2 private and 4 clan. Any other type sends to map chat.
        if (target instanceof ChatTab) {
            ChatTab tab = (ChatTab) target;
            if (tab.type == 1) {
                SocialRequests.chatParty(Session_ME.getInstance(), text);
            } else if (tab.type == 2) {
                SocialRequests.chatPrivate(Session_ME.getInstance(), tab.ownerName, text);
                // The server sends a private line to its receiver only; the sender's tab gets it here.
                ChatManager.gI().addChat(tab.ownerName, Char.getMyChar().cName, text);
            } else if (tab.type == 4) {
                SocialRequests.chatClan(Session_ME.getInstance(), text);
            } else {
                SocialRequests.chatMap(Session_ME.getInstance(), text);
            }
        } else if (target instanceof String && ((String) target).length() > 0) {
            SocialRequests.chatPrivate(Session_ME.getInstance(), (String) target, text);
            ChatManager.gI().addChat((String) target, Char.getMyChar().cName, text);
        } else {
            SocialRequests.chatMap(Session_ME.getInstance(), text);
        }
    }

    /** Dry run of the junk filter: lists the bag items the filter would sell. */
    private static void scanJunk() {
        // This only lists items, nothing is sold. The count and names go to a chat popup.
        Item[] bag = Char.getMyChar().inv.arrItemBag;
        int count = 0;
        StringBuffer names = new StringBuffer();
        for (int i = 0; bag != null && i < bag.length; i++) {
            if (bag[i] != null && DisposalPolicy.isActionableSell(DisposalPolicy.classify(bag[i]))) {
                if (count > 0) {
                    names.append(", ");
                }
                names.append(bag[i].template.name);
                count++;
            }
        }
        ChatActions.addChatPopup("[Lọc đồ] " + count + " món sẽ bán" + (count > 0 ? ": " + names.toString() : "."));
    }

    // ---- commands -------------------------------------------------------------------------------

    public void perform(int idAction, Object p) {
        Char me = Char.getMyChar();
        switch (idAction) {
            case A_MENU:
                ContextMenus.showMainMenu();
                break;
            case A_RIGHT:
                // Uses the same test as the right key's caption: close the open panel, or open
                // chat.
                if (isAnyPanelOpen()) {
                    if (isPaintInfoMe) {
                        PanelLifecycle.closeInfoMePanel(this);
                    } else {
                        // resetButton closes every panel but these two lists.
                        isZoneSelectOpen = false;
                        isPaintOtherList = false;
                        ItemFocus.resetButton(this);
                    }
                } else {
                    PanelLifecycle.openMessagePanel(this);
                    ChatTextField.gI().startChat(this, ChatManager.gI().getCurrentChatTab());
                }
                break;
            case A_OK:
            case A_INFO:
                PanelLifecycle.doCloseItemInfo(this);
                break;
            case A_CLOSE:
                ItemFocus.resetButton(this);
                break;
            case A_REVIVE: {
                // Offers the two revival choices as a menu. Each choice comes back here as A_TOWN
                // or A_WAKE.
                MyVector menu = new MyVector();
                menu.addElement(cmd("Về làng", A_TOWN, null));
                menu.addElement(cmd("Hồi sinh tại chỗ", A_WAKE, null));
                GameCanvas.menu.startAt(menu);
                break;
            }
            case A_TOWN:
                RevivalActions.returnTown();
                break;
            case A_WAKE:
                RevivalActions.wakeUp();
                break;
            case A_ARRANGE:
                ActionRouter.perform(this, 110221, null);
                break;
            case A_USE:
                ItemActions.useFocusedItem();
                break;
            case A_VIEW_BAG:
                showFocusedItemInfo();
                break;
            case A_THROW:
                ItemActions.throwFocusedItem();
                break;
            case A_SPLIT_QTY:
                Prompts.promptSplitQuantity();
                break;
            case A_SPLIT_NONE:
                ItemActions.returnSplitItemToBag(this);
                break;
            case A_SPLIT:
                ActionRouter.perform(this, 11105, null);
                break;
            case A_BUY: {
                // The param is the panel id given by buy(). The quantity prompt opens only when
                // that panel has a focused item.
                Item item = ItemFocus.getItemFocus(((Integer) p).intValue());
                if (item != null) {
                    Prompts.promptItemQuantity(item);
                }
                break;
            }
            case A_VIEW:
                actView((byte) ((Integer) p).intValue());
                break;
            case A_TRADE_START:
                // Locking sends the offer and moves to state 1. Accepting moves to state 2 and
                // drops the left key.
                TradeRequests.tradeLock(Session_ME.getInstance(), arrItemTradeMe, tradeXuMe);
                tradeStateMe = 1;
                center = null;
                left = null;
                CommandBar.updateCommandForUI(this);
                break;
            case A_TRADE_FINISH:
                TradeRequests.tradeAccept(Session_ME.getInstance());
                tradeStateMe = 2;
                left = null;
                break;
            case A_TRADE_TAKE:
                if (indexSelect >= 0 && indexSelect < arrItemTradeMe.length && arrItemTradeMe[indexSelect] != null) {
                    Item it = arrItemTradeMe[indexSelect];
                    // The item goes back to the bag slot it came from, its indexUI.
                    me.inv.arrItemBag[it.indexUI] = it;
                    arrItemTradeMe[indexSelect] = null;
                    center = null;
                    left = null;
                    CommandBar.updateCommandForUI(this);
                }
                break;
            case A_TRADE_VIEW:
                if (indexSelect >= 0 && indexSelect < arrItemTradeMe.length) {
                    ItemFocus.updateItemInfo(this, 3, arrItemTradeMe[indexSelect]);
                }
                break;
            case A_TRADE_PUT:
                Prompts.moveItemToTradeSlot(this);
                break;
            case A_TRADE_XU:
                Prompts.showConfirmPrompt();
                break;
            case A_CONVERT_SLOT:
                ItemActions.returnConvertSlotToBag(this);
                break;
            case A_UPGRADE_MAIN:
                if (itemUpGrade != null) {
                    ItemActions.returnUpgradeItemToBag(this);
                } else {
                    ItemActions.returnUpgradeSlotToBag(this);
                }
                break;
            case A_SPLIT_EXEC:
                ActionRouter.perform(this, 403, null);
                break;
            case A_PAIR_REMOVE:
                ItemActions.returnPealSlotToBag(this);
                break;
            case A_PAIR_VIEW:
                if (indexSelect >= 0 && indexSelect < arrItemUpPeal.length) {
                    ItemFocus.updateItemInfo(this, 3, arrItemUpPeal[indexSelect]);
                }
                break;
            case A_GEM_SLOT:
                // Param 0 returns the main item to the bag. Any other value returns the gem slot
                // item.
                if (((Integer) p).intValue() == 0) {
                    ItemActions.returnSplitItemToBag(this);
                } else {
                    ItemActions.returnGemSlotToBag(this);
                }
                break;
            case A_GEM_VIEW:
                ItemActions.viewUpgradeItemInfo(this);
                break;
            case A_POTENTIAL: {
                // indexTitle 1 to 4 maps to point types 0 to 3. An amount of 0 or less, or text
                // that is not a number, sends nothing. The dialog closes either way.
                int n = parseInput();
                GameCanvas.closeDialog();
                if (n > 0 && indexTitle >= 1 && indexTitle <= 4) {
                    CombatRequests.upPotential(Session_ME.getInstance(), indexTitle - 1, n);
                }
                break;
            }
            case A_FRIEND:
                FriendActions.submitAddFriend();
                break;
            default:
                ActionRouter.perform(this, idAction, p);
        }
    }

    private static int parseInput() {
        // Any parse failure, empty text included, reads as 0.
        try {
            return Integer.parseInt(GameCanvas.inputDlg.tfInput.getText().trim());
        } catch (Exception e) {
            return 0;
        }
    }
}
