// Stand-in for the game server (not the real one): the world state it keeps while it runs —
// accounts and characters, maps split into zones, mobs with HP and respawn, ground items, parties,
// clans, trades — and the world tick (mob attacks, respawns, ground items expiring, regeneration).

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class Item {
    int tpl, qty = 1, upgrade, sys;
    boolean lock;
    long expires = -1;
    List<int[]> options = new ArrayList<>();

    Item(int tpl, int qty) {
        this.tpl = tpl;
        this.qty = qty;
        if (Tables.isBody(tpl)) {
            options.add(new int[] {Tables.ITEMS[tpl].type == 1 ? 0 : 1, 5 + Tables.ITEMS[tpl].level});
            sys = Tables.ITEMS[tpl].type == 1 ? 1 : 0;
        }
    }

    Item copy(int n) {
        Item c = new Item(tpl, n);
        c.upgrade = upgrade;
        c.sys = sys;
        c.lock = lock;
        c.expires = expires;
        c.options = new ArrayList<>(options);
        return c;
    }

    Tables.ItemT t() {
        return Tables.ITEMS[tpl];
    }
}

final class Player {
    int id;
    String name, pass;
    int gender, classId, level = 1, hp, mp, pPoint, sPoint, speed = 4;
    long exp;
    int[] pot = {5, 5, 5, 5};
    List<Integer> skills = new ArrayList<>();
    int xu = 10000, yen = 5000, luong = 100, xuBox;
    Item[] bag = new Item[30], box = new Item[30], body = new Item[32], mounts = new Item[5];
    int map = 1, zone, x = 200, y = Tables.GROUND_Y;
    int returnMap = 1;
    int taskId, taskIndex = -1, taskCount;
    boolean dead, remotePickup;
    int pk, typePk;
    Client client;
    int caveEntries = 2, caveTokensUsed;
    int caveBand = -1, caveRewards;
    int dailyDay, dailyDone;
    List<int[]> orders = new ArrayList<>(); // {kind, count, max, killTpl, mapId}
    int spinTickets;
    int attendanceDay;
    List<String> friends = new ArrayList<>(), enemies = new ArrayList<>();
    Party party;
    Clan clan;
    Trade trade;
    int skill = -1;
    int duel = -1;
    boolean clanFight; // in the fight of its clan against clan.foe (clan war or clan battle)
    long lastAttack, lastPvpHit;
    /** Invitations waiting for an answer, "kind:inviterId" (kind = the invite message number). */
    Set<String> invites = new HashSet<>();
    /** Generic confirmations waiting for an answer: confirm id -> the console command a yes runs. */
    Map<Integer, String> confirms = new HashMap<>();
    int confirmSeq;
    int clanLogSent; // clan log lines this login's client already holds

    int maxHp() {
        int v = 100 + level * 25 + pot[2] * 10;
        for (Item it : body) {
            if (it != null && it.t().type != 1) {
                v += 10 + it.upgrade * 5;
            }
        }
        return v;
    }

    int maxMp() {
        return 50 + level * 10 + pot[3] * 5;
    }

    int damage() {
        int v = 10 + level * 4 + pot[0] * 2;
        Item w = body[1];
        if (w != null) {
            v += 8 + w.t().level + w.upgrade * 4;
        }
        return v;
    }

    int defense() {
        int v = level + pot[1];
        for (Item it : body) {
            if (it != null && it.t().type != 1) {
                v += 2 + it.upgrade;
            }
        }
        return v;
    }

    int freeSlots() {
        int n = 0;
        for (Item it : bag) {
            if (it == null) {
                n++;
            }
        }
        return n;
    }

    int freeSlot(Item[] arr) {
        for (int i = 0; i < arr.length; i++) {
            if (arr[i] == null) {
                return i;
            }
        }
        return -1;
    }

    int findStack(Item[] arr, int tpl, boolean lock) {
        if (!Tables.stacks(tpl)) {
            return -1;
        }
        for (int i = 0; i < arr.length; i++) {
            if (arr[i] != null && arr[i].tpl == tpl && arr[i].lock == lock && arr[i].qty < 30000) {
                return i;
            }
        }
        return -1;
    }

    int count(int tpl) {
        int n = 0;
        for (Item it : bag) {
            if (it != null && it.tpl == tpl) {
                n += it.qty;
            }
        }
        return n;
    }

    int find(int tpl) {
        for (int i = 0; i < bag.length; i++) {
            if (bag[i] != null && bag[i].tpl == tpl) {
                return i;
            }
        }
        return -1;
    }

    boolean alive() {
        return !dead && hp > 0;
    }
}

final class Mob {
    int id, tpl, x, y, hp, maxHp, level, levelBoss, status = 5;
    boolean boss;
    long respawnAt, nextHit;
    int lastHitBy = -1;

    Mob(int id, int tpl, int x, int y) {
        this.id = id;
        this.tpl = tpl;
        this.x = x;
        this.y = y;
        Tables.MobT t = Tables.MOBS[tpl];
        this.level = t.level;
        this.boss = t.boss;
        this.maxHp = t.hp;
        this.hp = maxHp;
    }

    boolean alive() {
        return hp > 0;
    }
}

final class Ground {
    int id, tpl, qty, x, y, owner;
    long until;
}

final class Zone {
    final Tables.MapT map;
    final int index;
    final List<Player> players = new ArrayList<>();
    final List<Mob> mobs = new ArrayList<>();
    final List<Ground> items = new ArrayList<>();

    Zone(Tables.MapT map, int index) {
        this.map = map;
        this.index = index;
        int n = 0;
        if (map.mobs.length > 0) {
            int per = map.cave ? 4 : 6;
            for (int k = 0; k < map.mobs.length; k++) {
                int tpl = map.mobs[k];
                int count = Tables.MOBS[tpl].boss ? 1 : per;
                for (int j = 0; j < count; j++) {
                    int x = (map.village ? 1900 : 300) + (n * 173) % (map.width * 24 - (map.village ? 2100 : 500));
                    mobs.add(new Mob(n++, tpl, x, Tables.GROUND_Y));
                }
            }
        }
    }

    Mob mob(int id) {
        for (Mob m : mobs) {
            if (m.id == id) {
                return m;
            }
        }
        return null;
    }

    Ground item(int id) {
        for (Ground g : items) {
            if (g.id == id) {
                return g;
            }
        }
        return null;
    }

    boolean cleared() {
        for (Mob m : mobs) {
            if (m.alive()) {
                return false;
            }
        }
        return true;
    }

    void broadcast(Out m, Player except) {
        for (Player p : players) {
            if (p != except && p.client != null) {
                p.client.send(m);
            }
        }
    }
}

final class Clan {
    String name;
    final List<Player> members = new ArrayList<>();
    final List<String> log = new ArrayList<>();
    final Item[] items = new Item[30];
    int coin = 500, level = 1, exp, itemLevel;
    String alert = "";
    Clan foe; // the clan it fights (accepted clan war, or clan battle invitation)
    boolean battle; // the fight with foe is a clan battle (only members who accepted take part)

    /** Rank as the client reads ctypeClan: 4 leader (Tộc trưởng), 0 member (Thành viên). */
    int type(Player p) {
        return members.indexOf(p) == 0 ? 4 : 0;
    }

    Player leader() {
        return members.get(0);
    }

    /** A new log line; sent at once to the members whose client holds the rest of the log. */
    void log(String line) {
        log.add(line);
        Out o = new Out(Op.S_CLAN_LOG).u(line);
        for (Player q : members) {
            if (q.client != null && q.clanLogSent == log.size() - 1) {
                q.client.send(o);
                q.clanLogSent++;
            }
        }
    }

    void tell(String text) {
        for (Player q : members) {
            if (q.client != null) {
                Send.notice(q, text);
            }
        }
    }
}

final class Party {
    final List<Player> members = new ArrayList<>();
    boolean locked;
}

final class Trade {
    Player a, b;
    int[] aItems = new int[0], bItems = new int[0];
    int aXu, bXu;
    int aState, bState; // 0 choosing, 1 offered, 2 accepted
}

final class World implements Runnable {
    static final int ZONES = 10;
    static final int ZONE_CAP = 12;
    final Map<String, Player> accounts = new HashMap<>();
    final List<Player> online = new ArrayList<>();
    final Map<Integer, Zone[]> zones = new HashMap<>();
    final Map<String, Clan> clans = new HashMap<>();
    int nextCharId = 1000;
    int nextGround = 1;

    Zone zone(int map, int index) {
        Zone[] z = zones.get(map);
        if (z == null) {
            z = new Zone[ZONES];
            zones.put(map, z);
        }
        if (index < 0 || index >= ZONES) {
            index = 0;
        }
        if (z[index] == null) {
            z[index] = new Zone(Tables.MAPS[map], index);
        }
        return z[index];
    }

    Zone zoneOf(Player p) {
        return zone(p.map, p.zone);
    }

    Player online(String name) {
        for (Player p : online) {
            if (p.name.equalsIgnoreCase(name)) {
                return p;
            }
        }
        return null;
    }

    Player online(int id) {
        for (Player p : online) {
            if (p.id == id) {
                return p;
            }
        }
        return null;
    }

    void disconnect(Client c) {
        Player p = c.player;
        if (p == null || p.client != c) {
            return;
        }
        Handlers.leaveWorld(p);
        p.client = null;
        online.remove(p);
        c.player = null;
        StandInServer.log("logout " + p.name);
    }

    /** A tà thú (levelBoss 3) of template tpl in every zone of the map: the first mob of that kind. */
    void spawnTaThu(int map, int tpl) {
        for (int i = 0; i < ZONES; i++) {
            Zone z = zone(map, i);
            for (Mob m : z.mobs) {
                if (m.tpl == tpl) {
                    if (m.levelBoss != 3) {
                        m.levelBoss = 3;
                        m.maxHp = m.maxHp * 5;
                        m.hp = m.maxHp;
                        if (!z.players.isEmpty()) {
                            Send.mobRespawn(z, m);
                        }
                    }
                    break;
                }
            }
        }
    }

    /** A fresh cave zone (all mobs back) for a new run. */
    void resetCave(int map, int index) {
        Zone[] z = zones.get(map);
        if (z == null) {
            zone(map, index);
            return;
        }
        if (z[index] == null || z[index].players.isEmpty()) {
            z[index] = new Zone(Tables.MAPS[map], index);
        }
    }

    @Override
    public void run() {
        while (true) {
            try {
                Thread.sleep(500);
            } catch (InterruptedException e) {
                return;
            }
            synchronized (this) {
                try {
                    tick(System.currentTimeMillis());
                } catch (RuntimeException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private long nextRegen;
    private int regenRound;

    /** Slow regeneration: HP every 4 s (told as a 0-damage -13 from no mob), MP every 20 s (47). */
    private void tick(long now) {
        if (now >= nextRegen) {
            nextRegen = now + 4000;
            regenRound++;
            for (Player p : online) {
                if (!p.alive() || p.client == null) {
                    continue;
                }
                if (p.hp < p.maxHp()) {
                    p.hp = Math.min(p.maxHp(), p.hp + Math.max(1, p.maxHp() / 50));
                    p.client.send(new Out(Op.S_MOB_ATTACK_ME).b(255).i(p.hp).i(0));
                }
                if (regenRound % 5 == 0 && p.mp < p.maxMp()) {
                    p.mp = Math.min(p.maxMp(), p.mp + Math.max(1, p.maxMp() / 5));
                    Send.health(p);
                }
            }
        }
        for (Zone[] arr : zones.values()) {
            for (Zone z : arr) {
                if (z == null || z.players.isEmpty()) {
                    continue;
                }
                for (Mob m : z.mobs) {
                    if (!m.alive()) {
                        if (m.respawnAt > 0 && now >= m.respawnAt && !z.map.cave) {
                            m.hp = m.maxHp;
                            m.respawnAt = 0;
                            m.lastHitBy = -1;
                            Send.mobRespawn(z, m);
                        }
                        continue;
                    }
                    if (now < m.nextHit) {
                        continue;
                    }
                    Player target = null;
                    for (Player p : z.players) {
                        if (p.alive() && Math.abs(p.x - m.x) < 90 && Math.abs(p.y - m.y) < 60
                                && (m.lastHitBy == p.id || Math.abs(p.x - m.x) < 50)) {
                            target = p;
                            break;
                        }
                    }
                    if (target != null) {
                        m.nextHit = now + 2000;
                        int dmg = Math.max(1, 4 + m.level * 4 - target.defense() / 2);
                        target.hp = Math.max(0, target.hp - dmg);
                        Send.mobAttacksChar(z, m, target, dmg);
                        if (target.hp == 0) {
                            Handlers.die(target, false);
                        }
                    }
                }
                for (int i = z.items.size() - 1; i >= 0; i--) {
                    Ground g = z.items.get(i);
                    if (now > g.until) {
                        z.items.remove(i);
                        Send.groundItemRemove(z, g);
                    }
                }
            }
        }
    }
}
