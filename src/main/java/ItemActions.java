/**
 * Runs the item menus and crafting panels on the client. Each public static method is a menu or
 * command handler. It reads the shared selection (GameScr.indexSelect or an ItemFocus lookup),
 * checks the player's bag, money or level, and then either shows a message or dialog or sends a
 * request through ItemRequests, ResourceRequests or InventoryRequests on the Session_ME instance.
 * The pick methods move Item references out of Char.getMyChar().inv.arrItemBag into GameScr panel
 * fields (itemSplit, itemUpGrade, itemSell and the arrItemSplit, arrItemUpGrade, arrItemUpPeal and
 * arrItemConvert arrays) and null the bag slot. The return methods put an item back at the bag
 * slot named by its indexUI. The GameScr isPaint flags select the active panel and are tested in a
 * fixed order. After a pick or return, most methods clear gameScr.center and gameScr.left and call
 * CommandBar.updateCommandForUI so the soft keys match the new panel contents.
 */
public final class ItemActions {

    /**
     * Private constructor, since every member is static and the class is only used as a set of
     * handlers.
     */
    private ItemActions() {
    }

    public static void monsterItemToBag() {
        // Sends the currently selected grid index as is; which grid it refers to depends on the
        // screen that set GameScr.indexSelect.
        ItemRequests.itemMonToBag(Session_ME.getInstance(), GameScr.indexSelect);
    }

    public static void useItemChangeMap(Object object) {
        // The menu passes the item as a plain Object, so a wrong argument type fails here with a
        // ClassCastException.
        Item selectedItem = (Item) object;
        // Forwards the position chosen in the open menu together with the item's own UI index.
        ItemRequests.useItemChangeMap(
                Session_ME.getInstance(),
                selectedItem.indexUI,
                GameCanvas.menu.menuSelectedItem
        );
    }

    /**
     * Same request as useItemChangeMap, but the menu position is shifted by 3, so menu entry 1 is
     * sent as 4.
     */
    public static void useItemChangeMapAlt(Object object) {
        Item selectedItem = (Item) object;
        ItemRequests.useItemChangeMap(
                Session_ME.getInstance(),
                selectedItem.indexUI,
                GameCanvas.menu.menuSelectedItem + 3
        );
    }

    public static void sellOne() {
        // Sends a quantity of 1 for the bag slot at GameScr.indexSelect.
        ItemRequests.saleItem(Session_ME.getInstance(), GameScr.indexSelect, 1);
    }

    public static void sellAll() {
        // The quantity is read from the bag slot at the moment of the call, so the whole stack is
        // offered; a null slot at GameScr.indexSelect throws before any request is sent.
        ItemRequests.saleItem(
                Session_ME.getInstance(),
                GameScr.indexSelect,
                Char.getMyChar().inv.arrItemBag[GameScr.indexSelect].quantity
        );
    }

    public static void buyFocusedItem(Object object) {
        Item selectedItem = (Item) object;
        // Buys a single unit, naming the item by its UI type and UI index rather than by template.
        ItemRequests.buyItem(
                Session_ME.getInstance(),
                selectedItem.typeUI,
                selectedItem.indexUI,
                1
        );
    }

    public static void useClanItem() {
        ItemRequests.useClanItem(Session_ME.getInstance());
    }

    public static void unlockClanItem() {
        ItemRequests.unlockClanItem(Session_ME.getInstance());
    }

    /**
     * Reads the amount from the shared input dialog after closing it; text that is not an integer
     * makes Integer.parseInt throw out of this method, after the dialog is already closed.
     */
    public static void sellQuantityFromInput(Object object) {
        Item selectedItem = (Item) object;
        GameCanvas.closeDialog();
        int quantity = Integer.parseInt(GameCanvas.inputDlg.tfInput.getText());
        ItemRequests.saleItem(Session_ME.getInstance(), selectedItem.indexUI, quantity);
    }

    public static void splitFocusedItem(Object object) {
        Item selectedItem = (Item) object;
        GameCanvas.closeDialog();
        // The whole Item object is handed to ItemRequests.splitItem, which picks the fields it
        // needs.
        ItemRequests.splitItem(Session_ME.getInstance(), selectedItem);
    }

    public static void buyAuctionItem() {
        // The dialog is closed before the request, and the stand is looked up by
        // GameScr.indexSelect, so the selection must still point at the stand being bought.
        GameCanvas.closeDialog();
        ItemRequests.buyItemAuction(
                Session_ME.getInstance(),
                GameScr.arrItemStands[GameScr.indexSelect].item.standId
        );
    }

    public static void viewSplitItemInfo(GameScr gameScr) {
        // Clearing isViewNext makes the info view show the item as it is now;
        // viewUpgradeItemInfoNext sets it instead.
        GameScr.isViewNext = false;
        ItemFocus.updateItemInfo(gameScr, 3, GameScr.itemSplit);
    }

    public static void viewUpgradeItemInfo(GameScr gameScr) {
        GameScr.isViewNext = false;
        ItemFocus.updateItemInfo(gameScr, 3, GameScr.itemUpGrade);
    }

    public static void openSaleMenu() {
        // The view entry is always offered; the sell entry only when the player holds at least
        // 5000 xu.
        MyVector menuItems = new MyVector();
        menuItems.addElement(new Command1(mResources.view, 15001));
        if (Char.getMyChar().inv.xu >= 5000) {
            menuItems.addElement(new Command1(mResources.sell, 15002));
        }
        GameCanvas.menu.startAt(menuItems);
    }

    public static void openBoxItemMenu() {
        MyVector menuItems = new MyVector();
        // Reads the clan item array directly, so Char.clan and its items must be set and
        // GameScr.indexSelect must be in range; an empty slot returns without opening a menu.
        Item selectedItem = Char.clan.items[GameScr.indexSelect];
        if (selectedItem == null) {
            return;
        }
        // Template id 281 gets its own action command; every other box item gets the common one.
        if (selectedItem.template.id == 281) {
            menuItems.addElement(new Command1(mResources.boxSpecialItemAction, 15081));
        } else {
            menuItems.addElement(new Command1(mResources.boxItemAction, 15082));
        }
        GameCanvas.menu.startAt(menuItems);
    }

    public static void viewBoxItemInfo(GameScr gameScr) {
        // Any missing selection, clan or clan item array turns the info pane off instead of
        // showing stale data.
        if (GameScr.indexSelect < 0 || Char.clan == null || Char.clan.items == null) {
            GameScr.isPaintItemInfo = false;
            return;
        }
        ItemFocus.updateItemInfo(gameScr, 39, Char.clan.items[GameScr.indexSelect]);
    }

    public static void applyItemThreshold1() {
        String thresholdText = GameCanvas.inputDlg.tfInput.getText();
        GameCanvas.closeDialog();
        try {
            // Empty text, text that does not parse, and values outside 1 to 99 all show the same
            // invalid-input popup and leave autoRow0Value unchanged.
            if (thresholdText.equals("")) {
                GameCanvas.showMessage(mResources.invalidInput);
                return;
            }
            int thresholdValue = Integer.parseInt(thresholdText);
            if (thresholdValue <= 0 || thresholdValue >= 100) {
                GameCanvas.showMessage(mResources.invalidInput);
                return;
            }
            Char.autoRow0Value = thresholdValue;
        } catch (Exception ignored) {
            GameCanvas.showMessage(mResources.invalidInput);
        }
    }

    public static void applyItemThreshold2() {
        // The dialog is closed before validation, so invalid text does not reopen it and only the
        // popup is shown.
        String thresholdText = GameCanvas.inputDlg.tfInput.getText();
        GameCanvas.closeDialog();
        try {
            if (thresholdText.equals("")) {
                GameCanvas.showMessage(mResources.invalidInput);
                return;
            }
            int thresholdValue = Integer.parseInt(thresholdText);
            // Accepts 10 to 90 inclusive, so 10 and 90 are stored while 9 and 91 are rejected.
            if (thresholdValue < 10 || thresholdValue > 90) {
                GameCanvas.showMessage(mResources.invalidInput);
                return;
            }
            Char.autoRow1Value = thresholdValue;
        } catch (Exception ignored) {
            GameCanvas.showMessage(mResources.invalidInput);
        }
    }

    public static void viewFocusedItemInfo43(GameScr gameScr) {
        // Shows the item held in focus slot 43 with info mode 3.
        ItemFocus.updateItemInfo(gameScr, 3, ItemFocus.getItemFocus(43));
    }

    public static void openSplitItemMenu() {
        MyVector menuItems = new MyVector();
        // The view entry appears only when the split slot at GameScr.indexSelect holds an item;
        // the remove entry is always there.
        if (GameScr.arrItemSplit[GameScr.indexSelect] != null) {
            menuItems.addElement(new Command1(mResources.view, 16051));
        }
        menuItems.addElement(new Command1(mResources.remove, 1605));
        GameCanvas.menu.startAt(menuItems);
    }

    public static void viewUpgradeItemInfoAlt(GameScr gameScr) {
        // Behaves the same as viewUpgradeItemInfo: it shows itemUpGrade with isViewNext cleared.
        GameScr.isViewNext = false;
        ItemFocus.updateItemInfo(gameScr, 3, GameScr.itemUpGrade);
    }

    public static void viewFocusedItemInfo10(GameScr gameScr) {
        ItemFocus.updateItemInfo(gameScr, 3, ItemFocus.getItemFocus(10));
    }

    public static void viewTradeOrderItemInfo(GameScr gameScr) {
        // Trade-order items are indexed by the same GameScr.indexSelect used by the other grids
        // and shown with info mode 30.
        ItemFocus.updateItemInfo(
                gameScr,
                30,
                GameScr.arrItemTradeOrder[GameScr.indexSelect]
        );
    }

    public static void viewFocusedItemInfo4(GameScr gameScr) {
        ItemFocus.updateItemInfo(gameScr, 4, ItemFocus.getItemFocus(4));
    }

    public static void sendBoxText(Object object) {
        // The text is sent with box id 1 only when GameScr.canSendText allows it; otherwise the
        // player is told why nothing was sent.
        if (GameScr.canSendText()) {
            String boxText = (String) object;
            ItemRequests.textBoxId(Session_ME.getInstance(), (short) 1, boxText);
        } else {
            GameCanvas.showMessage(mResources.cannotSendText);
        }
    }

    public static void confirmSalePrice(GameScr gameScr) {
        try {
            // Any parse failure, including empty text, lands in the catch and shows the same
            // invalid-input popup as a price of 0 or less.
            int price = Integer.parseInt(gameScr.tfPrice.getText());
            if (price <= 0) {
                GameCanvas.showMessage(mResources.invalidInput);
                return;
            }

            // The price is formatted with NinjaUtil.numberToString for the confirmation text; yes
            // raises command 150021 and no raises command 1.
            GameCanvas.showYesNoDialog(
                    mResources.formatText(mResources.salePriceConfirm, NinjaUtil.numberToString(String.valueOf(price))),
                    new Command1(mResources.yes, 150021),
                    new Command1(mResources.no, 1)
            );
        } catch (Exception ignored) {
            GameCanvas.showMessage(mResources.invalidInput);
        }
    }

    public static void addFilterItem() {
        // Works on the item in focus slot 3; with nothing focused it quietly does nothing.
        Item selectedItem = ItemFocus.getItemFocus(3);
        if (selectedItem == null) {
            return;
        }
        // CustomFilterStore.add returning false is treated as the list being full, and a different
        // popup is shown.
        if (CustomFilterStore.add(selectedItem.template.id)) {
            ChatActions.addChatPopup(new StringBuffer("[Lọc Đồ] Đã thêm ")
                    .append(selectedItem.template.name)
                    .append(" vào danh sách lọc.")
                    .toString());
        } else {
            ChatActions.addChatPopup("[Lọc Đồ] Danh sách lọc đã đầy (tối đa 64 món).");
        }
    }

    public static void removeFilterItem() {
        Item selectedItem = ItemFocus.getItemFocus(3);
        if (selectedItem == null) {
            return;
        }
        // The removal popup is shown whether or not the id was actually in the list.
        CustomFilterStore.remove(selectedItem.template.id);
        ChatActions.addChatPopup(new StringBuffer("[Lọc Đồ] Đã bỏ ")
                .append(selectedItem.template.name)
                .append(" khỏi danh sách lọc.")
                .toString());
    }

    public static void viewUpgradeItemInfoNext(GameScr gameScr) {
        // Setting isViewNext before the refresh makes the info view show the next upgrade level
        // rather than the current one.
        GameScr.isViewNext = true;
        ItemFocus.updateItemInfo(gameScr, 3, GameScr.itemUpGrade);
    }

    public static void applyItemCraftAction() {
        // The first panel flag that is set wins, so the flags are expected to be mutually
        // exclusive; if none is set nothing is sent.
        if (GameScr.isPaintTinhluyen) {
            ResourceRequests.tinhluyen(Session_ME.getInstance(), GameScr.itemSplit, GameScr.arrItemSplit);
        } else if (GameScr.isPaintDichChuyen) {
            ResourceRequests.dichchuyen(Session_ME.getInstance(), GameScr.itemSplit, GameScr.arrItemSplit);
        } else if (GameScr.isPaintKhamNgoc) {
            // The three ngockham calls use modes 1, 2 and 3, and only mode 1 also sends the
            // arrItemSplit contents.
            ItemRequests.ngockham(Session_ME.getInstance(), (byte) 1, null, GameScr.itemSplit, GameScr.arrItemSplit);
        } else if (GameScr.isPaintThaoNgoc) {
            ItemRequests.ngockham(Session_ME.getInstance(), (byte) 2, null, GameScr.itemSplit, null);
        } else if (GameScr.isPaintGemExtract) {
            ItemRequests.ngockham(Session_ME.getInstance(), (byte) 3, null, GameScr.itemSplit, null);
        }
    }

    public static void viewEmptyItemInfo(GameScr gameScr) {
        // Builds a throwaway Item from template 0 so the info pane has something to draw in mode
        // 39; it never enters the bag.
        Item emptyItem = new Item();
        emptyItem.template = ItemTemplates.get((short) 0);
        emptyItem.expires = -1L;
        ItemFocus.updateItemInfo(gameScr, 39, emptyItem);
    }

    public static void submitSaleItem(GameScr gameScr) {
        GameCanvas.closeDialog();
        int price = 0;
        try {
            // A price that fails to parse leaves price at 0, and the request is still sent with
            // that value.
            price = Integer.parseInt(gameScr.tfPrice.getText());
        } catch (Exception ignored) {
        }
        // Sends GameScr.itemSell, which pickItemForSellPanel must have filled first.
        ItemRequests.sendToSaleItem(Session_ME.getInstance(), GameScr.itemSell, price);
    }

    /**
     * Handles a bag pick for both the refining panel (isPaintTinhluyen) and the plain split panel,
     * checking refining first. Any exception, such as a null bag slot at GameScr.indexSelect, is
     * caught at the end and shown as the invalid-refine dialog.
     */
    public static void pickItemForSplitPanel(GameScr gameScr) {
        try {
            if (GameScr.isPaintTinhluyen) {
                // Refining accepts body items, mounts, and the three templates 455, 456 and 457;
                // anything else is refused with a dialog.
                if (!Char.getMyChar().inv.arrItemBag[GameScr.indexSelect].isTypeBody()
                        && !Char.getMyChar().inv.arrItemBag[GameScr.indexSelect].isTypeMounts()
                        && Char.getMyChar().inv.arrItemBag[GameScr.indexSelect].template.id != 455
                        && Char.getMyChar().inv.arrItemBag[GameScr.indexSelect].template.id != 456
                        && Char.getMyChar().inv.arrItemBag[GameScr.indexSelect].template.id != 457) {
                    GameCanvas.msgdlg.setInfo(mResources.invalidTinhLuyenItem, null, new Command1(mResources.close, 2), null);
                    GameCanvas.currentDialog = GameCanvas.msgdlg;
                    return;
                }

                // Templates 455 to 457 are materials: they go into the first free arrItemSplit
                // slot instead of becoming the refined item.
                if (Char.getMyChar().inv.arrItemBag[GameScr.indexSelect].template.id == 455
                        || Char.getMyChar().inv.arrItemBag[GameScr.indexSelect].template.id == 456
                        || Char.getMyChar().inv.arrItemBag[GameScr.indexSelect].template.id == 457) {
                    // The material array is created on first use with 24 slots and kept across
                    // picks.
                    if (GameScr.arrItemSplit == null) {
                        GameScr.arrItemSplit = new Item[24];
                    }

                    for (int slotIndex = 0; slotIndex < GameScr.arrItemSplit.length; slotIndex++) {
                        if (GameScr.arrItemSplit[slotIndex] == null) {
                            GameScr.arrItemSplit[slotIndex] = Char.getMyChar().inv.arrItemBag[GameScr.indexSelect];
                            Char.getMyChar().inv.arrItemBag[GameScr.indexSelect] = null;
                            gameScr.center = null;
                            gameScr.left = null;
                            CommandBar.updateCommandForUI(gameScr);
                            return;
                        }
                        // The full message is only reached after checking the last slot, because a
                        // free slot returns earlier in the loop.
                        if (slotIndex == GameScr.arrItemSplit.length - 1) {
                            GameCanvas.showMessage(mResources.slotsFull);
                        }
                    }
                    return;
                }

                // Looks for the option whose template id is 85. option is reset to null after
                // every miss, so after the loop it is non-null only when that option was found.
                ItemOption option = null;
                int optionIndex = 0;
                for (; optionIndex < Char.getMyChar().inv.arrItemBag[GameScr.indexSelect].options.size(); optionIndex++) {
                    option = (ItemOption) Char.getMyChar().inv.arrItemBag[GameScr.indexSelect].options.elementAt(optionIndex);
                    if (option.optionTemplate.id == 85) {
                        break;
                    }
                    option = null;
                }

                // An item whose option 85 has param 9 or more is refused; an item without that
                // option is always accepted.
                if (option != null && option.param >= 9) {
                    GameCanvas.showMessage(mResources.tinhLuyenMaxed);
                    return;
                }

                // With nothing picked yet, the item simply leaves the bag. Otherwise the earlier
                // pick goes back to the bag slot stored in its own indexUI and the new one takes
                // its place.
                if (GameScr.itemSplit == null) {
                    GameScr.itemSplit = Char.getMyChar().inv.arrItemBag[GameScr.indexSelect];
                    Char.getMyChar().inv.arrItemBag[GameScr.indexSelect] = null;
                } else {
                    Item previousItem = Char.getMyChar().inv.arrItemBag[GameScr.indexSelect];
                    Char.getMyChar().inv.arrItemBag[GameScr.indexSelect] = null;
                    Char.getMyChar().inv.arrItemBag[GameScr.itemSplit.indexUI] = GameScr.itemSplit;
                    GameScr.itemSplit = previousItem;
                }

                // Asks the server for details of the newly chosen item, using its type and index,
                // so the panel can show them.
                InventoryRequests.requestItemInfo(
                        Session_ME.getInstance(),
                        GameScr.itemSplit.typeUI,
                        GameScr.itemSplit.indexUI
                );
                return;
            }

            // Plain splitting needs a body item with an upgrade above 0; anything else gets the
            // cannot-split dialog.
            if (!Char.getMyChar().inv.arrItemBag[GameScr.indexSelect].isTypeBody()
                    || Char.getMyChar().inv.arrItemBag[GameScr.indexSelect].upgrade <= 0) {
                GameCanvas.msgdlg.setInfo(mResources.cannotSplitItem, null, new Command1(mResources.close, 2), null);
                GameCanvas.currentDialog = GameCanvas.msgdlg;
                return;
            }

            // Uses the same swap as the refining path: the previous itemSplit returns to its own
            // indexUI slot.
            if (GameScr.itemSplit == null) {
                GameScr.itemSplit = Char.getMyChar().inv.arrItemBag[GameScr.indexSelect];
                Char.getMyChar().inv.arrItemBag[GameScr.indexSelect] = null;
            } else {
                Item previousItem = Char.getMyChar().inv.arrItemBag[GameScr.indexSelect];
                Char.getMyChar().inv.arrItemBag[GameScr.indexSelect] = null;
                Char.getMyChar().inv.arrItemBag[GameScr.itemSplit.indexUI] = GameScr.itemSplit;
                GameScr.itemSplit = previousItem;
            }

            if (GameScr.itemSplit != null) {
                int totalUpgradeValue = 0;
                if (GameScr.itemSplit.isTypeClothe()) {
                    // Adds the per-level value for every level the item has gone through, levels 0
                    // to upgrade minus 1. For example, an upgrade of 3 sums entries 0, 1 and 2 of
                    // the table for its kind. An item that is not clothing, an adornment or a
                    // weapon keeps a total of 0.
                    for (int levelIndex = 0; levelIndex < GameScr.itemSplit.upgrade; levelIndex++) {
                        totalUpgradeValue += GameScr.clotheUpgradeValue[levelIndex];
                    }
                } else if (GameScr.itemSplit.isTypeAdorn()) {
                    for (int levelIndex = 0; levelIndex < GameScr.itemSplit.upgrade; levelIndex++) {
                        totalUpgradeValue += GameScr.adornUpgradeValue[levelIndex];
                    }
                } else if (GameScr.itemSplit.isTypeWeapon()) {
                    for (int levelIndex = 0; levelIndex < GameScr.itemSplit.upgrade; levelIndex++) {
                        totalUpgradeValue += GameScr.weaponUpgradeValue[levelIndex];
                    }
                }

                // Integer division rounds down, so a total of 27 gives 13.
                int remainingValue = totalUpgradeValue / 2;
                int selectedSlot = 0;
                // The preview array is rebuilt on every pick, so crystals from an earlier preview
                // are dropped.
                GameScr.arrItemSplit = new Item[24];

                // Half of the upgrade value comes back as crystals, largest first
                for (int gemIndex = GameScr.crystalValues.length - 1; gemIndex >= 0; gemIndex--) {
                    // Greedy fill. With a table of 1, 5 and 20 and a value of 27, this makes one
                    // 20, one 5 and two 1s. The crystal's template id equals its table index, the
                    // same mapping confirmCrystalCollect uses in reverse.
                    while (remainingValue >= GameScr.crystalValues[gemIndex]) {
                        GameScr.arrItemSplit[selectedSlot] = new Item();
                        // Preview crystals take typeUI 3 and the lock state of the item being
                        // split, and are built locally rather than taken from the bag.
                        GameScr.arrItemSplit[selectedSlot].typeUI = 3;
                        GameScr.arrItemSplit[selectedSlot].template = ItemTemplates.get((short) gemIndex);
                        GameScr.arrItemSplit[selectedSlot].isLock = GameScr.itemSplit.isLock;
                        GameScr.arrItemSplit[selectedSlot].expires = -1L;
                        remainingValue -= GameScr.crystalValues[gemIndex];
                        selectedSlot++;
                    }
                }
            }

            // Reached after a successful plain-split pick; the refining path returns earlier
            // without this refresh.
            gameScr.center = null;
            gameScr.left = null;
            CommandBar.updateCommandForUI(gameScr);
        } catch (Exception e) {
            GameCanvas.msgdlg.setInfo(mResources.invalidTinhLuyenItem, null, new Command1(mResources.close, 2), null);
            GameCanvas.currentDialog = GameCanvas.msgdlg;
        }
    }

    /**
     * Sorts a bag pick for the gem panel. Gems go to itemSplit, body items go to itemUpGrade, and
     * template types 26 and 28 go to arrItemUpGrade. Anything else is refused. A null bag slot at
     * GameScr.indexSelect throws, since nothing here catches it.
     */
    public static void pickItemForGemMountPanel(GameScr gameScr) {
        if (Char.getMyChar().inv.arrItemBag[GameScr.indexSelect].isTypeNgocKham()) {
            // Uses the usual swap, so a second gem sends the first back to its indexUI slot.
            if (GameScr.itemSplit == null) {
                GameScr.itemSplit = Char.getMyChar().inv.arrItemBag[GameScr.indexSelect];
                Char.getMyChar().inv.arrItemBag[GameScr.indexSelect] = null;
            } else {
                Item previousItem = Char.getMyChar().inv.arrItemBag[GameScr.indexSelect];
                Char.getMyChar().inv.arrItemBag[GameScr.indexSelect] = null;
                Char.getMyChar().inv.arrItemBag[GameScr.itemSplit.indexUI] = GameScr.itemSplit;
                GameScr.itemSplit = previousItem;
            }

            gameScr.center = null;
            gameScr.left = null;
            CommandBar.updateCommandForUI(gameScr);
            return;
        }

        if (Char.getMyChar().inv.arrItemBag[GameScr.indexSelect].isTypeBody()) {
            // Uses the same swap for the target item, kept apart from the gem in itemSplit.
            if (GameScr.itemUpGrade == null) {
                GameScr.itemUpGrade = Char.getMyChar().inv.arrItemBag[GameScr.indexSelect];
                Char.getMyChar().inv.arrItemBag[GameScr.indexSelect] = null;
            } else {
                Item previousItem = Char.getMyChar().inv.arrItemBag[GameScr.indexSelect];
                Char.getMyChar().inv.arrItemBag[GameScr.indexSelect] = null;
                Char.getMyChar().inv.arrItemBag[GameScr.itemUpGrade.indexUI] = GameScr.itemUpGrade;
                GameScr.itemUpGrade = previousItem;
            }

            gameScr.center = null;
            gameScr.left = null;
            CommandBar.updateCommandForUI(gameScr);
            return;
        }

        if (Char.getMyChar().inv.arrItemBag[GameScr.indexSelect].template.type == 26
                || Char.getMyChar().inv.arrItemBag[GameScr.indexSelect].template.type == 28) {
            // Only one type-28 item is kept. A new one replaces the first type-28 found in the
            // panel, which goes back to its bag slot, and the method returns at once.
            if (Char.getMyChar().inv.arrItemBag[GameScr.indexSelect].template.type == 28) {
                for (int slotIndex = 0; slotIndex < GameScr.arrItemUpGrade.length; slotIndex++) {
                    if (GameScr.arrItemUpGrade[slotIndex] != null
                            && GameScr.arrItemUpGrade[slotIndex].template.type == 28) {
                        Item selectedItem = Char.getMyChar().inv.arrItemBag[GameScr.indexSelect];
                        Char.getMyChar().inv.arrItemBag[GameScr.indexSelect] = null;
                        int storageIndex = GameScr.arrItemUpGrade[slotIndex].indexUI;
                        Char.getMyChar().inv.arrItemBag[storageIndex] = GameScr.arrItemUpGrade[slotIndex];
                        GameScr.arrItemUpGrade[slotIndex] = selectedItem;
                        return;
                    }
                }
            }

            // Type-26 items, and a type-28 item when none is present, take the first empty upgrade
            // slot.
            for (int slotIndex = 0; slotIndex < GameScr.arrItemUpGrade.length; slotIndex++) {
                if (GameScr.arrItemUpGrade[slotIndex] == null) {
                    GameScr.arrItemUpGrade[slotIndex] = Char.getMyChar().inv.arrItemBag[GameScr.indexSelect];
                    Char.getMyChar().inv.arrItemBag[GameScr.indexSelect] = null;
                    gameScr.center = null;
                    gameScr.left = null;
                    CommandBar.updateCommandForUI(gameScr);
                    return;
                }
            }

            GameCanvas.msgdlg.setInfo(mResources.slotsFull, null, new Command1(mResources.close, 2), null);
            GameCanvas.currentDialog = GameCanvas.msgdlg;
            return;
        }

        GameCanvas.msgdlg.setInfo(mResources.invalidUpgradeMaterial, null, new Command1(mResources.close, 2), null);
        GameCanvas.currentDialog = GameCanvas.msgdlg;
    }

    /**
     * Checks the crystals in arrItemUpPeal before a merge. It counts them and adds up their
     * values, then chooses a cost tier. After checking money it either sends the request or asks
     * for confirmation when locked and unlocked states are mixed in a way that matters for the
     * chosen currency.
     */
    public static void confirmCrystalCollect() {
        int itemCount = 0;
        int totalCrystalValue = 0;
        boolean hasLockedItem = false;
        boolean hasUnlockedItem = false;

        for (int slotIndex = 0; slotIndex < GameScr.arrItemUpPeal.length; slotIndex++) {
            if (GameScr.arrItemUpPeal[slotIndex] != null) {
                itemCount++;
                // Values are looked up by template id, which assumes every item in this array is a
                // crystal whose id indexes crystalValues.
                totalCrystalValue += GameScr.crystalValues[GameScr.arrItemUpPeal[slotIndex].template.id];
                // A crystal with template id 11 stops the whole check at once, even if it is not
                // the last filled slot.
                if (GameScr.arrItemUpPeal[slotIndex].template.id == 11) {
                    GameCanvas.msgdlg.setInfo(mResources.cannotCollectTopCrystal, null, new Command1(mResources.close, 1), null);
                    GameCanvas.currentDialog = GameCanvas.msgdlg;
                    return;
                }
            }

            if (GameScr.arrItemUpPeal[slotIndex] != null && GameScr.arrItemUpPeal[slotIndex].isLock) {
                hasLockedItem = true;
            }
            if (GameScr.arrItemUpPeal[slotIndex] != null && !GameScr.arrItemUpPeal[slotIndex].isLock) {
                hasUnlockedItem = true;
            }
        }

        // At least two crystals are needed; zero or one shows the not-enough dialog.
        if (itemCount <= 1) {
            GameCanvas.msgdlg.setInfo(mResources.notEnoughCrystals, null, new Command1(mResources.close, 1), null);
            GameCanvas.currentDialog = GameCanvas.msgdlg;
            return;
        }

        // Walks down to the highest tier whose value is strictly below the total. With values 1, 5
        // and 20 and a total of 7, the walk passes 20, stops at index 1, and the cost read below
        // is crystalCost[2]. A total at or below every value ends at -1, and crystalCost[0] is
        // used.
        int crystalTier = GameScr.crystalValues.length - 1;
        while (crystalTier >= 0 && totalCrystalValue <= GameScr.crystalValues[crystalTier]) {
            crystalTier--;
        }

        // Caps the tier at length minus 2, so the cost index crystalTier + 1 never goes past the
        // last entry of crystalCost.
        if (crystalTier >= GameScr.crystalValues.length - 1) {
            crystalTier = GameScr.crystalValues.length - 2;
        }

        // The xu mode compares cost against xu alone, while the other mode compares against xu and
        // yen together.
        if (GameScr.isUseXu) {
            if (GameScr.crystalCost[crystalTier + 1] > Char.getMyChar().inv.xu) {
                GameCanvas.msgdlg.setInfo(mResources.notEnoughMoneyToCollect, null, new Command1(mResources.close, 1), null);
                GameCanvas.currentDialog = GameCanvas.msgdlg;
                return;
            }

            // In xu mode, any locked crystal triggers confirmation command 88813 with the array
            // attached. With none locked, the unlocked request goes out directly.
            if (hasLockedItem) {
                GameCanvas.showYesNoDialog(
                        mResources.confirmMixedLock,
                        88813,
                        GameScr.arrItemUpPeal,
                        8882,
                        null
                );
            } else {
                ItemRequests.crystalCollect(Session_ME.getInstance(), GameScr.arrItemUpPeal);
            }
        } else {
            if (GameScr.crystalCost[crystalTier + 1] > Char.getMyChar().inv.xu + Char.getMyChar().inv.yen) {
                GameCanvas.msgdlg.setInfo(mResources.notEnoughMoneyToCollect, null, new Command1(mResources.close, 1), null);
                GameCanvas.currentDialog = GameCanvas.msgdlg;
                return;
            }

            // In the other mode the check is reversed: any unlocked crystal triggers confirmation
            // command 88814, and an all-locked set goes out as crystalCollectLock.
            if (hasUnlockedItem) {
                GameCanvas.showYesNoDialog(
                        mResources.confirmMixedLock,
                        88814,
                        GameScr.arrItemUpPeal,
                        8882,
                        null
                );
            } else {
                ItemRequests.crystalCollectLock(Session_ME.getInstance(), GameScr.arrItemUpPeal);
            }
        }
    }

    /**
     * Fills the stone-refining panel. Slot 12 of arrItemUpPeal is reserved for the one crystal
     * (type 26), and the other slots take stones with template ids 455 or 456. Each accepted or
     * refused pick ends in a command bar refresh; a null bag slot at GameScr.indexSelect throws.
     */
    public static void pickItemForLuyenThachPanel(GameScr gameScr) {
        if (Char.getMyChar().inv.arrItemBag[GameScr.indexSelect].template.type == 26
                || Char.getMyChar().inv.arrItemBag[GameScr.indexSelect].template.id == 455
                || Char.getMyChar().inv.arrItemBag[GameScr.indexSelect].template.id == 456) {
            // Crystals with a template id below 10 are refused here, before any slot is touched.
            if (Char.getMyChar().inv.arrItemBag[GameScr.indexSelect].template.type == 26
                    && Char.getMyChar().inv.arrItemBag[GameScr.indexSelect].template.id < 10) {
                GameCanvas.showMessage(mResources.crystalLevelTooLow);
                return;
            }

            short pealItemId = 0;
            int componentCount = 0;
            // Records whether a crystal was already in slot 12 before this pick, so the stone
            // limit below depends on that.
            boolean hasPealItem = GameScr.arrItemUpPeal[12] != null;

            // Counts the stones already placed. It also keeps the template id of the last stone
            // found, so a mix of 455 and 456 can be refused.
            for (int slotIndex = 0; slotIndex < GameScr.arrItemUpPeal.length; slotIndex++) {
                if (GameScr.arrItemUpPeal[slotIndex] != null
                        && GameScr.arrItemUpPeal[slotIndex].template.type != 26) {
                    pealItemId = GameScr.arrItemUpPeal[slotIndex].template.id;
                    componentCount++;
                }
            }

            // The loop only goes on to place anything when some slot is empty. A crystal always
            // goes to slot 12 no matter which empty slot was found, replacing and returning any
            // crystal already there.
            for (int slotIndex = 0; slotIndex < GameScr.arrItemUpPeal.length; slotIndex++) {
                if (GameScr.arrItemUpPeal[slotIndex] == null) {
                    if (Char.getMyChar().inv.arrItemBag[GameScr.indexSelect].template.type == 26) {
                        if (GameScr.arrItemUpPeal[12] == null) {
                            GameScr.arrItemUpPeal[12] = Char.getMyChar().inv.arrItemBag[GameScr.indexSelect];
                            Char.getMyChar().inv.arrItemBag[GameScr.indexSelect] = null;
                        } else {
                            Item previousItem = Char.getMyChar().inv.arrItemBag[GameScr.indexSelect];
                            Char.getMyChar().inv.arrItemBag[GameScr.indexSelect] = null;
                            Char.getMyChar().inv.arrItemBag[GameScr.arrItemUpPeal[12].indexUI] = GameScr.arrItemUpPeal[12];
                            GameScr.arrItemUpPeal[12] = previousItem;
                        }
                    } else if (pealItemId > 0
                            && Char.getMyChar().inv.arrItemBag[GameScr.indexSelect].template.id != pealItemId) {
                        GameCanvas.showMessage(mResources.differentStoneTypes);
                    } else if (hasPealItem && componentCount >= 3 || componentCount >= 9) {
                        GameCanvas.showMessage(mResources.tooManyStones);
                    } else {
                        GameScr.arrItemUpPeal[slotIndex] = Char.getMyChar().inv.arrItemBag[GameScr.indexSelect];
                        Char.getMyChar().inv.arrItemBag[GameScr.indexSelect] = null;
                    }

                    gameScr.center = null;
                    gameScr.left = null;
                    CommandBar.updateCommandForUI(gameScr);
                    return;
                }
            }

            // Only reached when no slot in arrItemUpPeal is empty.
            GameCanvas.msgdlg.setInfo(mResources.slotsFull, null, new Command1(mResources.close, 2), null);
        } else if (Char.getMyChar().inv.arrItemBag[GameScr.indexSelect].template.id == 457) {
            // Template 457 is refused here, though the refining panel accepts it.
            GameCanvas.msgdlg.setInfo(mResources.stoneNotAllowed, null, new Command1(mResources.close, 2), null);
        } else {
            GameCanvas.msgdlg.setInfo(mResources.invalidLuyenThachItem, null, new Command1(mResources.close, 2), null);
        }

        // All three message branches above share this line to show the dialog they filled.
        GameCanvas.currentDialog = GameCanvas.msgdlg;
    }

    /**
     * Fills the upgrade panel. A body item becomes itemUpGrade, and type-26 or type-28 items go
     * into arrItemUpGrade. The item is swapped in only after the level, type and upgrade-cap
     * checks pass.
     */
    public static void pickItemForUpgradePanel(GameScr gameScr) {
        if (Char.getMyChar().inv.arrItemBag[GameScr.indexSelect].isTypeBody()) {
            // A body item needs a template level of 10 or more and a template type below 10 to be
            // upgradable.
            if (Char.getMyChar().inv.arrItemBag[GameScr.indexSelect].template.level >= 10
                    && Char.getMyChar().inv.arrItemBag[GameScr.indexSelect].template.type < 10) {
                // An item already at or above getUpMax is refused with the upgrade-maxed dialog
                // before any swap.
                if (Char.getMyChar().inv.arrItemBag[GameScr.indexSelect].upgrade
                        >= Char.getMyChar().inv.arrItemBag[GameScr.indexSelect].getUpMax()) {
                    GameCanvas.msgdlg.setInfo(mResources.upgradeMaxed, null, new Command1(mResources.close, 2), null);
                    GameCanvas.currentDialog = GameCanvas.msgdlg;
                    return;
                }

                if (GameScr.itemUpGrade == null) {
                    GameScr.itemUpGrade = Char.getMyChar().inv.arrItemBag[GameScr.indexSelect];
                    Char.getMyChar().inv.arrItemBag[GameScr.indexSelect] = null;
                } else {
                    Item previousItem = Char.getMyChar().inv.arrItemBag[GameScr.indexSelect];
                    Char.getMyChar().inv.arrItemBag[GameScr.indexSelect] = null;
                    Char.getMyChar().inv.arrItemBag[GameScr.itemUpGrade.indexUI] = GameScr.itemUpGrade;
                    GameScr.itemUpGrade = previousItem;
                }
            } else {
                GameCanvas.msgdlg.setInfo(mResources.cannotUpgradeItem, null, new Command1(mResources.close, 2), null);
                GameCanvas.currentDialog = GameCanvas.msgdlg;
                return;
            }
        } else if (Char.getMyChar().inv.arrItemBag[GameScr.indexSelect].template.type == 26
                || Char.getMyChar().inv.arrItemBag[GameScr.indexSelect].template.type == 28) {
            // As in the gem panel, a new type-28 item replaces the one already present and the
            // method returns right after the swap.
            if (Char.getMyChar().inv.arrItemBag[GameScr.indexSelect].template.type == 28) {
                for (int slotIndex = 0; slotIndex < GameScr.arrItemUpGrade.length; slotIndex++) {
                    if (GameScr.arrItemUpGrade[slotIndex] != null
                            && GameScr.arrItemUpGrade[slotIndex].template.type == 28) {
                        Item selectedItem = Char.getMyChar().inv.arrItemBag[GameScr.indexSelect];
                        Char.getMyChar().inv.arrItemBag[GameScr.indexSelect] = null;
                        int storageIndex = GameScr.arrItemUpGrade[slotIndex].indexUI;
                        Char.getMyChar().inv.arrItemBag[storageIndex] = GameScr.arrItemUpGrade[slotIndex];
                        GameScr.arrItemUpGrade[slotIndex] = selectedItem;
                        return;
                    }
                }
            }

            for (int slotIndex = 0; slotIndex < GameScr.arrItemUpGrade.length; slotIndex++) {
                if (GameScr.arrItemUpGrade[slotIndex] == null) {
                    GameScr.arrItemUpGrade[slotIndex] = Char.getMyChar().inv.arrItemBag[GameScr.indexSelect];
                    Char.getMyChar().inv.arrItemBag[GameScr.indexSelect] = null;
                    gameScr.center = null;
                    gameScr.left = null;
                    CommandBar.updateCommandForUI(gameScr);
                    return;
                }
            }

            GameCanvas.msgdlg.setInfo(mResources.slotsFull, null, new Command1(mResources.close, 2), null);
            GameCanvas.currentDialog = GameCanvas.msgdlg;
            return;
        } else {
            GameCanvas.msgdlg.setInfo(mResources.invalidUpgradeMaterial, null, new Command1(mResources.close, 2), null);
            GameCanvas.currentDialog = GameCanvas.msgdlg;
            return;
        }

        // Only the body-item path reaches this refresh; the other paths return earlier.
        gameScr.center = null;
        gameScr.left = null;
        CommandBar.updateCommandForUI(gameScr);
    }

    /**
     * Works out the success rate and cost for the item in itemUpGrade at its current upgrade
     * level, then picks what happens. Not enough xu and yen gives a message. Not enough luong
     * gives a message. A rate above 250 asks for confirmation. Otherwise the upgrade starts.
     * itemUpGrade must not be null.
     */
    public static void confirmUpgradeItem() {
        int totalPealValue = 0;
        // Only type-26 entries add to the total; a type-28 item in the panel adds nothing to the
        // rate.
        for (int slotIndex = 0; slotIndex < GameScr.arrItemUpGrade.length; slotIndex++) {
            if (GameScr.arrItemUpGrade[slotIndex] != null
                    && GameScr.arrItemUpGrade[slotIndex].template.type == 26) {
                totalPealValue += GameScr.crystalValues[GameScr.arrItemUpGrade[slotIndex].template.id];
            }
        }

        boolean notEnoughXu = false;
        boolean notEnoughLuong = false;
        int upgradePercent = 0;

        // An item outside the three kinds skips both the xu check and the rate, leaving the rate
        // at 0.
        if (GameScr.itemUpGrade.isTypeClothe()) {
            if (GameScr.clotheUpgradeCost[GameScr.itemUpGrade.upgrade] > Char.getMyChar().inv.xu + Char.getMyChar().inv.yen) {
                notEnoughXu = true;
            }
            // The rate is the crystal total as a percentage of the value needed for the next
            // level, using integer division. A total of 300 against a needed value of 100 gives
            // 300.
            upgradePercent = totalPealValue * 100 / GameScr.clotheUpgradeValue[GameScr.itemUpGrade.upgrade];
        } else if (GameScr.itemUpGrade.isTypeAdorn()) {
            if (GameScr.adornUpgradeCost[GameScr.itemUpGrade.upgrade] > Char.getMyChar().inv.xu + Char.getMyChar().inv.yen) {
                notEnoughXu = true;
            }
            upgradePercent = totalPealValue * 100 / GameScr.adornUpgradeValue[GameScr.itemUpGrade.upgrade];
        } else if (GameScr.itemUpGrade.isTypeWeapon()) {
            if (GameScr.weaponUpgradeCost[GameScr.itemUpGrade.upgrade] > Char.getMyChar().inv.xu + Char.getMyChar().inv.yen) {
                notEnoughXu = true;
            }
            upgradePercent = totalPealValue * 100 / GameScr.weaponUpgradeValue[GameScr.itemUpGrade.upgrade];
        }

        // The luong cost is checked only when isUseLuong is set, and it is indexed by the same
        // upgrade level.
        if (GameScr.isUseLuong && GameScr.luongUpgradeCost[GameScr.itemUpGrade.upgrade] > Char.getMyChar().inv.luong) {
            notEnoughLuong = true;
        }

        // Messages follow a fixed order: missing xu is reported before missing luong, and both
        // come before the high-rate confirmation.
        if (notEnoughXu) {
            InfoMe.addInfo(mResources.notEnoughXuYen, 15, mFont.tahoma_7_red);
        } else if (notEnoughLuong) {
            InfoMe.addInfo(mResources.notEnoughLuong, 15, mFont.tahoma_7_red);
        } else if (upgradePercent > 250) {
            GameCanvas.showYesNoDialog(mResources.confirmHighRate, 88815, null, 8882, null);
        } else {
            GameScr.startUpgradeItem();
        }
    }

    /**
     * Only acts in the gem-inlay panel (isPaintKhamNgoc) and only for gem items; other picks do
     * nothing. The first gem becomes itemSplit if its upgrade is below 10, and later gems fill the
     * first free slot of a 24-slot arrItemSplit. Exceptions show the gem-inlay error and print a
     * stack trace.
     */
    public static void pickItemForGemInlayPanel(GameScr gameScr) {
        try {
            if (GameScr.isPaintKhamNgoc
                    && Char.getMyChar().inv.arrItemBag[GameScr.indexSelect].isTypeNgocKham()) {
                if (GameScr.itemSplit == null) {
                    // A gem at upgrade 10 or more cannot be the main gem, and it stays in the bag.
                    if (Char.getMyChar().inv.arrItemBag[GameScr.indexSelect].upgrade < 10) {
                        GameScr.itemSplit = Char.getMyChar().inv.arrItemBag[GameScr.indexSelect];
                        Char.getMyChar().inv.arrItemBag[GameScr.indexSelect] = null;
                    } else {
                        GameCanvas.msgdlg.setInfo(mResources.gemInlayError, null, new Command1(mResources.close, 2), null);
                        GameCanvas.currentDialog = GameCanvas.msgdlg;
                    }
                } else {
                    if (GameScr.arrItemSplit == null) {
                        GameScr.arrItemSplit = new Item[24];
                    }

                    for (int slotIndex = 0; slotIndex < GameScr.arrItemSplit.length; slotIndex++) {
                        if (GameScr.arrItemSplit[slotIndex] == null) {
                            GameScr.arrItemSplit[slotIndex] = Char.getMyChar().inv.arrItemBag[GameScr.indexSelect];
                            Char.getMyChar().inv.arrItemBag[GameScr.indexSelect] = null;
                            gameScr.center = null;
                            gameScr.left = null;
                            CommandBar.updateCommandForUI(gameScr);
                            return;
                        }
                        // The full message appears only after the last slot is checked, because
                        // any free slot returns earlier.
                        if (slotIndex == GameScr.arrItemSplit.length - 1) {
                            GameCanvas.showMessage(mResources.slotsFull);
                        }
                    }
                }
            }
        } catch (Exception e) {
            GameCanvas.msgdlg.setInfo(mResources.gemInlayError, null, new Command1(mResources.close, 2), null);
            GameCanvas.currentDialog = GameCanvas.msgdlg;
            e.printStackTrace();
        }
    }

    /**
     * Fills the transfer panel (isPaintDichChuyen). Template 454 items are materials in
     * arrItemSplit, and only the first 20 of its 24 slots are used. Any item with an upgrade above
     * 11 becomes itemSplit and its details are requested from the server. Everything else gets the
     * too-low message, and exceptions are only printed.
     */
    public static void pickItemForDichChuyenPanel(GameScr gameScr) {
        try {
            if (Char.getMyChar().inv.arrItemBag[GameScr.indexSelect].template.id == 454) {
                if (GameScr.arrItemSplit == null) {
                    GameScr.arrItemSplit = new Item[24];
                }

                for (int slotIndex = 0; slotIndex < GameScr.arrItemSplit.length; slotIndex++) {
                    // The check comes before the null test, so slot 20 and above are never filled
                    // even though the array has 24 slots.
                    if (slotIndex == 20) {
                        GameCanvas.showMessage(mResources.slotsFull);
                        return;
                    }
                    if (GameScr.arrItemSplit[slotIndex] == null) {
                        GameScr.arrItemSplit[slotIndex] = Char.getMyChar().inv.arrItemBag[GameScr.indexSelect];
                        Char.getMyChar().inv.arrItemBag[GameScr.indexSelect] = null;
                        gameScr.center = null;
                        gameScr.left = null;
                        CommandBar.updateCommandForUI(gameScr);
                        return;
                    }
                }
            } else if (Char.getMyChar().inv.arrItemBag[GameScr.indexSelect].upgrade > 11) {
                // Uses the usual swap: an earlier itemSplit goes back to its indexUI slot before
                // the new one is requested.
                if (GameScr.itemSplit == null) {
                    GameScr.itemSplit = Char.getMyChar().inv.arrItemBag[GameScr.indexSelect];
                    Char.getMyChar().inv.arrItemBag[GameScr.indexSelect] = null;
                } else {
                    Item previousItem = Char.getMyChar().inv.arrItemBag[GameScr.indexSelect];
                    Char.getMyChar().inv.arrItemBag[GameScr.indexSelect] = null;
                    Char.getMyChar().inv.arrItemBag[GameScr.itemSplit.indexUI] = GameScr.itemSplit;
                    GameScr.itemSplit = previousItem;
                }
                InventoryRequests.requestItemInfo(
                        Session_ME.getInstance(),
                        GameScr.itemSplit.typeUI,
                        GameScr.itemSplit.indexUI
                );
            } else {
                GameCanvas.showMessage(mResources.dichChuyenUpgradeTooLow);
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Confirms whatever the split panel holds. Inlay, refining and transfer send their requests at
     * once, checked in that order. Plain splitting needs an upgraded itemSplit and enough empty
     * bag slots for every preview crystal before its confirmation dialog opens.
     */
    public static void confirmSplitAction() {
        if (GameScr.isPaintKhamNgoc) {
            ItemRequests.ngockham(Session_ME.getInstance(), (byte) 1, null, GameScr.itemSplit, GameScr.arrItemSplit);
            return;
        }

        if (GameScr.isPaintTinhluyen) {
            ResourceRequests.tinhluyen(Session_ME.getInstance(), GameScr.itemSplit, GameScr.arrItemSplit);
            return;
        }

        if (GameScr.isPaintDichChuyen) {
            ResourceRequests.dichchuyen(Session_ME.getInstance(), GameScr.itemSplit, GameScr.arrItemSplit);
            return;
        }

        // itemSplit must be set here; a null value throws because nothing guards it.
        if (GameScr.itemSplit.upgrade != 0) {
            // Starts at -1 so that one bag slot is always kept free
            int freeSlotCount = -1;
            int requiredSlotCount = 0;

            // With 5 empty bag slots the count ends at 4, so 4 crystals fit and 5 are refused.
            for (int slotIndex = 0; slotIndex < Char.getMyChar().inv.arrItemBag.length; slotIndex++) {
                if (Char.getMyChar().inv.arrItemBag[slotIndex] == null) {
                    freeSlotCount++;
                }
            }

            for (int slotIndex = 0; slotIndex < GameScr.arrItemSplit.length; slotIndex++) {
                if (GameScr.arrItemSplit[slotIndex] != null) {
                    requiredSlotCount++;
                }
            }

            if (requiredSlotCount > freeSlotCount) {
                GameCanvas.msgdlg.setInfo(mResources.bagNotEnoughSpace, null, new Command1(mResources.close, 1), null);
                GameCanvas.currentDialog = GameCanvas.msgdlg;
            } else {
                // The yes command 11087 carries itemSplit, so the item travels with the
                // confirmation.
                GameCanvas.showYesNoDialog(
                        mResources.confirmSplitItem,
                        new Command1(mResources.yes, 11087, GameScr.itemSplit),
                        new Command1(mResources.no, 1)
                );
            }
        } else {
            GameCanvas.msgdlg.setInfo(mResources.itemNotUpgraded, null, new Command1(mResources.close, 1), null);
            GameCanvas.currentDialog = GameCanvas.msgdlg;
        }
    }

    /**
     * Decides what using the item in focus slot 3 does. The checks run in order: gender, level,
     * binding of unlocked gear, items 35 and 37 that open a destination menu, items 514 and 515
     * that open a two-field input, and then a plain use request. Any exception, such as no focused
     * item, is ignored.
     */
    public static void useFocusedItem() {
        try {
            Item selectedItem = ItemFocus.getItemFocus(3);
            // A template gender of 2 passes every character; any other value must equal the
            // character's cgender.
            if (selectedItem.template.gender != 2
                    && selectedItem.template.gender != Char.getMyChar().cgender) {
                GameCanvas.msgdlg.setInfo(mResources.wrongGender, null, new Command1(mResources.close, 1), null);
                GameCanvas.currentDialog = GameCanvas.msgdlg;
            } else if (selectedItem.template.level > Char.getMyChar().clevel) {
                GameCanvas.msgdlg.setInfo(mResources.levelTooLow, null, new Command1(mResources.close, 1), null);
                GameCanvas.currentDialog = GameCanvas.msgdlg;
            } else if ((selectedItem.isTypeBody() || selectedItem.isTypeMounts()) && !selectedItem.isLock) {
                GameCanvas.showYesNoDialog(
                        mResources.confirmUseLock,
                        new Command1(mResources.yes, 11051, null),
                        new Command1(mResources.no, 1)
                );
            } else if (selectedItem.template.id != 35 && selectedItem.template.id != 37) {
                // Templates 514 and 515 open the same two-field dialog and differ only in the send
                // command, 1608 or 16081.
                if (selectedItem.template.id == 514) {
                    GameCanvas.input2Dlg.show("Đến: ", "Lời chúc: ");
                    GameCanvas.input2Dlg.show(
                            "Chúc tết",
                            new Command1(mResources.close, GameCanvas.instance, 8882, null),
                            new Command1("Gửi", GameCanvas.instance, 1608, null),
                            0,
                            0
                    );
                } else if (selectedItem.template.id == 515) {
                    GameCanvas.input2Dlg.show("Đến: ", "Lời chúc: ");
                    GameCanvas.input2Dlg.show(
                            "Chúc tết",
                            new Command1(mResources.close, GameCanvas.instance, 8882, null),
                            new Command1("Gửi", GameCanvas.instance, 16081, null),
                            0,
                            0
                    );
                } else {
                    // The plain use request names the bag slot by GameScr.indexSelect, not by the
                    // focused item.
                    ItemRequests.useItem(Session_ME.getInstance(), GameScr.indexSelect);
                }
            } else {
                MyVector dropActions = new MyVector();
                // Builds the destination menu. Its first three entries share command 11052 and
                // carry the item, the fourth sends 11053 with the item, and the fifth sends 11054
                // without it.
                for (int noteIndex = 0; noteIndex < 3; noteIndex++) {
                    dropActions.addElement(new Command1(mResources.changeMapOptions[noteIndex][0], 11052, selectedItem));
                }
                dropActions.addElement(new Command1(mResources.changeMapOptions[3][0], 11053, selectedItem));
                dropActions.addElement(new Command1(mResources.changeMapOptions[4][0], 11054));
                GameCanvas.menu.startAt(dropActions);
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Counts the stones and crystals in arrItemUpPeal and sends the refine request only when the
     * mix passes every rule. The checks run in order: more than one crystal, too many stones,
     * fewer than three stones in total, and two forbidden crystal and stone pairings.
     */
    public static void confirmLuyenThach() {
        int gem455Count = 0;
        int gem456Count = 0;
        int pealCount = 0;
        short pealItemId = 0;

        for (int slotIndex = 0; slotIndex < GameScr.arrItemUpPeal.length; slotIndex++) {
            Item slotItem = GameScr.arrItemUpPeal[slotIndex];
            if (slotItem == null) {
                continue;
            }

            if (slotItem.template.id == 455) {
                gem455Count++;
            } else if (slotItem.template.id == 456) {
                gem456Count++;
            } else if (slotItem.template.type == 26) {
                pealCount++;
                pealItemId = slotItem.template.id;
            }
        }

        if (pealCount > 1) {
            GameCanvas.showMessage(mResources.tooManyCrystals);
        } else if (gem455Count > 9 || gem456Count > 9 || pealItemId >= 10 && (gem455Count > 3 || gem456Count > 3)) {
            GameCanvas.showMessage(mResources.tooManyStones);
        } else if (gem455Count + gem456Count < 3) {
            GameCanvas.showMessage(mResources.notEnoughStones);
        } else if (pealItemId == 10 && gem456Count == 3 || pealItemId == 11 && gem455Count == 3) {
            GameCanvas.showMessage(mResources.wrongStoneCombination);
        } else {
            ResourceRequests.luyenthach(Session_ME.getInstance(), GameScr.arrItemUpPeal);
        }
    }

    /**
     * Checks a gem inlay before it is sent. The rate uses the weapon tables at the upgrade level
     * of the gem in itemSplit, with crystals taken from arrItemUpGrade. When itemSplit is null the
     * rate stays 0 and the final branch does nothing, since it needs itemSplit.
     */
    public static void confirmGemInlay() {
        int totalPealValue = 0;
        for (int slotIndex = 0; slotIndex < GameScr.arrItemUpGrade.length; slotIndex++) {
            if (GameScr.arrItemUpGrade[slotIndex] != null
                    && GameScr.arrItemUpGrade[slotIndex].template.type == 26) {
                totalPealValue += GameScr.crystalValues[GameScr.arrItemUpGrade[slotIndex].template.id];
            }
        }

        boolean notEnoughXu = false;
        int upgradePercent = 0;

        if (GameScr.itemSplit != null) {
            if (GameScr.weaponUpgradeCost[GameScr.itemSplit.upgrade] > Char.getMyChar().inv.xu + Char.getMyChar().inv.yen) {
                notEnoughXu = true;
            }
            // The rate is the crystal total times 100 divided by the weapon value for the gem's
            // level, using integer division.
            upgradePercent = totalPealValue * 100 / GameScr.weaponUpgradeValue[GameScr.itemSplit.upgrade];
        }

        if (notEnoughXu) {
            InfoMe.addInfo(mResources.notEnoughXuYen, 15, mFont.tahoma_7_red);
        } else if (upgradePercent > 250) {
            GameCanvas.showYesNoDialog(
                    mResources.confirmHighRate,
                    new Command1(mResources.yes, 342),
                    new Command1(mResources.no, 1)
            );
        } else if (GameScr.itemSplit != null && GameScr.itemUpGrade != null && GameScr.arrItemUpGrade.length > 0) {
            // A locked target is sent straight away with mode 0; an unlocked one asks first.
            if (!GameScr.itemUpGrade.isLock) {
                GameCanvas.showYesNoDialog(
                        mResources.confirmUnlockedItem,
                        new Command1(mResources.yes, 342),
                        new Command1(mResources.no, 1)
                );
            } else {
                ItemRequests.ngockham(Session_ME.getInstance(), (byte) 0, GameScr.itemUpGrade, GameScr.itemSplit,
                        GameScr.arrItemUpGrade);
            }
        }
    }

    /**
     * Builds the bag item menu. The order is: the add command, the auto-use and filter toggles for
     * a non-empty slot, open-all and extra commands for stacks, a sell entry, and then the fixed
     * trailing entries.
     */
    public static void openBagItemMenu(GameScr gameScr) {
        MyVector menuItems = new MyVector();
        menuItems.addElement(gameScr.cmdAddItem);
        Item selectedItem = Char.getMyChar().inv.arrItemBag[GameScr.indexSelect];
        if (selectedItem != null) {
            // The label and command flip with NSOT_MOB.isAutoUse, so the same entry turns auto-use
            // on or off.
            if (NSOT_MOB.isAutoUse((int) selectedItem.template.id)) {
                menuItems.addElement(new Command1("Tắt Tự Dùng", 110263));
            } else {
                menuItems.addElement(new Command1("Tự Dùng", 110262));
            }

            if (CustomFilterStore.contains(selectedItem.template.id)) {
                menuItems.addElement(new Command1("Bỏ Lọc Đồ", 110281));
            } else {
                menuItems.addElement(new Command1("Thêm Lọc Đồ", 110280));
            }
        }

        // Open-all and the extra command only appear for stacks of more than one.
        if (Char.getMyChar().inv.arrItemBag[GameScr.indexSelect] != null
                && Char.getMyChar().inv.arrItemBag[GameScr.indexSelect].quantity > 1) {
            menuItems.addElement(new Command1("Mở all", 110261));
            menuItems.addElement(gameScr.cmdExtra);
        }

        if (selectedItem != null) {
            // Stacks raise command 11072 and single items raise 11073, so the sell path can differ
            // by quantity.
            menuItems.addElement(
                    new Command1(
                            mResources.sell,
                            Char.getMyChar().inv.arrItemBag[GameScr.indexSelect].quantity > 1 ? 11072 : 11073
                    )
            );
        }
        menuItems.addElement(gameScr.cmdMore);
        menuItems.addElement(new Command1(mResources.bagMenuOption, 110221));
        menuItems.addElement(new Command1("DS Lọc Đồ", 110282));
        GameCanvas.menu.startAt(menuItems);
    }

    /**
     * Moves a bag item into the sell slot. Empty slots, locked items and expired items are
     * refused, and an item already in itemSell goes back to its indexUI slot. The command bar is
     * not rebuilt here.
     */
    public static void pickItemForSellPanel() {
        Item selectedItem = Char.getMyChar().inv.arrItemBag[GameScr.indexSelect];
        if (selectedItem == null) {
            return;
        }

        if (selectedItem.isLock || selectedItem.isExpires) {
            GameCanvas.showMessage(mResources.cannotSellItem);
            return;
        }

        if (GameScr.itemSell == null) {
            GameScr.itemSell = Char.getMyChar().inv.arrItemBag[GameScr.indexSelect];
            Char.getMyChar().inv.arrItemBag[GameScr.indexSelect] = null;
        } else {
            Item previousItem = Char.getMyChar().inv.arrItemBag[GameScr.indexSelect];
            Char.getMyChar().inv.arrItemBag[GameScr.indexSelect] = null;
            Char.getMyChar().inv.arrItemBag[GameScr.itemSell.indexUI] = GameScr.itemSell;
            GameScr.itemSell = previousItem;
        }
    }

    public static void pickItemForGemRemovePanel() {
        try {
            // ThaoNgoc accepts only gems and GemExtract only body items. The pick goes into
            // itemSplit, and any earlier pick goes back to its bag slot.
            if (GameScr.isPaintThaoNgoc) {
                if (Char.getMyChar().inv.arrItemBag[GameScr.indexSelect].isTypeNgocKham()) {
                    Item previousItem = GameScr.itemSplit;
                    GameScr.itemSplit = Char.getMyChar().inv.arrItemBag[GameScr.indexSelect];
                    Char.getMyChar().inv.arrItemBag[GameScr.indexSelect] = null;
                    if (previousItem != null) {
                        Char.getMyChar().inv.arrItemBag[previousItem.indexUI] = previousItem;
                    }
                }
            } else if (GameScr.isPaintGemExtract
                    && Char.getMyChar().inv.arrItemBag[GameScr.indexSelect].isTypeBody()) {
                Item previousItem = GameScr.itemSplit;
                GameScr.itemSplit = Char.getMyChar().inv.arrItemBag[GameScr.indexSelect];
                Char.getMyChar().inv.arrItemBag[GameScr.indexSelect] = null;
                if (previousItem != null) {
                    Char.getMyChar().inv.arrItemBag[previousItem.indexUI] = previousItem;
                }
            }
        } catch (Exception ignored) {
            GameCanvas.msgdlg.setInfo(mResources.gemRemoveError, null, new Command1(mResources.close, 2), null);
            GameCanvas.currentDialog = GameCanvas.msgdlg;
        }
    }

    /**
     * Returns itemSplit to its bag slot; itemSplit must not be null. The split array is emptied
     * only in plain split mode, where it holds generated preview crystals. In refining, transfer
     * and inlay it holds bag items that must be returned one by one.
     */
    public static void returnSplitItemToBag(GameScr gameScr) {
        Item splitItem = GameScr.itemSplit;
        Char.getMyChar().inv.arrItemBag[splitItem.indexUI] = splitItem;
        GameScr.itemSplit = null;

        if (!GameScr.isPaintTinhluyen
                && !GameScr.isPaintDichChuyen
                && !GameScr.isPaintKhamNgoc
                && GameScr.arrItemSplit != null) {
            for (int slotIndex = 0; slotIndex < GameScr.arrItemSplit.length; slotIndex++) {
                GameScr.arrItemSplit[slotIndex] = null;
            }
        }

        gameScr.center = null;
        gameScr.left = null;
        CommandBar.updateCommandForUI(gameScr);
    }

    /**
     * Opening the whole stack runs in a new thread through OpenAllItemTask, so this handler
     * returns at once; the level check happens here first.
     */
    public static void openAllFocusedItem() {
        Item selectedItem = ItemFocus.getItemFocus(3);
        if (selectedItem == null) {
            return;
        }

        if (selectedItem.template.level > Char.getMyChar().clevel) {
            GameCanvas.msgdlg.setInfo(mResources.levelTooLowToOpen, null, new Command1(mResources.ok, 1), null);
            GameCanvas.currentDialog = GameCanvas.msgdlg;
            return;
        }

        new Thread(new OpenAllItemTask(selectedItem)).start();
    }

    public static void throwFocusedItem() {
        // An empty slot does nothing; a locked item shows a notice and is never sent.
        if (Char.getMyChar().inv.arrItemBag[GameScr.indexSelect] == null) {
            return;
        }

        if (Char.getMyChar().inv.arrItemBag[GameScr.indexSelect].isLock) {
            InfoMe.addInfo(mResources.cannotThrowLocked);
        } else {
            ItemRequests.throwItem(Session_ME.getInstance(), GameScr.indexSelect);
        }
    }

    public static void openSplitPanelMenu(GameScr gameScr) {
        // The split command is always offered; the remove command 111031 only when something is in
        // itemSplit.
        MyVector menuItems = new MyVector();
        menuItems.addElement(gameScr.cmdSplit);
        if (GameScr.itemSplit != null) {
            menuItems.addElement(new Command1(mResources.remove, 111031));
        }
        GameCanvas.menu.startAt(menuItems);
    }

    public static void returnSplitSlotToBag(GameScr gameScr) {
        // The item to return comes from focus slot 44, while the array slot cleared is
        // GameScr.indexSelect, so the two must refer to the same entry.
        Item selectedItem = ItemFocus.getItemFocus(44);
        GameScr.arrItemSplit[GameScr.indexSelect] = null;
        Char.getMyChar().inv.arrItemBag[selectedItem.indexUI] = selectedItem;
        gameScr.center = null;
        gameScr.left = null;
        CommandBar.updateCommandForUI(gameScr);
    }

    public static void returnPealSlotToBag(GameScr gameScr) {
        // The item comes from focus slot 11 and the cleared slot is GameScr.indexSelect in
        // arrItemUpPeal; both must match.
        Item selectedItem = ItemFocus.getItemFocus(11);
        GameScr.arrItemUpPeal[GameScr.indexSelect] = null;
        Char.getMyChar().inv.arrItemBag[selectedItem.indexUI] = selectedItem;
        gameScr.center = null;
        gameScr.left = null;
        CommandBar.updateCommandForUI(gameScr);
    }

    public static void returnConvertResultToBag(GameScr gameScr) {
        // Slot 2 of arrItemConvert is handled separately from the slots picked by index; it must
        // hold an item or indexUI throws.
        Item convertItem = GameScr.arrItemConvert[2];
        GameScr.arrItemConvert[2] = null;
        Char.getMyChar().inv.arrItemBag[convertItem.indexUI] = convertItem;
        gameScr.center = null;
        gameScr.left = null;
        CommandBar.updateCommandForUI(gameScr);
    }

    public static void returnConvertSlotToBag(GameScr gameScr) {
        // The item is read before its slot is cleared, because clearing first would lose the only
        // reference.
        Item convertItem = GameScr.arrItemConvert[GameScr.indexSelect];
        GameScr.arrItemConvert[GameScr.indexSelect] = null;
        Char.getMyChar().inv.arrItemBag[convertItem.indexUI] = convertItem;
        gameScr.center = null;
        gameScr.left = null;
        CommandBar.updateCommandForUI(gameScr);
    }

    public static void returnUpgradeSlotToBag(GameScr gameScr) {
        // Focus slot 10 supplies the item, and its upgrade slot at GameScr.indexSelect is cleared.
        Item upgradeSlotItem = ItemFocus.getItemFocus(10);
        GameScr.arrItemUpGrade[GameScr.indexSelect] = null;
        Char.getMyChar().inv.arrItemBag[upgradeSlotItem.indexUI] = upgradeSlotItem;
        gameScr.center = null;
        gameScr.left = null;
        CommandBar.updateCommandForUI(gameScr);
    }

    public static void returnUpgradeItemToBag(GameScr gameScr) {
        // itemUpGrade must be set; the field is cleared only after the item is back in its bag
        // slot.
        Item upgradeItem = GameScr.itemUpGrade;
        Char.getMyChar().inv.arrItemBag[upgradeItem.indexUI] = upgradeItem;
        GameScr.itemUpGrade = null;
        gameScr.center = null;
        gameScr.left = null;
        CommandBar.updateCommandForUI(gameScr);
    }

    public static void returnConvertSlotToBagKeepIndex(GameScr gameScr) {
        // Same effect as returnConvertSlotToBag, with the bag write done before the slot is
        // cleared.
        Item convertItem = GameScr.arrItemConvert[GameScr.indexSelect];
        Char.getMyChar().inv.arrItemBag[convertItem.indexUI] = convertItem;
        GameScr.arrItemConvert[GameScr.indexSelect] = null;
        gameScr.center = null;
        gameScr.left = null;
        CommandBar.updateCommandForUI(gameScr);
    }

    public static void returnGemSlotToBag(GameScr gameScr) {
        // The gem comes from focus slot 48 and goes back from arrItemSplit to its bag slot.
        Item gemItem = ItemFocus.getItemFocus(48);
        GameScr.arrItemSplit[GameScr.indexSelect] = null;
        Char.getMyChar().inv.arrItemBag[gemItem.indexUI] = gemItem;
        gameScr.center = null;
        gameScr.left = null;
        CommandBar.updateCommandForUI(gameScr);
    }

    public static void returnSellItemToBag(GameScr gameScr) {
        // Unlike the other return methods, this one only clears center and left and does not call
        // CommandBar.updateCommandForUI.
        Char.getMyChar().inv.arrItemBag[GameScr.itemSell.indexUI] = GameScr.itemSell;
        GameScr.itemSell = null;
        gameScr.center = null;
        gameScr.left = null;
    }

    public static void submitUpgradeItem() {
        // Closes the confirmation first, then sends the target, the material array and the luong
        // choice as they stand.
        GameCanvas.closeDialog();
        ItemRequests.upgradeItem(
                Session_ME.getInstance(),
                GameScr.itemUpGrade,
                GameScr.arrItemUpGrade,
                GameScr.isUseLuong
        );
    }
}
