/**
 * The one dispatcher for Command1 ids that carry no listener of their own: soft keys, menu
 * entries and dialog buttons. GameCanvas hands the chosen command's id and param here, and each
 * id goes to the method that performs it. An id with no case falls through to the default branch
 * and does nothing.
 */
public final class ActionRouter {

    /** Ids of the commands ListCommands, ContextMenus and this router build. */
    static final int BAG_ITEM_MENU = 190008;
    static final int BAG_ITEM_VIEW = 190009;
    static final int TEAM_VIEW = 190032;
    static final int TEAM_PARTY_MENU = 190033;
    static final int TEAM_SELF_MENU = 190034;
    static final int TEAM_MEMBER_MENU = 190035;
    static final int FIND_TEAM_MENU = 190036;
    static final int FRIEND_MENU = 190037;
    static final int CHAR_IN_MAP_FOCUS = 190038;
    static final int ENEMY_MENU = 190039;
    static final int FOCUS_MENU = 190040;
    /** 190041..190050 run PlayerActions.runFocusAction(1..10). */
    static final int FOCUS_ACTION = 190040;
    static final int BOX_XU_IN = 190051;
    static final int BOX_XU_IN_OK = 190052;
    static final int BOX_XU_OUT = 190053;
    static final int BOX_XU_OUT_OK = 190054;
    static final int BOX_MENU = 190055;
    static final int BAG_BOX_MENU = 190056;

    /** Text of the utility guide (utility menu entry and chat command 'hd'). */
    static final String UTILITY_GUIDE = "Auto Lọc Đồ: bán các món trong danh sách lọc (túi đồ > Thêm Lọc Đồ);"
            + " bán không được thì vứt.\n"
            + "Live HUD: yên và EXP kiếm được, cập nhật liên tục.\n"
            + "Auto Lật Hình: lật thẻ đến khi hết lượt hoặc đầy túi.\n"
            + "Auto Điểm Danh: điểm danh mỗi ngày một lần.\n"
            + "Auto NV 1-20: tự làm nhiệm vụ chính, dừng kèm lý do khi kẹt.\n"
            + "Báo mất / Bán nhầm: cách báo Admin.\n"
            + "Bảng Phím tắt: phím và lệnh chat (lệnh 'pt').";

    private ActionRouter() {
    }

    private static ISession s() {
        return Session_ME.getInstance();
    }

    /** A boxed id or a character, as the invite dialogs pass them. */
    private static int intOf(Object o) {
        if (o instanceof Integer) {
            return ((Integer) o).intValue();
        }
        if (o instanceof Char) {
            return ((Char) o).charID;
        }
        return Integer.parseInt(String.valueOf(o));
    }

    /** Number in the input dialog, or -1 when blank or not a positive number. */
    private static int inputAmount() {
        try {
            int n = Integer.parseInt(GameCanvas.inputDlg.tfInput.getText().trim());
            return n > 0 ? n : -1;
        } catch (Exception e) {
            return -1;
        }
    }

    public static void perform(GameScr scr, int id, Object p) {
        // Auto panel option menus: the last digits give the option index.
        if (id >= 15130 && id <= 15137) {
            Char.autoRow2Value = tenStep(id - 15130);
            return;
        }
        if (id >= 15140 && id <= 15147) {
            Char.autoRow10Value = tenStep(id - 15140);
            return;
        }
        if (id >= 15150 && id <= 15157) {
            Char.autoRow7Value = tenStep(id - 15150);
            return;
        }
        if (id >= 15161 && id <= 15167) {
            Char.autoRow8Value = id - 15160;
            return;
        }
        if ((id >= 15174 && id <= 15179) || (id >= 151710 && id <= 151712)) {
            Char.autoRow9Value = id < 151710 ? id - 15170 : id - 151700;
            return;
        }
        if (id > FOCUS_ACTION && id <= FOCUS_ACTION + 10) {
            PlayerActions.runFocusAction(scr, id - FOCUS_ACTION);
            return;
        }
        switch (id) {
            // ---- dialogs ----
            case 1:
            case 2:
            case 8882:
            case 88811:
            case 11054:
                GameCanvas.closeDialog();
                break;
            case 88810:
                GameCanvas.closeDialog();
                TradeRequests.acceptInviteTrade(s(), intOf(p));
                break;
            case 88812:
                GameCanvas.closeDialog();
                ResourceRequests.acceptTest(s(), intOf(p));
                break;
            case 88840:
                GameCanvas.closeDialog();
                ResourceRequests.acceptArena(s(), intOf(p));
                break;
            case 88841:
                GameCanvas.closeDialog();
                ResourceRequests.acceptClanWar(s(), intOf(p));
                break;
            case 88830:
                GameCanvas.closeDialog();
                SocialRequests.acceptInviteClan(s(), intOf(p));
                break;
            case 88831:
                GameCanvas.closeDialog();
                SocialRequests.acceptPleaseClan(s(), intOf(p));
                break;
            case 88842:
                GameCanvas.closeDialog();
                SocialRequests.acceptClanBattle(s());
                break;
            case 8890:
                GameCanvas.closeDialog();
                SocialRequests.confirm(s(), intOf(p));
                break;
            case 8887:
                GameCanvas.closeDialog();
                SocialRequests.addPartyAccept(s(), intOf(p));
                break;
            case 8888:
                GameCanvas.closeDialog();
                SocialRequests.addPartyCancel(s(), intOf(p));
                break;
            case 8889:
                GameCanvas.closeDialog();
                SocialRequests.acceptPleaseParty(s(), (String) p);
                break;
            case 88835: {
                int n = inputAmount();
                GameCanvas.closeDialog();
                if (n > 0) {
                    ItemRequests.inputNumSplit(s(), Integer.parseInt((String) p), n);
                }
                break;
            }

            // ---- panel closing ----
            case 3:
                PanelLifecycle.hideAlert(scr);
                break;
            case 12000:
                PanelLifecycle.downloadAndCloseAlert(scr, scr.selectedLink);
                break;
            case 1702:
                PanelLifecycle.closeLuckyDraw(scr);
                break;
            case 11060:
                PanelLifecycle.closeViewedInfoPanel(scr);
                break;
            case 1701:
                // The draw's center claims its reward: type 0 the cave reward, any other the battlefield one.
                if (GameScr.luckyDrawType == 0) {
                    RewardActions.claimRewardPB(scr);
                } else {
                    RewardActions.claimRewardCT(scr);
                }
                break;
            case 11067: {
                // The change-zone item is used when the bag holds one.
                int item = Char.findItemIndex(37);
                if (item == -1) {
                    item = Char.findItemIndex(35);
                }
                if (scr.zoneCodes != null && GameScr.indexSelect >= 0
                        && GameScr.indexSelect < scr.zoneCodes.length) {
                    QuestRequests.requestChangeZone(s(), GameScr.indexSelect, item);
                }
                GameScr.isZoneSelectOpen = false;
                ItemFocus.resetButton(scr);
                break;
            }
            case 11057: {
                Npc npc = (Npc) p;
                QuestRequests.menu(s(), npc.template.npcTemplateId, GameCanvas.menu.menuSelectedItem, 0);
                break;
            }

            // ---- main, primary and settings menus ----
            case 110001:
                // The character menu: task, bag, skills, friends, party, settings.
                ContextMenus.showPrimaryMenu(scr);
                break;
            case 1100011:
                PanelLifecycle.openTaskPanel(scr);
                break;
            case 110003:
            case 1100014:
                FriendActions.openFriendPanel(scr);
                break;
            case 110005:
                FriendActions.openEnemyPanel(scr);
                break;
            case 110004:
            case 1100016:
                ContextMenus.showSettingsMenu();
                break;
            case 110006:
            case 1100015:
            case 110701:
                PanelLifecycle.openTeamPanel(scr);
                break;
            case 110014:
                PanelLifecycle.openClanPanel(scr);
                break;
            case 1100012:
                openInfoTab(scr, Char.getMyChar(), 0);
                break;
            case 1100013:
                openInfoTab(scr, Char.getMyChar(), 1);
                break;
            case 110020:
                ResourceRequests.suicide(s());
                break;
            case 110018:
                GameMidlet.exit();
                break;
            case 110021:
            case 11000664:
                ModSettingsActions.openAutoMenu();
                break;
            case 11000661:
                DisplayMenu.getInstance().perform(DisplayMenu.SOUND, null);
                break;
            case 11000662:
                DisplayMenu.getInstance().perform(DisplayMenu.OPEN, null);
                break;
            case 11000663:
                KeybindScreen.getInstance().show();
                break;
            case 11000666:
                ContextMenus.showExtendedMenu();
                break;
            case 1100068:
                ContextMenus.showMainMenu();
                break;
            case 140071:
                GameScr.isToggleOn = !GameScr.isToggleOn;
                break;
            case 11000665:
                GameScr.isClanToggleOn = !GameScr.isClanToggleOn;
                break;

            // ---- info-me panel ----
            case 11086:
                // "View more" leaves the info panel for the character menu (closeInfoMePanel shows it).
                PanelLifecycle.closeInfoMePanel(scr);
                break;
            case 14001: {
                SkillTemplate sk = Char.getMyChar().nClass.skillTemplates[GameScr.indexSelect];
                CombatRequests.upSkill(s(), sk.id, 1);
                break;
            }
            case 11081: {
                SkillTemplate sk = Char.getMyChar().nClass.skillTemplates[GameScr.indexSelect];
                CombatRequests.selectSkill(s(), sk.id);
                Char.getMyChar().myskill = Char.getMyChar().getSkill(sk);
                break;
            }
            case 11065:
                Prompts.showTitleInput(scr);
                break;
            case 110854:
                // The info tab has two pages: character (0) and clan and points (1).
                GameScr.infoTab = GameScr.infoTab == 0 ? 1 : 0;
                break;
            case 11084:
            case 11064:
                // Potential rows 1 to 4 are the four stats.
                if (GameScr.indexTitle >= 1 && GameScr.indexTitle <= 4) {
                    CombatRequests.upPotential(s(), GameScr.indexTitle - 1, 1);
                }
                break;
            case 2003:
                // Switches between body slots 0-15 and 16-31.
                GameScr.indextabTrangbi = GameScr.indextabTrangbi > 0 ? 0 : 16;
                CommandBar.updateMenuCommands(scr);
                break;
            case 11082:
                ItemRequests.itemBodyToBag(s(), GameScr.indexSelect + GameScr.indextabTrangbi);
                break;
            case 11083:
                ItemFocus.updateItemInfo(scr, 5, ItemFocus.getItemFocus(5));
                break;
            case 1516:
                // Mount slot back to the bag (request 108).
                ItemActions.monsterItemToBag();
                break;
            case 1515: {
                Item mount = GameScr.currentCharViewInfo.arrItemMounts[GameScr.indexSelect];
                if (mount != null) {
                    ItemFocus.updateItemInfo(scr, mount.typeUI, mount);
                }
                break;
            }

            // ---- bag ----
            case BAG_ITEM_MENU:
                ItemActions.openBagItemMenu(scr);
                break;
            case BAG_ITEM_VIEW:
            case 11114:
                ItemFocus.updateItemInfo(scr, 3, ItemFocus.getItemFocus(3));
                break;
            case 11051:
                GameCanvas.closeDialog();
                ItemRequests.useItem(s(), GameScr.indexSelect);
                break;
            case 11052:
                ItemActions.useItemChangeMap(p);
                break;
            case 11053:
                ItemActions.useItemChangeMapAlt(p);
                break;
            case 110261:
                ItemActions.openAllFocusedItem();
                break;
            case 110262:
            case 110263:
                NSOT_MOB.setAutoUse(Char.getMyChar().inv.arrItemBag[GameScr.indexSelect].template.id, id == 110262);
                break;
            case 110280:
                ItemActions.addFilterItem();
                break;
            case 110281:
                ItemActions.removeFilterItem();
                break;
            case 110282:
                showFilterList(scr);
                break;
            case 11072:
            case 11073:
                Prompts.confirmItemAction(Char.getMyChar().inv.arrItemBag[GameScr.indexSelect]);
                break;
            case 110562:
                Prompts.confirmTradeQuantity((Item) p);
                break;
            case 11058:
                ItemActions.sellQuantityFromInput(p);
                break;
            case 11061:
                ItemActions.sellOne();
                break;
            case 110561:
                GameCanvas.closeDialog();
                break;
            case 110221:
                ItemRequests.bagSort(s());
                break;

            // ---- box ----
            case 11115:
            case BOX_MENU: {
                MyVector v = new MyVector();
                v.addElement(new Command1(mResources.arrange, 11112));
                v.addElement(new Command1(mResources.boxCoinOutLabel, BOX_XU_OUT));
                GameCanvas.menu.startAt(v);
                break;
            }
            case 11116:
            case BAG_BOX_MENU: {
                MyVector v = new MyVector();
                v.addElement(new Command1(mResources.arrange, 110221));
                v.addElement(new Command1(mResources.boxCoinInLabel, BOX_XU_IN));
                GameCanvas.menu.startAt(v);
                break;
            }
            case BOX_XU_IN:
                GameCanvas.inputDlg.show(mResources.amountInputPrompt, new Command1(mResources.confirm, BOX_XU_IN_OK), 1);
                break;
            case BOX_XU_OUT:
                GameCanvas.inputDlg.show(mResources.amountInputPrompt, new Command1(mResources.confirm, BOX_XU_OUT_OK), 1);
                break;
            case BOX_XU_IN_OK:
            case BOX_XU_OUT_OK: {
                int n = inputAmount();
                GameCanvas.closeDialog();
                if (n > 0 && id == BOX_XU_IN_OK) {
                    ItemRequests.boxCoinIn(s(), n);
                } else if (n > 0) {
                    ItemRequests.boxCoinOut(s(), n);
                }
                break;
            }
            case 111101:
                ItemRequests.itemBoxToBag(s(), GameScr.indexSelect);
                break;
            case 11112:
                ItemRequests.boxSort(s());
                break;
            case 11113:
                ItemRequests.itemBagToBox(s(), GameScr.indexSelect);
                break;
            case 11111:
                ItemActions.viewFocusedItemInfo4(scr);
                break;
            case 1100077:
                ModSettingsActions.addPickupFromSlot();
                break;
            case 1100078:
                ModSettingsActions.compactPickupSlots();
                break;
            case 1100079:
                ModSettingsActions.addPickupFromBag();
                break;

            // ---- shops ----
            case 11092: {
                Item item = p instanceof Item ? (Item) p : ItemFocus.getItemFocus(shopPanelId());
                if (item != null) {
                    Prompts.promptItemQuantity(item);
                }
                break;
            }
            case 11055:
                Prompts.buyItemFromInput((Item) p);
                break;
            case 11088:
            case 11089:
            case 11090:
            case 11091:
            case 11093:
            case 11094:
            case 11095:
            case 11096:
            case 11097:
            case 110923:
            case 110924:
            case 110925:
            case 110926: {
                int panel = shopPanelId();
                ItemFocus.updateItemInfo(scr, panel, p instanceof Item ? (Item) p : ItemFocus.getItemFocus(panel));
                break;
            }

            // ---- upgrade ----
            case 110981:
                ItemActions.confirmUpgradeItem();
                break;
            case 88815:
                ItemActions.submitUpgradeItem();
                break;
            case 11098:
                ContextMenus.showUpgradeMenu(scr);
                break;
            case 11100:
                ItemActions.returnUpgradeSlotToBag(scr);
                break;
            case 11099:
            case 336:
                ItemActions.viewUpgradeItemInfo(scr);
                break;
            case 110991:
                ItemActions.viewUpgradeItemInfoNext(scr);
                break;
            case 11101:
                // The same view id serves the upgrade, GiaoDo and GotNgoc grids.
                if (GameScr.isPaintGotNgoc) {
                    ItemFocus.updateItemInfo(scr, 3, ItemFocus.getItemFocus(48));
                } else if (GameScr.isPaintGiaoDo) {
                    ItemFocus.updateItemInfo(scr, 3, ItemFocus.getItemFocus(47));
                } else {
                    ItemActions.viewFocusedItemInfo10(scr);
                }
                break;
            case 11102:
                ItemActions.pickItemForUpgradePanel(scr);
                break;

            // ---- convert ----
            case 140131:
                ItemRequests.doConvertUpgrade(s(), GameScr.arrItemConvert[0].indexUI,
                        GameScr.arrItemConvert[1].indexUI, GameScr.arrItemConvert[2].indexUI);
                break;
            case 14012:
                pickItemInto(scr, GameScr.arrItemConvert);
                break;
            case 14013:
                ContextMenus.showConvertMenu(scr);
                break;
            case 140151:
                ItemActions.returnConvertResultToBag(scr);
                break;
            case 14016:
            case 140161:
                ItemFocus.updateItemInfo(scr, 3, GameScr.arrItemConvert[GameScr.indexSelect]);
                break;

            // ---- split, refine, transfer, inlay, gem remove ----
            case 11105:
                if (GameScr.isPaintThaoNgoc || GameScr.isPaintGemExtract) {
                    ItemActions.applyItemCraftAction();
                } else {
                    ItemActions.confirmSplitAction();
                }
                break;
            case 11087:
                ItemActions.splitFocusedItem(p);
                break;
            case 11103:
                ItemActions.openSplitPanelMenu(scr);
                break;
            case 111031:
                ItemActions.returnSplitItemToBag(scr);
                break;
            case 11104:
                ItemFocus.updateItemInfo(scr, 3, (Item) p);
                break;
            case 11106:
                ItemActions.pickItemForSplitPanel(scr);
                break;
            case 1604:
                ItemActions.openSplitItemMenu();
                break;
            case 1605:
                ItemActions.returnSplitSlotToBag(scr);
                break;
            case 16051:
                ItemFocus.updateItemInfo(scr, 3, GameScr.arrItemSplit[GameScr.indexSelect]);
                break;
            case 1606:
                ItemActions.pickItemForDichChuyenPanel(scr);
                break;
            case 222:
                ItemActions.pickItemForGemInlayPanel(scr);
                break;
            case 405:
                ItemActions.pickItemForGemRemovePanel();
                break;

            // ---- crystal collect, stone refine ----
            case 11062:
                ItemActions.confirmCrystalCollect();
                break;
            case 88813:
                GameCanvas.closeDialog();
                ItemRequests.crystalCollect(s(), (Item[]) p);
                break;
            case 88814:
                GameCanvas.closeDialog();
                ItemRequests.crystalCollectLock(s(), (Item[]) p);
                break;
            case 11107:
            case 1601:
                ContextMenus.showPairMenu(scr);
                break;
            case 111071:
                ItemActions.returnPealSlotToBag(scr);
                break;
            case 11108:
                ItemFocus.updateItemInfo(scr, 3, GameScr.arrItemUpPeal[GameScr.indexSelect]);
                break;
            case 11109:
                Prompts.moveItemToPealSlot(scr);
                break;
            case 1600:
                ItemActions.confirmLuyenThach();
                break;
            case 1602:
                ItemActions.viewFocusedItemInfo43(scr);
                break;
            case 1603:
                ItemActions.pickItemForLuyenThachPanel(scr);
                break;

            // ---- gem mount (GiaoDo), gem polish (GotNgoc) ----
            case 341:
                ItemActions.confirmGemInlay();
                break;
            case 342:
                GameCanvas.closeDialog();
                ItemRequests.ngockham(s(), (byte) 0, GameScr.itemUpGrade, GameScr.itemSplit, GameScr.arrItemUpGrade);
                break;
            case 337:
                ItemActions.pickItemForGemMountPanel(scr);
                break;
            case 338:
                ContextMenus.showIndexedMenu(scr, 0);
                break;
            case 344:
                ContextMenus.showIndexedMenu(scr, 1);
                break;
            case 345:
                ContextMenus.showIndexedMenu(scr, 2);
                break;
            case 335:
                ItemActions.viewSplitItemInfo(scr);
                break;
            case 400:
                pickItemInto(scr, GameScr.arrItemSplit);
                break;
            case 401:
                ContextMenus.showSplitMenu(scr);
                break;
            case 403:
                ItemRequests.giaodo(s(), GameScr.arrItemSplit);
                break;

            // ---- auction and stalls ----
            case 1500:
                if (GameScr.itemSell != null) {
                    ItemActions.openSaleMenu();
                }
                break;
            case 1501:
            case 15001:
                ItemFocus.updateItemInfo(scr, 3, GameScr.itemSell);
                break;
            case 1503:
                ItemActions.pickItemForSellPanel();
                break;
            case 15002:
                ItemActions.confirmSalePrice(scr);
                break;
            case 150021:
                ItemActions.submitSaleItem(scr);
                break;
            case 1504:
                ItemActions.buyAuctionItem();
                break;
            case 1505:
                ItemFocus.updateItemInfo(scr, 37, GameScr.arrItemStands[GameScr.indexSelect].item);
                break;

            // ---- trade ----
            case 110361:
                Prompts.transferXuFromInput(scr);
                break;
            case 11110:
                ItemActions.viewTradeOrderItemInfo(scr);
                break;

            // ---- lucky spin, auto panel ----
            case 1506:
            case 1507:
                RewardActions.selectCard(scr);
                break;
            case 1510:
                toggleAutoRow(GameScr.indexRow);
                break;
            case 1511:
                ItemActions.applyItemThreshold1();
                break;
            case 1512:
                ItemActions.applyItemThreshold2();
                break;

            // ---- clan ----
            case 14004:
            case 14005:
                ContextMenus.showClanMenu();
                break;
            case 140041:
                SocialRequests.requestClanMember(s());
                break;
            case 140042:
                SocialRequests.requestClanLog(s());
                break;
            case 12002:
            case 120051:
                // A name starts a private chat, a chat tab talks on that tab's channel.
                ChatTextField.gI().startChat(scr, p);
                break;
            case 14006:
            case 12009:
                ContextMenus.showPlayerMenu((String) p);
                break;
            case 1508:
                ItemActions.openBoxItemMenu();
                break;
            case 1509:
                ItemActions.viewBoxItemInfo(scr);
                break;
            case 15081:
            case 140101:
                // Also "Chọn" on the clan tab's item-level row: opens the next clan item level.
                ItemActions.unlockClanItem();
                break;
            case 15082:
                ItemActions.useClanItem();
                break;

            // ---- friends, party, players ----
            case 11044:
                Prompts.showFriendInput(scr);
                break;
            case FRIEND_MENU:
                FriendActions.openFriendMenu();
                break;
            case ENEMY_MENU:
                FriendActions.openEnemyMenu();
                break;
            case 1108041:
                FriendActions.viewPlayerInfo(p);
                break;
            case 14020:
                // Trade with a named player: an invite needs the character, so only one in the map.
                tradeByName(scr, (String) p);
                break;
            case 1107931:
                FriendActions.addFriend(p);
                break;
            case 1107932:
                FriendActions.removeFriendAndRefresh(p);
                break;
            case 110792:
            case 11077:
                FriendActions.removeFriendFromMenu(p);
                break;
            case 110791:
            case 11076:
                PartyActions.invitePlayer(p);
                break;
            case 110801:
                PartyActions.createParty();
                break;
            case 110802:
            case 110452:
                FriendActions.openFindPartyPanel(scr);
                break;
            case 110451:
                FriendActions.openMapPartyMenu();
                break;
            case 110803:
                // With a name, asks to join that player's party; the find list passes none.
                if (p instanceof String) {
                    SocialRequests.pleaseInputParty(s(), (String) p);
                } else {
                    PartyActions.requestJoinSelectedParty();
                }
                break;
            case 110804:
            case 110805:
            case 110821:
                PartyActions.leaveParty();
                break;
            case 110702:
                PartyActions.lockParty();
                break;
            case 110703:
                PartyActions.unlockParty();
                break;
            case 110811:
                PartyActions.changeLeader();
                break;
            case 110812:
                PartyActions.moveMember();
                break;
            case TEAM_VIEW:
                FriendActions.viewFocusedPartyMemberInfo();
                break;
            case TEAM_PARTY_MENU:
                ContextMenus.showPartyMenu((Party) GameScr.vParty.elementAt(0));
                break;
            case TEAM_SELF_MENU:
                ContextMenus.showSingleActionMenu();
                break;
            case TEAM_MEMBER_MENU:
                ContextMenus.showTwoActionMenu();
                break;
            case FIND_TEAM_MENU:
                ContextMenus.showPtMapMenu();
                break;
            case CHAR_IN_MAP_FOCUS:
                PlayerActions.focusCharInMap(scr);
                if (Char.getMyChar().charFocus != null) {
                    ContextMenus.showFocusCharMenu();
                }
                break;
            case FOCUS_MENU:
                if (Char.getMyChar().charFocus != null) {
                    ContextMenus.showFocusCharMenu();
                }
                break;

            // ---- mod settings ----
            case 1100069:
                ModSettingsActions.openMobFilterMenu();
                break;
            case 1100070:
                ModSettingsActions.setMobFilterTarget(p);
                break;
            case 1100073:
                ModSettingsActions.stopAuto();
                break;
            case 1100074:
                ModSettingsActions.toggleDailyQuest();
                break;
            case 1100075:
                ModSettingsActions.toggleTaThu();
                break;
            case 1100107:
                ModSettingsActions.toggleCaveSchedule();
                break;
            case 1100108:
                ModSettingsActions.applyCaveSchedule();
                break;
            case 1100076:
                ModSettingsActions.openPickupModeMenu();
                break;
            case 1100080:
                ModSettingsActions.toggleAutoPickup();
                break;
            case 1100081:
                ModSettingsActions.openPickupRangeInput();
                break;
            case 1100082:
                ModSettingsActions.openMassKillRangeInput();
                break;
            case 1100083:
                ModSettingsActions.toggleMobFilter();
                break;
            case 1100084:
                ModSettingsActions.toggleKeepLevel();
                break;
            case 1100087:
                ModSettingsActions.openTickDelayInput();
                break;
            case 1100089:
                ModSettingsActions.toggleZoneList();
                break;
            case 11000877:
                ModSettingsActions.openNextMapSpeedInput();
                break;
            case 1100095:
                ModSettingsActions.openUtilityMenu();
                break;
            case 1100085:
                ModSettingsActions.applyPickupRange();
                break;
            case 1100086:
                ModSettingsActions.applyMassKillRange();
                break;
            case 1100088:
                ModSettingsActions.applyTickDelay();
                break;
            case 1100090:
                ModSettingsActions.applyZoneList();
                break;
            case 110008778:
                ModSettingsActions.applyNextMapSpeed();
                break;
            case 1100105:
                DisposalCoordinator.getInstance().toggleAutoFilter();
                break;
            case 1100098:
                ModSettingsActions.toggleHud();
                break;
            case 1100099:
                ModSettingsActions.toggleAutoLuckySpin();
                break;
            case 1100100:
                ModSettingsActions.toggleAttendance();
                break;
            case 1100101:
                AutoTaskMain.getInstance().toggle();
                break;
            case 1100106:
                ModSettingsActions.reportLostItem();
                break;
            case 1100103:
                KeybindScreen.getInstance().show();
                break;
            case 1100102:
                PanelLifecycle.showAlert(scr, "Hướng dẫn Tiện ích", UTILITY_GUIDE, false);
                break;
            default:
                break;
        }
    }

    /** Option k of a 1, 10, 20 ... 70 menu. */
    private static int tenStep(int k) {
        return k == 0 ? 1 : k * 10;
    }

    /** Opens the info panel of ch on tab k (bag, skills, potential, info, equipment, mounts). */
    static void openInfoTab(GameScr scr, Char ch, int k) {
        GameScr.currentCharViewInfo = ch;
        if (!GameScr.isPaintInfoMe) {
            ItemFocus.resetButton(scr);
            PanelLifecycle.openInfoMePanel(scr);
        }
        GameScr.indexMenu = k;
        GameScr.indexTitle = 0;
        GameScr.indexSelect = -1;
        GameScr.indexRow = 0;
        GameScr.scrMain.clear();
        GameScr.scrInfo.clear();
        PanelLifecycle.doMiniMenuInforMe(scr);
    }

    /** Trade invite to the named character in the map; a player elsewhere is told so. */
    static void tradeByName(GameScr scr, String name) {
        for (int i = 0; i < GameScr.vCharInMap.size(); i++) {
            Char c = (Char) GameScr.vCharInMap.elementAt(i);
            if (name.equals(c.cName)) {
                TradeRequests.tradeInvite(s(), c.charID);
                return;
            }
        }
        GameCanvas.showMessage(name + " không ở trong khu vực này.");
    }

    /** Panel id of the open shop, the focus id ItemFocus reads its array by. */
    static int shopPanelId() {
        if (GameScr.isPaintEliteShop) {
            return 35;
        }
        if (GameScr.isPaintStore) {
            return GameScr.indexMenu == 1 ? 15 : GameScr.indexMenu == 2 ? 32 : GameScr.indexMenu == 3 ? 34 : 14;
        }
        boolean[] open = {GameScr.isPaintWeapon, GameScr.isPaintStack, GameScr.isPaintStackLock,
                GameScr.isPaintGrocery, GameScr.isPaintGroceryLock, GameScr.isPaintLien, GameScr.isPaintNhan,
                GameScr.isPaintNgocBoi, GameScr.isPaintPhu, GameScr.isPaintNonNam, GameScr.isPaintNonNu,
                GameScr.isPaintAoNam, GameScr.isPaintAoNu, GameScr.isPaintGangTayNam, GameScr.isPaintGangTayNu,
                GameScr.isPaintQuanNam, GameScr.isPaintQuanNu, GameScr.isPaintGiayNam, GameScr.isPaintGiayNu};
        int[] ids = {2, 6, 7, 8, 9, 16, 17, 18, 19, 20, 21, 22, 23, 24, 25, 26, 27, 28, 29};
        for (int i = 0; i < open.length; i++) {
            if (open[i]) {
                return ids[i];
            }
        }
        return 3;
    }

    /** Moves the selected bag item into the first empty slot of a panel grid (convert, gem polish). */
    static void pickItemInto(GameScr scr, Item[] slots) {
        Item item = Char.getMyChar().inv.arrItemBag[GameScr.indexSelect];
        if (item == null) {
            return;
        }
        for (int i = 0; i < slots.length; i++) {
            if (slots[i] == null) {
                slots[i] = item;
                Char.getMyChar().inv.arrItemBag[GameScr.indexSelect] = null;
                CommandBar.updateCommandForUI(scr);
                return;
            }
        }
        GameCanvas.showMessage(mResources.slotsFull);
    }

    /** The filter list (menu "DS Lọc Đồ") as an alert, one item name a line. */
    static void showFilterList(GameScr scr) {
        int[] ids = CustomFilterStore.getItemsSnapshot();
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < ids.length; i++) {
            ItemTemplate t = ItemTemplates.get((short) ids[i]);
            sb.append(i + 1).append(". ").append(t != null ? t.name : String.valueOf(ids[i])).append('\n');
        }
        PanelLifecycle.showAlert(scr, "DS Lọc Đồ", ids.length == 0 ? "-" : sb.toString(), false);
    }

    /** Keyboard select on the auto panel: flips the flag of that row's box. */
    static void toggleAutoRow(int row) {
        switch (row) {
            case 0: Char.timeStartBlink = !Char.timeStartBlink; break;
            case 1: Char.isAHP = !Char.isAHP; break;
            case 2: Char.isAMP = !Char.isAMP; break;
            case 3: Char.isAFood = !Char.isAFood; break;
            case 4: Char.isABuff = !Char.isABuff; break;
            case 5: Char.isAResuscitate = !Char.isAResuscitate; break;
            case 6: Char.isAPickYen = !Char.isAPickYen; break;
            case 7: Char.isAPickYHM = !Char.isAPickYHM; break;
            case 8: Char.isAPickYHMS = !Char.isAPickYHMS; break;
            case 9: Char.isAutoRow9 = !Char.isAutoRow9; break;
            case 10: Char.isAutoRow10 = !Char.isAutoRow10; break;
            case 11: Char.isAutoRow11 = !Char.isAutoRow11; break;
            case 12: Char.isAutoRow12 = !Char.isAutoRow12; break;
            case 13: Char.isAutoRow13 = !Char.isAutoRow13; break;
            case 14: Char.isAutoRow14 = !Char.isAutoRow14; break;
            case 15: Char.isAutoRow15 = !Char.isAutoRow15; break;
            case 16: Char.isAutoRow16 = !Char.isAutoRow16; break;
            case 17: Char.isAutoRow17 = !Char.isAutoRow17; break;
            case 18: Char.isAutoRow18 = !Char.isAutoRow18; break;
            case 19: Char.isAutoRow19 = !Char.isAutoRow19; break;
            case 20: Char.isAutoRow20 = !Char.isAutoRow20; break;
            case 21: Char.isAutoRow21 = !Char.isAutoRow21; Char.onAutoRow21Changed(); break;
            case 22: Char.isAutoRow22 = !Char.isAutoRow22; break;
            case 23: Char.isAutoRow23 = !Char.isAutoRow23; break;
            case 24: Char.isAutoRow24 = !Char.isAutoRow24; break;
            case 25: Char.isAutoRow25 = !Char.isAutoRow25; break;
            case 26: Char.isAutoRow26 = !Char.isAutoRow26; break;
            case 27: Char.isAutoRow27 = !Char.isAutoRow27; break;
            case 28: Char.isAutoRow28 = !Char.isAutoRow28; break;
            case 29: Char.isAutoRow29 = !Char.isAutoRow29; break;
            case 30: Char.isAutoRow30 = !Char.isAutoRow30; break;
            default: break;
        }
    }
}
