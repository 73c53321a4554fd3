/*
 * Receives every inbound message from the session and routes it by its command byte to static
 * handlers grouped by topic: chat, mobs, inventory, characters, tasks, social, screens and data
 * updates. For the three envelope commands, the first payload byte is read here as a sub-command,
 * and a second switch picks the handler, which reads the rest. Any Exception from a handler is
 * caught per message and printed. The connection callbacks reset the game screen, move to the
 * login screen and show a notice, and after a reconnect they log in again with the name and
 * password kept in loginName and loginPass.
 */
import java.io.IOException;

import javax.microedition.lcdui.Image;

/**
 * The message handler of Session_ME: dispatches each inbound message on its command (and, for the
 * envelopes -28 not-map, -29 not-login and -30 sub-command, on the sub byte that starts the
 * payload) to its handler, and turns the transport callbacks into screen changes. The numbers are
 * the ones in protocol.md.
 */
public class Controller implements IMessageHandler {
    /**
     * Created lazily by the first gI call and kept for the life of the process; gI does no
     * locking.
     */
    private static Controller instance;

    /** The reconnect notice: text before and after the seconds to wait. */
    public static final String[] reconnectNoticeParts = {"H\u1ec7 th\u1ed1ng s\u1ebd k\u1ebft n\u1ed1i l\u1ea1i sau", "gi\u00e2y"};
    /** The server stops the auto-play with this notice. */
    public static final String autoStopNotice = "T\u1ef1 \u0111\u1ed9ng \u0111\u00e3 d\u1eebng.";
    public static final String mapFailNotice = "Kh\u00f4ng th\u1ec3 v\u00e0o b\u1ea3n \u0111\u1ed3 n\u00e0y.";
    public static final String zoneFullNotice = "Khu v\u1ef1c \u0111\u00e3 \u0111\u1ea7y.";
    public static final String zoneClosedNotice = "Khu v\u1ef1c \u0111\u00e3 \u0111\u00f3ng.";
    /**
     * Shown by onDisconnected when the connection is lost; failNotice below is shown by
     * onConnectionFail when no dialog is up.
     */
    private static final String lostNotice = "M\u1ea5t k\u1ebft n\u1ed1i v\u1edbi m\u00e1y ch\u1ee7.";
    private static final String failNotice = "Kh\u00f4ng th\u1ec3 k\u1ebft n\u1ed1i t\u1edbi m\u00e1y ch\u1ee7.";

    /** The last login sent (WorldRequests.login); a reconnect logs in with it again. */
    static String loginName;
    /**
     * Both stay null until a login is stored; onConnectOK checks only loginName before reusing the
     * pair.
     */
    static String loginPass;

    public static Controller gI() {
        if (instance == null) {
            instance = new Controller();
        }
        return instance;
    }

    /** Names from the server: trimmed, control characters dropped. */
    public static String filterName(String name) {
        // A null name gives the empty string, so callers can use the result without a null check.
        if (name == null) {
            return "";
        }
        StringBuffer sb = new StringBuffer(name.length());
        for (int i = 0; i < name.length(); i++) {
            char c = name.charAt(i);
            // Every char below the space (code 32), such as a tab, newline or NUL, is dropped, and
            // trim then removes outer spaces. Example: a tab, "An", a space and a newline give "An
            // " after the loop and "An" after trim.
            if (c >= ' ') {
                sb.append(c);
            }
        }
        return sb.toString().trim();
    }

    /** A PNG pushed by the server, or null when there is none or it does not decode. */
    public static Image createImage(byte[] data) {
        // Null or empty data returns null without calling Image.createImage.
        if (data == null || data.length == 0) {
            return null;
        }
        try {
            return Image.createImage(data, 0, data.length);
        } catch (Throwable t) {
            return null;
        }
    }

    public void onMessage(Message m) {
        // An Exception from any handler, including one thrown while reading a sub byte, is caught
        // below and printed with the command, so it never leaves onMessage.
        try {
            switch (m.command) {
            // The sub byte is read here, so the handler picked by onNotMap, onNotLogin or
            // onSubCommand starts reading just after it.
            case MessageFactory.NOT_MAP:
                onNotMap(m.reader().readByte(), m);
                break;
            case MessageFactory.NOT_LOGIN:
                onNotLogin(m.reader().readByte(), m);
                break;
            case MessageFactory.SUB_COMMAND:
                onSubCommand(m.reader().readByte(), m);
                break;
            // Some numbers have no case, such as -27, -20, -18, 12, 31 and 105; they fall through
            // to default.
            case -26: ChatMessages.serverNoticeWithGuards(m); break;
            case -25: ChatMessages.serverAnnouncement(m); break;
            case -24: ChatMessages.systemNotice(m); break;
            case -23: ChatMessages.worldChat(m); break;
            case -22: ChatMessages.privateChat(m); break;
            case -21: ChatMessages.partyChat(m); break;
            case -19: ChatMessages.clanChat(m); break;
            case -17: MobMessages.myCharRevive(m); break;
            case -16: MobMessages.charDie(m); break;
            case -15: MobMessages.mobAttackChar(m); break;
            case -14: InventoryMessages.groundItemPickedByMe(m); break;
            case -13: MobMessages.mobAttackMe(m); break;
            case -12: InventoryMessages.groundItemDropFromBag(m); break;
            case -11: MobMessages.mobRespawn(m); break;
            case -10: MobMessages.mobDie(m); break;
            case -9: MobMessages.mobHp(m); break;
            case -8: WorldMessages.mapInfo(m); break;
            case -7: DataUpdateMessages.smallImagePush(m); break;
            case -6: DataUpdateMessages.imageAssetPush(m); break;
            case -5: DataUpdateMessages.mobResourcePush(m); break;
            case -4: DataUpdateMessages.effectResourcePush(m); break;
            case -3: TaskMessages.taskInfoMenu(m); break;
            case -2: TaskMessages.taskMaintUpdate(m); break;
            case -1: TaskMessages.taskNext(m); break;
            case 1: CharMessages.charSyncPosition(m); break;
            case 2: CharMessages.charLeaveMap(m); break;
            case 3: CharMessages.charEnterMap(m); break;
            case 4: CharMessages.charMoveFast(m); break;
            case 5: CharMessages.charPetAction(m); break;
            case 6: CharMessages.charPkTypeUpdate(m); break;
            case 7: CharMessages.charBattlefieldPoint(m); break;
            case 8: CharMessages.charTimeLimit(m); break;
            case 9: CharMessages.charLoadAll(m); break;
            case 10: CharMessages.charInfoRefresh(m); break;
            case 11: InventoryMessages.useConsumable(m); break;
            case 13: InventoryMessages.bagSlotSet(m); break;
            case 14: InventoryMessages.saleItemAck(m); break;
            case 15: InventoryMessages.bodyToBag(m); break;
            case 16: InventoryMessages.boxToBag(m); break;
            case 17: InventoryMessages.bagToBox(m); break;
            case 18: InventoryMessages.bagSlotQuantityAdd(m); break;
            case 19: InventoryMessages.crystalCollectUnlocked(m); break;
            case 20: InventoryMessages.crystalCollectLocked(m); break;
            case 21: InventoryMessages.upgradeResult(m); break;
            case 22: InventoryMessages.splitResult(m); break;
            case 23: CharMessages.charBatchMove(m); break;
            case 24: CharMessages.charTitleUpdate(m); break;
            case 25: CharMessages.charEquipGlove(m); break;
            case 26: CharMessages.charEquipCoat(m); break;
            case 27: CharMessages.charEquipHead(m); break;
            case 28: CharMessages.charEquipLeg(m); break;
            case 29: CharMessages.charEquipBody(m); break;
            case 30: CharMessages.charEquipWeapon(m); break;
            case 32: CharMessages.myCharExpGain(m); break;
            case 33: CharMessages.myCharReposition(m); break;
            case 34: CharMessages.myCharExpDownReduce(m); break;
            case 35: CharMessages.myCharPotentialAndClass(m); break;
            case 36: CharMessages.myCharFullInfoWithSkills(m); break;
            case 37: CharMessages.myCharExpAndPoints(m); break;
            case 38: ChatMessages.npcSayMultiLine(m); break;
            case 39: ChatMessages.npcSayWithMenu(m); break;
            case 40: CharMessages.myCharPointsUpdate(m); break;
            case 41: CharMessages.myCharPkFlag(m); break;
            case 42: InventoryMessages.itemInfoDetail(m); break;
            case 43: CharMessages.myCharLoadFullOnMapEnter(m); break;
            case 44: CharMessages.mapChangeBegin(m); break;
            case 45: InventoryMessages.xuBalance(m); break;
            case 46: InventoryMessages.luckySpinRewards(m); break;
            case 47: InventoryMessages.currencyAndHealthSync(m); break;
            case 48: InventoryMessages.learnSkillFromBook(m); break;
            case 49: InventoryMessages.bagExpand(m); break;
            case 50: InventoryMessages.bodySlotClear(m); break;
            case 51: InventoryMessages.boxSlotClear(m); break;
            case 52: InventoryMessages.luongBalance(m); break;
            case 53: InventoryMessages.luongDelta(m); break;
            case 54: InventoryMessages.mountEquipment(m); break;
            case 55: InventoryMessages.groundItemRemove(m); break;
            case 56: InventoryMessages.groundItemPickedByOther(m); break;
            case 57: InventoryMessages.yenDelta(m); break;
            case 58: InventoryMessages.yenToXu(m); break;
            case 59: InventoryMessages.groundItemDropByOther(m); break;
            case 60: InventoryMessages.groundItemAppear(m); break;
            case 61: InventoryMessages.currencyBalance(m); break;
            case 62: InventoryMessages.xuReward(m); break;
            case 63: InventoryMessages.bagSlotQuantity(m); break;
            case 64: InventoryMessages.bagSlotClear(m); break;
            case 65: InventoryMessages.bagSlotConsume(m); break;
            case 66: InventoryMessages.equipmentTabOpen(m); break;
            case 67: InventoryMessages.boxInventory(m); break;
            case 68: InventoryMessages.bagItemUpgradeLevel(m); break;
            case 69: InventoryMessages.stallUiState(m); break;
            case 70: InventoryMessages.tradeStart(m); break;
            case 71: InventoryMessages.tradeInviteDialog(m); break;
            case 72: InventoryMessages.tradeOrderItems(m); break;
            case 73: InventoryMessages.tradeOrderAccept(m); break;
            case 74: InventoryMessages.tradeCancel(m); break;
            case 75: InventoryMessages.tradeComplete(m); break;
            case 76: InventoryMessages.stallListing(m); break;
            case 77: InviteMessages.duelInvite(m); break;
            case 78: InviteMessages.arenaInvite(m); break;
            case 79: InviteMessages.clanWarInvite(m); break;
            case 80: InviteMessages.genericConfirm(m); break;
            case 81: InviteMessages.clanInvite(m); break;
            case 82: InviteMessages.clanJoinRequest(m); break;
            case 83: InviteMessages.clanBattleInvite(m); break;
            case 84: ScreenMessages.serverFlagByte(m); break;
            case 85: ScreenMessages.screenFlashShort(m); break;
            case 86: ScreenMessages.screenFlashWithEffect(m); break;
            case 87: ScreenMessages.screenEventTimer(m); break;
            case 88: ScreenMessages.ackByteIgnored(m); break;
            case 89: ScreenMessages.viewModeToggle(m); break;
            case 90: ScreenMessages.infoPanelFourText(m); break;
            case 91: ScreenMessages.screenDataApply(m); break;
            // Java evaluates arguments left to right, so the reads follow the wire order: three
            // UTF and short pairs, then two UTF strings and a byte. Reordering the parameters
            // would misread the message.
            case 92: PanelLifecycle.showLuckyDraw(GameScr.gI(), m.reader().readUTF(), m.reader().readShort(),
                    m.reader().readUTF(), m.reader().readShort(), m.reader().readUTF(), m.reader().readShort(),
                    m.reader().readUTF(), m.reader().readUTF(), m.reader().readByte()); break;
            case 93: ScreenMessages.luckySpinReelFallback(m); break;
            case 94: InventoryMessages.playerItemDetail(m); break;
            case 95: SocialMessages.chatPopupOutside(m); break;
            case 96: SocialMessages.partyJoinRequest(m); break;
            case 97: SocialMessages.friendRequestIncoming(m); break;
            case 98: SocialMessages.partyInviteIncoming(m); break;
            case 99: SocialMessages.partyList(m); break;
            case 100: SocialMessages.partyClear(m); break;
            case 101: SocialMessages.friendAddRemove(m); break;
            case 102: InventoryMessages.stallSellAck(m); break;
            case 103: SocialMessages.clanLogAppend(m); break;
            case 104: InventoryMessages.stallItemDetail(m); break;
            case 106: SocialMessages.clanInfo(m); break;
            case 107: SocialMessages.clanLeave(m); break;
            case 108: InventoryMessages.mountUnequipToBag(m); break;
            case 109: SocialMessages.partyLeaderSwap(m); break;
            case 110: SocialMessages.partyDisband(m); break;
            case 111: SocialMessages.friendList(m); break;
            case 112: SocialMessages.enemyList(m); break;
            case 113: SocialMessages.friendRemove(m); break;
            case 114: SocialMessages.enemyRemove(m); break;
            case 115: SocialMessages.partyMapList(m); break;
            case 116: SocialMessages.partyLockUpdate(m); break;
            case 117: SocialMessages.clanJoined(m); break;
            case 118: SocialMessages.clanAlertUpdate(m); break;
            case 119: SocialMessages.clanTagUpdate(m); break;
            case 120: SocialMessages.rankingList(m); break;
            case 121: SocialMessages.clanWeeklyPointList(m); break;
            case 122: TaskMessages.taskOrderRemove(m); break;
            case 123: TaskMessages.taskOrderUpdate(m); break;
            case 124: InventoryMessages.pearlSocket(m); break;
            case 125: TaskMessages.taskOrderAdd(m); break;
            case 126: InventoryMessages.deliveryAck(m); break;
            case 127: TaskMessages.taskMaintCount(m); break;
            // An unknown command is only printed, and its payload is left unread.
            default:
                System.out.println("unhandled command " + m.command);
            }
        } catch (Exception e) {
            System.out.println("error in command " + m.command);
            e.printStackTrace();
        }
    }

    /**
     * sub is a signed byte, so every case is written as a negative value; an unknown one is
     * printed and ignored, as in onMessage.
     */
    private static void onNotMap(byte sub, Message m) throws IOException {
        switch (sub) {
        case -123: DataUpdateMessages.versionCheck(m); break;
        case -122: DataUpdateMessages.updateData(m); break;
        case -121: DataUpdateMessages.updateMap(m); break;
        // This sub also answers the skill table request that CombatRequests.updateSkill sends with
        // the same not-map sub.
        case -120: DataUpdateMessages.updateSkill(m); break;
        case -119: DataUpdateMessages.updateItem(m); break;
        case -111: InventoryMessages.clanInventory(m); break;
        case -88: InventoryMessages.convertUpgradeTransfer(m); break;
        case -85: InventoryMessages.splitItemAlert(m); break;
        case -71: CharMessages.clearTaskNotMap(m); break;
        case -70: CharMessages.pkFlagUpdateNotMap(m); break;
        case -62: InventoryMessages.clanItemLevel(m); break;
        case -61: InventoryMessages.clanCoinAndXuSync(m); break;
        default:
            System.out.println("unhandled not-map " + sub);
        }
    }

    private static void onNotLogin(byte sub, Message m) throws IOException {
        switch (sub) {
        // -127 is the only not-login sub handled, and it goes to WorldMessages.loginOk.
        case -127: WorldMessages.loginOk(m); break;
        default:
            System.out.println("unhandled not-login " + sub);
        }
    }

    private static void onSubCommand(byte sub, Message m) throws IOException {
        switch (sub) {
        case -107: InventoryMessages.bagSortAck(m); break;
        case -106: InventoryMessages.boxSortAck(m); break;
        case -105: InventoryMessages.boxDepositXuAck(m); break;
        case -104: InventoryMessages.boxWithdrawXuAck(m); break;
        case -103: InventoryMessages.shopListing(m); break;
        default:
            System.out.println("unhandled sub-command " + sub);
        }
    }

    /** A reconnect logs in again with the last name and password; a first connect waits for LoginScr. */
    public void onConnectOK() {
        Session_ME s = Session_ME.getInstance();
        // In this case no login is sent, and Session_ME.reconnecting keeps whatever value it had.
        if (!s.connected) {
            // Connector.open returned after ConnectWatcher gave up: drop that socket.
            s.close();
            return;
        }
        // The flag is cleared before the login, so a later onConnectOK does not log in again. When
        // loginName is null, the flag stays set and no login is sent.
        if (Session_ME.reconnecting && loginName != null) {
            Session_ME.reconnecting = false;
            WorldRequests.login(s, loginName, loginPass);
        }
    }

    public void onConnectionFail() {
        // When firstFailReport returns false, nothing below runs: no flag change, no reset and no
        // notice. onTransportUnsupported goes through the same check.
        if (!Session_ME.getInstance().firstFailReport()) {
            return;
        }
        // Clearing reconnecting means a connect that still succeeds later does not log in
        // automatically in onConnectOK.
        Session_ME.reconnecting = false;
        // Unlike onDisconnected, the reset here runs before LoginScr.onConnectFailed, outside the
        // GameCanvas lock and without switching screens.
        ScreenLifecycle.onDisconnect();
        // The login screen shows its own text while a login waits; otherwise this one shows.
        LoginScr.onConnectFailed();
        if (GameCanvas.currentDialog == null) {
            GameCanvas.showMessage(failNotice);
        }
    }

    public void onTransportUnsupported() {
        // An unsupported transport takes the same path as a failed connect, firstFailReport check
        // included.
        onConnectionFail();
    }

    /** The game screen resets and the login screen shows the loss; a scheduled reconnect goes on. */
    public void onDisconnected() {
        // On the login screen a refusal notice may be up already; it stays.
        boolean inGame = GameCanvas.currentScreen != GameCanvas.loginScr;
        // MotherCanvas.paint holds this lock, so no paint of the game screen reads its cleared state.
        synchronized (GameCanvas.class) {
            // inGame was taken before this block, so it reflects the screen shown when the loss
            // was reported, whatever switchToMe changes.
            LoginScr.onConnectFailed();
            // When loginScr is null, only the failure state and the screen reset apply.
            if (GameCanvas.loginScr != null) {
                GameCanvas.loginScr.switchToMe();
            }
            // The switch and the reset happen under one hold of the lock, so a paint sees the
            // state either before both or after both.
            ScreenLifecycle.onDisconnect();
        }
        // In game the notice shows even over an open dialog; on the login screen it shows only
        // when no dialog is up.
        if (inGame || GameCanvas.currentDialog == null) {
            GameCanvas.showMessage(lostNotice);
        }
    }
}
