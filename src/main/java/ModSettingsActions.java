/**
 * Handlers for the mod's settings, auto and utility menus.
 */
public final class ModSettingsActions {
    /**
     * The constructor is private, so the class is never instantiated and is used only through its
     * static handlers.
     */
    private ModSettingsActions() {
    }

    public static void openZoneUi() {
        NSOT_MOB.openZoneUi();
    }

    public static void addPickupTemplate() {
        // Each item handler acts on whatever ItemFocus.getItemFocus(3) returns, and does nothing
        // when that is null, so choosing the entry with no focused item is a silent no-op.
        Item focused = ItemFocus.getItemFocus(3);
        if (focused != null) {
            NSOT_MOB.addPickupTemplate((int) focused.template.id);
        }
    }

    public static void removePickupTemplate() {
        Item focused = ItemFocus.getItemFocus(3);
        if (focused != null) {
            NSOT_MOB.removePickupTemplate(focused.template.id);
        }
    }

    public static void trackItem() {
        Item focused = ItemFocus.getItemFocus(3);
        if (focused != null) {
            NSOT_MOB.trackItem(focused);
        }
    }

    public static void untrackItem() {
        Item focused = ItemFocus.getItemFocus(3);
        if (focused != null) {
            NSOT_MOB.untrackItem(focused);
        }
    }

    public static void removePriceEntry() {
        Item focused = ItemFocus.getItemFocus(3);
        if (focused != null) {
            NSOT_MOB.removePriceEntry(focused.template.id);
        }
    }

    public static void setPriceEntry() {
        Item focused = ItemFocus.getItemFocus(3);
        if (focused != null) {
            // The default of 5000 makes unparsable text fall through to the minimum, and that
            // minimum is accepted. For example, "abc" throws, price stays 5000, the check passes
            // and the entry is stored at 5000. Typing "4999" only shows the popup and stores
            // nothing.
            int price = 5000;
            try {
                price = Integer.parseInt(GameCanvas.inputDlg.tfInput.getText());
            } catch (Exception ex) {
            }

            if (price < 5000) {
                ChatActions.addChatPopup("Giá > 5000k");
            } else {
                NSOT_MOB.setPriceEntry(focused.template.id, price);
            }
        }
        // The dialog is closed on every path, including when no item is focused.
        GameCanvas.closeDialog();
    }

    public static void setMobFilterTarget(Object currentMobTarget) {
        // A null target is the "Tàn sát all" entry, whose payload is null in openMobFilterMenu; it
        // is sent as -1. Any other entry sends its template id, paired with the current map id.
        MobTemplate target = (MobTemplate) currentMobTarget;
        NSOT_MOB.mod_nst.setMobTarget(target != null ? (int) target.mobTemplateId : -1, TileMap.mapID);
    }

    public static void addPickupFromSlot() {
        // Relies on GameScr.indexSelect being a valid index into pickupSlots; an index outside the
        // array throws ArrayIndexOutOfBoundsException.
        NSOT_MOB.addPickupFromSlot(NSOT_MOB.pickupSlots[GameScr.indexSelect]);
    }

    public static void compactPickupSlots() {
        NSOT_MOB.compactPickupSlots();
    }

    public static void addPickupFromBag() {
        // Needs indexSelect to point at an occupied bag slot, since the slot's template is read
        // without a null check.
        NSOT_MOB.addPickupItem(Char.getMyChar().inv.arrItemBag[GameScr.indexSelect].template.id);
    }

    public static void toggleAutoPickup() {
        // Passes the negation of noAutoPickup to setVacuum. The auto menu labels this entry "Hút
        // VP" while noAutoPickup is true and "Nhặt Xa" otherwise.
        NSOT_MOB.setVacuum(!NSOT_MOB.noAutoPickup);
    }

    public static void openPickupRangeInput() {
        // The field is pre-filled with the current value, so confirming without editing re-stores
        // it. For example, "-1" is parsed in applyPickupRange, is not above zero, and stays -1.
        GameCanvas.inputDlg.show("KC Nhặt", new Command1("Đặt", 1100085), 1);
        GameCanvas.inputDlg.tfInput.setText(String.valueOf(NSOT_MOB.pickupDistance));
    }

    public static void openMassKillRangeInput() {
        GameCanvas.inputDlg.show("KC Tàn sát", new Command1("Đặt", 1100086), 1);
        GameCanvas.inputDlg.tfInput.setText(String.valueOf(NSOT_MOB.huntRadius));
    }

    public static void toggleMobFilter() {
        // Each toggle flips the flag and persists it at once, so the change survives without a
        // separate save step.
        NSOT_MOB.mobFilter = !NSOT_MOB.mobFilter;
        NSOT_MOB.saveSettings();
    }

    public static void toggleKeepLevel() {
        NSOT_MOB.keepLevel = !NSOT_MOB.keepLevel;
        NSOT_MOB.saveSettings();
    }

    /**
     * Unparsable text keeps the previous range. Zero or less is stored as -1, no limit, which the
     * auto menu shows as "Nhặt Full".
     */
    public static void applyPickupRange() {
        try {
            // Worked cases: "150" stores 150, "0" or "-20" store -1, and "" throws, which leaves
            // the range unchanged and skips saveSettings.
            int d = Integer.parseInt(GameCanvas.inputDlg.tfInput.getText());
            NSOT_MOB.pickupDistance = d > 0 ? d : -1;
            NSOT_MOB.saveSettings();
        } catch (Exception ex) {
        }
        GameCanvas.closeDialog();
    }

    /**
     * Same rule as the pickup range: a parse failure keeps the old value, and a value of zero or
     * less is stored as -1, no hunt circle, shown as "TS Full".
     */
    public static void applyMassKillRange() {
        try {
            int d = Integer.parseInt(GameCanvas.inputDlg.tfInput.getText());
            NSOT_MOB.huntRadius = d > 0 ? d : -1;
            NSOT_MOB.saveSettings();
        } catch (Exception ex) {
        }
        GameCanvas.closeDialog();
    }

    public static void openTickDelayInput() {
        // Tick delay cannot be edited while high FPS is on. applyTickDelay repeats the check
        // because high FPS could be switched between opening and confirming the dialog.
        if (GameCanvas.highFps) {
            ChatActions.addChatPopup("Tắt FPS cao để đổi Độ Trễ");
            return;
        }
        GameCanvas.inputDlg.show("Độ Trễ", new Command1("Đặt", 1100088), 1);
        GameCanvas.inputDlg.tfInput.setText(String.valueOf(NSOT_MOB.tickDelay));
    }

    public static void applyTickDelay() {
        if (GameCanvas.highFps) {
            ChatActions.addChatPopup("Tắt FPS cao để đổi Độ Trễ");
            GameCanvas.closeDialog();
            return;
        }
        // Starting from the current delay means a parse failure re-saves the same value rather
        // than rejecting it. Accepted range is 0 to 99 inclusive: "0" is stored, "100" only shows
        // the popup.
        int d = NSOT_MOB.tickDelay;
        try {
            d = Integer.parseInt(GameCanvas.inputDlg.tfInput.getText());
        } catch (Exception ex) {
        }

        if (d < 0 || d >= 100) {
            ChatActions.addChatPopup("Tốc độ game từ 0 đến 99");
        } else {
            NSOT_MOB.tickDelay = d;
            NSOT_MOB.saveSettings();
        }
        GameCanvas.closeDialog();
    }

    public static void toggleZoneList() {
        NSOT_MOB.zoneListEnabled = !NSOT_MOB.zoneListEnabled;
        NSOT_MOB.saveSettings();
        // The flag is saved before any list is entered. Cancelling the dialog therefore leaves the
        // zone list enabled with its previous contents, while turning it off skips the dialog
        // entirely.
        if (NSOT_MOB.zoneListEnabled) {
            GameCanvas.inputDlg.show("Khu-Mỗi khu cách nhau bằng dấu cách", new Command1("Đặt", 1100090), 0);
            GameCanvas.inputDlg.tfInput.setText(NSOT_MOB.getZoneListText());
        }
    }

    public static void applyZoneList() {
        // The raw text goes straight to setZoneList; the dialog title asks for zones separated by
        // spaces.
        NSOT_MOB.setZoneList(GameCanvas.inputDlg.tfInput.getText());
        GameCanvas.closeDialog();
    }

    public static void openNextMapSpeedInput() {
        GameCanvas.inputDlg.show("TĐ next map", new Command1("Đặt", 110008778), 1);
        GameCanvas.inputDlg.tfInput.setText(String.valueOf(NSOT_MOB.nextMapSpeed));
    }

    public static void applyNextMapSpeed() {
        // Same parse-failure rule as the tick delay, but the range here is 1 to 99, so "0" is
        // rejected where the tick delay would accept it.
        int d = NSOT_MOB.nextMapSpeed;
        try {
            d = Integer.parseInt(GameCanvas.inputDlg.tfInput.getText());
        } catch (Exception ex) {
        }

        if (d <= 0 || d >= 100) {
            ChatActions.addChatPopup("Tốc độ next map từ 1 đến 99");
        } else {
            NSOT_MOB.nextMapSpeed = d;
            NSOT_MOB.saveSettings();
        }
        GameCanvas.closeDialog();
    }

    /**
     * Submenu grouping the auto-utility toggles, the lost-item report and the help screens.
     */
    public static void openUtilityMenu() {
        // Labels are chosen from each feature's state when the menu is built; they are not
        // refreshed if that state changes while the menu is open.
        MyVector cmd = new MyVector();
        cmd.addElement(new Command1(DisposalCoordinator.getInstance().isAutoFilterEnabled()
            ? "Tắt Auto Lọc Đồ" : "Bật Auto Lọc Đồ", 1100105));
        cmd.addElement(
            new Command1(HudStats.getInstance().isActive() ? "Tắt Live HUD" : "Bật Live HUD",
                1100098));
        cmd.addElement(new Command1(
            LuckySpinController.getInstance().isActive() ? "Tắt Auto Lật Hình" : "Bật Auto Lật Hình",
            1100099));
        cmd.addElement(new Command1(
            AttendanceJob.getInstance().isEnabled() ? "Tắt Auto Điểm Danh" : "Bật Auto Điểm Danh",
            1100100));
        cmd.addElement(new Command1(AutoTaskMain.getInstance().isActive() ? "Tắt Auto NV 1-20" : "Bật Auto NV 1-20",
            1100101));
        cmd.addElement(new Command1("Báo mất / Bán nhầm", 1100106));
        cmd.addElement(new Command1("Hướng dẫn Tiện ích", 1100102));
        cmd.addElement(new Command1("Bảng Phím tắt", 1100103));
        GameCanvas.menu.startAt(cmd);
    }

    /**
     * Tells the player how to report a lost or wrongly sold item.
     */
    public static void reportLostItem() {
        // The dialog is closed before the chat popup is shown.
        GameCanvas.closeDialog();
        ChatActions.addChatPopup("Admin đã ghi nhận 'tiếng khóc' của bạn! Vui lòng truy cập trang Quản trị Web / gửi Ticket hỗ trợ kèm tên nhân vật để Admin kiểm tra camera giám sát nhé!");
    }

    public static void toggleAutoLuckySpin() {
        // The toggle receives the current time in milliseconds; the popup then reads the resulting
        // state, not the state before the toggle.
        LuckySpinController.getInstance().toggle(System.currentTimeMillis());
        ChatActions.addChatPopup(LuckySpinController.getInstance().isActive()
            ? "[Lật hình] Bắt đầu, sẽ dừng khi hết phiếu may mắn hoặc bạn tắt."
            : "[Lật hình] Đã dừng.");
    }

    /**
     * The number of turns in the input ('alh <số>'): the spin starts, or keeps running, for that
     * many flips; text that is not a number lifts the limit.
     */
    public static void applyLuckySpinBudget() {
        // Input is trimmed before parsing, so " 10 " gives 10. Anything unparsable leaves -1. If
        // the spin is already active, only the turn count changes; otherwise it is started through
        // toggleAutoLuckySpin.
        int n = -1;
        try {
            n = Integer.parseInt(GameCanvas.inputDlg.tfInput.getText().trim());
        } catch (Exception ex) {
        }
        LuckySpinController.getInstance().setTurns(n);
        if (!LuckySpinController.getInstance().isActive()) {
            toggleAutoLuckySpin();
        }
        GameCanvas.closeDialog();
    }

    public static void toggleListModeA() {
        // Selection indexes and the list cache are reset before the mode flips, so the refreshed
        // list starts at the top and no rows from the old mode are reused. toggleListModeB follows
        // the same order.
        GameScr.indexRow = 0;
        GameScr.indexSelect = 0;
        GameScr.listCache.clear();
        GameScr.listModeA = !GameScr.listModeA;
        ClanActions.refreshList();
    }

    public static void toggleListModeB() {
        GameScr.indexRow = 0;
        GameScr.indexSelect = 0;
        GameScr.listCache.clear();
        GameScr.listModeB = !GameScr.listModeB;
        ClanActions.refreshList();
    }

    public static void openMobFilterMenu() {
        MyVector cmd = new MyVector();
        // The first entry carries a null payload, which setMobFilterTarget maps to -1; each
        // template in GameScr.vMobTemplates follows in stored order with itself as payload.
        cmd.addElement(new Command1("Tàn sát all", 1100070, null));
        for (int i = 0; i < GameScr.vMobTemplates.size(); i++) {
            MobTemplate temp = (MobTemplate) GameScr.vMobTemplates.elementAt(i);
            cmd.addElement(new Command1(temp.name, 1100070, temp));
        }
        GameCanvas.menu.startAt(cmd);
    }

    public static void toggleHighFps() {
        // Frame timing is reset right after the frame-rate switch.
        GameCanvas.setHighFps(!GameCanvas.highFps);
        Char.resetFrameTiming();
        GameCanvas.closeDialog();
    }

    public static void openAutoMenu() {
        MyVector cmd = new MyVector();
        // While an auto is running, or suspended as the scheduler's base, the only start/stop
        // entry offered is "Tắt Auto". The start options appear only when none is active.
        if (NSOT_MOB.activeAuto != null || AutoScheduler.hasBase()) {
            cmd.addElement(new Command1("Tắt Auto", 1100073));
        } else {
            // The daily-quest entry appears only on maps 1, 27 and 72. Its label is the job's
            // status snapshot, built from a new AutoClock and LiveAutoLedger at the current time.
            if (TileMap.mapID == 1 || TileMap.mapID == 27 || TileMap.mapID == 72) {
                cmd.addElement(new Command1(DailyQuestJob.getInstance().statusSnapshot(new AutoClock(),
                    new LiveAutoLedger(), System.currentTimeMillis()), 1100074));
            }
            cmd.addElement(new Command1("Tàn sát", 1100069));
            cmd.addElement(new Command1(
                TaThuJob.getInstance().isEnabled() ? "Tắt Auto Tà Thú" : "Bật Auto Tà Thú",
                1100075));
        }
        // From here on, entries are added whether or not an auto is running. The cave schedule
        // entry is labelled from a fresh LiveAutoCaveGate.
        cmd.addElement(new Command1(new LiveAutoCaveGate().scheduleEnabled() ? "Tắt Auto Hang Động" : "Bật Auto Hang Động", 1100107));
        cmd.addElement(new Command1("NPC", 1100071));
        cmd.addElement(new Command1("Item Nhặt", 1100076));
        cmd.addElement(new Command1(NSOT_MOB.noAutoPickup ? "Hút VP" : "Nhặt Xa", 1100080));
        // A positive pickup distance is shown as a number; -1 is shown as "Nhặt Full". The hunt
        // radius on the next line follows the same rule with "TS Full".
        cmd.addElement(new Command1(NSOT_MOB.pickupDistance > 0 ? "KC Nhặt: " + NSOT_MOB.pickupDistance : "Nhặt Full", 1100081));
        cmd.addElement(new Command1(NSOT_MOB.huntRadius > 0 ? "KCTS: " + NSOT_MOB.huntRadius : "TS Full", 1100082));
        cmd.addElement(new Command1("Đánh CVT: " + (NSOT_MOB.mobFilter ? "Bật" : "Tắt"), 1100083));
        cmd.addElement(new Command1("Đánh CK: " + (NSOT_MOB.zoneListEnabled ? "Bật" : "Tắt"), 1100089));
        cmd.addElement(new Command1("Giữ Lvl: " + (NSOT_MOB.keepLevel ? "Bật" : "Tắt"), 1100084));
        cmd.addElement(new Command1("SPGame: " + NSOT_MOB.tickDelay, 1100087));
        cmd.addElement(new Command1("TĐ next map: " + NSOT_MOB.nextMapSpeed, 11000877));
        cmd.addElement(new Command1("Tiện ích", 1100095));

        // The closing entry's label comes from mResources.menuTexts[7].
        cmd.addElement(new Command1(mResources.menuTexts[7], 1100068));
        GameCanvas.menu.startAt(cmd);
    }

    /** "Tắt Auto" (1100073). */
    public static void stopAuto() {
        NSOT_MOB.stopFromMenu();
    }

    /** The daily-quest entry (1100074). */
    public static void toggleDailyQuest() {
        DailyQuestJob job = DailyQuestJob.getInstance();
        // Disabling also cancels the job in the scheduler if it is the current one; enabling only
        // sets the flag and does not start anything here.
        job.setEnabled(!job.isEnabled());
        if (!job.isEnabled()) {
            AutoScheduler.cancelIfCurrent(job);
        }
        ChatActions.addChatPopup(job.isEnabled() ? "[NV Hằng Ngày] Bật" : "[NV Hằng Ngày] Tắt");
    }

    /**
     * "Auto Tà Thú" (1100075): the leader's job and the follower loop switch together; the
     * follower runs only while this character is not the party leader.
     */
    public static void toggleTaThu() {
        boolean on = !TaThuJob.getInstance().isEnabled();
        TaThuJob.getInstance().setEnabled(on);
        if (!on) {
            AutoScheduler.cancelIfCurrent(TaThuJob.getInstance());
        }
        // The follower is toggled only when its state differs from the new setting, so after this
        // call both it and the leader's job match `on`.
        if (TaThuFollowJob.getInstance().isActive() != on) {
            TaThuFollowJob.getInstance().toggle(0L);
        }
        ChatActions.addChatPopup(on ? "[Tà Thú] Bật" : "[Tà Thú] Tắt");
    }

    /** "Live HUD" (1100098). */
    public static void toggleHud() {
        HudStats.getInstance().toggle();
    }

    /** "Auto Điểm Danh" (1100100). */
    public static void toggleAttendance() {
        AttendanceJob.getInstance().toggle();
    }

    /**
     * "Auto Hang Động" (1100107): turning it on asks for the start time (1100108), "HH:mm" or
     * empty for any time; the schedule is on once the time is set.
     */
    public static void toggleCaveSchedule() {
        // A new gate is built on each call, and the schedule is read and written through it.
        // Turning the schedule on never happens here; it is deferred to applyCaveSchedule after a
        // valid time is entered.
        LiveAutoCaveGate gate = new LiveAutoCaveGate();
        if (!gate.scheduleEnabled()) {
            GameCanvas.inputDlg.show("Giờ vào hang (HH:mm)", new Command1("Đặt", 1100108), 0);
            GameCanvas.inputDlg.tfInput.setText(gate.scheduleText());
        } else {
            gate.setScheduleEnabled(false);
            ChatActions.addChatPopup("[Hang Động] Tắt");
        }
    }

    public static void applyCaveSchedule() {
        LiveAutoCaveGate gate = new LiveAutoCaveGate();
        // When setScheduleText rejects the text, the schedule is not enabled and the range popup
        // is shown. When it accepts, the schedule is enabled and CaveJob's retry cooldown is
        // cleared.
        if (gate.setScheduleText(GameCanvas.inputDlg.tfInput.getText())) {
            gate.setScheduleEnabled(true);
            CaveJob.getInstance().clearRetryCooldown();
            ChatActions.addChatPopup("[Hang Động] Bật");
        } else {
            ChatActions.addChatPopup("Giờ từ 0:00 đến 23:59");
        }
        GameCanvas.closeDialog();
    }

    /** Chat command 'lbhd'. */
    public static void toggleCaveToken() {
        LiveAutoCaveGate gate = new LiveAutoCaveGate();
        // Flips the token setting and reports the value read back from the gate after the write.
        gate.setTokenEnabled(!gate.tokenEnabled());
        ChatActions.addChatPopup(gate.tokenEnabled() ? "[Hang Động] Dùng lệnh bài: Bật" : "[Hang Động] Dùng lệnh bài: Tắt");
    }

    public static void openPickupModeMenu() {
        MyVector cmd = new MyVector();
        // pickupMode 0 offers only the range entry. Mode 1 offers the full entry, then all items
        // and priority. Mode 2 offers all items and priority. Any other value opens an empty menu.
        if (GameScr.pickupMode == 0) {
            cmd.addElement(new Command1(mResources.pickRangeText, 11000671));
        } else if (GameScr.pickupMode == 1) {
            cmd.addElement(new Command1(mResources.pickFullText, 11000672));
        }
        if (GameScr.pickupMode == 1 || GameScr.pickupMode == 2) {
            cmd.addElement(new Command1(mResources.pickAllItemsText, 11000674));
            cmd.addElement(new Command1(mResources.pickPriorityText, 11000673));
        }
        GameCanvas.menu.startAt(cmd);
    }
}
