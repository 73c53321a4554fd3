/**
 * The player's hand-to-hand side: picking a focus near the player, and the fire key (use the
 * current skill on the focused mob or character, buff self, or talk to the focused NPC).
 */
public final class CharacterCombat {

	private CharacterCombat() {
	}

	/** Drops the NPC focus of c and the NPC's open speech bubble. */
	public static void clearNpcFocus(Char c) {
		if (c.npcFocus != null) {
			c.npcFocus.chatPopup = null;
		}
		c.npcFocus = null;
	}

	/**
	 * Keeps the player's focus: a dead or far mob is dropped; with nothing focused (and no
	 * locked character focus) the nearest live mob within twice the skill reach is taken, or else
	 * an NPC within 50 px.
	 */
	public static void updateFocus(Char me) {
		// The search box is twice the skill reach plus a margin. For example, reach 60 x 40 gives
		// 140 x 120.
		int rx = me.attackRangeX() * 2 + 20;
		int ry = me.attackRangeY() * 2 + 40;
		if (me.mobFocus != null) {
			Mob m = me.mobFocus;
			// A held mob is kept up to 100 px past the search box, so a step back does not lose it
			// at once. Statuses 0 and 1 always drop it.
			if (m.status == 0 || m.status == 1 || Res.abs(m.x - me.cx) > rx + 100 || Res.abs(m.y - me.cy) > ry + 100) {
				me.mobFocus = null;
			}
		}
		// A character that can no longer be focused, or has left the map, also releases the focus
		// lock.
		if (me.charFocus != null && (!Char.canFocus(me.charFocus) || GameScr.vCharInMap.indexOf(me.charFocus) < 0)) {
			me.charFocus = null;
			Char.focusLocked = false;
		}
		// An NPC is dropped only past 80 px, while a new one must be within 50 px. So one that is
		// taken stays while the player is near.
		if (me.npcFocus != null && (Res.abs(me.npcFocus.cx - me.cx) > 80 || Res.abs(me.npcFocus.cy - me.cy) > 80)) {
			clearNpcFocus(me);
		}
		// Any focus that is still held, or a locked one, is kept, and no new search runs.
		if (me.mobFocus != null || me.charFocus != null || me.npcFocus != null || me.itemFocus != null || Char.focusLocked) {
			return;
		}
		Mob best = null;
		int bestD = 0;
		for (int i = 0; i < GameScr.vMobAttack.size(); i++) {
			Mob m = (Mob) GameScr.vMobAttack.elementAt(i);
			// Statuses 0, 1 and 8 and mob kind 3 are never picked.
			if (m.status == 0 || m.status == 1 || m.status == 8 || m.mobKind == 3) {
				continue;
			}
			int dx = Res.abs(m.x - me.cx);
			int dy = Res.abs(m.y - me.cy);
			if (dx > rx || dy > ry) {
				continue;
			}
			// Distance is dx + dy. On a tie, the earlier mob in vMobAttack wins.
			if (best == null || dx + dy < bestD) {
				best = m;
				bestD = dx + dy;
			}
		}
		if (best != null) {
			me.mobFocus = best;
			return;
		}
		// NPCs are tried only when no mob qualifies. The first one within 50 px wins, not the
		// nearest.
		for (int i = 0; i < GameScr.vSet.size(); i++) {
			Npc n = (Npc) GameScr.vSet.elementAt(i);
			if (n.statusMe != 15 && Res.abs(n.cx - me.cx) <= 50 && Res.abs(n.cy - me.cy) <= 50) {
				me.npcFocus = n;
				return;
			}
		}
	}

	/**
	 * The fire key. With an NPC focused its menu is asked for; otherwise the current skill is
	 * used: a self buff (type 2) at once, an attack only on a focus within the skill reach (plus
	 * up to maxFight - 1 more mobs near the first). Cooldown and MP are checked and charged here,
	 * and the skill animation starts.
	 */
	public static boolean fire(Char me) {
		if (me == null || Char.isAttackDisabled()) {
			return false;
		}
		// The NPC menu wins only when neither a mob nor a character is focused.
		if (me.npcFocus != null && me.mobFocus == null && me.charFocus == null) {
			QuestRequests.openMenu(Session_ME.getInstance(), me.npcFocus.template.npcTemplateId);
			return true;
		}
		Skill s = me.myskill;
		// Nothing is sent or charged while the skill cools down or MP is short.
		if (s == null || s.template == null || s.isCooldown() || me.cMP < s.manaUse) {
			return false;
		}
		if (s.template.type == 2) {
			CombatRequests.sendUseSkillMyBuff(Session_ME.getInstance());
		} else {
			// A focused mob the skill cannot reach gives way to the nearest one.
			if (me.mobFocus != null && !inRange(me, s, me.mobFocus.x, me.mobFocus.y)) {
				me.mobFocus = null;
				updateFocus(me);
			}
			MyVector mobs = new MyVector();
			MyVector chars = new MyVector();
			int tx;
			// inRange is checked again, as updateFocus may leave no mob or one outside the skill
			// reach.
			if (me.mobFocus != null && inRange(me, s, me.mobFocus.x, me.mobFocus.y)) {
				mobs.addElement(me.mobFocus);
				tx = me.mobFocus.x;
				// Extra mobs must lie within dx, dy of the focused mob, not of the player. The
				// list stops at maxFight, so maxFight 1 keeps only the focus.
				for (int i = 0; i < GameScr.vMobAttack.size() && mobs.size() < s.maxFight; i++) {
					Mob m = (Mob) GameScr.vMobAttack.elementAt(i);
					if (m != me.mobFocus && m.status != 0 && m.status != 1 && m.mobKind != 3
							&& Res.abs(m.x - me.mobFocus.x) <= s.dx && Res.abs(m.y - me.mobFocus.y) <= s.dy) {
						mobs.addElement(m);
					}
				}
			} else if (me.charFocus != null && inRange(me, s, me.charFocus.cx, me.charFocus.cy)) {
				chars.addElement(me.charFocus);
				tx = me.charFocus.cx;
			} else {
				return false;
			}
			// Facing changes only when the target is not straight above or below.
			if (tx != me.cx) {
				me.cdir = tx > me.cx ? 1 : -1;
			}
			CombatRequests.sendPlayerAttack(Session_ME.getInstance(), mobs, chars, 1);
		}
		// This is reached only after a request was sent. The cooldown starts here, without waiting
		// for a reply.
		s.lastTimeUseThisSkill = System.currentTimeMillis();
		s.justUsed = true;
		// MP is charged locally and never goes below 0.
		me.cMP -= s.manaUse;
		if (me.cMP < 0) {
			me.cMP = 0;
		}
		// Only template ids inside skillPaints get an animation; others skip it.
		if (GameAssets.skillPaints != null && s.template.id >= 0 && s.template.id < GameAssets.skillPaints.length) {
			me.playSkill(GameAssets.skillPaints[s.template.id], me.statusMe == 3 || me.statusMe == 4 ? 1 : 0);
		}
		return true;
	}

	/** Within the skill's reach: dx sideways (+10), dy up and 30 down. */
	public static boolean inRange(Char me, Skill s, int x, int y) {
		// Vertical reach is uneven: up to dy + 10 above but only 30 below. For example, cy 200 and
		// dy 50 allow y from 140 to 230.
		return Res.abs(x - me.cx) <= s.dx + 10 && y >= me.cy - s.dy - 10 && y <= me.cy + 30;
	}
}
