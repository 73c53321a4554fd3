/**
 * Input prompts and confirmation dialogs for bag, shop and trade actions, built on
 * GameCanvas.inputDlg and the shared msgdlg/command wiring.
 */
public final class Prompts {

    /**
     * Static-only holder; not meant to be instantiated.
     */
    private Prompts() {
    }

    /**
     * On touch devices the prompt always shows. Otherwise it shows only when indexTitle is between
     * 1 and 4.
     */
    static void showTitleInput(GameScr scr) {
        if ((GameScr.indexTitle > 0 && GameScr.indexTitle <= 4) || GameCanvas.isTouch) {
            GameCanvas.inputDlg.show(mResources.titleInputPrompt, scr.cmdTitleInput, 1);
        }
    }

    /**
     * Uses the same 1 to 4 range check as showTitleInput but has no touch bypass, and it uses the
     * alternate command.
     */
    static void showTitleInputAlt(GameScr scr) {
        if (GameScr.indexTitle > 0 && GameScr.indexTitle <= 4) {
            GameCanvas.inputDlg.show(mResources.titleInputPrompt, scr.cmdTitleInputAlt, 1);
        }
    }

    /**
     * Shows the prompt only while the friend list is painted. This prompt passes 0 as the last
     * argument, where the other prompts pass 1.
     */
    static void showFriendInput(GameScr scr) {
        if (GameScr.isPaintFriend) {
            GameCanvas.inputDlg.show(mResources.friendInputPrompt, scr.cmdFriendInput, 0);
        }
    }

    /**
     * The command carries the item, so its handler receives the item together with the text typed
     * into the input dialog.
     */
    static void promptItemQuantity(Item item) {
        Command1 cmdNhap = new Command1(mResources.enterCaption, 11055, item);
        GameCanvas.inputDlg.show(mResources.quantityPrompt, cmdNhap, 1);
    }

    /**
     * The branches are checked in order, so an upgraded body item only gets the warning, even when
     * its quantity is above 1. That warning's OK command carries no item. A stack larger than 1
     * asks for a quantity, and a single item goes straight to a yes/no dialog whose yes command
     * carries the item.
     */
    static void confirmItemAction(Item item) {
        Command1 cmdToAction;
        if (item.upgrade > 0 && item.isTypeBody()) {
            GameCanvas.msgdlg.setInfo(mResources.upgradedItemWarning, null, new Command1(mResources.okCaption, 110561), null);
            GameCanvas.currentDialog = GameCanvas.msgdlg;
        } else if (item.quantity > 1) {
            cmdToAction = new Command1(mResources.enterCaption, 110562, item);
            GameCanvas.inputDlg.show(mResources.quantityPrompt, cmdToAction, 1);
        } else {
            GameCanvas.showYesNoDialog(mResources.itemConfirmPrompt, new Command1(mResources.yesCaption, 11061, item), new Command1(mResources.noCaption, 1));
        }
    }

    /**
     * No item is attached to this command, so its handler has to get the amount from the input
     * dialog on its own.
     */
    static void showConfirmPrompt() {
        Command1 cmdNhap = new Command1(mResources.enterCaption, 110361);
        GameCanvas.inputDlg.show(mResources.amountInputPrompt, cmdNhap, 1);
    }

    /**
     * Requires a non-null bag item at indexSelect. Only items of template type 26 move into the
     * first free arrItemUpPeal slot. The bag slot is set to null, so the item is moved rather than
     * duplicated. The center and left commands are then cleared and rebuilt for the new state.
     */
    static void moveItemToPealSlot(GameScr scr) {
        if (Char.getMyChar().inv.arrItemBag[GameScr.indexSelect].template.type == 26) {
            for (int i = 0; i < GameScr.arrItemUpPeal.length; i++) {
                if (GameScr.arrItemUpPeal[i] == null) {
                    GameScr.arrItemUpPeal[i] = Char.getMyChar().inv.arrItemBag[GameScr.indexSelect];
                    Char.getMyChar().inv.arrItemBag[GameScr.indexSelect] = null;
                    scr.center = null;
                    scr.left = null;
                    CommandBar.updateCommandForUI(scr);
                    return;
                }
            }
            // Reached only when every arrItemUpPeal slot is already filled.
            GameCanvas.msgdlg.setInfo(mResources.pealSlotsFullMsg, null, new Command1(mResources.okCaption, 2), null);
            GameCanvas.currentDialog = GameCanvas.msgdlg;
        } else {
            GameCanvas.msgdlg.setInfo(mResources.notPealItemMsg, null, new Command1(mResources.okCaption, 2), null);
            GameCanvas.currentDialog = GameCanvas.msgdlg;
        }
    }

    /**
     * A body item opens upgrade menu 0 if it is already upgraded, otherwise menu 1. Among other
     * items, only template ids 269, 270 and 271 open menu 2; everything else gets the
     * not-upgradeable message.
     */
    static void chooseItemUpgradeOption(GameScr scr) {
        if (Char.getMyChar().inv.arrItemBag[GameScr.indexSelect].isTypeBody()) {
            if (Char.getMyChar().inv.arrItemBag[GameScr.indexSelect].upgrade > 0) {
                scr.openUpgradeMenu(0);
            } else {
                scr.openUpgradeMenu(1);
            }
        } else {
            if (Char.getMyChar().inv.arrItemBag[GameScr.indexSelect].template.id == 269 ||
                    Char.getMyChar().inv.arrItemBag[GameScr.indexSelect].template.id == 270 ||
                    Char.getMyChar().inv.arrItemBag[GameScr.indexSelect].template.id == 271) {
                scr.openUpgradeMenu(2);
            } else {
                GameCanvas.msgdlg.setInfo(mResources.notUpgradeableMsg, null, new Command1(mResources.okCaption, 2), null);
                GameCanvas.currentDialog = GameCanvas.msgdlg;
            }
        }
    }

    /**
     * Blank input does nothing and leaves the dialog open. Unparsable input or an amount of 0 or
     * less closes it. For example, with a stack of 5, typing "7" shows the exceeds message, while
     * "3" closes the input and asks for confirmation with the item attached.
     */
    static void confirmTradeQuantity(Item item) {
        String quantityText = GameCanvas.inputDlg.tfInput.getText();
        if (!quantityText.trim().equals("")) {
            int amount;
            try {
                amount = Integer.parseInt(quantityText);
            } catch (Exception e) {
                GameCanvas.closeDialog();
                return;
            }
            if (amount <= 0) {
                GameCanvas.closeDialog();
                return;
            }
            if (amount > item.quantity) {
                GameCanvas.showMessage(mResources.exceedsQuantityMsg);
                return;
            }
            GameCanvas.closeDialog();
            GameCanvas.showYesNoDialog(mResources.itemConfirmPrompt, new Command1(mResources.yesCaption, 11058, item), new Command1(mResources.noCaption, 1));
        }
    }

    /**
     * No upper bound is checked here. Any positive amount, for example "12", is sent together with
     * the item's typeUI and indexUI, and then the dialog closes. Blank input shows a message
     * instead.
     */
    static void buyItemFromInput(Item item) {
        String quantityText = GameCanvas.inputDlg.tfInput.getText();
        if (quantityText.trim().equals("")) {
            GameCanvas.msgdlg.setInfo(mResources.emptyQuantityMsg, null, new Command1(mResources.okCaption, 1), null);
            GameCanvas.currentDialog = GameCanvas.msgdlg;
        } else {
            int amount;
            try {
                amount = Integer.parseInt(quantityText);
            } catch (Exception e) {
                GameCanvas.closeDialog();
                return;
            }
            if (amount <= 0) {
                GameCanvas.closeDialog();
            } else {
                ItemRequests.buyItem(Session_ME.getInstance(), item.typeUI, item.indexUI, amount);
                GameCanvas.closeDialog();
            }
        }
    }

    /**
     * This changes only local state: tradeXuMe grows and inv.xu shrinks at once, and no request is
     * sent here. The amount must be 1..xu; with 0 xu the alert always shows.
     */
    static void transferXuFromInput(GameScr scr) {
        // Blank, unparsable or non-positive input closes the dialog without any change. For
        // example, with 500 xu, typing "200" leaves tradeXuMe 200 higher and xu at 300, while
        // "600" shows the not-enough message.
        String quantityText = GameCanvas.inputDlg.tfInput.getText();
        if (quantityText.trim().equals("")) {
            GameCanvas.closeDialog();
        } else {
            int amount;
            try {
                amount = Integer.parseInt(quantityText);
            } catch (Exception e) {
                GameCanvas.closeDialog();
                return;
            }
            if (amount <= 0) {
                GameCanvas.closeDialog();
            } else {
                if (Char.getMyChar().inv.xu == 0 || amount > Char.getMyChar().inv.xu) {
                    GameCanvas.showMessage(mResources.notEnoughXuMsg);
                } else {
                    scr.tradeXuMe += amount;
                    Char.getMyChar().inv.xu -= amount;
                    GameCanvas.closeDialog();
                }
            }
        }
    }

    /**
     * Works like the peal move, but here the check is on the item's isLock flag rather than its
     * type, and the target is the first free arrItemTradeMe slot.
     */
    static void moveItemToTradeSlot(GameScr scr) {
        if (!Char.getMyChar().inv.arrItemBag[GameScr.indexSelect].isLock) {
            for (int i = 0; i < GameScr.arrItemTradeMe.length; i++) {
                if (GameScr.arrItemTradeMe[i] == null) {
                    GameScr.arrItemTradeMe[i] = Char.getMyChar().inv.arrItemBag[GameScr.indexSelect];
                    Char.getMyChar().inv.arrItemBag[GameScr.indexSelect] = null;
                    scr.center = null;
                    scr.left = null;
                    CommandBar.updateCommandForUI(scr);
                    return;
                }
            }
            GameCanvas.msgdlg.setInfo(mResources.tradeSlotsFullMsg, null, new Command1(mResources.okCaption, 2), null);
            GameCanvas.currentDialog = GameCanvas.msgdlg;
        } else {
            GameCanvas.msgdlg.setInfo(mResources.lockedItemMsg, null, new Command1(mResources.okCaption, 2), null);
            GameCanvas.currentDialog = GameCanvas.msgdlg;
        }
    }

    static void promptSplitQuantity() {
        // Returns when the selected slot is empty or holds a single item, because there is nothing
        // to split.
        if (Char.getMyChar().inv.arrItemBag[GameScr.indexSelect] == null || Char.getMyChar().inv.arrItemBag[GameScr.indexSelect].quantity <= 1) {
            return;
        }
        // The confirm command is routed to GameCanvas.instance, with the selected bag index passed
        // as a string.
        GameCanvas.inputDlg.show(mResources.splitQuantityPrompt, new Command1(mResources.confirmCaption, GameCanvas.instance, 88835, String.valueOf(GameScr.indexSelect)), 1);
    }
}
