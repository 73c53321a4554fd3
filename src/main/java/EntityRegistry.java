/**
 * Static helpers over the shared scene lists held in GameScr and Effect2. They clear all of those
 * lists, look up characters, mobs and NPCs, and register NPC markers and newly spawned mobs. Every
 * method reads or writes the static vectors directly, so each call sees and changes the same state
 * the rest of the game draws from.
 */
public final class EntityRegistry
{
    private EntityRegistry()
    {
    }

    /**
     * Clears the skill renderer's map first, then each per-map list, and last the own character's
     * map objects, which Char.getMyChar() must be able to supply here.
     */
    public static void resetAllvector() {
        Tier130SkillRenderer.resetMap();
        GameScr.vCharInMap.removeAllElements();
        GameScr.vItemMap.removeAllElements();
        GameScr.vMobSoul.removeAllElements();
        Effect2.vEffect2.removeAllElements();
        Effect2.vAnimateEffect.removeAllElements();
        Effect2.vEffect2Outside.removeAllElements();
        GameScr.vMobAttack.removeAllElements();
        GameScr.vSet.removeAllElements();
        GameScr.vMob.removeAllElements();
        GameScr.vNpc.removeAllElements();
        GameScr.vMobTemplates.removeAllElements();
        Char.getMyChar().vMapObjects.removeAllElements();
    }

    /**
     * Linear scan by charID that returns the first match. Returns null when the list is absent or
     * holds no match.
     */
    public static Char findCharById(final int charId) {
        if (GameScr.vCharInMap == null) {
            return null;
        }
        for (int index = 0; index < GameScr.vCharInMap.size(); ++index) {
            final Char character;
            if ((character = (Char)GameScr.vCharInMap.elementAt(index)).charID == charId) {
                return character;
            }
        }
        return null;
    }

    /**
     * The own character is matched first, so its id resolves even if it is not in vCharInMap.
     */
    public static Char resolveChar(final int charId) {
        final Char mine = Char.peekMyChar();
        if (mine != null && mine.charID == charId) {
            return mine;
        }
        return findCharById(charId);
    }

    /**
     * Returns null only for an empty list; when the list is not empty, index must be below
     * vMob.size().
     */
    public static BuNhin getMob(final int index) {
        return (GameScr.vMob.size() > 0) ? ((BuNhin)GameScr.vMob.elementAt(index)) : null;
    }

    /**
     * Among vSet entries whose template id matches, keeps the one closest to the own character by
     * Res.distance. A bestDist of -1 means nothing has matched yet, and null comes back when
     * nothing does. On equal distances the earlier entry stays.
     */
    public static Npc findNearestNpc(final int templateId) {
        final Char myChar = Char.getMyChar();
        final MyVector vSet = GameScr.vSet;
        int bestDist = -1;
        Npc nearest = null;
        for (int idx = 0; idx < vSet.size(); ++idx) {
            final Npc candidate;
            if ((candidate = (Npc)vSet.elementAt(idx)) != null && templateId == candidate.template.npcTemplateId) {
                final int dist = Res.distance(myChar.cx, myChar.cy, candidate.cx, candidate.cy);
                if (bestDist == -1 || dist < bestDist) {
                    bestDist = dist;
                    nearest = candidate;
                }
            }
        }
        return nearest;
    }

    public static final void addNpc(final int id, final int extra) {
        GameScr.vNpc.addElement(new NpcMarker(id, extra));
    }

    /**
     * Mobs whose template type is non-zero get a direction and horizontal jitter from seed. For
     * example, seed 6 gives dir -1 (6 % 3 == 0) and x += 10 - 6 = 4, while seed 25 gives dir 1 and
     * x += 10 - 5 = 5.
     */
    public static void spawnMob(final Mob mob, final int seed) {
        MobTemplate template;
        if ((template = Mob.arrMobTemplate[mob.templateId]).type != 0) {
            mob.dir = ((seed % 3 == 0) ? -1 : 1);
            mob.x += 10 - seed % 20;
        }
        Auto.trackBoss(mob);
        // A template is recorded at most once and never for a boss. For templates 179, 175 and 202
        // it is recorded only when status is not 8. The mob itself is appended to vMobAttack in
        // every case.
        if (!GameScr.vMobTemplates.contains(template) && !mob.isBoss && (mob.templateId != 179 && mob.templateId != 175 && mob.templateId != 202 || mob.status != 8)) {
            GameScr.vMobTemplates.addElement(template);
        }
        GameScr.vMobAttack.addElement(mob);
    }
}
