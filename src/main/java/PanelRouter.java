/**
 * Opens the {@code GameScr} UI panel for a panel id: sets its paint flag and menu
 * index, prepares its item slots, and requests the panel's items when they are
 * not loaded yet.
 */
public final class PanelRouter {

    private PanelRouter() {
    }

    /**
     * Every id first resets indexTitle and the right command, and then sets that panel's own flag.
     * Item list panels send a request only while their array is null, so a list that is already
     * loaded is reused. Workbench panels allocate a fresh, empty slot array each time they open.
     * Ids without a case (1, 3, 5, 30, 39, 41, 42 and above 50) only get those resets and the
     * popup size.
     */
    static void routePanel(GameScr scr, int panelId) {
        GameScr.indexTitle = 0;
        scr.right = scr.cmdRightDefault;
        switch (panelId) {
            // In every requesting case the request id sent to InventoryRequests.requestItem is the
            // panel id itself.
            case 2:
                GameScr.indexMenu = 0;
                GameScr.isPaintWeapon = true;
                if (GameScr.arrItemWeapon == null) {
                    InventoryRequests.requestItem(Session_ME.getInstance(), 2);
                }
                break;
            case 4:
                GameScr.indexMenu = 0;
                GameScr.isPaintBox = true;
                // The box list is checked on the player's inventory, not on a GameScr array like
                // the other lists.
                if (Char.getMyChar().inv.arrItemBox == null) {
                    InventoryRequests.requestItem(Session_ME.getInstance(), 4);
                }
                break;
            case 6:
                GameScr.indexMenu = 0;
                GameScr.isPaintStack = true;
                if (GameScr.arrItemStack == null) {
                    InventoryRequests.requestItem(Session_ME.getInstance(), 6);
                }
                break;
            case 7:
                GameScr.indexMenu = 0;
                GameScr.isPaintStackLock = true;
                if (GameScr.arrItemStackLock == null) {
                    InventoryRequests.requestItem(Session_ME.getInstance(), 7);
                }
                break;
            case 8:
                GameScr.indexMenu = 0;
                GameScr.isPaintGrocery = true;
                if (GameScr.arrItemGrocery == null) {
                    InventoryRequests.requestItem(Session_ME.getInstance(), 8);
                }
                break;
            case 9:
                GameScr.indexMenu = 0;
                GameScr.isPaintGroceryLock = true;
                if (GameScr.arrItemGroceryLock == null) {
                    InventoryRequests.requestItem(Session_ME.getInstance(), 9);
                }
                break;
            // A new 18-slot array is made on each open, so items placed during the last visit are
            // not carried over.
            case 10:
                GameScr.indexMenu = 0;
                GameScr.isPaintUpGrade = true;
                GameScr.arrItemUpGrade = new Item[18];
                break;
            // Ids 11 and 12 open the same pearl panel with 24 fresh slots, and differ only in
            // isUpPearlFirst (true for 11, false for 12).
            case 11:
                GameScr.indexMenu = 0;
                GameScr.isPaintUpPearl = true;
                GameScr.isUpPearlFirst = true;
                GameScr.arrItemUpPeal = new Item[24];
                break;
            case 12:
                GameScr.indexMenu = 0;
                GameScr.isPaintUpPearl = true;
                GameScr.isUpPearlFirst = false;
                GameScr.arrItemUpPeal = new Item[24];
                break;
            case 13:
                GameScr.indexMenu = 0;
                GameScr.isPaintSplit = true;
                GameScr.arrItemSplit = new Item[24];
                break;
            // Ids 14, 15, 32 and 34 share isPaintStore and pick the tab through indexMenu 0, 1, 2
            // and 3. Each has its own item array and request.
            case 14:
                GameScr.isPaintStore = true;
                GameScr.indexMenu = 0;
                if (GameScr.arrItemStore == null) {
                    InventoryRequests.requestItem(Session_ME.getInstance(), 14);
                }
                break;
            case 15:
                GameScr.isPaintStore = true;
                GameScr.indexMenu = 1;
                if (GameScr.arrItemBook == null) {
                    InventoryRequests.requestItem(Session_ME.getInstance(), 15);
                }
                break;
            case 16:
                GameScr.indexMenu = 0;
                GameScr.isPaintLien = true;
                if (GameScr.arrItemLien == null) {
                    InventoryRequests.requestItem(Session_ME.getInstance(), 16);
                }
                break;
            case 17:
                GameScr.indexMenu = 0;
                GameScr.isPaintNhan = true;
                if (GameScr.arrItemNhan == null) {
                    InventoryRequests.requestItem(Session_ME.getInstance(), 17);
                }
                break;
            case 18:
                GameScr.indexMenu = 0;
                GameScr.isPaintNgocBoi = true;
                if (GameScr.arrItemNgocBoi == null) {
                    InventoryRequests.requestItem(Session_ME.getInstance(), 18);
                }
                break;
            case 19:
                GameScr.indexMenu = 0;
                GameScr.isPaintPhu = true;
                if (GameScr.arrItemPhu == null) {
                    InventoryRequests.requestItem(Session_ME.getInstance(), 19);
                }
                break;
            case 20:
                GameScr.indexMenu = 0;
                GameScr.isPaintNonNam = true;
                if (GameScr.arrItemNonNam == null) {
                    InventoryRequests.requestItem(Session_ME.getInstance(), 20);
                }
                break;
            case 21:
                GameScr.indexMenu = 0;
                GameScr.isPaintNonNu = true;
                if (GameScr.arrItemNonNu == null) {
                    InventoryRequests.requestItem(Session_ME.getInstance(), 21);
                }
                break;
            case 22:
                GameScr.indexMenu = 0;
                GameScr.isPaintAoNam = true;
                if (GameScr.arrItemAoNam == null) {
                    InventoryRequests.requestItem(Session_ME.getInstance(), 22);
                }
                break;
            case 23:
                GameScr.indexMenu = 0;
                GameScr.isPaintAoNu = true;
                if (GameScr.arrItemAoNu == null) {
                    InventoryRequests.requestItem(Session_ME.getInstance(), 23);
                }
                break;
            case 24:
                GameScr.indexMenu = 0;
                GameScr.isPaintGangTayNam = true;
                if (GameScr.arrItemGangTayNam == null) {
                    InventoryRequests.requestItem(Session_ME.getInstance(), 24);
                }
                break;
            case 25:
                GameScr.indexMenu = 0;
                GameScr.isPaintGangTayNu = true;
                if (GameScr.arrItemGangTayNu == null) {
                    InventoryRequests.requestItem(Session_ME.getInstance(), 25);
                }
                break;
            case 26:
                GameScr.indexMenu = 0;
                GameScr.isPaintQuanNam = true;
                if (GameScr.arrItemQuanNam == null) {
                    InventoryRequests.requestItem(Session_ME.getInstance(), 26);
                }
                break;
            case 27:
                GameScr.indexMenu = 0;
                GameScr.isPaintQuanNu = true;
                if (GameScr.arrItemQuanNu == null) {
                    InventoryRequests.requestItem(Session_ME.getInstance(), 27);
                }
                break;
            case 28:
                GameScr.indexMenu = 0;
                GameScr.isPaintGiayNam = true;
                if (GameScr.arrItemGiayNam == null) {
                    InventoryRequests.requestItem(Session_ME.getInstance(), 28);
                }
                break;
            case 29:
                GameScr.indexMenu = 0;
                GameScr.isPaintGiayNu = true;
                if (GameScr.arrItemGiayNu == null) {
                    InventoryRequests.requestItem(Session_ME.getInstance(), 29);
                }
                break;
            // Id 31 opens the same upgrade panel as id 10 but also raises isUpGradeAlt.
            case 31:
                GameScr.indexMenu = 0;
                GameScr.isPaintUpGrade = true;
                GameScr.isUpGradeAlt = true;
                GameScr.arrItemUpGrade = new Item[18];
                break;
            case 32:
                GameScr.isPaintStore = true;
                GameScr.indexMenu = 2;
                if (GameScr.arrItemFashion == null) {
                    InventoryRequests.requestItem(Session_ME.getInstance(), 32);
                }
                break;
            case 33:
                GameScr.indexMenu = 0;
                // The convert panel gets 3 fresh slots.
                GameScr.isPaintConvert = true;
                GameScr.arrItemConvert = new Item[3];
                break;
            case 34:
                GameScr.isPaintStore = true;
                GameScr.indexMenu = 3;
                if (GameScr.arrItemClanShop == null) {
                    InventoryRequests.requestItem(Session_ME.getInstance(), 34);
                }
                break;
            case 35:
                GameScr.isPaintEliteShop = true;
                GameScr.indexMenu = 0;
                if (GameScr.arrItemElites == null) {
                    InventoryRequests.requestItem(Session_ME.getInstance(), 35);
                }
                break;
            // The auction sale panel clears the item being sold and builds a new price field: at
            // most 9 characters, input type 1, 100 px wide and one line height plus 2 px tall.
            case 36:
                GameScr.indexMenu = 0;
                GameScr.isPaintAuctionSale = true;
                GameScr.itemSell = null;
                scr.tfPrice = new TField();
                scr.tfPrice.setMaxTextLength(9);
                scr.tfPrice.setInputType(1);
                scr.tfPrice.width = 100;
                scr.tfPrice.height = mScreen.lineHeight + 2;
                break;
            // Ids 37, 38 and 40 call CommandBar.updateCommandForUI, which runs after the default
            // right command set above.
            case 37:
                GameScr.isPaintAuctionBuy = true;
                CommandBar.updateCommandForUI(scr);
                break;
            case 38:
                GameScr.luckySpinItem = null;
                GameScr.isPaintLuckySpin = true;
                // Setting indexTitle to 1 here overrides the reset to 0 at the top of the method;
                // id 40 does the same.
                GameScr.indexTitle = 1;
                CommandBar.updateCommandForUI(scr);
                break;
            case 40:
                GameScr.isPaintAuto = true;
                GameScr.indexTitle = 1;
                GameScr.indexRow = 0;
                CommandBar.updateCommandForUI(scr);
                break;
            // Ids 43 to 48 each allocate a fresh slot array. Id 48 allocates 18 slots in
            // arrItemSplit, where ids 44 to 46 allocate 24.
            case 43:
                GameScr.indexMenu = 0;
                GameScr.isPaintLuyenThach = true;
                GameScr.arrItemUpPeal = new Item[24];
                break;
            case 44:
                GameScr.indexMenu = 0;
                GameScr.isPaintTinhluyen = true;
                GameScr.arrItemSplit = new Item[24];
                break;
            case 45:
                GameScr.indexMenu = 0;
                GameScr.isPaintDichChuyen = true;
                GameScr.arrItemSplit = new Item[24];
                break;
            case 46:
                GameScr.indexMenu = 0;
                GameScr.isPaintKhamNgoc = true;
                GameScr.arrItemSplit = new Item[24];
                break;
            case 47:
                GameScr.indexMenu = 0;
                GameScr.isPaintGiaoDo = true;
                GameScr.arrItemUpGrade = new Item[18];
                break;
            case 48:
                GameScr.indexMenu = 0;
                GameScr.isPaintGotNgoc = true;
                GameScr.arrItemSplit = new Item[18];
                break;
            // Ids 49 and 50 keep a single split item instead of an array, and it is cleared on
            // open.
            case 49:
                GameScr.indexMenu = 0;
                GameScr.isPaintThaoNgoc = true;
                GameScr.itemSplit = null;
                break;
            case 50:
                GameScr.indexMenu = 0;
                // Id 50 sets isPaintGemExtract rather than isPaintThaoNgoc, and clears itemSplit in
                // the same way as id 49.
                GameScr.isPaintGemExtract = true;
                GameScr.itemSplit = null;
                break;
        }
        // The popup size is set after the switch, so it applies to every id, including ids without
        // a case.
        LayoutMetrics.setPopupSize(175, 200);
    }

}
