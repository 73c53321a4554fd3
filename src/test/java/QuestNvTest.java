import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * Job 29 (auto main quest NV 1-20): switching it on picks a class and a point preset and the run
 * walks to the first task NPC, opens its menu and claims the task; then the step rules it rests
 * on (dialog matching, school enrollment, kill-quota counting).
 */
public class QuestNvTest {

    private Char me;

    @Before
    public void setUp() throws Exception {
        // Level 1, no task, no class and empty equipment: the state the NV run starts from.
        me = AutoFakes.player(1, 0, 300, 672);
        me.clevel = 1;
        me.ctaskId = 0;
        me.taskMaint = null;
        me.nClass = null;
        // 32 equipment slots; the enrollment checks below put the wooden sword in slot 1.
        me.arrItemBody = new Item[32];
        AutoTaskMain.getInstance().stop();
        Session_ME.getInstance().connected = true;
        MicroEmuTestSupport.sendQueue().removeAllElements();
        PotentialAllocationSettings.setTestSeams(new LiveAutoCharIdentity(), new RmsAutoCharSettingsStore());
    }

    @After
    public void tearDown() {
        AutoTaskMain.getInstance().stop();
    }

    @Test
    public void switchingNvOnPicksClassAndPresetThenClaimsTheFirstTask() throws Exception {
        // Task 0 is handed out by Kanata (NPC 0) on map 1; slot 0 = no task yet.
        GameScr.primaryByteTable = new byte[][] {{0, 0}};
        GameScr.secondaryByteTable = new byte[][] {{1, 1}};
        Npc kanata = AutoFakes.npc(0, 310, 672);
        kanata.template.menu = new String[][] {{"Nhiệm vụ"}, {"Hang động", "Vào hang động"}, {"Nói chuyện"}};
        // The panel needs a MIDlet and the game canvas; another test may have swapped the device
        // for one without lcdui, so the headless device is put back first.
        Field device = MicroEmuTestSupport.class.getDeclaredField("device");
        device.setAccessible(true);
        device.setBoolean(null, false);
        MicroEmuTestSupport.useHeadlessDevice();
        // The MIDlet and canvas below are constructed on this thread, so it gets a MIDlet context
        // first.
        org.microemu.MIDletBridge.setThreadMIDletContext(new org.microemu.MIDletContext());
        // Kept only through GameMidlet.instance, which shownPanel reads.
        new GameMidlet();
        new MotherCanvas();

        // The utility menu's toggle opens the class picker with the six classes.
        AutoTaskMain.getInstance().toggle();
        assertTrue(GameCanvas.menu.showMenu);
        // Entry 2 of the class picker is expected to be the Kunai class.
        Command1 kunai = pickerEntry(2);
        assertEquals("Ninja Kunai", kunai.caption);
        kunai.performAction();

        // The pick opens the allocation panel for that class; the player takes the even split.
        PotentialAllocationPanel panel = shownPanel();
        ((ChoiceGroup) field(panel, "presetChoice")).setSelectedIndex(PotentialAllocationPolicy.PRESET_EVEN, true);
        // Start is pressed through the panel's own command handler, which stores the chosen
        // preset.
        panel.commandAction((Command) field(panel, "startCommand"), panel);

        assertEquals(PotentialAllocationPolicy.PRESET_EVEN,
                PotentialAllocationSettings.loadForCurrentCharacter().preset);
        assertTrue(AutoTaskMain.getInstance().isActive());
        assertEquals(2, AutomationManager.getInstance().getCurrentOwner());

        // Routing finds Kanata in range, waits out the settle time and opens the menu.
        for (int i = 0; i < 40 && AutoTaskMain.getInstance().getPendingNpcId() != 0; i++) {
            // At most 40 beats of 100 ms, 4 seconds in all; the loop stops once no NPC is pending.
            Thread.sleep(100);
            AutoTaskMain.getInstance().tick();
        }
        assertEquals(0, AutoTaskMain.getInstance().getPendingNpcId());
        // The queue must hold exactly the bytes QuestRequests.openMenu writes for NPC 0.
        assertArrayEquals(MicroEmuTestSupport.frames(new MicroEmuTestSupport.Request() {
            public void send(ISession s) {
                QuestRequests.openMenu(s, 0);
            }
        }), MicroEmuTestSupport.sent());

        // The server's list (own caption first) reaches the run through the NPC-menu handler,
        // and the claim goes out on the next beat.
        Controller.gI().onMessage(npcMenu(0, "Nhận nhiệm vụ", "Nhiệm vụ", "Hang động", "Nói chuyện"));
        // Cleared so the next comparison sees only the claim frame.
        MicroEmuTestSupport.sendQueue().removeAllElements();
        AutoTaskMain.getInstance().tick();
        assertArrayEquals(MicroEmuTestSupport.frames(new MicroEmuTestSupport.Request() {
            public void send(ISession s) {
                QuestRequests.menu(s, 0, 0, 0);
            }
        }), MicroEmuTestSupport.sent());
        assertTrue(AutoTaskMain.getInstance().isActive());
    }

    @Test
    public void dialogRulesClaimWithoutTaskAndTurnInOnTheLastStep() {
        // With no current task (-1) the kind is 1, whose caption is the claim.
        assertEquals(1, QuestDialogRules.expectedKind(0, -1, 0, 0));
        assertEquals("Nhận nhiệm vụ", QuestDialogRules.expectedCaption(1, 0, -1, 0, 0, null));
        // Step 2 of 3 (0-based, so the last) gives kind 2, the turn-in, at menu index 0.
        assertEquals(2, QuestDialogRules.expectedKind(2, 2, 3, 0));
        assertEquals("Trả nhiệm vụ", QuestDialogRules.expectedCaption(2, 2, 2, 3, 0, "Tập luyện"));
        assertEquals(0, QuestDialogRules.expectedIndex(2, 2, 2, 3, 0));
        // A middle step has no dialog, and a kind that does not fit the step is unsupported.
        assertEquals(0, QuestDialogRules.expectedKind(2, 1, 3, 0));
        assertNull(QuestDialogRules.expectedCaption(1, 2, 2, 3, 0, null));
        assertEquals(-1, QuestDialogRules.expectedIndex(1, 2, 2, 3, 0));
    }

    @Test
    public void dialogMatchingNeedsExactlyOneNormalizedEntry() {
        assertNull(QuestDialogRules.normalize(null));
        // Trims, collapses runs of spaces and tabs to one space, and lower-cases, Vietnamese
        // letters included.
        assertEquals("trả nhiệm vụ", QuestDialogRules.normalize("  Trả   NHIỆM\tvụ "));
        String[] shown = {QuestDialogRules.normalize("Nhận nhiệm vụ"), QuestDialogRules.normalize("Nói chuyện"),
                QuestDialogRules.normalize("Nói  chuyện"), null};
        assertEquals(0, QuestDialogRules.matchUniqueNormalized(shown, 4, "nhận  nhiệm vụ"));
        // Two shown entries normalize to the same text, so the match is ambiguous (-2); no match
        // gives -1.
        assertEquals(-2, QuestDialogRules.matchUniqueNormalized(shown, 4, "Nói chuyện"));
        assertEquals(-1, QuestDialogRules.matchUniqueNormalized(shown, 4, "Trả nhiệm vụ"));
        // Entries past the count are not looked at.
        assertEquals(-1, QuestDialogRules.matchUniqueNormalized(shown, 1, "Nói chuyện"));
        assertTrue(QuestDialogRules.isTaskMetadataValid(false, -1, 0, true));
        assertTrue(QuestDialogRules.isTaskMetadataValid(true, 2, 3, true));
        // A step index equal to the step count fails.
        assertFalse(QuestDialogRules.isTaskMetadataValid(true, 3, 3, true));
        assertFalse(QuestDialogRules.isTaskMetadataValid(true, 0, 0, false));
    }

    @Test
    public void enrollmentTargetsTheChosenSchoolAndItsClassEntry() {
        // Kunai (3) is the first class of headmaster 10 on map 72; Quạt (6) the second of 11.
        assertEquals(10, QuestClassChoice.schoolNpc(3));
        assertEquals(72, TaskTransitionTable.schoolMap(3));
        assertEquals(0, QuestClassChoice.childIndex(3));
        assertEquals(1, QuestClassChoice.childIndex(6));
        assertEquals(-1, QuestClassChoice.row(0));
        assertTrue(QuestClassChoice.isEnrollmentStep(9, 0, 10, 3));
        assertFalse(QuestClassChoice.isEnrollmentStep(9, 0, 9, 3));
        assertFalse(QuestClassChoice.isEnrollmentStep(9, 3, 10, 3));
        assertTrue(QuestClassChoice.isEnrolled(3, 3));

        Npc head = AutoFakes.npc(10, 400, 672);
        head.template.menu = new String[][] {{"Nhập học", "Ninja Kunai", "Ninja Cung"}, {"Sách kỹ năng"}};
        assertNull(QuestClassChoice.verifyEnrollmentMenu(4, head, 2));
        assertNotNull(QuestClassChoice.verifyEnrollmentMenu(5, head, 2));
        head.template.menu = new String[][] {{"Nhập học", "Ninja Kunai"}};
        assertNotNull(QuestClassChoice.verifyEnrollmentMenu(4, head, 1));

        // The starter weapon must come off and one bag slot must be free.
        me.clevel = 10;
        assertNull(QuestClassChoice.enrollPreconditionText(me, 5));
        assertNotNull(QuestClassChoice.enrollPreconditionText(me, 0));
        me.arrItemBody[1] = weapon(94, "Kiếm gỗ", 0);
        assertNotNull(QuestClassChoice.enrollPreconditionText(me, 5));
        assertNotNull(QuestClassChoice.conflictText(1, 3));
        assertNull(QuestClassChoice.conflictText(0, 3));
        // A character that has a class is offered only that class.
        assertEquals(1, QuestClassChoice.menuFor(5).size());
        assertEquals(6, QuestClassChoice.menuFor(0).size());
    }

    @Test
    public void schoolWeaponIsPreferredWhenReEquipping() {
        Item[] bag = new Item[4];
        bag[0] = weapon(94, "Kiếm gỗ", 0);
        bag[2] = weapon(96, "Kunai gỗ", 2);
        bag[3] = weapon(110, "Tiêu sắt", 3);
        bag[3].template.level = 10;
        // For class 3 the Kunai in bag slot 2 wins over the other two weapons.
        assertEquals(2, QuestItemStep.weaponInBag(bag, 5, 3));
        // Without a class the best usable level wins; a level-10 weapon needs level 10.
        assertEquals(0, QuestItemStep.weaponInBag(bag, 5, 0));
        // At level 10 the level-10 weapon in slot 3 becomes usable and is chosen.
        assertEquals(3, QuestItemStep.weaponInBag(bag, 10, 0));
    }

    @Test
    public void killQuotaCountsTheTaskCountUpToTheStepsRequirement() {
        Task task = new Task((byte) 1, "Tập luyện", "", new String[] {"Trang bị vũ khí", "Đánh Thỏ rừng",
                "Gặp Kanata"}, new short[] {-1, 5, -1}, (short) 0);
        me.taskMaint = task;
        me.ctaskId = 2;
        me.myskill = new Skill();
        me.myskill.template = new SkillTemplate();
        me.myskill.template.type = 1;
        TileMap.changingMap = false;
        // Step 1 requires 5 kills. Steps marked -1, and index 3 past the three steps, give -1.
        int required = QuestCombatStep.requiredCount(task, 1);
        assertEquals(5, required);
        assertEquals(-1, QuestCombatStep.requiredCount(task, 3));
        assertTrue(TaskTransitionTable.isKillCountPending(task.count, required));

        int row = TaskTransitionTable.resolveKillRow(2, 1);
        QuestCombatStep combat = new QuestCombatStep();
        // Map 21 is not one of the row's maps, so the step refuses it.
        assertEquals(QuestCombatStep.REJECTED, combat.enter(0L, 2, 1, 21, row, 0, required));
        assertTrue(combat.reasonText().indexOf("map 21") >= 0);

        long now = System.currentTimeMillis();
        assertEquals(0, combat.enter(now, 2, 1, 1, row, 0, required));
        task.count = 2;
        // A count of 2 is reported once as PROGRESS; the next beat with the same count is RUNNING.
        assertEquals(QuestCombatStep.PROGRESS, combat.tick(now + 100, me, task, 2, 1));
        assertEquals(QuestCombatStep.RUNNING, combat.tick(now + 200, me, task, 2, 1));
        assertNull(combat.pauseIfExpired(now + 300, 2, 1, task.count));
        task.count = 5;
        // A count of 5 meets the required 5.
        assertEquals(QuestCombatStep.QUOTA_MET, combat.tick(now + 300, me, task, 2, 1));
        assertFalse(TaskTransitionTable.isKillCountPending(task.count, required));
        task.count = 3;
        TileMap.mapID = 10;
        // The count is back below quota, but the map change is what tick reports.
        assertEquals(QuestCombatStep.LEFT_MAP, combat.tick(now + 400, me, task, 2, 1));
        TileMap.mapID = 1;
        task.index = 2;
        // With the task index moved to 2, tick reports TASK_CHANGED.
        assertEquals(QuestCombatStep.TASK_CHANGED, combat.tick(now + 500, me, task, 2, 2));
        combat.leave();
    }

    @Test
    public void potionShopBuysTheLowKindAtKirikoKeepingTheReserve() {
        AutoFakes.npc(6, 320, 672);
        me.inv.arrItemBag[0] = potion(13, 16, 2, 0);
        me.inv.arrItemBag[1] = potion(18, 17, 9, 1);
        me.inv.yen = 15000;
        final List<int[]> buys = new ArrayList<int[]>();
        AutoShop shop = new AutoShop() {
            public void requestShopList(int typeUI) {
            }

            public int indexOf(int typeUI, int itemTemplateId) {
                // Stub list: in list 6, item 13 is at index 0 and item 18 at index 5; anything
                // else is -1.
                return typeUI == 6 && itemTemplateId == 13 ? 0 : typeUI == 6 && itemTemplateId == 18 ? 5 : -1;
            }

            public void buyItem(int typeUI, int index, int quantity) {
                buys.add(new int[] {typeUI, index, quantity});
            }
        };
        QuestPotionShopStep step = new QuestPotionShopStep(shop);
        step.enter(0L, me);
        assertEquals(QuestPotionShopStep.RUNNING, step.tick(0L, me));
        // The buy goes out on the beat 2 seconds in, not on the first beat.
        assertEquals(QuestPotionShopStep.RUNNING, step.tick(2000L, me));
        // 5000 yen above the 10000 reserve buys 20 of the level-1 potion at 100; MP is not low.
        assertEquals(1, buys.size());
        assertArrayEquals(new int[] {6, 0, 20}, buys.get(0));
        assertEquals(QuestPotionShopStep.BOUGHT, step.tick(4000L, me));

        // Without Kiriko the visit gives up, and the next one within 5 minutes gives up at once.
        GameScr.vSet.removeAllElements();
        // vSet is emptied, so the NPC added above is gone.
        step.enter(5000L, me);
        assertEquals(QuestPotionShopStep.GAVE_UP, step.tick(5000L, me));
        AutoFakes.npc(6, 320, 672);
        // The NPC is back, yet a visit 1 second after the give-up gives up at once.
        step.enter(6000L, me);
        assertEquals(QuestPotionShopStep.GAVE_UP, step.tick(6000L, me));
        // Neither failed visit bought anything.
        assertEquals(1, buys.size());
    }

    // ---- helpers ------------------------------------------------------------------------------

    private static Command1 pickerEntry(int index) throws Exception {
        Vector items = (Vector) field(GameCanvas.menu, "items");
        return (Command1) items.elementAt(index);
    }

    /** Display.setCurrent lands on the event thread. */
    private static PotentialAllocationPanel shownPanel() throws Exception {
        // At most 50 tries of 20 ms, 1 second in all.
        for (int i = 0; i < 50; i++) {
            Displayable d = Display.getDisplay(GameMidlet.instance).getCurrent();
            if (d instanceof PotentialAllocationPanel) {
                return (PotentialAllocationPanel) d;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("allocation panel not shown");
    }

    private static Object field(Object o, String name) throws Exception {
        // getDeclaredField looks only at the object's own class, not its superclasses.
        Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }

    private static Item weapon(int templateId, String name, int indexUI) {
        Item it = new Item();
        it.template = new ItemTemplate((short) templateId, (byte) 1, (byte) 2, name, "", 1, (short) 0,
                (short) 0, false);
        it.indexUI = indexUI;
        return it;
    }

    private static Item potion(int templateId, int type, int quantity, int indexUI) {
        Item it = new Item();
        it.template = new ItemTemplate((short) templateId, (byte) type, (byte) 2, "p" + templateId, "", 1,
                (short) 0, (short) 0, false);
        it.quantity = quantity;
        it.indexUI = indexUI;
        return it;
    }

    private static Message npcMenu(int npcId, String... captions) throws Exception {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        DataOutputStream dos = new DataOutputStream(bos);
        // Command 39 payload: short NPC id, UTF greeting, a count byte, then each caption as UTF.
        dos.writeShort(npcId);
        dos.writeUTF("Chào tester, ta có thể giúp gì cho con?");
        dos.writeByte(captions.length);
        for (String c : captions) {
            dos.writeUTF(c);
        }
        return new Message((byte) 39, bos.toByteArray());
    }

}
