/*
 * Holds the UI texts as public static fields and wraps the MIDP record store for saving small
 * values. Each key maps through storeName to its own record store holding a single record.
 * saveData creates that store on demand and adds or overwrites the record, and loadBytes reads it
 * back. The String and int helpers encode on top of these two, using writeUTF and a four-byte
 * big-endian layout. Each call opens and closes its store itself, so no store stays open between
 * calls.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import javax.microedition.rms.RecordStore;

/**
 * UI texts and the record store. Each key is its own record store holding one record. An
 * instance is also a plain point (x, y), as the skill-effect lines use it.
 */
public final class mResources {
	/**
	 * Only the (x, y) constructor sets these; the no-argument one leaves the point at (0, 0).
	 */
	public int x;
	public int y;

	public mResources() {
	}

	public mResources(int x, int y) {
		this.x = x;
		this.y = y;
	}

	// ---------------------------------------------------------------- record store

	/** Store names are limited to 32 characters; a longer key keeps its head and a hash. */
	private static String storeName(String key) {
		// Example: a 40-character key becomes its first 24 characters plus the hex of its
		// hashCode. That hex has at most eight digits, and always eight when the hash is negative,
		// so the name never exceeds 32 characters; keys of 32 or fewer characters pass through
		// unchanged.
		if (key.length() <= 32) return key;
		return key.substring(0, 24) + Integer.toHexString(key.hashCode());
	}

	/** The record's bytes, or null when the key was never saved or cannot be read. */
	public static byte[] loadBytes(String key) {
		RecordStore rs = null;
		try {
			// Opening with create set to false throws for a store that was never saved. That
			// exception lands in the catch and yields null without creating an empty store.
			rs = RecordStore.openRecordStore(storeName(key), false);
			if (rs.getNumRecords() == 0) return null;
			// Only the first enumerated record is read, since saveData keeps each store at one
			// record; the finally block closes the store after this value is taken.
			return rs.enumerateRecords(null, null, false).nextRecord();
		} catch (Exception e) {
			return null;
		} finally {
			close(rs);
		}
	}

	/** Replaces the record; false when the store refused it. */
	public static boolean saveData(String key, byte[] data) {
		RecordStore rs = null;
		try {
			rs = RecordStore.openRecordStore(storeName(key), true);
			if (rs.getNumRecords() == 0) {
				// An empty store gets the record added; otherwise the first record is overwritten
				// in place, so repeated saves never add a second record.
				rs.addRecord(data, 0, data.length);
			} else {
				rs.setRecord(rs.enumerateRecords(null, null, false).nextRecordId(), data, 0, data.length);
			}
			return true;
		} catch (Exception e) {
			// Failures are only printed; the caller learns of them through the false result.
			System.out.println("saveData " + key + ": " + e);
			return false;
		} finally {
			close(rs);
		}
	}

	public static String loadString(String key) {
		byte[] data = loadBytes(key);
		if (data == null) return null;
		try {
			// Bytes that saveString did not write may fail to parse here, and that also gives
			// null.
			return new DataInputStream(new ByteArrayInputStream(data)).readUTF();
		} catch (Exception e) {
			return null;
		}
	}

	public static boolean saveString(String key, String value) {
		try {
			ByteArrayOutputStream bo = new ByteArrayOutputStream();
			// writeUTF throws for a null value or for text longer than 65535 encoded bytes; either
			// case returns false and leaves the store untouched.
			new DataOutputStream(bo).writeUTF(value);
			return saveData(key, bo.toByteArray());
		} catch (Exception e) {
			return false;
		}
	}

	/** -1 when the record is missing or shorter than an int. */
	public static int loadRecordInt(String key) {
		byte[] d = loadBytes(key);
		if (d == null || d.length < 4) return -1;
		// Big-endian: the bytes {0, 0, 1, 2} read as (1 << 8) | 2 = 258, and any bytes past the
		// fourth are ignored.
		return (d[0] & 0xFF) << 24 | (d[1] & 0xFF) << 16 | (d[2] & 0xFF) << 8 | (d[3] & 0xFF);
	}

	public static boolean saveInt(String key, int value) {
		// The arithmetic shifts and byte casts keep one byte each, most significant first. 258 is
		// saved as {0, 0, 1, 2}, and -1 as four 0xFF bytes, which loadRecordInt reads back as -1.
		return saveData(key, new byte[] {(byte) (value >> 24), (byte) (value >> 16), (byte) (value >> 8), (byte) value});
	}

	public static void deleteRecord(String key) {
		try {
			// Removes the whole store for the key, not just its record. Any other exception, such
			// as one for a store that is still open, is swallowed here too.
			RecordStore.deleteRecordStore(storeName(key));
		} catch (Exception e) {
			// A missing store is already deleted.
		}
	}

	private static void close(RecordStore rs) {
		if (rs == null) return;
		try {
			// Close errors are dropped, so they never replace the result already being returned.
			rs.closeRecordStore();
		} catch (Exception e) {
		}
	}

	/** Every "#" in the template becomes value. */
	public static String formatText(String template, String value) {
		// Every '#' is replaced, not just the first: formatText("Bán với giá # xu?", "500") gives
		// "Bán với giá 500 xu?". A template without '#' comes back unchanged, and a null template
		// throws.
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < template.length(); i++) {
			char c = template.charAt(i);
			if (c == '#') sb.append(value);
			else sb.append(c);
		}
		return sb.toString();
	}

	// ---------------------------------------------------------------- texts

	public static String loadingText = "Đang tải...";
	/**
	 * Every text is a public non-final static, so code elsewhere can assign a new value at run
	 * time. Several fields hold the same words, for example select, dz and selectText, but they
	 * are separate fields, so assigning one leaves the others as they were.
	 */
	public static String chat = "Chat";
	public static String select = "Chọn";
	public static String dz = "Chọn";
	public static String view = "Xem";
	public static String viewMore = "Xem thêm";
	public static String close = "Đóng";
	public static String closeLabel = "Đóng";
	public static String closeCaption = "Đóng";
	public static String leftLabel = "Đóng";
	public static String ok = "OK";
	public static String okCaption = "OK";
	public static String yes = "Có";
	public static String no = "Không";
	public static String yesCaption = "Có";
	public static String noCaption = "Không";
	public static String confirm = "Xác nhận";
	public static String confirmCaption = "Xác nhận";
	public static String confirmLabel = "Đồng ý";
	public static String enterCaption = "Nhập";
	public static String acceptLabel = "Đồng ý";
	public static String declineLabel = "Từ chối";
	public static String onLabel = "Bật";
	public static String offLabel = "Tắt";
	public static String open = "Mở";
	public static String apply = "Áp dụng";
	public static String arrange = "Sắp xếp";
	public static String buy = "Mua";
	public static String sell = "Bán";
	public static String remove = "Bỏ ra";
	public static String combine = "Ghép";
	public static String execute = "Thực hiện";
	public static String useSkill = "Dùng";
	public static String putIn = "Cất vào";
	public static String takeOut = "Lấy ra";
	public static String tradePut = "Đặt vào";
	public static String tradeTake = "Lấy lại";
	public static String boxAction = "Rương";
	public static String boxItemAction = "Cất rương";
	public static String boxSpecialItemAction = "Cất rương riêng";
	public static String bagMenuOption = "Sắp xếp hành trang";
	public static String performLabel = "Thực hiện";
	public static String selectText = "Chọn";
	public static String optionsText = "Tùy chọn";
	public static String openLinkText = "Mở liên kết";
	public static String rowActionText = "Cộng điểm";
	public static String rowSecondActionText = "Chọn";
	public static String privateTabText = "Chat riêng";
	public static String infoMenuRightCaption = "Đóng";
	public static String inputValueTitle = "Nhập giá trị";
	public static String zoneSelectCaption = "Chọn khu";
	public static String taskCenterCaption = "Nhiệm vụ";
	public static String luckyDrawCenterCaption = "Lật";
	public static String luckySpinCaption = "Chọn";
	public static String serverName = "Máy chủ";
	public static String serverSender = "Hệ thống";
	public static String noClan = "Chưa có";
	/**
	 * Starts with a space, so it can be appended straight after a number.
	 */
	public static String countSuffix = " lần";
	public static String selfLabelText = "Tôi";
	public static String selfLabelAltText = "Bạn";
	public static String ownedByPrefix = "Của";
	public static String ownedBySuffix = "";
	public static String autoLockedMessage = "Chức năng đang bị khóa";

	// prompts and messages
	public static String amountInputPrompt = "Nhập số lượng";
	public static String quantityPrompt = "Nhập số lượng";
	public static String splitQuantityPrompt = "Số lượng tách";
	public static String titleInputPrompt = "Nhập số";
	public static String friendInputPrompt = "Nhập tên bạn";
	public static String itemConfirmPrompt = "Bạn chắc chắn?";
	public static String emptyQuantityMsg = "Chưa nhập số lượng";
	public static String exceedsQuantityMsg = "Vượt quá số lượng";
	public static String notEnoughXuMsg = "Không đủ xu";
	public static String lockedItemMsg = "Vật phẩm đã khóa";
	public static String pealSlotsFullMsg = "Đã đủ ô";
	public static String notPealItemMsg = "Không phải đá";
	public static String notUpgradeableMsg = "Không thể nâng cấp";
	public static String upgradedItemWarning = "Vật phẩm đã nâng cấp";
	public static String tradeSlotsFullMsg = "Hết ô giao dịch";
	public static String invalidInput = "Dữ liệu không hợp lệ";
	public static String cannotSellItem = "Không thể bán";
	public static String cannotSendText = "Không thể gửi";
	public static String cannotSplitItem = "Không thể tách";
	public static String cannotThrowLocked = "Không thể vứt đồ khóa";
	public static String cannotUpgradeItem = "Không thể nâng cấp";
	public static String cannotCollectTopCrystal = "Không thể luyện đá cao nhất";
	public static String bagNotEnoughSpace = "Hành trang không đủ chỗ";
	public static String slotsFull = "Đã hết chỗ";
	public static String invalidTinhLuyenItem = "Không thể tinh luyện";
	public static String invalidLuyenThachItem = "Không thể luyện thạch";
	public static String invalidUpgradeMaterial = "Nguyên liệu không hợp lệ";
	public static String itemNotUpgraded = "Vật phẩm chưa nâng cấp";
	public static String levelTooLow = "Cấp độ chưa đủ";
	public static String levelTooLowToOpen = "Chưa đủ cấp để mở";
	public static String wrongGender = "Không đúng giới tính";
	/**
	 * notEnoughCrystals and notEnoughStones, like tooManyCrystals and tooManyStones below, carry
	 * identical text in separate fields.
	 */
	public static String notEnoughCrystals = "Không đủ đá";
	public static String notEnoughStones = "Không đủ đá";
	public static String tooManyCrystals = "Quá nhiều đá";
	public static String tooManyStones = "Quá nhiều đá";
	public static String differentStoneTypes = "Đá khác loại";
	public static String wrongStoneCombination = "Ghép đá không đúng";
	public static String stoneNotAllowed = "Không dùng được đá này";
	public static String crystalLevelTooLow = "Cấp đá quá thấp";
	public static String notEnoughLuong = "Không đủ lượng";
	public static String notEnoughXuYen = "Không đủ xu hoặc yên";
	public static String notEnoughMoneyToCollect = "Không đủ tiền";
	public static String confirmHighRate = "Tỉ lệ cao, tiếp tục?";
	public static String confirmMixedLock = "Có đồ khóa, tiếp tục?";
	public static String confirmSplitItem = "Tách vật phẩm này?";
	public static String confirmUnlockedItem = "Đồ chưa khóa, tiếp tục?";
	public static String confirmUseLock = "Dùng sẽ bị khóa, tiếp tục?";
	/**
	 * Carries the '#' that formatText fills with a value.
	 */
	public static String salePriceConfirm = "Bán với giá # xu?";
	public static String gemInlayError = "Không thể khảm ngọc";
	public static String gemRemoveError = "Không thể tháo ngọc";
	public static String tinhLuyenMaxed = "Đã tinh luyện tối đa";
	public static String upgradeMaxed = "Đã nâng cấp tối đa";
	public static String dichChuyenUpgradeTooLow = "Cấp nâng chưa đủ";
	public static String emptyNameText = "Chưa nhập tên";

	// server replies
	public static String bagExpanded = "Hành trang mở rộng lên";
	public static String slotUnit = "ô";
	public static String received = "Nhận được";
	public static String luongUnit = "lượng";
	public static String xuUnit = "xu";
	public static String yenUnit = "yên";
	public static String learnedSkill = "Đã học";
	public static String convertDone = "Chuyển hóa thành công";
	public static String splitReceived = "Tách thành công";
	public static String stallItemSold = "Vật phẩm đã bán";
	public static String tradeInvite = "mời giao dịch";
	public static String expGainedLabel = "Nhận";
	public static String expUnitLabel = "kinh nghiệm";
	public static String pkPointLabel = "Điểm PK:";
	public static String friendAddedPrefix = "Đã thêm";
	public static String friendAddedSuffix = "vào bạn bè";
	public static String friendRemovedPrefix = "Đã xóa";
	public static String friendRemovedSuffix = "khỏi bạn bè";
	public static String friendRequestSuffix = "muốn kết bạn";
	public static String partyInvitePrompt = "mời vào nhóm";
	public static String partyJoinPrompt = "xin vào nhóm";
	/**
	 * Starts with a space, so it can be appended to another text without adding one.
	 */
	public static String partyLeaderSuffix = " là trưởng nhóm mới";
	public static String partyDisbandedText = "Nhóm đã giải tán";
	public static String duelInviteText = "mời tỉ thí";
	public static String arenaInviteText = "mời lôi đài";
	public static String clanWarInviteText = "mời gia tộc chiến";
	/**
	 * clanInviteText and clanBattleInviteText also hold a '#' for formatText.
	 */
	public static String clanInviteText = "mời vào gia tộc #";
	public static String clanJoinRequestText = "xin vào gia tộc";
	public static String clanBattleInviteText = "Gia tộc # mời chiến";
	/**
	 * notePrefix and noteSuffix wrap a note in parentheses.
	 */
	public static String notePrefix = "(";
	public static String noteSuffix = ")";
	public static String amountSeparator = " x";

	// menus
	public static String acceptText = "Đồng ý";
	public static String rejectText = "Từ chối";
	public static String chatText = "Chat";
	public static String inviteText = "Mời nhóm";
	public static String deleteText = "Xóa";
	public static String tradeText = "Giao dịch";
	public static String addFriendText = "Thêm bạn";
	public static String partyLabel = "Nhóm";
	public static String partyLockLabel = "Khóa nhóm";
	public static String partyUnlockLabel = "Mở khóa nhóm";
	public static String ptMapMainLabel = "Nhóm trong khu";
	public static String ptMapListLabel = "Danh sách nhóm";
	public static String playerTalkLabel = "Chat riêng";
	public static String playerInviteLabel = "Mời nhóm";
	public static String playerViewLabel = "Xem thông tin";
	public static String loginActionLabel = "Đăng nhập";
	public static String loginExtraLabel = "Thông tin";
	public static String toggleExtraLabel = "Thêm";
	public static String twoOptionLabel = "Tùy chọn";
	public static String singleActionLabel = "Rời nhóm";
	public static String itemFirstLabel = "Dùng";
	public static String itemSecondLabel = "Vứt";
	public static String clanInviteLabel = "Mời vào gia tộc";
	public static String boxCoinInLabel = "Gửi xu";
	public static String boxCoinOutLabel = "Rút xu";

	/**
	 * Four stat names, at indexes 0 to 3 in this order.
	 */
	public static String[] statNames = {"Sức mạnh", "Thân pháp", "Thể lực", "Chakra"};
	public static String[] genderNames = {"Nữ", "Nam"};
	public static String[] worldChatTab = {"Thế giới"};
	public static String[] partyChatTab = {"Nhóm"};
	public static String[] clanChatTab = {"Gia tộc"};
	public static String[] chatSystemLabels = {"Hệ thống"};
	public static String[] splitLabels = {"Tách"};
	public static String[] gemActions = {"Khảm"};
	/**
	 * Two entries each: index 0 is the success text and index 1 the failure text. The upgrade
	 * texts end in '+' so that a level can follow.
	 */
	public static String[] transferResults = {"Thành công", "Thất bại"};
	public static String[] upgradeResults = {"Nâng cấp thành công +", "Nâng cấp thất bại +"};
	public static String[] twoActionLabels = {"Nhường trưởng nhóm", "Mời ra khỏi nhóm"};
	/**
	 * Despite the name, this holds four entries; index 0 is empty, so the three words sit at
	 * indexes 1 to 3.
	 */
	public static String[] threeActionLabels = {"", "Một", "Hai", "Ba"};
	/**
	 * Four entries with index 2 empty; removing that entry would shift "Cao" from index 3 to index
	 * 2.
	 */
	public static String[] threeOptionLabels = {"Thấp", "Vừa", "", "Cao"};
	public static String[] groupMenuLabels = {"Lập nhóm", "Tìm nhóm", "Xin vào nhóm"};
	public static String[] taskCaptions = {"Nhận", "Trả", "Nhiệm vụ"};
	public static String[] playerMenuTexts = {"Chat", "Mời nhóm", "Giao dịch", "Tỉ thí", "Kết bạn", "Buff", "Xem thông tin", "Cừu sát"};
	public static String[] partyMenuTexts = {"Mời nhóm", "Rời nhóm", "Xin vào nhóm"};
	public static String[] clanActionTexts = {"Xem", "Mời", "Đuổi", "Rời gia tộc"};
	/**
	 * Five titles with index 3 empty; the nine labels below have empty entries at indexes 1, 3, 6
	 * and 7.
	 */
	public static String[] clanMenuTitles = {"Tộc trưởng", "Tộc phó", "Trưởng lão", "", "Thành viên"};
	public static String[] clanMenuLabels = {"Thông báo", "", "Thành viên", "", "Rời gia tộc", "Nhật ký", "", "", "Đóng góp"};
	/**
	 * Eleven entries, of which only indexes 6, 7 and 10 have text.
	 */
	public static String[] actionLabels = {"", "", "", "", "", "", "Rời nhóm", "Chat riêng", "", "", "Chat gia tộc"};
	public static String[] primaryMenuLabels = {"Nhiệm vụ", "Hành trang", "Kỹ năng", "Bạn bè", "Nhóm", "Cài đặt"};
	public static String[] loginMenuLabels = {"Nhiệm vụ", "Máy chủ", "Tài khoản"};
	/**
	 * Nineteen entries with text at indexes 1, 3, 4, 5, 6, 14, 16 and 18; the empty strings keep
	 * those positions.
	 */
	public static String[] mainMenuLabels = {"", "Nhân vật", "", "Bạn bè", "Cài đặt", "Kẻ thù", "Nhóm",
			"", "", "", "", "", "", "", "Gia tộc", "", "Xếp hạng", "", "Thoát"};
	public static String[] settingsMenuLabels = {"Âm thanh", "Đồ họa", "Phím tắt", "Tự động", "Khác"};
	/**
	 * Twelve entries, with index 5 empty.
	 */
	public static String[] extendedMenuLabels = {"Nhặt đồ", "Bán đồ", "Cất đồ", "Đi luyện", "Hồi máu",
			"", "Dịch chuyển", "Quay lại", "Mục 1", "Mục 2", "Mục 3", "Mục 4"};
	/**
	 * Eight entries, of which only the last, index 7, has text.
	 */
	public static String[] menuTexts = {"", "", "", "", "", "", "", "Quay lại"};
	public static String pickRangeText = "Phạm vi nhặt";
	public static String pickFullText = "Đầy hành trang";
	public static String pickPriorityText = "Ưu tiên nhặt";
	public static String pickAllItemsText = "Nhặt tất cả";
	/**
	 * Eight steps from 10% to 80%; levelOptions below has twelve.
	 */
	public static String[] percentOptions = {"10%", "20%", "30%", "40%", "50%", "60%", "70%", "80%"};
	public static String[] levelOptions = {"Mức 1", "Mức 2", "Mức 3", "Mức 4", "Mức 5", "Mức 6",
			"Mức 7", "Mức 8", "Mức 9", "Mức 10", "Mức 11", "Mức 12"};
	/**
	 * Five rows of one text each, so an entry is read as changeMapOptions[row][0].
	 */
	public static String[][] changeMapOptions = {{"Làng"}, {"Trường"}, {"Khu"}, {"Ghi chú"}, {"Hủy"}};
	/**
	 * Rows 0 to 2 each hold a single empty string; only row 3 has real entries, four of them.
	 */
	public static String[][] optionGroups = {{""}, {""}, {""}, {"Tùy chọn", "Dùng", "Cất", "Vứt"}};

	// tabs
	public static String[] charInfoTabs = {"Hành trang", "Kỹ năng", "Tiềm năng", "Thông tin", "Trang bị", "Thú cưỡi"};
	/**
	 * Both names refer to the same array object as charInfoTabs, so changing an element through
	 * any of the three names shows through all of them. Assigning a new array to one field does
	 * not affect the others.
	 */
	public static String[] infoMeTabs = charInfoTabs;
	public static String[] menuTabs = charInfoTabs;
	public static String[] storeTabs = {"Cửa hàng", "Sách", "Thời trang", "Gia tộc"};
	public static String[] auctionTabs = {"Vũ khí", "Trang bị", "Trang sức", "Khác"};
	public static String[] clanTabs = {"Thông tin", "Thành viên", "Đồ gia tộc", "Nhật ký"};
	public static String[] eliteShopTabs = {"Đồ tinh anh"};
	/**
	 * Each of these two-tab sets pairs its own first tab with the same second tab.
	 */
	public static String[] equipShopTabs = {"Cửa hàng", "Hành trang"};
	public static String[] hatTabs = {"Nón", "Hành trang"};
	public static String[] armorTabs = {"Áo", "Hành trang"};
	public static String[] gloveTabs = {"Găng tay", "Hành trang"};
	public static String[] pantsTabs = {"Quần", "Hành trang"};
	public static String[] shoeTabs = {"Giày", "Hành trang"};
	public static String[] necklaceTabs = {"Dây chuyền", "Hành trang"};
	public static String[] ringTabs = {"Nhẫn", "Hành trang"};
	public static String[] jadeTabs = {"Ngọc bội", "Hành trang"};
	public static String[] amuletTabs = {"Bùa", "Hành trang"};
	public static String[] weaponTabs = {"Vũ khí", "Hành trang"};
	public static String[] upgradeTabs = {"Nâng cấp", "Hành trang"};

	// character info panel
	public static String[] charInfoLabels = {"Tên: ", "Điểm PK: ", "Cấp: ", "Phái: ", "Giới tính: ",
			"HP: ", "MP: ", "Phòng thủ: ", "Tấn công: ", "Kháng hỏa: ", "Kháng băng: ", "Kháng phong: ",
			"Giảm sát thương: ", "Chính xác: ", "Né tránh: ", "Chí mạng: ", "Phản đòn: ",
			"Tăng hệ: ", "Giảm hệ: "};
	/**
	 * Twenty labels; like the nineteen charInfoLabels above, each ends with ": " so that a value
	 * can be appended directly.
	 */
	public static String[] charExtraLabels = {"Uy danh: ", "Điểm vũ khí: ", "Điểm dây chuyền: ",
			"Điểm nhẫn: ", "Điểm ngọc bội: ", "Điểm bùa: ", "Điểm nón: ", "Điểm áo: ",
			"Điểm găng tay: ", "Điểm quần: ", "Điểm giày: ", "Nhiệm vụ ngày: ", "Săn boss: ",
			"Tiềm năng số: ", "Kỹ năng số: ", "Gia tộc: ", "Phó bản: ", "Tinh tú: ",
			"Phong lôi: ", "Băng hỏa: "};

	// onboarding (web account screen)
	public static String onbWebOpened = "Đã mở trình duyệt";
	public static String onbWebNotOpened = "Tạo tài khoản trên web";
	public static String onbWebIntro = "Làm theo ba bước rồi quay lại đăng nhập.";
	/**
	 * onbStep1 to onbStep3, each followed by its Sub text, form three title and subtitle pairs.
	 */
	public static String onbStep1 = "Mở trang đăng ký";
	public static String onbStep1Sub = "Quét mã hoặc gõ địa chỉ bên dưới";
	public static String onbStep2 = "Tạo tài khoản";
	public static String onbStep2Sub = "Chọn tên và mật khẩu";
	public static String onbStep3 = "Quay lại trò chơi";
	public static String onbStep3Sub = "Đăng nhập bằng tài khoản mới";
	public static String onbQrCaption = "Quét để mở";
	public static String onbDoneLogin = "Đã xong, đăng nhập";
	public static String onbReopenBrowser = "Mở lại trình duyệt";
	public static String onbBack = "Quay lại";
}
