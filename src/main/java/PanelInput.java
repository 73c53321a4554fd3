/**
 * Handles input for the character-info panel, the clan panel and the alert/chat message list,
 * reading pointer and key state from GameCanvas each frame. All panel state lives in GameScr
 * static fields: indexMenu is the tab, indexTitle the focus level, and indexSelect and indexRow
 * the selected cell and row. The scroll helpers scrMain, scrInfo and alertList turn drags into
 * selected rows. After changing a selection, each handler rebuilds the soft keys through
 * CommandBar.updateMenuCommands or updateClanCommands. Those keys are Command1 objects with
 * numeric action ids that ActionRouter.perform later runs.
 */
public final class PanelInput {
	
	private PanelInput() {}

	/**
	 * Works only while no menu or dialog is open. A tap in the popup may switch tabs, then per-tab
	 * drag or tap handling updates the selection. Most tab branches return as soon as they have
	 * consumed the gesture.
	 */
	static void handleMenuInput(GameScr scr) {
		if (!GameCanvas.menu.showMenu && GameCanvas.currentDialog == null) {
			if (GameCanvas.isPointerJustRelease) {
				// While item info is shown (inforW wide at the screen's left), a tap counts only if
				// the press began right of it.
				if (GameCanvas.isPointerHoldIn(GameScr.popupX, GameScr.popupY,
						GameScr.popupWidth, GameScr.popupHeight)
						&& (!GameScr.isPaintItemInfo || GameCanvas.pointerStartX >= GameScr.inforW)
						&& GameCanvas.isPointerClick) {
					// The tab arrows sit left and right of the centre line gW2 in the popup's top
					// strip. Any other qualifying tap inside the popup still goes through the
					// reset below.
					if (GameCanvas.isPointerHoldIn(GameScr.gW2
							- 90, GameScr.popupY + 5, 60,
							40)) {
						GameScr.indexSelect = 0;
						GameScr.indexMenu--;
					}
					if (GameCanvas.isPointerHoldIn(GameScr.gW2
							+ 20, GameScr.popupY + 5,
							60, 40)) {
						GameScr.indexSelect = 0;
						GameScr.indexMenu++;
					}
					GameScr.isPaintItemInfo = false;
					GameScr.scrMain.clear();
					GameScr.scrInfo.clear();

					// When viewing another character, only tabs 3 and up are reachable. Stepping
					// left from 3 gives 2, which wraps to the last tab, and stepping past the last
					// tab wraps back to 3.
					if (GameScr.currentCharViewInfo.charID != Char.getMyChar().charID) {
						if (GameScr.indexMenu < 3) {
							GameScr.indexMenu = mResources.charInfoTabs.length - 1;
						}
						if (GameScr.indexMenu > mResources.charInfoTabs.length - 1) {
							GameScr.indexMenu = 3;
						}

					} else {
						if (GameScr.indexMenu < 0) {
							GameScr.indexMenu = mResources.charInfoTabs.length - 1;
						}
						if (GameScr.indexMenu > mResources.charInfoTabs.length - 1) {
							GameScr.indexMenu = 0;
						}
					}
					GameScr.indexTitle = 1;
					GameScr.indexSelect = -1;
					PanelLifecycle.doMiniMenuInforMe(scr);
				}
			}

			// While item details are open, drags scroll the detail list. Under touch control
			// nothing else in the panel reacts until the details close.
			if (GameScr.isPaintItemInfo) {
				ScrollResult s;
				if ((s = GameScr.scrInfo.updateScroll()).isDowning || s.isFinish) {
					GameScr.indexRow = s.selected;
					GameScr.indexTitle = 1;
				}
				if (GameCanvas.isTouchControl)
					return;
			}
			if (GameScr.indexMenu == 0) {
				ScrollResult s;
				if ((s = GameScr.scrMain.updateScroll()).isDowning || s.isFinish) {
					// Commands are rebuilt only when the selection actually changes, so repeated
					// drag frames over one slot don't reset them. Without touch control the
					// focused item's details open at once; with no item there, the left key falls
					// back to scr.ok.
					if (GameScr.indexSelect != s.selected) {
						GameScr.indexSelect = s.selected;
						scr.center = null;
						scr.left = null;
						if (GameCanvas.isTouchControl) {
							CommandBar.updateMenuCommands(scr);
						} else {
							if (ItemFocus.getItemFocus(3) != null) {
								scr.showFocusedItemInfo();
							} else {
								GameScr.isPaintItemInfo = false;
								scr.left = scr.ok;
							}
						}
					}
					GameScr.indexTitle = 1;
					return;
				}
			} else if (GameScr.indexMenu == 1) {
				ScrollResult s;
				if ((s = GameScr.scrMain.updateScroll()).isDowning || s.isFinish) {
					if (GameScr.indexSelect != s.selected) {
						GameScr.indexSelect = s.selected;
						// A row index at or past the class's skill count maps to no selection
						// (-1).
						if (s.selected >= Char.getMyChar().nClass.skillTemplates.length) {
							GameScr.indexSelect = -1;
						}
						scr.center = null;
						scr.left = null;
						CommandBar.updateMenuCommands(scr);
						// Changing the skill also resets the detail list to its first row.
						GameScr.scrInfo.clear();
						GameScr.indexRow = 0;
					}
					GameScr.indexTitle = 1;
					return;
				}
				// The detail list is only reached when the main list saw no drag this frame.
				ScrollResult s1;
				if ((s1 = GameScr.scrInfo.updateScroll()).isDowning
						|| s1.isFinish) {
					if (GameScr.indexRow != s1.selected) {
						GameScr.indexRow = s1.selected;

						return;
					}
				}
			} else if (GameScr.indexMenu == 2) {
				if (GameCanvas.isPointerJustRelease
						&& GameCanvas.isPointerHoldIn(
								GameScr.popupX + 5,
								GameScr.popupY + 52, GameScr.popupWidth - 10,
								130)) {
					if (GameCanvas.isPointerClick) {
						// rows are 32 pixels high
						int k = (GameCanvas.pointerY - (GameScr.popupY + 52))
								/ 32;
						// Row numbers are 1-based: a tap 40 pixels below popupY+52 gives 40/32 =
						// 1, so k = 2. A second tap on the same row as the previous tap opens a
						// two-entry action menu.
						k++;
						if (k == scr.lastTouchedRow) {
							MyVector vc = new MyVector();
							vc.addElement(new Command1(mResources.rowActionText,
									11064));
							vc.addElement(new Command1(mResources.rowSecondActionText,
									11065));
							GameCanvas.menu.startAt(vc);
						}
						GameScr.indexTitle = k;
						scr.lastTouchedRow = k;
						CommandBar.updateMenuCommands(scr);
						return;
					}
				}
			} else if (GameScr.indexMenu == 3) {
				ScrollResult s;
				if ((s = GameScr.scrMain.updateScroll()).isDowning || s.isFinish) {
					GameScr.indexRow = s.selected;
					GameScr.indexTitle = 1;
					return;
				}
			} else if (GameScr.indexMenu == 4) {
				if (GameCanvas.isPointerJustRelease) {
					GameScr.indexTitle = 1;
					if (GameCanvas.isPointerHoldIn(GameScr.popupX + 4,
							GameScr.popupY + 35, GameScr.cellSize, 130)) {
						{
							// The left column gives even slots. Java divides before shifting, so
							// this is (dy / cellSize) << 1: with cellSize 24 and dy 50, 50/24 = 2
							// gives slot 4.
							GameScr.indexSelect = (GameCanvas.pointerY - (GameScr.popupY + 35))
									/ GameScr.cellSize << 1;
							scr.center = null;
							scr.left = null;
							CommandBar.updateMenuCommands(scr);
						}
					}
					if (GameCanvas.isPointerHoldIn(GameScr.popupX
							+ GameScr.popupWidth - 30, GameScr.popupY + 35,
							GameScr.cellSize, 130)) {
						{
							// The right column gives the odd slot beside it, here measured from
							// pointerLastY: the same dy of 50 gives slot 5.
							GameScr.indexSelect = ((GameCanvas.pointerLastY - (GameScr.popupY + 35)) / GameScr.cellSize << 1) + 1;
							{
								scr.center = null;
								scr.left = null;
								CommandBar.updateMenuCommands(scr);
							}
						}
					}
					if (GameCanvas.isPointerHoldIn(GameScr.popupX + 4,
							GameScr.popupY + 165, GameScr.popupWidth - 8,
							GameScr.cellSize)) {

						{
							// The bottom strip at popupY+165 numbers its cells from 10: dx 30 with
							// cellSize 24 gives 1, so slot 11.
							int k = (GameCanvas.pointerLastX - (GameScr.popupX + 4))
									/ GameScr.cellSize;
							k += 10;
							GameScr.indexSelect = k;

							scr.center = null;
							scr.left = null;
							CommandBar.updateMenuCommands(scr);
							return;
						}
					}
				}
			} else if (GameScr.indexMenu == 5) {
				if (GameCanvas.isPointerJustRelease) {
					// Slot 4 has a larger 84 by 75 hit box, and the other slots are one cell
					// square. Without touch control, a tap both selects the slot and runs its
					// center command at once.
					for (int k = 0; k < scr.mountSlotX.length; k++) {
						if (k == 4) {
							if (GameCanvas.isPointerHoldIn(scr.mountSlotX[k],
									scr.mountSlotY[k], 84, 75)
									&& GameCanvas.isPointerClick) {
								GameScr.indexTitle = 1;
								GameScr.indexSelect = 4;
								CommandBar.updateMenuCommands(scr);
								if (!GameCanvas.isTouchControl
										&& scr.center != null) {
									ActionRouter.perform(scr,
											scr.center.idAction,
											scr.center.param);
								}
							}

						} else {
							if (GameCanvas.isPointerHoldIn(scr.mountSlotX[k],
									scr.mountSlotY[k], GameScr.cellSize,
									GameScr.cellSize)
									&& GameCanvas.isPointerClick) {
								GameScr.indexTitle = 1;
								GameScr.indexSelect = k;
								CommandBar.updateMenuCommands(scr);
								if (!GameCanvas.isTouchControl) {
									// For the other slots, the center command runs only if the
									// viewed character has a mount item there. An empty slot
									// closes item info instead.
									if (GameScr.currentCharViewInfo.arrItemMounts[GameScr.indexSelect] != null) {
										ActionRouter.perform(
												scr,
												scr.center.idAction,
												scr.center.param);
									} else {
										GameScr.isPaintItemInfo = false;
									}
								}
							}
						}
					}
					// Any release consumes the frame, whether or not it hit a slot.
					return;
				}
			}
		}
	}

	/**
	 * Runs while the clan panel is shown. Keys are handled first: the tab row when indexTitle is
	 * 0, the panel content otherwise. Touch comes next, and then every key state is cleared.
	 */
	static void handleClanInput(GameScr scr) {
		if (GameScr.isPaintClan) {
			if (GameScr.indexTitle == 0) {
				// Down leaves the tab row, but without a clan focus stays on it. On tab 0 the
				// selection starts at the clan's item level.
				if (GameCanvas.keyPressed[8]) {
					if (Char.clan == null) {
						GameScr.indexTitle = 0;
					} else
						GameScr.indexTitle = 1;
					GameScr.indexSelect = 0;
					GameScr.indexRow = -1;
					if (GameScr.indexMenu == 0 && Char.clan != null) {
						GameScr.indexSelect = Char.clan.itemLevel;
					}

					GameScr.scrMain.clear();
					GameScr.scrInfo.clear();
				}
				if (GameCanvas.keyPressed[4]) {
					GameScr.indexSelect = 0;
					GameScr.indexRow = -1;
					GameScr.indexMenu--;
					GameScr.scrMain.clear();
					GameScr.scrInfo.clear();
					// The tab index wraps both ways: stepping left from tab 0 lands on the last
					// clan tab.
					if (GameScr.indexMenu < 0) {
						GameScr.indexMenu = mResources.clanTabs.length - 1;
					}
					if (GameScr.indexMenu >= mResources.clanTabs.length) {
						GameScr.indexMenu = 0;
					}
					// Switching tabs fetches data. Members are requested only while
					// needClanMemberRequest is set, and the flag is then cleared. Clan items are
					// fetched for tabs 2 and 4, and the log for tab 3.
					if (GameScr.indexMenu == 1 && GameScr.needClanMemberRequest) {
						SocialRequests.requestClanMember(Session_ME.getInstance());
						GameScr.needClanMemberRequest = false;
					} else if (GameScr.indexMenu == 2) {
						InventoryRequests.requestClanItem(Session_ME.getInstance());
					} else if (GameScr.indexMenu == 3) {
						SocialRequests.requestClanLog(Session_ME.getInstance());
					} else if (GameScr.indexMenu == 4) {
						InventoryRequests.requestClanItem(Session_ME.getInstance());
					}
					LayoutMetrics.setPopupSize(175, 200);
				}
				if (GameCanvas.keyPressed[6]) {

					GameScr.indexSelect = 0;
					GameScr.indexRow = -1;
					GameScr.indexMenu++;
					GameScr.scrMain.clear();
					GameScr.scrInfo.clear();
					// This wraps and fetches as for the left key, stepping the other way.
					if (GameScr.indexMenu < 0) {
						GameScr.indexMenu = mResources.clanTabs.length - 1;
					}
					if (GameScr.indexMenu >= mResources.clanTabs.length) {
						GameScr.indexMenu = 0;
					}
					if (GameScr.indexMenu == 1 && GameScr.needClanMemberRequest) {
						SocialRequests.requestClanMember(Session_ME.getInstance());
						GameScr.needClanMemberRequest = false;
					} else if (GameScr.indexMenu == 2) {
						InventoryRequests.requestClanItem(Session_ME.getInstance());
					} else if (GameScr.indexMenu == 3) {
						SocialRequests.requestClanLog(Session_ME.getInstance());
					} else if (GameScr.indexMenu == 4) {
						InventoryRequests.requestClanItem(Session_ME.getInstance());
					}
					LayoutMetrics.setPopupSize(175, 200);
				}
				updateClanCommands(scr);
			} else {
				// With item details open, up and down walk the detail rows with wrap-around. The
				// list scrolls so the row's top sits at row * itemHeight.
				if (GameScr.isPaintItemInfo) {
					if (GameCanvas.keyPressed[2]) {
						GameScr.indexRow--;
						if (GameScr.indexRow < 0) {
							GameScr.indexRow = GameScr.rowCount - 1;
						}
						GameScr.scrInfo
								.moveTo(GameScr.indexRow
										* GameScr.scrInfo.itemHeight);

					} else if (GameCanvas.keyPressed[8]) {
						GameScr.indexRow++;
						if (GameScr.indexRow >= GameScr.rowCount) {
							GameScr.indexRow = 0;
						}
						GameScr.scrInfo
								.moveTo(GameScr.indexRow
										* GameScr.scrInfo.itemHeight);
					}
				} else {
					// A row of -1 means the tab row had focus; moving into the content starts at
					// row 0.
					if (GameScr.indexRow < 0)
						GameScr.indexRow = 0;
					if (GameScr.indexMenu == 2) {

						if (Char.clan != null
								&& Char.clan.items != null) {
							// Items form a grid numColumns wide. Left and right wrap across the
							// whole list, and down moves a full row only if that index exists:
							// with 5 columns and 12 items, index 8 stays put since 13 > 11. Up
							// from the first row returns focus to the tab row.
							if (GameCanvas.keyPressed[4]) {

								GameScr.indexSelect--;
								if (GameScr.indexSelect < 0) {
									GameScr.indexSelect = Char.clan.items.length - 1;
								}
							} else if (GameCanvas.keyPressed[6]) {
								GameScr.indexSelect++;
								if (GameScr.indexSelect >= Char.clan.items.length) {
									GameScr.indexSelect = 0;
								}
							} else if (GameCanvas.keyPressed[8]) {

								if ((GameScr.indexSelect + GameScr.numColumns) <= (Char.clan.items.length - 1)) {
									GameScr.indexSelect += GameScr.numColumns;
								}

							} else if (GameCanvas.keyPressed[2]) {
								if (GameScr.indexSelect >= 0
										&& GameScr.indexSelect < GameScr.numColumns) {
									GameScr.indexTitle = 0;
									GameScr.indexSelect = 0;
								} else {
									if ((GameScr.indexSelect - GameScr.numColumns) >= 0) {
										GameScr.indexSelect -= GameScr.numColumns;
									}

								}
							}

							// Scrolls to the grid row holding the selection: index 7 with 5
							// columns is row 1.
							GameScr.scrMain.moveTo(GameScr.indexSelect / GameScr.numColumns
									* GameScr.scrMain.itemHeight);
						}

					} else if (GameScr.indexMenu == 0
							&& GameScr.indexTitle == 1) {
						// Tab 0 has a level at indexTitle 1 between the tab row (0) and the list
						// (2). Up and down step between these levels, and at indexTitle 2 the row
						// navigation in the last branch applies.
						if (GameCanvas.keyPressed[8]) {
							GameScr.indexTitle++;
						} else if (GameCanvas.keyPressed[2]) {
							GameScr.indexTitle--;
						}
					} else if (GameScr.indexMenu == 4) {
						// Tab 4 also pages with left and right, keeping pageIndex within the
						// pageButtons list.
						if (GameCanvas.keyPressed[2]) {
							if (GameScr.indexRow == 0) {
								GameScr.indexTitle--;
								GameScr.indexRow = -1;
							} else
								GameScr.indexRow--;
							GameScr.scrMain.moveTo(GameScr.indexRow * GameScr.scrMain.itemHeight);
						} else if (GameCanvas.keyPressed[8]) {
							GameScr.indexRow++;
							if (GameScr.indexRow >= GameScr.rowCount) {
								GameScr.indexRow = 0;
							}
							GameScr.scrMain.moveTo(GameScr.indexRow * GameScr.scrMain.itemHeight);
						} else if (GameCanvas.keyPressed[4]) {
							scr.pageIndex--;
							if (scr.pageIndex < 0) {
								scr.pageIndex = 0;		
							}																
						} else if (GameCanvas.keyPressed[6]) {
							scr.pageIndex++;
							if (scr.pageIndex > scr.pageButtons.size() - 1) {
								scr.pageIndex = (byte) (scr.pageButtons.size() - 1);
							}			
						}
					} else {

						// Up from row 0 returns focus to the tab row with no row selected, and any
						// pending member request for tab 1 is sent.
						if (GameCanvas.keyPressed[2]) {
							if (GameScr.indexRow == 0) {
								GameScr.indexTitle--;
								GameScr.indexRow = -1;
							} else
								GameScr.indexRow--;
							GameScr.scrMain.moveTo(GameScr.indexRow * GameScr.scrMain.itemHeight);
							if (GameScr.indexMenu == 1 && GameScr.needClanMemberRequest) {
								SocialRequests.requestClanMember(Session_ME.getInstance());
								GameScr.needClanMemberRequest = false;
							}

						} else if (GameCanvas.keyPressed[8]) {
							GameScr.indexRow++;
							if (GameScr.indexRow >= GameScr.rowCount) {
								GameScr.indexRow = 0;
							}
							GameScr.scrMain.moveTo(GameScr.indexRow * GameScr.scrMain.itemHeight);
						}
					}
					updateClanCommands(scr);
				}
			}
			// leaving this block early still clears the key states below
			touchInput: {
			// Touch handling runs only on touch devices with no dialog or menu open.
			if (GameCanvas.isTouch && GameCanvas.currentDialog == null
					&& !GameCanvas.menu.showMenu) {
				if (GameCanvas.isPointerJustRelease) {
					// While item info is shown (inforW wide at the screen's left), a tap counts
					// only if the press began right of it.
					if (GameCanvas.isPointerHoldIn(GameScr.popupX, GameScr.popupY,
							GameScr.popupWidth, GameScr.popupHeight)
							&& (!GameScr.isPaintItemInfo || GameCanvas.pointerStartX >= GameScr.inforW)
							&& GameCanvas.isPointerClick) {
						// These are the same arrows as in character info, but tabs wrap over all
						// clan tabs and the row resets to 0.
						if (GameCanvas.isPointerHoldIn(GameScr.gW2
								- 90, GameScr.popupY + 5, 60,
								40)) {
							GameScr.indexSelect = 0;
							GameScr.indexMenu--;
							GameScr.indexRow = 0;
						}

						if (GameCanvas.isPointerHoldIn(GameScr.gW2
								+ 20, GameScr.popupY + 5,
								60, 40)) {
							GameScr.indexSelect = 0;
							GameScr.indexMenu++;
							GameScr.indexRow = 0;
						}
						GameScr.isPaintItemInfo = false;
						GameScr.scrMain.clear();
						GameScr.scrInfo.clear();

						if (GameScr.indexMenu < 0) {
							GameScr.indexMenu = mResources.clanTabs.length - 1;
						}
						if (GameScr.indexMenu > mResources.clanTabs.length - 1) {
							GameScr.indexMenu = 0;
						}

						GameScr.indexTitle = 1;
						if (GameScr.indexMenu == 1 && GameScr.needClanMemberRequest) {
							SocialRequests.requestClanMember(Session_ME.getInstance());
							GameScr.needClanMemberRequest = false;
						} else if (GameScr.indexMenu == 2) {
							// Touch fetches clan items for tab 2 only when a clan exists and its
							// items aren't loaded yet, while tab 4 always fetches.
							if (Char.clan != null
									&& Char.clan.items == null)
								InventoryRequests.requestClanItem(Session_ME
										.getInstance());
						}
						if (GameScr.indexMenu == 3) {
							SocialRequests.requestClanLog(Session_ME.getInstance());
						}
						if (GameScr.indexMenu == 4) {
							InventoryRequests.requestClanItem(Session_ME
									.getInstance());
						}
						LayoutMetrics.setPopupSize(175, 200);
						updateClanCommands(scr);
					}
					
					if (GameScr.indexMenu == 4) {
						// Page buttons sit in a strip starting half a button left of pageButtonsX,
						// each one button plus a 5-pixel gap wide. With pageButtonSize 20, a tap
						// 57 pixels into the strip gives 57/25 = 2.
						int paintY = scr.pageButtonsX
								- scr.pageButtonSize
								/ 2;
						int indexP = 0;
						if (GameCanvas.isPointerHoldIn(paintY, scr.pageButtonsY
								- scr.pageButtonSize / 2,
								(scr.pageButtonSize + 5)
										* scr.pageButtons
												.size(),
								scr.pageButtonSize)) {
						
							int temp = 0;
							int bs = (5 + scr.pageButtonSize);
							indexP = (GameCanvas.pointerX - paintY)
									/ bs;
							temp = indexP;
							// Indexes outside the button list leave pageIndex unchanged.
							if (temp >= 0
									&& temp < scr.pageButtons
											.size()) {
								scr.pageIndex = (byte) temp;
							}
						}
					}
				}
				if (GameScr.isPaintItemInfo) {
					ScrollResult s;
					if ((s = GameScr.scrInfo.updateScroll()).isDowning
							|| s.isFinish) {
						GameScr.indexRow = s.selected;
						GameScr.indexTitle = 1;
					}
					// The break skips the rest of the touch handling but still reaches the key
					// clearing.
					if (GameCanvas.isTouchControl)
						break touchInput;
				}
				if (GameScr.indexMenu == 2) {
					ScrollResult s;
					if ((s = GameScr.scrMain.updateScroll()).isDowning || s.isFinish) {

						GameScr.indexSelect = s.selected;
						GameScr.indexTitle = 1;
						// A drag or tap in the item grid selects the item and runs action 1509
						// straight away, the same id the center command uses for this tab.
						ActionRouter.perform(scr, 1509, null);
					}
				} else if (GameScr.indexMenu == 0
						&& GameCanvas.isPointerHoldIn(GameScr.popupX + 18,
								GameScr.popupY + 32, 5 * GameScr.cellSize,
								GameScr.cellSize) && GameCanvas.isPointerJustRelease
						&& GameCanvas.isPointerClick) {
					// A tap on the five-cell strip at popupY+32 in tab 0 selects the clan's item
					// level.
					if (Char.clan != null) {
						GameScr.indexSelect = Char.clan.itemLevel;
						GameScr.indexTitle = 1;
					}

				} else if (GameScr.indexMenu == 0 || GameScr.indexMenu == 3) {
					if (!GameScr.isPaintItemInfo) {
						ScrollResult s;
						if ((s = GameScr.scrMain.updateScroll()).isDowning || s.isFinish) {
							GameScr.indexRow = s.selected;
							// The list sits at indexTitle 2 in tab 0 and at 1 in tab 3, matching
							// the key navigation. When the gesture finishes, the list snaps to the
							// selected row's top.
							GameScr.indexTitle = GameScr.indexMenu == 0 ? 2 : 1;

							if (s.isFinish) {
								GameScr.scrMain.moveTo(GameScr.indexRow
										* GameScr.scrMain.itemHeight);
							}
						}
					}

				} else if (GameScr.indexMenu == 1) {
					ScrollResult s;
					// With no members, the list isn't scrolled.
					if (GameScr.vClan.size() != 0) {
						if ((s = GameScr.scrMain.updateScroll()).isDowning
								|| s.isFinish) {
							GameScr.indexRow = s.selected;
							updateClanCommands(scr);
						}
					}
				}
			}
			}
			// Clearing here means no key press passes on to later handlers while the clan panel is
			// shown.
			GameCanvas.clearKeyPressed();
			GameCanvas.clearKeyHold();
			return;
		}
	}

	/**
	 * Rebuilds the clan panel's soft keys, and does nothing while item details are open. Both keys
	 * are first set to null, so a failed check below leaves no commands.
	 */
	static void updateClanCommands(GameScr scr) {
		if (!GameScr.isPaintItemInfo) {
			scr.center = null;
			scr.left = null;

			if (GameScr.indexMenu == 0) {
				// The left label depends on ctypeClan: 4, 3 and 2 pick titles 0, 1 and 2, and
				// other types get no left key. The center key needs a clan name: it is select at
				// indexTitle 1 and clanActionTexts[3] otherwise.
				if (Char.getMyChar().ctypeClan == 4)
					scr.left = new Command1(mResources.clanMenuTitles[0],
							14004);
				if (Char.getMyChar().ctypeClan == 3)
					scr.left = new Command1(mResources.clanMenuTitles[1],
							14004);
				if (Char.getMyChar().ctypeClan == 2)
					scr.left = new Command1(mResources.clanMenuTitles[2],
							14004);
				if (!Char.getMyChar().cClanName.equals("")) {
					if (GameScr.indexTitle == 1) {
						scr.center = new Command1(
								mResources.selectText, 140101);
					} else {
						scr.center = new Command1(
								mResources.clanActionTexts[3], 14010);
					}

				}
			} else if (GameScr.indexMenu == 1) {
				if (GameScr.vClan.size() > 0 && GameScr.indexRow >= 0
						&& GameScr.indexRow < GameScr.vClan.size()) {

					// Returns with no commands if no member matches the row.
					Member my = ClanActions.getSelectedMember();

					if (my == null)
						return;

					if (Char.getMyChar().ctypeClan == 4)
						scr.left = new Command1(mResources.clanMenuTitles[0],
								14005);
					if (Char.getMyChar().ctypeClan == 3)
						scr.left = new Command1(mResources.clanMenuTitles[1],
								14005);

					// Types other than 4 and 3 get title 4 under the same action.
					if (Char.getMyChar().ctypeClan != 4
							&& Char.getMyChar().ctypeClan != 3)
						scr.left = new Command1(mResources.clanMenuTitles[4],
								14005);
					// Options for another member are offered unless clan chat is restricted and
					// memberChatMode is 0. Selecting one's own row never gives a center key.
					if (!my.name.equals(Char.getMyChar().cName)) {
						if (!GameScr.clanChatRestricted
								|| scr.memberChatMode != 0)
							scr.center = new Command1(
									mResources.optionsText, 14006,
									my.name);
					}
				}
			} else if (GameScr.indexMenu == 2
					&& GameScr.indexTitle == 1) {// item
				if (Char.clan == null
						|| Char.clan.items == null)
					return;
				scr.left = new Command1(mResources.optionsText,
						1508);
				// Large touch screens get no center key; on touch it is labelled select, otherwise
				// its label is empty.
				if (!GameCanvas.isTouchControlLargeScreen) {
					scr.center = new Command1(
							GameCanvas.isTouch ? mResources.selectText
									: "", 1509);
				}

			}
		}
	}

	static void handleAlertInput(GameScr scr) {
		if (GameScr.isPaintAlert && GameCanvas.currentDialog == null) {
			if (GameScr.isPaintMessage) {
				// Left and right, or a tap on the title arrows (the title strip only; the lines
				// start below it), step through the chat tabs.
				int step = GameCanvas.keyPressed[4] || GameCanvas.isPointerJustRelease
						&& GameCanvas.isPointerHoldIn(GameScr.gW2 - 90, GameScr.popupY, 60, 26) ? -1
						: GameCanvas.keyPressed[6] || GameCanvas.isPointerJustRelease
						&& GameCanvas.isPointerHoldIn(GameScr.gW2 + 20, GameScr.popupY, 60, 26) ? 1 : 0;
				if (step != 0) {
					ChatManager cm = ChatManager.gI();
					// Adding the tab count before % keeps the result non-negative: with 3 tabs,
					// stepping left from 0 gives (0 - 1 + 3) % 3 = 2.
					cm.currentTab = (cm.currentTab + step + cm.tabs.size()) % cm.tabs.size();
					PanelLifecycle.openMessagePanel(scr);
				}
			}
			// isUp marks that the highlighted row changed this frame, by key or by drag.
			boolean isUp = false;
			if (GameCanvas.keyPressed[8]) { // down
				GameScr.indexRow++;
				if (GameScr.indexRow >= scr.alertLines.size()) {

					GameScr.indexRow = 0;
				}
				isUp = true;
			} else if (GameCanvas.keyPressed[2]) {
				GameScr.indexRow--;
				if (GameScr.indexRow < 0) {
					GameScr.indexRow = scr.alertLines.size() - 1;
				}
				isUp = true;
			}
			if (isUp) {
				GameScr.alertList
						.moveTo(GameScr.indexRow * GameScr.alertList.itemHeight);
				// Keys are cleared only when they moved the row, so other keys still reach later
				// handlers.
				GameCanvas.clearKeyPressed();
				GameCanvas.clearKeyHold();
			}
			if (GameCanvas.isTouch) {
				ScrollResult s;
				if ((s = GameScr.alertList.updateScroll()).isDowning
						|| s.isFinish) {
					GameScr.indexRow = s.selected;
					isUp = true;
				}
			}
			ChatTab chatTab;
			if (GameScr.isPaintMessage && !GameCanvas.isTouch
					&& (chatTab = ChatManager.gI().getCurrentChatTab()).type == 2) {

				// In a private-chat tab (type 2) without touch, row 0 offers the private-tab
				// command. A row change handled below resets cmdChat first.
				if (GameScr.indexRow == 0) {
					ChatTextField.gI().cmdChat = new Command1(mResources.privateTabText, 120051, chatTab);
				}
			}
			if (isUp) {
				if (GameScr.indexRow >= 0
						&& GameScr.indexRow < scr.alertLines
								.size()) {
					String chat = (String) scr.alertLines
							.elementAt(GameScr.indexRow);
					scr.selectedChatName = null;
					scr.selectedLink = null;
					scr.center = null;
					ChatTextField.gI().cmdChat = null;
					int i0 = chat.indexOf("http://");
					if (i0 >= 0) {
						scr.selectedLink = chat
								.substring(i0);
						scr.center = new Command1(
								mResources.openLinkText, 12000);
						if (!GameCanvas.isTouch)
							ChatTextField.gI().cmdChat = new Command1(
									mResources.openLinkText, null,
									12000, null);
					} else {
						// Otherwise this looks for an @ after the line's first two characters; the
						// name runs from the character after it to the next space or the end of
						// the line. Example: "ab @tom hi" trims to "@tom hi", the space is at 4,
						// so the name is "tom".
						int idx = chat.indexOf("@", 2);
						if (idx >= 0) {
							String chatS = chat
									.substring(2)
									.trim();
							idx = chatS.indexOf("@");
							String tmp = chatS
									.substring(idx);

							int idx2 = tmp.indexOf(" ");
							if (idx2 <= 0) {
								idx2 = idx + tmp.length();
							} else {
								idx2 = idx2 + idx;
							}

							scr.selectedChatName = chatS
									.substring(idx + 1, idx2);
							// Empty names, the player's own name and the server's name, or its
							// first five characters, get no options command.
							if (!scr.selectedChatName
									.equals("")
									&& !scr.selectedChatName.equals(Char
											.getMyChar().cName)
									&& !scr.selectedChatName.equals(mResources.serverName.substring(0, 5))
									&& !scr.selectedChatName.equals(mResources.serverName) ) {
								scr.center = new Command1(
										mResources.optionsText, 12009, scr.selectedChatName);
								if (!GameCanvas.isTouch)
									ChatTextField.gI().cmdChat = new Command1(
											mResources.optionsText, null,
											12009, scr.selectedChatName);
							} else {
								scr.selectedChatName = null;
								scr.center = null;
							}
						}
					}
				}
			}
		}
	}

}
