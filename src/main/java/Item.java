import javax.microedition.lcdui.Image;

/**
 * One item in a bag, box, body, mount, shop, trade or stall slot.
 * typeUI: 3 bag, 4 box, 5 body, 30 trade order, 37 stall, 39 clan box, 41 mount; other values are
 * the shop ids of ItemFocus.getItemFocus. indexUI is the slot in that array.
 * expires: 0 details not fetched yet, -1 never fetch (generated/stall items), else the expiry.
 */
public class Item {
	public ItemTemplate template;
	public int typeUI;
	public int indexUI;
	public int quantity = 1;
	public int upgrade;
	public boolean isLock;
	public boolean isExpires;
	public long expires;
	public MyVector options;
	public int sys;
	public int saleCoinLock;
	public int buyCoinLock;
	public int buyGold;
	public int buyGoldLock;
	public Image image;
	public boolean infoLoaded;
	/** Stall/auction listing id. */
	public int standId;

	/** Equipment worn in one of the 16 body slots (the slot is template.type). */
	public boolean isTypeBody() {
		// Any template type from 0 to 15 counts as body equipment; no template means false.
		return this.template != null && this.template.type >= 0 && this.template.type < 16;
	}

	/** Mount parts, template types 29-33, worn in arrItemMounts[type - 29]. */
	public boolean isTypeMounts() {
		// Type 31, for example, is worn in arrItemMounts[2].
		return this.template != null && this.template.type >= 29 && this.template.type <= 33;
	}

	/** Inlay gems. */
	public boolean isTypeNgocKham() {
		return this.template != null && this.template.type == 34;
	}

	/** Hat, armor, gloves, pants, shoes. */
	public boolean isTypeClothe() {
		if (this.template == null) {
			return false;
		}
		int t = this.template.type;
		// Even types 0-8 are clothing, odd types 3-9 adornments, type 1 the weapon.
		return t == 0 || t == 2 || t == 4 || t == 6 || t == 8;
	}

	/** Necklace, ring, jade, amulet. */
	public boolean isTypeAdorn() {
		if (this.template == null) {
			return false;
		}
		int t = this.template.type;
		return t == 3 || t == 5 || t == 7 || t == 9;
	}

	public boolean isTypeWeapon() {
		return this.template != null && this.template.type == 1;
	}

	/** Highest upgrade level for the item's level: 8 below 10, 12 below 20, 14 below 40, else 16. */
	public int getUpMax() {
		// No template counts as level 0, giving 8. Level 25 gives 14, level 40 gives 16.
		int lv = this.template == null ? 0 : this.template.level;
		if (lv < 10) {
			return 8;
		}
		if (lv < 20) {
			return 12;
		}
		if (lv < 40) {
			return 14;
		}
		return 16;
	}

	public boolean isUpMax() {
		// An upgrade above the cap also counts as maxed.
		return this.upgrade >= this.getUpMax();
	}

	/** Drops the fetched details so the next focus requests them again. */
	public void clearExpire() {
		// 0 is the not-fetched state, so the next focus asks again; -1 items lose that mark too.
		this.expires = 0L;
		this.infoLoaded = false;
	}

	/** The player's own bag, box, body or mount. */
	public boolean isTypeUIMe() {
		return this.typeUI == 3 || this.typeUI == 4 || this.typeUI == 5 || this.typeUI == 41;
	}

	/** Shops paid in xu: weapons, stack, grocery, accessories, clothing, elites. */
	public boolean isTypeUIShop() {
		// 16 to 29 is an inclusive range; 2, 6, 8 and 35 are single ids.
		return this.typeUI == 2 || this.typeUI == 6 || this.typeUI == 8 || (this.typeUI >= 16 && this.typeUI <= 29) || this.typeUI == 35;
	}

	/** Shops paid in locked xu. */
	public boolean isTypeUIShopLock() {
		return this.typeUI == 7 || this.typeUI == 9;
	}

	public boolean isTypeUIStore() {
		return this.typeUI == 14;
	}

	public boolean isTypeUIBook() {
		return this.typeUI == 15;
	}

	public boolean isTypeUIFashion() {
		return this.typeUI == 32;
	}

	public boolean isTypeUIClanShop() {
		return this.typeUI == 34;
	}
}
