import java.io.IOException;

/**
 * Mob and combat-result handlers. A mob is addressed by its index in GameScr.vMobAttack
 * (Mob.getMobByIndex); field order as in protocol.md.
 */
public final class MobMessages {
    private MobMessages() {
    }

    /** mobResourcePush 0: ubyte templateId, byte n x short small-image id. */
    public static void addMobTemplate(Message m) throws IOException {
        // The id is read as an unsigned byte, 0..255. Every image id is read before the template
        // check, so the stream stays aligned even when the template is unknown.
        int id = m.reader().readUnsignedByte();
        // The count is a signed byte. A count of 0 gives an empty array, which replaces any
        // earlier ids.
        short[] imgIds = new short[m.reader().readByte()];
        for (int i = 0; i < imgIds.length; i++) {
            imgIds[i] = m.reader().readShort();
        }
        // An unknown or out-of-range template id has its ids read and dropped.
        if (Mob.arrMobTemplate != null && id < Mob.arrMobTemplate.length && Mob.arrMobTemplate[id] != null) {
            Mob.arrMobTemplate[id].imgIds = imgIds;
        }
    }

    /** ubyte mobIndex, int hp, int dame. The server's answer to an attack. */
    public static void mobHp(Message m) throws IOException {
        Mob mob = Mob.getMobByIndex(m.reader().readUnsignedByte());
        int hp = m.reader().readInt();
        int dame = m.reader().readInt();
        // This is counted before the null check, so an answer for a mob missing from the list
        // still advances the generation.
        Auto.lastServerAttackAckGen++;
        if (mob == null) {
            return;
        }
        mob.hp = hp;
        showDame(mob, dame);
        // The hp is stored first. At 0 or below, die() then forces it to exactly 0.
        if (hp <= 0) {
            die(mob);
        }
    }

    /** ubyte mobIndex, int dame. */
    public static void mobDie(Message m) throws IOException {
        Mob mob = Mob.getMobByIndex(m.reader().readUnsignedByte());
        int dame = m.reader().readInt();
        Auto.lastServerAttackAckGen++;
        if (mob == null) {
            return;
        }
        showDame(mob, dame);
        die(mob);
    }

    /** ubyte mobIndex, byte levelBoss, int hp: back at its spawn point. */
    public static void mobRespawn(Message m) throws IOException {
        Mob mob = Mob.getMobByIndex(m.reader().readUnsignedByte());
        byte levelBoss = m.reader().readByte();
        int hp = m.reader().readInt();
        if (mob == null) {
            return;
        }
        mob.levelBoss = levelBoss;
        // A respawn resets both hp and maxHp to the sent value.
        mob.hp = mob.maxHp = hp;
        mob.x = mob.xFirst;
        mob.y = mob.yFirst;
        mob.status = 2;
    }

    /** ubyte mobIndex, int myHp, int dame: at 0 HP Char.update marks the own character dead. */
    public static void mobAttackMe(Message m) throws IOException {
        Mob mob = Mob.getMobByIndex(m.reader().readUnsignedByte());
        int hp = m.reader().readInt();
        int dame = m.reader().readInt();
        Char me = Char.getMyChar();
        // A negative HP from the server is shown as 0.
        me.cHp = hp < 0 ? 0 : hp;
        // Only positive damage shows a fly text; 0 shows nothing.
        if (dame > 0) {
            GameScr.startFlyText("-" + dame, me.cx, me.cy - me.ch, 0);
        }
        if (mob != null) {
            mob.targetChar(me);
        }
    }

    /** ubyte mobIndex, int charId, int hp. */
    public static void mobAttackChar(Message m) throws IOException {
        Mob mob = Mob.getMobByIndex(m.reader().readUnsignedByte());
        Char ch = EntityRegistry.resolveChar(m.reader().readInt());
        int hp = m.reader().readInt();
        // For an unknown character the HP is dropped and the mob is not retargeted.
        if (ch == null) {
            return;
        }
        ch.cHp = hp < 0 ? 0 : hp;
        if (mob != null) {
            mob.targetChar(ch);
        }
    }

    /** int charId. */
    public static void charDie(Message m) throws IOException {
        Char ch = EntityRegistry.resolveChar(m.reader().readInt());
        if (ch != null) {
            ch.cHp = 0;
            ch.statusMe = 14;
        }
    }

    /** The own character revives: short x, short y, int hp, int mp. */
    public static void myCharRevive(Message m) throws IOException {
        Char me = Char.getMyChar();
        me.cx = me.cxSend = m.reader().readShort();
        me.cy = me.cySend = m.reader().readShort();
        me.cHp = m.reader().readInt();
        me.cMP = m.reader().readInt();
        me.statusMe = 4;
        me.lerpSnap = true;
    }

    /**
     * The text rises from 30 px above the mob's position. Zero or negative damage draws nothing.
     */
    private static void showDame(Mob mob, int dame) {
        if (dame > 0) {
            GameScr.startFlyText("-" + dame, mob.x, mob.y - 30, 1);
        }
    }

    /**
     * Clears the own focus so the own character does not keep a dead mob as its target.
     */
    private static void die(Mob mob) {
        mob.hp = 0;
        mob.status = 1;
        if (Char.getMyChar().mobFocus == mob) {
            Char.getMyChar().mobFocus = null;
        }
    }
}
