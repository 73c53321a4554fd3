// Stand-in for the game server (not the real one): builds every message it sends, field by field
// in the order the client's handlers read them (CharMessages, ChatMessages, DataUpdateMessages,
// InventoryMessages, InviteMessages, ScreenMessages, SocialMessages, TaskMessages, Char.read*,
// WorldMessages and MobMessages).

final class Send {
    private Send() {
    }

    // ---- character payload pieces -------------------------------------------------------------

    static int head(Player p) {
        return p.gender == 0 ? 1 : 0;
    }

    static int part(Player p, int slot, int dflt) {
        Item it = p.body[slot];
        return it != null && it.t().part >= 0 ? it.t().part : dflt;
    }

    /** Char.readInfo: the stat block that heads several own-character messages. */
    static Out info(Out o, Player p) {
        o.i(p.hp).i(p.maxHp()).i(p.mp).i(p.maxMp()).b(p.level).b(p.speed).i(p.damage()).i(p.defense());
        o.s(0).s(50 + p.pot[1]).s(p.pot[1]).s(5).s(0).s(0).s(0).s(0).b(0).b(0);
        for (int i = 0; i < 12; i++) {
            o.s(0);
        }
        o.b(p.dailyDone).b(0).b(0).b(0).b(0).b(0).b(0);
        return o;
    }

    /** UTF clan name, then the clan type byte only when there is a clan. */
    static Out clanTag(Out o, Player p) {
        if (p.clan == null) {
            return o.u("");
        }
        return o.u(p.clan.name).b(p.clan.type(p));
    }

    static Out pots(Out o, Player p) {
        return o.s(p.pot[0]).s(p.pot[1]).i(p.pot[2]).i(p.pot[3]);
    }

    /** CharMessages.readCharInfo (after the int id of charEnterMap / charInfoRefresh / charLoadAll). */
    static Out charInfo(Out o, Player p) {
        clanTag(o, p).bool(false).b(p.typePk).b(p.classId).b(p.gender).s(head(p)).u(p.name).i(p.hp).i(p.maxHp()).b(p.level);
        o.s(part(p, 1, -1)).s(part(p, 2, -1)).s(part(p, 6, -1)).b(-1);
        o.s(p.x).s(p.y).s(0).s(0).b(0).bool(true).bool(false).s(-1).s(-1).s(-1).s(-1);
        return o;
    }

    /** One bag slot as myCharLoadFullOnMapEnter reads it (upgrade for body, mount and gem). */
    static void bagSlot(Out o, Item it) {
        if (it == null) {
            o.s(-1);
            return;
        }
        o.s(it.tpl).bool(it.lock);
        if (Tables.isBody(it.tpl) || Tables.isMount(it.tpl) || Tables.isGem(it.tpl)) {
            o.b(it.upgrade);
        }
        o.bool(it.expires > 0).s(it.qty);
    }

    static void myCharLoad(Player p) {
        Out o = new Out(Op.S_MY_CHAR_LOAD);
        clanTag(o.i(p.id), p).b(p.taskId).b(p.gender).s(head(p)).b(p.speed).u(p.name).b(p.pk).b(p.typePk);
        o.i(p.maxHp()).i(p.hp).i(p.maxMp()).i(p.mp).l(p.exp).l(0).s(0).s(0).b(p.classId).s(p.pPoint);
        pots(o, p).s(p.sPoint).b(p.skills.size());
        for (int s : p.skills) {
            o.s(s);
        }
        o.i(p.xu).i(p.yen).i(p.luong).b(p.bag.length);
        for (Item it : p.bag) {
            bagSlot(o, it);
        }
        for (int i = 0; i < 16; i++) {
            Item it = p.body[i];
            if (it == null) {
                o.s(-1);
            } else {
                o.s(it.tpl).b(it.upgrade).b(it.sys);
            }
        }
        o.bool(true).bool(false).s(-1).s(-1).s(-1).s(-1);
        for (int i = 0; i < 10; i++) {
            o.s(0);
        }
        for (int i = 16; i < 32; i++) {
            Item it = p.body[i];
            if (it == null) {
                o.s(-1);
            } else {
                o.s(it.tpl).b(it.upgrade).b(it.sys);
            }
        }
        o.s(0);
        p.client.send(o);
    }

    static void charEnter(Player to, Player p) {
        to.client.send(charInfo(new Out(Op.S_CHAR_ENTER).i(p.id), p));
    }

    static void charLeave(Zone z, Player p) {
        z.broadcast(new Out(Op.S_CHAR_LEAVE).i(p.id), p);
    }

    static void charMove(Zone z, Player p) {
        z.broadcast(new Out(Op.S_CHAR_MOVE).i(p.id).s(p.x).s(p.y), p);
    }

    static void charRefresh(Zone z, Player p) {
        z.broadcast(charInfo(new Out(Op.S_CHAR_INFO_REFRESH).i(p.id), p), p);
    }

    static void reposition(Player p) {
        p.client.send(new Out(Op.S_MY_REPOSITION).s(p.x).s(p.y));
    }

    static void expGain(Player p, long exp) {
        p.client.send(new Out(Op.S_EXP_GAIN).l(exp));
    }

    /** The client fills HP and MP on 40 and 36 (unless dead), so the server does the same. */
    static void refill(Player p) {
        if (p.alive()) {
            p.hp = p.maxHp();
            p.mp = p.maxMp();
        }
    }

    static void pointsUpdate(Player p) {
        refill(p);
        p.client.send(pots(info(new Out(Op.S_POINTS_UPDATE), p).s(p.pPoint), p));
    }

    static void fullInfoSkills(Player p) {
        refill(p);
        Out o = info(new Out(Op.S_FULL_INFO_SKILLS), p).s(p.sPoint).b(p.skills.size());
        for (int s : p.skills) {
            o.s(s);
        }
        p.client.send(o);
    }

    static void potentialAndClass(Player p) {
        p.client.send(pots(info(new Out(Op.S_POTENTIAL_CLASS), p), p).b(p.classId).s(p.sPoint).s(p.pPoint));
    }

    static void expAndPoints(Player p) {
        p.client.send(pots(info(new Out(Op.S_EXP_POINTS), p).l(p.exp).s(p.sPoint).s(p.pPoint), p));
    }

    // ---- map ----------------------------------------------------------------------------------

    static void mapChangeBegin(Player p) {
        p.client.send(new Out(Op.S_MAP_CHANGE_BEGIN));
    }

    /** -8 mapInfo (WorldMessages.mapInfo): tiles 1-based, then the flag word of each tile number. */
    static void mapInfo(Player p, Zone z) {
        Tables.MapT m = z.map;
        Out o = new Out(Op.S_MAP_INFO);
        o.s(m.id).b(z.index).b(m.tileset).b(m.width).b(m.height);
        o.raw(Maps.tiles(m));
        int[] flags = Maps.tileFlags();
        o.b(flags.length);
        for (int f : flags) {
            o.i(f);
        }
        o.b(World.ZONES).s(p.x).s(p.y);
        int[][] wps = Maps.waypoints(m);
        o.b(wps.length);
        for (int[] w : wps) {
            o.s(w[0]).s(w[1]).s(w[2]).s(w[3]);
        }
        o.b(m.npcs.length);
        for (int[] n : m.npcs) {
            o.b(1).s(n[1]).s(n[2]).b(n[0]);
        }
        o.b(z.mobs.size());
        for (Mob mob : z.mobs) {
            o.bool(false).bool(false).bool(false).bool(false).bool(false).b(mob.tpl).b(Tables.MOBS[mob.tpl].type)
                    .i(mob.hp).b(mob.level).i(mob.maxHp).s(mob.x).s(mob.y).b(mob.alive() ? 5 : 0)
                    .b(mob.levelBoss).bool(mob.boss);
        }
        o.b(z.items.size());
        for (Ground g : z.items) {
            o.s(g.id).s(g.tpl).s(g.x).s(g.y);
        }
        p.client.send(o);
    }

    // ---- mobs and combat ------------------------------------------------------------------------

    static void mobHp(Zone z, Mob m, int dmg) {
        z.broadcast(new Out(Op.S_MOB_HP).b(m.id).i(m.hp).i(dmg), null);
    }

    static void mobDie(Zone z, Mob m, int dmg) {
        z.broadcast(new Out(Op.S_MOB_DIE).b(m.id).i(dmg), null);
    }

    static void mobRespawn(Zone z, Mob m) {
        z.broadcast(new Out(Op.S_MOB_RESPAWN).b(m.id).b(m.levelBoss).i(m.hp), null);
    }

    /** The hit char gets -13 mobAttackMe, the others -15 mobAttackChar. */
    static void mobAttacksChar(Zone z, Mob m, Player p, int dmg) {
        p.client.send(new Out(Op.S_MOB_ATTACK_ME).b(m.id).i(p.hp).i(dmg));
        z.broadcast(new Out(Op.S_MOB_ATTACK_CHAR).b(m.id).i(p.id).i(p.hp), p);
    }

    static void charDie(Zone z, Player p, boolean toSelf) {
        z.broadcast(new Out(Op.S_CHAR_DIE).i(p.id), toSelf ? null : p);
    }

    static void myRevive(Player p) {
        p.client.send(new Out(Op.S_MY_REVIVE).s(p.x).s(p.y).i(p.hp).i(p.mp));
    }

    // ---- ground items -------------------------------------------------------------------------

    static void groundAppear(Zone z, Ground g) {
        z.broadcast(new Out(Op.S_GROUND_APPEAR).s(g.id).s(g.tpl).s(g.x).s(g.y), null);
    }

    static void groundItemRemove(Zone z, Ground g) {
        z.broadcast(new Out(Op.S_GROUND_REMOVE).s(g.id), null);
    }

    static void groundPickedByMe(Player p, Ground g) {
        p.client.send(new Out(Op.S_GROUND_PICKED_ME).s(g.id));
    }

    static void groundPickedByOther(Zone z, Player p, Ground g) {
        z.broadcast(new Out(Op.S_GROUND_PICKED_OTHER).s(g.id).i(p.id), p);
    }

    static void groundDropFromBag(Player p, int bagIndex, Ground g) {
        p.client.send(new Out(Op.S_GROUND_DROP_BAG).b(bagIndex).s(g.id).s(g.x).s(g.y));
    }

    static void groundDropByOther(Zone z, Player p, Ground g) {
        z.broadcast(new Out(Op.S_GROUND_DROP_OTHER).i(p.id).s(g.id).s(g.tpl).s(g.x).s(g.y), p);
    }

    // ---- chat and notices -----------------------------------------------------------------------

    static void notice(Player p, String text) {
        p.client.send(new Out(Op.S_SYSTEM_NOTICE).u(text));
    }

    static void guardNotice(Player p, String text) {
        p.client.send(new Out(Op.S_NOTICE_GUARDS).u(text));
    }

    static void announce(Player p, String text) {
        p.client.send(new Out(Op.S_ANNOUNCE).u(text));
    }

    static void npcSay(Player p, int npc, String text) {
        p.client.send(new Out(Op.S_NPC_SAY).s(npc).u(text));
    }

    static void npcMenu(Player p, int npc, String text, String[] options) {
        Out o = new Out(Op.S_NPC_MENU).s(npc).u(text).b(options.length);
        for (String s : options) {
            o.u(s);
        }
        p.client.send(o);
    }

    // ---- inventory ------------------------------------------------------------------------------

    /** bagSlotSet: upgrade byte only for body and gem items (as that handler reads). */
    static void bagSlotSet(Player p, int index) {
        Item it = p.bag[index];
        Out o = new Out(Op.S_BAG_SLOT_SET).b(index).s(it.tpl).bool(it.lock);
        if (Tables.isBody(it.tpl) || Tables.isGem(it.tpl)) {
            o.b(it.upgrade);
        }
        p.client.send(o.bool(it.expires > 0).s(it.qty));
    }

    static void bagSlotAdd(Player p, int index, int q) {
        p.client.send(new Out(Op.S_BAG_SLOT_ADD).b(index).s(q));
    }

    static void bagSlotClear(Player p, int index) {
        p.client.send(new Out(Op.S_BAG_SLOT_CLEAR).b(index));
    }

    static void bagSlotConsume(Player p, int index, int q) {
        p.client.send(new Out(Op.S_BAG_SLOT_CONSUME).b(index).s(q));
    }

    static void boxInventory(Player p) {
        Out o = new Out(Op.S_BOX_INVENTORY).i(p.xuBox).b(p.box.length);
        for (Item it : p.box) {
            if (it == null) {
                o.s(-1);
                continue;
            }
            o.s(it.tpl).bool(it.lock);
            if (Tables.isBody(it.tpl) || Tables.isGem(it.tpl)) {
                o.b(it.upgrade);
            }
            o.bool(it.expires > 0).s(it.qty);
        }
        p.client.send(o);
    }

    /** 47 currencyAndHealthSync: money, HP and MP, no captcha. */
    static void health(Player p) {
        p.client.send(new Out(Op.S_HEALTH).i(p.xu).i(p.yen).i(p.luong).i(p.hp).i(p.mp).b(0));
    }

    static void currency(Player p) {
        p.client.send(new Out(Op.S_CURRENCY).i(p.xu).i(p.yen).i(p.luong));
    }

    static void yenDelta(Player p, int yen) {
        p.client.send(new Out(Op.S_YEN_DELTA).i(yen));
    }

    static void xuReward(Player p, int xu) {
        p.client.send(new Out(Op.S_XU_REWARD).i(xu));
    }
}
