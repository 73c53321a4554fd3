/**
 * Manages command bar (left/center/right softkey commands) updates based on
 * game state.
 */
public final class CommandBar {

    /**
     * Only static methods live here, and each takes the screen as a parameter. The private
     * constructor keeps the class from being instantiated.
     */
    private CommandBar() { }

    /**
     * Runs once per frame for the open inventory-style panel. It reads the pressed keys and the
     * touch state, moves the focus indices kept as statics on GameScr, and rebuilds scr.left and
     * scr.center, mostly through updateCommandForUI. The indices are indexTitle for the focused
     * area, indexMenu for the tab, indexSelect for the slot and indexRow for list rows. indexTitle
     * 0 means the tab strip has focus, and a positive value means an area inside the panel. Every
     * path that gets past the first test ends by clearing the key state.
     */
    static void updateCommandsAndInput(GameScr scr) {
        // Dialog thi khong can Cmd
        if (GameCanvas.currentDialog != null || !GameScr.isPaintUI())
            return;

        // Tab strip focus. Both soft commands are dropped and rebuilt from the tests below on
        // every call. A tab that matches none of these tests shows no left or center command.
        if (GameScr.indexTitle == 0) {
            scr.center = null;
            scr.left = null;
            // While the lucky-spin panel is open, this branch builds no commands and handles no
            // keys.
            if (!GameScr.isPaintLuckySpin) {
                if (GameScr.isPaintBox) {
                    // In the box panel, tab 0 and tab 1 each get their own action id. Any other
                    // tab leaves left null.
                    if (GameScr.indexMenu == 0)
                        scr.left = new Command1(mResources.boxAction, 11115);
                    else if (GameScr.indexMenu == 1)
                        scr.left = new Command1(mResources.boxAction, 11116);
                } else if (GameScr.indexMenu == 1 && GameScr.isPaintLuyenNgoc && scr.tradeStateMe == 0)
                    scr.left = scr.cmdLuyenNgocBag;
                else if (GameScr.indexMenu == 1) {
                    // Tab 1 gets the arrange command only when none of these panel flags is set.
                    // With any of them set, this block leaves left null.
                    if (!GameScr.isPaintStore && !GameScr.isPaintEliteShop
                            && !GameScr.isPaintUpPearl && !GameScr.isPaintLuyenThach && !GameScr.isPaintUpGrade
                            && !GameScr.isPaintConvert && !GameScr.isPaintSplit && !GameScr.isPaintTinhluyen
                            && !GameScr.isPaintDichChuyen && !GameScr.isPaintLuyenNgoc && !GameScr.isPaintAuctionBuy
                            && !GameScr.isPaintAuctionSale && !GameScr.isPaintKhamNgoc
                            && !GameScr.isPaintGiaoDo && !GameScr.isPaintGotNgoc && !GameScr.isPaintThaoNgoc
                            && !GameScr.isPaintGemExtract)
                        scr.left = new Command1(mResources.arrange, 110221);
                }
                // Counts the stones placed in arrItemUpPeal. s counts template 455, s2 counts
                // template 456, and s22 counts items of template type 26, while typeRuby keeps the
                // id of that kind of item.
                if (GameScr.isPaintLuyenThach && GameScr.indexMenu == 0) {
                    int s = 0;
                    int s2 = 0;
                    int s22 = 0;
                    int typeRuby = 0;
                    // Every slot is scanned and empty ones are skipped. When several type-26 items
                    // are present, typeRuby ends as the id of the last one in array order.
                    for (int m = 0; m < GameScr.arrItemUpPeal.length; m++) {
                        Item item = GameScr.arrItemUpPeal[m];
                        if (item != null) {
                            if (item.template.id == 455)
                                s++;
                            else if (item.template.id == 456)
                                s2++;
                            else if (item.template.type == 26) {
                                s22++;
                                typeRuby = item.template.id;
                            }
                        }
                    }
                    // Execute is offered for nine of one stone, or for three of one stone plus
                    // exactly one type-26 item whose id reaches the threshold. Example: three 455
                    // items and one type-26 item with id 10 give s 3, s22 1 and typeRuby 10, so
                    // the third clause holds. With two type-26 items s22 is 2, and only the
                    // nine-of-a-kind clauses can pass.
                    if (s >= 9 || s2 >= 9 || (typeRuby >= 10 && s >= 3 && s22 == 1)
                            || (typeRuby >= 11 && s2 >= 3 && s22 == 1))
                        scr.left = new Command1(mResources.execute, 1600);

                }
                // On tab 0, UpPearl offers execute once at least two slots are filled. The loop
                // stops at the second non-null slot, so with slots [A, null, B] n reaches 2 at
                // index 2.
                if (GameScr.isPaintUpPearl) {
                    if (GameScr.indexMenu == 0) {
                        int n = 0;
                        for (int m = 0; m < GameScr.arrItemUpPeal.length; m++) {
                            if (GameScr.arrItemUpPeal[m] != null)
                                n++;
                            if (n >= 2) {
                                scr.left = new Command1(mResources.execute, 11062);
                                break;
                            }
                        }
                    }
                }
                // Upgrade needs the main item in itemUpGrade and at least one filled slot in
                // arrItemUpGrade. Center gets a blank label and the same id as left, so either
                // soft key starts the same action.
                if (GameScr.isPaintUpGrade && GameScr.indexMenu == 0 && GameScr.itemUpGrade != null) {
                    for (int m = 0; m < GameScr.arrItemUpGrade.length; m++) {
                        if (GameScr.arrItemUpGrade[m] != null) {
                            scr.center = new Command1("", 110981);
                            scr.left = new Command1(mResources.execute, 110981);
                            break;
                        }
                    }
                }
                // GiaoDo also needs itemSplit. Both items must be present before any filled
                // arrItemUpGrade slot enables the command.
                if (GameScr.isPaintGiaoDo && GameScr.indexMenu == 0 && GameScr.itemUpGrade != null
                        && GameScr.itemSplit != null) {
                    for (int m = 0; m < GameScr.arrItemUpGrade.length; m++) {
                        if (GameScr.arrItemUpGrade[m] != null) {
                            scr.center = new Command1("", 341);
                            scr.left = new Command1(mResources.execute, 341);
                            break;
                        }
                    }
                }
                // Selling needs an item, a non-empty price field and at least 5000 xu on the
                // character. Here the text is only tested for emptiness; updateCommandForUI parses
                // it as a number.
                if (GameScr.isPaintAuctionSale && GameScr.indexMenu == 0)
                    if (GameScr.itemSell != null && scr.tfPrice != null && !scr.tfPrice.getText().equals(""))
                        if (Char.getMyChar().inv.xu >= 5000)
                            scr.left = new Command1(mResources.sell, 15002);
                // Execute appears only when every slot of arrItemConvert is filled. The first null
                // slot clears left and ends the loop, and only the last index sets the command.
                // Example: [A, B, null] clears at index 2, while [A, B, C] sets execute at index
                // 2.
                if (GameScr.isPaintConvert && GameScr.indexMenu == 0 && GameScr.indexTitle == 0)
                    for (int m = 0; m < GameScr.arrItemConvert.length; m++) {
                        if (GameScr.arrItemConvert[m] == null) {
                            scr.left = null;
                            break;
                        } else if (m == GameScr.arrItemConvert.length - 1)
                            scr.left = new Command1(mResources.execute, 140131);
                    }
                // Splitting is offered only for an item whose upgrade is above 0.
                if (GameScr.isPaintSplit && GameScr.indexMenu == 0 && GameScr.itemSplit != null
                        && GameScr.itemSplit.upgrade > 0)
                    scr.left = new Command1(mResources.execute, 11105);
                // On LuyenNgoc tab 0 the left command follows tradeStateMe. State 0 shows start.
                // State 1 shows finish only after the other side's state is above 0 and the wait
                // has run out. Any other state leaves left null.
                if (GameScr.isPaintLuyenNgoc && GameScr.indexMenu == 0) {
                    // tradeWaitEnd is compared with currentTimeMillis() / 1000, so it is in
                    // whole seconds. Finish appears from that second on; for example end 1000 and
                    // now 1000 give 0.
                    if (scr.tradeStateMe == 0)
                        scr.left = scr.cmdLuyenNgocStart;
                    else if (scr.tradeStateMe == 1
                            && scr.tradeStateOther > 0
                            && scr.tradeWaitEnd - (System
                            .currentTimeMillis() / 1000) <= 0)
                        scr.left = scr.cmdLuyenNgocFinish;
                }
                // Key 8 moves focus from the tab strip into the panel body. It selects slot 0,
                // sets no list row (-1), and resets both scroll views.
                if (GameCanvas.keyPressed[8]) {
                    GameScr.indexTitle = 1;
                    GameScr.indexSelect = 0;
                    GameScr.indexRow = -1;
                    GameScr.scrMain.clear();
                    GameScr.scrInfo.clear();
                    // updateCommandForUI runs after the indices are reset, so it builds commands
                    // for slot 0 and not for the old selection.
                    updateCommandForUI(scr);
                }

                // Key 4 steps back one tab. The auction buy panel wraps over auctionTabs and sends
                // the new tab index. The elite shop and auto panels stay pinned to tab 0. Any
                // other panel wraps below 0, to the last store tab for the store and to tab 1
                // otherwise.
                if (GameCanvas.keyPressed[4]) {
                    GameScr.indexSelect = 0;
                    GameScr.indexRow = -1;
                    GameScr.indexMenu--;
                    GameScr.scrMain.clear();
                    GameScr.scrInfo.clear();
                    if (GameScr.isPaintAuctionBuy) {
                        if (GameScr.indexMenu < 0)
                            GameScr.indexMenu = mResources.auctionTabs.length - 1;
                        // The request carries the tab index after wrapping. Example: at tab 0, key
                        // 4 sends auctionTabs.length - 1.
                        QuestRequests.menu(Session_ME.getInstance(), 28, 0, GameScr.indexMenu);
                        // updateCommandForUI sets nothing while indexSelect is negative, so no
                        // stall command shows after the tab change.
                        GameScr.arrItemStands = null;
                        GameScr.indexSelect = -1;
                    } else if (GameScr.isPaintEliteShop || GameScr.isPaintAuto)
                        GameScr.indexMenu = 0;
                    else if (GameScr.indexMenu < 0) {
                        // Example: with four storeTabs, stepping back from tab 0 gives tab 3. A
                        // non-store panel goes from 0 to 1, so it only flips between two tabs.
                        if (GameScr.isPaintStore)
                            GameScr.indexMenu = mResources.storeTabs.length - 1;
                        else
                            GameScr.indexMenu = 1;
                    }
                    // The commands are only dropped here. The next call rebuilds left from the
                    // tab-strip tests above for the new tab.
                    scr.center = null;
                    scr.left = null;
                    // refreshStoreTab runs after indexMenu already holds the wrapped value.
                    if (GameScr.isPaintStore)
                        GameScr.refreshStoreTab();


                    // InventoryRequests.requestItem with 35 is sent only while arrItemElites is
                    // null and tab 0 shows.
                    if (GameScr.isPaintEliteShop && GameScr.arrItemElites == null) {
                        if (GameScr.indexMenu == 0)
                            InventoryRequests.requestItem(Session_ME.getInstance(), 35);
                    }
                }
                // Key 6 mirrors key 4 in the forward direction. Auction buy wraps past its last
                // tab to 0 and sends the new index. The elite shop and auto panels stay on tab 0.
                // The store wraps after its last tab, and every other panel wraps after tab 1.
                if (GameCanvas.keyPressed[6]) {
                    GameScr.indexSelect = 0;
                    GameScr.indexRow = -1;
                    GameScr.indexMenu++;
                    GameScr.scrMain.clear();
                    GameScr.scrInfo.clear();
                    if (GameScr.isPaintAuctionBuy) {
                        // Example: with three auctionTabs, index 3 is past the end and becomes 0
                        // before the request is sent.
                        if (GameScr.indexMenu > mResources.auctionTabs.length - 1)
                            GameScr.indexMenu = 0;
                        QuestRequests.menu(Session_ME.getInstance(), 28, 0, GameScr.indexMenu);
                        GameScr.arrItemStands = null;
                        GameScr.indexSelect = -1;
                    } else {
                        // Pinning the elite shop and auto panels to tab 0 also covers index 1, so
                        // these panels never leave tab 0 by key.
                        if (GameScr.isPaintEliteShop || GameScr.isPaintAuto)
                            GameScr.indexMenu = 0;
                        else if ((GameScr.isPaintStore && GameScr.indexMenu > mResources.storeTabs.length - 1) || (!GameScr.isPaintStore && GameScr.indexMenu > 1))
                            GameScr.indexMenu = 0;
                    }

                    // As with key 4, commands are cleared and the next call rebuilds them.
                    scr.center = null;
                    scr.left = null;
                    if (GameScr.isPaintStore)
                        GameScr.refreshStoreTab();

                    // The elite shop is checked again after a forward move too.
                    if (GameScr.isPaintEliteShop && GameScr.arrItemElites == null) {
                        if (GameScr.indexMenu == 0)
                            InventoryRequests.requestItem(Session_ME.getInstance(), 35);
                    }
                }
            }
        } else if (GameScr.indexTitle > 0) {
            // Body focus. The item info view only moves its row cursor, and this chain always
            // falls through to the shared grid navigation further down, which then reads the same
            // key flags.
            if (GameScr.isPaintItemInfo) {
                if (GameCanvas.keyPressed[2]) {
                    GameScr.indexRow--;
                    // The row wraps both ways over rowCount rows. Example: with rowCount 5 at row
                    // 0, key 2 gives row 4.
                    if (GameScr.indexRow < 0)
                        GameScr.indexRow = GameScr.rowCount - 1;
                    // scrInfo scrolls so the chosen row's top sits at indexRow * itemHeight.
                    GameScr.scrInfo.moveTo(GameScr.indexRow * GameScr.scrInfo.itemHeight);
                } else if (GameCanvas.keyPressed[8]) {
                    GameScr.indexRow++;
                    if (GameScr.indexRow >= GameScr.rowCount)
                        GameScr.indexRow = 0;
                    GameScr.scrInfo.moveTo(GameScr.indexRow * GameScr.scrInfo.itemHeight);
                }
            } else {
                // Auto panel. Keys 2 and 8 move between rows 0 and rowCount inclusive, one
                // position more than the item-info view. Keys 4 and 6 change the Char value tied
                // to the current row. Rows without a case here are not changed by keys 4 and 6.
                if (GameScr.isPaintAuto) {
                    if (GameCanvas.keyPressed[2]) {
                        GameScr.indexRow--;
                        // Moving above row 0 wraps to rowCount itself, matching the forward wrap
                        // that only resets after rowCount.
                        if (GameScr.indexRow < 0)
                            GameScr.indexRow = GameScr.rowCount;
                        GameScr.scrMain.moveTo(GameScr.indexRow
                                * GameScr.scrMain.itemHeight);
                    } else if (GameCanvas.keyPressed[4]) {
                        // Rows 0 and 1 step by 1 at or below 10 and by 10 above it, and never go
                        // below 1. Example: 25 goes to 15, then 5, 4, 3, 2, 1, and then stays at
                        // 1.
                        if (GameScr.indexRow == 0) {
                            if (Char.autoRow0Value <= 10) {
                                Char.autoRow0Value--;
                                if (Char.autoRow0Value <= 0)
                                    Char.autoRow0Value = 1;
                            } else
                                Char.autoRow0Value -= 10;
                        } else if (GameScr.indexRow == 1) {
                            // Row 1 follows the same rule as row 0.
                            if (Char.autoRow1Value <= 10) {
                                Char.autoRow1Value--;
                                if (Char.autoRow1Value <= 0)
                                    Char.autoRow1Value = 1;
                            } else
                                Char.autoRow1Value -= 10;
                        } else if (GameScr.indexRow == 2) {
                            // Row 2 drops by 10 with a floor of 1. Example: 10 becomes 0 and is
                            // raised to 1.
                            Char.autoRow2Value -= 10;
                            if (Char.autoRow2Value <= 0)
                                Char.autoRow2Value = 1;
                        } else if (GameScr.indexRow == 7) {
                            // Row 7 drops by 20 with a floor of 1. Example: 70 goes to 50, 30, 10,
                            // then 1.
                            Char.autoRow7Value -= 20;
                            if (Char.autoRow7Value <= 0)
                                Char.autoRow7Value = 1;
                        } else if (GameScr.indexRow == 8) {
                            // Row 8 steps down by one and never goes below 1.
                            Char.autoRow8Value--;
                            if (Char.autoRow8Value <= 0)
                                Char.autoRow8Value = 1;
                        } else if (GameScr.indexRow == 9) {
                            // Row 9 steps down by one and never goes below 4.
                            Char.autoRow9Value--;
                            if (Char.autoRow9Value <= 4)
                                Char.autoRow9Value = 4;
                        } else if (GameScr.indexRow == 10) {
                            // Row 10 drops like row 2: by 10 with a floor of 1.
                            Char.autoRow10Value -= 10;
                            if (Char.autoRow10Value <= 0)
                                Char.autoRow10Value = 1;
                        }
                    } else if (GameCanvas.keyPressed[6]) {
                        // Rows 0 and 1 rise by 10 below 90 and by 1 from 90 on, capped at 99.
                        // Example: 85 goes to 95, 96, 97, 98 and 99, then stays at 99.
                        if (GameScr.indexRow == 0) {
                            if (Char.autoRow0Value >= 90) {
                                Char.autoRow0Value++;
                                if (Char.autoRow0Value >= 100)
                                    Char.autoRow0Value = 99;
                            } else
                                Char.autoRow0Value += 10;
                        } else if (GameScr.indexRow == 1) {
                            // Row 1 uses the same rising rule as row 0, with the same cap of 99.
                            if (Char.autoRow1Value >= 90) {
                                Char.autoRow1Value++;
                                if (Char.autoRow1Value >= 100)
                                    Char.autoRow1Value = 99;
                            } else
                                Char.autoRow1Value += 10;
                        } else if (GameScr.indexRow == 2) {
                            // The floor value 1 jumps straight to 10, so rising from the minimum
                            // lands on a multiple of 10. After that, each +10 step is capped at
                            // 70.
                            if (Char.autoRow2Value == 1)
                                Char.autoRow2Value = 10;
                            else {
                                Char.autoRow2Value += 10;
                                if (Char.autoRow2Value > 70)
                                    Char.autoRow2Value = 70;
                            }
                        } else if (GameScr.indexRow == 7) {
                            // Row 7 also jumps from 1 to 10 but then rises by 20: 10, 30, 50, 70.
                            // 70 is the cap.
                            if (Char.autoRow7Value == 1)
                                Char.autoRow7Value = 10;
                            else {
                                Char.autoRow7Value += 20;
                                if (Char.autoRow7Value > 70)
                                    Char.autoRow7Value = 70;
                            }
                        } else if (GameScr.indexRow == 8) {
                            // Row 8 is capped at 7, so its range is 1 to 7.
                            Char.autoRow8Value++;
                            if (Char.autoRow8Value > 7)
                                Char.autoRow8Value = 7;
                        } else if (GameScr.indexRow == 9) {
                            // Row 9 is capped at 12, so its range is 4 to 12.
                            Char.autoRow9Value++;
                            if (Char.autoRow9Value > 12)
                                Char.autoRow9Value = 12;
                        } else if (GameScr.indexRow == 10) {
                            // Row 10 follows the row 2 rule: 1 jumps to 10, then +10 up to 70.
                            if (Char.autoRow10Value == 1)
                                Char.autoRow10Value = 10;
                            else {
                                Char.autoRow10Value += 10;
                                if (Char.autoRow10Value > 70)
                                    Char.autoRow10Value = 70;
                            }
                        }
                    } else if (GameCanvas.keyPressed[8]) {
                        // Key 8 wraps after rowCount back to row 0, and scrMain scrolls to the top
                        // of that row.
                        GameScr.indexRow++;
                        if (GameScr.indexRow > GameScr.rowCount)
                            GameScr.indexRow = 0;
                        GameScr.scrMain.moveTo(GameScr.indexRow
                                * GameScr.scrMain.itemHeight);

                    }
                    // Only non-touch devices clear the keys here. On touch devices the same flags
                    // still reach the shared grid block below before the final clear.
                    if (!GameCanvas.isTouch) {
                        GameCanvas.clearKeyPressed();
                        GameCanvas.clearKeyHold();
                    }
                } else if (GameScr.isPaintLuyenNgoc && GameScr.indexMenu == 0) {
                    if (GameScr.indexTitle == 1) {
                        // In the left grid, key 4 steps back one slot and wraps from 0 to 11
                        // without crossing to the right grid.
                        if (GameCanvas.keyPressed[4]) {
                            GameScr.indexSelect--;
                            if (GameScr.indexSelect < 0)
                                GameScr.indexSelect = 11;
                            scr.center = null;
                            scr.left = null;
                            updateCommandForUI(scr);
                        } else if (GameCanvas.keyPressed[6]) {
                            // Key 6 on the last column of a row (2, 5, 8, 11) crosses to the first
                            // column of the same row in the right grid (0, 3, 6, 9). Any other
                            // slot steps forward and wraps from 11 to 0. Example: left slot 5
                            // moves to right slot 3.
                            if (GameScr.indexSelect == 2) {
                                GameScr.indexTitle = 2;
                                GameScr.indexSelect = 0;
                            } else if (GameScr.indexSelect == 5) {
                                GameScr.indexTitle = 2;
                                GameScr.indexSelect = 3;
                            } else if (GameScr.indexSelect == 8) {
                                GameScr.indexTitle = 2;
                                GameScr.indexSelect = 6;
                            } else if (GameScr.indexSelect == 11) {
                                GameScr.indexTitle = 2;
                                GameScr.indexSelect = 9;
                            } else if (GameScr.indexSelect == 14) {
                                GameScr.indexTitle = 2;
                                GameScr.indexSelect = 12;
                            } else {
                                GameScr.indexSelect++;
                                if (GameScr.indexSelect >= 12)
                                    GameScr.indexSelect = 0;
                            }
                            scr.center = null;
                            scr.left = null;
                            updateCommandForUI(scr);
                        } else if (GameCanvas.keyPressed[8]) {
                            // Key 8 moves down one row (three slots) only when the target stays
                            // within 0 to 11. Example: 10 + 3 = 13 is past 11, so slot 10 stays
                            // where it is.
                            if (GameScr.indexSelect + 3 <= 11)
                                GameScr.indexSelect += 3;

                            scr.center = null;
                            scr.left = null;
                            updateCommandForUI(scr);

                        } else if (GameCanvas.keyPressed[2]) {
                            // Key 2 from the top row (0 to 2) gives focus back to the tab strip.
                            // From any lower row it moves up three slots.
                            if (GameScr.indexSelect >= 0 && GameScr.indexSelect < 3) {
                                GameScr.indexTitle = 0;
                                GameScr.indexSelect = 0;
                            } else if (GameScr.indexSelect - 3 >= 0)
                                GameScr.indexSelect -= 3;

                            scr.center = null;
                            scr.left = null;
                            updateCommandForUI(scr);
                        }
                    } else if (GameScr.indexTitle == 2) {
                        if (GameCanvas.keyPressed[4]) {
                            // Key 4 on the first column of the right grid (0, 3, 6, 9) crosses to
                            // the last column of the same row in the left grid (2, 5, 8, 11). Any
                            // other slot steps back one. Example: right slot 6 moves to left slot
                            // 8.
                            if (GameScr.indexSelect == 0) {
                                GameScr.indexTitle = 1;
                                GameScr.indexSelect = 2;
                            } else if (GameScr.indexSelect == 3) {
                                GameScr.indexTitle = 1;
                                GameScr.indexSelect = 5;
                            } else if (GameScr.indexSelect == 6) {
                                GameScr.indexTitle = 1;
                                GameScr.indexSelect = 8;
                            } else if (GameScr.indexSelect == 9) {
                                GameScr.indexTitle = 1;
                                GameScr.indexSelect = 11;
                            } else if (GameScr.indexSelect == 12) {
                                GameScr.indexTitle = 1;
                                GameScr.indexSelect = 14;
                            } else {
                                GameScr.indexSelect--;
                                if (GameScr.indexSelect < 0)
                                    GameScr.indexSelect = 11;
                            }
                            scr.center = null;
                            scr.left = null;
                            updateCommandForUI(scr);
                        } else if (GameCanvas.keyPressed[6]) {
                            // In the right grid, key 6 only steps forward and wraps from 11 to 0
                            // inside the same grid.
                            GameScr.indexSelect++;
                            if (GameScr.indexSelect >= 12)
                                GameScr.indexSelect = 0;

                            scr.center = null;
                            scr.left = null;
                            updateCommandForUI(scr);
                        } else if (GameCanvas.keyPressed[8]) {
                            // Moving down in the right grid uses the same three-slot rule, bounded
                            // at 11.
                            if (GameScr.indexSelect + 3 <= 11)
                                GameScr.indexSelect += 3;

                            scr.center = null;
                            scr.left = null;
                            updateCommandForUI(scr);

                        } else if (GameCanvas.keyPressed[2]) {
                            // The top row of the right grid also hands focus back to the tab
                            // strip.
                            if (GameScr.indexSelect >= 0 && GameScr.indexSelect < 3) {
                                GameScr.indexTitle = 0;
                                GameScr.indexSelect = 0;
                            } else if (GameScr.indexSelect - 3 >= 0)
                                GameScr.indexSelect -= 3;

                            scr.center = null;
                            scr.left = null;
                            updateCommandForUI(scr);
                        }
                    }
                    // As in the auto panel, the keys are cleared here only on non-touch devices.
                    if (!GameCanvas.isTouch) {
                        GameCanvas.clearKeyPressed();
                        GameCanvas.clearKeyHold();
                    }
                } else if (GameScr.isPaintLuckySpin) {
                    // The lucky spin is a 3-by-3 grid of slots 0 to 8. Keys 4 and 6 wrap across
                    // the whole grid, and the commands are not rebuilt in this branch.
                    if (GameCanvas.keyPressed[4]) {
                        GameScr.indexSelect--;
                        if (GameScr.indexSelect < 0)
                            GameScr.indexSelect = 8;
                    } else if (GameCanvas.keyPressed[6]) {
                        GameScr.indexSelect++;
                        if (GameScr.indexSelect > 8)
                            GameScr.indexSelect = 0;
                    } else if (GameCanvas.keyPressed[8]) {
                        // Key 8 moves down a row only if the result is below 9, and key 2 moves up
                        // only if the result is not negative. Example: slot 7 with key 8 gives 10,
                        // so the selection stays at 7.
                        if (GameScr.indexSelect + 3 < 9)
                            GameScr.indexSelect += 3;
                    } else if (GameCanvas.keyPressed[2] && GameScr.indexSelect - 3 >= 0)
                        GameScr.indexSelect -= 3;
                    if (!GameCanvas.isTouch) {
                        GameCanvas.clearKeyPressed();
                        GameCanvas.clearKeyHold();
                    }
                } else if (GameScr.isPaintAuctionSale && GameScr.indexMenu == 0) {
                    // Auction sale tab 0 has three focus areas, indexTitle 0 to 2: the tab strip,
                    // the item cell and the price field. Moves are clamped at both ends, not
                    // wrapped.
                    if (GameCanvas.keyPressed[2]) {
                        GameScr.indexTitle--;
                        if (GameScr.indexTitle < 0)
                            GameScr.indexTitle = 0;
                    } else if (GameCanvas.keyPressed[8]) {
                        GameScr.indexTitle++;
                        if (GameScr.indexTitle > 2)
                            GameScr.indexTitle = 2;
                    }
                    // The commands are rebuilt on every call of this branch, even when no key is
                    // pressed, so the right command follows the price field focus.
                    updateCommandForUI(scr);
                } else if (GameScr.isPaintAuctionBuy) {
                    // Auction buy. Keys 4 and 6 jump five entries and wrap to the other end, while
                    // keys 8 and 2 move one entry. Example: with twelve stalls at index 2, key 4
                    // gives -3, which wraps to 11. Nothing moves while arrItemStands is null.
                    if (GameCanvas.keyPressed[4]) {
                        if (GameScr.arrItemStands != null) {
                            GameScr.indexSelect -= 5;
                            if (GameScr.indexSelect < 0)
                                GameScr.indexSelect = GameScr.arrItemStands.length - 1;
                            GameScr.scrMain
                                    .moveTo(GameScr.indexSelect
                                            * GameScr.scrMain.itemHeight);
                            updateCommandForUI(scr);
                        }
                    } else if (GameCanvas.keyPressed[6]) {
                        if (GameScr.arrItemStands != null) {
                            GameScr.indexSelect += 5;
                            if (GameScr.indexSelect >= GameScr.arrItemStands.length)
                                GameScr.indexSelect = 0;
                            GameScr.scrMain
                                    .moveTo(GameScr.indexSelect
                                            * GameScr.scrMain.itemHeight);
                            updateCommandForUI(scr);
                        }
                    } else if (GameCanvas.keyPressed[8]) {
                        if (GameScr.arrItemStands != null) {
                            GameScr.indexSelect++;
                            if (GameScr.indexSelect >= GameScr.arrItemStands.length)
                                GameScr.indexSelect = 0;
                            GameScr.scrMain
                                    .moveTo(GameScr.indexSelect
                                            * GameScr.scrMain.itemHeight);
                            updateCommandForUI(scr);
                        }
                    } else if (GameCanvas.keyPressed[2] && GameScr.arrItemStands != null) {
                        // Moving up past entry 0 gives focus to the tab strip while indexSelect
                        // stays at -1. updateCommandForUI then sets nothing for the negative
                        // index.
                        GameScr.indexSelect--;
                        if (GameScr.indexSelect < 0)
                            GameScr.indexTitle = 0;
                        GameScr.scrMain
                                .moveTo(GameScr.indexSelect
                                        * GameScr.scrMain.itemHeight);

                        updateCommandForUI(scr);
                    }
                    // This panel clears the keys on every device, touch included.
                    GameCanvas.clearKeyPressed();
                    GameCanvas.clearKeyHold();
                } else if ((GameScr.isPaintGotNgoc || GameScr.isPaintGiaoDo || GameScr.isPaintUpGrade || GameScr.isPaintConvert)
                        && GameScr.indexTitle == 1 && GameScr.indexMenu == 0) {
                    // On these panels indexTitle 1 is a row of two input slots, 0 and 1. Keys 4
                    // and 6 toggle between them. Key 8 drops to the item grid (indexTitle 2) at
                    // slot 0, and key 2 returns to the tab strip.
                    if (GameCanvas.keyPressed[4]) {
                        GameScr.indexSelect--;
                        if (GameScr.indexSelect < 0)
                            GameScr.indexSelect = 1;
                        scr.center = null;
                        scr.left = null;
                        updateCommandForUI(scr);
                    } else if (GameCanvas.keyPressed[6]) {
                        GameScr.indexSelect++;
                        if (GameScr.indexSelect > 1)
                            GameScr.indexSelect = 0;
                        scr.center = null;
                        scr.left = null;
                        updateCommandForUI(scr);
                    }
                    // chuyen xuong menu
                    else if (GameCanvas.keyPressed[8]) {
                        GameScr.indexTitle = 2;
                        GameScr.indexSelect = 0;
                        scr.center = null;
                        scr.left = null;
                        updateCommandForUI(scr);
                    }
                    // chuyen len menu
                    else if (GameCanvas.keyPressed[2]) {
                        GameScr.indexTitle = 0;
                        GameScr.indexSelect = 0;
                        scr.center = null;
                        scr.left = null;
                        updateCommandForUI(scr);
                    }
                    // The keys are cleared only on non-touch devices, as in the other two-level
                    // panels.
                    if (!GameCanvas.isTouch) {
                        GameCanvas.clearKeyPressed();
                        GameCanvas.clearKeyHold();
                    }
                } else if ((GameScr.isPaintSplit || GameScr.isPaintTinhluyen
                        || GameScr.isPaintDichChuyen || GameScr.isPaintKhamNgoc)
                        && GameScr.indexTitle == 1 && GameScr.indexMenu == 0) {
                    // These panels have a single input slot at indexTitle 1. Only key 8 (to the
                    // grid) and key 2 (to the tab strip) change anything, and the keys are cleared
                    // afterwards on every device.
                    if (GameCanvas.keyPressed[8]) {
                        GameScr.indexTitle = 2;
                        GameScr.indexSelect = 0;
                        scr.center = null;
                        scr.left = null;
                        updateCommandForUI(scr);
                    } else if (GameCanvas.keyPressed[2]) {
                        GameScr.indexTitle = 0;
                        GameScr.indexSelect = 0;
                        scr.center = null;
                        scr.left = null;
                        updateCommandForUI(scr);
                    }
                    GameCanvas.clearKeyPressed();
                    GameCanvas.clearKeyHold();
                } else if ((GameScr.isPaintThaoNgoc || GameScr.isPaintGemExtract) && GameScr.indexMenu == 0) {
                    // ThaoNgoc and GemExtract have two focus levels, 0 and 1, clamped rather than
                    // wrapped. Their commands are rebuilt on every call.
                    if (GameCanvas.keyPressed[2]) {
                        GameScr.indexTitle--;
                        if (GameScr.indexTitle < 0)
                            GameScr.indexTitle = 0;
                    } else if (GameCanvas.keyPressed[8]) {
                        GameScr.indexTitle++;
                        if (GameScr.indexTitle > 1)
                            GameScr.indexTitle = 1;
                    }
                    updateCommandForUI(scr);
                }

                // Grid navigation over the item slots
                int maxItem = ItemFocus.getItemSlotCount();
                // Runs after whichever panel branch matched above. indexSelect is a slot in a grid
                // numColumns wide with maxItem slots. After each move scrMain scrolls to the
                // slot's row, which is indexSelect / numColumns. Example: with numColumns 6, slot
                // 13 sits in row 2 and the scroll target is 2 * itemHeight.
                if (GameCanvas.keyPressed[4]) {
                    GameScr.indexSelect--;
                    if (GameScr.indexSelect < 0)
                        GameScr.indexSelect = maxItem - 1;
                    scr.center = null;
                    scr.left = null;
                    updateCommandForUI(scr);
                    GameScr.scrMain.moveTo(GameScr.indexSelect
                            / GameScr.numColumns * GameScr.scrMain.itemHeight);
                } else if (GameCanvas.keyPressed[6]) {
                    GameScr.indexSelect++;
                    // Key 6 steps forward and wraps from the last slot back to 0.
                    if (GameScr.indexSelect >= maxItem)
                        GameScr.indexSelect = 0;
                    scr.center = null;
                    scr.left = null;
                    updateCommandForUI(scr);
                    GameScr.scrMain.moveTo(GameScr.indexSelect
                            / GameScr.numColumns * GameScr.scrMain.itemHeight);
                } else if (GameCanvas.keyPressed[8]) {
                    // Moving down needs a slot one full row further that still exists. Example:
                    // with maxItem 30 and numColumns 6, slot 26 gives 32, which is past 29, so the
                    // cursor stays.
                    if (GameScr.indexSelect + GameScr.numColumns <= maxItem - 1)
                        GameScr.indexSelect += GameScr.numColumns;
                    scr.center = null;
                    scr.left = null;
                    updateCommandForUI(scr);
                    GameScr.scrMain.moveTo(GameScr.indexSelect
                            / GameScr.numColumns * GameScr.scrMain.itemHeight);
                } else if (GameCanvas.keyPressed[2]) {
                    // From the first row, key 2 leaves the grid and focus goes to the tab strip.
                    // The listed panels have input slots above the grid, so on tab 0 they land on
                    // indexTitle 1 instead. From any lower row the cursor moves up one full row.
                    if (GameScr.indexSelect >= 0 && GameScr.indexSelect < GameScr.numColumns) {
                        GameScr.indexTitle = 0;
                        GameScr.indexSelect = 0;
                        if (GameScr.isPaintGiaoDo || GameScr.isPaintUpGrade
                                || GameScr.isPaintSplit || GameScr.isPaintTinhluyen
                                || GameScr.isPaintDichChuyen
                                || GameScr.isPaintConvert
                                || GameScr.isPaintKhamNgoc) {
                            if (GameScr.indexMenu == 0)
                                GameScr.indexTitle = 1;
                        }
                    } else if (GameScr.indexSelect - GameScr.numColumns >= 0)
                        GameScr.indexSelect -= GameScr.numColumns;
                    scr.center = null;
                    scr.left = null;
                    updateCommandForUI(scr);
                    GameScr.scrMain.moveTo(GameScr.indexSelect
                            / GameScr.numColumns * GameScr.scrMain.itemHeight);
                }
            }
        }
        // Cham lua chon
        if (GameCanvas.isTouch && !GameCanvas.menu.showMenu && GameCanvas.currentDialog == null) {
            // Touch handling runs only while no menu and no dialog is open. A released click
            // inside the tab strip, from popupY down one tabHeight, switches tabs. While item info
            // is shown, this happens only on screens at least 320 wide.
            if (GameCanvas.isPointerJustRelease
                    && GameCanvas.isPointerHoldIn(GameScr.popupX, GameScr.popupY, GameScr.popupWidth, scr.tabHeight)
                    && (!GameScr.isPaintItemInfo || GameCanvas.width >= 320)
                    && GameCanvas.isPointerClick) {
                // Two 60-by-40 zones around the screen centre gW2 act as tab arrows. The left one
                // spans gW2 - 80 to gW2 - 20 and steps back; the right one spans gW2 + 10 to gW2 +
                // 70 and steps forward. The wrapping below is applied only after both tests.
                if (GameCanvas.isPointerHoldIn(GameScr.gW2 - 80, GameScr.popupY + 5, 60, 40)) {
                    GameScr.indexSelect = 0;
                    GameScr.indexMenu--;
                    updateCommandForUI(scr);
                }
                if (GameCanvas.isPointerHoldIn(GameScr.gW2 + 10, GameScr.popupY + 5, 60, 40)) {
                    GameScr.indexSelect = 0;
                    GameScr.indexMenu++;
                    updateCommandForUI(scr);
                }
                // Any click in the strip, even outside both arrows, returns focus to the tab
                // strip. It also closes item info and clears scrMain.
                GameScr.indexTitle = 0;
                // Without a painted panel the tabs wrap over menuTabs. Example: with three
                // menuTabs, index 3 becomes 0.
                if (!GameScr.isPaintUI()) {
                    if (GameScr.indexMenu < 0)
                        GameScr.indexMenu = mResources.menuTabs.length - 1;
                    if (GameScr.indexMenu > mResources.menuTabs.length - 1)
                        GameScr.indexMenu = 0;
                } else {
                    // The store wraps over its own tab list and refreshStoreTab runs on every
                    // strip click, even when the tab did not change.
                    if (GameScr.isPaintStore) {
                        if (GameScr.indexMenu < 0)
                            GameScr.indexMenu = mResources.storeTabs.length - 1;
                        else if (GameScr.indexMenu > mResources.storeTabs.length - 1)
                            GameScr.indexMenu = 0;
                        GameScr.refreshStoreTab();
                    } else if (GameScr.isPaintAuctionBuy) {
                        // Auction buy wraps over auctionTabs and sends the menu request for the
                        // tab it lands on. Unlike the key path, this one leaves arrItemStands as
                        // it is.
                        if (GameScr.indexMenu < 0)
                            GameScr.indexMenu = mResources.auctionTabs.length - 1;
                        else if (GameScr.indexMenu > mResources.auctionTabs.length - 1)
                            GameScr.indexMenu = 0;
                        QuestRequests.menu(Session_ME.getInstance(), 28, 0, GameScr.indexMenu);
                        GameScr.indexSelect = -1;
                    } else {
                        // Elite shop and auto are pinned to tab 0. Every other panel wraps between
                        // 0 and 1. Example: -1 becomes 1 and 2 becomes 0.
                        if (GameScr.isPaintEliteShop || GameScr.isPaintAuto)
                            GameScr.indexMenu = 0;
                        else {
                            if (GameScr.indexMenu < 0)
                                GameScr.indexMenu = 1;
                            else if (GameScr.indexMenu > 1)
                                GameScr.indexMenu = 0;
                        }
                    }
                    if (GameScr.isPaintEliteShop)
                        GameScr.indexMenu = 0;
                }
                // Item info is closed on every click in the strip, including clicks that did not
                // change the tab.
                GameScr.isPaintItemInfo = false;
                GameScr.scrMain.clear();
            }

            // Nhan vao man hinh thong tin Item
            if (GameScr.isPaintItemInfo) {
                // While item info is shown, a drag or a finished touch on scrInfo picks that row
                // and puts focus in the body.
                final ScrollResult r = GameScr.scrInfo.updateScroll();
                if (r.isDowning || r.isFinish) {
                    GameScr.indexRow = r.selected;
                    GameScr.indexTitle = 1;
                }
            }

            // Without the large-screen layout the item info keeps the touch for itself
            if (!GameScr.isPaintItemInfo || GameCanvas.isTouchControlLargeScreen) {
                // Auto panel touch. Selecting a new row by scroll sets indexRow and the body
                // focus. indexSelect is only compared here and never changed.
                if (GameScr.isPaintAuto) {
                    final ScrollResult r = GameScr.scrMain.updateScroll();
                    if ((r.isFinish || r.isDowning) && GameScr.indexSelect != r.selected) {
                        GameScr.indexTitle = 1;
                        GameScr.indexRow = r.selected;
                        updateCommandForUI(scr);
                    }
                    // Check boxes of the auto panel, one row every 30 pixels
                    if (GameCanvas.isPointerHoldInScroll(GameScr.scrMain.xPos + 16, GameScr.scrMain.yPos
                            + 5, 16, 16, GameScr.scrMain)
                            && GameCanvas.isPointerClick) {
                        // The first three boxes flip their flag, but while autoLock is 1 the flag
                        // is forced back off and a message is shown, so they cannot be switched on
                        // while locked. isPointerJustDown is cleared after each hit.
                        Char.timeStartBlink = !Char.timeStartBlink;
                        if (GameScr.autoLock == 1) {
                            Char.timeStartBlink = false;
                            InfoMe.addInfo(mResources.autoLockedMessage, 20, mFont.tahoma_7_yellow);
                        }
                        GameCanvas.isPointerJustDown = false;
                    }
                    if (GameCanvas.isPointerHoldInScroll(GameScr.scrMain.xPos + 16, GameScr.scrMain.yPos
                            + 35, 16, 16, GameScr.scrMain)
                            && GameCanvas.isPointerClick) {
                        Char.isAHP = !Char.isAHP;
                        if (GameScr.autoLock == 1) {
                            Char.isAHP = false;
                            InfoMe.addInfo(mResources.autoLockedMessage, 20, mFont.tahoma_7_yellow);
                        }
                        GameCanvas.isPointerJustDown = false;
                    }
                    if (GameCanvas.isPointerHoldInScroll(GameScr.scrMain.xPos + 16, GameScr.scrMain.yPos
                            + 65, 16, 16, GameScr.scrMain)
                            && GameCanvas.isPointerClick) {
                        Char.isAMP = !Char.isAMP;
                        if (GameScr.autoLock == 1) {
                            Char.isAMP = false;
                            InfoMe.addInfo(mResources.autoLockedMessage, 20, mFont.tahoma_7_yellow);
                        }
                        GameCanvas.isPointerJustDown = false;
                    }
                    // The food, buff and resuscitate boxes flip freely, with no lock check and no
                    // link to other rows.
                    if (GameCanvas.isPointerHoldInScroll(GameScr.scrMain.xPos + 16, GameScr.scrMain.yPos
                            + 95, 16, 16, GameScr.scrMain)
                            && GameCanvas.isPointerClick) {
                        Char.isAFood = !Char.isAFood;
                        GameCanvas.isPointerJustDown = false;
                    }

                    if (GameCanvas.isPointerHoldInScroll(GameScr.scrMain.xPos + 16, GameScr.scrMain.yPos
                            + 125, 16, 16, GameScr.scrMain)
                            && GameCanvas.isPointerClick) {
                        Char.isABuff = !Char.isABuff;
                        GameCanvas.isPointerJustDown = false;
                    }

                    if (GameCanvas.isPointerHoldInScroll(GameScr.scrMain.xPos + 16, GameScr.scrMain.yPos
                            + 155, 16, 16, GameScr.scrMain)
                            && GameCanvas.isPointerClick) {
                        Char.isAResuscitate = !Char.isAResuscitate;
                        GameCanvas.isPointerJustDown = false;
                    }

                    if (GameCanvas.isPointerHoldInScroll(GameScr.scrMain.xPos + 16, GameScr.scrMain.yPos
                            + 185, 16, 16, GameScr.scrMain)
                            && GameCanvas.isPointerClick) {
                        Char.isAPickYen = !Char.isAPickYen;
                        GameCanvas.isPointerJustDown = false;
                    }
                    // Switching on the YHM box switches row 16 off. The YHMS box and the boxes for
                    // rows 9, 11, 12, 13, 14 and 15 do the same.
                    if (GameCanvas.isPointerHoldInScroll(GameScr.scrMain.xPos + 16, GameScr.scrMain.yPos
                            + 215, 16, 16, GameScr.scrMain)
                            && GameCanvas.isPointerClick) {
                        Char.isAPickYHM = !Char.isAPickYHM;
                        GameCanvas.isPointerJustDown = false;
                        if (Char.isAPickYHM)
                            Char.isAutoRow16 = false;
                    }
                    if (GameCanvas.isPointerHoldInScroll(GameScr.scrMain.xPos + 16, GameScr.scrMain.yPos
                            + 245, 16, 16, GameScr.scrMain)
                            && GameCanvas.isPointerClick) {
                        Char.isAPickYHMS = !Char.isAPickYHMS;
                        GameCanvas.isPointerJustDown = false;
                        if (Char.isAPickYHMS)
                            Char.isAutoRow16 = false;
                    }
                    if (GameCanvas.isPointerHoldInScroll(GameScr.scrMain.xPos + 16, GameScr.scrMain.yPos
                            + 275, 16, 16, GameScr.scrMain)
                            && GameCanvas.isPointerClick) {
                        Char.isAutoRow9 = !Char.isAutoRow9;
                        GameCanvas.isPointerJustDown = false;
                        if (Char.isAutoRow9)
                            Char.isAutoRow16 = false;
                    }
                    // Row 10 flips with no link to row 16.
                    if (GameCanvas.isPointerHoldInScroll(GameScr.scrMain.xPos + 16, GameScr.scrMain.yPos
                            + 305, 16, 16, GameScr.scrMain)
                            && GameCanvas.isPointerClick) {
                        Char.isAutoRow10 = !Char.isAutoRow10;
                        GameCanvas.isPointerJustDown = false;
                    }
                    if (GameCanvas.isPointerHoldInScroll(GameScr.scrMain.xPos + 16, GameScr.scrMain.yPos
                            + 335, 16, 16, GameScr.scrMain)
                            && GameCanvas.isPointerClick) {
                        Char.isAutoRow11 = !Char.isAutoRow11;
                        GameCanvas.isPointerJustDown = false;
                        if (Char.isAutoRow11)
                            Char.isAutoRow16 = false;
                    }
                    if (GameCanvas.isPointerHoldInScroll(GameScr.scrMain.xPos + 16, GameScr.scrMain.yPos
                            + 365, 16, 16, GameScr.scrMain)
                            && GameCanvas.isPointerClick) {
                        Char.isAutoRow12 = !Char.isAutoRow12;
                        GameCanvas.isPointerJustDown = false;
                        if (Char.isAutoRow12)
                            Char.isAutoRow16 = false;
                    }
                    if (GameCanvas.isPointerHoldInScroll(GameScr.scrMain.xPos + 16, GameScr.scrMain.yPos
                            + 395, 16, 16, GameScr.scrMain)
                            && GameCanvas.isPointerClick) {
                        Char.isAutoRow13 = !Char.isAutoRow13;
                        GameCanvas.isPointerJustDown = false;
                        if (Char.isAutoRow13)
                            Char.isAutoRow16 = false;
                    }
                    if (GameCanvas.isPointerHoldInScroll(GameScr.scrMain.xPos + 16, GameScr.scrMain.yPos
                            + 425, 16, 16, GameScr.scrMain)
                            && GameCanvas.isPointerClick) {
                        Char.isAutoRow14 = !Char.isAutoRow14;
                        GameCanvas.isPointerJustDown = false;
                        if (Char.isAutoRow14)
                            Char.isAutoRow16 = false;
                    }
                    if (GameCanvas.isPointerHoldInScroll(GameScr.scrMain.xPos + 16, GameScr.scrMain.yPos
                            + 455, 16, 16, GameScr.scrMain)
                            && GameCanvas.isPointerClick) {
                        Char.isAutoRow15 = !Char.isAutoRow15;
                        GameCanvas.isPointerJustDown = false;
                        if (Char.isAutoRow15)
                            Char.isAutoRow16 = false;
                    }
                    // Switching row 16 on switches off rows 9, 11, 12 and 13 and both YHM boxes.
                    // Rows 14 and 15 keep their state.
                    if (GameCanvas.isPointerHoldInScroll(GameScr.scrMain.xPos + 16, GameScr.scrMain.yPos
                            + 485, 16, 16, GameScr.scrMain)
                            && GameCanvas.isPointerClick) {
                        Char.isAutoRow16 = !Char.isAutoRow16;
                        GameCanvas.isPointerJustDown = false;
                        if (Char.isAutoRow16) {
                            Char.isAutoRow9 = false;
                            Char.isAPickYHMS = false;
                            Char.isAPickYHM = false;
                            Char.isAutoRow11 = false;
                            Char.isAutoRow12 = false;
                            Char.isAutoRow13 = false;
                        }
                    }

                    // Rows 17 to 20 flip with no side effects.
                    if (GameCanvas.isPointerHoldInScroll(GameScr.scrMain.xPos + 16, GameScr.scrMain.yPos
                            + 515, 16, 16, GameScr.scrMain)
                            && GameCanvas.isPointerClick) {
                        Char.isAutoRow17 = !Char.isAutoRow17;
                        GameCanvas.isPointerJustDown = false;
                    }
                    if (GameCanvas.isPointerHoldInScroll(GameScr.scrMain.xPos + 16, GameScr.scrMain.yPos
                            + 545, 16, 16, GameScr.scrMain)
                            && GameCanvas.isPointerClick) {
                        Char.isAutoRow18 = !Char.isAutoRow18;
                        GameCanvas.isPointerJustDown = false;
                    }
                    if (GameCanvas.isPointerHoldInScroll(GameScr.scrMain.xPos + 16, GameScr.scrMain.yPos
                            + 575, 16, 16, GameScr.scrMain)
                            && GameCanvas.isPointerClick) {
                        Char.isAutoRow19 = !Char.isAutoRow19;
                        GameCanvas.isPointerJustDown = false;
                    }
                    if (GameCanvas.isPointerHoldInScroll(GameScr.scrMain.xPos + 16, GameScr.scrMain.yPos
                            + 605, 16, 16, GameScr.scrMain)
                            && GameCanvas.isPointerClick) {
                        Char.isAutoRow20 = !Char.isAutoRow20;
                        GameCanvas.isPointerJustDown = false;
                    }
                    // Row 21 is the only box here that calls a follow-up, Char.onAutoRow21Changed,
                    // after its flag flips.
                    if (GameCanvas.isPointerHoldInScroll(GameScr.scrMain.xPos + 16, GameScr.scrMain.yPos
                            + 635, 16, 16, GameScr.scrMain)
                            && GameCanvas.isPointerClick) {
                        Char.isAutoRow21 = !Char.isAutoRow21;
                        Char.onAutoRow21Changed();
                        GameCanvas.isPointerJustDown = false;
                    }
                    // Rows 22 to 30 flip with no side effects. The last box sits at yPos + 905,
                    // which is row 30 at 30 px per row.
                    if (GameCanvas.isPointerHoldInScroll(GameScr.scrMain.xPos + 16, GameScr.scrMain.yPos
                            + 665, 16, 16, GameScr.scrMain)
                            && GameCanvas.isPointerClick) {
                        Char.isAutoRow22 = !Char.isAutoRow22;
                        GameCanvas.isPointerJustDown = false;
                    }
                    if (GameCanvas.isPointerHoldInScroll(GameScr.scrMain.xPos + 16, GameScr.scrMain.yPos
                            + 695, 16, 16, GameScr.scrMain)
                            && GameCanvas.isPointerClick) {
                        Char.isAutoRow23 = !Char.isAutoRow23;
                        GameCanvas.isPointerJustDown = false;
                    }
                    if (GameCanvas.isPointerHoldInScroll(GameScr.scrMain.xPos + 16, GameScr.scrMain.yPos
                            + 725, 16, 16, GameScr.scrMain)
                            && GameCanvas.isPointerClick) {
                        Char.isAutoRow24 = !Char.isAutoRow24;
                        GameCanvas.isPointerJustDown = false;
                    }
                    if (GameCanvas.isPointerHoldInScroll(GameScr.scrMain.xPos + 16, GameScr.scrMain.yPos
                            + 755, 16, 16, GameScr.scrMain)
                            && GameCanvas.isPointerClick) {
                        Char.isAutoRow25 = !Char.isAutoRow25;
                        GameCanvas.isPointerJustDown = false;
                    }
                    if (GameCanvas.isPointerHoldInScroll(GameScr.scrMain.xPos + 16, GameScr.scrMain.yPos
                            + 785, 16, 16, GameScr.scrMain)
                            && GameCanvas.isPointerClick) {
                        Char.isAutoRow26 = !Char.isAutoRow26;
                        GameCanvas.isPointerJustDown = false;
                    }
                    if (GameCanvas.isPointerHoldInScroll(GameScr.scrMain.xPos + 16, GameScr.scrMain.yPos
                            + 815, 16, 16, GameScr.scrMain)
                            && GameCanvas.isPointerClick) {
                        Char.isAutoRow27 = !Char.isAutoRow27;
                        GameCanvas.isPointerJustDown = false;
                    }
                    if (GameCanvas.isPointerHoldInScroll(GameScr.scrMain.xPos + 16, GameScr.scrMain.yPos
                            + 845, 16, 16, GameScr.scrMain)
                            && GameCanvas.isPointerClick) {
                        Char.isAutoRow28 = !Char.isAutoRow28;
                        GameCanvas.isPointerJustDown = false;
                    }
                    if (GameCanvas.isPointerHoldInScroll(GameScr.scrMain.xPos + 16, GameScr.scrMain.yPos
                            + 875, 16, 16, GameScr.scrMain)
                            && GameCanvas.isPointerClick) {
                        Char.isAutoRow29 = !Char.isAutoRow29;
                        GameCanvas.isPointerJustDown = false;
                    }
                    if (GameCanvas.isPointerHoldInScroll(GameScr.scrMain.xPos + 16, GameScr.scrMain.yPos
                            + 905, 16, 16, GameScr.scrMain)
                            && GameCanvas.isPointerClick) {
                        Char.isAutoRow30 = !Char.isAutoRow30;
                        GameCanvas.isPointerJustDown = false;
                    }

                    // Value buttons to the right of the check boxes
                    if (GameCanvas.isPointerHoldInScroll(GameScr.scrMain.xPos + 131, GameScr.scrMain.yPos
                            + 2, 30, 20, GameScr.scrMain)
                            && GameCanvas.isPointerClick
                            && Char.timeStartBlink) {
                        // The value buttons for rows 0 and 1 open inputDlg with a confirm command
                        // carrying 1511 or 1512. Each works only while its row's box is checked.
                        GameCanvas.inputDlg.show(mResources.inputValueTitle,
                                new Command1(mResources.confirm,
                                        1511), 1);
                        GameCanvas.isPointerJustDown = false;
                    }
                    if (GameCanvas.isPointerHoldInScroll(GameScr.scrMain.xPos + 131, GameScr.scrMain.yPos
                            + 32, 30, 20, GameScr.scrMain)
                            && GameCanvas.isPointerClick
                            && Char.isAHP) {
                        GameCanvas.inputDlg.show(mResources.inputValueTitle,
                                new Command1(mResources.confirm,
                                        1512), 1);
                        GameCanvas.isPointerJustDown = false;
                    }

                    // The row 2 button works only while isAMP is on. It opens a menu of the eight
                    // percentOptions, and each command id is 1513 followed by the option index,
                    // 15130 to 15137.
                    if (GameCanvas.isPointerHoldInScroll(GameScr.scrMain.xPos + 131, GameScr.scrMain.yPos
                            + 62, 30, 20, GameScr.scrMain)
                            && GameCanvas.isPointerClick
                            && Char.isAMP) {
                        MyVector vc = new MyVector();
                        vc.addElement(new Command1(mResources.percentOptions[0],
                                15130));
                        vc.addElement(new Command1(mResources.percentOptions[1],
                                15131));
                        vc.addElement(new Command1(mResources.percentOptions[2],
                                15132));
                        vc.addElement(new Command1(mResources.percentOptions[3],
                                15133));
                        vc.addElement(new Command1(mResources.percentOptions[4],
                                15134));
                        vc.addElement(new Command1(mResources.percentOptions[5],
                                15135));
                        vc.addElement(new Command1(mResources.percentOptions[6],
                                15136));
                        vc.addElement(new Command1(mResources.percentOptions[7],
                                15137));
                        GameCanvas.menu.startAt(vc);
                        GameCanvas.menu.openedByTouch = true;
                    }
                    // The YHMS button, at row 8, offers only options 0, 1, 3, 5 and 7. Each id
                    // still ends in the option index, so menu position and id digit differ.
                    // Example: the third entry is option 3 with id 15153.
                    if (GameCanvas.isPointerHoldInScroll(GameScr.scrMain.xPos + 131, GameScr.scrMain.yPos
                            + 242, 30, 20, GameScr.scrMain)
                            && GameCanvas.isPointerClick
                            && Char.isAPickYHMS) {
                        MyVector vc = new MyVector();
                        vc.addElement(new Command1(mResources.percentOptions[0],
                                15150));
                        vc.addElement(new Command1(mResources.percentOptions[1],
                                15151));
                        vc.addElement(new Command1(mResources.percentOptions[3],
                                15153));
                        vc.addElement(new Command1(mResources.percentOptions[5],
                                15155));
                        vc.addElement(new Command1(mResources.percentOptions[7],
                                15157));
                        GameCanvas.menu.startAt(vc);
                        GameCanvas.menu.openedByTouch = true;
                    }

                    // The row 9 button offers levelOptions 0 to 6 with ids 15161 to 15167, so the
                    // last digit is the option index plus one.
                    if (GameCanvas.isPointerHoldInScroll(GameScr.scrMain.xPos + 131, GameScr.scrMain.yPos
                            + 272, 30, 20, GameScr.scrMain)
                            && GameCanvas.isPointerClick
                            && Char.isAutoRow9) {
                        MyVector vc = new MyVector();
                        vc.addElement(new Command1(mResources.levelOptions[0],
                                15161));
                        vc.addElement(new Command1(mResources.levelOptions[1],
                                15162));
                        vc.addElement(new Command1(mResources.levelOptions[2],
                                15163));
                        vc.addElement(new Command1(mResources.levelOptions[3],
                                15164));
                        vc.addElement(new Command1(mResources.levelOptions[4],
                                15165));
                        vc.addElement(new Command1(mResources.levelOptions[5],
                                15166));
                        vc.addElement(new Command1(mResources.levelOptions[6],
                                15167));
                        GameCanvas.menu.startAt(vc);
                        GameCanvas.menu.openedByTouch = true;
                    }

                    // The row 10 button offers levelOptions 3 to 11. Each id is 1517 followed by
                    // the option index plus one in decimal digits, so option 8 gets 15179 and
                    // option 9 gets 151710.
                    if (GameCanvas.isPointerHoldInScroll(GameScr.scrMain.xPos + 131, GameScr.scrMain.yPos
                            + 302, 30, 20, GameScr.scrMain)
                            && GameCanvas.isPointerClick
                            && Char.isAutoRow10) {
                        MyVector vc = new MyVector();
                        vc.addElement(new Command1(mResources.levelOptions[3],
                                15174));
                        vc.addElement(new Command1(mResources.levelOptions[4],
                                15175));
                        vc.addElement(new Command1(mResources.levelOptions[5],
                                15176));
                        vc.addElement(new Command1(mResources.levelOptions[6],
                                15177));
                        vc.addElement(new Command1(mResources.levelOptions[7],
                                15178));
                        vc.addElement(new Command1(mResources.levelOptions[8],
                                15179));
                        vc.addElement(new Command1(mResources.levelOptions[9],
                                151710));
                        vc.addElement(new Command1(mResources.levelOptions[10],
                                151711));
                        vc.addElement(new Command1(mResources.levelOptions[11],
                                151712));
                        GameCanvas.menu.startAt(vc);
                        GameCanvas.menu.openedByTouch = true;
                    }

                    if (GameCanvas.isPointerHoldInScroll(GameScr.scrMain.xPos + 131, GameScr.scrMain.yPos
                            + 332, 30, 20, GameScr.scrMain)
                            && GameCanvas.isPointerClick
                            && Char.isAutoRow11) {
                        // Row 11 offers percentOptions 0 to 7 with ids 15140 to 15147.
                        MyVector vc = new MyVector();
                        vc.addElement(new Command1(mResources.percentOptions[0],
                                15140));
                        vc.addElement(new Command1(mResources.percentOptions[1],
                                15141));
                        vc.addElement(new Command1(mResources.percentOptions[2],
                                15142));
                        vc.addElement(new Command1(mResources.percentOptions[3],
                                15143));
                        vc.addElement(new Command1(mResources.percentOptions[4],
                                15144));
                        vc.addElement(new Command1(mResources.percentOptions[5],
                                15145));
                        vc.addElement(new Command1(mResources.percentOptions[6],
                                15146));
                        vc.addElement(new Command1(mResources.percentOptions[7],
                                15147));
                        GameCanvas.menu.startAt(vc);
                        GameCanvas.menu.openedByTouch = true;
                    }

                } else if (!GameScr.isPaintEliteShop && !GameScr.isPaintStore
                        && !GameScr.isPaintBox && !GameScr.isPaintTrade && !GameScr.isPaintGrocery
                        && !GameScr.isPaintGroceryLock && !GameScr.isPaintStack && !GameScr.isPaintStackLock
                        && !GameScr.isPaintNonNam && !GameScr.isPaintNonNu && !GameScr.isPaintAoNam
                        && !GameScr.isPaintAoNu && !GameScr.isPaintGangTayNam && !GameScr.isPaintGangTayNu
                        && !GameScr.isPaintQuanNam && !GameScr.isPaintQuanNu && !GameScr.isPaintGiayNam
                        && !GameScr.isPaintGiayNu && !GameScr.isPaintWeapon && !GameScr.isPaintLien
                        && !GameScr.isPaintNhan && !GameScr.isPaintNgocBoi && !GameScr.isPaintPhu) {
                    // Panels outside the shop, box and trade list handle touch here, each in its
                    // own way. On tab 1 most of them use a scrolled list: a drag or finished touch
                    // on a new row, or on any row while the strip has focus, focuses that slot.
                    if (GameScr.isPaintLuyenNgoc) {
                        if (GameScr.indexMenu == 0) {
                            // The left grid is passed 1 and the right grid 2, the same numbers the
                            // key code uses as indexTitle for these two grids.
                            scr.selectTouchGrid(
                                    GameScr.popupX + 4, GameScr.popupY + scr.tabHeight
                                            + 15, 3, 4, 1);
                            // The second grid is right-aligned at popupX + popupWidth - 3 - 3 *
                            // cellSize. For example popupWidth 180 and cellSize 24 place it at
                            // popupX + 105.
                            scr.selectTouchGrid(
                                    GameScr.popupX + GameScr.popupWidth - 3 - 3 * GameScr.cellSize,
                                    GameScr.popupY + scr.tabHeight + 15, 3, 4, 2);
                        } else if (GameScr.indexMenu == 1) {
                            // The test also fires when the tab strip has focus, so touching the
                            // row that is already selected still moves focus into the body.
                            final ScrollResult r = GameScr.scrMain.updateScroll();
                            if ((r.isFinish || r.isDowning) && (GameScr.indexSelect != r.selected || GameScr.indexTitle == 0)) {
                                GameScr.indexTitle = 1;
                                GameScr.indexSelect = r.selected;
                                updateCommandForUI(scr);
                            }
                        }
                    } else if (GameScr.isPaintUpPearl || GameScr.isPaintLuyenThach) {
                        if (GameScr.indexMenu == 0) {
                            // UpPearl and LuyenThach tab 0 use one grid starting 3 px below the
                            // tab strip.
                            scr.selectTouchGrid(
                                    GameScr.popupX + 4, GameScr.popupY + scr.tabHeight
                                            + 3, 6, 4, 1);
                        } else if (GameScr.indexMenu == 1) {
                            final ScrollResult r = GameScr.scrMain.updateScroll();
                            if ((r.isFinish || r.isDowning) && (GameScr.indexSelect != r.selected || GameScr.indexTitle == 0)) {
                                GameScr.indexTitle = 1;
                                GameScr.indexSelect = r.selected;
                                updateCommandForUI(scr);
                            }
                        }
                    } else if (GameScr.isPaintSplit || GameScr.isPaintTinhluyen || GameScr.isPaintDichChuyen
                            || GameScr.isPaintKhamNgoc) {
                        if (GameScr.indexMenu == 0) {
                            // The single input slot sits one cell plus 3 px above gridY, at popupX
                            // + 74. Holding it gives indexTitle 1 and slot 0.
                            if (GameCanvas.isPointerHoldIn(GameScr.popupX + 74, GameScr.gridY - GameScr.cellSize - 3,
                                    GameScr.cellSize, GameScr.cellSize)) {
                                GameScr.indexTitle = 1;
                                GameScr.indexSelect = 0;
                                updateCommandForUI(scr);
                            }
                            // The grid below the input slot starts two tab heights plus 5 px below
                            // popupY and reports area 2.
                            scr.selectTouchGrid(
                                    GameScr.popupX + 4, GameScr.popupY + 2 * scr.tabHeight
                                            + 5, 6, 4, 2);
                        } else if (GameScr.indexMenu == 1) {
                            final ScrollResult r = GameScr.scrMain.updateScroll();
                            if ((r.isFinish || r.isDowning) && (GameScr.indexSelect != r.selected || GameScr.indexTitle == 0)) {
                                GameScr.indexTitle = 1;
                                GameScr.indexSelect = r.selected;
                                updateCommandForUI(scr);
                            }
                        }
                    } else if (GameScr.isPaintUpGrade || GameScr.isPaintConvert || GameScr.isPaintGiaoDo) {
                        if (GameScr.indexMenu == 0) {
                            // Upgrade, convert and GiaoDo show two 29-px input slots side by side
                            // at popupY + 32, the first at popupX + 45 and the second at popupX +
                            // 100. They set slot 0 or 1 on indexTitle 1, the same pair the keys
                            // toggle between.
                            int xT = GameScr.popupX + 45;
                            int yT = GameScr.popupY + 32;
                            int xP = GameScr.popupX + 100;
                            // Nothing in this block reacts until the frame the pointer is
                            // released.
                            if (GameCanvas.isPointerJustRelease) {
                                if (GameCanvas.isPointerHoldIn(xT, yT, 29, 29)) {
                                    GameScr.indexTitle = 1;
                                    GameScr.indexSelect = 0;
                                    updateCommandForUI(scr);
                                }
                                if (GameCanvas.isPointerHoldIn(xP, yT, 29, 29)) {
                                    GameScr.indexTitle = 1;
                                    GameScr.indexSelect = 1;
                                    updateCommandForUI(scr);
                                    // Runs only if isPaintUpPearl is also set while this branch is
                                    // taken. In that case it replaces the center just built with a
                                    // combine command as soon as any arrItemUpPeal slot holds an
                                    // item.
                                    if (GameScr.isPaintUpPearl && GameScr.indexMenu == 0)
                                        for (int n3 = 0; n3 < GameScr.arrItemUpPeal.length; n3++) {
                                            if (GameScr.arrItemUpPeal[n3] != null) {
                                                scr.center = new Command1(mResources.combine, 11062);
                                                break;
                                            }
                                        }
                                }

                                // The grid starts two tab heights plus 5 px below popupY. Grid
                                // touches are passed on only inside a height of popupHeight - 3 *
                                // tabHeight.
                                if (GameCanvas.isPointerHoldIn(GameScr.popupX, GameScr.popupY + 2 * scr.tabHeight + 5,
                                        GameScr.popupWidth, GameScr.popupHeight - scr.tabHeight * 3)) {
                                    // The grid is passed 2, the indexTitle the key code gives the
                                    // material grid of these panels.
                                    scr.selectTouchGrid(
                                            GameScr.popupX, GameScr.popupY + 2 * scr.tabHeight + 5, 6, 3, 2);
                                }
                            }
                        } else if (GameScr.indexMenu == 1) {
                            final ScrollResult r = GameScr.scrMain.updateScroll();
                            if ((r.isFinish || r.isDowning) && (GameScr.indexSelect != r.selected || GameScr.indexTitle == 0)) {
                                GameScr.indexTitle = 1;
                                GameScr.indexSelect = r.selected;
                                updateCommandForUI(scr);
                            }
                        }
                    } else if (GameScr.isPaintGotNgoc) {
                        if (GameScr.indexMenu == 0) {
                            // GotNgoc tab 0 is a plain scrolled list. Picking a new row also
                            // closes item info and clears both commands before they are rebuilt.
                            // Unlike tab 1, touching the selected row again does nothing.
                            final ScrollResult r = GameScr.scrMain.updateScroll();
                            if ((r.isFinish || r.isDowning)
                                    && GameScr.indexSelect != r.selected) {
                                GameScr.indexTitle = 1;
                                GameScr.indexSelect = r.selected;
                                scr.center = null;
                                scr.left = null;
                                GameScr.isPaintItemInfo = false;
                                updateCommandForUI(scr);
                            }
                        } else if (GameScr.indexMenu == 1) {
                            final ScrollResult r = GameScr.scrMain.updateScroll();
                            if ((r.isFinish || r.isDowning) && (GameScr.indexSelect != r.selected || GameScr.indexTitle == 0)) {
                                GameScr.indexTitle = 1;
                                GameScr.indexSelect = r.selected;
                                updateCommandForUI(scr);
                            }
                        }
                    } else if (GameScr.isPaintAuctionSale) {
                        if (GameScr.indexMenu == 0) {
                            // Auction sale tab 0. The item cell at popupX + 75, popupY + 69 gives
                            // indexTitle 1. The price field gives indexTitle 2 and takes input
                            // focus. Either reacts only to a released click, and the field is
                            // tested only when the pointer is not over the cell.
                            if (GameCanvas.isPointerHoldIn(GameScr.popupX + 75, GameScr.popupY + 69, GameScr.cellSize,
                                    GameScr.cellSize)) {
                                if (GameCanvas.isPointerClick && GameCanvas.isPointerJustRelease) {
                                    GameScr.indexTitle = 1;
                                    updateCommandForUI(scr);
                                }
                            } else if (GameCanvas.isPointerHoldIn(scr.tfPrice.x, scr.tfPrice.y,
                                    scr.tfPrice.width, scr.tfPrice.height)) {
                                if (GameCanvas.isPointerClick && GameCanvas.isPointerJustRelease) {
                                    GameScr.indexTitle = 2;
                                    scr.tfPrice.requestFocus();
                                    updateCommandForUI(scr);
                                }
                            }
                        } else if (GameScr.indexMenu == 1) {
                            final ScrollResult r = GameScr.scrMain.updateScroll();
                            if ((r.isFinish || r.isDowning) && (GameScr.indexSelect != r.selected || GameScr.indexTitle == 0)) {
                                GameScr.indexTitle = 1;
                                GameScr.indexSelect = r.selected;
                                updateCommandForUI(scr);
                            }
                        }
                    } else if (GameScr.isPaintLuckySpin) {
                        // Lucky spin cells are 40 px wide in a 120-px square, three per row, and
                        // the slot is the column plus three times the row. Example: a pointer 85
                        // px right of gridX and 50 px below gridY gives 2 + 1 * 3 = 5.
                        if (GameCanvas.isPointerHoldIn(GameScr.gridX, GameScr.gridY, 120,
                                120)) {
                            if (GameCanvas.isPointerJustRelease && GameCanvas.isPointerClick) {
                                GameScr.indexSelect = (GameCanvas.pointerX - GameScr.gridX)
                                        / 40
                                        + (GameCanvas.pointerY - GameScr.gridY)
                                        / 40
                                        * 3;
                                GameScr.indexTitle = 1;
                                updateCommandForUI(scr);
                                // onLuckySpinSelect runs after the commands for the chosen slot
                                // are built.
                                scr.onLuckySpinSelect();
                            }
                        }
                    } else if (GameScr.isPaintThaoNgoc || GameScr.isPaintGemExtract) {
                        if (GameScr.indexMenu == 0) {
                            // ThaoNgoc and GemExtract tab 0 have one item cell, placed where the
                            // auction sale cell is. A released click on it gives indexTitle 1.
                            if (GameCanvas.isPointerHoldIn(GameScr.popupX + 75, GameScr.popupY + 69, GameScr.cellSize,
                                    GameScr.cellSize)) {
                                if (GameCanvas.isPointerClick && GameCanvas.isPointerJustRelease) {
                                    GameScr.indexTitle = 1;
                                    updateCommandForUI(scr);
                                }
                            }
                        } else if (GameScr.indexMenu == 1) {
                            final ScrollResult r = GameScr.scrMain.updateScroll();
                            if ((r.isFinish || r.isDowning) && (GameScr.indexSelect != r.selected || GameScr.indexTitle == 0)) {
                                GameScr.indexTitle = 1;
                                GameScr.indexSelect = r.selected;
                                updateCommandForUI(scr);
                            }
                        }
                    }
                } else {
                    // Shops, box and trade use a plain list on every tab. A selection closes item
                    // info and clears the commands before rebuilding them, and like the panels
                    // above it also fires for the same row while the strip has focus.
                    final ScrollResult r = GameScr.scrMain.updateScroll();
                    if ((r.isFinish || r.isDowning) && (GameScr.indexSelect != r.selected || GameScr.indexTitle == 0)) {
                        GameScr.indexTitle = 1;
                        GameScr.indexSelect = r.selected;
                        scr.center = null;
                        scr.left = null;
                        GameScr.isPaintItemInfo = false;
                        updateCommandForUI(scr);
                    }
                }
            }
        }
        // The last step on every path past the first return, so a press is acted on during one
        // call at most.
        GameCanvas.clearKeyPressed();
        GameCanvas.clearKeyHold();
    }

    /** Sets the left and center commands for the selected slot of the open panel. */
    static void updateCommandForUI(GameScr scr) {
        // Each call rebuilds left and center from nothing. Only the auction sale branch touches
        // scr.right. A negative indexSelect leaves both commands null, which is the state after an
        // auction tab change sets it to -1.
        scr.center = null;
        scr.left = null;
        if (GameScr.indexSelect >= 0) {
            // On the auto panel, keyboard users get a select command on a focused row, while touch
            // devices use the check boxes and value buttons and get no left command. The early
            // return skips the bag block at the end.
            if (GameScr.isPaintAuto) {

                if (GameScr.indexTitle == 1 && !GameCanvas.isTouch) {
                    scr.left = new Command1(mResources.select, 1510);
                }
                return;
            } else if (GameScr.isPaintLuckySpin) {
                // On the lucky spin, a focused slot gets select on the left and a center with a
                // blank label and a different id.
                if (GameScr.indexTitle == 1) {
                    scr.left = new Command1(mResources.select, 1506);
                    scr.center = new Command1("", 1507);
                }

                return;
            } else if (GameScr.isPaintEliteShop) {
                // On elite shop tab 0, a focused item gets the buy command. A center view command
                // is added, or on the large-screen touch layout actView shows the item at once,
                // using the same code given to getItemFocus. With no item nothing is set, and the
                // bag block is not reached from this branch.
                if (GameScr.indexMenu == 0) {
                    Item item = ItemFocus.getItemFocus(35);
                    if (item != null) {
                        scr.left = scr.cmdEliteBuy;
                        if (!GameCanvas.isTouchControlLargeScreen) {
                            scr.center = scr.cmdEliteView;
                        } else {
                            scr.actView((byte)35);
                        }
                        return;
                    }
                }
            } else if (GameScr.isPaintStore) {
                // Store tabs 0 to 3 each have their own getItemFocus code (14, 15, 32 and 34) and
                // their own buy and view command fields on scr. Each tab passes its code to
                // actView as well.
                if (GameScr.indexMenu == 0) {
                    Item item = ItemFocus.getItemFocus(14);
                    if (item != null) {
                        scr.left = scr.cmdStoreBuy;
                        if (!GameCanvas.isTouchControlLargeScreen) {
                            scr.center = scr.cmdStoreView;
                        } else {
                            scr.actView((byte)14);
                        }
                        return;
                    }
                } else if (GameScr.indexMenu == 1) {
                    Item item = ItemFocus.getItemFocus(15);
                    if (item != null) {
                        scr.left = scr.cmdStoreBuy1;
                        if (!GameCanvas.isTouchControlLargeScreen) {
                            scr.center = scr.cmdStoreView1;
                        } else {
                            scr.actView((byte)15);
                        }
                        return;
                    }
                } else if (GameScr.indexMenu == 2) {
                    Item item = ItemFocus.getItemFocus(32);
                    if (item != null) {
                        scr.left = scr.cmdStoreBuy2;
                        if (!GameCanvas.isTouchControlLargeScreen) {
                            scr.center = scr.cmdStoreView2;
                        } else {
                            scr.actView((byte)32);
                        }
                        return;
                    }
                } else if (GameScr.indexMenu == 3) {
                    Item item = ItemFocus.getItemFocus(34);
                    if (item != null) {
                        scr.left = scr.cmdStoreBuy3;
                        if (!GameCanvas.isTouchControlLargeScreen) {
                            scr.center = scr.cmdStoreView3;
                        } else {
                            scr.actView((byte)34);
                        }
                        return;
                    }
                }
            } else {
                // The shop panels by equipment kind share one pattern. Tab 0 shows buy and view
                // for the item found under the panel's code. Tab 1 passes a filled bag slot to
                // ListCommands.updateBagItemCommands. The bag block at the end then sets a view
                // command or item info for that slot.
                if (GameScr.isPaintNonNam) {
                    if (GameScr.indexMenu == 0) {
                        if (ItemFocus.getItemFocus(20) != null) {
                            scr.left = scr.cmdNonNamBuy;
                            if (!GameCanvas.isTouchControlLargeScreen)
                                scr.center = scr.cmdNonNamView;
                            else
                                scr.actView((byte)20);
                        }
                    } else if (GameScr.indexMenu == 1
                            && Char.getMyChar().inv.arrItemBag[GameScr.indexSelect] != null) {
                        // Only filled bag slots reach updateBagItemCommands. An empty slot leaves
                        // both commands null.
                        ListCommands.updateBagItemCommands(scr);
                    }
                } else if (GameScr.isPaintNonNu) {
                    if (GameScr.indexMenu == 0) {
                        if (ItemFocus.getItemFocus(21) != null) {
                            scr.left = scr.cmdNonNuBuy;
                            if (!GameCanvas.isTouchControlLargeScreen)
                                scr.center = scr.cmdNonNuView;
                            else
                                scr.actView((byte)21);
                        }
                    } else if (GameScr.indexMenu == 1
                            && Char.getMyChar().inv.arrItemBag[GameScr.indexSelect] != null) {
                        ListCommands.updateBagItemCommands(scr);
                    }
                } else if (GameScr.isPaintAoNam) {
                    if (GameScr.indexMenu == 0) {
                        if (ItemFocus.getItemFocus(22) != null) {
                            scr.left = scr.cmdAoNamBuy;
                            if (!GameCanvas.isTouchControlLargeScreen)
                                scr.center = scr.cmdAoNamView;
                            else
                                scr.actView((byte)22);
                        }
                    } else if (GameScr.indexMenu == 1
                            && Char.getMyChar().inv.arrItemBag[GameScr.indexSelect] != null) {
                        ListCommands.updateBagItemCommands(scr);
                    }
                } else if (GameScr.isPaintAoNu) {
                    if (GameScr.indexMenu == 0) {
                        if (ItemFocus.getItemFocus(23) != null) {
                            scr.left = scr.cmdAoNuBuy;
                            if (!GameCanvas.isTouchControlLargeScreen)
                                scr.center = scr.cmdAoNuView;
                            else
                                scr.actView((byte)23);
                        }

                    } else if (GameScr.indexMenu == 1
                            && Char.getMyChar().inv.arrItemBag[GameScr.indexSelect] != null) {
                        ListCommands.updateBagItemCommands(scr);
                    }
                } else if (GameScr.isPaintGangTayNam) {
                    if (GameScr.indexMenu == 0) {
                        if (ItemFocus.getItemFocus(24) != null) {
                            scr.left = scr.cmdGangTayNamBuy;
                            if (!GameCanvas.isTouchControlLargeScreen)
                                scr.center = scr.cmdGangTayNamView;
                            else
                                scr.actView((byte)24);
                        }
                    } else if (GameScr.indexMenu == 1
                            && Char.getMyChar().inv.arrItemBag[GameScr.indexSelect] != null) {
                        ListCommands.updateBagItemCommands(scr);
                    }
                } else if (GameScr.isPaintGangTayNu) {
                    if (GameScr.indexMenu == 0) {
                        if (ItemFocus.getItemFocus(25) != null) {
                            scr.left = scr.cmdGangTayNuBuy;
                            if (!GameCanvas.isTouchControlLargeScreen)
                                scr.center = scr.cmdGangTayNuView;
                            else
                                scr.actView((byte)25);
                        }
                    } else if (GameScr.indexMenu == 1
                            && Char.getMyChar().inv.arrItemBag[GameScr.indexSelect] != null) {
                        ListCommands.updateBagItemCommands(scr);
                    }
                } else if (GameScr.isPaintQuanNam) {
                    // From this panel on, buy commands are built fresh with id 11092 and the item
                    // attached. The panels differ only in their view id and getItemFocus code. On
                    // the large-screen layout the info panel is filled instead of setting a center
                    // command.
                    if (GameScr.indexMenu == 0) {
                        Item item = null;
                        if ((item = ItemFocus.getItemFocus(26)) != null) {
                            scr.left = new Command1(mResources.buy, 11092, item);
                            // On non-touch devices the view command gets an empty label but keeps
                            // its id.
                            String t = GameCanvas.isTouch ? mResources.view : "";
                            if (!GameCanvas.isTouchControlLargeScreen)
                                scr.center = new Command1(t, 11088, item);
                            else
                                ItemFocus.updateItemInfo(scr, 26, item);
                        }

                    } else if (GameScr.indexMenu == 1
                            && Char.getMyChar().inv.arrItemBag[GameScr.indexSelect] != null) {
                        ListCommands.updateBagItemCommands(scr);
                    }
                } else if (GameScr.isPaintQuanNu) {
                    if (GameScr.indexMenu == 0) {
                        Item item = null;
                        if ((item = ItemFocus.getItemFocus(27)) != null) {
                            scr.left = new Command1(mResources.buy, 11092, item);
                            String t = GameCanvas.isTouch ? mResources.view : "";
                            // Only the QuanNam view command carries the item. The view commands of
                            // the panels after it are built from the id alone.
                            if (!GameCanvas.isTouchControlLargeScreen)
                                scr.center = new Command1(t, 11089);
                            else
                                ItemFocus.updateItemInfo(scr, 27, item);
                        }

                    } else if (GameScr.indexMenu == 1
                            && Char.getMyChar().inv.arrItemBag[GameScr.indexSelect] != null) {
                        ListCommands.updateBagItemCommands(scr);
                    }
                } else if (GameScr.isPaintGiayNam) {
                    if (GameScr.indexMenu == 0) {
                        Item item = null;
                        if ((item = ItemFocus.getItemFocus(28)) != null) {
                            scr.left = new Command1(mResources.buy, 11092, item);
                            String t = GameCanvas.isTouch ? mResources.view : "";
                            if (!GameCanvas.isTouchControlLargeScreen)
                                scr.center = new Command1(t, 11090);
                            else
                                ItemFocus.updateItemInfo(scr, 28, item);
                        }
                    } else if (GameScr.indexMenu == 1
                            && Char.getMyChar().inv.arrItemBag[GameScr.indexSelect] != null) {
                        ListCommands.updateBagItemCommands(scr);
                    }
                } else if (GameScr.isPaintGiayNu) {
                    if (GameScr.indexMenu == 0) {
                        Item item = null;
                        if ((item = ItemFocus.getItemFocus(29)) != null) {
                            scr.left = new Command1(mResources.buy, 11092, item);
                            String t = GameCanvas.isTouch ? mResources.view : "";
                            if (!GameCanvas.isTouchControlLargeScreen)
                                scr.center = new Command1(t, 11091);
                            else
                                ItemFocus.updateItemInfo(scr, 29, item);
                        }

                    } else if (GameScr.indexMenu == 1
                            && Char.getMyChar().inv.arrItemBag[GameScr.indexSelect] != null) {
                        ListCommands.updateBagItemCommands(scr);
                    }
                } else if (GameScr.isPaintLien) {
                    // For Lien, Nhan, NgocBoi, Phu and weapon, an empty cell on tab 0 also closes
                    // item info.
                    if (GameScr.indexMenu == 0) {
                        Item item = null;
                        if ((item = ItemFocus.getItemFocus(16)) != null) {
                            scr.left = new Command1(mResources.buy, 11092, item);
                            if (!GameCanvas.isTouchControlLargeScreen) {
                                String t = GameCanvas.isTouch ? mResources.view : "";
                                scr.center = new Command1(t, 110923);
                            } else
                                ItemFocus.updateItemInfo(scr, 16, item);
                        } else
                            GameScr.isPaintItemInfo = false;
                    } else if (GameScr.indexMenu == 1
                            && Char.getMyChar().inv.arrItemBag[GameScr.indexSelect] != null) {
                        ListCommands.updateBagItemCommands(scr);
                    }
                } else if (GameScr.isPaintNhan) {
                    if (GameScr.indexMenu == 0) {
                        Item item = null;
                        if ((item = ItemFocus.getItemFocus(17)) != null) {
                            scr.left = new Command1(mResources.buy, 11092, item);

                            if (!GameCanvas.isTouchControlLargeScreen) {
                                String t = GameCanvas.isTouch ? mResources.view : "";
                                scr.center = new Command1(t, 110924);
                            } else
                                ItemFocus.updateItemInfo(scr, 17, item);
                        } else
                            GameScr.isPaintItemInfo = false;
                    } else if (GameScr.indexMenu == 1
                            && Char.getMyChar().inv.arrItemBag[GameScr.indexSelect] != null) {
                        ListCommands.updateBagItemCommands(scr);
                    }
                } else if (GameScr.isPaintNgocBoi) {
                    if (GameScr.indexMenu == 0) {
                        Item item = null;
                        if ((item = ItemFocus.getItemFocus(18)) != null) {
                            scr.left = new Command1(mResources.buy, 11092, item);
                            if (!GameCanvas.isTouchControlLargeScreen) {
                                String t = GameCanvas.isTouch ? mResources.view : "";
                                scr.center = new Command1(t, 110925);
                            } else
                                ItemFocus.updateItemInfo(scr, 18, item);
                        } else
                            GameScr.isPaintItemInfo = false;
                    } else if (GameScr.indexMenu == 1
                            && Char.getMyChar().inv.arrItemBag[GameScr.indexSelect] != null) {
                        ListCommands.updateBagItemCommands(scr);
                    }
                } else if (GameScr.isPaintPhu) {
                    if (GameScr.indexMenu == 0) {
                        Item item = null;
                        if ((item = ItemFocus.getItemFocus(19)) != null) {
                            scr.left = new Command1(mResources.buy, 11092, item);
                            if (!GameCanvas.isTouchControlLargeScreen) {
                                String t = GameCanvas.isTouch ? mResources.view : "";
                                scr.center = new Command1(t, 110926);
                            } else
                                ItemFocus.updateItemInfo(scr, 19, item);
                        } else
                            GameScr.isPaintItemInfo = false;
                    } else if (GameScr.indexMenu == 1
                            && Char.getMyChar().inv.arrItemBag[GameScr.indexSelect] != null) {
                        ListCommands.updateBagItemCommands(scr);
                    }
                } else if (GameScr.isPaintWeapon) {
                    if (GameScr.indexMenu == 0) {
                        Item item = null;
                        if ((item = ItemFocus.getItemFocus(2)) != null) {
                            scr.left = new Command1(mResources.buy, 11092, item);
                            if (!GameCanvas.isTouchControlLargeScreen) {
                                String t = GameCanvas.isTouch ? mResources.view : "";
                                scr.center = new Command1(t, 11093);
                            } else
                                ItemFocus.updateItemInfo(scr, 2, item);
                        } else
                            GameScr.isPaintItemInfo = false;

                    } else if (GameScr.indexMenu == 1
                            && Char.getMyChar().inv.arrItemBag[GameScr.indexSelect] != null) {
                        ListCommands.updateBagItemCommands(scr);
                    }
                } else if (GameScr.isPaintStack) {
                    // The stack and grocery panels give an empty bag slot the shared cmdEmptySlot
                    // command instead of leaving left null.
                    if (GameScr.indexMenu == 0) {
                        Item item = null;
                        if ((item = ItemFocus.getItemFocus(6)) != null) {
                            scr.left = new Command1(mResources.buy, 11092, item);
                            if (!GameCanvas.isTouchControlLargeScreen) {
                                String t = GameCanvas.isTouch ? mResources.view : "";
                                scr.center = new Command1(t, 11094);
                            } else
                                ItemFocus.updateItemInfo(scr, 6, item);
                        }
                    } else if (GameScr.indexMenu == 1) {
                        // neu item dang xet co noi dung thi thuc hien menu
                        if (Char.getMyChar().inv.arrItemBag[GameScr.indexSelect] != null) {
                            ListCommands.updateBagItemCommands(scr);
                        } else {
                            scr.left = scr.cmdEmptySlot;
                        }
                    }
                } else if (GameScr.isPaintStackLock) {
                    if (GameScr.indexMenu == 0) {
                        Item item = null;
                        if ((item = ItemFocus.getItemFocus(7)) != null) {
                            scr.left = new Command1(mResources.buy, 11092, item);
                            if (!GameCanvas.isTouchControlLargeScreen) {
                                String t = GameCanvas.isTouch ? mResources.view : "";
                                scr.center = new Command1(t, 11095);
                            } else
                                ItemFocus.updateItemInfo(scr, 7, item);
                        }
                    } else if (GameScr.indexMenu == 1) {
                        // neu item dang xet co noi dung thi thuc hien menu
                        if (Char.getMyChar().inv.arrItemBag[GameScr.indexSelect] != null) {
                            ListCommands.updateBagItemCommands(scr);
                        } else
                            scr.left = scr.cmdEmptySlot;
                    }
                } else if (GameScr.isPaintGrocery) {
                    if (GameScr.indexMenu == 0) {
                        Item item = null;
                        if ((item = ItemFocus.getItemFocus(8)) != null) {
                            scr.left = new Command1(mResources.buy, 11092, item);
                            if (!GameCanvas.isTouchControlLargeScreen) {
                                String t = GameCanvas.isTouch ? mResources.view : "";
                                scr.center = new Command1(t, 11096);
                            } else
                                ItemFocus.updateItemInfo(scr, 8, item);
                        }
                    } else if (GameScr.indexMenu == 1) {
                        // neu item dang xet co noi dung thi thuc hien menu
                        if (Char.getMyChar().inv.arrItemBag[GameScr.indexSelect] != null) {
                            ListCommands.updateBagItemCommands(scr);
                        } else
                            scr.left = scr.cmdEmptySlot;
                    }
                } else if (GameScr.isPaintGroceryLock) {
                    if (GameScr.indexMenu == 0) {
                        Item item = null;
                        if ((item = ItemFocus.getItemFocus(9)) != null) {
                            scr.left = new Command1(mResources.buy, 11092, item);
                            if (!GameCanvas.isTouchControlLargeScreen) {
                                String t = GameCanvas.isTouch ? mResources.view : "";
                                scr.center = new Command1(t, 11097);
                            } else
                                ItemFocus.updateItemInfo(scr, 9, item);
                        }
                    } else if (GameScr.indexMenu == 1) {
                        // neu item dang xet co noi dung thi thuc hien menu
                        if (Char.getMyChar().inv.arrItemBag[GameScr.indexSelect] != null) {
                            ListCommands.updateBagItemCommands(scr);
                        } else
                            scr.left = scr.cmdEmptySlot;
                    }
                } else if (GameScr.isPaintUpGrade) {
                    // Upgrade tab 0. At indexTitle 1, slot 0 shows itemUpGrade as it is and slot 1
                    // shows it at the next level. isViewNext is set false for slot 0 and true for
                    // slot 1 before updateItemInfo.
                    if (GameScr.indexMenu == 0) {
                        if (GameScr.indexTitle == 1) {
                            if (GameScr.itemUpGrade != null) {
                                // Slot 0 gets select plus either the info panel or a view command.
                                if (GameScr.indexSelect == 0) {
                                    scr.left = new Command1(mResources.select, 11098);
                                    if (GameCanvas.isTouchControlLargeScreen) {
                                        GameScr.isViewNext = false;
                                        ItemFocus.updateItemInfo(scr, 3,
                                                GameScr.itemUpGrade);
                                    } else {
                                        String t = GameCanvas.isTouch ? mResources.view : "";
                                        scr.center = new Command1(t, 11099);
                                    }
                                } else if (GameScr.indexSelect == 1) {
                                    // neu chua max thi cho phep nhan vao
                                    // xem thong tin lv cao hon
                                    if (!GameScr.itemUpGrade.isUpMax()) {
                                        if (GameCanvas.isTouchControlLargeScreen) {
                                            GameScr.isViewNext = true;
                                            ItemFocus.updateItemInfo(scr, 3,
                                                    GameScr.itemUpGrade);
                                        } else {
                                            String t = GameCanvas.isTouch ? mResources.view : "";
                                            scr.center = new Command1(t, 110991);
                                        }
                                    }
                                }
                            } else
                                GameScr.isPaintItemInfo = false;

                        } else if (GameScr.indexTitle == 2) {
                            // indexTitle 2 is the material grid, read through code 10. An empty
                            // cell falls back to execute when the main item and at least one
                            // material are present, the same test as on the tab strip.
                            Item item = ItemFocus.getItemFocus(10);
                            GameScr.isViewNext = false;
                            if (item != null) {
                                scr.left = new Command1(mResources.select, 11100);
                                if (!GameCanvas.isTouchControlLargeScreen) {
                                    String t = GameCanvas.isTouch ? mResources.view : "";
                                    scr.center = new Command1(t, 11101);
                                } else {
                                    ItemFocus.updateItemInfo(scr, 3, item);
                                }
                            } else {
                                scr.left = null;
                                GameScr.isPaintItemInfo = false;
                                if (GameScr.itemUpGrade != null)
                                    for (int m = 0; m < GameScr.arrItemUpGrade.length; m++) {
                                        if (GameScr.arrItemUpGrade[m] != null) {
                                            scr.left = new Command1(mResources.execute, 110981);
                                            break;
                                        }
                                    }
                            }
                        }
                    } else if (GameScr.indexMenu == 1) {
                        // neu item dang xet co noi dung thi thuc hien menu
                        if (Char.getMyChar().inv.arrItemBag[GameScr.indexSelect] != null) {
                            // On the bag tab, any filled slot gets select and empty slots get no
                            // command.
                            scr.left = new Command1(mResources.select, 11102);
                        } else
                            scr.left = null;

                    }
                } else if (GameScr.isPaintConvert) {
                    // Convert tab 0. Entries 0 and 1 of arrItemConvert are the two top slots at
                    // indexTitle 1, and both use the same select and view ids. Any other
                    // indexSelect on this level only closes item info.
                    if (GameScr.indexMenu == 0) {
                        if (GameScr.indexTitle == 1) {
                            if (GameScr.indexSelect == 0) {
                                if (GameScr.arrItemConvert[0] != null) {
                                    scr.left = new Command1(mResources.select, 14013);
                                    if (GameCanvas.isTouchControlLargeScreen) {
                                        ItemFocus.updateItemInfo(scr, 3,
                                                GameScr.arrItemConvert[GameScr.indexSelect]);
                                    } else {
                                        String t = GameCanvas.isTouch ? mResources.view : "";
                                        scr.center = new Command1(t, 14016);
                                    }
                                }
                            } else if (GameScr.indexSelect == 1) {
                                if (GameScr.arrItemConvert[1] != null) {
                                    scr.left = new Command1(mResources.select, 14013);
                                    if (GameCanvas.isTouchControlLargeScreen) {
                                        ItemFocus.updateItemInfo(scr, 3,
                                                GameScr.arrItemConvert[GameScr.indexSelect]);
                                    } else {
                                        String t = GameCanvas.isTouch ? mResources.view : "";
                                        scr.center = new Command1(t, 14016);
                                    }
                                }
                            } else
                                GameScr.isPaintItemInfo = false;
                        } else if (GameScr.indexTitle == 2) {
                            Item item = null;
                            // Grid cells map to arrItemConvert from index 2 on, because 0 and 1
                            // belong to the top slots. Example: indexSelect 0 reads entry 2. With
                            // four entries, indexSelect 2 gives 4, which is past the end and
                            // counts as empty.
                            int indexGrocery = GameScr.indexSelect + 2;
                            if (indexGrocery <= GameScr.arrItemConvert.length - 1) {
                                item = GameScr.arrItemConvert[indexGrocery];
                            }
                            // If the cell lies inside the array it is itself null, so the loop
                            // clears left again. Execute survives only when indexGrocery is past
                            // the end and every entry is filled.
                            if (item == null) {
                                scr.left = new Command1(mResources.execute, 140131);
                                for (int m = 0; m < GameScr.arrItemConvert.length; m++) {
                                    if (GameScr.arrItemConvert[m] == null) {
                                        scr.left = null;
                                        break;
                                    }
                                }
                                GameScr.isPaintItemInfo = false;
                            } else {
                                // A filled cell can be removed, and it also gets a view command or
                                // the info panel.
                                scr.left = new Command1(mResources.remove, 140151);
                                if (GameCanvas.isTouchControlLargeScreen) {
                                    ItemFocus.updateItemInfo(scr, 3, item);
                                } else {
                                    String t = GameCanvas.isTouch ? mResources.view : "";
                                    scr.center = new Command1(t, 140161);
                                }
                            }
                        }
                    } else if (GameScr.indexMenu == 1) {
                        if (Char.getMyChar().inv.arrItemBag[GameScr.indexSelect] != null) {
                            scr.left = new Command1(mResources.select, 14012);
                        } else
                            scr.left = null;
                    }
                } else if (GameScr.isPaintAuctionSale) {
                    // Auction sale tab 0. When the price field has focus, the right command
                    // becomes the field's clear command; any other area restores cmdClose.
                    if (GameScr.indexMenu == 0) {
                        if (GameScr.indexTitle == 2) {
                            scr.tfPrice.focused = true;
                            scr.right = scr.tfPrice.cmdClear;
                        } else {
                            scr.tfPrice.focused = false;
                            scr.right = scr.cmdClose;
                        }
                        // Text that is not a whole number leaves the price at 0 through the empty
                        // catch. Example: "abc" or "0" gives no sell command, and "25" does if an
                        // item is set and the character has at least 5000 xu.
                        int gold = 0;
                        try {
                            gold = Integer.parseInt(scr.tfPrice.getText());
                        } catch (Exception e) {
                        }
                        if (GameScr.itemSell != null && gold > 0) {
                            if (Char.getMyChar().inv.xu >= 5000)
                                scr.left = new Command1(mResources.sell, 15002);
                        }
                        // On the item cell, the select command replaces any sell command built
                        // just above.
                        if (GameScr.indexTitle == 1) {
                            if (GameScr.itemSell != null) {
                                scr.left = new Command1(mResources.select, 1500);
                                if (GameCanvas.isTouchControlLargeScreen) {
                                    ItemFocus.updateItemInfo(scr, 3,
                                            GameScr.itemSell);
                                } else {
                                    String t = GameCanvas.isTouch ? mResources.view : "";
                                    scr.center = new Command1(t, 1501);
                                }
                            }
                        }
                    } else if (GameScr.indexMenu == 1) {
                        // The bag tab always resets right to cmdClose.
                        scr.right = scr.cmdClose;
                        if (Char.getMyChar().inv.arrItemBag[GameScr.indexSelect] != null) {
                            scr.left = new Command1(mResources.select, 1503);
                        } else {
                            scr.left = null;
                            GameScr.isPaintItemInfo = false;
                        }
                    }

                } else if (GameScr.isPaintAuctionBuy) {
                    // Auction buy commands appear only for a focused stall entry that is in range
                    // and not null. On the large-screen layout, action 1505 runs at once through
                    // ActionRouter instead of becoming the center command.
                    if (GameScr.indexTitle == 1) {
                        if (GameScr.arrItemStands != null && GameScr.indexSelect >= 0
                                && GameScr.indexSelect < GameScr.arrItemStands.length) {
                            if (GameScr.arrItemStands[GameScr.indexSelect] != null) {
                                scr.left = new Command1(mResources.select, 1504);
                                if (GameCanvas.isTouchControlLargeScreen) {
                                    ActionRouter.perform(scr, 1505, null);
                                } else {
                                    String t = GameCanvas.isTouch ? mResources.view : "";
                                    scr.center = new Command1(t, 1505);
                                }
                            }
                        }
                    }
                    // The early return skips the bag block, so the auction buy panel never gets
                    // the bag view command.
                    return;
                } else if (GameScr.isPaintSplit) {
                    // Split tab 0, indexTitle 1, is the item being split. Select needs upgrade
                    // above 0, an item at 0 gets cmdSplitNone, and no item closes info. The view
                    // or info step runs either way, even when itemSplit is null.
                    if (GameScr.indexMenu == 0) {
                        if (GameScr.indexTitle == 1) {
                            if (GameScr.itemSplit != null && GameScr.itemSplit.upgrade > 0)
                                scr.left = new Command1(mResources.select, 11103);
                            else if (GameScr.itemSplit != null)
                                scr.left = scr.cmdSplitNone;
                            else
                                // hite hien thi
                                GameScr.isPaintItemInfo = false;
                            if (GameCanvas.isTouchControlLargeScreen) {
                                ItemFocus.updateItemInfo(scr, 3,
                                        GameScr.itemSplit);
                            } else {
                                String t = GameCanvas.isTouch ? mResources.view : "";
                                scr.center = new Command1(t, 11104, GameScr.itemSplit);
                            }
                        } else if (GameScr.indexTitle == 2) {
                            // indexTitle 2 reads the result grid arrItemSplit directly by
                            // indexSelect. Execute depends only on the split item's upgrade being
                            // above 0, not on the focused cell.
                            Item overSplit = GameScr.arrItemSplit[GameScr.indexSelect];
                            if (overSplit != null) {
                                if (GameCanvas.isTouchControlLargeScreen) {
                                    ItemFocus.updateItemInfo(scr, 3, overSplit);
                                } else {
                                    String t = GameCanvas.isTouch ? mResources.view : "";
                                    scr.center = new Command1(t, 11104, overSplit);
                                }
                            } else
                                GameScr.isPaintItemInfo = false;
                            if (GameScr.itemSplit != null) {
                                if (GameScr.itemSplit.upgrade > 0)
                                    scr.left = new Command1(mResources.execute, 11105);
                            }
                        }
                    } else if (GameScr.indexMenu == 1) {
                        if (Char.getMyChar().inv.arrItemBag[GameScr.indexSelect] != null) {
                            scr.left = new Command1(mResources.select, 11106);
                        } else {
                            scr.left = null;
                            GameScr.isPaintItemInfo = false;
                        }
                    }
                } else if (GameScr.isPaintTinhluyen) {
                    // Tinhluyen has the split layout, but any itemSplit gets select. The try block
                    // catches any exception thrown in this branch, such as an index outside
                    // arrItemSplit, and keeps the commands set before it.
                    try {
                        if (GameScr.indexMenu == 0) {
                            if (GameScr.indexTitle == 1) {
                                if (GameScr.itemSplit != null)
                                    scr.left = new Command1(mResources.select, 11103);
                                else
                                    GameScr.isPaintItemInfo = false;
                                if (GameCanvas.isTouchControlLargeScreen) {
                                    ItemFocus.updateItemInfo(scr, 3,
                                            GameScr.itemSplit);
                                } else {
                                    String t = GameCanvas.isTouch ? mResources.view : "";
                                    scr.center = new Command1(t, 11104, GameScr.itemSplit);
                                }
                            } else if (GameScr.indexTitle == 2) {
                                Item overSplit = GameScr.arrItemSplit[GameScr.indexSelect];
                                if (overSplit != null) {
                                    if (GameCanvas.isTouchControlLargeScreen) {
                                        ItemFocus.updateItemInfo(scr, 3, overSplit);
                                    } else {
                                        String t = GameCanvas.isTouch ? mResources.view : "";
                                        scr.center = new Command1(t, 11104, overSplit);
                                    }
                                    // A filled cell gets remove, but the next test replaces it
                                    // with select 1604 whenever itemSplit is present. Remove stays
                                    // only when there is no itemSplit.
                                    scr.left = new Command1(mResources.remove, 1605);
                                } else
                                    GameScr.isPaintItemInfo = false;
                                if (GameScr.itemSplit != null)
                                    scr.left = new Command1(mResources.select, 1604);
                            }
                        } else if (GameScr.indexMenu == 1) {
                            if (Char.getMyChar().inv.arrItemBag[GameScr.indexSelect] != null) {
                                scr.left = new Command1(mResources.select, 11106);
                            } else {
                                scr.left = null;
                                GameScr.isPaintItemInfo = false;
                            }
                        }
                    } catch (Exception e) {
                    }
                } else if (GameScr.isPaintDichChuyen) {
                    // DichChuyen works like split but needs upgrade above 11. Example: upgrade 12
                    // gives select and upgrade 11 gives cmdSplitNone.
                    if (GameScr.indexMenu == 0) {
                        if (GameScr.indexTitle == 1) {
                            if (GameScr.itemSplit != null && GameScr.itemSplit.upgrade > 11)
                                scr.left = new Command1(mResources.select, 11103);
                            else if (GameScr.itemSplit != null)
                                scr.left = scr.cmdSplitNone;
                            else
                                // hite hien thi
                                GameScr.isPaintItemInfo = false;
                            if (GameCanvas.isTouchControlLargeScreen) {
                                ItemFocus.updateItemInfo(scr, 3,
                                        GameScr.itemSplit);
                            } else {
                                String t = GameCanvas.isTouch ? mResources.view : "";
                                scr.center = new Command1(t, 11104, GameScr.itemSplit);
                            }
                        } else if (GameScr.indexTitle == 2) {
                            Item overSplit = GameScr.arrItemSplit[GameScr.indexSelect];
                            if (overSplit != null) {
                                if (GameCanvas.isTouchControlLargeScreen) {
                                    ItemFocus.updateItemInfo(scr, 3, overSplit);
                                } else {
                                    String t = GameCanvas.isTouch ? mResources.view : "";
                                    scr.center = new Command1(t, 11104, overSplit);
                                }
                            } else
                                GameScr.isPaintItemInfo = false;
                            // Select 1604 on the grid also needs upgrade above 11, whatever cell
                            // is focused.
                            if (GameScr.itemSplit != null) {
                                if (GameScr.itemSplit.upgrade > 11)
                                    scr.left = new Command1(mResources.select, 1604);
                            }
                        }
                    } else if (GameScr.indexMenu == 1) {
                        if (Char.getMyChar().inv.arrItemBag[GameScr.indexSelect] != null) {
                            // The bag tab here uses id 1606 instead of the 11106 used by split and
                            // Tinhluyen.
                            scr.left = new Command1(mResources.select, 1606);
                        } else {
                            scr.left = null;
                            GameScr.isPaintItemInfo = false;
                        }
                    }
                } else if (GameScr.isPaintUpPearl) {
                    // UpPearl tab 0 counts filled arrItemUpPeal slots and stops at 2.
                    if (GameScr.indexMenu == 0) {
                        Item item = null;
                        int n2 = 0;
                        for (int m = 0; m < GameScr.arrItemUpPeal.length; m++) {
                            if (GameScr.arrItemUpPeal[m] != null) {
                                n2++;
                                if (n2 >= 2)
                                    break;
                            }
                        }

                        // With a focused item, two or more placed stones give select and fewer
                        // give remove. Example: with one stone placed, focusing it gives remove.
                        if ((item = ItemFocus.getItemFocus(11)) != null) {
                            if (n2 >= 2)
                                scr.left = new Command1(mResources.select, 11107);
                            else
                                scr.left = new Command1(mResources.remove, 111071);
                            if (!GameCanvas.isTouchControlLargeScreen)
                                scr.center = new Command1((GameCanvas.isTouch) ? mResources.view : "",
                                        11108);
                            else {
                                ItemFocus.updateItemInfo(scr, 3, item);
                            }
                        } else {
                            GameScr.isPaintItemInfo = false;
                            // An empty cell offers execute once two stones are placed, the same
                            // test as on the tab strip.
                            if (n2 >= 2)
                                scr.left = new Command1(mResources.execute, 11062);

                        }
                    } else if (GameScr.indexMenu == 1) {
                        if (Char.getMyChar().inv.arrItemBag[GameScr.indexSelect] != null) {
                            scr.left = new Command1(mResources.select, 11109);
                        } else {
                            GameScr.isPaintItemInfo = false;
                            scr.left = null;
                        }
                    }
                } // ...........Luyen thach............
                else if (GameScr.isPaintLuyenThach) {
                    // LuyenThach counts stones like the tab-strip code does. n16 and n17 count
                    // templates 455 and 456, n18 counts type-26 items, and n19 holds the id of the
                    // last one.
                    if (GameScr.indexMenu == 0) {
                        Item item = null;
                        int n16 = 0, n17 = 0, n18 = 0, n19 = 0;
                        for (int m = 0; m < GameScr.arrItemUpPeal.length; m++) {
                            if (GameScr.arrItemUpPeal[m] != null) {
                                if (GameScr.arrItemUpPeal[m].template.id == 455)
                                    n16++;
                                else if (GameScr.arrItemUpPeal[m].template.id == 456)
                                    n17++;
                                else if (GameScr.arrItemUpPeal[m].template.type == 26) {
                                    n18++;
                                    n19 = GameScr.arrItemUpPeal[m].template.id;
                                }
                            }
                            // The loop stops as soon as a threshold holds, so slots after that
                            // point are not counted. Example: nine 455 stones stop the loop with
                            // n16 exactly 9.
                            if (n16 >= 9 || n17 >= 9 || (n19 == 10 && n16 >= 3)
                                    || (n19 == 11 && n17 >= 3))
                                break;
                        }
                        // With an empty cell, execute accepts either stone kind together with a
                        // type-26 id of at least 10.
                        if ((item = ItemFocus.getItemFocus(43)) == null) {
                            GameScr.isPaintItemInfo = false;
                            if (n16 >= 9 || n17 >= 9 || (n19 >= 10 && (n16 >= 3 || n17 >= 3)))
                                scr.left = new Command1(mResources.execute, 1600);
                        } else {
                            // With a focused item, select needs exact counts. Example: three 455
                            // stones and one type-26 item with id 10 give n16 3, n18 1 and n19 10,
                            // so select is shown; any other mix gives remove.
                            if (n16 == 9 || n17 == 9 || (n19 == 10 && n16 == 3 && n18 == 1)
                                    || (n19 == 11 && n17 == 3 && n18 == 1)) {
                                scr.left = new Command1(mResources.select, 1601);
                            } else
                                scr.left = new Command1(mResources.remove, 111071);

                            if (!GameCanvas.isTouchControlLargeScreen)
                                scr.center = new Command1(GameCanvas.isTouch ? mResources.view : "",
                                        1602);
                            else {
                                ItemFocus.updateItemInfo(scr, 43, item);
                            }
                        }
                    } else if (GameScr.indexMenu == 1) {
                        if (Char.getMyChar().inv.arrItemBag[GameScr.indexSelect] != null) {
                            scr.left = new Command1(mResources.select, 1603);
                        } else {
                            GameScr.isPaintItemInfo = false;
                            scr.left = null;
                        }
                    }
                }
                // Luyen Ngoc
                else if (GameScr.isPaintLuyenNgoc) {
                    // LuyenNgoc tab 0. indexTitle 1 is the player's own grid arrItemTradeMe, and
                    // its left command follows tradeStateMe as in the tab-strip code.
                    if (GameScr.indexMenu == 0) {
                        if (GameScr.indexTitle == 1) {
                            if (GameScr.arrItemTradeMe[GameScr.indexSelect] != null) {
                                if (scr.tradeStateMe == 0)
                                    scr.left = scr.cmdLuyenNgocItem;
                                else if (scr.tradeStateMe == 1
                                        && scr.tradeStateOther > 0
                                        && scr.tradeWaitEnd - (System
                                        .currentTimeMillis() / 1000) <= 0)
                                    scr.left = scr.cmdLuyenNgocFinish;
                                // A filled own slot shows its info on the large-screen layout and
                                // cmdLuyenNgocView on the center otherwise.
                                if (GameCanvas.isTouchControlLargeScreen) {
                                    ItemFocus.updateItemInfo(scr, 3,
                                            GameScr.arrItemTradeMe[GameScr.indexSelect]);
                                } else {
                                    scr.center = scr.cmdLuyenNgocView;
                                }
                            } else {
                                // An empty own slot closes info and falls back to the start or
                                // finish command.
                                GameScr.isPaintItemInfo = false;
                                if (scr.tradeStateMe == 0)
                                    scr.left = scr.cmdLuyenNgocStart;
                                else if (scr.tradeStateMe == 1
                                        && scr.tradeStateOther > 0
                                        && scr.tradeWaitEnd - (System
                                        .currentTimeMillis() / 1000) <= 0)
                                    scr.left = scr.cmdLuyenNgocFinish;
                            }

                        }
                        if (GameScr.indexTitle == 2) {
                            // The second grid only offers view. Its commands do not depend on
                            // tradeStateMe.
                            if (GameScr.arrItemTradeOrder[GameScr.indexSelect] != null) {
                                // The other grid uses info code 30 where most panels use 3, and
                                // view id 11110.
                                if (GameCanvas.isTouchControlLargeScreen) {
                                    ItemFocus.updateItemInfo(scr, 30,
                                            GameScr.arrItemTradeOrder[GameScr.indexSelect]);
                                } else {
                                    String t = GameCanvas.isTouch ? mResources.view : "";
                                    scr.center = new Command1(t, 11110);
                                }
                            } else {
                                GameScr.isPaintItemInfo = false;
                            }

                        }
                    } else if (GameScr.indexMenu == 1 && scr.tradeStateMe == 0) {
                        // Bag items can be put in only while tradeStateMe is 0, and an empty bag
                        // slot gets the bag command instead. In any other state tab 1 gets no left
                        // command.
                        if (Char.getMyChar().inv.arrItemBag[GameScr.indexSelect] != null) {
                            scr.left = scr.cmdLuyenNgocPut;
                        } else {
                            scr.left = scr.cmdLuyenNgocBag;
                        }
                    }
                } else if (GameScr.isPaintBox) {
                    // Box tab 0. A filled cell can be taken out, and an empty one offers arrange.
                    if (GameScr.indexMenu == 0) {
                        Item item = null;
                        if ((item = ItemFocus.getItemFocus(4)) != null) {
                            scr.left = new Command1(mResources.takeOut, 111101);
                            if (!GameCanvas.isTouchControlLargeScreen) {
                                String t = GameCanvas.isTouch ? mResources.view : "";
                                scr.center = new Command1(t, 11111);
                            } else
                                ItemFocus.updateItemInfo(scr, 4, item);
                        } else
                            scr.left = new Command1(mResources.arrange, 11112);

                    } else if (GameScr.indexMenu == 1) {
                        // Box tab 1 puts a bag item in. An empty bag slot gets cmdEmptySlot.
                        if (Char.getMyChar().inv.arrItemBag[GameScr.indexSelect] != null)
                            scr.left = new Command1(mResources.putIn, 11113);
                        else
                            scr.left = scr.cmdEmptySlot;
                    }
                } else if (GameScr.isPaintTrade) {
                    if (GameScr.indexMenu == 0) {
                        // Trade tab 0 reads counts from NSOT_MOB.itemCounts. An index outside the
                        // array or a count of 0 or less offers arrange, and a positive count
                        // offers take. Example: with itemCounts of length 4, indexSelect 4 gives
                        // arrange.
                        if (GameScr.indexSelect < 0 || GameScr.indexSelect >= NSOT_MOB.itemCounts.length
                                || NSOT_MOB.itemCounts[GameScr.indexSelect] <= 0)
                            scr.left = new Command1(mResources.arrange, 1100078);

                        else
                            scr.left = new Command1(mResources.tradeTake, 1100077);

                    } else if (GameScr.indexMenu == 1) {
                        // Trade tab 1 works like the box: put for a filled bag slot, cmdEmptySlot
                        // otherwise.
                        if (Char.getMyChar().inv.arrItemBag[GameScr.indexSelect] != null)
                            scr.left = new Command1(mResources.tradePut, 1100079);
                        else
                            scr.left = scr.cmdEmptySlot;
                    }
                } /*
                 * **************************Khum ngoc****************
                 */ else if (GameScr.isPaintKhamNgoc) {
                    // KhamNgoc has the Tinhluyen rules, including the catch of any exception, but
                    // bag items use id 222.
                    try {
                        if (GameScr.indexMenu == 0) {
                            if (GameScr.indexTitle == 1) {
                                if (GameScr.itemSplit != null)
                                    scr.left = new Command1(mResources.select, 11103);
                                else
                                    GameScr.isPaintItemInfo = false;
                                if (GameCanvas.isTouchControlLargeScreen) {
                                    ItemFocus.updateItemInfo(scr, 3,
                                            GameScr.itemSplit);
                                } else {
                                    String t = GameCanvas.isTouch ? mResources.view : "";
                                    scr.center = new Command1(t, 11104, GameScr.itemSplit);
                                }
                            } else if (GameScr.indexTitle == 2) {
                                Item overSplit = GameScr.arrItemSplit[GameScr.indexSelect];
                                if (overSplit != null) {
                                    if (GameCanvas.isTouchControlLargeScreen) {
                                        ItemFocus.updateItemInfo(scr, 3, overSplit);
                                    } else {
                                        String t = GameCanvas.isTouch ? mResources.view : "";
                                        scr.center = new Command1(t, 11104, overSplit);
                                    }
                                    scr.left = new Command1(mResources.remove, 1605);
                                } else
                                    GameScr.isPaintItemInfo = false;
                                if (GameScr.itemSplit != null)
                                    scr.left = new Command1(mResources.select, 1604);
                            }
                        } else if (GameScr.indexMenu == 1) {
                            if (Char.getMyChar().inv.arrItemBag[GameScr.indexSelect] != null) {
                                scr.left = new Command1(mResources.select, 222);
                            } else {
                                scr.left = null;
                                GameScr.isPaintItemInfo = false;
                            }
                        }
                    } catch (Exception e) {
                    }
                } else if (GameScr.isPaintGiaoDo) {
                    // GiaoDo indexTitle 1. Slot 0 shows itemSplit and slot 1 shows itemUpGrade,
                    // each only when present, and both reset isViewNext on the large-screen
                    // layout.
                    if (GameScr.indexMenu == 0) {
                        if (GameScr.indexTitle == 1) {
                            if (GameScr.itemSplit != null && GameScr.indexSelect == 0) {
                                scr.left = new Command1(mResources.select, 338);
                                if (GameCanvas.isTouchControlLargeScreen) {
                                    GameScr.isViewNext = false;
                                    ItemFocus.updateItemInfo(scr, 3,
                                            GameScr.itemSplit);
                                } else {
                                    String t = GameCanvas.isTouch ? mResources.view : "";
                                    scr.center = new Command1(t, 335);
                                }
                            }
                            if (GameScr.itemUpGrade != null && GameScr.indexSelect == 1) {
                                scr.left = new Command1(mResources.select, 344);
                                if (GameCanvas.isTouchControlLargeScreen) {
                                    GameScr.isViewNext = false;
                                    ItemFocus.updateItemInfo(scr, 3,
                                            GameScr.itemUpGrade);
                                } else {
                                    String t = GameCanvas.isTouch ? mResources.view : "";
                                    scr.center = new Command1(t, 336);
                                }
                            }
                            // Info is closed only when both items are missing. A focused slot
                            // whose item is null keeps whatever info was showing.
                            if (GameScr.itemSplit == null && GameScr.itemUpGrade == null)
                                GameScr.isPaintItemInfo = false;

                        } else if (GameScr.indexTitle == 2) {
                            // The material grid is read through code 47. An empty cell offers
                            // execute only with both items plus a filled arrItemUpGrade slot, the
                            // same as on the tab strip.
                            Item item = ItemFocus.getItemFocus(47);
                            GameScr.isViewNext = false;
                            if (item != null) {
                                scr.left = new Command1(mResources.select, 345);
                                if (!GameCanvas.isTouchControlLargeScreen) {
                                    String t = GameCanvas.isTouch ? mResources.view : "";
                                    scr.center = new Command1(t, 11101);
                                } else {
                                    ItemFocus.updateItemInfo(scr, 3, item);
                                }
                            } else {
                                scr.left = null;
                                GameScr.isPaintItemInfo = false;
                                if (GameScr.itemUpGrade != null && GameScr.itemSplit != null)
                                    for (int m = 0; m < GameScr.arrItemUpGrade.length; m++) {
                                        if (GameScr.arrItemUpGrade[m] != null) {
                                            scr.left = new Command1(mResources.execute, 341);
                                            break;
                                        }
                                    }
                            }
                        }
                    } else if (GameScr.indexMenu == 1) {
                        // Any filled bag slot gets select 337. Empty slots get no command.
                        if (Char.getMyChar().inv.arrItemBag[GameScr.indexSelect] != null)
                            scr.left = new Command1(mResources.select, 337);
                        else
                            scr.left = null;
                    }
                } else if (GameScr.isPaintGotNgoc) {
                    if (GameScr.indexMenu == 0) {
                        // GotNgoc tab 0 is read through code 48. With no focused item, the first
                        // gemActions entry is offered when arrItemSplit holds any item.
                        Item item = ItemFocus.getItemFocus(48);
                        GameScr.isViewNext = false;
                        if (item == null) {
                            for (int m = 0; m < GameScr.arrItemSplit.length; m++) {
                                if (GameScr.arrItemSplit[m] != null) {
                                    scr.left = new Command1(mResources.gemActions[0], 403);
                                    break;
                                }
                            }
                        } else {
                            // A focused item gets select, plus a view command or the info panel.
                            scr.left = new Command1(mResources.select, 401);
                            if (!GameCanvas.isTouchControlLargeScreen) {
                                String t = GameCanvas.isTouch ? mResources.view : "";
                                scr.center = new Command1(t, 11101);
                            } else {
                                ItemFocus.updateItemInfo(scr, 3, item);
                            }
                        }
                    } else if (GameScr.indexMenu == 1) {
                        // The GotNgoc bag tab uses id 400 for any filled slot.
                        if (Char.getMyChar().inv.arrItemBag[GameScr.indexSelect] != null)
                            scr.left = new Command1(mResources.select, 400);
                        else
                            scr.left = null;
                    }
                }
                // Thao ngoc
                else if (GameScr.isPaintThaoNgoc || GameScr.isPaintGemExtract) {
                    // ThaoNgoc and GemExtract tab 0 show the single item slot whatever indexTitle
                    // is. The info step runs even when itemSplit is null.
                    if (GameScr.indexMenu == 0) {
                        if (GameScr.itemSplit != null)
                            scr.left = new Command1(mResources.select, 11103);
                        else
                            GameScr.isPaintItemInfo = false;
                        if (GameCanvas.isTouchControlLargeScreen) {
                            ItemFocus.updateItemInfo(scr, 3,
                                    GameScr.itemSplit);
                        } else {
                            String t = GameCanvas.isTouch ? mResources.view : "";
                            scr.center = new Command1(t, 11104, GameScr.itemSplit);
                        }

                    } else if (GameScr.indexMenu == 1) {
                        // The bag tab uses id 405. An empty slot also closes info.
                        if (Char.getMyChar().inv.arrItemBag[GameScr.indexSelect] != null) {
                            scr.left = new Command1(mResources.select, 405);
                        } else {
                            scr.left = null;
                            GameScr.isPaintItemInfo = false;
                        }
                    }
                }

                // Selected bag item: show its info or a view command
                if (GameScr.isPaintUI() && GameScr.indexMenu == 1) {
                    // Runs after every branch above that did not return. On tab 1 with a filled
                    // bag slot, the center becomes a view command or the info panel is filled,
                    // replacing any center set above. indexSelect is used directly as a bag index,
                    // so it must lie inside arrItemBag whenever tab 1 shows.
                    if (Char.getMyChar().inv.arrItemBag[GameScr.indexSelect] != null) {
                        String t = GameCanvas.isTouch ? mResources.view : "";
                        if (GameCanvas.isTouchControlLargeScreen)
                            ItemFocus.updateItemInfo(scr, 3,
                                    Char.getMyChar().inv.arrItemBag[GameScr.indexSelect]);
                        else
                            scr.center = new Command1(t, 11114);
                    }
                }
            }
        }
    }

    /** Sets the commands for the tabs of the character info screen. */
    static void updateMenuCommands(GameScr scr) {
        // Character info screen. indexMenu picks the tab and indexTitle 0 means the tab strip.
        // Center is always cleared. With strip focus, tabs 1, 3 and 4 only clear left; the other
        // tabs still run their case. Right is set only outside this first branch.
        scr.center = null;
        if (GameScr.indexTitle == 0
                && (GameScr.indexMenu == 1 || GameScr.indexMenu == 3 || GameScr.indexMenu == 4)) {
            scr.left = null;
        } else {
            switch (GameScr.indexMenu) {
                case 0: {
                    // In the item grid, code 3 finds the focused item. An empty slot closes info
                    // and shows cmdEmptySlot.
                    if (GameScr.indexTitle == 1) {
                        if (ItemFocus.getItemFocus(3) == null) {
                            GameScr.isPaintItemInfo = false;
                            scr.left = scr.cmdEmptySlot;
                        } else {
                            scr.left = scr.cmdItemUse;

                            // && binds before ||, so view appears on non-touch devices and on
                            // touch screens under 320 wide. Example: a touch screen 480 wide gets
                            // no view command.
                            if (GameCanvas.isTouch && GameCanvas.width < 320 || !GameCanvas.isTouch)
                                scr.center = scr.cmdItemView;
                        }
                    }
                    break;
                }
                case 1: {
                    // Skills tab. indexSelect indexes the class's skillTemplates, and a negative
                    // index or a null skill leaves left and center null.
                    if (GameScr.indexTitle == 1) {
                        scr.left = null;
                        if (GameScr.indexSelect < 0)
                            break;
                        SkillTemplate sktp = Char.getMyChar().nClass.skillTemplates[GameScr.indexSelect];
                        Skill skill = Char.getMyChar().getSkill(sktp);
                        if (skill == null)
                            break;
                        // Apply is offered while point is below maxPoint. Use-skill is offered for
                        // types 1 to 4 with at least one point. Example: point 0 of max 5 gets
                        // apply but no use command.
                        if (skill.point < sktp.maxPoint) // Chua
                            // nang cap
                            // tot nhat
                            scr.left = new Command1(mResources.apply, 14001);

                        if (skill.point > 0 && (skill.template.type == 1
                                || skill.template.type == 4
                                || skill.template.type == 2
                                || skill.template.type == 3))
                            scr.center = new Command1(mResources.useSkill, 11081);
                        else
                            scr.center = null;
                    }
                    break;
                }
                case 2: {
                    // Tab 2 puts the same id on left and center, so either key applies.
                    if (GameScr.indexTitle > 0) {
                        scr.left = new Command1(mResources.apply, 11084);

                        scr.center = new Command1("", 11084);
                    }
                    break;
                }
                case 3: {
                    // Tab 3 always offers open on the center, whatever has focus.
                    scr.left = null;
                    scr.center = new Command1(mResources.open, 110854);
                    break;
                }
                case 4: {
                    // Equipment tab. The center label is "Tbi 1" when indextabTrangbi is above 0
                    // and "Tbi 2" otherwise. A focused item replaces it with view on the normal
                    // layout.
                    if (GameScr.indexTitle == 1) {
                        scr.left = null;
                        String tab = GameScr.indextabTrangbi > 0 ? "Tbi 1" : "Tbi 2";
                        scr.center = new Command1(tab, 2003);
                        Item item;
                        if ((item = ItemFocus.getItemFocus(5)) != null) {
                            // Only the viewer's own character gets the select command. Other
                            // characters' items can only be viewed.
                            if (GameScr.currentCharViewInfo.charID == Char.getMyChar().charID) {
                                scr.left = new Command1(mResources.select, 11082);
                                if (!GameCanvas.isTouchControlLargeScreen) {
                                    String t = mResources.view;
                                    scr.center = new Command1(t, 11083);
                                } else {
                                    ItemFocus.updateItemInfo(scr, 5, item);
                                }
                            } else {
                                if (!GameCanvas.isTouchControlLargeScreen) {
                                    String t = mResources.view;
                                    scr.center = new Command1(t, 11083);
                                } else {
                                    ItemFocus.updateItemInfo(scr, 5, item);
                                }
                            }
                        } else {
                            // An empty slot closes info and keeps the tab-label center command.
                            GameScr.isPaintItemInfo = false;
                        }
                    }
                    break;
                }
                case 5: {
                    scr.left = null;
                    if (GameScr.indexTitle == 1) {
                        // Mounts tab. indexSelect indexes currentCharViewInfo.arrItemMounts, and
                        // only the viewer's own character gets remove.
                        if (GameScr.indexSelect >= 0 && GameScr.currentCharViewInfo.arrItemMounts[GameScr.indexSelect] != null) {
                            if (Char.getMyChar().charID == GameScr.currentCharViewInfo.charID) {
                                scr.left = new Command1(mResources.remove, 1516);
                            }
                            String t = mResources.view;
                            // On the large-screen layout the view command keeps id 1515 but gets
                            // an empty label.
                            if (GameCanvas.isTouchControlLargeScreen) {
                                t = "";
                            }
                            scr.center = new Command1(t, 1515);
                        }
                    }
                    break;
                }
                default:
                    break;
            }
            // Right shows viewMore for the viewer's own character and cmdClose for anyone else.
            if (GameScr.currentCharViewInfo.charID == Char.getMyChar().charID) {
                scr.right = new Command1(mResources.viewMore, 11086);
            } else
                scr.right = scr.cmdClose;

        }
    }

}
