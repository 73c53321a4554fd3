/**
 * Static helpers over the static panel state in GameScr, the player from Char.getMyChar() and the
 * passed gameScr instance, all driving the item panels. resetButton moves items held in crafting,
 * auction and trade slots back into the bag at each item's indexUI, then clears every panel flag
 * and restores the default commands. getItemFocus turns a panel code and GameScr.indexSelect into
 * an item, and getItemSlotCount gives the number of grid cells to draw. updateItemInfo opens the
 * info popup for a chosen item and asks the server for its details. sortItemStands reorders
 * arrItemStands in place by the sort modes set on gameScr.
 */
public final class ItemFocus {

	/**
	 * There are no instances; every member is called statically.
	 */
	private ItemFocus() {
	}

	/**
	 * Puts held items back into the bag, then closes all panels and resets selection and commands.
	 * The return steps read the isPaint flags, so they must run before those flags are cleared
	 * further down. If the order were reversed, the items would stay in the slot arrays and never
	 * reach the bag. Each item is written to arrItemBag at its own indexUI and replaces whatever
	 * is in that cell.
	 */
	static void resetButton(GameScr gameScr) {
		// When the bag is null, no items are returned, but the panels below still close.
		if (Char.getMyChar().inv.arrItemBag != null) {
			int i;
			// The pearl panel and the LuyenThach panel share arrItemUpPeal as their slot array.
			if ((GameScr.isPaintUpPearl || GameScr.isPaintLuyenThach) && GameScr.arrItemUpPeal != null) {
				for (i = 0; i < GameScr.arrItemUpPeal.length; i++) {
					if (GameScr.arrItemUpPeal[i] != null) {
						int indexUI = GameScr.arrItemUpPeal[i].indexUI;
						Char.getMyChar().inv.arrItemBag[indexUI] = GameScr.arrItemUpPeal[i];
						GameScr.arrItemUpPeal[i] = null;
					}
				}
			}
			// The upgrade panel holds one main item in itemUpGrade and its extra items in
			// arrItemUpGrade, so both are returned.
			if (GameScr.isPaintUpGrade) {
				if (GameScr.itemUpGrade != null) {
					Char.getMyChar().inv.arrItemBag[GameScr.itemUpGrade.indexUI] = GameScr.itemUpGrade;
					GameScr.itemUpGrade = null;
				}

				if (GameScr.arrItemUpGrade != null) {
					for (i = 0; i < GameScr.arrItemUpGrade.length; i++) {
						if (GameScr.arrItemUpGrade[i] != null) {
							int indexUI = GameScr.arrItemUpGrade[i].indexUI;
							Char.getMyChar().inv.arrItemBag[indexUI] = GameScr.arrItemUpGrade[i];
							GameScr.arrItemUpGrade[i] = null;
						}
					}
				}
			}
			// GiaoDo uses three holders, itemUpGrade, itemSplit and arrItemUpGrade, and each one
			// is emptied back into the bag.
			if (GameScr.isPaintGiaoDo) {
				if (GameScr.itemUpGrade != null) {
					Char.getMyChar().inv.arrItemBag[GameScr.itemUpGrade.indexUI] = GameScr.itemUpGrade;
					GameScr.itemUpGrade = null;
				}
				if (GameScr.itemSplit != null) {
					Char.getMyChar().inv.arrItemBag[GameScr.itemSplit.indexUI] = GameScr.itemSplit;
					GameScr.itemSplit = null;
				}
				if (GameScr.arrItemUpGrade != null) {
					for (i = 0; i < GameScr.arrItemUpGrade.length; i++) {
						if (GameScr.arrItemUpGrade[i] != null) {
							int indexUI = GameScr.arrItemUpGrade[i].indexUI;
							Char.getMyChar().inv.arrItemBag[indexUI] = GameScr.arrItemUpGrade[i];
							GameScr.arrItemUpGrade[i] = null;
						}
					}
				}
			}
			// GotNgoc returns its arrItemUpGrade entries here and its arrItemSplit entries in the
			// later block.
			if (GameScr.isPaintGotNgoc) {
				if (GameScr.arrItemUpGrade != null) {
					for (i = 0; i < GameScr.arrItemUpGrade.length; i++) {
						if (GameScr.arrItemUpGrade[i] != null) {
							int indexUI = GameScr.arrItemUpGrade[i].indexUI;
							Char.getMyChar().inv.arrItemBag[indexUI] = GameScr.arrItemUpGrade[i];
							GameScr.arrItemUpGrade[i] = null;
						}
					}
				}
			}
			if (GameScr.isPaintAuctionSale && GameScr.itemSell != null) {
				Char.getMyChar().inv.arrItemBag[GameScr.itemSell.indexUI] = GameScr.itemSell;
				GameScr.itemSell = null;
			}
			if (GameScr.isPaintConvert && GameScr.arrItemConvert != null) {
				for (i = 0; i < GameScr.arrItemConvert.length; i++) {
					if (GameScr.arrItemConvert[i] != null) {
						int indexUI = GameScr.arrItemConvert[i].indexUI;
						Char.getMyChar().inv.arrItemBag[indexUI] = GameScr.arrItemConvert[i];
						GameScr.arrItemConvert[i] = null;
					}
				}
			}
			// These four panels keep one item in itemSplit and more in arrItemSplit.
			if (GameScr.isPaintSplit || GameScr.isPaintDichChuyen || GameScr.isPaintTinhluyen
					|| GameScr.isPaintKhamNgoc) {
				if (GameScr.itemSplit != null) {
					Char.getMyChar().inv.arrItemBag[GameScr.itemSplit.indexUI] = GameScr.itemSplit;
					GameScr.itemSplit = null;
				}
				if (GameScr.arrItemSplit != null) {
					for (i = 0; i < GameScr.arrItemSplit.length; i++) {
						if (GameScr.arrItemSplit[i] != null) {
							// For the plain split panel, arrItemSplit entries are only set to null
							// and are not written into the bag; TinhLuyen, DichChuyen and KhamNgoc
							// put theirs back.
							if (GameScr.isPaintTinhluyen || GameScr.isPaintDichChuyen || GameScr.isPaintKhamNgoc) {
								int indexUI = GameScr.arrItemSplit[i].indexUI;
								Char.getMyChar().inv.arrItemBag[indexUI] = GameScr.arrItemSplit[i];
							}
							GameScr.arrItemSplit[i] = null;
						}
					}
				}
			}
			if (GameScr.isPaintGotNgoc) {
				if (GameScr.arrItemSplit != null) {
					for (i = 0; i < GameScr.arrItemSplit.length; i++) {
						if (GameScr.arrItemSplit[i] != null) {
							int indexUI = GameScr.arrItemSplit[i].indexUI;
							Char.getMyChar().inv.arrItemBag[indexUI] = GameScr.arrItemSplit[i];
							GameScr.arrItemSplit[i] = null;
						}
					}
				}
			}
			// LuyenNgoc uses the trade arrays. Coins offered in tradeXuMe go back to inv.xu; for
			// example, 500 offered adds 500 and then resets the offer to 0. A zero or negative
			// offer adds nothing but is still zeroed. Own offered items return to the bag, while
			// arrItemTradeOrder entries are only nulled.
			if (GameScr.isPaintLuyenNgoc) {
				InfoDlg.hide();
				if (gameScr.tradeXuMe > 0) {
					Char.getMyChar().inv.xu += gameScr.tradeXuMe;
				}
				gameScr.tradeXuMe = 0;
				if (GameScr.arrItemTradeMe != null) {
					for (i = 0; i < GameScr.arrItemTradeMe.length; i++) {
						if (GameScr.arrItemTradeMe[i] != null) {
							int indexUI = GameScr.arrItemTradeMe[i].indexUI;
							Char.getMyChar().inv.arrItemBag[indexUI] = GameScr.arrItemTradeMe[i];
							GameScr.arrItemTradeMe[i] = null;
						}
					}
				}
				if (GameScr.arrItemTradeOrder != null) {
					for (i = 0; i < GameScr.arrItemTradeOrder.length; i++) {
						GameScr.arrItemTradeOrder[i] = null;
					}
				}
			}
			// ThaoNgoc and GemExtract keep their single item in itemSplit.
			if ((GameScr.isPaintThaoNgoc || GameScr.isPaintGemExtract) && GameScr.itemSplit != null) {
				Char.getMyChar().inv.arrItemBag[GameScr.itemSplit.indexUI] = GameScr.itemSplit;
				GameScr.itemSplit = null;
			}
		}
		// This step and everything after it run even when the bag is null.
		if (GameScr.isPaintAuto || GameScr.isPaintTrade) {
			Char.closeAutoTrade();
		}
		if (GameScr.isPaintLuyenNgoc) {
			// The trade cancel is sent while isPaintLuyenNgoc is still true, because that flag is
			// cleared only further down.
			TradeRequests.cancelTrade(Session_ME.getInstance());
		}
		// Closes the menu and the chat field and detaches its command, so stale chat input cannot
		// come back with the next panel.
		GameCanvas.menu.showMenu = false;
		ChatTextField field = ChatTextField.gI();
		field.tfChat.setText("");
		field.isShow = false;
		ChatTextField.gI().cmdChat = null;
		// The key panel is hidden only on non-touch devices; touch devices keep its current state.
		if (!GameCanvas.isTouch) {
			GameScr.isShowKeyPanel = false;
		}
		GameScr.isPaintPopup = false;
		GameScr.isPaintDialog = false;
		gameScr.isPaintPanel = false;
		GameScr.isPaintEvent = false;
		GameScr.isPaintAuto = false;
		// The InfoMe flag is read before clearing, so the hook learns whether that panel was
		// actually open.
		boolean wasInfoMe = GameScr.isPaintInfoMe;
		GameScr.isPaintInfoMe = false;
		InfoMePanelHook.fireClosed(wasInfoMe);
		GameScr.isPaintItemInfo = false;
		GameScr.isPaintTask = false;
		GameScr.isPaintTeam = false;
		GameScr.isPaintMessage = false;
		GameScr.isPaintClan = false;
		GameScr.isPaintLuckySpin = false;
		GameScr.isPaintRanking = false;
		GameScr.isPaintCharInMap = false;
		GameScr.isPaintFindTeam = false;
		GameScr.isPaintFriend = false;
		GameScr.isPaintAuctionBuy = false;
		GameScr.isPaintList = false;
		GameScr.isPaintSubList = false;
		GameScr.isPaintEnemies = false;
		GameScr.isPaintAlert = false;
		GameScr.isPaintLucky_Draw  = false;
		gameScr.scrollY = 0;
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
		GameScr.isPaintAuctionSale = false;
		GameScr.isPaintConvert = false;
		GameScr.isPaintDichChuyen = false;
		GameScr.isPaintTinhluyen = false;
		GameScr.isPaintSplit = false;
		GameScr.isPaintLuyenNgoc = false;
		GameScr.isPaintLuyenThach = false;
		GameScr.isPaintUpPearl = false;
		GameScr.isPaintBox = false;
		GameScr.isPaintTrade = false;
		GameScr.isPaintGiaoDo = false;
		GameScr.isPaintKhamNgoc = false;
		GameScr.isPaintGotNgoc = false;
		GameScr.isPaintThaoNgoc = false;
		GameScr.isPaintGemExtract = false;
		// Selection state goes back to its start: indexFocus and indexRow become -1, and the other
		// indices become 0.
		GameScr.indexMenu = 0;
		GameScr.indexSelect = 0;
		gameScr.indexFocus = -1;
		GameScr.indexRow = -1;
		GameScr.indexPage = 0;
		GameScr.indexTitle = 0;
		gameScr.scrollX = 0;
		gameScr.scrollY = 0;
		// The default soft keys come back and the sub and center commands are removed, so only the
		// revive check below can set center.
		gameScr.left = gameScr.cmdLeftDefault;
		gameScr.right = gameScr.cmdRightDefault;
		gameScr.subLeft = null;
		gameScr.subRight = null;
		gameScr.center = null;
		// a dead or fainted character only gets the revive command
		if (Char.getMyChar().cHp <= 0 || Char.getMyChar().statusMe == 14 || Char.getMyChar().statusMe == 5) {
			// On a touch keypad the revive command is shown with an empty caption.
			if (GameCanvas.isTouchKeypad) {
				gameScr.cmdRevive.caption = "";
			}
			gameScr.center = gameScr.cmdRevive;
		}
		// The shared panel item list is emptied last, after all flags are off.
		GameScr.listPanelItems.clear();
	}

	/**
	 * Returns the item under GameScr.indexSelect in the list chosen by the panel code paintPanel,
	 * or null. Several codes share one array: 10 and 47 read arrItemUpGrade, 11 and 43 read
	 * arrItemUpPeal, and 44, 45, 46 and 48 read arrItemSplit. Unknown codes return null. Any
	 * exception, such as a null array or an index past the end, is caught and also returns null.
	 * For example, code 3 with indexSelect 4 returns arrItemBag[4].
	 */
	static Item getItemFocus(int paintPanel) {
		try {
			// A negative selection returns null before any array is indexed.
			if (GameScr.indexSelect < 0) {
				return null;
			}
			switch (paintPanel) {
				case 47:
					return GameScr.arrItemUpGrade[GameScr.indexSelect];
				case 43:
					return GameScr.arrItemUpPeal[GameScr.indexSelect];
				case 11:
					return GameScr.arrItemUpPeal[GameScr.indexSelect];
				case 10:
					return GameScr.arrItemUpGrade[GameScr.indexSelect];
				case 44:
					return GameScr.arrItemSplit[GameScr.indexSelect];
				case 45:
					return GameScr.arrItemSplit[GameScr.indexSelect];
				case 46:
					return GameScr.arrItemSplit[GameScr.indexSelect];
				case 48:
					return GameScr.arrItemSplit[GameScr.indexSelect];
				case 2:
					// The grid is padded past the list length (see getItemSlotCount), so this
					// length check returns null for empty padding cells instead of relying on the
					// catch.
					if (GameScr.arrItemWeapon.length > GameScr.indexSelect) {
						return GameScr.arrItemWeapon[GameScr.indexSelect];
					}
					return null;
				case 3:
					// Bag, box and crafting slots have no length check; an index past the end
					// falls through to the catch and returns null.
					return Char.getMyChar().inv.arrItemBag[GameScr.indexSelect];
				case 4:
					return Char.getMyChar().inv.arrItemBox[GameScr.indexSelect];
				case 5:
					// Equipment is read from the character being viewed, which is not always the
					// player, with the tab offset added. For example, indexSelect 2 with
					// indextabTrangbi 8 reads arrItemBody[10].
					return GameScr.currentCharViewInfo.arrItemBody[GameScr.indexSelect + GameScr.indextabTrangbi];
				case 6:
					if (GameScr.arrItemStack.length > GameScr.indexSelect) {
						return GameScr.arrItemStack[GameScr.indexSelect];
					}
					return null;
				case 7:
					if (GameScr.arrItemStackLock.length > GameScr.indexSelect) {
						return GameScr.arrItemStackLock[GameScr.indexSelect];
					}
					return null;
				case 8:
					if (GameScr.arrItemGrocery.length > GameScr.indexSelect) {
						return GameScr.arrItemGrocery[GameScr.indexSelect];
					}
					return null;
				case 9:
					if (GameScr.arrItemGroceryLock.length > GameScr.indexSelect) {
						return GameScr.arrItemGroceryLock[GameScr.indexSelect];
					}
					return null;
				case 14:
					if (GameScr.arrItemStore.length > GameScr.indexSelect) {
						return GameScr.arrItemStore[GameScr.indexSelect];
					}
					return null;
				case 15:
					if (GameScr.arrItemBook.length > GameScr.indexSelect) {
						return GameScr.arrItemBook[GameScr.indexSelect];
					}
					return null;
				case 16:
					if (GameScr.arrItemLien.length > GameScr.indexSelect) {
						return GameScr.arrItemLien[GameScr.indexSelect];
					}
					return null;
				case 17:
					if (GameScr.arrItemNhan.length > GameScr.indexSelect) {
						return GameScr.arrItemNhan[GameScr.indexSelect];
					}
					return null;
				case 18:
					if (GameScr.arrItemNgocBoi.length > GameScr.indexSelect) {
						return GameScr.arrItemNgocBoi[GameScr.indexSelect];
					}
					return null;
				case 19:
					if (GameScr.arrItemPhu.length > GameScr.indexSelect) {
						return GameScr.arrItemPhu[GameScr.indexSelect];
					}
					return null;
				case 20:
					if (GameScr.arrItemNonNam.length > GameScr.indexSelect) {
						return GameScr.arrItemNonNam[GameScr.indexSelect];
					}
					return null;
				case 21:
					if (GameScr.arrItemNonNu.length > GameScr.indexSelect) {
						return GameScr.arrItemNonNu[GameScr.indexSelect];
					}
					return null;
				case 22:
					if (GameScr.arrItemAoNam.length > GameScr.indexSelect) {
						return GameScr.arrItemAoNam[GameScr.indexSelect];
					}
					return null;
				case 23:
					if (GameScr.arrItemAoNu.length > GameScr.indexSelect) {
						return GameScr.arrItemAoNu[GameScr.indexSelect];
					}
					return null;
				case 24:
					if (GameScr.arrItemGangTayNam.length > GameScr.indexSelect) {
						return GameScr.arrItemGangTayNam[GameScr.indexSelect];
					}
					return null;
				case 25:
					if (GameScr.arrItemGangTayNu.length > GameScr.indexSelect) {
						return GameScr.arrItemGangTayNu[GameScr.indexSelect];
					}
					return null;
				case 26:
					if (GameScr.arrItemQuanNam.length > GameScr.indexSelect) {
						return GameScr.arrItemQuanNam[GameScr.indexSelect];
					}
					return null;
				case 27:
					if (GameScr.arrItemQuanNu.length > GameScr.indexSelect) {
						return GameScr.arrItemQuanNu[GameScr.indexSelect];
					}
					return null;
				case 28:
					if (GameScr.arrItemGiayNam.length > GameScr.indexSelect) {
						return GameScr.arrItemGiayNam[GameScr.indexSelect];
					}
					return null;
				case 29:
					if (GameScr.arrItemGiayNu.length > GameScr.indexSelect) {
						return GameScr.arrItemGiayNu[GameScr.indexSelect];
					}
					return null;
				case 32:
					if (GameScr.arrItemFashion.length > GameScr.indexSelect) {
						return GameScr.arrItemFashion[GameScr.indexSelect];
					}
					return null;
				case 34:
					if (GameScr.arrItemClanShop.length > GameScr.indexSelect) {
						return GameScr.arrItemClanShop[GameScr.indexSelect];
					}
					return null;
				case 35:
					if (GameScr.arrItemElites.length > GameScr.indexSelect) {
						return GameScr.arrItemElites[GameScr.indexSelect];
					}
					return null;
					default:
						break;
					 
			}
		} catch (Exception ex) {
			// This catch turns any lookup failure into "no item", so callers only need to handle
			// null.
			return null;
		}
		return null;
	}
	// shop lists are rounded up to a full row of numColumns slots
	static int getItemSlotCount() {
	    // The first matching shop flag picks the list. For example, with numColumns 6, 14 items
	    // give 14 % 6 = 2, so (14/6 + 1) * 6 = 18 cells; 12 items stay at 12. An exception, such
	    // as a null array or a numColumns of 0, is swallowed, and length keeps the value it had
	    // before that point.
	    int length = 0;
	    try {
	        if (GameScr.isPaintEliteShop) {
	            length = (GameScr.arrItemElites.length % GameScr.numColumns == 0) ? GameScr.arrItemElites.length : 
	                     ((GameScr.arrItemElites.length / GameScr.numColumns + 1) * GameScr.numColumns);
	        } else if (GameScr.isPaintStore) {
	            // Store tabs 0, 1 and 2 read the store, book and fashion lists; any other tab
	            // leaves the length at 0, which is raised to 30 further down.
	            if (GameScr.indexMenu == 0) {
	                length = (GameScr.arrItemStore.length % GameScr.numColumns == 0) ? GameScr.arrItemStore.length : 
	                         ((GameScr.arrItemStore.length / GameScr.numColumns + 1) * GameScr.numColumns);
	            } else if (GameScr.indexMenu == 1) {
	                length = (GameScr.arrItemBook.length % GameScr.numColumns == 0) ? GameScr.arrItemBook.length : 
	                         ((GameScr.arrItemBook.length / GameScr.numColumns + 1) * GameScr.numColumns);
	            } else if (GameScr.indexMenu == 2) {
	                length = (GameScr.arrItemFashion.length % GameScr.numColumns == 0) ? GameScr.arrItemFashion.length : 
	                         ((GameScr.arrItemFashion.length / GameScr.numColumns + 1) * GameScr.numColumns);
	            }
	        } else if (GameScr.isPaintNonNam) {
	            length = (GameScr.arrItemNonNam.length % GameScr.numColumns == 0) ? GameScr.arrItemNonNam.length : 
	                     ((GameScr.arrItemNonNam.length / GameScr.numColumns + 1) * GameScr.numColumns);
	        } else if (GameScr.isPaintNonNu) {
	            length = (GameScr.arrItemNonNu.length % GameScr.numColumns == 0) ? GameScr.arrItemNonNu.length : 
	                     ((GameScr.arrItemNonNu.length / GameScr.numColumns + 1) * GameScr.numColumns);
	        } else if (GameScr.isPaintAoNam) {
	            length = (GameScr.arrItemAoNam.length % GameScr.numColumns == 0) ? GameScr.arrItemAoNam.length : 
	                     ((GameScr.arrItemAoNam.length / GameScr.numColumns + 1) * GameScr.numColumns);
	        } else if (GameScr.isPaintAoNu) {
	            length = (GameScr.arrItemAoNu.length % GameScr.numColumns == 0) ? GameScr.arrItemAoNu.length : 
	                     ((GameScr.arrItemAoNu.length / GameScr.numColumns + 1) * GameScr.numColumns);
	        } else if (GameScr.isPaintGangTayNam) {
	            length = (GameScr.arrItemGangTayNam.length % GameScr.numColumns == 0) ? GameScr.arrItemGangTayNam.length : 
	                     ((GameScr.arrItemGangTayNam.length / GameScr.numColumns + 1) * GameScr.numColumns);
	        } else if (GameScr.isPaintGangTayNu) {
	            length = (GameScr.arrItemGangTayNu.length % GameScr.numColumns == 0) ? GameScr.arrItemGangTayNu.length : 
	                     ((GameScr.arrItemGangTayNu.length / GameScr.numColumns + 1) * GameScr.numColumns);
	        } else if (GameScr.isPaintQuanNam) {
	            length = (GameScr.arrItemQuanNam.length % GameScr.numColumns == 0) ? GameScr.arrItemQuanNam.length : 
	                     ((GameScr.arrItemQuanNam.length / GameScr.numColumns + 1) * GameScr.numColumns);
	        } else if (GameScr.isPaintQuanNu) {
	            length = (GameScr.arrItemQuanNu.length % GameScr.numColumns == 0) ? GameScr.arrItemQuanNu.length : 
	                     ((GameScr.arrItemQuanNu.length / GameScr.numColumns + 1) * GameScr.numColumns);
	        } else if (GameScr.isPaintGiayNam) {
	            length = (GameScr.arrItemGiayNam.length % GameScr.numColumns == 0) ? GameScr.arrItemGiayNam.length : 
	                     ((GameScr.arrItemGiayNam.length / GameScr.numColumns + 1) * GameScr.numColumns);
	        } else if (GameScr.isPaintGiayNu) {
	            length = (GameScr.arrItemGiayNu.length % GameScr.numColumns == 0) ? GameScr.arrItemGiayNu.length : 
	                     ((GameScr.arrItemGiayNu.length / GameScr.numColumns + 1) * GameScr.numColumns);
	        } else if (GameScr.isPaintLien) {
	            length = (GameScr.arrItemLien.length % GameScr.numColumns == 0) ? GameScr.arrItemLien.length : 
	                     ((GameScr.arrItemLien.length / GameScr.numColumns + 1) * GameScr.numColumns);
	        } else if (GameScr.isPaintNhan) {
	            length = (GameScr.arrItemNhan.length % GameScr.numColumns == 0) ? GameScr.arrItemNhan.length : 
	                     ((GameScr.arrItemNhan.length / GameScr.numColumns + 1) * GameScr.numColumns);
	        } else if (GameScr.isPaintNgocBoi) {
	            length = (GameScr.arrItemNgocBoi.length % GameScr.numColumns == 0) ? GameScr.arrItemNgocBoi.length : 
	                     ((GameScr.arrItemNgocBoi.length / GameScr.numColumns + 1) * GameScr.numColumns);
	        } else if (GameScr.isPaintPhu) {
	            length = (GameScr.arrItemPhu.length % GameScr.numColumns == 0) ? GameScr.arrItemPhu.length : 
	                     ((GameScr.arrItemPhu.length / GameScr.numColumns + 1) * GameScr.numColumns);
	        } else if (GameScr.isPaintWeapon) {
	            length = (GameScr.arrItemWeapon.length % GameScr.numColumns == 0) ? GameScr.arrItemWeapon.length : 
	                     ((GameScr.arrItemWeapon.length / GameScr.numColumns + 1) * GameScr.numColumns);
	        } else if (GameScr.isPaintStack) {
	            length = (GameScr.arrItemStack.length % GameScr.numColumns == 0) ? GameScr.arrItemStack.length : 
	                     ((GameScr.arrItemStack.length / GameScr.numColumns + 1) * GameScr.numColumns);
	        } else if (GameScr.isPaintStackLock) {
	            length = (GameScr.arrItemStackLock.length % GameScr.numColumns == 0) ? GameScr.arrItemStackLock.length : 
	                     ((GameScr.arrItemStackLock.length / GameScr.numColumns + 1) * GameScr.numColumns);
	        } else if (GameScr.isPaintGrocery) {
	            length = (GameScr.arrItemGrocery.length % GameScr.numColumns == 0) ? GameScr.arrItemGrocery.length : 
	                     ((GameScr.arrItemGrocery.length / GameScr.numColumns + 1) * GameScr.numColumns);
	        } else if (GameScr.isPaintGroceryLock) {
	            length = (GameScr.arrItemGroceryLock.length % GameScr.numColumns == 0) ? GameScr.arrItemGroceryLock.length : 
	                     ((GameScr.arrItemGroceryLock.length / GameScr.numColumns + 1) * GameScr.numColumns);
	        }
	        // The box size replaces any shop length computed above.
	        if (GameScr.isPaintBox) {
	            length = Char.getMyChar().inv.arrItemBox.length;
	        }
	        // Outside the store, tab 1 uses the bag size, and this overrides even the box size
	        // because it comes later.
	        if (GameScr.indexMenu == 1 && !GameScr.isPaintStore) {
	            length = Char.getMyChar().inv.arrItemBag.length;
	        }
	    } catch (Exception e) {}
	    
	    // Crafting panels on tab 0 get a fixed count that replaces any length found above and
	    // skips the minimum of 30. For example, the upgrade panel gives 18 even when the bag is
	    // larger.
	    if ((GameScr.isPaintUpPearl || GameScr.isPaintLuyenThach || GameScr.isPaintSplit || 
	            GameScr.isPaintTinhluyen || GameScr.isPaintDichChuyen || GameScr.isPaintKhamNgoc) && 
	            GameScr.indexMenu == 0) {
	        length = 24;
	    } else if ((GameScr.isPaintGiaoDo || GameScr.isPaintUpGrade || GameScr.isPaintConvert) && 
	            GameScr.indexMenu == 0) {
	        length = 18;
	    } else if (length < 30) {
	        length = 30;
	    }

	    return length;
	}
	/**
	 * Does nothing when item is null. Otherwise it makes the item the focus and sets the popup to
	 * 120 by 120, or 138 high on a touch screen without a keypad. It clears the info scroll and
	 * may send a server request for the item's details.
	 */
	static void updateItemInfo(GameScr gameScr, int paintPanel, Item item) {
		if (item != null) {
			gameScr.itemFocus = item;
			GameScr.inforW = 120;
			GameScr.inforH = 120;
			if (GameCanvas.isTouch && !GameCanvas.isTouchKeypad) {
				GameScr.inforH = 120 + 18;
			}
			GameScr.isPaintItemInfo = true;
			GameScr.scrInfo.clear();
			GameScr.indexRow = 0;
			// A server request is sent only when expires is 0; for any other value the popup opens
			// with no request.
			if (item.expires == 0) {
				// These panels ask by the item's own typeUI. Only the other panels use the
				// requests below.
				if (GameScr.isPaintTinhluyen || GameScr.isPaintDichChuyen || GameScr.isPaintKhamNgoc
						|| GameScr.isPaintGiaoDo || GameScr.isPaintGemExtract || GameScr.isPaintThaoNgoc) {
					InventoryRequests.requestItemInfo(Session_ME.getInstance(), item.typeUI, item.indexUI);
				} else if (GameScr.isPaintAuctionBuy) {
					InventoryRequests.requestItemAuction(Session_ME.getInstance(), item.standId);
				} else if (GameScr.currentCharViewInfo.charID == Char.getMyChar().charID) {
					InventoryRequests.requestItemInfo(Session_ME.getInstance(), paintPanel, item.indexUI);
				} else {
					InventoryRequests.requestItemPlayer(Session_ME.getInstance(), GameScr.currentCharViewInfo.charID,
							item.indexUI);
				}
			}
			// Panel 5 is the equipment view, so the kick option is refreshed for it.
			if (paintPanel == 5) {
				Char.getMyChar().updateKickOption();
			}
			// With keys, a touch keypad, InfoMe tabs 1 to 3 or clan tab 0, the info command takes
			// the center key and the side keys are removed. On plain touch screens elsewhere, the
			// current commands stay as they are.
			if (!GameCanvas.isTouch || (GameCanvas.isTouch && GameCanvas.isTouchKeypad)
					|| (GameScr.isPaintInfoMe && GameScr.indexMenu > 0 && GameScr.indexMenu < 4)
					|| (GameScr.isPaintClan && GameScr.indexMenu == 0)) {
				gameScr.center = gameScr.cmdInfo;
				gameScr.right = null;
				gameScr.left = null;
			}
			GameCanvas.clearKeyPressed();
			GameCanvas.clearKeyHold();
		}
	}

	/**
	 * Sorts in place with a pairwise exchange: each position i is compared with every later j and
	 * swapped when out of order. Mode 1 puts higher price first, ascending names first and higher
	 * level first; mode 2 reverses each of these. When several modes are set, each pair is tested
	 * by price, then name, then level, and every test may swap on its own. For example, prices [5,
	 * 9, 2] with sortByPrice 1: i=0, j=1 swaps to [9, 5, 2], and no later pair swaps.
	 */
	static void sortItemStands(GameScr gameScr) {
		// When all three modes are 0 the array is left untouched; an array of zero or one element
		// makes the loops do nothing.
		if ((gameScr.sortByLevel != 0 || gameScr.sortByPrice != 0 || gameScr.sortByName != 0)) {
			for (int i = 0; i < GameScr.arrItemStands.length - 1; i++) {
				for (int j = i + 1; j < GameScr.arrItemStands.length; j++) {
					if (gameScr.sortByPrice == 1) {
						if (GameScr.arrItemStands[i].price < GameScr.arrItemStands[j].price) {
							ItemStands temp = GameScr.arrItemStands[i];
							GameScr.arrItemStands[i] = GameScr.arrItemStands[j];
							GameScr.arrItemStands[j] = temp;
						}
					} else if (gameScr.sortByPrice == 2) {
						if (GameScr.arrItemStands[i].price > GameScr.arrItemStands[j].price) {
							ItemStands temp = GameScr.arrItemStands[i];
							GameScr.arrItemStands[i] = GameScr.arrItemStands[j];
							GameScr.arrItemStands[j] = temp;
						}
					}
					if (gameScr.sortByName == 1) {
						// Names are compared with String.compareTo, which orders by UTF-16 code
						// units, so upper case sorts before lower case.
						if (!GameScr.arrItemStands[i].item.template.name
								.equals(GameScr.arrItemStands[j].item.template.name)) {
							if (GameScr.arrItemStands[i].item.template.name
									.compareTo(GameScr.arrItemStands[j].item.template.name) > 0) {
								ItemStands temp = GameScr.arrItemStands[i];
								GameScr.arrItemStands[i] = GameScr.arrItemStands[j];
								GameScr.arrItemStands[j] = temp;
							}
						}
					} else if (gameScr.sortByName == 2) {
						if (!GameScr.arrItemStands[i].item.template.name
								.equals(GameScr.arrItemStands[j].item.template.name)) {
							if (GameScr.arrItemStands[i].item.template.name
									.compareTo(GameScr.arrItemStands[j].item.template.name) < 0) {
								ItemStands temp = GameScr.arrItemStands[i];
								GameScr.arrItemStands[i] = GameScr.arrItemStands[j];
								GameScr.arrItemStands[j] = temp;
							}
						}
					}
					if (gameScr.sortByLevel == 1) {
						if (GameScr.arrItemStands[i].item.template.level < GameScr.arrItemStands[j].item.template.level) {
							ItemStands temp = GameScr.arrItemStands[i];
							GameScr.arrItemStands[i] = GameScr.arrItemStands[j];
							GameScr.arrItemStands[j] = temp;
						}
					} else if (gameScr.sortByLevel == 2) {
						if (GameScr.arrItemStands[i].item.template.level > GameScr.arrItemStands[j].item.template.level) {
							ItemStands temp = GameScr.arrItemStands[i];
							GameScr.arrItemStands[i] = GameScr.arrItemStands[j];
							GameScr.arrItemStands[j] = temp;
						}
					}
				}
			}
		}
	}
}
