// Stand-in for the game server (not the real one): the game tables it serves, generated in code:
// item, skill, map (map names, NPC and mob templates) and game data (nj_* blobs, task tables,
// level EXP, upgrade tables, effect templates), each as the byte layout DataUpdateMessages and
// GameAssets parse, with a version byte. -Dnso.dataVersion=N changes all four versions so a
// client with a cache downloads again.

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class Tables {
    private Tables() {
    }

    static final byte VERSION = (byte) Integer.getInteger("nso.dataVersion", 7).intValue();

    // ---- items ----------------------------------------------------------------------------

    static final class ItemT {
        int id, type, gender = 2, level = 1, icon, part = -1, priceYen, priceXu, priceLuong;
        String name, desc;
        boolean upToUp;
    }

    static final int N_ITEMS = 600;
    static final ItemT[] ITEMS = new ItemT[N_ITEMS];

    /** Body item types (Item.isTypeBody is type 0..15): 0 hat, 1 weapon, 2 coat, 3 necklace,
     * 4 glove, 5 ring, 6 pants, 7 jade, 8 boots, 9 amulet. Mounts 29..33, gem 34. */
    static final String[] BODY_NAMES = {"Nón", "Vũ khí", "Áo", "Dây chuyền", "Găng tay", "Nhẫn", "Quần",
            "Ngọc bội", "Giày", "Bùa"};
    static final String[] CLASS_WEAPONS = {"Kiếm", "Tiêu", "Kunai", "Cung", "Đao", "Quạt"};

    static final int TPL_FOOD = 23;
    static final int TPL_TOKEN = 280;
    static final int TPL_TICKET = 340;
    static final int TPL_CLAN_KEY = 281;

    private static ItemT item(int id, int type, String name, String desc, int level, int yen) {
        ItemT t = new ItemT();
        t.id = id;
        t.type = type;
        t.name = name;
        t.desc = desc;
        t.level = level;
        t.icon = 2000 + id;
        t.priceYen = yen;
        ITEMS[id] = t;
        return t;
    }

    /** Weapon of class c (1..6) at tier 0 (level 1) or 1 (level 10). */
    static int weaponOf(int classId, int tier) {
        return (tier == 0 ? 94 : 109) + classId - 1;
    }

    static {
        for (int i = 0; i < 12; i++) {
            item(i, 26, "Đá cấp " + (i + 1), "Dùng để nâng cấp trang bị", 1, 50 << i).upToUp = false;
        }
        item(12, 27, "Túi vải", "Vật phẩm thường", 1, 100);
        int[] hpLv = {1, 10, 30, 50, 70};
        int[] price = {100, 300, 500, 1000, 3500};
        for (int i = 0; i < 5; i++) {
            item(13 + i, 16, "Bình HP " + (i + 1), "Hồi HP", hpLv[i], price[i]);
            item(18 + i, 17, "Bình MP " + (i + 1), "Hồi MP", hpLv[i], price[i]);
        }
        item(TPL_FOOD, 18, "Cơm nắm", "Ăn để hồi HP và MP theo thời gian", 1, 200);
        String[] foods = {"Bánh bao", "Mì ramen", "Cá nướng", "Sushi", "Lẩu", "Cơm lươn", "Tiệc lớn"};
        int[] foodLv = {10, 20, 30, 40, 45, 48, 50};
        for (int i = 0; i < foods.length; i++) {
            item(24 + i, 18, foods[i], "Ăn để hồi HP và MP theo thời gian", foodLv[i], 400 + 300 * i);
        }
        for (int i = 31; i < 40; i++) {
            item(i, 27, "Vật phẩm " + i, "Vật phẩm thường", 1, 100);
        }
        item(35, 24, "Thẻ về làng", "Dùng để trở về làng", 1, 500);
        item(37, 24, "Thẻ dịch chuyển", "Dùng để đi đến bản đồ khác", 1, 1000);
        for (int c = 1; c <= 6; c++) {
            for (int k = 0; k < 9; k++) {
                ItemT t = item(40 + 9 * (c - 1) + k, 19, "Sách " + CLASS_WEAPONS[c - 1] + " " + (k + 1),
                        "Học kỹ năng của lớp " + c, 10 + 10 * k, 1000 * (k + 1));
                t.priceYen = 1000 * (k + 1);
            }
        }
        for (int c = 1; c <= 6; c++) {
            ItemT w = item(weaponOf(c, 0), 1, CLASS_WEAPONS[c - 1] + " gỗ", "Vũ khí tập luyện", 1, 200);
            w.part = 15 + c;
            w.upToUp = true;
            ItemT w2 = item(weaponOf(c, 1), 1, CLASS_WEAPONS[c - 1] + " sắt", "Vũ khí cấp 10", 10, 2000);
            w2.part = 21 + c;
            w2.upToUp = true;
        }
        for (int tier = 0; tier < 2; tier++) {
            int[] types = {0, 2, 4, 6, 8, 3, 5, 7, 9};
            for (int k = 0; k < types.length; k++) {
                int id = (tier == 0 ? 100 : 115) + k;
                ItemT t = item(id, types[k], BODY_NAMES[types[k]] + (tier == 0 ? " vải" : " da"),
                        "Trang bị cấp " + (tier == 0 ? 1 : 10), tier == 0 ? 1 : 10, tier == 0 ? 150 : 1500);
                t.upToUp = true;
                if (types[k] == 2) {
                    t.part = tier == 0 ? 30 : 31;
                } else if (types[k] == 6) {
                    t.part = tier == 0 ? 32 : 33;
                } else if (types[k] == 0) {
                    t.part = tier == 0 ? 34 : 35;
                }
            }
        }
        item(209, 25, "Lá thuốc", "Vật phẩm nhiệm vụ", 1, 0);
        item(210, 25, "Nấm đỏ", "Vật phẩm nhiệm vụ", 1, 0);
        item(211, 25, "Sừng quái", "Vật phẩm nhiệm vụ", 1, 0);
        item(212, 25, "Vảy rồng", "Vật phẩm nhiệm vụ", 1, 0);
        item(213, 25, "Lông vũ", "Vật phẩm nhiệm vụ", 1, 0);
        item(216, 25, "Đá lửa", "Vật phẩm nhiệm vụ", 1, 0);
        item(217, 25, "Đá băng", "Vật phẩm nhiệm vụ", 1, 0);
        item(230, 25, "Bí kíp cổ", "Vật phẩm nhiệm vụ", 1, 0);
        item(236, 25, "Mảnh bản đồ", "Vật phẩm nhiệm vụ", 1, 0);
        item(233, 27, "Thiệp 1", "Thiệp có hình", 1, 0);
        item(234, 27, "Thiệp 2", "Thiệp có hình", 1, 0);
        item(235, 27, "Thiệp 3", "Thiệp có hình", 1, 0);
        item(238, 25, "Yên", "Tiền yên rơi ra", 1, 0);
        ItemT token = item(TPL_TOKEN, 24, "Lệnh bài hang động", "Tăng thêm một lần vào hang động", 1, 0);
        token.priceLuong = 10;
        item(TPL_CLAN_KEY, 27, "Lệnh bài gia tộc", "Tộc trưởng dùng để mở cấp đồ gia tộc tiếp theo", 1, 0);
        item(TPL_TICKET, 27, "Phiếu may mắn", "Dùng để lật hình ở Rakkii", 1, 0).priceXu = 1000;
        for (int m = 0; m < 5; m++) {
            int[] ids = {443, 485, 523, 524, 450};
            ItemT t = item(ids[m], 29 + m, "Thú cưỡi " + (m + 1), "Thú cưỡi", 10, 0);
            t.priceLuong = 50;
        }
        item(454, 28, "Chuyển hóa thạch", "Dùng để dịch chuyển nâng cấp", 10, 0).priceLuong = 5;
        item(455, 28, "Tinh thạch sơ", "Dùng để tinh luyện", 10, 0).priceXu = 2000;
        item(456, 28, "Tinh thạch trung", "Dùng để tinh luyện", 20, 0).priceXu = 5000;
        item(457, 28, "Tinh thạch cao", "Dùng để tinh luyện", 30, 0).priceXu = 10000;
        for (int g = 0; g < 4; g++) {
            item(460 + g, 34, "Ngọc " + (g + 1), "Ngọc khảm vào trang bị", 10, 0).priceXu = 3000;
        }
        item(514, 27, "Thiệp chúc tết", "Gửi lời chúc", 1, 100);
        item(515, 27, "Thiệp chúc xuân", "Gửi lời chúc", 1, 100);
        item(565, 16, "Bình HP 6", "Hồi HP", 90, 5000);
        item(566, 17, "Bình MP 6", "Hồi MP", 90, 5000);
        for (int i = 0; i < N_ITEMS; i++) {
            if (ITEMS[i] == null) {
                item(i, 27, "Vật phẩm " + i, "Vật phẩm thường", 1, 100);
            }
        }
    }

    static boolean isBody(int tpl) {
        return ITEMS[tpl].type >= 0 && ITEMS[tpl].type < 16;
    }

    static boolean isMount(int tpl) {
        return ITEMS[tpl].type >= 29 && ITEMS[tpl].type <= 33;
    }

    static boolean isGem(int tpl) {
        return ITEMS[tpl].type == 34;
    }

    /** Items that stack in one slot: everything but body, mount, gem items and tinh thạch. */
    static boolean stacks(int tpl) {
        // Tinh thạch too go one per slot: the luyện thạch and tinh luyện panels count them by slot.
        return !isBody(tpl) && !isMount(tpl) && !isGem(tpl) && (tpl < 455 || tpl > 457);
    }

    /** Shop contents by typeUI (InventoryMessages.shopListing). */
    static final Map<Integer, int[]> SHOPS = new HashMap<>();

    static {
        SHOPS.put(2, new int[] {94, 95, 96, 97, 98, 99, 109, 110, 111, 112, 113, 114});
        SHOPS.put(6, new int[] {13, 14, 15, 16, 17, 18, 19, 20, 21, 22, 565, 566});
        SHOPS.put(7, new int[] {13, 14, 15, 18, 19, 20});
        // Foods by level at the indexes FoodRestockPolicy.shopIndexForLevel uses (1, 10, 20, 30, 40, ..., 50).
        SHOPS.put(8, new int[] {TPL_FOOD, 24, 25, 26, 27, 28, 29, 30, 35, 37, 12, 0, 1, 2});
        SHOPS.put(9, new int[] {TPL_FOOD, 24, 25, 26, 27, 28, 29, 30, 35, 37});
        SHOPS.put(14, new int[] {TPL_TOKEN, TPL_TICKET, 454, 455, 456, 457});
        List<Integer> books = new ArrayList<>();
        for (int i = 40; i < 94; i += 1) {
            books.add(i);
        }
        SHOPS.put(15, books.stream().mapToInt(Integer::intValue).toArray());
        SHOPS.put(16, new int[] {105, 120});
        SHOPS.put(17, new int[] {106, 121});
        SHOPS.put(18, new int[] {107, 122});
        SHOPS.put(19, new int[] {108, 123});
        SHOPS.put(20, new int[] {100, 115});
        SHOPS.put(21, new int[] {100, 115});
        SHOPS.put(22, new int[] {101, 116});
        SHOPS.put(23, new int[] {101, 116});
        SHOPS.put(24, new int[] {102, 117});
        SHOPS.put(25, new int[] {102, 117});
        SHOPS.put(26, new int[] {103, 118});
        SHOPS.put(27, new int[] {103, 118});
        SHOPS.put(28, new int[] {104, 119});
        SHOPS.put(29, new int[] {104, 119});
        SHOPS.put(32, new int[] {443, 485, 523, 524, 450});
        SHOPS.put(34, new int[] {TPL_TOKEN, 460, 461, 462, 463});
        SHOPS.put(35, new int[] {109, 110, 111, 112, 113, 114});
    }

    /** Buy prices: yen for most, xu or luong where the template says so. */
    static int sellPrice(int tpl) {
        return Math.max(1, ITEMS[tpl].priceYen / 4);
    }

    // ---- classes and skills -----------------------------------------------------------------

    static final String[] CLASS_NAMES = {"Chưa vào lớp", "Ninja Kiếm", "Ninja Tiêu", "Ninja Kunai", "Ninja Cung",
            "Ninja Đao", "Ninja Quạt"};

    /** Skill template ids: 0 for class 0, then three per class: 1+(c-1)*3 attack, +1 passive, +2 buff. */
    static int skillTemplate(int classId, int k) {
        return classId == 0 ? 0 : 1 + (classId - 1) * 3 + k;
    }

    /** Skill id of template t at point p (1..10); template 0 has the one skill 0. */
    static int skillId(int template, int point) {
        return template == 0 ? 0 : template * 10 + point - 1;
    }

    static int templateOfSkill(int skillId) {
        return skillId < 10 ? 0 : skillId / 10;
    }

    static int pointOfSkill(int skillId) {
        return skillId < 10 ? 0 : skillId % 10 + 1;
    }

    static int skillMana(int skillId) {
        return skillId == 0 ? 0 : 3 + 2 * pointOfSkill(skillId);
    }

    static int skillDamage(int skillId) {
        return skillId == 0 ? 10 : 15 + 8 * pointOfSkill(skillId);
    }

    static int skillType(int template) {
        return template == 0 ? 1 : new int[] {1, 0, 2}[(template - 1) % 3];
    }

    // ---- maps, NPCs, mobs ---------------------------------------------------------------------

    static final class NpcT {
        String name;
        int head, body, leg;
        String[][] menu;
    }

    static final int N_NPC = 40;
    static final NpcT[] NPCS = new NpcT[N_NPC];

    private static void npc(int id, String name, String[]... menu) {
        NpcT t = new NpcT();
        t.name = name;
        t.head = 40 + id % 20;
        t.body = 60 + id % 20;
        t.leg = 80 + id % 20;
        t.menu = menu;
        NPCS[id] = t;
    }

    /** NPC menus: row[0] is the caption, further strings are its sub-entries (child index 0 = row[1]). */
    static {
        npc(0, "Kanata", new String[] {"Nhiệm vụ"}, new String[] {"Hang động", "Vào hang động", "Số lần còn lại"},
                new String[] {"Nói chuyện"});
        npc(1, "Thầy giáo", new String[] {"Nhiệm vụ"}, new String[] {"Nói chuyện"});
        // Crafting rows come after "Nhiệm vụ" so the earlier rows keep their indexes.
        npc(2, "Thợ rèn", new String[] {"Vũ khí"}, new String[] {"Nâng cấp"}, new String[] {"Nhiệm vụ"},
                new String[] {"Luyện ngọc"}, new String[] {"Luyện ngọc khóa"}, new String[] {"Tách"},
                new String[] {"Chuyển hóa"}, new String[] {"Luyện thạch"}, new String[] {"Tinh luyện"},
                new String[] {"Dịch chuyển"}, new String[] {"Giao đồ"});
        npc(3, "Thợ may", new String[] {"Nón", "Nam", "Nữ"}, new String[] {"Áo", "Nam", "Nữ"},
                new String[] {"Găng tay", "Nam", "Nữ"}, new String[] {"Quần", "Nam", "Nữ"},
                new String[] {"Giày", "Nam", "Nữ"}, new String[] {"Nhiệm vụ"});
        npc(4, "Chủ quán", new String[] {"Thức ăn"}, new String[] {"Thức ăn khóa"}, new String[] {"Nhiệm vụ"});
        npc(5, "Trưởng làng", new String[] {"Rương đồ"}, new String[] {"Lưu điểm trở về"}, new String[] {"Nhiệm vụ"});
        npc(6, "Kiriko", new String[] {"Dược phẩm"}, new String[] {"Dược phẩm khóa"}, new String[] {"Nhiệm vụ"});
        npc(7, "Thợ kim hoàn", new String[] {"Dây chuyền"}, new String[] {"Nhẫn"}, new String[] {"Ngọc bội"},
                new String[] {"Bùa"}, new String[] {"Nhiệm vụ"}, new String[] {"Khảm ngọc"}, new String[] {"Gọt ngọc"},
                new String[] {"Tháo ngọc"}, new String[] {"Tháo ngọc trang bị"});
        npc(8, "Người gác cổng", new String[] {"Đi làng khác", "Làng 1", "Làng 27", "Làng 72", "Làng 22"},
                new String[] {"Nhiệm vụ"});
        npc(9, "Hiệu trưởng Kiếm Tiêu", new String[] {"Nhập học", "Ninja Kiếm", "Ninja Tiêu"},
                new String[] {"Sách kỹ năng"}, new String[] {"Nhiệm vụ"});
        npc(10, "Hiệu trưởng Kunai Cung", new String[] {"Nhập học", "Ninja Kunai", "Ninja Cung"},
                new String[] {"Sách kỹ năng"}, new String[] {"Nhiệm vụ"});
        npc(11, "Hiệu trưởng Đao Quạt", new String[] {"Nhập học", "Ninja Đao", "Ninja Quạt"},
                new String[] {"Sách kỹ năng"}, new String[] {"Nhiệm vụ"});
        for (int i = 12; i < N_NPC; i++) {
            npc(i, "Dân làng " + i, new String[] {"Nói chuyện"});
        }
        npc(25, "Rikudou", new String[] {"Nhiệm vụ"},
                new String[] {"Nhiệm vụ hằng ngày", "Nhận nhiệm vụ", "Hủy nhiệm vụ", "Hoàn thành", "Đi đến nơi làm"},
                new String[] {"Tà thú", "Nhận nhiệm vụ", "Hủy nhiệm vụ", "Hoàn thành"});
        npc(26, "Goosho", new String[] {"Cửa hàng"}, new String[] {"Sách"}, new String[] {"Thời trang"},
                new String[] {"Gia tộc"});
        npc(30, "Rakkii", new String[] {"Lật hình"}, new String[] {"Đổi phiếu may mắn"});
        npc(31, "Thủ kho", new String[] {"Rương đồ"}, new String[] {"Gia tộc"});
        npc(28, "Người đấu giá", new String[] {"Đấu giá"}, new String[] {"Bán hàng"});
        npc(38, "Quản trị", new String[] {"Điểm danh"}, new String[] {"Quà tặng"});
    }

    static final class MobT {
        int type, hp, level, rangeMove, speed;
        String name;
        boolean boss;
    }

    static final int N_MOB = 210;
    static final MobT[] MOBS = new MobT[N_MOB];

    static {
        for (int i = 0; i < N_MOB; i++) {
            MobT t = new MobT();
            t.level = i < 60 ? 1 + i / 2 : (i < 190 ? 20 + (i - 60) / 2 : 60 + (i - 190) * 2);
            t.hp = 40 + t.level * 30;
            t.type = i % 4 == 0 ? 0 : 1;
            t.rangeMove = 60;
            t.speed = 1 + i % 3;
            t.name = "Quái " + i;
            MOBS[i] = t;
        }
        String[] named = {"Thỏ rừng", "Sói xám", "Ếch độc", "Rắn hổ", "Quạ đen", "Khỉ đá", "Gấu nâu", "Heo rừng"};
        for (int i = 0; i < named.length; i++) {
            MOBS[i].name = named[i];
        }
        MOBS[54].name = "Bò cạp";
        MOBS[54].level = 5;
        MOBS[54].hp = 200;
        for (int b : new int[] {198, 199, 200}) {
            MOBS[b].boss = true;
            MOBS[b].name = "Thủ lĩnh hang " + b;
            MOBS[b].hp = 5000;
        }
    }

    static final int N_MAPS = 170;
    static final String[] MAP_NAMES = new String[N_MAPS];

    static final class MapT {
        int id, tileset = 1, width = 100, height = 32;
        boolean village, cave;
        int[] mobs = new int[0];
        int[][] npcs = new int[0][];
        int left = -1, right = -1;
        int caveNext = -1;
    }

    static final MapT[] MAPS = new MapT[N_MAPS];

    /** The walkable chain: each map's left exit leads to the one before, its right exit to the next. */
    static final int[] CHAIN = {22, 1, 2, 3, 4, 6, 10, 20, 21, 23, 25, 26, 27, 28, 38, 43, 46, 71, 72};
    static final int[][] CAVES = {{91, 92, 93}, {94, 95, 96, 97}, {105, 106, 107, 108, 109}, {114, 115, 116},
            {125, 126, 127, 128}, {157, 158, 159}};

    static final int GROUND_ROW = 28;

    /** Standing y on the main floor. */
    static final int GROUND_Y = GROUND_ROW * 24;

    private static int[] npcAt(int id, int x) {
        return new int[] {id, x, GROUND_Y};
    }

    static {
        for (int i = 0; i < N_MAPS; i++) {
            MAP_NAMES[i] = "Bản đồ " + i;
            MapT m = new MapT();
            m.id = i;
            MAPS[i] = m;
        }
        MAP_NAMES[1] = "Làng Haru";
        MAP_NAMES[22] = "Làng Tone";
        MAP_NAMES[27] = "Làng Kaze";
        MAP_NAMES[72] = "Trường Ookaza";
        MAP_NAMES[4] = "Rừng luyện công";
        for (int i = 0; i < CHAIN.length; i++) {
            MapT m = MAPS[CHAIN[i]];
            m.left = i > 0 ? CHAIN[i - 1] : -1;
            m.right = i + 1 < CHAIN.length ? CHAIN[i + 1] : -1;
        }
        for (int v : new int[] {1, 22, 27, 72}) {
            MAPS[v].village = true;
            MAPS[v].tileset = 2;
        }
        // Every village has the shops, Kanata, Rikudou, Goosho and the gate keeper; each school
        // village its headmaster; Rakkii stands in 72, the admin in 22.
        MAPS[1].npcs = new int[][] {npcAt(0, 300), npcAt(2, 420), npcAt(3, 540), npcAt(4, 660), npcAt(5, 780),
                npcAt(6, 900), npcAt(7, 1020), npcAt(8, 1140), npcAt(9, 1260), npcAt(25, 1380), npcAt(26, 1500),
                npcAt(31, 1620), npcAt(28, 1740)};
        MAPS[27].npcs = new int[][] {npcAt(0, 300), npcAt(2, 420), npcAt(3, 540), npcAt(4, 660), npcAt(5, 780),
                npcAt(6, 900), npcAt(7, 1020), npcAt(8, 1140), npcAt(11, 1260), npcAt(25, 1380), npcAt(26, 1500),
                npcAt(31, 1620)};
        MAPS[72].npcs = new int[][] {npcAt(0, 300), npcAt(2, 420), npcAt(3, 540), npcAt(4, 660), npcAt(5, 780),
                npcAt(6, 900), npcAt(7, 1020), npcAt(8, 1140), npcAt(10, 1260), npcAt(25, 1380), npcAt(30, 1476),
                npcAt(26, 1600), npcAt(31, 1720)};
        MAPS[22].npcs = new int[][] {npcAt(0, 300), npcAt(4, 660), npcAt(5, 780), npcAt(6, 900), npcAt(8, 1140),
                npcAt(25, 1380), npcAt(26, 1500), new int[] {38, 2100, 144}};
        // Hunting grounds (the kill rows of the task table name these maps).
        int[][] mobsOf = {{1, 0}, {10, 0}, {22, 0}, {27, 0}, {38, 0, 8}, {43, 0, 9}, {21, 1, 2, 3}, {23, 1, 2, 4},
                {2, 2}, {6, 2, 54}, {25, 2, 10}, {20, 54}, {3, 5}, {28, 5, 6}, {4, 6, 11}, {46, 7, 12},
                {71, 13}, {26, 14}, {72, 0}};
        for (int[] row : mobsOf) {
            int[] t = new int[row.length - 1];
            System.arraycopy(row, 1, t, 0, t.length);
            MAPS[row[0]].mobs = t;
        }
        for (int b = 0; b < CAVES.length; b++) {
            int[] seq = CAVES[b];
            for (int k = 0; k < seq.length; k++) {
                MapT m = MAPS[seq[k]];
                m.cave = true;
                m.tileset = 3;
                m.caveNext = k + 1 < seq.length ? seq[k + 1] : -1;
                MAP_NAMES[seq[k]] = "Hang động " + (b + 1) + "-" + (k + 1);
                if (b == 5) {
                    m.mobs = new int[] {190 + k, new int[] {199, 200, 198}[k]};
                } else {
                    m.mobs = new int[] {60 + b * 20 + k * 2, 61 + b * 20 + k * 2};
                }
            }
        }
    }

    // ---- tasks ----------------------------------------------------------------------------------

    /** One main task: sub names (the last is the return to the NPC), required counts, and per
     * slot (0 = no task yet, n+1 = step n) the NPC and map. */
    static final class TaskT {
        String name, detail;
        String[] subs;
        int[] counts;
        int[] npc, map;
    }

    static final TaskT[] TASKS = new TaskT[13];

    private static void task(int id, String name, String[] subs, int[] counts, int[] npc, int[] map) {
        TaskT t = new TaskT();
        t.name = name;
        t.detail = "Nhiệm vụ " + id + ": " + name;
        t.subs = subs;
        t.counts = counts;
        t.npc = npc;
        t.map = map;
        TASKS[id] = t;
    }

    static {
        task(0, "Làm quen với làng", new String[] {"Gặp Kanata"}, new int[] {-1},
                new int[] {0, 0}, new int[] {1, 1});
        task(1, "Chào trưởng làng", new String[] {"Gặp Trưởng làng"}, new int[] {-1},
                new int[] {0, 5}, new int[] {1, 1});
        task(2, "Tập luyện", new String[] {"Trang bị vũ khí", "Đánh Thỏ rừng", "Gặp Kanata"},
                new int[] {-1, 5, -1}, new int[] {5, 0, 0, 0}, new int[] {1, 1, 1, 1});
        task(3, "Chuẩn bị hành trang", new String[] {"Mua Cơm nắm", "Ăn Cơm nắm", "Đánh Sói xám", "Đánh Ếch độc",
                "Gặp Chủ quán"}, new int[] {-1, -1, 5, 5, -1}, new int[] {0, 4, 4, 4, 4, 4},
                new int[] {1, 1, 1, 21, 21, 1});
        task(4, "Thu thập thảo dược", new String[] {"Đạt cấp 4", "Nhặt Lá thuốc", "Nhặt Nấm đỏ", "Gặp Kiriko"},
                new int[] {-1, 3, 3, -1}, new int[] {4, 6, 6, 6, 6}, new int[] {1, 1, 21, 23, 1});
        task(5, "Diệt Bò cạp", new String[] {"Đạt cấp 5", "Lấy Sừng quái", "Gặp Kanata"},
                new int[] {-1, 3, -1}, new int[] {6, 0, 0, 0}, new int[] {1, 1, 6, 1});
        task(6, "Khám phá", new String[] {"Đạt cấp 6", "Đến Bản đồ 2", "Đến Bản đồ 71", "Đến Bản đồ 26",
                "Gặp Kanata"}, new int[] {-1, -1, -1, -1, -1}, new int[] {0, 0, 0, 0, 0, 0},
                new int[] {1, 1, 2, 71, 26, 1});
        task(7, "Báo cáo", new String[] {"Đạt cấp 7", "Gặp Trưởng làng"}, new int[] {-1, -1},
                new int[] {0, 5, 5}, new int[] {1, 1, 1});
        task(8, "Chuẩn bị nhập học", new String[] {"Đạt cấp 9", "Gặp Kanata"}, new int[] {-1, -1},
                new int[] {5, 0, 0}, new int[] {1, 1, 1});
        task(9, "Nhập học", new String[] {"Đạt cấp 10", "Tăng tiềm năng", "Tăng kỹ năng", "Gặp Hiệu trưởng"},
                new int[] {-1, -1, -1, -1}, new int[] {-1, -1, -1, -1, -1}, new int[] {-1, -1, -1, -1, -1});
        task(10, "Rèn luyện", new String[] {"Đánh Khỉ đá", "Đánh Gấu nâu", "Đánh Heo rừng", "Gặp Kanata"},
                new int[] {10, 10, 10, -1}, new int[] {0, 0, 0, 0, 0}, new int[] {1, 3, 4, 46, 1});
        task(11, "Ninja thực thụ", new String[] {"Gặp Kanata"}, new int[] {-1}, new int[] {0, 0},
                new int[] {1, 1});
        task(12, "Hết nhiệm vụ", new String[] {"Chờ cập nhật"}, new int[] {-1}, new int[] {-3, -3},
                new int[] {-3, -3});
    }

    /** Level each step-0 gate of tasks 4..9 needs (TaskTransitionTable's level gates). */
    static int levelGate(int task) {
        switch (task) {
            case 4: return 4;
            case 5: return 5;
            case 6: return 6;
            case 7: return 7;
            case 8: return 9;
            case 9: return 10;
            default: return -1;
        }
    }

    /** Kill step template (TaskTransitionTable's kill rows), -1 when the step is no kill. */
    static int killTemplate(int task, int step) {
        int[][] rows = {{2, 1, 0}, {3, 2, 1}, {3, 3, 2}, {4, 1, 3}, {4, 2, 4}, {5, 1, 54}, {10, 0, 5}, {10, 1, 6},
                {10, 2, 7}};
        for (int[] r : rows) {
            if (r[0] == task && r[1] == step) {
                return r[2];
            }
        }
        return -1;
    }

    /** Item a kill step hands over with each kill (TaskTransitionTable.DROP_ITEMS), or -1. */
    static int dropItem(int task, int step) {
        if (task == 4 && step == 1) return 209;
        if (task == 4 && step == 2) return 210;
        if (task == 5 && step == 1) return 211;
        return -1;
    }

    /** Map an explore step asks to reach, or -1. */
    static int exploreMap(int task, int step) {
        if (task == 6 && step >= 1 && step <= 3) {
            return new int[] {2, 71, 26}[step - 1];
        }
        return -1;
    }

    static final int[] LEVEL_EXP = new int[131];

    static long expOfLevel(int n) {
        return n == 0 ? 0 : 50L * n * (n + 1);
    }

    /** Total EXP at the start of level lv. */
    static long totalExpFor(int lv) {
        long t = 0;
        for (int i = 0; i < lv; i++) {
            t += expOfLevel(i);
        }
        return t;
    }

    static int levelOf(long exp) {
        int lv = 0;
        while (lv < 130 && exp >= expOfLevel(lv)) {
            exp -= expOfLevel(lv);
            lv++;
        }
        return lv;
    }

    // ---- blobs --------------------------------------------------------------------------------

    static byte[] itemBlob() {
        Out o = new Out(0).b(VERSION);
        o.b(128);
        for (int i = 0; i < 128; i++) {
            String name;
            switch (i) {
                case 0: name = "Tấn công +#"; break;
                case 1: name = "Phòng thủ +#"; break;
                case 2: name = "HP tối đa +#"; break;
                case 3: name = "MP tối đa +#"; break;
                case 4: name = "Chí mạng +#"; break;
                case 5: name = "Né tránh +#"; break;
                case 6: name = "Chính xác +#"; break;
                case 85: name = "Tinh luyện +#"; break;
                default: name = "Thuộc tính " + i + " +#";
            }
            o.u(name).b(i % 3);
        }
        o.s(N_ITEMS);
        for (ItemT t : ITEMS) {
            o.b(t.type).b(t.gender).u(t.name).u(t.desc).b(t.level).s(t.icon).s(t.part).bool(t.upToUp);
        }
        return o.payload();
    }

    static byte[] skillBlob() {
        Out o = new Out(0).b(VERSION);
        String[] opts = {"Sát thương: #", "Hồi HP: #", "Tăng tấn công: #%", "Giảm sát thương: #%"};
        o.b(opts.length);
        for (String s : opts) {
            o.u(s);
        }
        o.b(CLASS_NAMES.length + 1);
        for (int c = 0; c < CLASS_NAMES.length; c++) {
            o.u(CLASS_NAMES[c]);
            int nt = c == 0 ? 1 : 3;
            o.b(nt);
            for (int k = 0; k < nt; k++) {
                int tpl = skillTemplate(c, k);
                int type = skillType(tpl);
                int max = tpl == 0 ? 0 : 10;
                String name = tpl == 0 ? "Đánh thường" : new String[] {"Chiêu ", "Nội công ", "Hộ thân "}[k]
                        + CLASS_WEAPONS[c - 1];
                o.b(tpl).u(name).b(max).b(type).s(2800 + tpl).u(name + ": kỹ năng của " + CLASS_NAMES[c]);
                int ns = tpl == 0 ? 1 : 10;
                o.b(ns);
                for (int p = 0; p < ns; p++) {
                    int point = tpl == 0 ? 0 : p + 1;
                    int id = skillId(tpl, point);
                    o.s(id).b(point).b(tpl == 0 ? 1 : Math.max(1, (point - 1) * 5 + (k == 0 ? 1 : 10)));
                    o.s(skillMana(id)).i(type == 2 ? 10000 : 700).s(type == 1 ? 70 : 0).s(type == 1 ? 40 : 0)
                            .b(type == 1 ? Math.min(3, 1 + point / 4) : 1);
                    o.b(1).s(type == 0 ? 2 * point : skillDamage(id)).b(type == 0 ? 3 : (type == 2 ? 2 : 0));
                }
            }
        }
        // The client sizes its skill paint table by the templates of all classes, and a buff on another
        // player plays paint 49: a last class that no character has holds templates 19-49, without skills.
        o.u("Hiệu ứng").b(31);
        for (int tpl = 19; tpl < 50; tpl++) {
            o.b(tpl).u("Hiệu ứng " + tpl).b(0).b(0).s(2800).u("").b(0);
        }
        return o.payload();
    }

    static byte[] mapBlob() {
        Out o = new Out(0).b(VERSION);
        o.b(N_MAPS);
        for (String n : MAP_NAMES) {
            o.u(n);
        }
        o.b(N_NPC);
        for (NpcT t : NPCS) {
            o.u(t.name).s(t.head).s(t.body).s(t.leg).b(t.menu.length);
            for (String[] row : t.menu) {
                o.b(row.length);
                for (String s : row) {
                    o.u(s);
                }
            }
        }
        o.b(N_MOB);
        for (MobT t : MOBS) {
            o.b(t.type).u(t.name).i(t.hp).b(t.rangeMove).b(t.speed);
        }
        return o.payload();
    }

    static final int N_PARTS = 120;
    static final int N_EFFECTS = 80;
    static final int N_ARROWS = 10;

    static byte[] dataBlob() {
        Out o = new Out(0).b(VERSION);
        Out arrow = new Out(0).s(N_ARROWS);
        for (int i = 0; i < N_ARROWS; i++) {
            arrow.s(i).s(3600 + i).s(3600 + i).s(3600 + i);
        }
        o.blob(arrow.payload());
        Out eff = new Out(0).s(N_EFFECTS);
        for (int i = 0; i < N_EFFECTS; i++) {
            // Task marks (57 take/go, 62 turn in over an NPC; 21, 61 over the own char) sit above a 48-px body.
            int dy = i == 21 || i == 57 || i == 61 || i == 62 ? -64 : 0;
            eff.s(i).b(2).s(3500 + i).b(0).b(dy).s(3500 + i).b(0).b(dy - 2);
        }
        o.blob(eff.payload());
        o.blob(new Out(0).s(0).payload());
        // Every part is type 1 (18 images), so any head, body, leg or weapon index is in range.
        Out part = new Out(0).s(N_PARTS);
        for (int p = 0; p < N_PARTS; p++) {
            part.b(1);
            for (int k = 0; k < 18; k++) {
                part.s(3000 + p).b(0).b(0);
            }
        }
        o.blob(part.payload());
        // Skill paints for templates 0-49 (see skillBlob). The classes' buff templates (Hộ thân) paint the
        // tier-130 sprites for 12 steps: 30000 under and 30001 over the character standing, 30002 and 30003
        // in the air (Tier130GeneratedContract).
        int nTpl = 50;
        Out sk = new Out(0).s(nTpl);
        for (int key = 0; key < nTpl; key++) {
            sk.s(key).s(key).b(0);
            boolean t130 = key > 0 && key < 19 && skillType(key) == 2;
            for (int list = 0; list < 2; list++) {
                sk.b(t130 ? 12 : 1);
                for (int step = 0; step < (t130 ? 12 : 1); step++) {
                    sk.b(0).s(t130 ? 30000 + 2 * list : key % N_EFFECTS).s(0).s(t130 ? -4 : 0)
                            .s(t130 ? 30001 + 2 * list : -1).s(0).s(t130 ? -24 : 0).s(-1).s(0).s(0).s(-1).s(0).s(0);
                }
            }
        }
        o.blob(sk.payload());
        // Task tables: primary = NPC per slot, secondary = map per slot.
        o.b(TASKS.length);
        for (TaskT t : TASKS) {
            o.b(t.npc.length);
            for (int k = 0; k < t.npc.length; k++) {
                o.b(t.npc[k]).b(t.map[k]);
            }
        }
        o.b(131);
        for (int n = 0; n <= 130; n++) {
            o.l(expOfLevel(n));
        }
        int[] crystal = {1, 4, 16, 64, 256, 1024, 4096, 16384, 65536, 262144, 1048576, 3096576};
        o.b(crystal.length);
        for (int v : crystal) {
            o.i(v);
        }
        for (int table = 0; table < 3; table++) {
            o.b(16);
            for (int lv = 0; lv < 16; lv++) {
                o.i(upgradeNeed(table, lv));
            }
        }
        for (int table = 0; table < 4; table++) {
            o.b(16);
            for (int lv = 0; lv < 16; lv++) {
                o.i(upgradeCost(lv) * (table + 1));
            }
        }
        o.b(16);
        for (int lv = 0; lv < 16; lv++) {
            o.i(lv * 10);
        }
        o.b(16);
        for (int lv = 0; lv < 16; lv++) {
            o.i(5 + lv * 5);
        }
        o.b(60);
        for (int i = 0; i < 60; i++) {
            o.b(i).b(i % 10).u("Hiệu ứng " + i).s(3500 + i);
        }
        return o.payload();
    }

    /** Crystal value an upgrade from lv needs (clothe, adorn, weapon). */
    static int upgradeNeed(int table, int lv) {
        return (8 << lv) * (table + 1);
    }

    static int upgradeCost(int lv) {
        return 500 * (lv + 1) * (lv + 1);
    }

    private static byte[] data, map, skill, items;

    static synchronized byte[] data() {
        return data == null ? data = dataBlob() : data;
    }

    static synchronized byte[] map() {
        return map == null ? map = mapBlob() : map;
    }

    static synchronized byte[] skill() {
        return skill == null ? skill = skillBlob() : skill;
    }

    static synchronized byte[] items() {
        return items == null ? items = itemBlob() : items;
    }
}
