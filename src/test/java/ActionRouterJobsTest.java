/*
 * Drives ActionRouter.perform and Controller.onMessage against one in-game GameScr shared by every
 * test, then checks either screen and static state or the exact bytes queued for sending. Each
 * expected byte array is built by calling the matching request builder through
 * MicroEmuTestSupport.frames, so a test fails if an action sends other arguments, extra requests
 * or none. setUp empties the send queue and resets the bag, box, money, selection indices and
 * current dialog before each test, because GameScr and Char keep this state in statics that
 * outlive a test. Several tests also put back what they changed, such as the focus buttons, the
 * chat field or a toggled flag.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The panels (bag, shop, crafting, trade, auction, chat, friends, party, clan, invitations, player
 * actions, rewards, character info, mod settings), each run through ActionRouter.perform with
 * the real classes. Requests are read from Session_ME's send queue (marked connected, no sender
 * thread) and compared with the frame the request builder makes for the expected arguments.
 */
public class ActionRouterJobsTest {

    /**
     * Set once in setUpClass; every test reads its soft commands and fields, so the tests share
     * one screen.
     */
    private static GameScr scr;

    @BeforeClass
    public static void setUpClass() throws Exception {
        // Paired with MicroEmuTestSupport.leaveGame after the last test of the class.
        scr = MicroEmuTestSupport.inGame();
        // Created only when absent, because tests type into inputDlg.tfInput and read
        // inputDlg.center, which would throw on null.
        if (GameCanvas.inputDlg == null) {
            GameCanvas.inputDlg = new InputDlg();
        }
        if (GameCanvas.msgdlg == null) {
            GameCanvas.msgdlg = new MsgDlg();
        }
    }

    @AfterClass
    public static void tearDownClass() throws Exception {
        MicroEmuTestSupport.leaveGame();
    }

    @Before
    public void setUp() throws Exception {
        // Without this, requests left by an earlier test would be in sent() and make every
        // assertArrayEquals fail.
        MicroEmuTestSupport.sendQueue().removeAllElements();
        Char me = Char.getMyChar();
        // Fresh 30-slot arrays, so an item placed by one test never shows up in another.
        me.inv.arrItemBag = new Item[30];
        me.inv.arrItemBox = new Item[30];
        me.inv.xu = 0;
        GameScr.indexSelect = 0;
        GameScr.indexTitle = 0;
        GameScr.indexMenu = 0;
        GameCanvas.currentDialog = null;
    }

    /**
     * Every item gets the same template arguments except id and type, sits at the given slot, and
     * starts with typeUI 3 and expires -1; tests overwrite typeUI where an action needs another
     * value.
     */
    private static Item item(int templateId, int type, int slot) {
        Item it = new Item();
        it.template = new ItemTemplate((short) templateId, (byte) type, (byte) 2, "t" + templateId, "", 1,
                (short) 0, (short) 0, false);
        it.indexUI = slot;
        it.typeUI = 3;
        it.expires = -1L;
        return it;
    }

    @Test
    public void job07BagItemPutIntoBox() throws Exception {
        Char.getMyChar().inv.arrItemBag[4] = item(20, 1, 4);
        // The action takes its slot from indexSelect, so it must match the slot the item was put
        // in; 4 here gives itemBagToBox(s, 4).
        GameScr.indexSelect = 4;
        ActionRouter.perform(scr, 11113, null);
        assertArrayEquals(MicroEmuTestSupport.frames(s -> ItemRequests.itemBagToBox(s, 4)), MicroEmuTestSupport.sent());
    }

    @Test
    public void job08ShopBuyWithQuantity() throws Exception {
        Item shopItem = item(13, 16, 2);
        shopItem.typeUI = 14;
        // The quantity is read from the input dialog's text: typeUI 14, slot 2 and "3" give
        // buyItem(s, 14, 2, 3).
        GameCanvas.inputDlg.tfInput.setText("3");
        ActionRouter.perform(scr, 11055, shopItem);
        assertArrayEquals(MicroEmuTestSupport.frames(s -> ItemRequests.buyItem(s, 14, 2, 3)), MicroEmuTestSupport.sent());
    }

    @Test
    public void job09CrystalGoesIntoPearlPanel() throws Exception {
        Item crystal = item(5, 26, 1);
        Char.getMyChar().inv.arrItemBag[1] = crystal;
        // An empty 24-slot grid, so the crystal must land in slot 0; the null bag slot then shows
        // it was moved, not copied.
        GameScr.arrItemUpPeal = new Item[24];
        GameScr.indexSelect = 1;
        ActionRouter.perform(scr, 11109, null);
        assertSame(crystal, GameScr.arrItemUpPeal[0]);
        assertNull(Char.getMyChar().inv.arrItemBag[1]);
    }

    @Test
    public void job09HighRateUpgradeConfirmed() throws Exception {
        final Item it = item(20, 1, 3);
        final Item[] stones = new Item[18];
        stones[0] = item(455, 26, 6);
        GameScr.itemUpGrade = it;
        GameScr.arrItemUpGrade = stones;
        ActionRouter.perform(scr, 88815, null);
        // Cleared right after the action so later tests do not see an item in the upgrade panel;
        // the expected frame reads isUseLuong as it is now.
        GameScr.itemUpGrade = null;
        assertArrayEquals(MicroEmuTestSupport.frames(s -> ItemRequests.upgradeItem(s, it, stones, GameScr.isUseLuong)),
                MicroEmuTestSupport.sent());
    }

    @Test
    public void job09GemPolishPanelSendsItsGrid() throws Exception {
        final Item gem = item(460, 34, 2);
        Char.getMyChar().inv.arrItemBag[2] = gem;
        GameScr.isPaintGotNgoc = true;
        GameScr.arrItemSplit = new Item[18];
        GameScr.indexMenu = 1;
        GameScr.indexSelect = 2;
        // Two actions in order, with only the giaodo frame expected: the grid sent by the second
        // holds just the gem selected at slot 2.
        ActionRouter.perform(scr, 400, null);
        ActionRouter.perform(scr, 403, null);
        ItemFocus.resetButton(scr);
        assertArrayEquals(MicroEmuTestSupport.frames(s -> ItemRequests.giaodo(s, new Item[] {gem})),
                MicroEmuTestSupport.sent());
    }

    @Test
    public void job10TradeXuOffered() throws Exception {
        // Worked case: 100 in the purse and 30 typed gives tradeXuMe 30 and 70 left, so the offer
        // is taken out of the purse.
        Char.getMyChar().inv.xu = 100;
        scr.tradeXuMe = 0;
        GameCanvas.inputDlg.tfInput.setText("30");
        ActionRouter.perform(scr, 110361, null);
        assertEquals(30, scr.tradeXuMe);
        assertEquals(70, Char.getMyChar().inv.xu);
    }

    @Test
    public void job10NextTradeOffersTheLockAgain() throws Exception {
        scr.tradeStateMe = 2;
        scr.tradeStateOther = 2;
        // Message 70 carries one UTF string; with both trade states at 2, the command bar must
        // offer cmdLuyenNgocStart on the left again.
        java.io.ByteArrayOutputStream bo = new java.io.ByteArrayOutputStream();
        new java.io.DataOutputStream(bo).writeUTF("Bob");
        Controller.gI().onMessage(new Message((byte) 70, bo.toByteArray()));
        CommandBar.updateCommandsAndInput(scr);
        Command1 offered = scr.left;
        ItemFocus.resetButton(scr);
        assertSame(scr.cmdLuyenNgocStart, offered);
    }

    @Test
    public void job11AuctionSaleWithPrice() throws Exception {
        final Item it = item(20, 1, 5);
        Char.getMyChar().inv.arrItemBag[5] = it;
        GameScr.itemSell = null;
        GameScr.indexSelect = 5;
        // First step only remembers the selected bag item as itemSell; the price comes from
        // tfPrice in the second step and reaches sendToSaleItem as 5000.
        ActionRouter.perform(scr, 1503, null);
        assertSame(it, GameScr.itemSell);
        scr.tfPrice = new TField();
        scr.tfPrice.setText("5000");
        ActionRouter.perform(scr, 150021, null);
        assertArrayEquals(MicroEmuTestSupport.frames(s -> ItemRequests.sendToSaleItem(s, it, 5000)), MicroEmuTestSupport.sent());
    }

    @Test
    public void job12ChatNameStartsPrivateChat() throws Exception {
        // Reset first so the assertion proves this action opened the menu.
        GameCanvas.menu.showMenu = false;
        ActionRouter.perform(scr, 12009, "Bob");
        assertTrue(GameCanvas.menu.showMenu);
        ActionRouter.perform(scr, 12002, "Bob");
        assertTrue(ChatTextField.gI().isShow);
        assertEquals("Bob", ChatTextField.gI().chatTarget);
        ChatTextField.gI().close();
    }

    @Test
    public void job12ClanTabChatsOnClanChannel() throws Exception {
        ChatManager.gI().currentTab = 2;
        PanelLifecycle.openMessagePanel(scr);
        assertTrue(GameScr.isPaintMessage);
        assertEquals(mResources.clanChatTab[0], scr.alertTitle);
        // Runs whatever left command the clan-tab panel installed, then sends "hi" as if typed;
        // the only frame expected is a clan chat.
        ActionRouter.perform(scr, scr.left.idAction, scr.left.param);
        scr.onChatFromMe("hi", ChatTextField.gI().chatTarget);
        ChatTextField.gI().close();
        ItemFocus.resetButton(scr);
        assertArrayEquals(MicroEmuTestSupport.frames(s -> SocialRequests.chatClan(s, "hi")), MicroEmuTestSupport.sent());
    }

    @Test
    public void job13EnemyPanelOpens() throws Exception {
        // Opening the panel must also request the list, seen as the requestFriend frame.
        ActionRouter.perform(scr, 110005, null);
        assertTrue(GameScr.isPaintEnemies);
        ItemFocus.resetButton(scr);
        assertArrayEquals(MicroEmuTestSupport.frames(s -> SocialRequests.requestFriend(s)), MicroEmuTestSupport.sent());
    }

    @Test
    public void job13AcceptFriend() throws Exception {
        ActionRouter.perform(scr, 1107931, "Bob");
        assertArrayEquals(MicroEmuTestSupport.frames(s -> SocialRequests.addFriend(s, "Bob")), MicroEmuTestSupport.sent());
    }

    @Test
    public void job14CreateAndLockParty() throws Exception {
        // Two actions give two frames, compared in the order they were sent.
        ActionRouter.perform(scr, 110801, null);
        ActionRouter.perform(scr, 110702, null);
        assertArrayEquals(MicroEmuTestSupport.frames(s -> {
            SocialRequests.createParty(s);
            SocialRequests.lockParty(s, true);
        }), MicroEmuTestSupport.sent());
    }

    @Test
    public void job15ClanItemShown() throws Exception {
        // Char.clan is static and replaced here, so the clan item set up by this test stays for
        // later tests.
        Char.clan = new Clan();
        Char.clan.items = new Item[30];
        Item it = item(281, 28, 0);
        it.typeUI = 39;
        Char.clan.items[0] = it;
        GameScr.indexSelect = 0;
        ActionRouter.perform(scr, 1509, null);
        // Action 1509 takes the selected clan item, not a bag item, as the focus and opens its
        // info.
        assertSame(it, scr.itemFocus);
        assertTrue(GameScr.isPaintItemInfo);
    }

    @Test
    public void job15ClanMenuAndLevelRowSendTheirRequests() throws Exception {
        // Three actions give three frames, in this order.
        ActionRouter.perform(scr, 140041, null);
        ActionRouter.perform(scr, 140042, null);
        ActionRouter.perform(scr, 140101, null);
        assertArrayEquals(MicroEmuTestSupport.frames(s -> {
            SocialRequests.requestClanMember(s);
            SocialRequests.requestClanLog(s);
            ItemRequests.unlockClanItem(s);
        }), MicroEmuTestSupport.sent());
    }

    @Test
    public void job16PartyInviteAccepted() throws Exception {
        // The Integer param is passed as the id in addPartyAccept.
        ActionRouter.perform(scr, 8887, new Integer(77));
        assertArrayEquals(MicroEmuTestSupport.frames(s -> SocialRequests.addPartyAccept(s, 77)), MicroEmuTestSupport.sent());
    }

    @Test
    public void job17TradeInviteToFocusedPlayer() throws Exception {
        Char other = new Char();
        other.charID = 42;
        other.cName = "Bob";
        Char.getMyChar().charFocus = other;
        ActionRouter.perform(scr, 190042, null);
        // Focus is cleared before the assertion so a failure does not leave another player
        // focused.
        Char.getMyChar().charFocus = null;
        assertArrayEquals(MicroEmuTestSupport.frames(s -> TradeRequests.tradeInvite(s, 42)), MicroEmuTestSupport.sent());
    }

    @Test
    public void job17ViewInfoReplyOpensThatPlayersInfo() throws Exception {
        Char other = new Char();
        other.charID = 42;
        // The reply to message 9 names only an id; the player is found in vCharInMap, so it is
        // added before and removed after.
        GameScr.vCharInMap.addElement(other);
        java.io.ByteArrayOutputStream bo = new java.io.ByteArrayOutputStream();
        new java.io.DataOutputStream(bo).writeInt(42);
        Controller.gI().onMessage(new Message((byte) 9, bo.toByteArray()));
        GameScr.vCharInMap.removeElement(other);
        assertSame(other, GameScr.currentCharViewInfo);
        assertTrue(GameScr.isPaintInfoMe);
        assertEquals(3, GameScr.indexMenu);
        GameCanvas.menu.showMenu = false;
        // Running the right command must close the info view without opening the menu.
        ActionRouter.perform(scr, scr.right.idAction, null);
        // Restores the viewed player to this character for later tests.
        GameScr.currentCharViewInfo = Char.getMyChar();
        assertTrue(!GameScr.isPaintInfoMe && !GameCanvas.menu.showMenu);
    }

    @Test
    public void job19LuckyDrawClaimsCaveReward() throws Exception {
        java.io.ByteArrayOutputStream bo = new java.io.ByteArrayOutputStream();
        java.io.DataOutputStream out = new java.io.DataOutputStream(bo);
        // Fields are written in the order the message 92 reader takes them, ending with a zero
        // byte.
        out.writeUTF("Hang");
        out.writeShort(60);
        out.writeUTF("Ngọc");
        out.writeShort(2);
        out.writeUTF("Yên");
        out.writeShort(2);
        out.writeUTF("500 yên");
        out.writeUTF("");
        out.writeByte(0);
        // A fixed width, so the alert is split into the same alertLines in every run.
        GameCanvas.width = 320;
        Controller.gI().onMessage(new Message((byte) 92, bo.toByteArray()));
        assertTrue(GameScr.isPaintLucky_Draw);
        // The reward's "c0" starts its own line, so it is read as a colour, not shown as text.
        assertEquals("c0500 yên", scr.alertLines.elementAt(1));
        // The center command claims the reward: the panel closes and one rewardPB frame is sent.
        ActionRouter.perform(scr, scr.center.idAction, null);
        assertTrue(!GameScr.isPaintLucky_Draw);
        assertArrayEquals(MicroEmuTestSupport.frames(s -> ResourceRequests.rewardPB(s)), MicroEmuTestSupport.sent());
    }

    @Test
    public void job19LuckySpinCardChosen() throws Exception {
        GameScr.luckySpinItem = null;
        GameScr.indexSelect = 3;
        ActionRouter.perform(scr, 1506, null);
        assertEquals(3, GameScr.spinIndex);
        assertArrayEquals(MicroEmuTestSupport.frames(s -> ResourceRequests.selectCard(s)), MicroEmuTestSupport.sent());
        // The chosen card index travels in the sixth byte of the sent bytes.
        assertEquals(3, MicroEmuTestSupport.sent()[5]);
        // The reel (93) lists cards 10..18; the reward (46) that follows shows card 3's item.
        ByteArrayOutputStream reel = new ByteArrayOutputStream();
        // Reset before adding nine templates, ids 10 to 18; each reel entry is a 0 byte and the
        // id.
        ItemTemplates.init();
        for (int i = 0; i < 9; i++) {
            ItemTemplates.add(item(10 + i, 0, 0).template);
            reel.write(0);
            reel.write(10 + i);
        }
        Controller.gI().onMessage(new Message((byte) 93, reel.toByteArray()));
        Controller.gI().onMessage(new Message((byte) 46));
        // Worked case: card 3 on a reel starting at id 10 gives the template with id 13.
        assertEquals(13, GameScr.luckySpinItem.template.id);
    }

    @Test
    public void job20PotentialPointAdded() throws Exception {
        GameScr.indexTitle = 2;
        ActionRouter.perform(scr, 11084, null);
        // With indexTitle 2, action 11084 sends upPotential(s, 1, 1).
        assertArrayEquals(MicroEmuTestSupport.frames(s -> CombatRequests.upPotential(s, 1, 1)), MicroEmuTestSupport.sent());
    }

    @Test
    public void job20PotentialNumberInputAddsPoints() throws Exception {
        GameScr.indexTitle = 2;
        // Nulled first so the later performAction proves action 11065 installed the confirm
        // command; "10" is typed before it runs.
        GameCanvas.inputDlg.center = null;
        ActionRouter.perform(scr, 11065, null);
        GameCanvas.inputDlg.tfInput.setText("10");
        GameCanvas.inputDlg.center.performAction();
        assertArrayEquals(MicroEmuTestSupport.frames(s -> CombatRequests.upPotential(s, 1, 10)), MicroEmuTestSupport.sent());
    }

    @Test
    public void job20InfoTabOpenShowsSecondPage() throws Exception {
        GameScr.currentCharViewInfo = Char.getMyChar();
        GameScr.indexMenu = 3;
        GameScr.indexTitle = 1;
        GameScr.infoTab = 0;
        // Builds the info panel's commands for indexMenu 3 and indexTitle 1; its center command
        // moves infoTab from 0 to 1.
        CommandBar.updateMenuCommands(scr);
        ActionRouter.perform(scr, scr.center.idAction, null);
        assertEquals(1, GameScr.infoTab);
    }

    @Test
    public void job20WornMountDetailsFillTheViewedMount() throws Exception {
        Char me = Char.getMyChar();
        GameScr.currentCharViewInfo = me;
        me.arrItemMounts = new Item[5];
        me.arrItemMounts[4] = item(443, 33, 4);
        me.arrItemMounts[4].typeUI = 41;
        ByteArrayOutputStream bo = new ByteArrayOutputStream();
        java.io.DataOutputStream out = new java.io.DataOutputStream(bo);
        // Payload: typeUI 41 and slot 4 find the worn mount; then the long expiry, an int and the
        // byte stored as sys.
        out.writeByte(41);
        out.writeByte(4);
        out.writeLong(5000L);
        out.writeInt(0);
        out.writeByte(2);
        Controller.gI().onMessage(new Message((byte) 42, bo.toByteArray()));
        assertEquals(5000L, me.arrItemMounts[4].expires);
        assertEquals(2, me.arrItemMounts[4].sys);
    }

    @Test
    public void job23MobFilterToggled() throws Exception {
        boolean before = NSOT_MOB.mobFilter;
        ActionRouter.perform(scr, 1100083, null);
        assertEquals(!before, NSOT_MOB.mobFilter);
        // Toggled twice so the static flag is back as it was for later tests.
        ActionRouter.perform(scr, 1100083, null);
        assertEquals(before, NSOT_MOB.mobFilter);
    }

    @Test
    public void job23SettingsSoundAndDisplayEntries() throws Exception {
        boolean before = Sound.isSound;
        ActionRouter.perform(scr, 11000661, null);
        assertEquals(!before, Sound.isSound);
        GameCanvas.menu.showMenu = false;
        ActionRouter.perform(scr, 11000662, null);
        assertTrue(GameCanvas.menu.showMenu);
        GameCanvas.menu.showMenu = false;
        // A second toggle puts Sound.isSound back to its starting value.
        ActionRouter.perform(scr, 11000661, null);
    }
}
