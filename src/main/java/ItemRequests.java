/**
 * The item commands: buy/sell/drop/use/grid moves and related requests
 * sent to the server.
 */
public final class ItemRequests {

	private ItemRequests() {
	}

	/**
	 * Sends cmd 15 with the body slot index as a single byte, so the index must fit in one byte.
	 */
	public static void itemBodyToBag(ISession conn, int index) {
		Message m = null;
		try {
			m = new Message((byte) 15);
			m.writer().writeByte(index);
			conn.sendMessage(m);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			m.close();
		}
	}

	public static void itemMonToBag(ISession conn, int id) {
		Message m = null;
		try {
			m = new Message((byte) 108);
			m.writer().writeByte(id);
			conn.sendMessage(m);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			m.close();
		}
	}

	public static void itemBoxToBag(ISession conn, int index) {
		Message m = null;
		try {
			m = new Message((byte) 16);
			m.writer().writeByte(index);
			conn.sendMessage(m);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			m.close();
		}
	}

	/**
	 * The gate is checked before any message is built, so nothing is sent while it is locked.
	 */
	public static void itemBagToBox(ISession conn, int index) {
		// Storing is refused while the mutation gate is locked by a sale.
		if (MutationGate.getInstance().isLocked()) {
			GameCanvas.showMessage("\u0110ang th\u1ef1c hi\u1ec7n b\u00e1n \u0111\u1ed3, kh\u00f4ng th\u1ec3 c\u1ea5t v\u00e0o r\u01b0\u01a1ng.");
			return;
		}
		Message m = null;
		try {
			m = new Message((byte) 17);
			m.writer().writeByte(index);
			conn.sendMessage(m);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			m.close();
		}
	}

	/**
	 * The index must be within arrItemBag. The slot read below is outside the try, so a bad index
	 * throws to the caller.
	 */
	public static void useItem(ISession conn, int index) {
		Message m = null;
		try {
			m = new Message((byte) 11);
			m.writer().writeByte(index);
			conn.sendMessage(m);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			m.close();
		}
		// This runs after the send and reads the slot as it stands then. Type 24 items reset the
		// focus buttons and show a wait dialog.
		if (Char.getMyChar().inv.arrItemBag[index] != null
				&& Char.getMyChar().inv.arrItemBag[index].template.type == 24) {
			ItemFocus.resetButton(GameScr.gI());
			InfoDlg.showWait("");
		}
	}

	/**
	 * Refused while the gate is locked, before the wait dialog is shown.
	 */
	public static void saleItem(ISession conn, int typeSale, int quantity) {
		// User-issued sales are refused while the mutation gate is locked.
		if (MutationGate.getInstance().isLocked()) {
			GameCanvas.showMessage("\u0110ang th\u1ef1c hi\u1ec7n b\u00e1n \u0111\u1ed3 t\u1ef1 \u0111\u1ed9ng, vui l\u00f2ng \u0111\u1ee3i.");
			return;
		}
		// The wait dialog is shown before the send, and it stays up even when the send throws.
		GameCanvas.msgdlg.pleasewait();
		Message m = null;
		try {
			m = new Message((byte) 14);
			m.writer().writeByte(typeSale);
			// The quantity goes out as an int only when it is above 1. A single-item sale is the
			// position byte alone.
			if (quantity > 1)
				m.writer().writeInt(quantity);
			conn.sendMessage(m);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			m.close();
		}
	}

	/**
	 * Same sale payload as {@link #saleItem}, without the wait dialog and
	 * without the gate check.
	 *
	 * @param conn The connection carrying the command.
	 * @param typeSale The bag position of the item to sell.
	 * @param quantity The quantity to sell (only written when > 1).
	 */
	public static void saleItemSilent(ISession conn, int typeSale, int quantity) {
		Message m = null;
		try {
			m = new Message((byte) 14);
			m.writer().writeByte(typeSale);
			if (quantity > 1)
				m.writer().writeInt(quantity);
			conn.sendMessage(m);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (m != null) {
				m.close();
			}
		}
	}

	/**
	 * The quantity is written as a short only when it is above 1, so it must fit in 16 bits.
	 */
	public static void buyItem(ISession conn, int typeBuy, int indexUI, int quantity) {
		GameCanvas.msgdlg.pleasewait();
		Message m = null;
		try {
			m = new Message((byte) 13);
			m.writer().writeByte(typeBuy);
			m.writer().writeByte(indexUI);
			if (quantity > 1)
				m.writer().writeShort(quantity);
			conn.sendMessage(m);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			m.close();
		}
	}

	/**
	 * This has the same payload shape as buyItem, but the type byte is always 9 and no wait dialog
	 * is shown.
	 */
	public static void buyItem_food(ISession conn, int typeBuy, int indexUI, int quantity) {
		Message m = null;
		try {
			m = new Message((byte) 13);
			m.writer().writeByte(9);
			m.writer().writeByte(indexUI);
			if (quantity > 1)
				m.writer().writeShort(quantity);
			conn.sendMessage(m);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			m.close();
		}
	}

	public static void useItemChangeMap(ISession conn, int indexUI, int itemId) {
		Message m = null;
		try {
			m = new Message((byte) 12);
			m.writer().writeByte(indexUI);
			m.writer().writeByte(itemId);
			conn.sendMessage(m);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			m.close();
		}
	}

	/**
	 * The id is written as a short, followed by the text as a UTF string.
	 */
	public static void textBoxId(ISession conn, short id, String text) {
		Message m = null;
		try {
			m = new Message((byte) 92);
			m.writer().writeShort(id);
			m.writer().writeUTF(text);
			conn.sendMessage(m);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			m.close();
		}
	}

	/** SUBCOMMAND 0x95 = bag sort. */
	public static void bagSort(ISession conn) {
		Message m = null;
		try {
			m = MessageFactory.messageSubCommand((byte) 0x95);
			conn.sendMessage(m);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			m.close();
		}
	}

	/** SUBCOMMAND 0x96 = box sort. */
	public static void boxSort(ISession conn) {
		Message m = null;
		try {
			m = MessageFactory.messageSubCommand((byte) 0x96);
			conn.sendMessage(m);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			m.close();
		}
	}

	/** SUBCOMMAND 0x97 = box coin deposit. */
	public static void boxCoinIn(ISession conn, int amount) {
		Message m = null;
		try {
			m = MessageFactory.messageSubCommand((byte) 0x97);
			m.writer().writeInt(amount);
			conn.sendMessage(m);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			m.close();
		}
	}

	/** SUBCOMMAND 0x98 = box coin withdraw. */
	public static void boxCoinOut(ISession conn, int amount) {
		Message m = null;
		try {
			m = MessageFactory.messageSubCommand((byte) 0x98);
			m.writer().writeInt(amount);
			conn.sendMessage(m);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			m.close();
		}
	}

	/** Cmd 0x13 = crystal collect. */
	public static void crystalCollect(ISession conn, Item[] items) {
		// Null slots are skipped, so the payload holds only the positions of present items in
		// array order. An all-null array sends an empty cmd 19.
		GameCanvas.msgdlg.pleasewait();
		Message m = null;
		try {
			m = new Message((byte) 19);
			for (int i = 0; i < items.length; i++) {
				if (items[i] != null)
					m.writer().writeByte(items[i].indexUI);
			}
			conn.sendMessage(m);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			m.close();
		}
	}

	/**
	 * The order is fixed: option flag, then the main item position, then each non-null material
	 * position.
	 */
	public static void upgradeItem(ISession conn, Item item, Item[] itemID, boolean isOption) {
		GameCanvas.msgdlg.pleasewait();
		Message m = null;
		try {
			m = new Message((byte) 21);
			m.writer().writeBoolean(isOption);
			m.writer().writeByte(item.indexUI);
			for (int i = 0; i < itemID.length; i++) {
				if (itemID[i] != null)
					m.writer().writeByte(itemID[i].indexUI);
			}
			conn.sendMessage(m);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			m.close();
		}
	}

	/**
	 * This has the same payload rule as crystalCollect, on cmd 20.
	 */
	public static void crystalCollectLock(ISession conn, Item[] items) {
		GameCanvas.msgdlg.pleasewait();
		Message m = null;
		try {
			m = new Message((byte) 20);
			for (int i = 0; i < items.length; i++) {
				if (items[i] != null)
					m.writer().writeByte(items[i].indexUI);
			}
			conn.sendMessage(m);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			m.close();
		}
	}

	public static void splitItem(ISession conn, Item item) {
		GameCanvas.msgdlg.pleasewait();
		Message m = null;
		try {
			m = new Message((byte) 22);
			m.writer().writeByte(item.indexUI);
			conn.sendMessage(m);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			m.close();
		}
	}

	/**
	 * Pick up an item lying in the zone.
	 *
	 * @param conn The connection carrying the command.
	 * @param id The zone item id.
	 */
	public static void pickItem(ISession conn, int id) {
		Message m = null;
		try {
			m = new Message((byte) -14);
			// The zone item id must fit in a short.
			m.writer().writeShort(id);
			conn.sendMessage(m);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			m.close();
		}
	}

	/**
	 * Switch remote pickup mode on or off (cmd 31).
	 *
	 * @param conn The connection carrying the command.
	 * @param on True to turn remote pickup mode on.
	 */
	public static void setRemotePickupMode(ISession conn, boolean on) {
		Message m = null;
		try {
			m = new Message((byte) 31);
			// The flag goes out as byte 1 or 0.
			m.writer().writeByte(on ? 1 : 0);
			conn.sendMessage(m);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (m != null) {
				m.close();
			}
		}
	}

	public static void throwItem(ISession conn, int indexUI) {
		Message m = null;
		try {
			m = new Message((byte) -12);
			m.writer().writeByte(indexUI);
			conn.sendMessage(m);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			m.close();
		}
	}

	public static void updateItem(ISession conn) {
		Message m = null;
		try {
			m = MessageFactory.messageNotMap((byte) -119); // 0x89(137)
			conn.sendMessage(m);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			m.close();
		}
	}

	/**
	 * The three values are written as bytes in a, b, c order.
	 */
	public static void doConvertUpgrade(ISession conn, int a, int b, int c) {
		Message m = null;
		try {
			m = MessageFactory.messageNotMap((byte) -88); // 0xA8
			m.writer().writeByte(a);
			m.writer().writeByte(b);
			m.writer().writeByte(c);
			conn.sendMessage(m);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			m.close();
		}
	}

	public static void unlockClanItem(ISession conn) {
		Message m = null;
		try {
			m = MessageFactory.messageNotMap((byte) -62); // 0xC2
			conn.sendMessage(m);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			m.close();
		}
	}

	/**
	 * The bag position is a byte and the split count is an int.
	 */
	public static void inputNumSplit(ISession conn, int indexUI, int num) {
		Message m = null;
		try {
			m = MessageFactory.messageNotMap((byte) -85); // 0xAB
			m.writer().writeByte(indexUI);
			m.writer().writeInt(num);
			conn.sendMessage(m);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			m.close();
		}
	}

	/**
	 * The item's bag position is a byte and the count is an int.
	 */
	public static void sendToSaleItem(ISession conn, Item item, int num) {
		Message m = null;
		try {
			m = new Message((byte) 102);
			m.writer().writeByte(item.indexUI);
			m.writer().writeInt(num);
			conn.sendMessage(m);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			m.close();
		}
	}

	/** Cmd 105 = auction buy. */
	public static void buyItemAuction(ISession conn, int id) {
		Message m = null;
		try {
			m = new Message((byte) 105);
			m.writer().writeInt(id);
			conn.sendMessage(m);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			m.close();
		}
	}

	/** Hand the selected clan item to a clanmate by name. */
	public static void sendClanItem(ISession conn, String name) {
		Message m = null;
		try {
			m = MessageFactory.messageNotMap((byte) -61); // 0xC3
			// GameScr.indexSelect is read at send time, so the selection must be set before
			// calling.
			m.writer().writeByte(GameScr.indexSelect);
			m.writer().writeUTF(name);
			conn.sendMessage(m);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			m.close();
		}
	}

	/** Use the selected clan item. */
	public static void useClanItem(ISession conn) {
		Message m = null;
		try {
			m = MessageFactory.messageNotMap((byte) -60); // 0xC4
			// GameScr.indexSelect is read at send time, as in sendClanItem.
			m.writer().writeByte(GameScr.indexSelect);
			conn.sendMessage(m);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			m.close();
		}
	}

	/** Cmd 0x7C. */
	public static void ngockham(ISession conn, byte depth, Item crystal, Item item, Item[] itemsup) {
		// Depth 0 sends crystal, item, then non-null supports. Depth 1 sends item, then supports.
		// Depths 2 and 3 send the item only. Any other depth sends the depth byte alone. crystal
		// is read only for depth 0, and itemsup only for depths 0 and 1.
		GameCanvas.msgdlg.pleasewait();
		Message m = null;
		try {
			m = new Message((byte) 124);
			m.writer().writeByte(depth);
			if (depth == 0) {
				m.writer().writeByte(crystal.indexUI);
				m.writer().writeByte(item.indexUI);
				for (byte i = 0; i < itemsup.length; i++) {
					if (itemsup[i] != null)
						m.writer().writeByte(itemsup[i].indexUI);
				}
			} else if (depth == 1) {
				m.writer().writeByte(item.indexUI);
				for (byte i = 0; i < itemsup.length; i++) {
					if (itemsup[i] != null)
						m.writer().writeByte(itemsup[i].indexUI);
				}
			} else if (depth == 2) {
				m.writer().writeByte(item.indexUI);
			} else if (depth == 3) {
				m.writer().writeByte(item.indexUI);
			}
			conn.sendMessage(m);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			m.close();
		}
	}

	/** Cmd 126 = submit items. */
	public static void giaodo(ISession conn, Item[] itemID) {
		// Null entries are skipped, so only present items' positions are sent, in array order.
		GameCanvas.msgdlg.pleasewait();
		Message m = null;
		try {
			m = new Message((byte) 126);
			for (int i = 0; i < itemID.length; i++) {
				if (itemID[i] != null)
					m.writer().writeByte(itemID[i].indexUI);
			}
			conn.sendMessage(m);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			m.close();
		}
	}
}
