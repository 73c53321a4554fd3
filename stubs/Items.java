// Stand-in for the game server (not the real one): the item requests — use, equip, buy, sell,
// throw, pick up, bag/box/body/mount moves, xu in and out of the box, sorting, item details,
// crystals, upgrade, split, gems, transfer, delivery, auction — each checked against the
// character's own bag, box and money and answered with the message the client's handler reads.

import java.io.DataInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

final class Items {
    private Items() {
    }

    static final String BAG_FULL = "Hành trang không đủ chỗ trống.";

    static final class Stand {
        int id, price, sellerId, timeEnd;
        String seller;
        Item item;
    }

    static final List<Stand> STANDS = new ArrayList<>();
    static int nextStand = 1;

    static boolean handle(Player p, int cmd, DataInputStream r) throws IOException {
        switch (cmd) {
            case Op.C_USE_ITEM: use(p, r.readByte()); return true;
            case Op.C_USE_ITEM_CHANGE_MAP: useChangeMap(p, r.readByte(), r.readByte()); return true;
            case Op.C_BUY: {
                int type = r.readByte(), index = r.readUnsignedByte();
                buy(p, type, index, r.available() >= 2 ? r.readShort() : 1);
                return true;
            }
            case Op.C_SELL: {
                int pos = r.readByte();
                sell(p, pos, r.available() >= 4 ? r.readInt() : 1);
                return true;
            }
            case Op.C_BODY_TO_BAG: bodyToBag(p, r.readByte()); return true;
            case Op.C_BOX_TO_BAG: boxToBag(p, r.readByte()); return true;
            case Op.C_BAG_TO_BOX: bagToBox(p, r.readByte()); return true;
            case Op.C_MOUNT_TO_BAG: mountToBag(p, r.readByte()); return true;
            case Op.C_CRYSTAL: crystal(p, rest(r), false); return true;
            case Op.C_CRYSTAL_LOCK: crystal(p, rest(r), true); return true;
            case Op.C_UPGRADE: {
                boolean opt = r.readBoolean();
                int main = r.readByte();
                upgrade(p, opt, main, rest(r));
                return true;
            }
            case Op.C_SPLIT: split(p, r.readByte()); return true;
            case Op.C_TINH_LUYEN: {
                int main = r.readByte();
                int n = r.readByte();
                int[] a = new int[Math.max(0, n)];
                for (int i = 0; i < a.length; i++) {
                    a[i] = r.readByte();
                }
                refine(p, main, a);
                return true;
            }
            case Op.C_DICH_CHUYEN: {
                int main = r.readByte();
                int n = r.readByte();
                int[] a = new int[Math.max(0, n)];
                for (int i = 0; i < a.length; i++) {
                    a[i] = r.readByte();
                }
                transfer(p, main, a);
                return true;
            }
            case Op.C_LUYEN_THACH: {
                int n = r.readByte();
                int[] a = new int[Math.max(0, n)];
                for (int i = 0; i < a.length; i++) {
                    a[i] = r.readByte();
                }
                stones(p, a);
                return true;
            }
            case Op.C_REMOTE_PICKUP: p.remotePickup = r.readByte() == 1; return true;
            case Op.C_ITEM_INFO: info(p, r.readByte(), r.readUnsignedByte()); return true;
            case Op.C_ITEM_PLAYER: playerItem(p, r.readInt(), r.readUnsignedByte()); return true;
            case Op.C_SEND_TO_SALE: toSale(p, r.readByte(), r.readInt()); return true;
            case Op.C_ITEM_AUCTION: standInfo(p, r.readInt()); return true;
            case Op.C_BUY_AUCTION: buyStand(p, r.readInt()); return true;
            case Op.C_NGOC_KHAM: gem(p, r.readByte(), rest(r)); return true;
            case Op.C_GIAO_DO: deliver(p, rest(r)); return true;
            case Op.C_THROW: toss(p, r.readByte()); return true;
            case Op.C_PICK: pick(p, r.readShort()); return true;
            case Op.C_TEXT_BOX: {
                int id = r.readShort();
                String text = r.readUTF();
                StandInServer.log(p.name + " text box " + id + ": " + text);
                return true;
            }
            default: return false;
        }
    }

    static boolean notMap(Player p, int sub, DataInputStream r) throws IOException {
        switch (sub) {
            case Op.C_NM_CONVERT: convert(p, r.readByte(), r.readByte(), r.readByte()); return true;
            case Op.C_NM_SPLIT_NUM: splitStack(p, r.readByte(), r.readInt()); return true;
            case Op.C_NM_REQUEST_ITEM2: r.readInt(); return true;
            case Op.C_NM_CLAN_ITEM: Social.clanItems(p); return true;
            case Op.C_NM_UNLOCK_CLAN_ITEM: clanUnlock(p); return true;
            case Op.C_NM_SEND_CLAN_ITEM: clanGive(p, r.readByte(), r.readUTF()); return true;
            case Op.C_NM_USE_CLAN_ITEM: clanGive(p, r.readByte(), p.name); return true;
            default: return false;
        }
    }

    static boolean subCommand(Player p, int sub, DataInputStream r) throws IOException {
        if (sub == Op.C_SUB_REQUEST_ITEM) {
            requestList(p, r.readByte());
        } else if (sub == Op.C_SUB_BAG_SORT) {
            p.bag = sort(p.bag);
            p.client.send(Out.sub(Op.S_SUB_BAG_SORT));
        } else if (sub == Op.C_SUB_BOX_SORT) {
            p.box = sort(p.box);
            p.client.send(Out.sub(Op.S_SUB_BOX_SORT));
        } else if (sub == Op.C_SUB_BOX_COIN_IN) {
            int xu = r.readInt();
            if (xu <= 0 || xu > p.xu) {
                Send.notice(p, "Không đủ xu.");
                return true;
            }
            p.xu -= xu;
            p.xuBox += xu;
            p.client.send(Out.sub(Op.S_SUB_BOX_XU_IN).i(xu));
        } else if (sub == Op.C_SUB_BOX_COIN_OUT) {
            int xu = r.readInt();
            if (xu <= 0 || xu > p.xuBox) {
                Send.notice(p, "Rương không đủ xu.");
                return true;
            }
            p.xuBox -= xu;
            p.xu += xu;
            p.client.send(Out.sub(Op.S_SUB_BOX_XU_OUT).i(xu));
        } else {
            return false;
        }
        return true;
    }

    /** A clan box item (one of the stack) goes to a member's bag. */
    /** Item 281 from the clan box (unlockClanItem): the leader opens the next clan item level (-62). */
    static void clanUnlock(Player p) {
        Clan c = p.clan;
        int slot = -1;
        for (int i = 0; c != null && i < c.items.length; i++) {
            if (c.items[i] != null && c.items[i].tpl == Tables.TPL_CLAN_KEY) {
                slot = i;
            }
        }
        if (c == null || c.leader() != p || slot < 0) {
            Send.notice(p, c == null ? Social.NO_CLAN : c.leader() != p ? "Chỉ tộc trưởng mới được dùng." 
                    : "Kho gia tộc không có " + Tables.ITEMS[Tables.TPL_CLAN_KEY].name + ".");
            return;
        }
        if (--c.items[slot].qty <= 0) {
            c.items[slot] = null;
        }
        c.itemLevel++;
        for (Player q : c.members) {
            if (q.client != null) {
                q.client.send(Out.notMap(Op.S_NM_CLAN_ITEM_LEVEL).b(c.itemLevel));
            }
        }
        c.log(p.name + " đã mở đồ gia tộc cấp " + c.itemLevel + ".");
        Social.clanItems(p);
    }

    /** Gives one of the index-th listed clan box item to a member (sendClanItem / useClanItem). */
    static void clanGive(Player p, int listed, String to) {
        Clan c = p.clan;
        Player q = p.client.world.online(to);
        int index = c == null ? -1 : Social.clanSlot(c, listed);
        if (c == null || q == null || q.clan != c || index < 0) {
            Send.notice(p, c == null ? Social.NO_CLAN : "Không thể chuyển vật phẩm.");
            return;
        }
        if (!give(q, c.items[index].tpl, 1, true)) {
            Send.notice(p, BAG_FULL);
            return;
        }
        c.log(p.name + " đã chuyển " + c.items[index].t().name + " cho " + q.name + ".");
        if (--c.items[index].qty <= 0) {
            c.items[index] = null;
        }
        Social.clanItems(p);
    }

    static int[] rest(DataInputStream r) throws IOException {
        int[] v = new int[r.available()];
        for (int i = 0; i < v.length; i++) {
            v[i] = r.readByte();
        }
        return v;
    }

    /** A refusal that also closes the client's wait dialog: 61 currencyBalance closes it, then the notice shows. */
    static void fail(Player p, String text) {
        Send.currency(p);
        Send.guardNotice(p, text);
    }

    static boolean valid(Item[] arr, int i) {
        return i >= 0 && i < arr.length && arr[i] != null;
    }

    // ---- adding and removing ----------------------------------------------------------------------

    /** Puts qty of tpl into the bag (stacking where it can) and tells the client; false when full. */
    static boolean give(Player p, int tpl, int qty, boolean lock) {
        int s = p.findStack(p.bag, tpl, lock);
        if (s >= 0) {
            p.bag[s].qty += qty;
            Send.bagSlotAdd(p, s, qty);
            return true;
        }
        if (!Tables.stacks(tpl)) {
            if (p.freeSlots() < qty) {
                return false;
            }
            for (int k = 0; k < qty; k++) {
                int f = p.freeSlot(p.bag);
                Item it = new Item(tpl, 1);
                it.lock = lock;
                p.bag[f] = it;
                Send.bagSlotSet(p, f);
            }
            return true;
        }
        int f = p.freeSlot(p.bag);
        if (f < 0) {
            return false;
        }
        Item it = new Item(tpl, qty);
        it.lock = lock;
        p.bag[f] = it;
        Send.bagSlotSet(p, f);
        return true;
    }

    /** Takes q from bag slot i and tells the client (bagSlotConsume). */
    static void take(Player p, int i, int q) {
        Item it = p.bag[i];
        if (it.qty > q) {
            it.qty -= q;
        } else {
            p.bag[i] = null;
        }
        Send.bagSlotConsume(p, i, q);
    }

    static Item[] sort(Item[] items) {
        Item[] out = new Item[items.length];
        int n = 0;
        for (Item it : items) {
            if (it == null) {
                continue;
            }
            boolean merged = false;
            if (Tables.stacks(it.tpl)) {
                for (int k = 0; k < n; k++) {
                    if (out[k].tpl == it.tpl && out[k].lock == it.lock && out[k].expires <= 0 && it.expires <= 0) {
                        out[k].qty += it.qty;
                        merged = true;
                        break;
                    }
                }
            }
            if (!merged) {
                out[n++] = it;
            }
        }
        return out;
    }

    // ---- use ----------------------------------------------------------------------------------

    static void useAck(Player p, int index) {
        p.client.send(new Out(Op.S_USE_ITEM).b(index).i(p.hp).i(p.mp).s(0).s(0));
    }

    static void use(Player p, int index) {
        if (!valid(p.bag, index)) {
            return;
        }
        Item it = p.bag[index];
        Tables.ItemT t = it.t();
        if (Tables.isBody(it.tpl) || Tables.isMount(it.tpl)) {
            if (t.level > p.level) {
                Send.notice(p, "Chưa đủ cấp độ để sử dụng.");
                return;
            }
            if (t.type == 1 && t.level >= 10 && p.classId != 0 && it.tpl != Tables.weaponOf(p.classId, 1)) {
                Send.notice(p, "Vũ khí này không hợp với lớp của bạn.");
                return;
            }
            Item[] arr = Tables.isBody(it.tpl) ? p.body : p.mounts;
            int slot = Tables.isBody(it.tpl) ? t.type : t.type - 29;
            Item old = arr[slot];
            it.lock = true;
            arr[slot] = it;
            p.bag[index] = old;
            p.hp = Math.min(p.hp, p.maxHp());
            useAck(p, index);
            Send.pointsUpdate(p);
            Send.charRefresh(p.client.world.zoneOf(p), p);
            Npcs.onEquip(p, it);
            return;
        }
        switch (t.type) {
            case 16:
            case 17:
            case 18: {
                if (!p.alive()) {
                    return;
                }
                int lv = Math.max(1, t.level);
                if (t.type != 17) {
                    p.hp = Math.min(p.maxHp(), p.hp + 60 + lv * 15 + (t.type == 18 ? p.maxHp() / 3 : 0));
                }
                if (t.type != 16) {
                    p.mp = Math.min(p.maxMp(), p.mp + 40 + lv * 10 + (t.type == 18 ? p.maxMp() / 3 : 0));
                }
                consumeOne(p, index);
                useAck(p, index);
                if (it.tpl == Tables.TPL_FOOD) {
                    Npcs.onEat(p);
                }
                return;
            }
            case 19: {
                int c = (it.tpl - 40) / 9 + 1;
                int k = (it.tpl - 40) % 9 % 3;
                if (c != p.classId) {
                    Send.notice(p, "Sách này không hợp với lớp của bạn.");
                    return;
                }
                int tpl = Tables.skillTemplate(c, k);
                for (int s : p.skills) {
                    if (Tables.templateOfSkill(s) == tpl) {
                        Send.notice(p, "Bạn đã học kỹ năng này rồi.");
                        return;
                    }
                }
                int id = Tables.skillId(tpl, 1);
                p.skills.add(id);
                p.bag[index] = null;
                p.client.send(new Out(Op.S_LEARN_SKILL).b(index).s(id));
                return;
            }
            default:
                break;
        }
        if (it.tpl == Tables.TPL_TOKEN) {
            Npcs.useToken(p, index);
        } else if (it.tpl == 35) {
            consumeOne(p, index);
            useAck(p, index);
            Handlers.goTo(p, p.returnMap, -1, 600, Tables.GROUND_Y);
        } else if (it.tpl == Tables.TPL_TICKET) {
            Send.notice(p, "Hãy đến gặp Rakkii ở Trường Ookaza để lật hình.");
        } else {
            Send.notice(p, "Không thể sử dụng vật phẩm này.");
        }
    }

    static void consumeOne(Player p, int index) {
        Item it = p.bag[index];
        if (it.qty > 1) {
            it.qty--;
        } else {
            p.bag[index] = null;
        }
    }

    static void useChangeMap(Player p, int index, int target) {
        if (!valid(p.bag, index) || p.bag[index].tpl != 37) {
            Send.notice(p, "Không thể sử dụng vật phẩm này.");
            return;
        }
        int[] villages = {1, 27, 72, 22};
        int map = villages[Math.floorMod(target, villages.length)];
        consumeOne(p, index);
        useAck(p, index);
        Handlers.goTo(p, map, -1, 600, Tables.GROUND_Y);
    }

    // ---- shop ---------------------------------------------------------------------------------

    static void requestList(Player p, int type) {
        if (type == 4) {
            Send.boxInventory(p);
            return;
        }
        int[] list = Tables.SHOPS.get(type);
        if (list == null) {
            return;
        }
        Out o = Out.sub(Op.S_SUB_SHOP_LIST).b(type).b(list.length);
        for (int i = 0; i < list.length; i++) {
            o.b(i).s(list[i]);
        }
        p.client.send(o);
    }

    static void buy(Player p, int type, int index, int qty) {
        int[] list = Tables.SHOPS.get(type);
        if (list == null || index < 0 || index >= list.length || qty <= 0) {
            fail(p, "Vật phẩm không còn bán.");
            return;
        }
        int tpl = list[index];
        Tables.ItemT t = Tables.ITEMS[tpl];
        long yen = (long) t.priceYen * qty, luong = (long) t.priceLuong * qty, xu = (long) t.priceXu * qty;
        if (yen == 0 && luong == 0 && xu == 0) {
            yen = 100L * qty;
        }
        if (p.yen < yen || p.luong < luong || p.xu < xu) {
            fail(p, luong > p.luong ? "Không đủ lượng." : (xu > p.xu ? "Không đủ xu." : "Không đủ yên."));
            return;
        }
        boolean lock = type == 7 || type == 9 || type == 14 || type == 34;
        if (p.findStack(p.bag, tpl, lock) < 0 && (Tables.stacks(tpl) ? p.freeSlots() < 1 : p.freeSlots() < qty)) {
            fail(p, BAG_FULL);
            return;
        }
        p.yen -= yen;
        p.luong -= luong;
        p.xu -= xu;
        give(p, tpl, qty, lock);
        Send.currency(p);
        Npcs.onBuy(p, tpl);
    }

    static void sell(Player p, int pos, int qty) {
        if (!valid(p.bag, pos)) {
            fail(p, "Không tìm thấy vật phẩm.");
            return;
        }
        Item it = p.bag[pos];
        qty = Math.max(1, Math.min(qty, it.qty));
        if (it.t().type == 25) {
            fail(p, "Không thể bán vật phẩm nhiệm vụ.");
            return;
        }
        p.yen += Tables.sellPrice(it.tpl) * qty;
        if (it.qty > qty) {
            it.qty -= qty;
        } else {
            p.bag[pos] = null;
        }
        p.client.send(new Out(Op.S_SELL).b(pos).i(p.yen).s(qty));
    }

    // ---- moves --------------------------------------------------------------------------------

    static void bodyToBag(Player p, int index) {
        if (!valid(p.body, index)) {
            return;
        }
        int f = p.freeSlot(p.bag);
        if (f < 0) {
            Send.guardNotice(p, BAG_FULL);
            return;
        }
        p.bag[f] = p.body[index];
        p.body[index] = null;
        p.hp = Math.min(p.hp, p.maxHp());
        p.client.send(new Out(Op.S_BODY_TO_BAG).b(index).b(f));
        Send.pointsUpdate(p);
        Send.charRefresh(p.client.world.zoneOf(p), p);
    }

    static void mountToBag(Player p, int index) {
        if (!valid(p.mounts, index)) {
            return;
        }
        int f = p.freeSlot(p.bag);
        if (f < 0) {
            Send.guardNotice(p, BAG_FULL);
            return;
        }
        p.bag[f] = p.mounts[index];
        p.mounts[index] = null;
        p.client.send(new Out(Op.S_MOUNT_TO_BAG).b(index).b(f));
    }

    /** Moves a whole slot between two arrays, joining a like stack in the target if there is one. */
    static int moveTo(Player p, Item[] from, int index, Item[] to) {
        Item it = from[index];
        int s = p.findStack(to, it.tpl, it.lock);
        if (s >= 0) {
            to[s].qty += it.qty;
        } else {
            s = p.freeSlot(to);
            if (s < 0) {
                return -1;
            }
            to[s] = it;
        }
        from[index] = null;
        return s;
    }

    static void boxToBag(Player p, int index) {
        if (!valid(p.box, index)) {
            return;
        }
        int s = moveTo(p, p.box, index, p.bag);
        if (s < 0) {
            Send.guardNotice(p, BAG_FULL);
            return;
        }
        p.client.send(new Out(Op.S_BOX_TO_BAG).b(index).b(s));
    }

    static void bagToBox(Player p, int index) {
        if (!valid(p.bag, index)) {
            return;
        }
        int s = moveTo(p, p.bag, index, p.box);
        if (s < 0) {
            Send.guardNotice(p, "Rương đồ không đủ chỗ trống.");
            return;
        }
        p.client.send(new Out(Op.S_BAG_TO_BOX).b(index).b(s));
    }

    // ---- ground -------------------------------------------------------------------------------

    static void toss(Player p, int index) {
        if (!valid(p.bag, index)) {
            return;
        }
        Item it = p.bag[index];
        if (it.t().type == 25) {
            Send.guardNotice(p, "Không thể vứt vật phẩm nhiệm vụ.");
            return;
        }
        Zone z = p.client.world.zoneOf(p);
        Ground g = new Ground();
        g.id = p.client.world.nextGround++ & 0x7FFF;
        g.tpl = it.tpl;
        g.qty = it.qty;
        g.x = p.x + (Handlers.RND.nextBoolean() ? 20 : -20);
        g.y = p.y;
        g.owner = -1;
        g.until = System.currentTimeMillis() + 60000;
        z.items.add(g);
        p.bag[index] = null;
        Send.groundDropFromBag(p, index, g);
        Send.groundDropByOther(z, p, g);
    }

    static void pick(Player p, int id) {
        Zone z = p.client.world.zoneOf(p);
        Ground g = z.item(id);
        if (g == null) {
            Send.groundItemRemove(z, fake(id));
            return;
        }
        int reach = p.remotePickup ? 400 : 120;
        if (Math.abs(g.x - p.x) > reach || Math.abs(g.y - p.y) > 120) {
            Send.notice(p, "Khoảng cách quá xa.");
            return;
        }
        if (g.owner >= 0 && g.owner != p.id && g.until - System.currentTimeMillis() > 45000
                && !Social.sameParty(p, g.owner)) {
            Send.notice(p, "Vật phẩm của người khác");
            return;
        }
        if (g.tpl == 238) {
            p.yen += g.qty;
            Send.yenDelta(p, g.qty);
        } else if (!give(p, g.tpl, g.qty, false)) {
            Send.notice(p, BAG_FULL);
            return;
        }
        z.items.remove(g);
        Send.groundPickedByMe(p, g);
        Send.groundPickedByOther(z, p, g);
    }

    static Ground fake(int id) {
        Ground g = new Ground();
        g.id = id;
        return g;
    }

    // ---- details ------------------------------------------------------------------------------

    static Item shopItem(int type, int index) {
        int[] list = Tables.SHOPS.get(type);
        return list != null && index >= 0 && index < list.length ? new Item(list[index], 1) : null;
    }

    static void info(Player p, int type, int index) {
        Item it;
        boolean me = type == 3 || type == 4 || type == 5 || type == 41;
        if (type == 3) {
            it = index < p.bag.length ? p.bag[index] : null;
        } else if (type == 4) {
            it = index < p.box.length ? p.box[index] : null;
        } else if (type == 5) {
            it = index < p.body.length ? p.body[index] : null;
        } else if (type == 41) {
            it = index < p.mounts.length ? p.mounts[index] : null;
        } else if (type == 30) {
            it = Social.tradeItem(p, index);
        } else {
            it = shopItem(type, index);
        }
        if (it == null) {
            return;
        }
        Out o = new Out(Op.S_ITEM_INFO).b(type).b(index).l(it.expires);
        Tables.ItemT t = it.t();
        if (me) {
            o.i(Tables.sellPrice(it.tpl));
        } else if (type != 30 && type != 37 && type != 39) {
            o.i(t.priceYen).i(t.priceLuong).i(t.priceXu);
        }
        if (Tables.isBody(it.tpl) || Tables.isMount(it.tpl) || Tables.isGem(it.tpl)) {
            o.b(it.sys);
            options(o, it);
        } else if (it.tpl >= 233 && it.tpl <= 235) {
            o.blob(Png.box(it.tpl, 48, 32));
        }
        p.client.send(o);
    }

    static void options(Out o, Item it) {
        for (int[] op : it.options) {
            o.b(op[0]).i(op[1] + (op[0] <= 1 ? it.upgrade * 3 : 0));
        }
        if (it.upgrade > 0) {
            o.b(85).i(it.upgrade);
        }
    }

    static void playerItem(Player p, int charId, int slot) {
        Player o = p.client.world.online(charId);
        if (o == null || slot >= o.body.length || o.body[slot] == null) {
            return;
        }
        Item it = o.body[slot];
        Out m = new Out(Op.S_PLAYER_ITEM).b(slot).l(it.expires).i(Tables.sellPrice(it.tpl)).b(it.sys);
        options(m, it);
        p.client.send(m);
    }

    // ---- crafting -------------------------------------------------------------------------------

    static final int[] CRYSTAL = {1, 4, 16, 64, 256, 1024, 4096, 16384, 65536, 262144, 1048576, 3096576};

    static void crystal(Player p, int[] idx, boolean lock) {
        long sum = 0;
        int top = -1;
        boolean anyLock = lock;
        for (int i : idx) {
            if (!valid(p.bag, i) || p.bag[i].t().type != 26) {
                fail(p, "Chỉ có thể ghép đá.");
                return;
            }
            sum += (long) CRYSTAL[p.bag[i].tpl] * p.bag[i].qty;
            top = Math.max(top, p.bag[i].tpl);
            anyLock |= p.bag[i].lock;
        }
        int result = -1;
        for (int k = 10; k >= 0; k--) {
            if (CRYSTAL[k] <= sum) {
                result = k;
                break;
            }
        }
        if (idx.length < 2 || result <= top) {
            fail(p, "Không đủ đá để ghép thành đá cấp cao hơn.");
            return;
        }
        for (int i : idx) {
            p.bag[i] = null;
        }
        int at = idx[0];
        Item it = new Item(result, 1);
        it.lock = anyLock;
        p.bag[at] = it;
        Out o = new Out(anyLock ? Op.S_CRYSTAL_LOCKED : Op.S_CRYSTAL_UNLOCKED).b(at).s(result).b(idx.length);
        for (int i : idx) {
            o.b(i);
        }
        p.client.send(o);
        Send.currency(p);
    }

    static int category(Item it) {
        int t = it.t().type;
        return t == 1 ? 2 : (t == 3 || t == 5 || t == 7 || t == 9 ? 1 : 0);
    }

    static int upMax(Item it) {
        int lv = it.t().level;
        return lv < 10 ? 8 : (lv < 20 ? 12 : (lv < 40 ? 14 : 16));
    }

    static void upgradeResult(Player p, int result, int up) {
        p.client.send(new Out(Op.S_UPGRADE).b(result).i(p.luong).i(p.xu).i(p.yen).b(up));
    }

    static void upgrade(Player p, boolean protect, int main, int[] crystals) {
        if (!valid(p.bag, main) || !Tables.isBody(p.bag[main].tpl)) {
            upgradeResult(p, 0, valid(p.bag, main) ? p.bag[main].upgrade : 0);
            Send.guardNotice(p, "Vật phẩm không thể nâng cấp.");
            return;
        }
        Item it = p.bag[main];
        if (it.upgrade >= upMax(it)) {
            upgradeResult(p, 0, it.upgrade);
            Send.guardNotice(p, "Trang bị đã đạt cấp tối đa.");
            return;
        }
        long sum = 0;
        for (int i : crystals) {
            if (!valid(p.bag, i) || p.bag[i].t().type != 26) {
                upgradeResult(p, 0, it.upgrade);
                Send.guardNotice(p, "Chỉ dùng đá để nâng cấp.");
                return;
            }
            sum += (long) CRYSTAL[p.bag[i].tpl] * p.bag[i].qty;
        }
        int cost = Tables.upgradeCost(it.upgrade);
        int luong = protect ? 5 + it.upgrade * 5 : 0;
        if (p.yen < cost || p.luong < luong) {
            upgradeResult(p, 0, it.upgrade);
            Send.guardNotice(p, p.yen < cost ? "Không đủ yên để nâng cấp." : "Không đủ lượng để nâng cấp.");
            return;
        }
        p.yen -= cost;
        p.luong -= luong;
        for (int i : crystals) {
            p.bag[i] = null;
        }
        int need = Tables.upgradeNeed(category(it), it.upgrade);
        int chance = (int) Math.min(100, sum * 100 / Math.max(1, need));
        boolean ok = Handlers.RND.nextInt(100) < chance;
        if (ok) {
            it.upgrade++;
        } else if (!protect && it.upgrade > 0) {
            it.upgrade--;
        }
        it.lock = true;
        upgradeResult(p, ok ? 1 : 0, it.upgrade);
    }

    /**
     * Tinh luyện (64) and dịch chuyển (65) work on the item and stones the client holds in its panel
     * (itemSplit, arrItemSplit), outside its bag: no bag slot messages for them. 21 result 5 (done)
     * drops both from the panel, so 13 then puts the item back in its bag slot; result 6 (failed)
     * drops the stones only. A refused request only gets a notice (the panel keeps its items).
     */
    static void panelDone(Player p, boolean ok, int main) {
        upgradeResult(p, ok ? 5 : 6, p.bag[main].upgrade);
        if (ok) {
            Send.bagSlotSet(p, main);
        }
    }

    /** Tinh luyện: stones 455-457 (one per slot) raise the refine option (85) of a body item, up to 9. */
    static void refine(Player p, int main, int[] stones) {
        if (!valid(p.bag, main) || !Tables.isBody(p.bag[main].tpl)) {
            fail(p, "Chỉ tinh luyện được trang bị.");
            return;
        }
        Item it = p.bag[main];
        int[] ref = null;
        for (int[] op : it.options) {
            if (op[0] == 85) {
                ref = op;
            }
        }
        int power = 0;
        for (int i : stones) {
            if (!valid(p.bag, i) || p.bag[i].tpl < 455 || p.bag[i].tpl > 457) {
                fail(p, "Cần Tinh thạch để tinh luyện.");
                return;
            }
            power += p.bag[i].tpl - 454;
        }
        int level = ref == null ? 0 : ref[1];
        if (stones.length == 0 || level >= 9) {
            fail(p, level >= 9 ? "Trang bị đã tinh luyện tối đa." : "Cần Tinh thạch để tinh luyện.");
            return;
        }
        for (int i : stones) {
            p.bag[i] = null;
        }
        boolean ok = Handlers.RND.nextInt(10) < 3 + power * 2;
        if (ok) {
            if (ref == null) {
                it.options.add(new int[] {85, 1});
            } else {
                ref[1]++;
            }
        }
        it.lock = true;
        panelDone(p, ok, main);
    }

    /** Dịch chuyển: Chuyển hóa thạch (454) carry the main item's upgrade onto the next like item. */
    static void transfer(Player p, int main, int[] mats) {
        int target = -1;
        if (valid(p.bag, main) && Tables.isBody(p.bag[main].tpl)) {
            for (int i = 0; i < p.bag.length; i++) {
                if (i != main && p.bag[i] != null && Tables.isBody(p.bag[i].tpl)
                        && p.bag[i].t().type == p.bag[main].t().type && p.bag[i].upgrade < p.bag[main].upgrade) {
                    target = i;
                    break;
                }
            }
        }
        int n = 0;
        for (int i : mats) {
            if (valid(p.bag, i) && p.bag[i].tpl == 454) {
                n++;
            }
        }
        if (target < 0 || n == 0) {
            fail(p, "Cần trang bị cùng loại cấp thấp hơn và Chuyển hóa thạch.");
            return;
        }
        for (int i : mats) {
            if (valid(p.bag, i) && p.bag[i].tpl == 454) {
                p.bag[i] = null;
            }
        }
        Item from = p.bag[main], to = p.bag[target];
        to.upgrade = from.upgrade;
        to.lock = true;
        from.upgrade = 0;
        p.client.send(new Out(Op.S_BAG_ITEM_UPGRADE).b(target).b(to.upgrade));
        panelDone(p, true, main);
    }

    /**
     * Luyện thạch (66), the recipes ItemActions.confirmLuyenThach lets through (one stone per slot):
     * 9 x 455 -> 456, 9 x 456 -> 457, crystal 10 (Đá cấp 11) + 3 x 455 -> 456, crystal 11 + 3 x 456 -> 457.
     * Reply 19/20: the result's bag slot and template, then the used slots (the panel held them).
     */
    static void stones(Player p, int[] idx) {
        int n455 = 0, n456 = 0, crystal = -1;
        for (int i : idx) {
            if (!valid(p.bag, i)) {
                fail(p, "Vật phẩm không hợp lệ.");
                return;
            }
            int tpl = p.bag[i].tpl;
            if (tpl == 455) {
                n455++;
            } else if (tpl == 456) {
                n456++;
            } else if (p.bag[i].t().type == 26 && crystal < 0) {
                crystal = tpl;
            } else {
                fail(p, "Chỉ dùng Tinh thạch và một viên đá.");
                return;
            }
        }
        int result = -1;
        if (crystal < 0 && n455 == 9 && n456 == 0 || crystal == 10 && n455 == 3 && n456 == 0) {
            result = 456;
        } else if (crystal < 0 && n456 == 9 && n455 == 0 || crystal == 11 && n456 == 3 && n455 == 0) {
            result = 457;
        }
        if (result < 0) {
            fail(p, "Cần 9 Tinh thạch cùng loại, hoặc Đá cấp 11 với 3 Tinh thạch sơ, Đá cấp 12 với 3 Tinh thạch trung.");
            return;
        }
        boolean lock = false;
        for (int i : idx) {
            lock |= p.bag[i].lock;
            p.bag[i] = null;
        }
        Item it = new Item(result, 1);
        it.lock = lock;
        p.bag[idx[0]] = it;
        Out o = new Out(lock ? Op.S_CRYSTAL_LOCKED : Op.S_CRYSTAL_UNLOCKED).b(idx[0]).s(result).b(idx.length);
        for (int i : idx) {
            o.b(i);
        }
        p.client.send(o);
        Send.currency(p);
    }

    static void split(Player p, int index) {
        if (!valid(p.bag, index) || !Tables.isBody(p.bag[index].tpl) || p.bag[index].upgrade == 0) {
            fail(p, "Chỉ tách được trang bị đã nâng cấp.");
            return;
        }
        Item it = p.bag[index];
        long value = 0;
        for (int lv = 0; lv < it.upgrade; lv++) {
            value += Tables.upgradeNeed(category(it), lv);
        }
        value /= 2;
        List<Integer> out = new ArrayList<>();
        while (value > 0 && out.size() < 6) {
            int k = 10;
            while (k > 0 && CRYSTAL[k] > value) {
                k--;
            }
            out.add(k);
            value -= CRYSTAL[k];
        }
        if (p.freeSlots() < out.size()) {
            fail(p, BAG_FULL);
            return;
        }
        it.upgrade = 0;
        Out o = new Out(Op.S_SPLIT).b(out.size());
        for (int tpl : out) {
            int f = p.freeSlot(p.bag);
            Item c = new Item(tpl, 1);
            c.lock = it.lock;
            p.bag[f] = c;
            o.b(f).s(tpl);
        }
        p.client.send(o);
    }

    static void splitStack(Player p, int index, int num) {
        if (!valid(p.bag, index) || num <= 0 || num >= p.bag[index].qty) {
            p.client.send(Out.notMap(Op.S_NM_SPLIT_ALERT).u("Số lượng tách không hợp lệ."));
            return;
        }
        int f = p.freeSlot(p.bag);
        if (f < 0) {
            p.client.send(Out.notMap(Op.S_NM_SPLIT_ALERT).u(BAG_FULL));
            return;
        }
        Item it = p.bag[index];
        it.qty -= num;
        p.bag[f] = it.copy(num);
        Send.bagSlotConsume(p, index, num);
        Send.bagSlotSet(p, f);
    }

    static void pearlState(Player p, int state, int up) {
        Out o = new Out(Op.S_PEARL).b(state).i(p.luong).i(p.xu).i(p.yen);
        if (state == 1) {
            o.b(up);
        }
        p.client.send(o);
    }

    /**
     * Gem work (ItemRequests.ngockham): 0 socket a gem into a body item {body, gem, crystals...},
     * 1 raise a gem with others {gem, gems...}, 2 (Tháo ngọc, panel 49) take a raised gem apart: one
     * level down and a plain gem back {gem}, 3 (panel 50) take the socketed gems out {body}. The client
     * holds these items outside its bag while the panel is open, so no bag slot messages for them: 124
     * state 0 drops its gem (itemSplit), state 1 sets its upgrade and drops the extra gems, 21 drops the
     * crystals. Gems given back go to free bag slots. A refusal sends 124 before the notice, as 124
     * closes the client's dialogs.
     */
    static void gem(Player p, int depth, int[] a) {
        int cost = 2000;
        if (p.xu < cost) {
            pearlState(p, 2, 0);
            Send.guardNotice(p, "Không đủ xu.");
            return;
        }
        if (depth == 0 && a.length >= 2 && valid(p.bag, a[0]) && valid(p.bag, a[1]) && Tables.isBody(p.bag[a[0]].tpl)
                && Tables.isGem(p.bag[a[1]].tpl)) {
            Item it = p.bag[a[0]], gem = p.bag[a[1]];
            p.xu -= cost;
            it.options.add(new int[] {2 + gem.tpl - 460, 10 * (gem.upgrade + 1)});
            it.lock = true;
            p.bag[a[1]] = null;
            for (int k = 2; k < a.length; k++) {
                if (valid(p.bag, a[k]) && (p.bag[a[k]].t().type == 26 || p.bag[a[k]].t().type == 28)) {
                    p.bag[a[k]] = null;
                }
            }
            pearlState(p, 0, 0);
            upgradeResult(p, 1, it.upgrade);
        } else if (depth == 1 && a.length >= 2 && valid(p.bag, a[0]) && Tables.isGem(p.bag[a[0]].tpl)) {
            Item gem = p.bag[a[0]];
            for (int k = 1; k < a.length; k++) {
                if (valid(p.bag, a[k]) && Tables.isGem(p.bag[a[k]].tpl) && a[k] != a[0]) {
                    p.bag[a[k]] = null;
                }
            }
            p.xu -= cost;
            gem.upgrade = Math.min(10, gem.upgrade + 1);
            pearlState(p, 1, gem.upgrade);
        } else if (depth == 2 && a.length == 1 && valid(p.bag, a[0]) && Tables.isGem(p.bag[a[0]].tpl)) {
            Item gem = p.bag[a[0]];
            if (gem.upgrade <= 0 || p.freeSlots() < 1) {
                pearlState(p, 2, 0);
                Send.guardNotice(p, gem.upgrade <= 0 ? "Ngọc chưa được nâng cấp." : BAG_FULL);
                return;
            }
            p.xu -= cost;
            gem.upgrade--;
            gemBack(p, gem.tpl, 0);
            pearlState(p, 1, gem.upgrade);
        } else if (depth == 3 && a.length == 1 && valid(p.bag, a[0]) && Tables.isBody(p.bag[a[0]].tpl)) {
            Item it = p.bag[a[0]];
            List<int[]> gems = new ArrayList<>();
            for (int[] op : it.options) {
                if (op[0] >= 2 && op[0] <= 5) {
                    gems.add(op);
                }
            }
            if (gems.isEmpty() || p.freeSlots() < gems.size()) {
                pearlState(p, 3, 0);
                Send.guardNotice(p, gems.isEmpty() ? "Trang bị chưa khảm ngọc." : BAG_FULL);
                return;
            }
            p.xu -= cost;
            it.options.removeAll(gems);
            for (int[] op : gems) {
                gemBack(p, 460 + op[0] - 2, op[1] / 10 - 1);
            }
            pearlState(p, 1, it.upgrade);
        } else {
            pearlState(p, 2, 0);
            Send.guardNotice(p, "Vật phẩm không hợp lệ.");
        }
    }

    /** A gem (460-463, options 2-5 when socketed) back into a free bag slot at its upgrade. */
    static void gemBack(Player p, int tpl, int upgrade) {
        int f = p.freeSlot(p.bag);
        p.bag[f] = new Item(tpl, 1);
        p.bag[f].upgrade = upgrade;
        p.bag[f].lock = true;
        Send.bagSlotSet(p, f);
    }

    static void convert(Player p, int a, int b, int c) {
        if (!valid(p.bag, a) || !valid(p.bag, b) || !valid(p.bag, c) || p.bag[c].tpl != 454
                || !Tables.isBody(p.bag[a].tpl) || !Tables.isBody(p.bag[b].tpl)
                || p.bag[a].t().type != p.bag[b].t().type) {
            Send.guardNotice(p, "Cần hai trang bị cùng loại và Chuyển hóa thạch.");
            return;
        }
        int ua = p.bag[a].upgrade;
        p.bag[a].upgrade = p.bag[b].upgrade;
        p.bag[b].upgrade = ua;
        p.bag[a].lock = p.bag[b].lock = true;
        // -88 first: its handler puts the panel's items (the stone too) back into the bag, then 65 takes the stone.
        p.client.send(Out.notMap(Op.S_NM_CONVERT).b(a).b(p.bag[a].upgrade).b(b).b(p.bag[b].upgrade));
        take(p, c, 1);
    }

    static void deliver(Player p, int[] idx) {
        int paid = 0;
        for (int i : idx) {
            if (!valid(p.bag, i)) {
                p.client.send(new Out(Op.S_DELIVERY).b(1));
                return;
            }
        }
        // 126 first: deliveryAck closes the panel, which puts its items back into the bag; 64 then clears them.
        p.client.send(new Out(Op.S_DELIVERY).b(0));
        for (int i : idx) {
            paid += Tables.sellPrice(p.bag[i].tpl) * p.bag[i].qty * 2;
            p.bag[i] = null;
            Send.bagSlotClear(p, i);
        }
        if (paid > 0) {
            p.xu += paid;
            Send.xuReward(p, paid);
        }
    }

    // ---- auction / stalls ---------------------------------------------------------------------

    static void toSale(Player p, int index, int price) {
        if (!valid(p.bag, index) || price <= 0) {
            Send.guardNotice(p, "Vật phẩm không hợp lệ.");
            return;
        }
        Item it = p.bag[index];
        if (it.lock || it.expires > 0) {
            Send.guardNotice(p, "Không thể bán vật phẩm đã khóa.");
            return;
        }
        int fee = 5000;
        if (p.xu < fee) {
            Send.guardNotice(p, "Cần 5000 xu phí gửi bán.");
            return;
        }
        p.xu -= fee;
        Stand s = new Stand();
        s.id = nextStand++;
        s.item = it;
        s.price = price;
        s.seller = p.name;
        s.sellerId = p.id;
        s.timeEnd = (int) (System.currentTimeMillis() / 1000) + 24 * 3600;
        STANDS.add(s);
        p.bag[index] = null;
        p.client.send(new Out(Op.S_STALL_SELL).b(index).i(p.xu));
    }

    /** The auction list of one kind (0 all, else item type + 1). */
    static void standList(Player p, int kind) {
        List<Stand> list = new ArrayList<>();
        for (Stand s : STANDS) {
            if (kind == 0 || s.item.t().type == kind - 1) {
                list.add(s);
            }
        }
        Out o = new Out(Op.S_STALL_LIST).b(kind).i(list.size());
        for (Stand s : list) {
            o.i(s.id).i(s.timeEnd).s(s.item.qty).u(s.seller).i(s.price).s(s.item.tpl);
        }
        p.client.send(o);
    }

    static Stand stand(int id) {
        for (Stand s : STANDS) {
            if (s.id == id) {
                return s;
            }
        }
        return null;
    }

    static void standInfo(Player p, int id) {
        Stand s = stand(id);
        if (s == null) {
            Send.notice(p, "Vật phẩm đã được bán.");
            return;
        }
        Out o = new Out(Op.S_STALL_ITEM).i(id).i(s.price);
        if (Tables.isBody(s.item.tpl) || Tables.isGem(s.item.tpl)) {
            o.b(s.item.upgrade).b(s.item.sys);
            options(o, s.item);
        }
        p.client.send(o);
    }

    static void buyStand(Player p, int id) {
        Stand s = stand(id);
        if (s == null) {
            Send.guardNotice(p, "Vật phẩm đã được bán.");
            return;
        }
        if (s.sellerId == p.id) {
            Send.guardNotice(p, "Không thể mua vật phẩm của chính mình.");
            return;
        }
        if (p.xu < s.price) {
            Send.guardNotice(p, "Không đủ xu.");
            return;
        }
        int f = p.freeSlot(p.bag);
        if (f < 0) {
            Send.guardNotice(p, BAG_FULL);
            return;
        }
        p.xu -= s.price;
        STANDS.remove(s);
        p.bag[f] = s.item;
        Send.bagSlotSet(p, f);
        Send.currency(p);
        Player seller = p.client.world.online(s.sellerId);
        if (seller == null) {
            for (Player a : p.client.world.accounts.values()) {
                if (a.id == s.sellerId) {
                    a.xu += s.price;
                }
            }
        } else {
            seller.xu += s.price;
            Send.xuReward(seller, s.price);
            Send.notice(seller, p.name + " đã mua " + s.item.t().name + " giá " + s.price + " xu.");
        }
    }
}
