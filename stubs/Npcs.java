// Stand-in for the game server (not the real one): NPC menus and what their entries do (shops and
// panels, box, return point, school enrollment, travel between villages), the main task line
// (receive, step progress, turn in), task orders at Rikudou (daily task and tà thú), the daily
// cave at Kanata with entry counts, the token (item 280) and the reward popup of a finished run,
// the lucky spin at Rakkii and the attendance at the admin NPC, with the texts the client's auto
// jobs wait for.
//
// Menus: the answer to openMenu (39) lists the server's own captions (task ones) first, then
// every row caption of the NPC template. menu(npc, index, child): after an openMenu, index counts
// in that shown list; without one, index is the template row. child is the 0-based sub-entry of
// the row (row[1 + child]). A row with several sub-entries picked from a shown list with child 0
// answers with a 39 listing its sub-entries, whose pick is then the child. "Nhập học" too, except when
// the pick comes within AUTO_MS of the list: the NV 1-20 run answers at once and names the class in child
// (QuestClassChoice.childIndex), the same request a player's pick of the row sends.

import java.io.DataInputStream;
import java.io.IOException;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class Npcs {
    private Npcs() {
    }

    static final String MAP_FAIL = "Không thể vào bản đồ này.";
    static final String ZONE_FULL = "Khu vực đã đầy.";
    static final String ZONE_CLOSED = "Khu vực đã đóng.";
    static final String RETURN_POINT = "Tốt lắm, ngươi đã chọn nơi này làm nơi trở về khi bị trọng thương";
    static final String CAVE_EXHAUSTED = "Số lần vào hang động của con hôm nay đã hết";
    static final String CAVE_DONE = "Hoàn thành hang động";
    static final String CAVE_OPENED = " đã được mở";
    static final String TOKEN_OK = "Số lần vào hang động tăng thêm";
    static final String TOKEN_LIMIT = "Số lần sử dụng lệnh bài hang động hôm nay đã hết";
    static final String DAILY_ALL_DONE = "Con đã hoàn thành hết nhiệm vụ ngày hôm nay rồi";
    static final String DAILY_CLAIMED = "Đây là nhiệm vụ thứ ";
    static final String TATHU_CLAIMED = "Hãy hoàn thành nhiệm vụ và trở về đây nhận thưởng";
    static final String REWARD = "Con hãy nhận lấy phần thưởng của mình";
    static final String CAP_TASK_GET = "Nhận nhiệm vụ";
    static final String CAP_TASK_DONE = "Trả nhiệm vụ";
    static final int DAILY_MAX = 20;
    static final long AUTO_MS = 250;

    static final class MenuState {
        int npc = -1, subRow = -1;
        List<String> extras = new ArrayList<>();
        long at;
    }

    static final Map<Player, MenuState> MENUS = new HashMap<>();

    static MenuState menu(Player p) {
        return MENUS.computeIfAbsent(p, k -> new MenuState());
    }

    static int today() {
        return (int) LocalDate.now().toEpochDay();
    }

    static void rollDay(Player p) {
        int d = today();
        if (p.dailyDay != d) {
            p.dailyDay = d;
            p.dailyDone = 0;
            p.caveEntries = 2;
            p.caveTokensUsed = 0;
        }
    }

    // ---- dispatch ---------------------------------------------------------------------------------

    static boolean handle(Player p, int cmd, DataInputStream r) throws IOException {
        switch (cmd) {
            case Op.C_OPEN_MENU: openMenu(p, r.readShort()); return true;
            case Op.C_MENU: choose(p, r.readByte(), r.readByte(), r.available() > 0 ? r.readByte() : 0); return true;
            case Op.C_GET_TASK: getTask(p, r.readByte(), r.readByte()); return true;
            case Op.C_SELECT_CARD: selectCard(p, r.readByte()); return true;
            case Op.C_REWARD_PB: caveReward(p); return true;
            case Op.C_REWARD_CT:
                Send.notice(p, "Chưa có phần thưởng chiến trường để nhận.");
                return true;
            case Op.C_CATKEO: r.readShort(); return true;
            default: return false;
        }
    }

    static boolean npcHere(Player p, int npc) {
        for (int[] n : Tables.MAPS[p.map].npcs) {
            if (n[0] == npc) {
                return true;
            }
        }
        return false;
    }

    // ---- menus ----------------------------------------------------------------------------------

    static void openMenu(Player p, int npc) {
        if (npc < 0 || npc >= Tables.N_NPC || !npcHere(p, npc)) {
            return;
        }
        if (npc == 30) {
            openSpin(p);
            return;
        }
        MenuState s = menu(p);
        s.npc = npc;
        s.subRow = -1;
        s.at = System.currentTimeMillis();
        s.extras.clear();
        String task = taskCaption(p, npc);
        if (task != null) {
            s.extras.add(task);
        }
        String[][] rows = Tables.NPCS[npc].menu;
        String[] shown = new String[s.extras.size() + rows.length];
        for (int i = 0; i < s.extras.size(); i++) {
            shown[i] = s.extras.get(i);
        }
        for (int i = 0; i < rows.length; i++) {
            shown[s.extras.size() + i] = rows[i][0];
        }
        Send.npcMenu(p, npc, "Chào " + p.name + ", ta có thể giúp gì cho con?", shown);
    }

    static void choose(Player p, int npc, int index, int child) {
        if (npc < 0 || npc >= Tables.N_NPC || !npcHere(p, npc)) {
            Send.notice(p, "Không có NPC này ở đây.");
            return;
        }
        MenuState s = menu(p);
        boolean fresh = s.npc == npc && System.currentTimeMillis() - s.at < 20000;
        String[][] rows = Tables.NPCS[npc].menu;
        if (fresh && s.subRow >= 0) {
            int row = s.subRow;
            s.npc = -1;
            rowAction(p, npc, row, index);
            return;
        }
        int row = index;
        if (fresh) {
            s.npc = -1;
            if (index < s.extras.size()) {
                taskAction(p, npc, s.extras.get(index));
                return;
            }
            row = index - s.extras.size();
            if (row >= 0 && row < rows.length && rows[row].length > 2 && child == 0
                    && (!"Nhập học".equals(rows[row][0]) || System.currentTimeMillis() - s.at > AUTO_MS)) {
                String[] subs = new String[rows[row].length - 1];
                System.arraycopy(rows[row], 1, subs, 0, subs.length);
                s.npc = npc;
                s.subRow = row;
                s.at = System.currentTimeMillis();
                s.extras.clear();
                Send.npcMenu(p, npc, rows[row][0], subs);
                return;
            }
        }
        if (row < 0 || row >= rows.length) {
            return;
        }
        rowAction(p, npc, row, child);
    }

    static void getTask(Player p, int npc, int index) {
        String cap = taskCaption(p, npc);
        if (cap != null) {
            taskAction(p, npc, cap);
        }
    }

    static void panel(Player p, int id) {
        p.client.send(new Out(Op.S_EQUIP_TAB).b(id));
    }

    /** What a template row (and its sub-entry) does. */
    static void rowAction(Player p, int npc, int row, int sub) {
        String cap = Tables.NPCS[npc].menu[row][0];
        switch (cap) {
            case "Nhiệm vụ": {
                String t = taskCaption(p, npc);
                if (t != null) {
                    taskAction(p, npc, t);
                } else if (npc == 25) {
                    Send.npcSay(p, npc, "Hãy chọn nhiệm vụ hằng ngày hoặc tà thú.");
                } else {
                    Send.npcSay(p, npc, taskHint(p));
                }
                return;
            }
            case "Vũ khí": panel(p, 2); return;
            case "Nâng cấp": panel(p, 10); return;
            case "Luyện ngọc": panel(p, 11); return;
            case "Luyện ngọc khóa": panel(p, 12); return;
            case "Tách": panel(p, 13); return;
            case "Chuyển hóa": panel(p, 33); return;
            case "Luyện thạch": panel(p, 43); return;
            case "Tinh luyện": panel(p, 44); return;
            case "Dịch chuyển": panel(p, 45); return;
            case "Khảm ngọc": panel(p, 46); return;
            case "Giao đồ": panel(p, 47); return;
            case "Gọt ngọc": panel(p, 48); return;
            case "Tháo ngọc": panel(p, 49); return;
            case "Tháo ngọc trang bị": panel(p, 50); return;
            case "Nón": panel(p, sub == 1 ? 21 : 20); return;
            case "Áo": panel(p, sub == 1 ? 23 : 22); return;
            case "Găng tay": panel(p, sub == 1 ? 25 : 24); return;
            case "Quần": panel(p, sub == 1 ? 27 : 26); return;
            case "Giày": panel(p, sub == 1 ? 29 : 28); return;
            case "Dây chuyền": panel(p, 16); return;
            case "Nhẫn": panel(p, 17); return;
            case "Ngọc bội": panel(p, 18); return;
            case "Bùa": panel(p, 19); return;
            case "Thức ăn": panel(p, 8); return;
            case "Thức ăn khóa": panel(p, 9); return;
            case "Dược phẩm": panel(p, 6); return;
            case "Dược phẩm khóa": panel(p, 7); return;
            case "Rương đồ": panel(p, 4); return;
            case "Sách kỹ năng": panel(p, 15); return;
            case "Cửa hàng": panel(p, 14); return;
            case "Sách": panel(p, 15); return;
            case "Thời trang": panel(p, 32); return;
            case "Gia tộc": panel(p, 34); return;
            case "Bán hàng": panel(p, 36); return;
            case "Đấu giá": Items.standList(p, sub); return;
            case "Lưu điểm trở về":
                p.returnMap = p.map;
                Send.npcSay(p, npc, RETURN_POINT);
                return;
            case "Đi làng khác": {
                int[] villages = {1, 27, 72, 22};
                int map = villages[Math.max(0, Math.min(3, sub))];
                Handlers.goTo(p, map, -1, 600, Tables.GROUND_Y);
                return;
            }
            case "Nhập học": enroll(p, npc, sub); return;
            case "Hang động":
                if (sub == 1) {
                    rollDay(p);
                    Send.npcSay(p, npc, "Hôm nay con còn " + p.caveEntries + " lần vào hang động.");
                } else {
                    int band = caveBand(p.level);
                    if (band < 0) {
                        Send.npcSay(p, npc, "Con cần đạt cấp 30 để vào hang động.");
                    } else if (mayEnterCave(p, Tables.CAVES[band][0])) {
                        int[] at = Maps.arrival(Tables.MAPS[Tables.CAVES[band][0]], 1);
                        Handlers.goTo(p, Tables.CAVES[band][0], -1, at[0], at[1]);
                    }
                }
                return;
            case "Nhiệm vụ hằng ngày": daily(p, sub); return;
            case "Tà thú": taThu(p, sub); return;
            case "Lật hình": openSpin(p); return;
            case "Đổi phiếu may mắn":
                if (p.xu < 1000) {
                    Send.guardNotice(p, "Không đủ xu để đổi phiếu may mắn.");
                } else if (Items.give(p, Tables.TPL_TICKET, 1, true)) {
                    p.xu -= 1000;
                    Send.currency(p);
                } else {
                    Send.guardNotice(p, Items.BAG_FULL);
                }
                return;
            case "Điểm danh": attendance(p, npc); return;
            case "Quà tặng": Send.npcSay(p, npc, "Hiện chưa có quà tặng nào."); return;
            default: Send.npcSay(p, npc, "Chúc con một ngày tốt lành.");
        }
    }

    // ---- main task line ---------------------------------------------------------------------------

    static Tables.TaskT task(Player p) {
        return p.taskId < Tables.TASKS.length ? Tables.TASKS[p.taskId] : null;
    }

    /** NPC of the current slot (0 = no task yet, n+1 = step n), with the school fallbacks. */
    static int slotNpc(Player p) {
        Tables.TaskT t = task(p);
        if (t == null) {
            return -3;
        }
        int slot = Math.min(p.taskIndex + 1, t.npc.length - 1);
        int npc = t.npc[slot];
        if (npc == -1) {
            int school = p.classId;
            npc = school <= 2 ? 9 : (school <= 4 ? 10 : 11);
        }
        return npc;
    }

    static boolean onReturnStep(Player p) {
        Tables.TaskT t = task(p);
        return t != null && p.taskIndex == t.subs.length - 1;
    }

    static String taskCaption(Player p, int npc) {
        Tables.TaskT t = task(p);
        if (t == null || p.taskId >= Tables.TASKS.length - 1) {
            return null;
        }
        if (p.taskIndex < 0) {
            if (p.taskId == 9 && p.classId == 0) {
                return null;
            }
            return slotNpc(p) == npc ? CAP_TASK_GET : null;
        }
        return onReturnStep(p) && slotNpc(p) == npc ? CAP_TASK_DONE : null;
    }

    static String taskHint(Player p) {
        Tables.TaskT t = task(p);
        if (t == null || p.taskIndex < 0) {
            return "Con hãy đi tìm người giao nhiệm vụ.";
        }
        return t.name + ": " + t.subs[Math.min(p.taskIndex, t.subs.length - 1)];
    }

    static void taskAction(Player p, int npc, String cap) {
        Tables.TaskT t = task(p);
        if (CAP_TASK_GET.equals(cap) && p.taskIndex < 0) {
            int gate = Tables.levelGate(p.taskId);
            if (gate > 0 && p.level < gate - 3) {
                Send.npcSay(p, npc, "Con cần đạt cấp " + (gate - 3) + " để nhận nhiệm vụ này.");
                return;
            }
            p.taskIndex = 0;
            p.taskCount = 0;
            Send.npcSay(p, npc, "Nhiệm vụ mới: " + t.name + ". " + t.subs[0] + ".");
            sendTask(p);
            checkInstantSteps(p);
        } else if (CAP_TASK_DONE.equals(cap) && onReturnStep(p)) {
            p.taskId++;
            p.taskIndex = -1;
            p.taskCount = 0;
            Send.npcSay(p, npc, "Tốt lắm! Con đã hoàn thành " + t.name + ".");
            p.client.send(new Out(Op.S_TASK_NEXT));
            int xu = 500 + 200 * p.taskId;
            p.xu += xu;
            Send.xuReward(p, xu);
            Handlers.gainExp(p, 50L * (p.taskId + 1) * (p.level + 1));
        }
    }

    /** -3 taskInfoMenu: short, byte step, UTF name, UTF detail, byte n x UTF sub, short count, n x short need. */
    static void sendTask(Player p) {
        Tables.TaskT t = task(p);
        if (t == null || p.taskIndex < 0) {
            return;
        }
        Out o = new Out(Op.S_TASK_INFO).s(p.taskId).b(p.taskIndex).u(t.name).u(t.detail).b(t.subs.length);
        for (String s : t.subs) {
            o.u(s);
        }
        o.s(p.taskCount);
        for (int c : t.counts) {
            o.s(c);
        }
        p.client.send(o);
    }

    static void advance(Player p) {
        Tables.TaskT t = task(p);
        if (t == null || p.taskIndex < 0 || p.taskIndex >= t.subs.length - 1) {
            return;
        }
        p.taskIndex++;
        p.taskCount = 0;
        p.client.send(new Out(Op.S_TASK_STEP));
        checkInstantSteps(p);
    }

    /** Steps that are already met when they begin (level reached, weapon worn, on the map). */
    static void checkInstantSteps(Player p) {
        if (p.taskIndex < 0) {
            return;
        }
        int gate = Tables.levelGate(p.taskId);
        if (p.taskIndex == 0 && gate > 0 && p.level >= gate) {
            advance(p);
        } else if (p.taskId == 2 && p.taskIndex == 0 && p.body[1] != null) {
            advance(p);
        } else if (Tables.exploreMap(p.taskId, p.taskIndex) == p.map) {
            advance(p);
        }
    }

    static void onArrive(Player p) {
        if (Tables.exploreMap(p.taskId, p.taskIndex) == p.map) {
            advance(p);
        }
        Tables.MapT m = Tables.MAPS[p.map];
        if (m.cave && p.client.world.zoneOf(p).cleared()) {
            caveCleared(p, m);
        }
    }

    static void onKill(Player p, Zone z, Mob m) {
        int kill = Tables.killTemplate(p.taskId, p.taskIndex);
        Tables.TaskT t = task(p);
        if (kill == m.tpl && t != null && t.counts[p.taskIndex] > 0) {
            int drop = Tables.dropItem(p.taskId, p.taskIndex);
            if (drop >= 0 && !Items.give(p, drop, 1, true)) {
                Send.notice(p, Items.BAG_FULL);
                return;
            }
            p.taskCount++;
            p.client.send(new Out(Op.S_TASK_COUNT).s(p.taskCount));
            if (p.taskCount >= t.counts[p.taskIndex]) {
                advance(p);
            }
        }
        for (int k = 0; k < p.orders.size(); k++) {
            int[] o = p.orders.get(k);
            if (o[3] == m.tpl && o[4] == p.map && o[1] < o[2] && (o[0] == 0 || m.boss || m.levelBoss == 3)) {
                o[1]++;
                p.client.send(new Out(Op.S_ORDER_UPDATE).b(o[0]).i(o[1]));
            }
        }
        if (z.map.cave && z.cleared()) {
            for (Player q : z.players) {
                caveCleared(q, z.map);
            }
        }
    }

    static void onEquip(Player p, Item it) {
        if (p.taskId == 2 && p.taskIndex == 0 && it.t().type == 1) {
            advance(p);
        }
    }

    static void onBuy(Player p, int tpl) {
        if (p.taskId == 3 && p.taskIndex == 0 && tpl == Tables.TPL_FOOD) {
            advance(p);
        }
    }

    static void onEat(Player p) {
        if (p.taskId == 3 && p.taskIndex == 1) {
            advance(p);
        }
    }

    static void onLevel(Player p) {
        int gate = Tables.levelGate(p.taskId);
        if (p.taskIndex == 0 && gate > 0 && p.level >= gate) {
            advance(p);
        }
    }

    static void onPotential(Player p) {
        if (p.taskId == 9 && p.taskIndex == 1) {
            advance(p);
        }
    }

    static void onSkill(Player p) {
        if (p.taskId == 9 && p.taskIndex == 2) {
            advance(p);
        }
    }

    /** "Nhập học": child is the class among the school's two (0 or 1). */
    static void enroll(Player p, int npc, int child) {
        int school = npc - 9;
        int classId = 1 + school * 2 + Math.max(0, Math.min(1, child));
        if (p.classId != 0) {
            Send.npcSay(p, npc, p.classId == classId ? "Con đã là học trò của trường này rồi."
                    : "Con đã nhập học ở trường khác rồi.");
            return;
        }
        if (p.level < 10 && p.taskId < 9) {
            Send.npcSay(p, npc, "Con cần đạt cấp 10 và hoàn thành các nhiệm vụ trước để nhập học.");
            return;
        }
        if (p.freeSlots() < 1) {
            Send.guardNotice(p, Items.BAG_FULL);
            return;
        }
        p.classId = classId;
        int skill = Tables.skillId(Tables.skillTemplate(classId, 0), 1);
        p.skills.clear();
        p.skills.add(0);
        p.skills.add(skill);
        p.skill = skill;
        Items.give(p, Tables.weaponOf(classId, 0), 1, true);
        Send.npcSay(p, npc, "Chúc mừng con đã trở thành " + Tables.CLASS_NAMES[classId] + ".");
        Send.potentialAndClass(p);
        Send.fullInfoSkills(p);
        Send.charRefresh(p.client.world.zoneOf(p), p);
        if (p.taskId == 9 && p.taskIndex < 0) {
            p.taskIndex = 0;
            p.taskCount = 0;
            sendTask(p);
            checkInstantSteps(p);
        }
    }

    // ---- task orders: daily task and tà thú -----------------------------------------------------

    /** Hunting ground for a level: {mob template, map}. */
    static int[] huntFor(int level) {
        int[][] grounds = {{0, 1}, {1, 21}, {2, 2}, {3, 21}, {5, 3}, {6, 4}, {7, 46}, {12, 46}, {13, 71}, {14, 26}};
        int k = Math.max(0, Math.min(grounds.length - 1, level / 5));
        return grounds[k];
    }

    static int[] order(Player p, int kind) {
        for (int[] o : p.orders) {
            if (o[0] == kind) {
                return o;
            }
        }
        return null;
    }

    static void sendOrders(Player p) {
        for (int[] o : p.orders) {
            sendOrder(p, o);
        }
    }

    static void sendOrder(Player p, int[] o) {
        String name = o[0] == 0 ? "Nhiệm vụ hằng ngày" : "Tà thú";
        p.client.send(new Out(Op.S_ORDER_ADD).b(o[0]).i(o[1]).i(o[2]).u(name)
                .u("Tiêu diệt " + o[2] + " " + Tables.MOBS[o[3]].name + " ở " + Tables.MAP_NAMES[o[4]]).b(o[3]).b(o[4]));
    }

    static void removeOrder(Player p, int[] o) {
        p.orders.remove(o);
        p.client.send(new Out(Op.S_ORDER_REMOVE).b(o[0]));
    }

    /** Rikudou row "Nhiệm vụ hằng ngày": 0 claim, 1 cancel, 2 turn in, 3 go to the hunting map. */
    static void daily(Player p, int sub) {
        rollDay(p);
        int[] o = order(p, 0);
        if (sub == 0) {
            if (o != null) {
                Send.npcSay(p, 25, "Con đang có nhiệm vụ chưa hoàn thành.");
            } else if (p.dailyDone >= DAILY_MAX) {
                Send.npcSay(p, 25, DAILY_ALL_DONE);
            } else {
                int[] h = huntFor(p.level);
                o = new int[] {0, 0, 10 + p.level / 5, h[0], h[1]};
                p.orders.add(o);
                Send.npcSay(p, 25, DAILY_CLAIMED + (p.dailyDone + 1) + ": tiêu diệt " + o[2] + " "
                        + Tables.MOBS[o[3]].name + ".");
                sendOrder(p, o);
            }
        } else if (sub == 1) {
            if (o != null) {
                removeOrder(p, o);
                Send.npcSay(p, 25, "Ta đã hủy nhiệm vụ của con.");
            }
        } else if (sub == 2) {
            if (o == null) {
                Send.npcSay(p, 25, "Con chưa nhận nhiệm vụ nào.");
            } else if (o[1] < o[2]) {
                Send.npcSay(p, 25, "Con chưa hoàn thành nhiệm vụ.");
            } else if (p.freeSlots() < 1) {
                Send.guardNotice(p, Items.BAG_FULL);
            } else {
                removeOrder(p, o);
                p.dailyDone++;
                Send.npcSay(p, 25, REWARD);
                int yen = 1000 + 100 * p.level;
                p.yen += yen;
                Send.yenDelta(p, yen);
                Items.give(p, 13 + Math.min(4, p.level / 20), 2, true);
                Handlers.gainExp(p, 200L + 40L * p.level);
            }
        } else if (sub == 3) {
            if (o == null) {
                Send.npcSay(p, 25, "Con chưa nhận nhiệm vụ nào.");
            } else {
                int[] at = Maps.arrival(Tables.MAPS[o[4]], -1);
                Handlers.goTo(p, o[4], -1, at[0], at[1]);
            }
        }
    }

    /** Rikudou row "Tà thú": 0 claim, 1 cancel, 2 turn in. The target is a tà thú (levelBoss 3). */
    static void taThu(Player p, int sub) {
        int[] o = order(p, 1);
        if (sub == 0) {
            if (o != null) {
                Send.npcSay(p, 25, "Con đang có nhiệm vụ tà thú chưa hoàn thành.");
                return;
            }
            int[] h = huntFor(p.level);
            o = new int[] {1, 0, 1, h[0], h[1]};
            p.orders.add(o);
            Send.npcSay(p, 25, TATHU_CLAIMED);
            sendOrder(p, o);
            p.client.world.spawnTaThu(h[1], h[0]);
        } else if (sub == 1) {
            if (o != null) {
                removeOrder(p, o);
            }
        } else if (sub == 2) {
            if (o == null || o[1] < o[2]) {
                Send.npcSay(p, 25, "Con chưa hoàn thành nhiệm vụ tà thú.");
            } else {
                removeOrder(p, o);
                Send.npcSay(p, 25, REWARD);
                int xu = 2000 + 100 * p.level;
                p.xu += xu;
                Send.xuReward(p, xu);
                Handlers.gainExp(p, 500L + 80L * p.level);
            }
        }
    }

    // ---- cave -------------------------------------------------------------------------------------

    static int caveBand(int level) {
        if (level < 30) return -1;
        if (level < 40) return 0;
        if (level < 50) return 1;
        if (level < 60) return 2;
        if (level < 70) return 3;
        if (level < 90) return 4;
        return 5;
    }

    /** May p go into cave map 'map' now? The first map of the band costs an entry. */
    static boolean mayEnterCave(Player p, int map) {
        rollDay(p);
        int band = caveBand(p.level);
        if (band < 0) {
            Send.guardNotice(p, MAP_FAIL);
            return false;
        }
        int[] seq = Tables.CAVES[band];
        if (map == seq[0]) {
            if (Tables.MAPS[p.map].cave && p.caveBand == band) {
                return true;
            }
            if (p.caveEntries <= 0) {
                Send.npcSay(p, 0, CAVE_EXHAUSTED + ", hãy dùng lệnh bài hang động để vào thêm.");
                return false;
            }
            p.caveEntries--;
            p.caveBand = band;
            for (int m : seq) {
                p.client.world.resetCave(m, p.id % World.ZONES);
            }
            return true;
        }
        for (int k = 1; k < seq.length; k++) {
            if (seq[k] == map && p.caveBand == band && Tables.MAPS[p.map].cave) {
                Zone prev = p.client.world.zone(seq[k - 1], p.id % World.ZONES);
                if (prev.cleared()) {
                    return true;
                }
            }
        }
        Send.guardNotice(p, MAP_FAIL);
        return false;
    }

    static void caveCleared(Player p, Tables.MapT m) {
        if (m.caveNext >= 0) {
            Send.notice(p, Tables.MAP_NAMES[m.caveNext] + CAVE_OPENED);
        } else if (p.caveBand >= 0) {
            p.caveBand = -1;
            p.caveRewards++;
            Send.notice(p, CAVE_DONE);
            int xu = 5000 + 100 * p.level;
            p.xu += xu;
            Send.xuReward(p, xu);
            // The reward popup (92, draw type 0): its center asks for rewardPB.
            p.client.send(new Out(Op.S_LUCKY_DRAW).u(CAVE_DONE).s(60).u(Tables.ITEMS[caveCrystal(p)].name).s(2)
                    .u("Yên").s(2).u(caveYen(p) + " yên").u("").b(0));
        }
    }

    static int caveCrystal(Player p) {
        return Math.min(8, 3 + p.level / 20);
    }

    static int caveYen(Player p) {
        return 2000 + 50 * p.level;
    }

    /** rewardPB: each finished cave run leaves one reward to claim (crystals and yen). */
    static void caveReward(Player p) {
        if (p.caveRewards <= 0) {
            Send.notice(p, "Chưa có phần thưởng hang động để nhận.");
            return;
        }
        if (p.freeSlots() < 1) {
            Send.guardNotice(p, Items.BAG_FULL);
            return;
        }
        p.caveRewards--;
        Items.give(p, caveCrystal(p), 2, true);
        int yen = caveYen(p);
        p.yen += yen;
        Send.yenDelta(p, yen);
    }

    static void useToken(Player p, int index) {
        rollDay(p);
        if (p.caveTokensUsed >= 3) {
            Send.guardNotice(p, TOKEN_LIMIT + ".");
            return;
        }
        p.caveTokensUsed++;
        p.caveEntries++;
        Items.consumeOne(p, index);
        Items.useAck(p, index);
        Send.notice(p, TOKEN_OK + " 1 lần.");
    }

    // ---- lucky spin and attendance ----------------------------------------------------------------

    static void openSpin(Player p) {
        if (p.count(Tables.TPL_TICKET) <= 0) {
            Send.guardNotice(p, "Con không có phiếu may mắn.");
            return;
        }
        panel(p, 38);
    }

    static final int[] SPIN_PRIZES = {13, 18, Tables.TPL_FOOD, 1, 2, 3, 455, 35, Tables.TPL_TICKET};

    static void selectCard(Player p, int card) {
        int t = p.find(Tables.TPL_TICKET);
        if (t < 0) {
            Send.guardNotice(p, "Con đã hết phiếu may mắn.");
            return;
        }
        if (p.freeSlots() < 1) {
            Send.guardNotice(p, "Hành trang không đủ chỗ trống để nhận thưởng.");
            return;
        }
        int[] cards = new int[9];
        for (int i = 0; i < 9; i++) {
            cards[i] = SPIN_PRIZES[Handlers.RND.nextInt(SPIN_PRIZES.length)];
        }
        Items.take(p, t, 1);
        Out o = new Out(Op.S_SPIN_REEL);
        for (int c : cards) {
            o.s(c);
        }
        p.client.send(o);
        int prize = cards[card];
        Items.give(p, prize, 1, true);
        p.client.send(new Out(Op.S_SPIN_REWARDS));
    }

    static void attendance(Player p, int npc) {
        int d = today();
        if (p.attendanceDay == d) {
            Send.npcSay(p, npc, "Hôm nay con đã điểm danh rồi.");
            return;
        }
        p.attendanceDay = d;
        int xu = 1000;
        p.xu += xu;
        Send.npcSay(p, npc, "Điểm danh thành công, con nhận được " + xu + " xu.");
        Send.xuReward(p, xu);
    }
}
