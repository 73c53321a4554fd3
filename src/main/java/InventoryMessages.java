/*
 * Decodes server messages and applies them to the client's shared static state: the player's
 * currencies, bag, box, body and mount slots, clan data, ground items in GameScr.vItemMap, shop
 * and stall listings, trade progress, and upgrade and split results. Every handler pulls fields
 * from serverMsg.reader() in a fixed order, so reads must match the server's layout; reading one
 * field early or late shifts every later field. Many handlers end by calling UiRefresh, CommandBar
 * or ItemFocus so the screen follows the new state. GameScr.hpPotionCount and mpPotionCount track
 * the bag's potion stacks and are adjusted by each handler that adds, consumes, sells or clears
 * bag items. bagSlotSet asks the server for item details, and that reply is handled by
 * itemInfoDetail, which finds its item by the same typeUI codes that bagSlotSet and shopListing
 * assign.
 */
import java.io.IOException;
import java.util.ArrayList;

public final class InventoryMessages {
    /**
     * Only static handlers live here, so the private constructor prevents instances.
     */
    private InventoryMessages() {}

    /**
     * Two ints arrive in order, the player's xu first and then the clan's coin, and both overwrite
     * the stored values.
     */
    public static void clanCoinAndXuSync(Message serverMsg)
            throws IOException {
        Char.getMyChar().inv.xu = serverMsg.reader()
                .readInt();
        Char.clan.coin = serverMsg.reader().readInt();
    }

    /**
     * Rebuilds the clan's item store and then its member list from one message, so both parts must
     * be read in sequence.
     */
    public static void clanInventory(Message serverMsg) throws IOException {
        // A fresh 30-slot array drops every earlier clan item; slots past the received count stay
        // null.
        Char.clan.items = new Item[30];
        byte itemCount = serverMsg.reader().readByte();
        // A count above 30 throws before any item is read, but the array has already been replaced
        // with an empty one; a negative byte count skips the loop.
        if (itemCount > Char.clan.items.length) {
            throw new IOException("Invalid clan item count: " + itemCount);
        }
        for (int i = 0; i < itemCount; i++) {
            Char.clan.items[i] = new Item();
            // Code 39 is the clan-item typeUI; itemInfoDetail's case 39 finds the item through
            // GameScr.indexSelect, not through this indexUI.
            Char.clan.items[i].typeUI = 39;
            Char.clan.items[i].indexUI = i;
            // Each clan item arrives as quantity first and then template id, both as shorts.
            Char.clan.items[i].quantity = serverMsg.reader().readShort();
            Char.clan.items[i].template = ItemTemplates.get(serverMsg.reader().readShort());
        }
        // The member list is cleared before members are added, so it holds only this message's
        // entries.
        GameScr.gI().resetClanThanThu();
        byte thanThuCount = serverMsg.reader().readByte();
        for (int i = 0; i < thanThuCount; i++) {
            String name = serverMsg.reader().readUTF();
            short level = serverMsg.reader().readShort();
            short classId = serverMsg.reader().readShort();
            int onlineStatus = serverMsg.reader().readInt();
            String infoText = "";
            MyVector vPlayerImg = new MyVector();
            int myRoleId = -1;
            int myRoleLv = -1;
            // The image-count byte is present for every member, but the image strings and role
            // ints follow only when onlineStatus is negative; otherwise a single info string
            // follows.
            byte imgCount = serverMsg.reader().readByte();
            // The defaults set above (empty text, empty image list, role -1) remain for whichever
            // branch does not fill them.
            if (onlineStatus < 0) {
                for (int j = 0; j < imgCount; j++) {
                    vPlayerImg.addElement(serverMsg.reader().readUTF());
                }
                myRoleId = serverMsg.reader().readInt();
                myRoleLv = serverMsg.reader().readInt();
            } else {
                infoText = serverMsg.reader().readUTF();
            }
            // The position byte comes after either branch, so it must be read last for every
            // member.
            byte position = serverMsg.reader().readByte();
            GameScr.gI().addClanThanThu(new Clan_ThanThu(name, position, level, classId, onlineStatus, infoText, vPlayerImg, myRoleId, myRoleLv));
        }
    }

    /**
     * Overwrites the xu balance with the server value and then resets the focused item's buttons.
     */
    public static void xuBalance(Message serverMsg) throws IOException {
        Char.getMyChar().inv.xu = serverMsg.reader()
                .readInt();
        ItemFocus.resetButton(GameScr.gI());
    }

    /**
     * Handles two bag records of (slot byte, upgrade byte); each named item gets its expiry
     * cleared, is locked and takes the new upgrade level.
     */
    public static void convertUpgradeTransfer(Message serverMsg)
            throws IOException {
        ItemFocus.resetButton(GameScr.gI());
        // The slot must hold an item; an empty slot makes the field writes below throw.
        Item temp = Char.getMyChar().inv.arrItemBag[serverMsg.reader()
                .readByte()];
        temp.clearExpire();
        temp.isLock = true;
        temp.upgrade = serverMsg.reader().readByte();
        Item temp2 = Char.getMyChar().inv.arrItemBag[serverMsg.reader()
                .readByte()];
        temp2.clearExpire();
        temp2.isLock = true;
        temp2.upgrade = serverMsg.reader().readByte();
        // The notice is shown only after both items have been updated.
        Info.canMergeString(mResources.convertDone, 20,
                mFont.tahoma_7b_yellow);
    }

    /**
     * Closes any open dialog and resets buttons before showing the server's text as a notice.
     */
    public static void splitItemAlert(Message serverMsg)
            throws IOException {
        GameCanvas.closeDialog();
        ItemFocus.resetButton(GameScr.gI());
        String strInfo = serverMsg.reader().readUTF();
        InfoMe.addInfo(strInfo, 20, mFont.tahoma_7_yellow);
    }

    /**
     * Reads nothing from the message; it builds the nine card rewards from GameScr.spinResults,
     * which must already hold at least nine ids.
     */
    public static void luckySpinRewards(Message serverMsg)
            throws IOException {
        GameScr.gI().spinItemNames = new String[9];
        GameScr.spinItemIds = new short[9];
        // An out-of-range selection resets both indexSelect and spinIndex to 0; e.g. indexSelect
        // 12 becomes 0. spinIndex is left unchanged when indexSelect is already in 0..8.
        if (GameScr.indexSelect < 0 || GameScr.indexSelect > 8) {
            GameScr.spinIndex = 0;
            GameScr.indexSelect = 0;
        }
        // Each card shows the reward of the reel (93) just read; the chosen card's is the won item.
        for (int i = 0; i < 9; i++) {
            GameScr.spinItemIds[i] = GameScr.spinResults[i];
            GameScr.gI().spinItemNames[i] = ItemTemplates.get(GameScr.spinItemIds[i]).name;
        }
        // The won item is the template at spinIndex, so spinIndex must point into the nine filled
        // ids.
        GameScr.luckySpinItem = new Item();
        GameScr.luckySpinItem.template = ItemTemplates.get(GameScr.spinItemIds[GameScr.spinIndex]);
        // The flip is over: the wait RewardActions.selectCard showed goes.
        InfoDlg.hide();
        LuckySpinController.getInstance().onFlipAck();
    }

    public static void clanItemLevel(Message serverMsg)
            throws IOException {
        Char.clan.itemLevel = serverMsg.reader().readByte();
    }

    /**
     * Six fields in order: xu, yen, luong, current HP, current MP, then a captcha byte.
     */
    public static void currencyAndHealthSync(Message serverMsg)
            throws IOException {
        Char.getMyChar().inv.xu = serverMsg.reader()
                .readInt();
        Char.getMyChar().inv.yen = serverMsg.reader()
                .readInt();
        Char.getMyChar().inv.luong = serverMsg.reader()
                .readInt();
        Char.getMyChar().cHp = serverMsg.reader().readInt();
        Char.getMyChar().cMP = serverMsg.reader().readInt();
        byte captchaState = serverMsg.reader().readByte();
        // Only value 1 shows the captcha and flags the player; any other value clears the flag and
        // notifies UiRefresh.
        if (captchaState == 1) {
            GameScr.gI().showCaptcha();
            Char.getMyChar().isCaptcha = true;
        } else {
            Char.getMyChar().isCaptcha = false;
            UiRefresh.onCaptchaCleared();
        }
    }

    /**
     * The body is not read; the ack only triggers a local sort of the bag.
     */
    public static void bagSortAck(Message serverMsg)
            throws IOException {
        Char.getMyChar().sortBag();
    }

    /**
     * Like bagSortAck, the ack triggers a local sort of the box.
     */
    public static void boxSortAck(Message serverMsg)
            throws IOException {
        Char.getMyChar().sortBox();
    }

    /**
     * Moves the amount from carried xu into the box; e.g. xu 1000, box 200 and amount 300 give 700
     * and 500.
     */
    public static void boxDepositXuAck(Message serverMsg)
            throws IOException {
        int xu = serverMsg.reader().readInt();
        Char.getMyChar().inv.xu -= xu;
        Char.getMyChar().inv.xuInBox += xu;
    }

    /**
     * Reverse of the deposit: the amount leaves the box and is added to carried xu.
     */
    public static void boxWithdrawXuAck(Message serverMsg)
            throws IOException {
        int xu = serverMsg.reader().readInt();
        Char.getMyChar().inv.xuInBox -= xu;
        Char.getMyChar().inv.xu += xu;
    }

    /**
     * Empties the bag slot named first, then adds the learned skill to the skill list.
     */
    public static void learnSkillFromBook(Message serverMsg)
            throws IOException {
        Char.getMyChar().inv.arrItemBag[serverMsg.reader()
                .readByte()] = null;
        Skill skill = Skills.get(serverMsg.reader().readShort());
        Char.getMyChar().vSkill.addElement(skill);
        // Only template types 1 to 4 can join the fight list, and only if the skill has no point
        // cap or already has points.
        if (skill.template.type == 1 || skill.template.type == 4 || skill.template.type == 2 || skill.template.type == 3) {
            if (skill.template.maxPoint == 0 || (skill.template.maxPoint > 0 && skill.point > 0)) {
                // Learning template id 0 also sends a request to select skill 0.
                if (skill.template.id == 0) {
                    CombatRequests.selectSkill(Session_ME.getInstance(), 0);
                }
                Char.getMyChar().vSkillFight.addElement(skill);
            }
        }
        GameScr.gI();
        // The skill bar is rebuilt before the new skill's shortcut is added, then the menu
        // commands follow.
        SkillShortcuts.refreshSkillBar();
        GameScr.gI();
        SkillShortcuts.addSkillShortcut(skill);
        CommandBar.updateMenuCommands(GameScr.gI());
        InfoMe.addInfo(String.valueOf(mResources.learnedSkill) + " "
                + skill.template.name);
    }

    /**
     * Resizes the bag to the unsigned-byte count (0 to 255) and keeps the existing items in their
     * slots.
     */
    public static void bagExpand(Message serverMsg)
            throws IOException {
        Item[] it = new Item[serverMsg.reader()
                .readUnsignedByte()];
        // Copies min(new, old) slots, so growing leaves the new tail empty and shrinking drops the
        // tail; e.g. old 30 and new 36 copy 30 slots and leave 30..35 null.
        int kept = Math.min(it.length, Char.getMyChar().inv.arrItemBag.length);
        for (int i = 0; i < kept; i++) {
            it[i] = Char.getMyChar().inv.arrItemBag[i];
        }
        Char.getMyChar().inv.arrItemBag = it;
        // The second byte names one slot to clear; a value at or past the new size is ignored.
        int clearedSlot = serverMsg.reader().readUnsignedByte();
        if (clearedSlot < Char.getMyChar().inv.arrItemBag.length) {
            Char.getMyChar().inv.arrItemBag[clearedSlot] = null;
        }
        // The notice reports the bag's new total length.
        InfoMe.addInfo(String.valueOf(mResources.bagExpanded) + " "
                + Char.getMyChar().inv.arrItemBag.length + " "
                + mResources.slotUnit);
    }

    public static void bodySlotClear(Message serverMsg)
            throws IOException {
        // The byte is an index into the body slots; the slot is emptied without any counter
        // changes.
        Char.getMyChar().arrItemBody[serverMsg.reader()
                .readByte()] = null;
    }

    public static void boxSlotClear(Message serverMsg)
            throws IOException {
        // Same as bodySlotClear, for the storage box.
        Char.getMyChar().inv.arrItemBox[serverMsg.reader()
                .readByte()] = null;
    }

    /**
     * Overwrites the luong balance outright.
     */
    public static void luongBalance(Message serverMsg)
            throws IOException {
        Char.getMyChar().inv.luong = serverMsg.reader()
                .readInt();
    }

    /**
     * Adds the delta to luong and shows it above the player's head; e.g. 50 plus 20 gives 70 and
     * fly text "+20".
     */
    public static void luongDelta(Message serverMsg) throws IOException {
        int luong = serverMsg.reader().readInt();
        Char.getMyChar().inv.luong += luong;
        // Text starts 10 pixels above the top of the character (cy - ch - 10); 6 is the style
        // argument passed as-is.
        GameScr.startFlyText("+" + luong, Char.getMyChar()
                .cx, Char.getMyChar().cy - Char.getMyChar().ch
                - 10, 6);
        InfoMe.addInfo(String.valueOf(mResources.received)
                        + " " + luong + " " + mResources.luongUnit, 20,
                mFont.tahoma_7_yellow);
    }

    /**
     * Applies the five mount slots of the player or of another character found by id.
     */
    public static void mountEquipment(Message serverMsg)
            throws IOException {
        int charid = serverMsg.reader().readInt();
        Char charInfo = null;
        if (Char.getMyChar().charID == charid) {
            charInfo = Char.getMyChar();
        } else {
            charInfo = EntityRegistry.findCharById(charid);
        }
        // An unknown character ends the handler with the slot data left unread.
        if (charInfo == null) {
            return;
        }
        // All mount slots and the movement flags are reset first, so they reflect only this
        // message.
        charInfo.arrItemMounts = new Item[5];
        charInfo.autoFall = false;
        charInfo.fallAttack = false;
        charInfo.isJump = false;
        for (int i = 0; i < charInfo.arrItemMounts.length; i++) {
            short templateId = serverMsg.reader().readShort();
            // Template id -1 marks an empty slot with no further bytes; otherwise upgrade, expiry,
            // sys, an option count and (byte, int) option pairs follow.
            if (templateId != -1) {
                charInfo.arrItemMounts[i] = new Item();
                charInfo.arrItemMounts[i].typeUI = 41;
                charInfo.arrItemMounts[i].indexUI = i;
                charInfo.arrItemMounts[i].template = ItemTemplates.get(templateId);
                charInfo.arrItemMounts[i].upgrade = serverMsg
                        .reader().readByte();
                charInfo.arrItemMounts[i].expires = serverMsg
                        .reader().readLong();
                charInfo.arrItemMounts[i].sys = serverMsg.reader()
                        .readByte();
                charInfo.arrItemMounts[i].isLock = true;
                // Only slot 4 sets movement flags: template ids 485 or 524 set autoFall, and 443
                // or 523 set isJump; fallAttack stays false here.
                if (i == 4) {
                    if (charInfo.arrItemMounts[i].template.id == 485 || charInfo.arrItemMounts[i].template.id == 524) {
                        charInfo.autoFall = true;
                    } else if (charInfo.arrItemMounts[i].template.id == 443 || charInfo.arrItemMounts[i].template.id == 523) {
                        charInfo.isJump = true;
                    }
                }
                byte opnCount = serverMsg.reader().readByte();
                charInfo.arrItemMounts[i].options = new MyVector();
                for (int j = 0; j < opnCount; j++) {
                    ItemOption opn = new ItemOption(
                            serverMsg.reader().readByte(), serverMsg
                            .reader().readInt());
                    charInfo.arrItemMounts[i].options.addElement(opn);
                }
            }
        }
    }

    /**
     * Finds the ground item whose kind equals the received id and removes only the first match; no
     * match changes nothing.
     */
    public static void groundItemRemove(Message serverMsg)
            throws IOException {
        short groundItemID = serverMsg.reader().readShort();
        for (int i = 0; i < GameScr.vItemMap.size(); i++) {
            if (((ItemMap) GameScr.vItemMap.elementAt(i)).kind == groundItemID) {
                GameScr.vItemMap.removeElementAt(i);
                // Returning right after the removal avoids stepping over shifted indices.
                return;
            }
        }
    }

    /**
     * Clears the player's focus, then sends the matching ground item flying to 10 pixels above the
     * player.
     */
    public static void groundItemPickedByMe(Message serverMsg)
            throws IOException {
        Char.getMyChar().itemFocus = null;
        short groundItemID = serverMsg.reader().readShort();
        for (int i = 0; i < GameScr.vItemMap.size(); i++) {
            ItemMap itm = (ItemMap) GameScr.vItemMap.elementAt(i);
            if (itm.kind != groundItemID) {
                continue;
            }
            itm.setEnd(Char.getMyChar().cx,
                    Char.getMyChar().cy - 10);
            itm.ready = true;
            // A notice appears only for template type 25 that is not template id 238.
            if (itm.template.type == 25 && itm.template.id != 238) {
                InfoMe.addInfo(String.valueOf(mResources.received)
                        + " " + itm.template.name, 15,
                        mFont.tahoma_7_yellow);
            }
            break;
        }
        // The pickup refresh runs even when no ground item matched.
        UiRefresh.onItemPicked();
    }

    /**
     * Animates another character's pickup; the picker's id is read only once a matching ground
     * item is found.
     */
    public static void groundItemPickedByOther(Message serverMsg)
            throws IOException {
        short groundItemID = serverMsg.reader().readShort();
        for (int i = 0; i < GameScr.vItemMap.size(); i++) {
            ItemMap itm = (ItemMap) GameScr.vItemMap.elementAt(i);
            if (itm.kind != groundItemID) {
                continue;
            }
            Char pickerChar = EntityRegistry.findCharById(serverMsg
                    .reader().readInt());
            // An unknown picker leaves the item as it is and ends the search.
            if (pickerChar == null) {
                break;
            }
            itm.setEnd(pickerChar.cx, pickerChar.cy - 10);
            // The picker turns toward the item; e.g. item x 100 and picker x 120 give cdir -1, and
            // equal x keeps the current direction.
            if (itm.x < pickerChar.cx) {
                pickerChar.cdir = -1;
            } else if (itm.x > pickerChar.cx) {
                pickerChar.cdir = 1;
            }
            // Only when the item was the player's own focus is it marked ready and the pickup
            // refresh run.
            if (itm != Char.getMyChar().itemFocus) {
                break;
            }
            itm.ready = true;
            UiRefresh.onItemPicked();
            break;
        }
    }

    /**
     * All four fields are read first, so the message is fully consumed even when the guard below
     * fails.
     */
    public static void groundItemDropFromBag(Message serverMsg)
            throws IOException {
        byte bagIndex = serverMsg.reader().readByte();
        short groundItemID = serverMsg.reader().readShort();
        short tox = serverMsg.reader().readShort();
        short toy = serverMsg.reader().readShort();
        if (Char.getMyChar() != null &&
            Char.getMyChar().inv.arrItemBag != null &&
            bagIndex >= 0 &&
            bagIndex < Char.getMyChar().inv.arrItemBag.length) {
            Item bagItem = Char.getMyChar().inv.arrItemBag[bagIndex];

            // The gate is asked with kind 2 for every in-range slot, before the empty-slot check,
            // so it sees each drop ack.
            int verdict = MutationGate.getInstance().evaluateAndConsumeAck(2, bagIndex, bagItem);

            if (bagItem != null && bagItem.template != null) {
                // The new ground item starts at the player's position and moves toward (tox, toy).
                ItemMap itm = new ItemMap(groundItemID, bagItem.template.id,
                        Char.getMyChar().cx, Char.getMyChar().cy,
                        tox, toy);
                // Only verdict 1 marks the dropped item ready.
                if (verdict == 1) {
                    itm.ready = true;
                }
                GameScr.vItemMap.addElement(itm);
            }

            // The bag slot is emptied whatever the verdict and whether or not it held an item.
            Char.getMyChar().inv.arrItemBag[bagIndex] = null;
        }
    }

    /**
     * Adds the delta to yen and remembers it in lastYenDelta; the text keeps the sign, e.g. 15
     * shows "+15", -15 shows "-15" and 0 shows "0".
     */
    public static void yenDelta(Message serverMsg) throws IOException {
        int yen = serverMsg.reader().readInt();
        Char.getMyChar().inv.yen += yen;
        GameScr.gI().lastYenDelta = yen;
        GameScr.startFlyText((yen > 0 ? "+" + yen : String.valueOf(yen)),
                Char.getMyChar().cx, Char.getMyChar().cy - Char.getMyChar().ch - 10, 1);
    }

    /**
     * The same amount is added to xu and taken from yen; e.g. xu 100, yen 500 and amount 200 give
     * xu 300 and yen 300.
     */
    public static void yenToXu(Message serverMsg) throws IOException {
        int xu = serverMsg.reader().readInt();
        Char.getMyChar().inv.xu += xu;
        Char.getMyChar().inv.yen -= xu;
        GameScr.startFlyText("+" + xu, Char.getMyChar()
                .cx, Char.getMyChar().cy - Char.getMyChar().ch
                - 10, 1);
    }

    /**
     * Adds a ground item dropped by another character, starting at that character's position.
     */
    public static void groundItemDropByOther(Message serverMsg)
            throws IOException {
        Char p = EntityRegistry.findCharById(serverMsg.reader().readInt());
        // An unknown dropper ends the handler with the item fields left unread.
        if (p == null) {
            return;
        }
        // Java evaluates arguments left to right, so the reads are ground id, template id, then
        // target x and y.
        GameScr.vItemMap.addElement(new ItemMap(serverMsg.reader().readShort(),
                serverMsg.reader().readShort(), p.cx, p.cy,
                serverMsg.reader().readShort(), serverMsg
                .reader().readShort()));
    }

    public static void groundItemAppear(Message serverMsg)
            throws IOException {
        // Four shorts are read in argument order and given to the four-argument ItemMap
        // constructor.
        GameScr.vItemMap.addElement(new ItemMap(serverMsg.reader().readShort(),
                serverMsg.reader().readShort(), serverMsg.reader()
                .readShort(), serverMsg.reader().readShort()));
    }

    /**
     * Overwrites xu, yen and luong in that order, then refreshes and closes the dialog.
     */
    public static void currencyBalance(Message serverMsg)
            throws IOException {
        Char.getMyChar().inv.xu = serverMsg.reader()
                .readInt();
        Char.getMyChar().inv.yen = serverMsg.reader()
                .readInt();
        Char.getMyChar().inv.luong = serverMsg.reader()
                .readInt();
        UiRefresh.onCurrencyChanged();
        GameCanvas.closeDialog();
    }

    /**
     * Same as yenDelta for xu, without recording the last delta.
     */
    public static void xuReward(Message serverMsg) throws IOException {
        int xu = serverMsg.reader().readInt();
        Char.getMyChar().inv.xu += xu;
        GameScr.startFlyText((xu > 0 ? "+" + xu : String.valueOf(xu)),
                Char.getMyChar().cx, Char.getMyChar().cy - Char.getMyChar().ch - 10, 1);
    }

    public static void bagSlotQuantity(Message serverMsg)
            throws IOException {
        // The left side is evaluated first, so the slot byte is read before the quantity short;
        // the slot must hold an item.
        Char.getMyChar().inv.arrItemBag[serverMsg.reader()
                .readByte()].quantity = serverMsg.reader().readShort();
    }

    /**
     * Creates a bag item from: slot byte, template short, lock flag, an upgrade byte only for body
     * or inlay types, expiry flag and an unsigned-short quantity.
     */
    public static void bagSlotSet(Message serverMsg)
            throws IOException {
        byte index = serverMsg.reader().readByte();
        Char.getMyChar().inv.arrItemBag[index] = new Item();
        Char.getMyChar().inv.arrItemBag[index].typeUI = 3;
        Char.getMyChar().inv.arrItemBag[index].indexUI = index;
        Char.getMyChar().inv.arrItemBag[index].template = ItemTemplates.get(serverMsg.reader()
                .readShort());
        Char.getMyChar().inv.arrItemBag[index].isLock = serverMsg.reader().readBoolean();
        // The template is set before this test because both type checks depend on it.
        if (Char.getMyChar().inv.arrItemBag[index].isTypeBody() || Char.getMyChar().inv.arrItemBag[index].isTypeNgocKham()) {
            Char.getMyChar().inv.arrItemBag[index].upgrade = serverMsg.reader().readByte();
        }
        Char.getMyChar().inv.arrItemBag[index].isExpires = serverMsg.reader().readBoolean();
        // If the quantity cannot be read, the stack defaults to 1.
        try {
            Char.getMyChar().inv.arrItemBag[index].quantity = serverMsg.reader().readUnsignedShort();
        } catch (Exception e) {
            Char.getMyChar().inv.arrItemBag[index].quantity = 1;
        }
        // Template type 16 adds to the HP potion count, type 17 to the MP count, and template id
        // 340 to item340Count.
        if (Char.getMyChar().inv.arrItemBag[index].template.type == 16) {
            GameScr.hpPotionCount += Char.getMyChar().inv.arrItemBag[index].quantity;
        }
        if (Char.getMyChar().inv.arrItemBag[index].template.type == 17) {
            GameScr.mpPotionCount += Char.getMyChar().inv.arrItemBag[index].quantity;
        }
        if (Char.getMyChar().inv.arrItemBag[index].template.id == 340) {
            GameScr.gI().item340Count += Char.getMyChar().inv.arrItemBag[index].quantity;
        }
        // While isPaintLuyenNgoc is set, names are gathered into receivedItemsText instead of a
        // notice; e.g. "" becomes "A", then "A, B".
        if (GameScr.isPaintLuyenNgoc) {
            if (GameScr.gI().receivedItemsText.equals("")) {
                GameScr scr = GameScr.gI();
                scr.receivedItemsText = String.valueOf(scr.receivedItemsText) + Char
                        .getMyChar().inv.arrItemBag[index].template.name;
            } else {
                GameScr scr2 = GameScr.gI();
                scr2.receivedItemsText = String.valueOf(scr2.receivedItemsText) + ", " + Char
                        .getMyChar().inv.arrItemBag[index].template.name;
            }
        } else if (Char.getMyChar().inv.arrItemBag[index].template.type != 20) {
            InfoMe.addInfo(String
                    .valueOf(mResources.received)
                    + " "
                    + Char.getMyChar().inv.arrItemBag[index].template.name);
            UiRefresh.onInventoryChanged();
        }
        // Body and inlay items ask the server for details with typeUI 3 and this index;
        // itemInfoDetail's case 3 handles the reply.
        if (Char.getMyChar().inv.arrItemBag[index].isTypeBody()
                || Char.getMyChar().inv.arrItemBag[index].isTypeNgocKham()) {
            InventoryRequests.requestItemInfo(Session_ME.getInstance(), Char.getMyChar().inv.arrItemBag[index].typeUI,
                    Char.getMyChar().inv.arrItemBag[index].indexUI);
        }
    }

    /**
     * Adds to an existing bag stack; this slot index is read as an unsigned byte, and the slot
     * must hold an item.
     */
    public static void bagSlotQuantityAdd(Message serverMsg)
            throws IOException {
        Item temp = null;
        temp = Char.getMyChar().inv.arrItemBag[serverMsg.reader()
                .readUnsignedByte()];
        short q = 1;
        try {
            // A missing quantity field leaves the increment at 1.
            q = serverMsg.reader().readShort();
        } catch (Exception e) {
            q = 1;
        }
        // The HUD counters grow by the same amount; e.g. a potion stack of 5 with q 3 becomes 8
        // and the HP count rises by 3.
        temp.quantity += q;
        if (temp.template.type == 16) {
            GameScr.hpPotionCount += q;
        }
        if (temp.template.type == 17) {
            GameScr.mpPotionCount += q;
        }
        if (temp.template.id == 340) {
            GameScr.gI().item340Count += q;
        }
        GameCanvas.closeDialog();
        // Same name gathering and notice rules as bagSlotSet.
        if (GameScr.isPaintLuyenNgoc) {
            if (GameScr.gI().receivedItemsText.equals("")) {
                GameScr scr = GameScr.gI();
                scr.receivedItemsText = String.valueOf(scr.receivedItemsText) + temp.template.name;
            } else {
                GameScr scr2 = GameScr.gI();
                scr2.receivedItemsText = String.valueOf(scr2.receivedItemsText) + ", " + temp.template.name;
            }
        } else if (temp.template.type != 20) {
            InfoMe.addInfo(String.valueOf(mResources.received)
                    + " " + temp.template.name);
        }
    }

    /**
     * Empties a bag slot; the slot must hold an item, since its template is read first.
     */
    public static void bagSlotClear(Message serverMsg)
            throws IOException {
        byte index = serverMsg.reader().readByte();
        // The whole stack is subtracted from the potion counts before the slot is nulled, since
        // the item is needed to know its type and size.
        if (Char.getMyChar().inv.arrItemBag[index].template.type == 16) {
            GameScr.hpPotionCount -= Char.getMyChar().inv.arrItemBag[index].quantity;
        }
        if (Char.getMyChar().inv.arrItemBag[index].template.type == 17) {
            GameScr.mpPotionCount -= Char.getMyChar().inv.arrItemBag[index].quantity;
        }
        Char.getMyChar().inv.arrItemBag[index] = null;
        // With the UI panel open, the center and left selections are dropped; otherwise the focus
        // buttons are reset.
        if (GameScr.isPaintUI()) {
            GameScr scr = GameScr.gI();
            GameScr.gI().center = null;
            scr.left = null;
        } else {
            ItemFocus.resetButton(GameScr.gI());
        }
    }

    /**
     * Uses one item from a bag slot; the slot's template is checked before useItem is called with
     * the index.
     */
    public static void useConsumable(Message serverMsg)
            throws IOException {
        byte index = serverMsg.reader().readByte();
        // Template type 24 hides the wait dialog.
        if (Char.getMyChar().inv.arrItemBag[index].template.type == 24) {
            InfoDlg.hide();
        }
        // One potion is drunk: the HUD counts follow the stack.
        if (Char.getMyChar().inv.arrItemBag[index].template.type == 16) {
            GameScr.hpPotionCount--;
        } else if (Char.getMyChar().inv.arrItemBag[index].template.type == 17) {
            GameScr.mpPotionCount--;
        }
        Char.getMyChar().useItem(index);
        // readUseItem reads its own fields from this message, so the two buff shorts must be read
        // after it.
        Char.getMyChar().readUseItem(serverMsg);
        Char.getMyChar().eff5BuffHp = serverMsg.reader()
                .readShort();
        Char.getMyChar().eff5BuffMp = serverMsg.reader()
                .readShort();
        CommandBar.updateMenuCommands(GameScr.gI());
        UiRefresh.onEquipmentChanged();
    }

    public static void bodyToBag(Message serverMsg)
            throws IOException {
        // Char.itemBodyToBag reads the move details from the message itself.
        Char.getMyChar().itemBodyToBag(serverMsg);
        UiRefresh.onEquipmentChanged();
    }

    public static void boxToBag(Message serverMsg)
            throws IOException {
        // Char.itemBoxToBag reads the slot data from the message.
        Char.getMyChar().itemBoxToBag(serverMsg);
    }

    public static void bagToBox(Message serverMsg)
            throws IOException {
        // Char.itemBagToBox reads the slot data from the message.
        Char.getMyChar().itemBagToBox(serverMsg);
    }

    /**
     * Consumes q items from a bag slot, with q defaulting to 1 when the short is missing.
     */
    public static void bagSlotConsume(Message serverMsg)
            throws IOException {
        byte index = serverMsg.reader().readByte();
        short q = 1;
        try {
            q = serverMsg.reader().readShort();
        } catch (Exception e) {
            q = 1;
        }
        if (Char.getMyChar().inv.arrItemBag[index].template.type == 24) {
            InfoDlg.hide();
        }
        if (Char.getMyChar().inv.arrItemBag[index].template.type == 16) {
            GameScr.hpPotionCount -= q;
        }
        if (Char.getMyChar().inv.arrItemBag[index].template.type == 17) {
            GameScr.mpPotionCount -= q;
        }
        // The stack shrinks while more than q remain; otherwise the slot empties. E.g. 5 with q 2
        // leaves 3, and 2 with q 2 clears the slot.
        if (Char.getMyChar().inv.arrItemBag[index].quantity > q) {
            Char.getMyChar().inv.arrItemBag[index].quantity -= q;
        } else {
            Char.getMyChar().inv.arrItemBag[index] = null;
        }
        // Menu commands are rebuilt only while the info panel is painted.
        if (GameScr.isPaintInfoMe) {
            CommandBar.updateMenuCommands(GameScr.gI());
        }
    }

    public static void equipmentTabOpen(Message serverMsg)
            throws IOException {
        // The byte is passed to PanelRouter as the panel to open.
        byte index = serverMsg.reader().readByte();
        PanelRouter.routePanel(GameScr.gI(), index);
        UiRefresh.onEquipmentChanged();
    }

    /**
     * Rebuilds the box: the xu stored in it, an unsigned-byte slot count, then one record per
     * slot.
     */
    public static void boxInventory(Message serverMsg)
            throws IOException {
        Char.getMyChar().inv.xuInBox = serverMsg.reader()
                .readInt();
        Char.getMyChar().inv.arrItemBox = new Item[serverMsg
                .reader().readUnsignedByte()];
        for (int i = 0; i < Char.getMyChar().inv.arrItemBox.length; i++) {
            short templateId = serverMsg.reader().readShort();
            // Template id -1 marks an empty slot with no further bytes; others carry lock, an
            // optional upgrade, expiry flag and a quantity short.
            if (templateId != -1) {
                Char.getMyChar().inv.arrItemBox[i] = new Item();
                Char.getMyChar().inv.arrItemBox[i].typeUI = 4;
                Char.getMyChar().inv.arrItemBox[i].indexUI = i;
                Char.getMyChar().inv.arrItemBox[i].template = ItemTemplates.get(templateId);
                Char.getMyChar().inv.arrItemBox[i].isLock = serverMsg.reader().readBoolean();
                if (Char.getMyChar().inv.arrItemBox[i].isTypeBody() || Char.getMyChar().inv.arrItemBox[i].isTypeNgocKham()) {
                    Char.getMyChar().inv.arrItemBox[i].upgrade = serverMsg.reader().readByte();
                }
                Char.getMyChar().inv.arrItemBox[i].isExpires = serverMsg.reader().readBoolean();
                Char.getMyChar().inv.arrItemBox[i].quantity = serverMsg.reader().readShort();
            }
        }
        UiRefresh.onInventoryChanged();
    }

    public static void mountUnequipToBag(Message serverMsg)
            throws IOException {
        // Char.itemMountToBag reads the slot data from the message.
        Char.getMyChar().itemMountToBag(serverMsg);
    }

    /**
     * Sets a bag item's upgrade level and zeroes its expiry; the slot must hold an item.
     */
    public static void bagItemUpgradeLevel(Message serverMsg)
            throws IOException {
        Item temp = Char.getMyChar().inv.arrItemBag[serverMsg.reader()
                .readByte()];
        temp.upgrade = serverMsg.reader().readByte();
        temp.expires = 0L;
    }

    public static void stallUiState(Message serverMsg)
            throws IOException {
        // Stores the stall UI state byte as received.
        GameScr.gI().stallUiState = serverMsg.reader().readByte();
    }

    public static void crystalCollectUnlocked(Message serverMsg)
            throws IOException {
        // Delegates to crystalCollect with true; crystalCollectLocked passes false, and that flag
        // is the only difference.
        Char.getMyChar().crystalCollect(serverMsg, true);
    }

    public static void crystalCollectLocked(Message serverMsg)
            throws IOException {
        Char.getMyChar().crystalCollect(serverMsg, false);
    }

    /**
     * Reads a result code and then luong, xu and yen in that order, which differs from
     * currencyBalance's xu, yen, luong.
     */
    public static void upgradeResult(Message serverMsg)
            throws IOException {
        byte upgrade = serverMsg.reader().readByte();
        Char.getMyChar().inv.luong = serverMsg.reader()
                .readInt();
        Char.getMyChar().inv.xu = serverMsg.reader()
                .readInt();
        Char.getMyChar().inv.yen = serverMsg.reader()
                .readInt();
        // The item's new upgrade byte is read only when an upgrade item is staged, so the message
        // layout must match that state.
        if (GameScr.itemUpGrade != null) {
            GameScr.itemUpGrade.upgrade = serverMsg.reader().readByte();
            GameScr.itemUpGrade.isLock = true;
            GameScr.itemUpGrade.clearExpire();
            // Code 1 also starts effect 53 from its first frame.
            if (upgrade == 1) {
                GameScr.upgradeEffect = GameAssets.charEffects[53];
                GameScr.upgradeEffectFrame = 0;
            }
        }
        // Every upgrade material slot is emptied, whatever the code.
        if (GameScr.arrItemUpGrade != null) {
            for (int i = 0; i < GameScr.arrItemUpGrade.length; i++) {
                GameScr.arrItemUpGrade[i] = null;
            }
        }
        // Codes 5 and 6 empty the split slots, and only code 5 also drops itemSplit.
        if (upgrade == 5 || upgrade == 6) {
            if (GameScr.itemSplit != null && upgrade == 5) {
                GameScr.itemSplit = null;
            }
            if (GameScr.arrItemSplit != null) {
                for (int i = 0; i < GameScr.arrItemSplit.length; i++) {
                    GameScr.arrItemSplit[i] = null;
                }
            }
        }
        // The center and left selections are cleared before commands and input are rebuilt.
        GameScr scr = GameScr.gI();
        GameScr.gI().center = null;
        scr.left = null;
        CommandBar.updateCommandsAndInput(GameScr.gI());
        GameCanvas.closeDialog();
        // Code 5 and 6 show the two transfer messages; 1 shows the first upgrade message and every
        // other code the second, both followed by itemUpGrade's level, so those codes need
        // itemUpGrade set.
        if (upgrade == 5) {
            InfoMe.addInfo(mResources.transferResults[0],
                    20, mFont.tahoma_7_white);
        } else if (upgrade == 6) {
            InfoMe.addInfo(mResources.transferResults[1], 20,
                    mFont.tahoma_7_red);
        } else if (upgrade == 1) {
            InfoMe.addInfo(String.valueOf(mResources.upgradeResults[0]) + GameScr.itemUpGrade.upgrade, 20,
                    mFont.tahoma_7_white);
        } else {
            InfoMe.addInfo(String.valueOf(mResources.upgradeResults[1]) + GameScr.itemUpGrade.upgrade, 20,
                    mFont.tahoma_7_red);
        }
    }

    /**
     * Places split results in the bag; arrItemSplit and itemSplit must both be set.
     */
    public static void splitResult(Message serverMsg)
            throws IOException {
        byte acount = serverMsg.reader().readByte();
        String txt = mResources.splitReceived;
        // The split slots are emptied before the results are read.
        for (int i = 0; i < GameScr.arrItemSplit.length; i++) {
            GameScr.arrItemSplit[i] = null;
        }
        for (int i = 0; i < acount; i++) {
            Item item = new Item();
            item.typeUI = 3;
            // Each result is a bag slot byte and a template short; the new item has quantity 1,
            // expiry -1 and takes itemSplit's lock flag.
            item.indexUI = serverMsg.reader().readByte();
            item.template = ItemTemplates.get(serverMsg
                    .reader().readShort());
            item.expires = -1L;
            item.quantity = 1;
            item.isLock = GameScr.itemSplit.isLock;
            Char.getMyChar().inv.arrItemBag[item.indexUI] = item;
            txt = String.valueOf(txt) + item.template.name;
            // Names are comma-joined without a trailing comma; e.g. two results give the prefix
            // plus "A, B".
            if (i < acount - 1) {
                txt = String.valueOf(txt) + ", ";
            }
        }
        // The source item drops to upgrade 0 with its expiry cleared, and effect 66 plays.
        GameScr.itemSplit.upgrade = 0;
        GameScr.itemSplit.clearExpire();
        GameScr scr = GameScr.gI();
        GameScr.gI().center = null;
        scr.left = null;
        CommandBar.updateCommandForUI(GameScr.gI());
        GameCanvas.closeDialog();
        InfoMe.addInfo(txt);
        GameScr.upgradeEffect = GameAssets.charEffects[66];
        GameScr.upgradeEffectFrame = 0;
        UiRefresh.onEquipmentChanged();
    }

    /**
     * Any exception is caught and printed, so a bad message leaves partial updates in place.
     */
    public static void pearlSocket(Message serverMsg) {
        try {
            // A state byte and then luong, xu and yen are read; the state decides what happens to
            // the split item and its slots.
            byte spinState = serverMsg.reader().readByte();
            Char.getMyChar().inv.luong = serverMsg.reader().readInt();
            Char.getMyChar().inv.xu = serverMsg.reader().readInt();
            Char.getMyChar().inv.yen = serverMsg.reader().readInt();
            // State 0 drops itemSplit and empties the split slots.
            if (spinState == 0) {
                if (GameScr.itemSplit != null) {
                    GameScr.itemSplit = null;
                }
                if (GameScr.arrItemSplit != null) {
                    for (int i = 0; i < GameScr.arrItemSplit.length; i++) {
                        GameScr.arrItemSplit[i] = null;
                    }
                }
            } else if (spinState == 1) {
                if (GameScr.itemSplit != null) {
                    GameScr.itemSplit.isLock = true;
                    GameScr.itemSplit.upgrade = serverMsg.reader()
                            .readByte();
                    GameScr.upgradeEffect = GameAssets.charEffects[53];
                    GameScr.upgradeEffectFrame = 0;
                }
                if (GameScr.arrItemSplit != null) {
                    for (int i = 0; i < GameScr.arrItemSplit.length; i++) {
                        GameScr.arrItemSplit[i] = null;
                    }
                }
            } else if ((spinState == 2 || spinState == 3)
                    && GameScr.arrItemSplit != null) {
                for (int i = 0; i < GameScr.arrItemSplit.length; i++) {
                    GameScr.arrItemSplit[i] = null;
                }
            }
            // Every state ends with the same selection reset, command rebuild and dialog close.
            GameScr scr = GameScr.gI();
            GameScr.gI().center = null;
            scr.left = null;
            CommandBar.updateCommandsAndInput(GameScr.gI());
            GameCanvas.closeDialog();
        } catch (Exception e) {
            e.printStackTrace();
            System.out.println("err getImgEffAuto");
        }
    }

    public static void deliveryAck(Message serverMsg)
            throws IOException {
        // The dialog closes for any result; only result 0 resets the focus buttons, and that call
        // uses GameScr.instance directly.
        byte result = serverMsg.reader().readByte();
        GameCanvas.closeDialog();
        if (result != 0) {
            return;
        }
        ItemFocus.resetButton(GameScr.instance);
    }

    public static void tradeStart(Message serverMsg)
            throws IOException {
        // Stores the partner name, then opens the refine panel and signals a trade change.
        GameScr.gI().tradeName = serverMsg.reader().readUTF();
        PanelLifecycle.openRefinePanel(GameScr.gI());
        UiRefresh.onTradeChanged();
    }

    public static void tradeInviteDialog(Message serverMsg)
            throws IOException {
        // The inviter's id is boxed once and used both for the lookup and as the dialog's yes
        // argument.
        Integer type = new Integer(serverMsg.reader().readInt());
        Char p = EntityRegistry.findCharById(type);
        // The yes/no dialog is shown only for a known character; 88810 and 88811 are the action
        // codes passed as-is.
        if (p != null) {
            GameCanvas.showYesNoDialog(new StringBuffer(String.valueOf(p
                    .cName)).append(" ").append(mResources.tradeInvite)
                    .toString(), 88810, type, 88811, null);
        }
    }

    /**
     * The partner has offered items: their state becomes 1, their xu is read, and a fresh 12-slot
     * offer array is filled.
     */
    public static void tradeOrderItems(Message serverMsg)
            throws IOException {
        GameScr.gI().tradeStateOther = 1;
        GameScr.gI().tradeXuOther = serverMsg.reader().readInt();
        GameScr.arrItemTradeOrder = new Item[12];
        short arcount = (short) serverMsg.reader().readByte();
        // Each offered item carries template, an optional upgrade for body or inlay types, expiry
        // flag and quantity, and is shown unlocked.
        for (int i = 0; i < arcount; i++) {
            GameScr.arrItemTradeOrder[i] = new Item();
            GameScr.arrItemTradeOrder[i].typeUI = 3;
            GameScr.arrItemTradeOrder[i].indexUI = i;
            GameScr.arrItemTradeOrder[i].template = ItemTemplates.get(serverMsg.reader()
                    .readShort());
            GameScr.arrItemTradeOrder[i].isLock = false;
            if (GameScr.arrItemTradeOrder[i].isTypeBody()
                    || GameScr.arrItemTradeOrder[i].isTypeNgocKham()) {
                GameScr.arrItemTradeOrder[i].upgrade = serverMsg.reader()
                        .readByte();
            }
            GameScr.arrItemTradeOrder[i].isExpires = serverMsg.reader()
                    .readBoolean();
            GameScr.arrItemTradeOrder[i].quantity = serverMsg.reader()
                    .readShort();
        }
        // When both sides are at state 1, tradeWaitEnd is set 5 seconds ahead; e.g. now 1000 s
        // gives 1005.
        if (GameScr.gI().tradeStateMe == 1 && GameScr.gI().tradeStateOther == 1) {
            GameScr.gI().tradeWaitEnd = (int) ((System.currentTimeMillis())/1000L + 5);
        }
    }

    public static void tradeOrderAccept(Message serverMsg)
            throws IOException {
        // The partner has accepted; the wait dialog appears only once both sides are at state 2 or
        // higher.
        GameScr.gI().tradeStateOther = 2;
        if (GameScr.gI().tradeStateMe >= 2 && GameScr.gI().tradeStateOther >= 2) {
            InfoDlg.showWait();
            UiRefresh.onTradeChanged();
        }
    }

    public static void tradeCancel(Message serverMsg)
            throws IOException {
        // Closes the dialog, resets buttons and signals a trade change; the body is not read.
        GameCanvas.closeDialog();
        ItemFocus.resetButton(GameScr.gI());
        UiRefresh.onTradeChanged();
    }

    /**
     * Ends a trade: both offer arrays are dropped before the partner's xu is added to the received
     * text.
     */
    public static void tradeComplete(Message serverMsg)
            throws IOException {
        GameScr.arrItemTradeMe = null;
        GameScr.arrItemTradeOrder = null;
        // Partner xu above 0 is appended as ", amount unit" to receivedItemsText and shown as fly
        // text.
        if (GameScr.gI().tradeXuOther > 0) {
            GameScr scr = GameScr.gI();
            scr.receivedItemsText = String
                    .valueOf(scr.receivedItemsText)
                    + ", "
                    + GameScr.gI().tradeXuOther
                    + " " + mResources.xuUnit;
            GameScr.startFlyText("+" + GameScr.gI().tradeXuOther, Char
                    .getMyChar().cx, Char.getMyChar().cy
                    - Char.getMyChar().ch - 10, 6);
        }
        GameScr scr2 = GameScr.gI();
        // Both trade xu values reset to 0 before the new xu balance is read from the message.
        GameScr.gI().tradeXuOther = 0;
        scr2.tradeXuMe = 0;
        ItemFocus.resetButton(GameScr.gI());
        Char.getMyChar().inv.xu = serverMsg.reader()
                .readInt();
        InfoDlg.hide();
        // The received notice appears only when receivedItemsText is not empty.
        if (!GameScr.gI().receivedItemsText.equals("")) {
            InfoMe.addInfo(String.valueOf(mResources.received)
                    + " " + GameScr.gI().receivedItemsText);
        }
        UiRefresh.onTradeChanged();
    }

    /**
     * Reads slot, price and quantity (default 1); price is stored as the new yen total, not added.
     */
    public static void saleItemAck(Message serverMsg)
            throws IOException {
        byte index = serverMsg.reader().readByte();
        int price = serverMsg.reader().readInt();
        short q = 1;
        try {
            q = serverMsg.reader().readShort();
        } catch (Exception e2) {
            q = 1;
        }
        {
            Char sellerChar = Char.getMyChar();
            // An out-of-range slot is reported as an anomaly, the dialog is dropped and the bag is
            // requested again with code 3, the bag typeUI in this file.
            if (sellerChar == null ||
                sellerChar.inv.arrItemBag == null ||
                index < 0 || index >= sellerChar.inv.arrItemBag.length) {
                MutationGate.getInstance().onAnomaly(index, "Chỉ số ô vượt ngưỡng hoặc không hợp lệ");
                GameCanvas.currentDialog = null;
                InventoryRequests.requestItem(Session_ME.getInstance(), 3);
                return;
            }
            Item itemInBag = sellerChar.inv.arrItemBag[index];
            // The gate is asked with kind 1 before the empty-slot check, so it sees each in-range
            // sale ack.
            int verdict = MutationGate.getInstance().evaluateAndConsumeAck(1, index, itemInBag);

            // Verdict 2 resyncs the bag without reporting; verdict 3 reports an anomaly and then
            // resyncs.
            if (verdict == 2) {
                GameCanvas.currentDialog = null;
                InventoryRequests.requestItem(Session_ME.getInstance(), 3);
                return;
            }
            if (verdict == 3) {
                MutationGate.getInstance().onAnomaly(index, "Ack không khớp");
                GameCanvas.currentDialog = null;
                InventoryRequests.requestItem(Session_ME.getInstance(), 3);
                return;
            }

            // An empty slot that the server says was sold is reported and resynced too.
            if (itemInBag == null || itemInBag.template == null) {
                MutationGate.getInstance().onAnomaly(index, "Ô đồ trống trên client nhưng server báo bán");
                GameCanvas.currentDialog = null;
                InventoryRequests.requestItem(Session_ME.getInstance(), 3);
                return;
            }

            sellerChar.inv.yen = price;
            // The sold amount is taken from the stack and the potion counts; e.g. 10 with q 4
            // leaves 6, and q 10 leaves 0, which clears the slot.
            int itemQty = itemInBag.quantity;
            itemQty -= q;
            itemInBag.quantity = itemQty;
            if (itemInBag.template.type == 16) {
                GameScr.hpPotionCount -= q;
            }
            if (itemInBag.template.type == 17) {
                GameScr.mpPotionCount -= q;
            }
            if (itemQty <= 0) {
                sellerChar.inv.arrItemBag[index] = null;
            }
        }
        // With the UI panel open, the selections are cleared and the UI commands rebuilt before
        // the dialog closes.
        if (GameScr.isPaintUI()) {
            GameScr gi = GameScr.gI();
            GameScr.gI().center = null;
            gi.left = null;
            CommandBar.updateCommandForUI(GameScr.gI());
        }
        GameCanvas.currentDialog = null;
        GameCanvas.closeDialog();
        UiRefresh.onInventoryChanged();
    }

    /**
     * Fills one shop array chosen by the type byte; each listing is a signed-byte count, then per
     * item an unsigned-byte indexUI and a template short.
     */
    public static void shopListing(Message serverMsg)
            throws IOException {
        short type;
        // The type becomes each item's typeUI, which itemInfoDetail later matches to find the same
        // array.
        if ((type = serverMsg.reader().readByte()) == 14) {
            GameScr.arrItemStore = new Item[serverMsg
                    .reader().readByte()];
            for (int i = 0; i < GameScr.arrItemStore.length; i++) {
                GameScr.arrItemStore[i] = new Item();
                GameScr.arrItemStore[i].typeUI = 14;
                GameScr.arrItemStore[i].indexUI = serverMsg.reader()
                        .readUnsignedByte();
                GameScr.arrItemStore[i].template = ItemTemplates.get(serverMsg.reader()
                        .readShort());
            }
        } else if (type == 15) {
            GameScr.arrItemBook = new Item[serverMsg.reader()
                    .readByte()];
            for (int i = 0; i < GameScr.arrItemBook.length; i++) {
                GameScr.arrItemBook[i] = new Item();
                GameScr.arrItemBook[i].typeUI = 15;
                GameScr.arrItemBook[i].indexUI = serverMsg.reader()
                        .readUnsignedByte();
                GameScr.arrItemBook[i].template = ItemTemplates.get(serverMsg.reader()
                        .readShort());
            }
        } else if (type == 32) {
            GameScr.arrItemFashion = new Item[serverMsg
                    .reader().readByte()];
            for (int i = 0; i < GameScr.arrItemFashion.length; i++) {
                GameScr.arrItemFashion[i] = new Item();
                GameScr.arrItemFashion[i].typeUI = 32;
                GameScr.arrItemFashion[i].indexUI = serverMsg.reader()
                        .readUnsignedByte();
                GameScr.arrItemFashion[i].template = ItemTemplates.get(serverMsg.reader()
                        .readShort());
            }
        } else if (type == 34) {
            GameScr.arrItemClanShop = new Item[serverMsg
                    .reader().readByte()];
            for (int i = 0; i < GameScr.arrItemClanShop.length; i++) {
                GameScr.arrItemClanShop[i] = new Item();
                GameScr.arrItemClanShop[i].typeUI = 34;
                GameScr.arrItemClanShop[i].indexUI = serverMsg
                        .reader().readUnsignedByte();
                GameScr.arrItemClanShop[i].template = ItemTemplates.get(serverMsg.reader()
                        .readShort());
            }
        } else if (type == 35) {
            GameScr.arrItemElites = new Item[serverMsg.reader()
                    .readByte()];
            for (int i = 0; i < GameScr.arrItemElites.length; i++) {
                GameScr.arrItemElites[i] = new Item();
                GameScr.arrItemElites[i].typeUI = 35;
                GameScr.arrItemElites[i].indexUI = serverMsg
                        .reader().readUnsignedByte();
                GameScr.arrItemElites[i].template = ItemTemplates.get(serverMsg.reader()
                        .readShort());
            }
        } else if (type == 20) {
            GameScr.arrItemNonNam = new Item[serverMsg
                    .reader().readByte()];
            for (int i = 0; i < GameScr.arrItemNonNam.length; i++) {
                GameScr.arrItemNonNam[i] = new Item();
                GameScr.arrItemNonNam[i].typeUI = type;
                GameScr.arrItemNonNam[i].indexUI = serverMsg.reader()
                        .readUnsignedByte();
                GameScr.arrItemNonNam[i].template = ItemTemplates.get(serverMsg.reader()
                        .readShort());
            }
        } else if (type == 21) {
            GameScr.arrItemNonNu = new Item[serverMsg.reader()
                    .readByte()];
            for (int i = 0; i < GameScr.arrItemNonNu.length; i++) {
                GameScr.arrItemNonNu[i] = new Item();
                GameScr.arrItemNonNu[i].typeUI = type;
                GameScr.arrItemNonNu[i].indexUI = serverMsg.reader()
                        .readUnsignedByte();
                GameScr.arrItemNonNu[i].template = ItemTemplates.get(serverMsg.reader()
                        .readShort());
            }
        } else if (type == 22) {
            GameScr.arrItemAoNam = new Item[serverMsg.reader()
                    .readByte()];
            for (int i = 0; i < GameScr.arrItemAoNam.length; i++) {
                GameScr.arrItemAoNam[i] = new Item();
                GameScr.arrItemAoNam[i].typeUI = type;
                GameScr.arrItemAoNam[i].indexUI = serverMsg.reader()
                        .readUnsignedByte();
                GameScr.arrItemAoNam[i].template = ItemTemplates.get(serverMsg.reader()
                        .readShort());
            }
        } else if (type == 23) {
            GameScr.arrItemAoNu = new Item[serverMsg.reader()
                    .readByte()];
            for (int i = 0; i < GameScr.arrItemAoNu.length; i++) {
                GameScr.arrItemAoNu[i] = new Item();
                GameScr.arrItemAoNu[i].typeUI = type;
                GameScr.arrItemAoNu[i].indexUI = serverMsg.reader()
                        .readUnsignedByte();
                GameScr.arrItemAoNu[i].template = ItemTemplates.get(serverMsg.reader()
                        .readShort());
            }
        } else if (type == 24) {
            GameScr.arrItemGangTayNam = new Item[serverMsg
                    .reader().readByte()];
            for (int i = 0; i < GameScr.arrItemGangTayNam.length; i++) {
                GameScr.arrItemGangTayNam[i] = new Item();
                GameScr.arrItemGangTayNam[i].typeUI = type;
                GameScr.arrItemGangTayNam[i].indexUI = serverMsg.reader()
                        .readUnsignedByte();
                GameScr.arrItemGangTayNam[i].template = ItemTemplates.get(serverMsg.reader()
                        .readShort());
            }
        } else if (type == 25) {
            GameScr.arrItemGangTayNu = new Item[serverMsg
                    .reader().readByte()];
            for (int i = 0; i < GameScr.arrItemGangTayNu.length; i++) {
                GameScr.arrItemGangTayNu[i] = new Item();
                GameScr.arrItemGangTayNu[i].typeUI = type;
                GameScr.arrItemGangTayNu[i].indexUI = serverMsg.reader()
                        .readUnsignedByte();
                GameScr.arrItemGangTayNu[i].template = ItemTemplates.get(serverMsg.reader()
                        .readShort());
            }
        } else if (type == 26) {
            GameScr.arrItemQuanNam = new Item[serverMsg.reader()
                    .readByte()];
            for (int i = 0; i < GameScr.arrItemQuanNam.length; i++) {
                GameScr.arrItemQuanNam[i] = new Item();
                GameScr.arrItemQuanNam[i].typeUI = type;
                GameScr.arrItemQuanNam[i].indexUI = serverMsg.reader()
                        .readUnsignedByte();
                GameScr.arrItemQuanNam[i].template = ItemTemplates.get(serverMsg.reader()
                        .readShort());
            }
        } else if (type == 27) {
            GameScr.arrItemQuanNu = new Item[serverMsg.reader()
                    .readByte()];
            for (int i = 0; i < GameScr.arrItemQuanNu.length; i++) {
                GameScr.arrItemQuanNu[i] = new Item();
                GameScr.arrItemQuanNu[i].typeUI = type;
                GameScr.arrItemQuanNu[i].indexUI = serverMsg.reader()
                        .readUnsignedByte();
                GameScr.arrItemQuanNu[i].template = ItemTemplates.get(serverMsg.reader()
                        .readShort());
            }
        } else if (type == 28) {
            GameScr.arrItemGiayNam = new Item[serverMsg
                    .reader().readByte()];
            for (int i = 0; i < GameScr.arrItemGiayNam.length; i++) {
                GameScr.arrItemGiayNam[i] = new Item();
                GameScr.arrItemGiayNam[i].typeUI = type;
                GameScr.arrItemGiayNam[i].indexUI = serverMsg.reader()
                        .readUnsignedByte();
                GameScr.arrItemGiayNam[i].template = ItemTemplates.get(serverMsg.reader()
                        .readShort());
            }
        } else if (type == 29) {
            GameScr.arrItemGiayNu = new Item[serverMsg.reader()
                    .readByte()];
            for (int i = 0; i < GameScr.arrItemGiayNu.length; i++) {
                GameScr.arrItemGiayNu[i] = new Item();
                GameScr.arrItemGiayNu[i].typeUI = type;
                GameScr.arrItemGiayNu[i].indexUI = serverMsg.reader()
                        .readUnsignedByte();
                GameScr.arrItemGiayNu[i].template = ItemTemplates.get(serverMsg.reader()
                        .readShort());
            }
        } else if (type == 16) {
            GameScr.arrItemLien = new Item[serverMsg.reader()
                    .readByte()];
            for (int i = 0; i < GameScr.arrItemLien.length; i++) {
                GameScr.arrItemLien[i] = new Item();
                GameScr.arrItemLien[i].typeUI = type;
                GameScr.arrItemLien[i].indexUI = serverMsg.reader()
                        .readUnsignedByte();
                GameScr.arrItemLien[i].template = ItemTemplates.get(serverMsg.reader()
                        .readShort());
            }
        } else if (type == 17) {
            GameScr.arrItemNhan = new Item[serverMsg.reader()
                    .readByte()];
            for (int i = 0; i < GameScr.arrItemNhan.length; i++) {
                GameScr.arrItemNhan[i] = new Item();
                GameScr.arrItemNhan[i].typeUI = type;
                GameScr.arrItemNhan[i].indexUI = serverMsg.reader()
                        .readUnsignedByte();
                GameScr.arrItemNhan[i].template = ItemTemplates.get(serverMsg.reader()
                        .readShort());
            }
        } else if (type == 18) {
            GameScr.arrItemNgocBoi = new Item[serverMsg
                    .reader().readByte()];
            for (int i = 0; i < GameScr.arrItemNgocBoi.length; i++) {
                GameScr.arrItemNgocBoi[i] = new Item();
                GameScr.arrItemNgocBoi[i].typeUI = type;
                GameScr.arrItemNgocBoi[i].indexUI = serverMsg.reader()
                        .readUnsignedByte();
                GameScr.arrItemNgocBoi[i].template = ItemTemplates.get(serverMsg.reader()
                        .readShort());
            }
        } else if (type == 19) {
            GameScr.arrItemPhu = new Item[serverMsg.reader()
                    .readByte()];
            for (int i = 0; i < GameScr.arrItemPhu.length; i++) {
                GameScr.arrItemPhu[i] = new Item();
                GameScr.arrItemPhu[i].typeUI = type;
                GameScr.arrItemPhu[i].indexUI = serverMsg.reader()
                        .readUnsignedByte();
                GameScr.arrItemPhu[i].template = ItemTemplates.get(serverMsg.reader()
                        .readShort());
            }
        } else if (type == 2) {
            GameScr.arrItemWeapon = new Item[serverMsg
                    .reader().readByte()];
            for (int i = 0; i < GameScr.arrItemWeapon.length; i++) {
                GameScr.arrItemWeapon[i] = new Item();
                GameScr.arrItemWeapon[i].typeUI = type;
                GameScr.arrItemWeapon[i].indexUI = serverMsg.reader()
                        .readUnsignedByte();
                GameScr.arrItemWeapon[i].template = ItemTemplates.get(serverMsg.reader()
                        .readShort());
            }
        }
        {
            if (type == 6) {
                GameScr.arrItemStack = new Item[serverMsg.reader()
                        .readByte()];
                for (int i = 0; i < GameScr.arrItemStack.length; i++) {
                    GameScr.arrItemStack[i] = new Item();
                    GameScr.arrItemStack[i].typeUI = type;
                    GameScr.arrItemStack[i].indexUI = serverMsg.reader()
                            .readUnsignedByte();
                    GameScr.arrItemStack[i].template = ItemTemplates.get(serverMsg.reader()
                            .readShort());
                }
            } else if (type == 7) {
                GameScr.arrItemStackLock = new Item[serverMsg
                        .reader().readByte()];
                for (int i = 0; i < GameScr.arrItemStackLock.length; i++) {
                    GameScr.arrItemStackLock[i] = new Item();
                    GameScr.arrItemStackLock[i].typeUI = type;
                    // Types 7 and 9 mark every listed item as locked.
                    GameScr.arrItemStackLock[i].isLock = true;
                    GameScr.arrItemStackLock[i].indexUI = serverMsg.reader()
                            .readUnsignedByte();
                    GameScr.arrItemStackLock[i].template = ItemTemplates.get(serverMsg.reader()
                            .readShort());
                }
            } else if (type == 8) {
                GameScr.arrItemGrocery = new Item[serverMsg
                        .reader().readByte()];
                for (int i = 0; i < GameScr.arrItemGrocery.length; i++) {
                    GameScr.arrItemGrocery[i] = new Item();
                    GameScr.arrItemGrocery[i].typeUI = type;
                    GameScr.arrItemGrocery[i].indexUI = serverMsg
                            .reader().readUnsignedByte();
                    GameScr.arrItemGrocery[i].template = ItemTemplates.get(serverMsg.reader()
                            .readShort());
                }
            } else {
                if (type != 9) {
                    return;
                }
                GameScr.arrItemGroceryLock = new Item[serverMsg
                        .reader().readByte()];
                for (int i = 0; i < GameScr.arrItemGroceryLock.length; i++) {
                    GameScr.arrItemGroceryLock[i] = new Item();
                    GameScr.arrItemGroceryLock[i].typeUI = type;
                    GameScr.arrItemGroceryLock[i].isLock = true;
                    GameScr.arrItemGroceryLock[i].indexUI = serverMsg
                            .reader().readUnsignedByte();
                    GameScr.arrItemGroceryLock[i].template = ItemTemplates.get(serverMsg
                            .reader().readShort());
                }
            }
        }
    }

    /**
     * Completes a stall sale: the slot named first becomes GameScr.itemSell only if it holds an
     * item, otherwise an earlier itemSell is kept.
     */
    public static void stallSellAck(Message serverMsg)
            throws IOException {
        Item itemTemp = null;
        itemTemp = Char.getMyChar().inv.arrItemBag[serverMsg.reader()
                .readByte()];
        if (itemTemp != null) {
            GameScr.itemSell = itemTemp;
        }
        // The xu balance is read before the item is cleared, as the message lays it out.
        Char.getMyChar().inv.xu = serverMsg.reader()
                .readInt();
        if (GameScr.itemSell != null) {
            // The whole stack is taken from the potion counts, and the item's own indexUI picks
            // the bag slot to clear.
            if (GameScr.itemSell.template.type == 16) {
                GameScr.hpPotionCount -= GameScr.itemSell.quantity;
            }
            if (GameScr.itemSell.template.type == 17) {
                GameScr.mpPotionCount -= GameScr.itemSell.quantity;
            }
            Char.getMyChar().inv.arrItemBag[GameScr.itemSell.indexUI] = null;
            GameScr.itemSell = null;
            ItemFocus.resetButton(GameScr.gI());
            InfoMe.addInfo(mResources.stallItemSold);
        }
        GameCanvas.closeDialog();
    }

    /**
     * Reads the menu index and a stand count, then one record per stand; a negative count throws
     * before any stand is read.
     */
    public static void stallListing(Message serverMsg)
            throws IOException {
        GameScr.indexMenu = serverMsg.reader().readByte();
        int standCount = serverMsg.reader().readInt();
        if (standCount < 0) {
            throw new IOException("Invalid stall item count: " + standCount);
        }
        ArrayList<ItemStands> stands = new ArrayList<ItemStands>();
        for (int i = 0; i < standCount; i++) {
            ItemStands stand = new ItemStands();
            stand.item = new Item();
            stand.item.standId = serverMsg.reader()
                    .readInt();
            // timeStart is the local clock in seconds, while timeEnd comes from the server.
            stand.timeStart = (int) ((System.currentTimeMillis())/1000L);
            stand.timeEnd = serverMsg.reader().readInt();
            // Each record, in order: stand id, end time, unsigned-short quantity, seller name,
            // price, template short.
            stand.item.quantity = serverMsg.reader()
                    .readUnsignedShort();
            stand.seller = serverMsg.reader().readUTF();
            stand.price = serverMsg.reader()
                    .readInt();
            stand.item.template = ItemTemplates.get(serverMsg.reader()
                    .readShort());
            stands.add(stand);
        }
        GameScr.arrItemStands = stands.toArray(new ItemStands[stands.size()]);
        // Panel 37 matches typeUI 37, which stallItemDetail gives to these stand items.
        PanelRouter.routePanel(GameScr.gI(), 37);
    }

    /**
     * Fills details for an item worn by the character being viewed; the slot must hold an item.
     */
    public static void playerItemDetail(Message serverMsg) {
        try {
            int slot = serverMsg.reader().readUnsignedByte();
            Item item = GameScr.currentCharViewInfo.arrItemBody[slot];
            item.expires = serverMsg.reader().readLong();
            item.saleCoinLock = serverMsg.reader().readInt();
            item.sys = serverMsg.reader().readByte();
            item.options = new MyVector();
            // Options carry no count: (unsigned byte, int) pairs are read until the reader throws,
            // and the inner catch ends the list.
            try {
                while (true) {
                    ItemOption opn = new ItemOption(serverMsg.reader()
                            .readUnsignedByte(), serverMsg.reader().readInt());
                    item.options.addElement(opn);
                }
            } catch (Exception e) {
            }
        } catch (Exception e3) {
            e3.printStackTrace();
        }
    }

    /**
     * Finds the stand item by stand id, then sets its typeUI to 37, expiry to -1 and the sale lock
     * price.
     */
    public static void stallItemDetail(Message serverMsg) {
        try {
            Item item = null;
            int id = serverMsg.reader().readInt();
            for (int i = 0; i < GameScr.arrItemStands.length; i++) {
                if (GameScr.arrItemStands[i].item.standId == id) {
                    item = GameScr.arrItemStands[i].item;
                    break;
                }
            }
            item.typeUI = 37;
            item.expires = -1L;
            item.saleCoinLock = serverMsg.reader().readInt();
            // Only body and inlay items carry upgrade, sys and options, read as pairs until the
            // message runs out.
            if (item.isTypeBody() || item.isTypeNgocKham()) {
                item.options = new MyVector();
                try {
                    item.upgrade = serverMsg.reader().readByte();
                    item.sys = serverMsg.reader().readByte();
                    while (true) {
                        ItemOption opn = new ItemOption(serverMsg.reader()
                                .readUnsignedByte(), serverMsg.reader().readInt());
                        item.options.addElement(opn);
                    }
                } catch (Exception e) {
                }
            }
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }

    /**
     * Routes an item-detail reply to the item it describes, using the typeUI code and an
     * unsigned-byte index.
     */
    public static void itemInfoDetail(Message serverMsg) {
        try {
            byte deviceCode = serverMsg.reader().readByte();
            int indexUI = serverMsg.reader().readUnsignedByte();
            Item it = null;
            {
                switch (deviceCode) {
                    case 2: {
                        it = GameScr.arrItemWeapon[indexUI];
                        break;
                    }
                    // Code 3 first looks in the bag; if the slot is empty, it falls back to items
                    // staged for split, upgrade, sale, convert, pearl or trade with the same
                    // indexUI.
                    case 3: {
                        it = Char.getMyChar().inv.arrItemBag[indexUI];
                        if (it != null) break;
                        // These three single checks are not guarded by it == null, so a later
                        // match replaces an earlier one; the loops below run only while nothing
                        // has matched.
                        if (GameScr.itemSplit != null && GameScr.itemSplit.indexUI == indexUI) {
                            it = GameScr.itemSplit;
                        }
                        if (GameScr.itemUpGrade != null && GameScr.itemUpGrade.indexUI == indexUI) {
                            it = GameScr.itemUpGrade;
                        }
                        if (GameScr.itemSell != null && GameScr.itemSell.indexUI == indexUI) {
                            it = GameScr.itemSell;
                        }
                        if (it == null && GameScr.arrItemUpGrade != null) {
                            for (int i = 0; i < GameScr.arrItemUpGrade.length; i++) {
                                if (GameScr.arrItemUpGrade[i] != null && GameScr.arrItemUpGrade[i].indexUI == indexUI) {
                                    it = GameScr.arrItemUpGrade[i];
                                    break;
                                }
                            }
                        }
                        if (it == null && GameScr.arrItemConvert != null) {
                            for (int i = 0; i < GameScr.arrItemConvert.length; i++) {
                                if (GameScr.arrItemConvert[i] != null && GameScr.arrItemConvert[i].indexUI == indexUI) {
                                    it = GameScr.arrItemConvert[i];
                                    break;
                                }
                            }
                        }
                        if (it == null && GameScr.arrItemUpPeal != null) {
                            for (int i = 0; i < GameScr.arrItemUpPeal.length; i++) {
                                if (GameScr.arrItemUpPeal[i] != null && GameScr.arrItemUpPeal[i].indexUI == indexUI) {
                                    it = GameScr.arrItemUpPeal[i];
                                    break;
                                }
                            }
                        }
                        if (it == null && GameScr.arrItemTradeMe != null) {
                            for (int i = 0; i < GameScr.arrItemTradeMe.length; i++) {
                                if (GameScr.arrItemTradeMe[i] != null && GameScr.arrItemTradeMe[i].indexUI == indexUI) {
                                    it = GameScr.arrItemTradeMe[i];
                                    break;
                                }
                            }
                        }
                        if (it == null && GameScr.arrItemSplit != null) {
                            for (int i = 0; i < GameScr.arrItemSplit.length; i++) {
                                if (GameScr.arrItemSplit[i] != null && GameScr.arrItemSplit[i].indexUI == indexUI) {
                                    it = GameScr.arrItemSplit[i];
                                    break;
                                }
                            }
                        }
                        break;
                    }
                    case 4: {
                        it = Char.getMyChar().inv.arrItemBox[indexUI];
                        break;
                    }
                    case 5: {
                        it = Char.getMyChar().arrItemBody[indexUI];
                        break;
                    }
                    case 6: {
                        it = GameScr.arrItemStack[indexUI];
                        break;
                    }
                    case 7: {
                        it = GameScr.arrItemStackLock[indexUI];
                        break;
                    }
                    case 8: {
                        it = GameScr.arrItemGrocery[indexUI];
                        break;
                    }
                    case 9: {
                        it = GameScr.arrItemGroceryLock[indexUI];
                        break;
                    }
                    case 14: {
                        it = GameScr.arrItemStore[indexUI];
                        break;
                    }
                    case 15: {
                        it = GameScr.arrItemBook[indexUI];
                        break;
                    }
                    case 16: {
                        it = GameScr.arrItemLien[indexUI];
                        break;
                    }
                    case 17: {
                        it = GameScr.arrItemNhan[indexUI];
                        break;
                    }
                    case 18: {
                        it = GameScr.arrItemNgocBoi[indexUI];
                        break;
                    }
                    case 19: {
                        it = GameScr.arrItemPhu[indexUI];
                        break;
                    }
                    case 20: {
                        it = GameScr.arrItemNonNam[indexUI];
                        break;
                    }
                    case 21: {
                        it = GameScr.arrItemNonNu[indexUI];
                        break;
                    }
                    case 22: {
                        it = GameScr.arrItemAoNam[indexUI];
                        break;
                    }
                    case 23: {
                        it = GameScr.arrItemAoNu[indexUI];
                        break;
                    }
                    case 24: {
                        it = GameScr.arrItemGangTayNam[indexUI];
                        break;
                    }
                    case 25: {
                        it = GameScr.arrItemGangTayNu[indexUI];
                        break;
                    }
                    case 26: {
                        it = GameScr.arrItemQuanNam[indexUI];
                        break;
                    }
                    case 27: {
                        it = GameScr.arrItemQuanNu[indexUI];
                        break;
                    }
                    case 28: {
                        it = GameScr.arrItemGiayNam[indexUI];
                        break;
                    }
                    case 29: {
                        it = GameScr.arrItemGiayNu[indexUI];
                        break;
                    }
                    case 30: {
                        it = GameScr.arrItemTradeOrder[indexUI];
                        break;
                    }
                    case 32: {
                        it = GameScr.arrItemFashion[indexUI];
                        break;
                    }
                    case 34: {
                        it = GameScr.arrItemClanShop[indexUI];
                        break;
                    }
                    case 35: {
                        it = GameScr.arrItemElites[indexUI];
                        break;
                    }
                    // Code 39 ignores the received index and uses GameScr.indexSelect instead.
                    case 39: {
                        it = Char.clan.items[GameScr.indexSelect];
                        break;
                    }
                    // Code 41 reads the mounts of the character currently being viewed.
                    case 41: {
                        it = GameScr.currentCharViewInfo.arrItemMounts[indexUI];
                        break;
                    }
                }
            }
            // An unmatched code leaves it null, so this dereference throws into the catch below;
            // the refresh at the end still runs.
            it.expires = serverMsg.reader().readLong();
            // Own items carry a sale lock price; shop-type items carry three buy prices; other
            // items carry no price fields.
            if (it.isTypeUIMe()) {
                it.saleCoinLock = serverMsg.reader().readInt();
            } else if (it.isTypeUIShop() || it.isTypeUIShopLock()
                    || it.isTypeUIStore() || it.isTypeUIBook()
                    || it.isTypeUIFashion() || it.isTypeUIClanShop()) {
                it.buyCoinLock = serverMsg.reader().readInt();
                it.buyGold = serverMsg.reader().readInt();
                it.buyGoldLock = serverMsg.reader().readInt();
            }
            // Body, mount and inlay items carry sys and an option list read to the end of the
            // message.
            if (it.isTypeBody() || it.isTypeMounts() || it.isTypeNgocKham()) {
                it.sys = serverMsg.reader().readByte();
                it.options = new MyVector();
                try {
                    while (true) {
                        ItemOption opn = new ItemOption(serverMsg.reader()
                                .readUnsignedByte(), serverMsg.reader().readInt());
                        it.options.addElement(opn);
                    }
                } catch (Exception e2) {
                }
            } else if (it.template.id == 233) {
                it.image = Controller.createImage(NinjaUtil.readByteArray(serverMsg));
            } else if (it.template.id == 234) {
                it.image = Controller.createImage(NinjaUtil.readByteArray(serverMsg));
            } else if (it.template.id == 235) {
                it.image = Controller.createImage(NinjaUtil.readByteArray(serverMsg));
            }
            it.infoLoaded = true;
            // Code 5 (body) updates kick options and returns, so it skips the inventory refresh
            // below.
            if (deviceCode == 5) {
                Char.getMyChar().updateKickOption();
                return;
            }
        } catch (Exception e4) {
            e4.printStackTrace();
            System.out.println("Controller.requestItemInfo()");
        }
        UiRefresh.onInventoryChanged();
    }

}
