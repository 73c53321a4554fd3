// Stand-in for the game server (not the real one): reads each request as the client's request
// builders write it (ItemRequests, InventoryRequests, WorldRequests, CombatRequests, SocialRequests,
// QuestRequests, TradeRequests, ResourceRequests) and answers from the world state: handshake, login, table download,
// entering the world, movement, map and zone change, combat, death and revive, items, shops.

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Random;

final class Handlers {
    private Handlers() {
    }

    static final Random RND = new Random();

    static void handle(Client c, int cmd, DataInputStream r) throws IOException {
        if (cmd == Op.HANDSHAKE) {
            c.send(new Out(Op.HANDSHAKE).b(4).b(0).b(0).b(0).b(0));
            return;
        }
        if (cmd == Op.NOT_LOGIN) {
            int sub = r.readByte();
            if (sub == Op.C_LOGIN) {
                login(c, r.readUTF(), r.readUTF());
                if (r.available() > 0) {
                    r.readUTF();
                }
            } else {
                StandInServer.log("unhandled not-login sub " + sub);
            }
            return;
        }
        Player p = c.player;
        if (p == null) {
            StandInServer.log("command " + cmd + " before login ignored");
            return;
        }
        if (cmd == Op.NOT_MAP) {
            notMap(p, r.readByte(), r);
            return;
        }
        if (cmd == Op.SUB_COMMAND) {
            subCommand(p, r.readByte(), r);
            return;
        }
        if (Items.handle(p, cmd, r) || Social.handle(p, cmd, r) || Npcs.handle(p, cmd, r)) {
            return;
        }
        switch (cmd) {
            case Op.C_MOVE:
                move(p, r.readShort(), r.readShort());
                break;
            case Op.C_CHANGE_MAP:
                changeMapByExit(p);
                break;
            case Op.C_TRAVEL:
                travel(p, r.readShort());
                break;
            case Op.C_OPEN_UI_ZONE:
                zoneList(p);
                break;
            case Op.C_CHANGE_ZONE:
                changeZone(p, r.readByte(), r.available() > 0 ? r.readByte() : -1);
                break;
            case Op.C_SELECT_SKILL:
                selectSkill(p, r.readShort());
                break;
            case Op.C_ATTACK_MOB:
                attack(p, new int[] {r.readUnsignedByte()});
                break;
            case Op.C_PLAYER_ATTACK: {
                int n = r.readByte();
                int[] mobs = new int[Math.max(0, n)];
                for (int i = 0; i < mobs.length; i++) {
                    mobs[i] = r.readUnsignedByte();
                }
                attack(p, mobs);
                int nc = r.available() > 0 ? r.readByte() : 0;
                for (int i = 0; i < nc; i++) {
                    Social.duelHit(p, r.readInt());
                }
                break;
            }
            case Op.C_RETURN_TOWN:
                reviveInTown(p);
                break;
            case Op.C_WAKE_UP:
                wakeUp(p);
                break;
            case Op.C_SUICIDE:
                if (p.alive()) {
                    p.hp = 0;
                    die(p, true);
                }
                break;
            case Op.C_UP_POTENTIAL:
                upPotential(p, r.readByte(), r.readShort());
                break;
            case Op.C_UP_SKILL:
                upSkill(p, r.readShort(), r.readByte());
                break;
            case Op.C_BUFF_SELF:
            case Op.C_BUFF_LIVE:
                buff(p, cmd == Op.C_BUFF_LIVE && r.available() >= 4 ? r.readInt() : p.id);
                break;
            default:
                StandInServer.log("unhandled command " + cmd + " (" + r.available() + " bytes) from " + p.name);
        }
    }

    static void notMap(Player p, int sub, DataInputStream r) throws IOException {
        if (sub == Op.C_NM_UPDATE_ITEM) {
            p.client.send(Out.notMap(Op.S_NM_UPDATE_ITEM).raw(Tables.items()));
        } else if (sub == Op.C_NM_UPDATE_DATA) {
            p.client.send(Out.notMap(Op.S_NM_UPDATE_DATA).raw(Tables.data()));
        } else if (sub == Op.C_NM_UPDATE_MAP) {
            p.client.send(Out.notMap(Op.S_NM_UPDATE_MAP).raw(Tables.map()));
        } else if (sub == Op.C_NM_UPDATE_SKILL) {
            p.client.send(Out.notMap(Op.S_NM_UPDATE_SKILL).raw(Tables.skill()));
        } else if (sub == Op.C_NM_CLIENT_OK) {
            enterGame(p);
        } else if (!Items.notMap(p, sub, r)) {
            StandInServer.log("unhandled not-map sub " + sub + " from " + p.name);
        }
    }

    static void subCommand(Player p, int sub, DataInputStream r) throws IOException {
        if (!Items.subCommand(p, sub, r)) {
            StandInServer.log("unhandled sub-command " + sub + " from " + p.name);
        }
    }

    // ---- login --------------------------------------------------------------------------------

    static void login(Client c, String name, String pass) {
        World w = c.world;
        name = name.trim();
        if (name.length() < 1 || name.length() > 20) {
            refuse(c, "Tên nhân vật không hợp lệ.");
            return;
        }
        String key = name.toLowerCase();
        Player p = w.accounts.get(key);
        if (p == null) {
            p = newCharacter(w, name, pass);
            w.accounts.put(key, p);
            StandInServer.log("new character " + name + " id " + p.id);
        } else if (!p.pass.equals(pass)) {
            refuse(c, "Sai mật khẩu.");
            return;
        }
        if (p.client != null) {
            Client old = p.client;
            Send.guardNotice(p, "Tài khoản đăng nhập ở nơi khác.");
            w.disconnect(old);
            old.close();
        }
        p.client = c;
        c.player = p;
        p.invites.clear();
        p.confirms.clear();
        p.clanLogSent = 0;
        w.online.add(p);
        StandInServer.log("login " + p.name);
        c.send(Out.notLogin(Op.S_LOGIN_OK).i(p.id).u(p.name));
        c.send(Out.notMap(Op.S_NM_VERSION).b(Tables.VERSION).b(Tables.VERSION).b(Tables.VERSION).b(Tables.VERSION));
    }

    static void refuse(Client c, String why) {
        c.send(new Out(Op.S_NOTICE_GUARDS).u(why));
        StandInServer.log("login refused: " + why);
    }

    static Player newCharacter(World w, String name, String pass) {
        Player p = new Player();
        p.id = w.nextCharId++;
        p.name = name;
        p.pass = pass;
        p.gender = (name.hashCode() & 1);
        p.skills.add(0);
        p.hp = p.maxHp();
        p.mp = p.maxMp();
        p.bag[0] = new Item(Tables.weaponOf(1, 0), 1);
        p.bag[1] = new Item(13, 5);
        p.bag[2] = new Item(18, 5);
        p.bag[3] = new Item(Tables.TPL_FOOD, 2);
        p.bag[4] = new Item(100, 1);
        p.x = 200;
        p.y = Tables.GROUND_Y;
        return p;
    }

    /** After clientOk: the sprites, the own character, the map, the others, the task. */
    static void enterGame(Player p) {
        if (p.client == null) {
            return;
        }
        Images.pushAll(p);
        World w = p.client.world;
        w.zoneOf(p).players.remove(p);
        Zone z = pickZone(w, p.map, p.zone);
        p.zone = z.index;
        if (!p.alive()) {
            p.dead = false;
            p.hp = p.maxHp();
        }
        Send.myCharLoad(p);
        join(p, z);
        Send.fullInfoSkills(p);
        Npcs.sendTask(p);
        Npcs.sendOrders(p);
        Social.afterLogin(p);
    }

    /** The first zone of the map with room, starting at the wanted one. */
    static Zone pickZone(World w, int map, int want) {
        for (int k = 0; k < World.ZONES; k++) {
            Zone z = w.zone(map, (want + k) % World.ZONES);
            if (z.players.size() < World.ZONE_CAP) {
                return z;
            }
        }
        return w.zone(map, want);
    }

    static void join(Player p, Zone z) {
        z.players.add(p);
        Images.pushMobs(p, z);
        Send.mapInfo(p, z);
        for (Player o : z.players) {
            if (o != p) {
                Send.charEnter(o, p);
                Send.charEnter(p, o);
            }
        }
    }

    static void leaveWorld(Player p) {
        Zone z = p.client.world.zoneOf(p);
        z.players.remove(p);
        Send.charLeave(z, p);
        Social.onLeave(p);
    }

    // ---- movement and maps ----------------------------------------------------------------------

    static void move(Player p, int x, int y) {
        if (!p.alive()) {
            return;
        }
        Tables.MapT m = Tables.MAPS[p.map];
        p.x = Math.max(0, Math.min(m.width * Maps.TILE, x));
        p.y = Math.max(0, Math.min(m.height * Maps.TILE, y));
        Send.charMove(p.client.world.zoneOf(p), p);
    }

    static void changeMapByExit(Player p) {
        Tables.MapT m = Tables.MAPS[p.map];
        int[] exit = Maps.exitAt(m, p.x, p.y);
        if (exit == null) {
            Send.guardNotice(p, Npcs.MAP_FAIL);
            return;
        }
        int target = exit[4];
        if (m.cave && target == m.caveNext && !p.client.world.zoneOf(p).cleared()) {
            Send.guardNotice(p, "Hãy tiêu diệt hết quái để mở đường.");
            Send.reposition(p);
            return;
        }
        int[] at = Maps.arrival(Tables.MAPS[target], p.map);
        goTo(p, target, -1, at[0], at[1]);
    }

    /** Moves p to map (zone -1 = first with room) at (x, y). */
    static void goTo(Player p, int map, int zone, int x, int y) {
        World w = p.client.world;
        Zone old = w.zoneOf(p);
        old.players.remove(p);
        Send.charLeave(old, p);
        Social.cancelTrade(p, true);
        Social.endDuel(p);
        // A cave run keeps to the character's own zone of each cave map (see Npcs.mayEnterCave).
        Zone z = zone >= 0 ? w.zone(map, zone)
                : (Tables.MAPS[map].cave ? w.zone(map, p.id % World.ZONES) : pickZone(w, map, 0));
        p.map = map;
        p.zone = z.index;
        p.x = x;
        p.y = y;
        Send.mapChangeBegin(p);
        Send.reposition(p);
        join(p, z);
        Npcs.onArrive(p);
    }

    static void zoneList(Player p) {
        World w = p.client.world;
        Out o = new Out(Op.S_ZONE_LIST).b(World.ZONES);
        for (int i = 0; i < World.ZONES; i++) {
            int n = w.zone(p.map, i).players.size();
            o.b(n).b(n >= World.ZONE_CAP ? 2 : (n >= World.ZONE_CAP / 2 ? 1 : 0));
        }
        p.client.send(o);
    }

    static void changeZone(Player p, int zone, int itemIndex) {
        World w = p.client.world;
        if (zone < 0 || zone >= World.ZONES) {
            Send.guardNotice(p, Npcs.ZONE_CLOSED);
            return;
        }
        if (zone == p.zone) {
            Send.reposition(p);
            return;
        }
        if (w.zone(p.map, zone).players.size() >= World.ZONE_CAP) {
            Send.guardNotice(p, Npcs.ZONE_FULL);
            return;
        }
        if (Tables.MAPS[p.map].cave) {
            Send.guardNotice(p, Npcs.ZONE_CLOSED);
            return;
        }
        goTo(p, p.map, zone, p.x, p.y);
    }

    // ---- combat ---------------------------------------------------------------------------------

    /** selectSkill carries a skill template id: the own skill of that template becomes the one used. */
    static void selectSkill(Player p, int template) {
        for (int id : p.skills) {
            if (Tables.templateOfSkill(id) == template) {
                p.skill = id;
                return;
            }
        }
    }

    static void attack(Player p, int[] mobIds) {
        if (!p.alive() || mobIds.length == 0) {
            return;
        }
        World w = p.client.world;
        Zone z = w.zoneOf(p);
        int skill = p.skill >= 0 && p.skills.contains(p.skill) ? p.skill : p.skills.get(0);
        int mana = Tables.skillMana(skill);
        if (p.mp < mana) {
            Send.notice(p, "Không đủ MP để sử dụng");
            return;
        }
        long now = System.currentTimeMillis();
        if (now - p.lastAttack < 250) {
            return;
        }
        p.lastAttack = now;
        p.mp -= mana;
        int max = 1 + Tables.pointOfSkill(skill) / 4;
        int hit = 0;
        for (int id : mobIds) {
            if (hit >= max) {
                break;
            }
            Mob m = z.mob(id);
            if (m == null || !m.alive() || Math.abs(m.x - p.x) > 160 || Math.abs(m.y - p.y) > 100) {
                continue;
            }
            hit++;
            boolean crit = RND.nextInt(10) == 0;
            int dmg = p.damage() + Tables.skillDamage(skill) / 2 + RND.nextInt(5);
            if (crit) {
                dmg = dmg * 3 / 2;
            }
            m.hp = Math.max(0, m.hp - dmg);
            m.lastHitBy = p.id;
            if (m.hp > 0) {
                Send.mobHp(z, m, dmg);
            } else {
                Send.mobDie(z, m, dmg);
                mobKilled(p, z, m);
            }
        }
    }

    static void mobKilled(Player p, Zone z, Mob m) {
        m.respawnAt = System.currentTimeMillis() + (m.boss ? 30000 : 5000);
        long exp = 10 + m.level * 20L * (m.boss ? 20 : 1);
        if (m.level + 10 < p.level) {
            exp = Math.max(1, exp / 10);
        }
        gainExp(p, exp);
        // Drops: yen often, a potion or a crystal sometimes.
        int roll = RND.nextInt(100);
        if (roll < 45) {
            drop(z, m, p, 238, 5 + m.level * 3);
        } else if (roll < 60) {
            drop(z, m, p, RND.nextBoolean() ? 13 : 18, 1);
        } else if (roll < 68) {
            drop(z, m, p, Math.min(5, m.level / 10), 1);
        }
        Npcs.onKill(p, z, m);
        Social.onKill(p, z, m);
    }

    static void drop(Zone z, Mob m, Player owner, int tpl, int qty) {
        Ground g = new Ground();
        g.id = owner.client.world.nextGround++ & 0x7FFF;
        g.tpl = tpl;
        g.qty = qty;
        g.x = m.x + RND.nextInt(41) - 20;
        g.y = m.y;
        g.owner = owner.id;
        g.until = System.currentTimeMillis() + 60000;
        z.items.add(g);
        Send.groundAppear(z, g);
        // Remote pickup ("Hút VP"): the server takes the owner's drops within reach for them.
        if (owner.remotePickup && Math.abs(g.x - owner.x) <= 400 && Math.abs(g.y - owner.y) <= 120) {
            Items.pick(owner, g.id);
        }
    }

    static void gainExp(Player p, long exp) {
        int before = p.level;
        p.exp += exp;
        p.level = Tables.levelOf(p.exp);
        Send.expGain(p, exp);
        if (p.level > before) {
            int ups = p.level - before;
            p.pPoint += 10 * ups;
            p.sPoint += ups;
            p.hp = p.maxHp();
            p.mp = p.maxMp();
            Send.expAndPoints(p);
            Send.charRefresh(p.client.world.zoneOf(p), p);
            Npcs.onLevel(p);
        }
    }

    /** Death: the others see -16 (the dead one too when it was not a mob's hit, which told it already). */
    static void die(Player p, boolean toSelf) {
        p.dead = true;
        p.hp = 0;
        Send.charDie(p.client.world.zoneOf(p), p, toSelf);
        Social.cancelTrade(p, true);
    }

    /** Back to the return village with full HP: -17 myCharRevive, then the map change. */
    static void reviveInTown(Player p) {
        if (p.alive()) {
            return;
        }
        p.dead = false;
        p.hp = p.maxHp();
        p.mp = p.maxMp();
        int map = p.returnMap;
        p.x = Tables.MAPS[map].width * Maps.TILE / 2 - 300;
        p.y = Tables.GROUND_Y;
        Send.myRevive(p);
        goTo(p, map, -1, p.x, p.y);
    }

    static void wakeUp(Player p) {
        if (p.alive()) {
            return;
        }
        if (p.luong < 1) {
            Send.guardNotice(p, "Không đủ lượng để hồi sinh tại chỗ.");
            return;
        }
        p.luong -= 1;
        p.dead = false;
        p.hp = p.maxHp();
        p.mp = p.maxMp();
        Send.myRevive(p);
        Send.currency(p);
        Send.charRefresh(p.client.world.zoneOf(p), p);
    }

    /** Self buff (or on a party member): heals a fifth of max HP for some MP. 47 carries the new HP and MP. */
    static void buff(Player p, int targetId) {
        Player t = targetId == p.id ? p : p.client.world.online(targetId);
        if (t == null || !p.alive() || !t.alive() || p.mp < 10 || t.map != p.map || t.zone != p.zone) {
            return;
        }
        p.mp -= 10;
        t.hp = Math.min(t.maxHp(), t.hp + t.maxHp() / 5);
        Send.health(t);
        if (t != p) {
            Send.health(p);
        }
    }

    /** Travel to a map by id (auto navigation): villages and hunting maps only, caves through Kanata. */
    static void travel(Player p, int map) {
        if (map < 0 || map >= Tables.N_MAPS || !p.alive()) {
            Send.guardNotice(p, Npcs.MAP_FAIL);
            return;
        }
        if (map == p.map) {
            Send.reposition(p);
            return;
        }
        Tables.MapT m = Tables.MAPS[map];
        if (m.cave) {
            if (!Npcs.mayEnterCave(p, map)) {
                return;
            }
        } else if (m.left < 0 && m.right < 0) {
            Send.guardNotice(p, Npcs.MAP_FAIL);
            return;
        }
        int[] at = Maps.arrival(m, p.map);
        goTo(p, map, -1, at[0], at[1]);
    }

    // ---- points ---------------------------------------------------------------------------------

    static void upPotential(Player p, int stat, int points) {
        if (stat < 0 || stat > 3 || points <= 0 || points > p.pPoint) {
            Send.notice(p, "Không đủ điểm tiềm năng.");
            return;
        }
        p.pPoint -= points;
        p.pot[stat] += points;
        Send.pointsUpdate(p);
        Npcs.onPotential(p);
    }

    static void upSkill(Player p, int template, int points) {
        if (points <= 0 || points > p.sPoint) {
            Send.notice(p, "Không đủ điểm kỹ năng.");
            return;
        }
        if (template <= 0 || p.classId == 0 || (template - 1) / 3 + 1 != p.classId) {
            Send.notice(p, "Không thể tăng kỹ năng này.");
            return;
        }
        int at = -1, point = 0;
        for (int i = 0; i < p.skills.size(); i++) {
            if (Tables.templateOfSkill(p.skills.get(i)) == template) {
                at = i;
                point = Tables.pointOfSkill(p.skills.get(i));
            }
        }
        int next = Math.min(10, point + points);
        if (next == point) {
            Send.notice(p, "Kỹ năng đã đạt cấp tối đa.");
            return;
        }
        int id = Tables.skillId(template, next);
        if (at >= 0) {
            if (p.skill == p.skills.get(at)) {
                p.skill = id;
            }
            p.skills.set(at, id);
        } else {
            p.skills.add(id);
        }
        p.sPoint -= next - point;
        Send.fullInfoSkills(p);
        Npcs.onSkill(p);
    }
}
