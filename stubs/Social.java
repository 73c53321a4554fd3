// Stand-in for the game server (not the real one): what players do together — chat relay (world,
// private, party, clan), friends and enemies, parties (create, invite, join requests, leave, leader,
// lock, find), trade between two players (offer items and xu, accept, exchange), viewing another
// player, invitations and their answers (InviteMessages: duel, arena, clan war, clan invite and
// join request, clan battle, generic confirm) with the fights they start, clans (made from the
// server console; info, members, log, clan box).

import java.io.DataInputStream;
import java.io.IOException;

final class Social {
    private Social() {
    }

    static final String OTHER_PARTY = "Đối phương đang ở trong nhóm khác.";
    static final String NO_CLAN = "Bạn chưa có gia tộc.";

    static boolean handle(Player p, int cmd, DataInputStream r) throws IOException {
        World w = p.client.world;
        switch (cmd) {
            case Op.C_CHAT_WORLD: {
                String text = r.readUTF();
                Out o = new Out(Op.S_CHAT_WORLD).u(p.name).u(text);
                for (Player q : w.online) {
                    q.client.send(o);
                }
                return true;
            }
            case Op.C_CHAT_PRIVATE: {
                String to = r.readUTF(), text = r.readUTF();
                Player q = w.online(to);
                if (q == null) {
                    Send.notice(p, to + " không trực tuyến.");
                } else {
                    q.client.send(new Out(Op.S_CHAT_PRIVATE).u(p.name).u(text));
                }
                return true;
            }
            case Op.C_CHAT_PARTY: {
                String text = r.readUTF();
                if (p.party == null) {
                    Send.notice(p, "Bạn chưa có nhóm.");
                    return true;
                }
                Out o = new Out(Op.S_CHAT_PARTY).u(p.name).u(text);
                for (Player q : p.party.members) {
                    q.client.send(o);
                }
                return true;
            }
            case Op.C_CHAT_CLAN: {
                String text = r.readUTF();
                if (p.clan == null) {
                    Send.notice(p, NO_CLAN);
                    return true;
                }
                Out o = new Out(Op.S_CHAT_CLAN).u(p.name).u(text);
                for (Player q : p.clan.members) {
                    if (q.client != null) {
                        q.client.send(o);
                    }
                }
                return true;
            }
            case Op.C_ADD_FRIEND: addFriend(p, r.readUTF()); return true;
            case Op.C_REMOVE_FRIEND: {
                // The friend and enemy menus both delete with this request, which names no list
                // (SocialRequests.removeFriend), so a name on both lists leaves the friend list first.
                String name = r.readUTF();
                boolean enemy = !p.friends.removeIf(n -> n.equalsIgnoreCase(name))
                        && p.enemies.removeIf(n -> n.equalsIgnoreCase(name));
                p.client.send(new Out(enemy ? Op.S_ENEMY_REMOVE : Op.S_FRIEND_REMOVE).u(name));
                return true;
            }
            case Op.C_REQUEST_FRIEND: friendList(p); return true;
            case Op.C_PARTY_CREATE: create(p); return true;
            case Op.C_PARTY_INVITE: invite(p, r.readUTF()); return true;
            case Op.C_PARTY_ACCEPT_INVITE: acceptInvite(p, r.readInt()); return true;
            case Op.C_PARTY_CANCEL: {
                Player leader = w.online(r.readInt());
                if (leader != null) {
                    Send.notice(leader, p.name + " từ chối vào nhóm.");
                }
                return true;
            }
            case Op.C_PARTY_ASK_JOIN: askJoin(p, r.readUTF()); return true;
            case Op.C_PARTY_ACCEPT_JOIN: acceptJoin(p, r.readUTF()); return true;
            case Op.C_PARTY_OUT: leave(p); return true;
            case Op.C_PARTY_LOCK: {
                boolean lock = r.readBoolean();
                if (p.party != null && p.party.members.get(0) == p) {
                    p.party.locked = lock;
                    for (Player q : p.party.members) {
                        q.client.send(new Out(Op.S_PARTY_LOCK).bool(lock));
                    }
                }
                return true;
            }
            case Op.C_PARTY_FIND: findParties(p); return true;
            case Op.C_CHANGE_LEADER: changeLeader(p, r.readByte()); return true;
            case Op.C_MOVE_MEMBER: kick(p, r.readByte()); return true;
            case Op.C_TRADE_INVITE: tradeInvite(p, r.readInt()); return true;
            case Op.C_TRADE_ACCEPT_INVITE: tradeStart(p, r.readInt()); return true;
            case Op.C_TRADE_LOCK: {
                int xu = r.readInt();
                int n = r.readByte();
                int[] idx = new int[Math.max(0, n)];
                for (int i = 0; i < idx.length; i++) {
                    idx[i] = r.readByte();
                }
                tradeOffer(p, xu, idx);
                return true;
            }
            case Op.C_TRADE_ACCEPT: tradeAccept(p); return true;
            case Op.C_TRADE_CANCEL: cancelTrade(p, false); return true;
            case Op.C_VIEW_INFO: viewInfo(p, r.readUTF()); return true;
            case Op.C_PLAYER_INFO: {
                int n = r.readByte();
                for (int i = 0; i < n; i++) {
                    Player q = w.online(r.readInt());
                    if (q != null && q.map == p.map && q.zone == p.zone) {
                        p.client.send(Send.charInfo(new Out(Op.S_CHAR_INFO_REFRESH).i(q.id), q));
                    }
                }
                return true;
            }
            case Op.C_TEST_INVITE: invitation(p, r.readInt(), Op.S_DUEL_INVITE); return true;
            case Op.C_ACCEPT_TEST: {
                Player q = answered(p, Op.S_DUEL_INVITE, r.readInt());
                if (q != null) {
                    duelStart(p, q, "tỷ thí");
                }
                return true;
            }
            case Op.C_ACCEPT_ARENA: {
                Player q = answered(p, Op.S_ARENA_INVITE, r.readInt());
                if (q != null) {
                    duelStart(p, q, "lôi đài");
                }
                return true;
            }
            case Op.C_ACCEPT_CLAN_WAR: {
                Player q = answered(p, Op.S_CLAN_WAR_INVITE, r.readInt());
                if (q != null) {
                    clanWarStart(p, q);
                }
                return true;
            }
            case Op.C_CUU_SAT: {
                // Cừu sát: p hunts q; q gets p on its enemy list.
                Player q = w.online(r.readInt());
                if (q == null || q == p) {
                    return true;
                }
                if (!q.enemies.contains(p.name)) {
                    q.enemies.add(p.name);
                }
                friendList(q);
                Send.notice(q, p.name + " đang truy sát bạn.");
                Send.notice(p, "Bạn đang truy sát " + q.name + ".");
                return true;
            }
            case Op.C_CONFIRM: confirmed(p, r.readByte()); return true;
            case Op.C_CLAN_INVITE: clanInvite(p, r.readInt()); return true;
            case Op.C_CLAN_PLEASE: clanPlease(p, r.readInt()); return true;
            case Op.C_CLAN_ACCEPT_INVITE: {
                Player q = answered(p, Op.S_CLAN_INVITE, r.readInt());
                if (q != null && q.clan != null) {
                    clanJoin(p, q.clan);
                }
                return true;
            }
            case Op.C_CLAN_ACCEPT_PLEASE: {
                Player q = answered(p, Op.S_CLAN_JOIN_REQUEST, r.readInt());
                if (q != null && p.clan != null && p.clan.leader() == p) {
                    clanJoin(q, p.clan);
                }
                return true;
            }
            case Op.C_CLAN_INFO: clanInfo(p); return true;
            case Op.C_CLAN_LOG:
                if (p.clan == null) {
                    Send.notice(p, NO_CLAN);
                } else {
                    clanLog(p);
                }
                return true;
            case Op.C_CLAN_MEMBER: clanMembers(p); return true;
            case Op.C_CLAN_BATTLE_ACCEPT: clanBattleJoin(p); return true;
            default:
                return false;
        }
    }

    static void afterLogin(Player p) {
        friendList(p);
        if (p.party != null) {
            sendParty(p.party);
        }
    }

    static void onLeave(Player p) {
        cancelTrade(p, true);
        endDuel(p);
        if (p.clanFight) {
            p.clanFight = false;
            if (!clanFighting(p.clan)) {
                clanFightOver(p.clan.foe, p.clan);
            }
        }
        if (p.party != null) {
            leave(p);
        }
    }

    /** A party mate standing in the same zone shares tà thú kills. */
    static void onKill(Player p, Zone z, Mob m) {
        if (p.party == null || m.levelBoss != 3) {
            return;
        }
        for (Player q : p.party.members) {
            if (q == p || q.map != p.map || q.zone != p.zone) {
                continue;
            }
            for (int[] o : q.orders) {
                if (o[0] == 1 && o[3] == m.tpl && o[4] == q.map && o[1] < o[2]) {
                    o[1]++;
                    q.client.send(new Out(Op.S_ORDER_UPDATE).b(1).i(o[1]));
                }
            }
        }
    }

    static boolean sameParty(Player p, int otherId) {
        if (p.party == null) {
            return false;
        }
        for (Player q : p.party.members) {
            if (q.id == otherId) {
                return true;
            }
        }
        return false;
    }

    // ---- friends ----------------------------------------------------------------------------------

    static void addFriend(Player p, String name) {
        Player q = p.client.world.online(name);
        if (q == null || q == p) {
            Send.notice(p, name + " không trực tuyến.");
            return;
        }
        for (String f : p.friends) {
            if (f.equalsIgnoreCase(name)) {
                Send.notice(p, name + " đã là bạn của bạn.");
                return;
            }
        }
        p.friends.add(q.name);
        p.client.send(new Out(Op.S_FRIEND_ADD_REMOVE).u(q.name).b(0));
        boolean mutual = false;
        for (String f : q.friends) {
            mutual |= f.equalsIgnoreCase(p.name);
        }
        if (!mutual) {
            q.client.send(new Out(Op.S_FRIEND_REQUEST).u(p.name));
        }
    }

    static void friendList(Player p) {
        Out o = new Out(Op.S_FRIEND_LIST);
        for (String f : p.friends) {
            o.u(f).b(p.client.world.online(f) != null ? 1 : 0);
        }
        p.client.send(o);
        Out e = new Out(Op.S_ENEMY_LIST);
        for (String f : p.enemies) {
            e.u(f).b(0);
        }
        p.client.send(e);
    }

    // ---- parties ----------------------------------------------------------------------------------

    static void sendParty(Party party) {
        Out o = new Out(Op.S_PARTY_LIST).bool(party.locked);
        for (Player q : party.members) {
            o.i(q.id).b(q.classId).u(q.name);
        }
        for (Player q : party.members) {
            q.client.send(o);
        }
    }

    static void create(Player p) {
        if (p.party != null) {
            Send.notice(p, "Bạn đã có nhóm.");
            return;
        }
        p.party = new Party();
        p.party.members.add(p);
        sendParty(p.party);
    }

    static void invite(Player p, String name) {
        Player q = p.client.world.online(name);
        if (q == null || q == p) {
            Send.notice(p, name + " không trực tuyến.");
            return;
        }
        if (q.party != null) {
            Send.notice(p, q.party == p.party ? name + " đã ở trong nhóm." : OTHER_PARTY);
            return;
        }
        if (p.party == null) {
            create(p);
        }
        if (p.party.members.get(0) != p) {
            Send.notice(p, "Chỉ trưởng nhóm mới được mời.");
            return;
        }
        q.client.send(new Out(Op.S_PARTY_INVITE).i(p.id).u(p.name));
    }

    static void join(Player p, Party party) {
        if (party.members.size() >= 6) {
            Send.notice(p, "Nhóm đã đủ người.");
            return;
        }
        if (p.party != null) {
            Send.notice(p, OTHER_PARTY);
            return;
        }
        p.party = party;
        party.members.add(p);
        sendParty(party);
    }

    static void acceptInvite(Player p, int leaderId) {
        Player leader = p.client.world.online(leaderId);
        if (leader == null || leader.party == null) {
            Send.notice(p, "Nhóm không còn tồn tại.");
            return;
        }
        join(p, leader.party);
    }

    static void askJoin(Player p, String leaderName) {
        Player leader = p.client.world.online(leaderName);
        if (leader == null || leader.party == null || leader.party.members.get(0) != leader) {
            Send.notice(p, leaderName + " không phải trưởng nhóm.");
            return;
        }
        if (leader.party.locked) {
            Send.notice(p, "Nhóm đã khóa.");
            return;
        }
        leader.client.send(new Out(Op.S_PARTY_JOIN_REQUEST).u(p.name));
    }

    static void acceptJoin(Player leader, String name) {
        Player q = leader.client.world.online(name);
        if (q == null || leader.party == null || leader.party.members.get(0) != leader) {
            return;
        }
        join(q, leader.party);
    }

    static void leave(Player p) {
        Party party = p.party;
        if (party == null) {
            return;
        }
        party.members.remove(p);
        p.party = null;
        if (p.client != null && !p.client.closed) {
            p.client.send(new Out(Op.S_PARTY_CLEAR));
        }
        if (party.members.size() <= 1) {
            for (Player q : party.members) {
                q.party = null;
                q.client.send(new Out(Op.S_PARTY_DISBAND));
            }
            party.members.clear();
        } else {
            sendParty(party);
        }
    }

    static void changeLeader(Player p, int index) {
        Party party = p.party;
        if (party == null || party.members.get(0) != p || index <= 0 || index >= party.members.size()) {
            return;
        }
        Player q = party.members.get(index);
        party.members.set(index, p);
        party.members.set(0, q);
        for (Player m : party.members) {
            m.client.send(new Out(Op.S_PARTY_LEADER_SWAP).b(index));
        }
    }

    static void kick(Player p, int index) {
        Party party = p.party;
        if (party == null || party.members.get(0) != p || index <= 0 || index >= party.members.size()) {
            return;
        }
        leave(party.members.get(index));
    }

    static void findParties(Player p) {
        Out o = new Out(Op.S_PARTY_MAP_LIST);
        World w = p.client.world;
        for (Player q : w.zoneOf(p).players) {
            if (q.party != null && q.party.members.get(0) == q) {
                o.b(q.classId).b(q.level).u(q.name).b(q.party.members.size());
            }
        }
        p.client.send(o);
    }

    // ---- trade ------------------------------------------------------------------------------------

    static Player other(Trade t, Player p) {
        return t.a == p ? t.b : t.a;
    }

    static void tradeInvite(Player p, int charId) {
        Player q = p.client.world.online(charId);
        if (q == null || q == p || q.map != p.map || q.zone != p.zone) {
            Send.notice(p, "Người chơi không ở gần.");
            return;
        }
        if (q.trade != null || p.trade != null) {
            Send.notice(p, "Đối phương đang giao dịch.");
            return;
        }
        q.client.send(new Out(Op.S_TRADE_INVITE).i(p.id));
    }

    static void tradeStart(Player p, int inviterId) {
        Player q = p.client.world.online(inviterId);
        if (q == null || q.trade != null || p.trade != null || q.map != p.map) {
            Send.notice(p, "Không thể giao dịch.");
            return;
        }
        Trade t = new Trade();
        t.a = q;
        t.b = p;
        p.trade = q.trade = t;
        q.client.send(new Out(Op.S_TRADE_START).u(p.name));
        p.client.send(new Out(Op.S_TRADE_START).u(q.name));
    }

    static void tradeOffer(Player p, int xu, int[] idx) {
        Trade t = p.trade;
        if (t == null) {
            return;
        }
        if (xu < 0 || xu > p.xu || idx.length > 12) {
            Send.notice(p, "Không đủ xu.");
            cancelTrade(p, false);
            return;
        }
        for (int i : idx) {
            if (!Items.valid(p.bag, i) || p.bag[i].lock) {
                Send.notice(p, "Không thể giao dịch vật phẩm đã khóa.");
                cancelTrade(p, false);
                return;
            }
        }
        if (t.a == p) {
            t.aItems = idx;
            t.aXu = xu;
            t.aState = 1;
        } else {
            t.bItems = idx;
            t.bXu = xu;
            t.bState = 1;
        }
        Out o = new Out(Op.S_TRADE_ORDER).i(xu).b(idx.length);
        for (int i : idx) {
            Item it = p.bag[i];
            o.s(it.tpl);
            if (Tables.isBody(it.tpl) || Tables.isGem(it.tpl)) {
                o.b(it.upgrade);
            }
            o.bool(it.expires > 0).s(it.qty);
        }
        other(t, p).client.send(o);
    }

    static Item tradeItem(Player p, int index) {
        Trade t = p.trade;
        if (t == null) {
            return null;
        }
        Player o = other(t, p);
        int[] idx = t.a == o ? t.aItems : t.bItems;
        return index >= 0 && index < idx.length ? o.bag[idx[index]] : null;
    }

    static void tradeAccept(Player p) {
        Trade t = p.trade;
        if (t == null || (t.a == p ? t.aState : t.bState) < 1) {
            return;
        }
        if (t.a == p) {
            t.aState = 2;
        } else {
            t.bState = 2;
        }
        other(t, p).client.send(new Out(Op.S_TRADE_ORDER_ACCEPT));
        if (t.aState == 2 && t.bState == 2) {
            exchange(t);
        }
    }

    static void exchange(Trade t) {
        Player a = t.a, b = t.b;
        int needA = t.bItems.length, needB = t.aItems.length;
        if (a.freeSlots() + t.aItems.length < needA || b.freeSlots() + t.bItems.length < needB
                || a.xu < t.aXu || b.xu < t.bXu) {
            Send.notice(a, Items.BAG_FULL);
            Send.notice(b, Items.BAG_FULL);
            cancelTrade(a, false);
            return;
        }
        Item[] fromA = new Item[t.aItems.length], fromB = new Item[t.bItems.length];
        for (int i = 0; i < fromA.length; i++) {
            fromA[i] = a.bag[t.aItems[i]];
            a.bag[t.aItems[i]] = null;
        }
        for (int i = 0; i < fromB.length; i++) {
            fromB[i] = b.bag[t.bItems[i]];
            b.bag[t.bItems[i]] = null;
        }
        a.xu += t.bXu - t.aXu;
        b.xu += t.aXu - t.bXu;
        a.trade = b.trade = null;
        // The items come first: the client names them in its notice while the trade panel is open.
        for (Item it : fromB) {
            int f = a.freeSlot(a.bag);
            a.bag[f] = it;
            Send.bagSlotSet(a, f);
        }
        for (Item it : fromA) {
            int f = b.freeSlot(b.bag);
            b.bag[f] = it;
            Send.bagSlotSet(b, f);
        }
        a.client.send(new Out(Op.S_TRADE_COMPLETE).i(a.xu));
        b.client.send(new Out(Op.S_TRADE_COMPLETE).i(b.xu));
    }

    static void cancelTrade(Player p, boolean silentForMe) {
        Trade t = p.trade;
        if (t == null) {
            return;
        }
        t.a.trade = t.b.trade = null;
        Player o = other(t, p);
        if (o.client != null) {
            o.client.send(new Out(Op.S_TRADE_CANCEL));
        }
        if (!silentForMe && p.client != null) {
            p.client.send(new Out(Op.S_TRADE_CANCEL));
        }
    }

    // ---- clans (made from the console: clan NAME CLANNAME) ----------------------------------------

    /** Makes the clan with p as its leader (117 clanJoined), or adds p to it when it exists. */
    static void clanCreate(World w, Player p, String name) {
        Clan c = w.clans.get(name.toLowerCase());
        if (c != null) {
            clanJoin(p, c);
            return;
        }
        if (p.clan != null) {
            Send.notice(p, "Bạn đã có gia tộc.");
            return;
        }
        c = new Clan();
        c.name = name;
        w.clans.put(name.toLowerCase(), c);
        c.items[0] = new Item(Tables.TPL_TOKEN, 5);
        c.items[1] = new Item(13, 20);
        c.items[2] = new Item(Tables.TPL_CLAN_KEY, 2);
        c.members.add(p);
        p.clan = c;
        p.clanLogSent = 0;
        p.client.send(new Out(Op.S_CLAN_JOINED).u(c.name).i(p.luong));
        p.client.world.zoneOf(p).broadcast(new Out(Op.S_CLAN_TAG).i(p.id).u(c.name).b(c.type(p)), p);
        c.log(p.name + " đã lập gia tộc " + c.name + ".");
    }

    /** A new member: the tag (119) to itself and to its zone, a log line for the clan. */
    static void clanJoin(Player p, Clan c) {
        if (p.clan != null) {
            Send.notice(p, "Bạn đã có gia tộc.");
            return;
        }
        c.members.add(p);
        p.clan = c;
        p.clanLogSent = 0;
        p.client.world.zoneOf(p).broadcast(new Out(Op.S_CLAN_TAG).i(p.id).u(c.name).b(c.type(p)), null);
        c.log(p.name + " đã gia nhập gia tộc.");
    }

    /** Clan invite (41, or the console): the leader asks a player without a clan (81). */
    static void clanInvite(Player p, int charId) {
        Player q = p.client.world.online(charId);
        if (p.clan == null) {
            Send.notice(p, NO_CLAN);
        } else if (p.clan.leader() != p) {
            Send.notice(p, "Chỉ tộc trưởng mới được mời.");
        } else if (q == null || q.clan != null || q.map != p.map || q.zone != p.zone) {
            Send.notice(p, "Không thể mời người này.");
        } else {
            q.invites.add(Op.S_CLAN_INVITE + ":" + p.id);
            q.client.send(new Out(Op.S_CLAN_INVITE).i(p.id).u(p.clan.name));
        }
    }

    /** Join request (43, or the console): goes to the leader of the member's clan (82). */
    static void clanPlease(Player p, int charId) {
        Player q = p.client.world.online(charId);
        if (q == null || q.clan == null || p.clan != null) {
            Send.notice(p, "Không thể xin vào gia tộc này.");
            return;
        }
        Player leader = q.clan.leader();
        if (leader.client == null || leader.map != p.map || leader.zone != p.zone) {
            Send.notice(p, "Tộc trưởng không ở gần.");
            return;
        }
        leader.invites.add(Op.S_CLAN_JOIN_REQUEST + ":" + p.id);
        leader.client.send(new Out(Op.S_CLAN_JOIN_REQUEST).i(p.id));
    }

    /** Clan info (106); the panel's other tabs come with it (121 members, 103 log, -111 box): it may reopen on any tab. */
    static void clanInfo(Player p) {
        Clan c = p.clan;
        if (c == null) {
            Send.notice(p, NO_CLAN);
            return;
        }
        p.client.send(new Out(Op.S_CLAN_INFO).u(c.name).u(c.leader().name).u("").s(0).b(0).b(c.level).i(c.exp)
                .i(1000 * c.level).i(c.coin).i(0).i(0).u(c.members.size() > 1 ? c.members.get(1).name : "")
                .u(c.alert).i(0).b(c.itemLevel));
        clanMembers(p);
        clanLog(p);
        clanItems(p);
    }

    /** The log lines the client does not hold yet, oldest first (it keeps them newest first). */
    static void clanLog(Player p) {
        Clan c = p.clan;
        for (int i = Math.min(p.clanLogSent, c.log.size()); i < c.log.size(); i++) {
            p.client.send(new Out(Op.S_CLAN_LOG).u(c.log.get(i)));
        }
        p.clanLogSent = c.log.size();
    }

    static void clanMembers(Player p) {
        Clan c = p.clan;
        if (c == null) {
            Send.notice(p, NO_CLAN);
            return;
        }
        Out o = new Out(Op.S_CLAN_MEMBERS).s(c.members.size());
        for (Player q : c.members) {
            o.b(q.classId).b(q.level).b(c.type(q)).u(q.name).i(q.level * 10).bool(q.client != null);
        }
        for (Player q : c.members) {
            o.i(q.level);
        }
        p.client.send(o);
    }

    /** The clan box (-111): the items in order without gaps, then no than thu. */
    static void clanItems(Player p) {
        Clan c = p.clan;
        if (c == null) {
            Send.notice(p, NO_CLAN);
            return;
        }
        int n = 0;
        for (Item it : c.items) {
            if (it != null) {
                n++;
            }
        }
        Out o = Out.notMap(Op.S_NM_CLAN_ITEMS).b(n);
        for (Item it : c.items) {
            if (it != null) {
                o.s(it.qty).s(it.tpl);
            }
        }
        p.client.send(o.b(0));
    }

    /** Slot in the clan box of the index-th item the client lists (-1 none). */
    static int clanSlot(Clan c, int index) {
        for (int i = 0; i < c.items.length; i++) {
            if (c.items[i] != null && index-- == 0) {
                return i;
            }
        }
        return -1;
    }

    // ---- clan war and clan battle: members of two clans may hit each other -------------------------

    /** An accepted clan war (79 -> 61): every online member of both clans fights. */
    static void clanWarStart(Player p, Player inviter) {
        Clan a = inviter.clan, b = p.clan;
        if (a == null || b == null || a == b || a.foe != null || b.foe != null) {
            Send.notice(p, "Không thể gia tộc chiến lúc này.");
            return;
        }
        a.foe = b;
        b.foe = a;
        a.battle = b.battle = false;
        for (Clan c : new Clan[] {a, b}) {
            for (Player q : c.members) {
                if (q.client != null) {
                    q.clanFight = true;
                    pkType(q, 3);
                }
            }
            c.log("Gia tộc chiến với gia tộc " + c.foe.name + " bắt đầu.");
        }
    }

    /** Console: a clan battle between two clans; every online member gets the invitation (83). */
    static void clanBattleInvite(Clan a, Clan b) {
        if (a == b || a.foe != null || b.foe != null) {
            StandInServer.log("clan battle: the clans are the same or already fighting");
            return;
        }
        a.foe = b;
        b.foe = a;
        a.battle = b.battle = true;
        for (Clan c : new Clan[] {a, b}) {
            for (Player q : c.members) {
                if (q.client != null) {
                    q.client.send(new Out(Op.S_CLAN_BATTLE_INVITE).u(c.foe.name));
                }
            }
        }
    }

    /** acceptClanBattle (49): the member enters its clan's pending battle. */
    static void clanBattleJoin(Player p) {
        Clan c = p.clan;
        if (c == null || c.foe == null || !c.battle) {
            Send.notice(p, "Chưa có trận chiến gia tộc nào.");
            return;
        }
        if (p.clanFight) {
            return;
        }
        p.clanFight = true;
        pkType(p, 3);
        c.log(p.name + " tham gia chiến trường gia tộc với " + c.foe.name + ".");
    }

    static boolean clanFoes(Player p, Player q) {
        return p.clanFight && q.clanFight && p.clan != null && q.clan != null && p.clan.foe == q.clan;
    }

    /** q fell in a clan fight: it leaves the fight; when none of its clan is left, p's clan wins. */
    static void clanFightLost(Player p, Player q) {
        Clan win = p.clan, lose = q.clan;
        q.clanFight = false;
        pkType(q, 0);
        win.log(p.name + " đã hạ " + q.name + ".");
        lose.log(q.name + " bị " + p.name + " hạ.");
        if (!clanFighting(lose)) {
            clanFightOver(win, lose);
        }
    }

    static boolean clanFighting(Clan c) {
        for (Player m : c.members) {
            if (m.clanFight && m.client != null) {
                return true;
            }
        }
        return false;
    }

    /** None of lose's members is left fighting: win's clan wins, both clans are at peace again. */
    static void clanFightOver(Clan win, Clan lose) {
        win.exp += 100;
        win.log("Gia tộc thắng gia tộc " + lose.name + ".");
        lose.log("Gia tộc thua gia tộc " + win.name + ".");
        win.tell("Gia tộc " + win.name + " đã chiến thắng.");
        lose.tell("Gia tộc " + win.name + " đã chiến thắng.");
        for (Clan c : new Clan[] {win, lose}) {
            c.foe = null;
            c.battle = false;
            for (Player m : c.members) {
                if (m.clanFight && m.client != null) {
                    pkType(m, 0);
                }
                m.clanFight = false;
            }
        }
    }

    // ---- info and invitations -----------------------------------------------------------------------

    static void viewInfo(Player p, String name) {
        Player q = p.client.world.online(name);
        if (q == null) {
            Send.notice(p, name + " không trực tuyến.");
            return;
        }
        // Only 9 charLoadAll: 94 playerItemDetail answers its own request (requestItemPlayer), and the
        // client applies it to GameScr.currentCharViewInfo's body slot.
        p.client.send(Send.charInfo(new Out(Op.S_CHAR_LOAD_ALL).i(q.id), q));
    }

    // ---- duel (tỷ thí) and arena (lôi đài): accepted invitations; the loser is left at 1 HP ----------

    static void pkType(Player p, int type) {
        p.typePk = type;
        p.client.world.zoneOf(p).broadcast(new Out(Op.S_PK_TYPE).i(p.id).b(type), null);
    }

    static void duelStart(Player p, Player q, String what) {
        if (q.map != p.map || q.zone != p.zone || q.duel >= 0 || p.duel >= 0) {
            Send.notice(p, "Không thể " + what + " lúc này.");
            return;
        }
        p.duel = q.id;
        q.duel = p.id;
        pkType(p, 3);
        pkType(q, 3);
        Send.notice(p, "Bắt đầu " + what + " với " + q.name + ".");
        Send.notice(q, "Bắt đầu " + what + " với " + p.name + ".");
    }

    /** A duel ends without a winner when one side leaves the zone or the game. */
    static void endDuel(Player p) {
        if (p.duel < 0) {
            return;
        }
        Player d = p.client.world.online(p.duel);
        if (d != null) {
            d.duel = -1;
            pkType(d, 0);
        }
        p.duel = -1;
        // p may already be out of its zone (leaving it): told directly.
        p.typePk = 0;
        p.client.send(new Out(Op.S_PK_TYPE).i(p.id).b(0));
    }

    /** A player attack (9) on a character: hurts a duel opponent or a clan foe. */
    static void duelHit(Player p, int targetId) {
        Player q = p.client.world.online(targetId);
        if (q == null || !p.alive() || q.map != p.map || q.zone != p.zone || Math.abs(q.x - p.x) > 160) {
            return;
        }
        boolean duel = p.duel == q.id && q.duel == p.id;
        long now = System.currentTimeMillis();
        if (!duel && !clanFoes(p, q) || now - p.lastPvpHit < 250) {
            return;
        }
        p.lastPvpHit = now;
        int dmg = Math.max(1, p.damage() / 2 - q.defense() / 4 + Handlers.RND.nextInt(5));
        q.hp = Math.max(0, q.hp - dmg);
        boolean over = q.hp == 0;
        if (over) {
            q.hp = 1;
        }
        q.client.send(new Out(Op.S_MOB_ATTACK_ME).b(255).i(q.hp).i(dmg));
        p.client.world.zoneOf(q).broadcast(new Out(Op.S_MOB_ATTACK_CHAR).b(255).i(q.id).i(q.hp), q);
        if (!over) {
            return;
        }
        if (!duel) {
            clanFightLost(p, q);
            return;
        }
        p.duel = q.duel = -1;
        pkType(p, 0);
        pkType(q, 0);
        Send.notice(p, "Bạn đã thắng " + q.name + ".");
        Send.notice(q, p.name + " đã thắng bạn.");
    }

    /** Duel, arena and clan war invitations (77/78/79), kept until answered. */
    static void invitation(Player p, int charId, int op) {
        Player q = p.client.world.online(charId);
        if (q == null || q == p || q.map != p.map || q.zone != p.zone) {
            Send.notice(p, "Người chơi không ở gần.");
            return;
        }
        if (op == Op.S_CLAN_WAR_INVITE && (p.clan == null || q.clan == null || p.clan == q.clan)) {
            Send.notice(p, "Cả hai phải ở hai gia tộc khác nhau.");
            return;
        }
        q.invites.add(op + ":" + p.id);
        q.client.send(new Out(op).i(p.id));
    }

    /** The inviter when p was invited with message op by inviterId (the invitation is used up). */
    static Player answered(Player p, int op, int inviterId) {
        if (!p.invites.remove(op + ":" + inviterId)) {
            Send.notice(p, "Lời mời không còn hiệu lực.");
            return null;
        }
        Player q = p.client.world.online(inviterId);
        if (q == null) {
            Send.notice(p, "Người mời đã rời trò chơi.");
        }
        return q;
    }

    // ---- generic confirmation (80 -> 50): the console asks, a yes runs a console command ----------

    static void askConfirm(Player p, String command, String text) {
        int id = p.confirmSeq % 127 + 1;
        p.confirmSeq = id;
        p.confirms.put(id, command);
        p.client.send(new Out(Op.S_CONFIRM).b(id).u(text));
    }

    static void confirmed(Player p, int id) {
        String command = p.confirms.remove(id);
        if (command == null) {
            Send.notice(p, "Không có gì để xác nhận.");
            return;
        }
        StandInServer.log(p.name + " confirms: " + command);
        Console.command(p.client.world, command);
    }
}
