/**
 * Drives an automated hunting loop for the player character. Subclasses implement update() and use
 * the helpers here to reach a target map and zone, pick a mob, walk to a spot within skill reach
 * and send attack or buff requests. Static state is shared by every instance: it tracks boss mobs,
 * player-killer characters, the revive wait, the zone-change backoff, the targets of the last
 * attack volley and the ack watchdog. The static initializer runs initLists, and resetStatics
 * leaves those lists null until initLists runs again. An owner registered with setRunnerOwner lets
 * the static runner helpers reuse one instance's filters. Pacing relies on wall-clock timestamps
 * and per-action retry intervals, and several helpers block the calling thread with sleeps.
 */
public abstract class Auto {
	/**
	 * When true, a member who is not the named leader defers zone choice, and targeting leans on
	 * the first party entry. captureCharState sets it false.
	 */
	public boolean inParty;
	/**
	 * Set to -1 by captureCharState. In dungeon mode selectMobFocus advances it to the next map
	 * once nothing is left to hunt or loot.
	 */
	public int targetMapId;
	public int targetZoneId;
	/**
	 * Skips the hunt-radius check and crowd scoring in target choice, and makes bossMaskFor return
	 * -1 so every boss level is allowed.
	 */
	public boolean dungeonMode;
	/**
	 * Stand position used by handleMapTravel, where only positive values count. moveToStandSpot
	 * overwrites it with the character's position after a successful move.
	 */
	public int anchorX;
	public int anchorY;
	/**
	 * Fallback position, used only when positive. It is set before a point-list attack and to the
	 * previous anchor after a stand-spot move. lootEligible treats it as a second pickup centre,
	 * and combatTick walks back to it after avoiding danger.
	 */
	private int returnX;
	private int returnY;
	/**
	 * Skill cached by captureCharState. combatTick and attackFromRunner do nothing while it is
	 * null.
	 */
	public static Skill currentSkill;
	public static boolean humanSnapshot;
	public int yenSnapshot;
	public long expSnapshot;
	public long startTime;

	public Auto linkedAuto;

	/**
	 * Cleared when a run starts, on the town return after death and by resetStatics.
	 */
	public static boolean suppressed;

	/**
	 * Filled by trackBoss. hasBossNear prunes entries with levelBoss 0, no hp or status 0 while it
	 * scans.
	 */
	public static MyVector bossMobs;
	/**
	 * Maintained by trackPkChar. While avoidPk is on, isNearPkChar rejects any point within 300 px
	 * of one of these on both axes.
	 */
	private static MyVector pkChars;

	/**
	 * Set when a living party member of class 6 might revive this character. Both ticks clear it
	 * once hp is above zero again.
	 */
	private static boolean reviveWaiting;
	private static long reviveStartTime;

	private static final long REVIVE_WAIT_MS = 5000L;

	/**
	 * Targets of the last volley, kept so spawnSkillEffects can draw them. Each sendAttackVolley
	 * call empties both lists first.
	 */
	private static MyVector volleyMobs;
	private static MyVector volleyChars;

	/**
	 * Set after each combat attempt. A gap over 5000 ms forces a new target, and a gap over 1000
	 * ms lets selectMobFocus move on when it finds nothing.
	 */
	private long lastAttackTime = 0;
	/**
	 * Scratch list reused by lootNearby and emptied on each call.
	 */
	private static MyVector lootQueue;
	/**
	 * Limits useHpPotion to one attempt per 5000 ms.
	 */
	private long lastPotionTime;

	/**
	 * Time of the last zone-change request, shared by all instances. cycleZone detects that
	 * requestZoneChange really sent a request by seeing this value change.
	 */
	private static long lastChangeZone = 0;
	/**
	 * Output buffer for findStandSpot, with x in slot 0 and y in slot 1.
	 */
	private final int[] standSpot = new int[2];

	/**
	 * The watchdog only checks whether this value changed between samples. It is volatile so a
	 * write from another thread becomes visible.
	 */
	public static volatile int lastServerAttackAckGen = 0;

	public static final boolean DBG = false;

	// Slots of the attack-ack watchdog state array
	static final int ACK_STATE_LEN = 4;
	/**
	 * Generation seen at the previous sample. The other slots hold the count of unchanged samples,
	 * that sample's time and the time of the last position resend.
	 */
	private static final int ACK_LAST_GEN = 0;
	private static final int ACK_MISS = 1;
	private static final int ACK_LAST_SAMPLE = 2;
	private static final int ACK_LAST_RESYNC = 3;

	/**
	 * Builds fresh tracker lists and clears the revive wait. watchdogState is declared below this
	 * method, but it already exists when the static initializer at the end of the class calls it.
	 */
	public static void initLists() {
		bossMobs = new MyVector();
		pkChars = new MyVector();
		reviveWaiting = false;
		reviveStartTime = -1;
		volleyMobs = new MyVector();
		volleyChars = new MyVector();
		lootQueue = new MyVector();
		resetAckWatchdog(watchdogState);
	}

	private static final long[] watchdogState = new long[ACK_STATE_LEN];

	/**
	 * Takes the current ack generation as the baseline and zeroes the miss count and the sample
	 * time, so the next watchdog call samples at once. The last-resend time is kept, so the 3000
	 * ms resend gap still applies.
	 */
	static void resetAckWatchdog(long[] state) {
		state[ACK_LAST_GEN] = lastServerAttackAckGen;
		state[ACK_MISS] = 0;
		state[ACK_LAST_SAMPLE] = 0;
	}

	/**
	 * Minimum gap between corridor-escape suicides for each instance.
	 */
	private static final long CORRIDOR_ESCAPE_RETRY_MS = 5000L;
	private long lastCorridorEscapeAt;
	/**
	 * Minimum gap between travel requests while the loader is idle.
	 */
	private static final long MAP_TRAVEL_RETRY_MS = 2000L;
	private long lastMapTravelRequestAt;

	// Re-sends the position when the server stops acknowledging attacks
	static int ackStallWatchdog(long[] state, long now, int x, int y) {
		// Returns 1 when the position was resent and 0 otherwise.
		int moved = 0;
		// Samples at most once every 1200 ms, and calls in between change nothing. Example:
		// samples at t, t+1300 and t+2600 with no new acknowledgement raise the miss count to 3.
		// At the third sample the position is resent if movement is allowed and more than 3000 ms
		// have passed since the last resend.
		if (now - state[ACK_LAST_SAMPLE] > 1200) {
			if (lastServerAttackAckGen == state[ACK_LAST_GEN]) {
				state[ACK_MISS]++;
				if (state[ACK_MISS] >= 3 && !Char.isMovementDisabled()
						&& now - state[ACK_LAST_RESYNC] > 3000) {
					WorldRequests.charMove(Session_ME.getInstance(), x, y);
					state[ACK_LAST_RESYNC] = now;
					state[ACK_MISS] = 0;
					moved = 1;
				}
			} else {
				// Any acknowledgement since the previous sample clears the streak.
				state[ACK_MISS] = 0;
			}
			// The baseline and the sample time advance on every sample, whether or not a resend
			// happened.
			state[ACK_LAST_GEN] = lastServerAttackAckGen;
			state[ACK_LAST_SAMPLE] = now;
		}
		return moved;
	}

	/**
	 * Deadline length handed to AutoPacingPolicy after the town-return request is sent.
	 */
	private static final long RETURN_TOWN_WAIT_MS = 10000L;

	/**
	 * While true, handleDeathRevive only polls whether the return has finished and sends nothing.
	 */
	private static boolean returnTownPending;

	private static long returnTownDeadline;

	/**
	 * A pending zone UI request that gets no zone codes within this time is given up.
	 */
	private static final long ZONE_UI_REPLY_TIMEOUT_MS = 5000L;

	/**
	 * Set after the zone list UI is requested. openZoneSelect then only polls for the reply until
	 * it arrives or times out.
	 */
	private boolean zoneUiPending;
	private long zoneUiRequestAt;
	/**
	 * Zone index after which the next least crowded zone is searched.
	 */
	private int zoneUiFromIndex;

	/**
	 * Adds a mob to bossMobs once. It passes if isBoss is set, or if it has a non-zero status, a
	 * levelBoss other than 3 and a maxHp different from its template hp. A levelBoss of 0 is then
	 * inferred from the hp ratio and written into the mob. Example: template hp 500 with maxHp
	 * 5000 becomes level 1, maxHp 50000 becomes level 2, and maxHp 1500 is not tracked.
	 */
	public static void trackBoss(Mob mob) {
		if (!mob.isBoss && !(mob.status != 0 && mob.levelBoss != 3 && mob.maxHp != mob.getTemplate().hp)) {
			return;
		}
		if (!mob.isBoss && mob.levelBoss == 0) {
			if (mob.maxHp == 10 * mob.getTemplate().hp) {
				mob.levelBoss = 1;
			} else if (mob.maxHp == 100 * mob.getTemplate().hp) {
				mob.levelBoss = 2;
			} else {
				return;
			}
		}
		if (!bossMobs.contains(mob)) {
			bossMobs.addElement(mob);
		}
	}

	public static void untrackBoss(Mob mob) {
		bossMobs.removeElement(mob);
	}

	public static void clearBosses() {
		bossMobs.removeAllElements();
	}

	/**
	 * Keeps pkChars in step with each character's state. A character stays listed while its
	 * cTypePk is 3 or its killCharId is this character's id, and is removed when neither holds.
	 * The own character is never listed. A new listing within 300 px on both axes raises the PK
	 * alert when that alert is enabled.
	 */
	public static void trackPkChar(Char c) {
		if (c == Char.getMyChar()) {
			return;
		}
		if (pkChars.contains(c)) {
			if (c.cTypePk != 3 && c.killCharId != Char.getMyChar().charID) {
				pkChars.removeElement(c);
			}
		} else if (c.cTypePk == 3 || c.killCharId == Char.getMyChar().charID) {
			pkChars.addElement(c);
			if (AutoSupport.isPkAlertEnabled() && Res.abs(Char.getMyChar().cx - c.cx) <= 300
					&& Res.abs(Char.getMyChar().cy - c.cy) <= 300) {
				AutoSupport.alertPk();
			}
		}
	}

	public static void clearPkChars() {
		pkChars.removeAllElements();
	}

	/**
	 * Starts a run by clearing travel targets and party mode and recording yen, experience and
	 * start time. pointIndex -1 makes combatTick call pickNextMobTarget on its first tick when a
	 * point list is used.
	 */
	public void captureCharState() {
		this.targetMapId = -1;
		this.targetZoneId = -1;
		this.dungeonMode = false;
		this.linkedAuto = null;
		this.yenSnapshot = Char.getMyChar().inv.yen;
		this.expSnapshot = Char.getMyChar().cEXP;
		this.startTime = System.currentTimeMillis();
		this.inParty = false;
		NSOT_MOB.pointIndex = -1;
		NSOT_MOB.zoneListIndex = 0;

		currentSkill = Char.getMyChar().myskill;
		humanSnapshot = Char.getMyChar().isHuman;
		resetRunState();
	}

	/**
	 * Blocks the calling thread. An interrupt or any other exception is swallowed, so the sleep
	 * may end early without notice.
	 */
	public static void sleepMs(long sleepTime) {
		try {
			Thread.sleep(sleepTime);
		} catch (Exception e) {
		}
	}

	/**
	 * Protected so subclasses can extend the run reset. An override that skips super loses the
	 * flag and start-time reset.
	 */
	protected void resetRunState() {
		suppressed = false;
		NSOT_MOB.runStartTime = System.currentTimeMillis();
	}

	/**
	 * Counts zero or negative hp, or statusMe 14 or 5, as dead. sendAttackVolley skips characters
	 * in those two statuses.
	 */
	protected static boolean isCharDead() {
		return Char.getMyChar().cHp <= 0 || Char.getMyChar().statusMe == 14
				|| Char.getMyChar().statusMe == 5;
	}

	/**
	 * Meant to be called repeatedly, and each call does one of three things. It leaves a map in
	 * the 139–148 range when the target lies outside it, or requests travel to another map, or
	 * settles the zone and anchor once on the target map. Retry timestamps keep the suicide and
	 * travel requests from going out on every call.
	 */
	protected void handleMapTravel(int targetMapId, int targetZoneId, int anchorX, int anchorY) {
		// Stuck in a corridor map while heading elsewhere: escape by suicide
		if (!(targetMapId >= 139 && targetMapId <= 148) && TileMap.mapID >= 139 && TileMap.mapID <= 148) {
			long now = System.currentTimeMillis();
			// The timestamp is updated only when an attempt is actually made.
			if (AutoPacingPolicy.mayRetry(this.lastCorridorEscapeAt, now, CORRIDOR_ESCAPE_RETRY_MS)) {
				this.lastCorridorEscapeAt = now;
				Auto.suicide();
			}
		} else if (TileMap.mapID != targetMapId) {
			// No new travel request is sent while a previous one is still loading.
			if (!mapTravelNav.isLoading()) {
				long now = System.currentTimeMillis();
				if (AutoPacingPolicy.mayRetry(this.lastMapTravelRequestAt, now, MAP_TRAVEL_RETRY_MS)) {
					this.lastMapTravelRequestAt = now;
					mapTravelNav.requestTravel(targetMapId);
				}
			}
		} else {
			// A target zone of -1 means pick one: the first zone-list entry when the list is
			// enabled, otherwise a zone from the game's zone UI.
			if (targetZoneId == -1) {
				if (NSOT_MOB.zoneListEnabled && NSOT_MOB.zoneList != null && NSOT_MOB.zoneList.length > 0) {
					// Resetting zoneListIndex to 0 makes cycleZone continue from the first entry.
					int n = NSOT_MOB.zoneList[NSOT_MOB.zoneListIndex = 0];
					this.targetZoneId = n;
					requestZoneChange(n);
				} else {
					// Passing -1 makes sendZoneFromUiList wrap it to the last zone, so its search
					// starts at index 0 and leaves out the last zone.
					openZoneSelect(targetZoneId);
				}
			} else if (targetZoneId >= 0) {
				requestZoneChange(targetZoneId);
			}

			// Anchor coordinates of 0 or below mean there is no anchor.
			if (anchorX > 0 && anchorY > 0) {
				Char.moveTo(anchorX, anchorY);

				Mob mob = findMobInRange(anchorX, anchorY);

				// A null mob makes findStandSpot return 0, so nothing happens when no mob is in
				// range.
				moveToStandSpot(mob);
			}

		}
	}

	public static void suicide() {
		ResourceRequests.suicide(Session_ME.getInstance());
	}

	/**
	 * Consumed by the next handleDeathRevive call that is not waiting on a town return, so it
	 * affects one death only.
	 */
	public static volatile boolean forceTownReturnOnRevive;

	/**
	 * Waiting for a party revive is allowed only when auto-revive is on and no forced town return
	 * is queued.
	 */
	static boolean mayReviveInPlace(boolean forceTown, boolean autoRevive) {
		return !forceTown && autoRevive;
	}

	/**
	 * Called while dead, it either waits for a party healer or returns to town and then waits for
	 * that return to finish. Each call first polls any pending return. Otherwise it consumes the
	 * force flag, checks a running revive wait, or starts a wait when another living party member
	 * has class 6. Example: 2 s into a wait the call just returns, and from 5 s on it falls
	 * through to the town return.
	 */
	protected static void handleDeathRevive(boolean lostFlag) {
		if (returnTownPending) {
			// The pending state ends when AutoPacingPolicy reports the return done or past its
			// deadline. No second request goes out in the meantime.
			if (!AutoPacingPolicy.returnTownStillPending(TileMap.changingMap, returnTownDeadline,
					System.currentTimeMillis())) {
				returnTownPending = false;
				TownReturn.inProgress = false;
			}
			return;
		}
		Char me = Char.getMyChar();
		boolean forceTown = forceTownReturnOnRevive;
		forceTownReturnOnRevive = false;
		if (reviveWaiting) {
			// A revive gets only 5000 ms, and after that the town return goes ahead even if the
			// healer is still there.
			if (System.currentTimeMillis() - reviveStartTime < REVIVE_WAIT_MS) {
				return;
			}
			reviveWaiting = false;
		} else if (mayReviveInPlace(forceTown, Char.autoRevive)
				&& GameScr.vParty.size() > 0) {
			for (int i = 0; i < GameScr.vParty.size(); i++) {
				Party p;
				if ((p = (Party) GameScr.vParty.elementAt(i)).charId != me.charID && p.character != null
						&& p.character.cHp > 0 && p.character.nClass.classId == 6) {
					ChatActions.addChatPopup("Chờ hồi sinh");
					reviveStartTime = System.currentTimeMillis();
					reviveWaiting = true;
					return;
				}
			}
		}
		// Boss entries are dropped before the return, along with the suppressed flag.
		bossMobs.removeAllElements();
		suppressed = false;

		TownReturn.inProgress = true;
		ResourceRequests.returnTownFromDead(Session_ME.getInstance());

		// The map change is marked as in progress right away, and returnTownStillPending reads it
		// on later calls.
		TileMap.changingMap = true;
		returnTownPending = true;
		returnTownDeadline = System.currentTimeMillis() + RETURN_TOWN_WAIT_MS;
	}

	/**
	 * One step of the subclass's behaviour. The helpers here are built to be called again on each
	 * step.
	 */
	protected abstract void update();

	/**
	 * Returns the mob in the attack list closest to (px, py), where closest means the larger of
	 * the two axis gaps. Only mobs inside a box are considered. Horizontally the box spans attack
	 * range plus 10 px on each side. Vertically it runs from py minus the vertical range (40 px
	 * more for classes 0, 1, 3 and 5) to at most py plus 30. Example: range 60 by 40 at (500, 300)
	 * for class 2 gives x 430–570 and y 260–330.
	 */
	protected static Mob findMobInRange(int px, int py) {
		Mob out = null;
		int mimimumDistance = -1;
		Char me = Char.getMyChar();
		int left = px - me.attackRangeX() - 10;
		int right = px + me.attackRangeX() + 10;
		int bottom = py - me.attackRangeY() - (me.nClass.classId == 0 || me.nClass.classId == 1
				|| me.nClass.classId == 3 || me.nClass.classId == 5 ? 40 : 0);
		int top = py + me.attackRangeY();
		if (top > py + 30) {
			top = py + 30;
		}
		for (int i = 0; i < GameScr.vMobAttack.size(); i++) {
			Mob it = (Mob) GameScr.vMobAttack.elementAt(i);
			int d = Math.abs(px - it.x) > Math.abs(py - it.y) ? Math.abs(px - it.x) : Math.abs(py - it.y);
			// Strict less-than keeps the earliest mob in the list when distances tie.
			if (left <= it.x && it.x <= right && bottom <= it.y && it.y <= top && isTargetable(it)
					&& (mimimumDistance == -1 || d < mimimumDistance)) {
				mimimumDistance = d;
				out = it;
			}
		}
		return out;
	}

	/**
	 * Requires a live mob with a status other than 0 and 1. null is rejected, so callers can pass
	 * an unset focus.
	 */
	protected static boolean isTargetable(Mob mob) {
		return mob != null && mob.hp > 0
				&& mob.status != 0
				&& mob.status != 1;
	}

	/**
	 * Callers check that pointXs is non-empty. The scan tries each point once and ends at the first
	 * point with an attackable mob. A wrap past the last point can start a zone change when this
	 * character leads and autoSwitchZone is on.
	 */
	protected final void pickNextMobTarget(int bossMask, boolean leader) {
		// An out-of-range index, including the -1 set by captureCharState, restarts at the first
		// point.
		if (NSOT_MOB.pointIndex < 0 || NSOT_MOB.pointIndex >= NSOT_MOB.pointXs.size()) {
			NSOT_MOB.pointIndex = 0;
		}

		// At most one full pass per call. pointIndex persists, so the next call resumes where this
		// one stopped.
		for (int tries = NSOT_MOB.pointXs.size(); tries > 0; tries--) {
			int x = (Integer) NSOT_MOB.pointXs.elementAt(NSOT_MOB.pointIndex);
			int y = (Integer) NSOT_MOB.pointYs.elementAt(NSOT_MOB.pointIndex);
			Mob mob = findMobInRange(x, y);
			// Both the point and the mob's own position must be clear of avoided bosses.
			// isTargetable rejects a null mob before mob.x is read.
			if (!hasBossNear(bossMask, x, y) && !isNearPkChar(x, y)
					&& isTargetable(mob) && !hasBossNear(bossMask, mob.x, mob.y)) {
				// The current position is saved as the fallback spot before moving away.
				returnX = Char.getMyChar().cx;
				returnY = Char.getMyChar().cy;
				Char.moveTo(x, y);
				Char.getMyChar().mobFocus = mob;
				CombatRequests.sendAttackMobFast(Session_ME.getInstance(), mob.mobId);
				// pointIndex stays on this point, so the next call checks it first.
				sleepMs(100);
				return;
			}
			NSOT_MOB.pointIndex++;
			// Wraps back to the first point. For a leader with autoSwitchZone on, each wrap also
			// asks for the next zone.
			if (NSOT_MOB.pointIndex == NSOT_MOB.pointXs.size()) {
				NSOT_MOB.pointIndex = 0;
				if (Char.autoSwitchZone && leader) {
					cycleZone();
				}
			}
		}
	}

	/**
	 * True when an avoided boss was first seen within 100 px of (x, y) on both axes. A mask of 4
	 * or more turns the check off, but the dungeon mask -1 does not, and -1 avoids only level 3.
	 * Example: mask 1 avoids isBoss mobs and levels 1 to 3, while mask 3 avoids isBoss mobs and
	 * levels 2 and 3.
	 */
	private boolean hasBossNear(int bossMask, int x, int y) {
		if (bossMask >= 4) {
			return false;
		}
		for (int i = 0; i < bossMobs.size(); i++) {
			Mob m = (Mob) bossMobs.elementAt(i);
			boolean b;
			if (m.levelBoss == 0 || m.hp <= 0 || m.status == 0) {
				// Removing while indexing forward needs i-- so the element that shifts into slot i
				// is not skipped.
				bossMobs.removeElement(m);
				i--;
			} else {
				// Bosses outside the hunted mask are avoided
				b = (m.levelBoss == 3)
						|| (m.isBoss && (bossMask & 6) != 6) || (m.levelBoss == 1 && (bossMask & 2) == 0)
						|| (m.levelBoss == 2 && (bossMask & 4) == 0);
				if (b && Res.abs(x - m.xFirst) <= 100
						&& Res.abs(y - m.yFirst) <= 100) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Active only while avoidPk is on. It compares the point with the listed characters' current
	 * positions using a 300 px box.
	 */
	private boolean isNearPkChar(int x, int y) {
		if (Char.avoidPk) {
			for (int i = 0; i < pkChars.size(); i++) {
				Char c = (Char) pkChars.elementAt(i);
				if (Res.abs(x - c.cx) <= 300 && Res.abs(y - c.cy) <= 300) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Time of the last zone picked from the UI list. openZoneSelect waits 5100 ms after it when
	 * item 37 or 35 is held, otherwise 10000 ms.
	 */
	private long timeChangeZone1 = 0;

	/**
	 * Zone selection through the game's zone UI takes two phases. The first call sends the open
	 * request and records its time and start index. Later calls poll until zone codes arrive, and
	 * then sendZoneFromUiList makes the pick. Each exit that gives up sets targetZoneId to the
	 * current zone.
	 */
	protected final void openZoneSelect(int targetZoneId) {
		String p;
		// A party member who is not the named leader never opens the UI, and any pending request
		// is dropped.
		if (this.inParty && (p = NSOT_MOB.leaderName) != null && !Char.getMyChar().cName.equals(p)) {
			this.zoneUiPending = false;
			return;
		}
		if (this.zoneUiPending) {
			GameScr gi;
			int status = AutoPacingPolicy.zoneUiStatus(
					(gi = GameScr.gI()).zoneCodes != null,
					this.zoneUiRequestAt,
					System.currentTimeMillis(),
					ZONE_UI_REPLY_TIMEOUT_MS);
			// Status 1 leads to a pick from the received list and status 2 gives up. Any other
			// value keeps waiting.
			if (status == 1) {
				this.zoneUiPending = false;
				sendZoneFromUiList(gi, this.zoneUiFromIndex);
			} else if (status == 2) {
				this.zoneUiPending = false;
				this.targetZoneId = TileMap.zoneID;
			}
			return;
		}
		int icon;
		// Index of item 37, else item 35, else -1. Holding one shortens the wait and opens the UI
		// from the menu instead of through the NPC.
		if ((icon = Char.findItemIndex(37)) == -1) {
			icon = Char.findItemIndex(35);
		}
		long wait2 = (icon != -1 ? 5100 : 10000);
		if (System.currentTimeMillis() - this.timeChangeZone1 <= wait2) {
			this.targetZoneId = TileMap.zoneID;
			return;
		}
		GameScr gi2 = GameScr.gI();
		Char npc;
		// Without the item, the character walks to the NPC from findNearestNpc(13) when it is more
		// than 22 px away on either axis. With no usable NPC, only maps 99, 103 and 134–137 go on.
		if ((npc = EntityRegistry.findNearestNpc(13)) != null && npc.statusMe != 15) {
			if (icon == -1 && (Math.abs(npc.cx - Char.getMyChar().cx) > 22
					|| Math.abs(npc.cy - Char.getMyChar().cy) > 22)) {
				Char.moveTo(npc.cx, npc.cy);
			}
		} else {
			int mapID = TileMap.mapID;
			boolean canControl = mapID == 99 || mapID == 103 || mapID == 134
					|| mapID == 135 || mapID == 136 || mapID == 137;
			if (!canControl) {
				this.targetZoneId = TileMap.zoneID;
				return;
			}
		}
		if (icon != -1) {
			ZoneActions.openZoneUiFromMenu(gi2);
		} else {
			WorldRequests.openUIZone(Session_ME.getInstance());
		}
		this.zoneUiPending = true;
		this.zoneUiRequestAt = System.currentTimeMillis();
		this.zoneUiFromIndex = targetZoneId;

	}

	// Picks the least crowded zone after the given index
	private void sendZoneFromUiList(GameScr gi, int targetZoneId) {
		int icon;
		if ((icon = Char.findItemIndex(37)) == -1) {
			icon = Char.findItemIndex(35);
		}
		// zoneCodes holds one count per zone. The scan starts just after index i and wraps round
		// to just before it, so zone i is never chosen, and the smallest count wins with the first
		// one kept on ties. Example: counts [5, 2, 7, 2] starting from 0 check 1, 2 and 3 and pick
		// 1.
		int id = -1;
		int count = -1;
		int i = targetZoneId;
		// Start indexes out of range wrap: a negative one to the last zone, a too-large one to the
		// first.
		if (i < 0) {
			i = gi.zoneCodes.length - 1;
		} else if (i >= gi.zoneCodes.length) {
			i = 0;
		}
		int i2 = (i + 1) % gi.zoneCodes.length;
		while (i2 != i) {
			if (count == -1 || gi.zoneCodes[i2] < count) {
				id = i2;
				count = gi.zoneCodes[i2];
			}
			i2 = (i2 + 1) % gi.zoneCodes.length;
		}

		QuestRequests.requestChangeZone(Session_ME.getInstance(), id, icon);
		TileMap.changingMap = true;
		this.targetZoneId = id;

		// The party leader posts the chosen zone number to party chat.
		if (isPartyLeaderMe()) {
			SocialRequests.chatParty(Session_ME.getInstance(), new StringBuffer("khu ").append(this.targetZoneId).toString());
		}
		// Starts the wait that openZoneSelect checks before making its next request.
		this.timeChangeZone1 = System.currentTimeMillis();
	}

	/**
	 * True when party mode is on and the first party entry is this character.
	 */
	private boolean isPartyLeaderMe() {
		return this.inParty && GameScr.vParty.size() > 0 &&
			((Party) GameScr.vParty.firstElement()).charId == Char.getMyChar().charID;
	}

	/**
	 * Moves to the zone-list entry after zoneListIndex, wrapping round, or else asks the UI for
	 * the least crowded zone after the current one. The index advances only when requestZoneChange
	 * really sent a request or the character is already in that zone. A backed-off call therefore
	 * retries the same zone next time.
	 */
	private void cycleZone() {
		if (NSOT_MOB.zoneListEnabled && NSOT_MOB.zoneList != null && NSOT_MOB.zoneList.length > 0) {
			int next = NSOT_MOB.zoneList[(NSOT_MOB.zoneListIndex + 1) % NSOT_MOB.zoneList.length];
			long prevChange = lastChangeZone;
			requestZoneChange(next);
			if (lastChangeZone != prevChange || TileMap.zoneID == next) {
				NSOT_MOB.zoneListIndex = (NSOT_MOB.zoneListIndex + 1) % NSOT_MOB.zoneList.length;
				this.targetZoneId = next;

				if (isPartyLeaderMe()) {
					SocialRequests.chatParty(Session_ME.getInstance(), new StringBuffer("khu ").append(this.targetZoneId).toString());
				}
			}
		} else {
			openZoneSelect(TileMap.zoneID);
		}
	}

	/**
	 * Zone and map of the change being retried. The fail count chooses the backoff and is reset
	 * when either one changes.
	 */
	private static volatile int targetZonePending = -1;
	private static volatile int targetZoneMap = -1;
	private static volatile int zoneChangeFailCount = 0;

	public static int pendingZoneMap() {
		return targetZoneMap;
	}

	public static int pendingZone() {
		return targetZonePending;
	}

	/**
	 * Forgets the pending target, so the next request starts with no backoff.
	 */
	public static void clearZoneBackoff() {
		targetZonePending = -1;
		targetZoneMap = -1;
		zoneChangeFailCount = 0;
	}

	/**
	 * Sends at most one zone-change request per call. Every sent request counts as a failure until
	 * the character is seen in the target zone. The first request waits the usual 5100 or 10100 ms
	 * since the last change, the second 15000 ms, and later ones 30000 ms.
	 */
	private static void requestZoneChange(int targetZone) {
		if (TileMap.zoneID == targetZone) {
			clearZoneBackoff();
			return;
		}
		// A new target zone or a change of map restarts the backoff.
		if (targetZonePending != targetZone || targetZoneMap != TileMap.mapID) {
			targetZonePending = targetZone;
			targetZoneMap = TileMap.mapID;
			zoneChangeFailCount = 0;
		}
		int icon;
		if ((icon = Char.findItemIndex(37)) == -1) {
			icon = Char.findItemIndex(35);
		}
		// Back off longer after repeated failed requests
		long minInterval;
		if (zoneChangeFailCount == 1) {
			minInterval = 15000L;
		} else if (zoneChangeFailCount >= 2) {
			minInterval = 30000L;
		} else if (icon != -1) {
			minInterval = 5100L;
		} else {
			minInterval = 10100L;
		}
		if (System.currentTimeMillis() - lastChangeZone <= minInterval) {
			return;
		}
		Char npc;
		// With no usable NPC, a request goes out only on maps 99, 103 and 134–137 and only while
		// item 37 or 35 is held. With the NPC but no item, the character walks to it first.
		if ((npc = EntityRegistry.findNearestNpc(13)) == null || npc.statusMe == 15) {
			int n = TileMap.mapID;
			boolean c2 = n == 99 || n == 103 || n == 134 || n == 135
					|| n == 136 || n == 137;
			if (!c2 || icon < 0) {
				return;
			}
		} else if (icon == -1 && (Math.abs(npc.cx - Char.getMyChar().cx) > 22
				|| Math.abs(npc.cy - Char.getMyChar().cy) > 22)) {
			Char.moveTo(npc.cx, npc.cy);
		}
		AutoActions.changeZone(targetZone, icon);
		// Set before the result is known. Success only shows up later as a zone match at the top
		// of a later call.
		TileMap.changingMap = true;
		lastChangeZone = System.currentTimeMillis();
		if (zoneChangeFailCount < 2) {
			zoneChangeFailCount++;
		}
	}

	static boolean matchesTemplate(Mob m, int config) {
		return matchesTemplateFilter(m, config);
	}

	/**
	 * Template 202 in status 8 never matches. Otherwise a negative type matches every mob.
	 */
	private static boolean matchesTemplateFilter(Mob m, int type) {
		if (m.templateId == 202
				&& m.status == 8) {
			return false;
		}
		return type < 0 || m.templateId == type;
	}

	static boolean matchesBossMask(int levelBoss, int bossMaskFilters) {
		return isBossMaskBlocked(levelBoss, bossMaskFilters);
	}

	// Mask bits 1, 2, 4 and 8 stand for boss levels 0 to 3; a negative mask allows all
	private static boolean isBossMaskBlocked(int levelBoss, int bossMaskFilters) {
		// True means the level is allowed. Example: mask 3 allows levels 0 and 1 and turns away
		// levels 2 and 3.
		return bossMaskFilters < 0
				|| (levelBoss == 0 && (bossMaskFilters & 1) > 0)
				|| (levelBoss == 1 && (bossMaskFilters & 2) > 0)
				|| (levelBoss == 2 && (bossMaskFilters & 4) > 0)
				|| (levelBoss == 3 && (bossMaskFilters & 8) > 0);
	}

	/**
	 * Cheap template and mask checks run before the position scans. A follower takes only mobs
	 * whose spawn is within Res.distance 1000 of the leader. A hunt radius of -1, or dungeon
	 * mode, skips the radius check.
	 */
	final boolean accepts(int mTmpl, int mStatus, int mLevelBoss, int mX, int mY,
			int mXFirst, int mYFirst, int mTemplate, int mBossMask) {
		// Same exclusion as matchesTemplateFilter, written inline.
		if (mTmpl == 202
				&& mStatus == 8) {
			return false;
		}
		if (mTemplate >= 0 && mTmpl != mTemplate) {
			return false;
		}
		if (!isBossMaskBlocked(mLevelBoss, mBossMask)) {
			return false;
		}
		if (hasBossNear(mBossMask, mX, mY)) {
			return false;
		}
		if (isNearPkChar(mX, mY)) {
			return false;
		}
		// The leader is the first party entry. The 1000 check is skipped when that entry is this
		// character or its Char is not loaded.
		Char leader = null;
		if (this.inParty && GameScr.vParty.size() > 0) {
			leader = ((Party) GameScr.vParty.firstElement()).character;
		}
		if (leader != null && leader.charID != Char.getMyChar().charID
				&& Res.distance(mXFirst, mYFirst, leader.cx, leader.cy) > 1000) {
			return false;
		}
		if (!this.dungeonMode && NSOT_MOB.huntRadius != -1
				&& Res.distance(NSOT_MOB.huntCenterX, NSOT_MOB.huntCenterY, mXFirst, mYFirst) > NSOT_MOB.huntRadius) {
			return false;
		}
		return true;
	}

	/**
	 * Reach on each axis is the skill's dx or dy plus 30, capped at 150. Example: dx 100 and dy 40
	 * give 130 by 70.
	 */
	static boolean isWithinSkillRange(Skill s, int charX, int charY, int mobX, int mobY) {
		int range = s.dx + 30;
		if (range > 150) {
			range = 150;
		}
		int rangeY = s.dy + 30;
		if (rangeY > 150) {
			rangeY = 150;
		}
		return Res.abs(charX - mobX) <= range
				&& Res.abs(charY - mobY) <= rangeY;
	}

	/**
	 * Builds the boss-level mask from the hunt flags: bit 1 for normal mobs, 2 for level 1, 4 for
	 * level 2. Dungeon mode returns -1, which allows every level. An empty selection falls back to
	 * normal mobs only. Example: elite and leader without normal give 6.
	 */
	public final int bossMaskFor(boolean huntNormal, boolean huntElite, boolean huntLeader, boolean extra) {
		if (this.dungeonMode) {
			return -1;
		}
		int levelBossMask = 0;
		if (huntNormal) {
			levelBossMask = 1;
		}
		if (huntElite) {
			levelBossMask |= 2;
		}
		if (huntLeader) {
			levelBossMask |= 4;
		}
		if (levelBossMask == 0) {
			levelBossMask = 1;
		}
		return levelBossMask;
	}

	static final int DEFAULT_PICKUP_RANGE = 150;

	/**
	 * Uses the configured pickup distance when it is positive, else 150. lootEligible handles a
	 * negative setting as unlimited before it calls this.
	 */
	static int pickupRange() {
		return NSOT_MOB.pickupDistance > 0 ? NSOT_MOB.pickupDistance : DEFAULT_PICKUP_RANGE;
	}

	/**
	 * Judges an item from its template alone, and items blocked by the filter never qualify.
	 * Otherwise the item must be wanted, or be item 218 for class 1, or have id -1 when
	 * allowEvents is set, or be the current task drop. It is then taken if free slots exceed
	 * keepThreshold. Without enough space it is still taken for type 19, for type 21 when
	 * keepUpgrades is set, or when it is an isUpToUp item already held.
	 */
	static boolean lootAllowed(ItemTemplate it, int keepThreshold,
			boolean keepUpgrades, boolean allowEvents) {
		if (it == null) {
			return false;
		}
		if (DisposalPolicy.blocksLoot(CustomFilterStore.contains(it.id),
				DisposalCoordinator.getInstance().isAutoFilterEnabled())) {
			return false;
		}
		Char me = Char.getMyChar();
		boolean item = NSOT_MOB.isWanted(it)
				|| (me != null && me.nClass.classId == 1 && it.id == 218)
				|| (allowEvents && it.id == -1)
				|| it.id == TaskTransitionTable.currentDropItemId(me);
		return item
				&& (Char.freeSlots() > keepThreshold
						|| it.type == 19
						|| (keepUpgrades && it.type == 21)
						|| (it.isUpToUp && Char.hasItem(it.id)));
	}

	/**
	 * Items already marked ready are skipped. The hunt radius here is tested per axis with >=, not
	 * with Res.distance. A negative pickupDistance removes the distance limit.
	 */
	final boolean lootEligible(ItemMap item) {
		// ready marks items that lootNearby has already tried.
		if (item == null || item.ready
				|| !lootAllowed(item.template, 0, true, true)) {
			return false;
		}
		// Bosses are judged with the general hunt mask, not with the caller's filters.
		int bossMask = bossMaskFor(true, Char.huntElite, Char.huntLeader, false);
		if (hasBossNear(bossMask, item.xEnd, item.yEnd)
				|| isNearPkChar(item.xEnd, item.yEnd)) {
			return false;
		}
		if (NSOT_MOB.huntRadius >= 0
				&& (Math.abs(NSOT_MOB.huntCenterX - item.xEnd) >= NSOT_MOB.huntRadius
						|| Math.abs(NSOT_MOB.huntCenterY - item.yEnd) >= NSOT_MOB.huntRadius)) {
			return false;
		}
		// With noAutoPickup, only items within 315 of the character qualify. lootNearby returns
		// early in that mode, so this branch matters for the other callers.
		if (NSOT_MOB.noAutoPickup) {
			Char me = Char.getMyChar();
			return Res.distance(me.cx, me.cy, item.xEnd, item.yEnd) < 315;
		}
		if (NSOT_MOB.pickupDistance < 0) {
			return true;
		}
		int range = pickupRange();
		Char me = Char.getMyChar();
		// Either the current spot or the saved return point may be in range. Example: with range
		// 150, an item 200 from the character but 120 from the return point is eligible.
		return Res.distance(me.cx, me.cy, item.xEnd, item.yEnd) < range
				|| (this.returnX > 0 && this.returnY > 0
						&& Res.distance(this.returnX, this.returnY, item.xEnd, item.yEnd) < range);
	}

	/**
	 * Looting is allowed unless keepFreeSlots is on and fewer than 6 slots are free.
	 */
	public static boolean runnerMayLoot() {
		Char me = Char.getMyChar();
		return me != null
				&& me.inv != null
				&& (!Char.keepFreeSlots || Char.freeSlots() >= 6);
	}

	public static boolean runnerLootEligible(ItemMap item) {
		// The owner is read once into a local, so a concurrent setRunnerOwner cannot swap it
		// between the null check and the call. With no owner these runner views report false.
		Auto control = runnerOwner;
		return control != null && control.lootEligible(item);
	}

	public static boolean runnerAccepts(int templateId, int status, int levelBoss,
			int x, int y, int xFirst, int yFirst) {
		Auto control = runnerOwner;
		return control != null && control.accepts(templateId, status, levelBoss, x,
				y, xFirst, yFirst, runnerTemplate, runnerBossMask());
	}

	public static boolean runnerDungeonMode() {
		Auto control = runnerOwner;
		return control != null && control.dungeonMode;
	}

	/**
	 * True for owner targets 157, 158 and 159. In dungeon mode selectMobFocus takes the first
	 * isBoss mob on those maps.
	 */
	public static boolean runnerBossOnlyMap() {
		Auto control = runnerOwner;
		return control != null
				&& (control.targetMapId == 157 || control.targetMapId == 158 || control.targetMapId == 159);
	}

	/**
	 * Linear search of the attack list. Returns null when the list is absent or no mob matches.
	 */
	public static Mob mobById(int id) {
		MyVector mobs = GameScr.vMobAttack;
		if (mobs == null) {
			return null;
		}
		for (int i = 0; i < mobs.size(); i++) {
			Object o = mobs.elementAt(i);
			if (o instanceof Mob && ((Mob) o).mobId == id) {
				return (Mob) o;
			}
		}
		return null;
	}

	/**
	 * Template filter registered with the owner, where -1 accepts any template.
	 */
	private static volatile int runnerTemplate = -1;

	/**
	 * A negative value means the mask comes from the owner's hunt flags.
	 */
	private static volatile int runnerBossMaskOverride = -1;

	/**
	 * Instance whose filters the static runner helpers use. null turns them off.
	 */
	private static volatile Auto runnerOwner;

	public static void setRunnerOwner(Auto owner, int template) {
		setRunnerOwner(owner, template, -1);
	}

	/**
	 * Passing a null owner turns the runner helpers off. A bossMask of -1 means no override.
	 */
	public static void setRunnerOwner(Auto owner, int template, int bossMask) {
		runnerOwner = owner;
		runnerTemplate = template;
		runnerBossMaskOverride = bossMask;
	}

	/**
	 * Reports -1 while no owner is set, whatever template was stored.
	 */
	public static int runnerTemplateFilter() {
		return runnerOwner == null ? -1 : runnerTemplate;
	}

	public static int runnerBossMask() {
		// An override of 0 or more wins even when no owner is registered.
		if (runnerBossMaskOverride >= 0) {
			return runnerBossMaskOverride;
		}
		Auto owner = runnerOwner;
		return owner == null ? -1 : owner.bossMaskFor(true, Char.huntElite, Char.huntLeader, false);
	}

	/**
	 * One attack step for an external runner, using the owner's filters. It takes the current
	 * skill, or a ready substitute. A type 2 skill is cast on self as a buff; any other skill goes
	 * out as a volley at m. Mana and cooldown are charged only when something was sent.
	 */
	public static boolean attackFromRunner(Mob m, long now) {
		Auto owner = runnerOwner;
		Skill original = currentSkill;
		if (owner == null || original == null || original.template == null
				|| m == null) {
			return false;
		}
		Skill active = substituteSkill(original, Char.getMyChar(), m);
		if (active == null || active.template == null) {
			return false;
		}
		if (Char.isAttackDisabled()) {
			return false;
		}
		boolean sent;
		if (active.template.type == 2) {
			sent = tryUseSkill(active);
			if (sent) {
				CombatRequests.sendUseSkillMyBuff(Session_ME.getInstance());
			}
		} else {
			sent = sendAttackVolley(active, m, runnerTemplateFilter(),
					runnerBossMask(), owner);
		}
		if (sent) {
			applySkillCost(active, now);
		}
		return sent;
	}

	/**
	 * Records at most one use per cooldown window plus 50 ms. Mana drops by manaUse, floored at 0,
	 * and the animation plays unless it is hidden. Example: with cooldown 1000, a last use at
	 * 10000 and now at 10900, nothing changes.
	 */
	static void applySkillCost(Skill s, long now) {
		if (now - s.lastTimeUseThisSkill < s.coolDown + 50L) {
			return;
		}
		s.lastTimeUseThisSkill = now;
		s.justUsed = true;
		Char me = Char.getMyChar();
		me.cMP -= s.manaUse;
		if (me.cMP < 0) {
			me.cMP = 0;
		}
		if (!NSOT_MOB.hideSkillPaint) {
			me.playSkill(GameAssets.skillPaints[s.template.id], 0);
		}
	}

	/**
	 * Last volley signature sent to SessionTrace. Only changes are recorded.
	 */
	private static String lastAtkSig = "";

	// While the current skill cools down, another ready skill may be used instead
	static Skill substituteSkill(Skill currentSkill, Char me, Mob mob) {
		Skill s = currentSkill;
		// The current skill is kept whenever it is ready. Only during its cooldown are other fight
		// skills tried, first under isAFood and then under isAPickYen, and the later match
		// replaces the earlier one.
		if (s.isCooldown()) {
			if (Char.isAFood) {
				candidates: for (int j = 0; j < me.vSkillFight.size(); j++) {
					Skill s2 = (Skill) me.vSkillFight.elementAt(j);
					// A candidate counts as ready 300 ms before its cooldown ends.
					if (s2 != null && System.currentTimeMillis() - s2.lastTimeUseThisSkill >= s2.coolDown
							- 300L) {
						// Non-buff rule: a type 3 skill against a normal mob above half hp is
						// taken unless it is skill 4 outside the resuscitation rule. In every
						// other case only skills 7, 16, 25, 34 and 43 can be taken, and never
						// against a normal mob below half hp. Skills 7 and 16 need the mob not
						// isFire, 25 and 34 need isIce, and 43 needs isWind.
						if (s2.template.type == 2) {
							// Buffs 67–72 are skipped, and so is buff 31 when isABuff is off.
							// Skill 15 is skipped unless resuscitation is on and hp is below the
							// set percent.
							if (s2.template.id >= 67 && s2.template.id <= 72
									|| !Char.isABuff && s2.template.id == 31
									|| s2.template.id == 15 && (!Char.isAResuscitate
											|| me.cHp >= me.cMaxHp * Char.resuscitateHpPercent / 100)) {
								continue;
							}
							// Effect times are compared in whole seconds.
							int xRemain = (int) (System
									.currentTimeMillis() / 1000L);
							// A buff whose effect still lasts is skipped
							for (int j2 = 0; j2 < me.vEff.size(); j2++) {
								Effect c = (Effect) me.vEff.elementAt(j2);
								if (c != null
										&& (c.template.iconId == s2.template.iconId || (s2.template.id == 58 && c.template.type == 7))
										&& c.timeLenght
												- (xRemain - c.timeStart) >= 2) {
									continue candidates;
								}
							}
						} else if (s2.template.type == 3 && mob.levelBoss == 0 && mob.hp > mob.maxHp / 2
								? s2.template.id == 4
										&& (!Char.isAResuscitate || me.cHp >= me.cMaxHp * Char.resuscitateHpPercent / 100)
								: s2.template.id != 7 && s2.template.id != 16 && s2.template.id != 25
										&& s2.template.id != 34 && s2.template.id != 43
										|| mob.levelBoss == 0 && mob.hp < mob.maxHp / 2
										|| (s2.template.id == 7 || s2.template.id == 16) && mob.isFire
										|| (s2.template.id == 25 || s2.template.id == 34) && !mob.isIce
										|| s2.template.id == 43 && !mob.isWind) {
							continue;
						}
						// The first candidate that passes every check is taken.
						s = s2;
						break;
					}
				}
			}
			// Skills 67–72 replace any earlier pick once their cooldown has fully passed.
			if (Char.isAPickYen) {
				for (int j = 0; j < me.vSkillFight.size(); j++) {
					Skill s2 = (Skill) me.vSkillFight.elementAt(j);
					if (s2 != null
							&& (s2.template.id >= 67 && s2.template.id <= 72)
							&& System.currentTimeMillis()
									- s2.lastTimeUseThisSkill >= s2.coolDown) {
						s = s2;
						break;
					}
				}
			}
		}
		return s;
	}

	static boolean isResting() {
		return isRestingNow();
	}

	/**
	 * Resting means a human-form character below full hp with an effect of type 12. combatTick and
	 * lootNearby do nothing while resting.
	 */
	private static boolean isRestingNow() {
		Char me = Char.getMyChar();
		if (!me.isHuman || me.cHp >= me.cMaxHp) {
			return false;
		}
		for (int i = 0; i < me.vEff.size(); i++) {
			Effect ef = (Effect) me.vEff.elementAt(i);
			if (ef != null && ef.template.type == 12) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Seconds left on the first effect with the given icon, floored at 0. Returns -1 for a null
	 * character or when no such effect exists. Example: length 60, started at second 1000, with
	 * now at 1045 gives 15.
	 */
	static int remainSec(Char c, int iconId) {
		if (c == null) {
			return -1;
		}
		int xRemain = (int) (System.currentTimeMillis() / 1000L);
		for (int i = 0; i < c.vEff.size(); i++) {
			Effect e = (Effect) c.vEff.elementAt(i);
			if (e != null && e.template.iconId == iconId) {
				int v = e.timeLenght - (xRemain - e.timeStart);
				return v < 0 ? 0 : v;
			}
		}
		return -1;
	}

	/**
	 * For a class 6 follower, the time left on the leader for the first buff among its fight
	 * skills outside 67–72. Returns -1 in every other case.
	 */
	static int leaderBuffRemainSec() {
		Char me = Char.getMyChar();
		Char leader = leaderChar();
		if (leader == null || me.nClass.classId != 6) {
			return -1;
		}
		for (int z = 0; z < me.vSkillFight.size(); z++) {
			Skill k = (Skill) me.vSkillFight.elementAt(z);
			if (k != null && k.template.type == 2
					&& (k.template.id < 67 || k.template.id > 72)) {
				return remainSec(leader, k.template.iconId);
			}
		}
		return -1;
	}

	/**
	 * The first party entry's character. Returns null when there is no party, when this character
	 * leads or when it is not loaded.
	 */
	static Char leaderChar() {
		if (GameScr.vParty == null || GameScr.vParty.size() == 0
				|| Char.getMyChar() == null) {
			return null;
		}
		Party first = (Party) GameScr.vParty.firstElement();
		return first.charId == Char.getMyChar().charID ? null : first.character;
	}

	/**
	 * Index of this character in the party list, with 0 for the first entry, or -1 when it is
	 * absent.
	 */
	static int myPartyRank() {
		int myId = Char.getMyChar().charID;
		for (int i = 0; i < GameScr.vParty.size(); i++) {
			if (((Party) GameScr.vParty.elementAt(i)).charId == myId) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * Shared across instances: the time of the last follow move and the count of failed moves in a
	 * row.
	 */
	private static long leashLastMoveTime;
	private static int leashFailStreak;
	private static final int LEASH_PX = 300;
	private static final long LEASH_MOVE_INTERVAL_MS = 300L;

	// Follows the party leader, each member at its own offset by party rank
	private void leashToLeader() {
		Char me = Char.getMyChar();
		Char leader = leaderChar();
		int rank = myPartyRank();
		if (!this.inParty || leader == null || leader.cHp <= 0 || rank < 0) {
			return;
		}
		// A Res.distance of 300 or less counts as close and clears the failure streak.
		if (Res.distance(me.cx, me.cy, leader.cx, leader.cy) <= LEASH_PX) {
			leashFailStreak = 0;
			return;
		}
		// After three failed moves in a row, following stops until the character comes within 300
		// again.
		if (leashFailStreak >= 3) {
			return;
		}
		long now = System.currentTimeMillis();
		if (now - leashLastMoveTime < LEASH_MOVE_INTERVAL_MS) {
			return;
		}
		leashLastMoveTime = now;
		// The x offset depends on rank: rank 1 stands 80 px left of the leader, rank 3 on it, and
		// rank 5 80 px right.
		int fx = leader.cx + (rank - 3) * 40;
		if (Char.moveTo(fx, leader.cy)) {
			leashFailStreak = 0;
		} else {
			leashFailStreak++;
		}
	}

	/**
	 * Picks up every eligible ground item in one blocking pass, then walks back to the start and
	 * restores the mob focus. Each item is approached at ground level, focused and requested up to
	 * four times. It is then marked ready with a timestamp so it is not tried again.
	 */
	protected final void lootNearby(int bossMask) {
		if (NSOT_MOB.noAutoPickup) {
			return;
		}
		Char me = Char.getMyChar();
		if (isRestingNow()) {
			return;
		}
		lootQueue.removeAllElements();
		int bossMask2 = bossMaskFor(true, Char.huntElite, Char.huntLeader, false);
		for (int i = 0; i < GameScr.vItemMap.size(); i++) {
			ItemMap it2 = (ItemMap) GameScr.vItemMap.elementAt(i);
			if (lootEligible(it2)) {
				lootQueue.addElement(it2);
			}
		}
		if (lootQueue.size() > 0) {
			int oldCharX = me.cx;
			int oldCharY = me.cy;
			Mob oldMobFocus = me.mobFocus;
			try {
				for (int i = 0; i < lootQueue.size(); i++) {
					ItemMap it2 = (ItemMap) lootQueue.elementAt(i);
					sleepMs(100);
					Char.moveTo(it2.xEnd, TileMap.groundYAt(it2.xEnd, it2.yEnd));
					sleepMs(100);
					me.itemFocus = it2;
					for (int j = 0; j < 4; j++) {
						// Stops once the item's mode becomes 2 or it is marked ready.
						if (it2.mode == 2 || it2.ready) {
							break;
						}
						ItemRequests.pickItem(Session_ME.getInstance(), it2.kind);
						if (AutoSupport.shouldStopPickup()) {
							break;
						}
						// This return skips marking the item, but the finally block still walks
						// back.
						if (isNearPkChar(me.cx, me.cy) || me.cHp <= 0) {
							return;
						}
					}
					it2.ready = true;
					it2.timestamp = System.currentTimeMillis();
				}
			} finally {
				sleepMs(100);
				Char.moveTo(oldCharX, oldCharY);
				sleepMs(100);
				me.mobFocus = oldMobFocus;
			}
		}
	}

	/**
	 * Tick for states without attacking: it ends a finished revive wait, reacts to danger nearby
	 * and uses the potion. Returns true only when danger made a leader change zone, so the caller
	 * can skip the rest of its step.
	 */
	protected final boolean noncombatTick() {
		Char me = Char.getMyChar();
		if (reviveWaiting && me.cHp > 0) {
			reviveWaiting = false;
		}

		// Counts as leader when not in party mode with a named leader, or when this character is
		// that named leader and AutoSupport reports it ready.
		boolean leader = !(this.inParty && NSOT_MOB.leaderName != null)
				|| me.cName.equals(NSOT_MOB.leaderName) && AutoSupport.isLeaderReady();
		Mob saveTmp = me.mobFocus;
		int bossMask = bossMaskFor(true, Char.huntElite, Char.huntLeader, false);
		boolean danger = hasBossNear(bossMask, me.cx, me.cy)
				|| isNearPkChar(me.cx, me.cy)
				|| (saveTmp != null && hasBossNear(bossMask, saveTmp.x, saveTmp.y));
		if (danger) {
			ChatActions.addChatPopup("N\u00e9");
			if (Char.autoSwitchZone && leader) {
				cycleZone();
				return true;
			}
		}
		useHpPotion(me);
		return false;
	}

	/**
	 * One combat step made of a danger check, target choice, fallback movement, a healer revive,
	 * boss hunting, and then a single skill use or volley. Each early return ends the step.
	 * Between calls only the mob focus, lastAttackTime and the static trackers carry over.
	 */
	protected final void combatTick(int mobTemplate, int bossMaskFilters) {
		Char me = Char.getMyChar();
		if (reviveWaiting && me.cHp > 0) {
			reviveWaiting = false;
		}
		if (isRestingNow()) {
			return;
		}
		Char partyChief = inParty && GameScr.vParty.size() > 0 ?
			((Party) GameScr.vParty.firstElement()).character : null;
		boolean leader = !(this.inParty && NSOT_MOB.leaderName != null)
				|| me.cName.equals(NSOT_MOB.leaderName) && AutoSupport.isLeaderReady();
		Mob i2 = me.mobFocus;
		boolean zoneSendUsed = false;
		boolean dangerAvoided = false;
		int mobType = mobTemplate;
		// The first tick of a point-list run, while pointIndex is still -1, only positions and
		// attacks through pickNextMobTarget.
		if (NSOT_MOB.usePointList && NSOT_MOB.pointXs.size() > 0 && NSOT_MOB.pointIndex < 0) {
			pickNextMobTarget(bossMaskFilters, leader);
			return;
		}
		boolean danger = hasBossNear(bossMaskFilters, me.cx, me.cy)
				|| isNearPkChar(me.cx, me.cy)
				|| (i2 != null && hasBossNear(bossMaskFilters, i2.x, i2.y));
		if (danger) {
			ChatActions.addChatPopup("N\u00e9");
			if (Char.autoSwitchZone && leader) {
				cycleZone();
				zoneSendUsed = true;
			}
			if (zoneSendUsed) {
				return;
			}
			// Without a zone change the focus is dropped for this step, and the return point may
			// be used below.
			dangerAvoided = true;
			i2 = null;
		}
		useHpPotion(me);
		// A follower switches to any live mob the leader focuses, subject to selectMobFocus's own
		// checks.
		if (partyChief != null && partyChief.charID != me.charID && partyChief.mobFocus != null
				&& isTargetable(partyChief.mobFocus) && i2 != partyChief.mobFocus) {
			i2 = selectMobFocus(me, mobType, bossMaskFilters, partyChief, leader);
		} else {
			if (i2 != null && !isTargetable(i2)) {
				me.mobFocus = null;
			}
			// The focus is replaced when it is dead or filtered out, or when no attack went out
			// for over 5000 ms.
			if (!isTargetable(i2) || !matchesTemplateFilter(i2, mobType)
					|| !isBossMaskBlocked(i2.levelBoss, bossMaskFilters)
					|| System.currentTimeMillis() - lastAttackTime > 5000) {
				i2 = selectMobFocus(me, mobType, bossMaskFilters, partyChief, leader);
			}
		}
		// With no target after avoiding danger, the character goes back to the saved return point.
		// With no target otherwise, it trails the leader.
		if (i2 == null && dangerAvoided && this.returnX > 0 && this.returnY > 0) {
			Char.moveTo(this.returnX, this.returnY);
		} else if (i2 == null) {
			leashToLeader();
		}
		// Party healer revives a dead member, then returns to its spot
		if (Char.autoRevive && GameScr.vParty.size() > 0 && me.nClass.classId == 6 && me.cHp > 0) {
			for (int j = 0; j < me.vSkillFight.size(); j++) {
				Skill c = (Skill) me.vSkillFight.elementAt(j);
				if (c == null || c.template.type != 4) {
					continue;
				}
				// Only the first type 4 skill is considered, and on cooldown the revive waits.
				if (c.isCooldown()) {
					break;
				}
				for (int k = 0; k < GameScr.vParty.size(); k++) {
					Party p = (Party) GameScr.vParty.elementAt(k);
					if (p.charId == me.charID || p.character == null || p.character.cHp > 0) {
						continue;
					}
					Char dead = p.character;
					int beforeX = me.cx;
					int beforeY = me.cy;
					boolean moved = false;
					// Moves only when more than 50 px away on either axis, and comes back
					// afterwards.
					if (Math.abs(me.cx - dead.cx) > 50 || Math.abs(me.cy - dead.cy) > 50) {
						sleepMs(500);
						Char.moveTo(dead.cx, dead.cy);
						moved = true;
					}
					sleepMs(1000);
					CombatRequests.buffLive(Session_ME.getInstance(), p.charId);
					c.lastTimeUseThisSkill = System.currentTimeMillis();
					c.justUsed = true;
					me.playSkill(GameAssets.skillPaints[c.template.id], 0);
					sleepMs(1000);
					if (moved) {
						Char.moveTo(beforeX, beforeY);
					}
					// One revive per tick. Attacking resumes on the next call.
					return;
				}
				break;
			}
		}
		// An allowed level 1 or 2 boss takes over when there is no target, or when the target is a
		// normal mob and the mask allows any of those levels.
		if (Char.huntBosses && !this.dungeonMode
				&& (i2 == null || (i2.levelBoss == 0 && (bossMaskFilters & 6) != 0))) {
			boolean b1 = (bossMaskFilters & 2) != 0;
			boolean b2 = (bossMaskFilters & 4) != 0;
			for (int i = 0; i < bossMobs.size(); i++) {
				Mob c2 = (Mob) bossMobs.elementAt(i);
				// A boss marked unreachable is skipped for 5000 ms.
				if (isTargetable(c2)
						&& System.currentTimeMillis() - c2.lastUnreachableTime >= 5000L)
					if (!hasBossNear(bossMaskFilters, c2.x, c2.y) && !isNearPkChar(c2.x, c2.y)) {
						if (matchesTemplateFilter(c2, mobType)) {
							if (((b1 && c2.levelBoss == 1) || (b2 && c2.levelBoss == 2)) ) {
								i2 = c2;
								moveToStandSpot(c2);
								break;
							}
						}
					}
			}
		}
		if (Auto.currentSkill == null) {
			return;
		}
		if (!isTargetable(i2)) {
			return;
		}
		if (mobType != -1 && i2.templateId != mobType) {
			return;
		}
		if (!isBossMaskBlocked(i2.levelBoss, bossMaskFilters)) {
			return;
		}
		Skill original = Auto.currentSkill;
		Skill s = substituteSkill(Auto.currentSkill, me, i2);
		boolean sent;
		// Type 1 and 3 skills must reach the mob on both axes. Otherwise the character moves
		// closer and the attack waits for a later tick.
		if (s.template.type == 1
				|| s.template.type == 3) {
			if (!isWithinSkillRange(s, me.cx, me.cy, i2.x, i2.y)) {
				moveToStandSpot(i2);
				sleepMs(200);
				return;
			}
		}
		if (s.template.type == 2) {
			if (Char.isAttackDisabled()) {
				sleepMs(200);
				return;
			}
			sent = tryUseSkill(s);
			if (sent) {
				CombatRequests.sendUseSkillMyBuff(Session_ME.getInstance());
			}
			sleepMs(200);
		} else {
			if (Char.isAttackDisabled()) {
				sleepMs(200);
				return;
			}
			sent = sendAttackVolley(s, i2, mobType,
					bossMaskFilters, this);
		}
		// Cost is charged only when a request went out.
		if (sent) {
			applySkillCost(s, System.currentTimeMillis());
		}

		// Updated even when nothing was sent, so the 5000 ms retarget rule does not fire after a
		// refused select.
		lastAttackTime = System.currentTimeMillis();

		// Skill 15 holds the thread for 2000 ms after each attempt with it.
		if (s.template.id == 15) {
			sleepMs(2000L);
		}
	}

	/**
	 * One shared travel helper serves every instance.
	 */
	private static final AutoNav mapTravelNav = new LiveAutoNav();

	/**
	 * Walks to a spot from which the current skill reaches the mob, then focuses and faces it. A
	 * successful move shifts the old anchor into the return point and makes the new position the
	 * anchor. If no spot is found or the move fails, the mob is marked unreachable for the 5000 ms
	 * checks and the focus is cleared. An invalid mob changes nothing.
	 */
	private void moveToStandSpot(Mob mobFocus) {
		int spotResult = findStandSpot(mobFocus, this.standSpot);
		if (spotResult == 0) {
			return;
		}
		Char me = Char.getMyChar();
		if (spotResult > 0) {
			int x = this.standSpot[0];
			int y = this.standSpot[1];
			if (me.cx == x && me.cy == y) {
				// already standing there
			} else if (Char.moveTo(x, y)) {
				this.returnX = this.anchorX;
				this.returnY = this.anchorY;
				this.anchorX = me.cx;
				this.anchorY = me.cy;
			} else {
				spotResult = -1;
			}
		}
		if (spotResult <= 0) {
			mobFocus.lastUnreachableTime = System.currentTimeMillis();
			me.mobFocus = null;
			return;
		}
		me.mobFocus = mobFocus;
		// Faces right (1) when the mob is at or to the right of the character.
		if (me.cx <= mobFocus.x) {
			me.cdir = 1;
		} else {
			me.cdir = -1;
		}
		AutoActions.pause(50L);
	}

	// Returns 0 for an invalid mob, -1 when no spot is reachable, 1 with the spot in out
	static int findStandSpot(Mob mobFocus, int[] out) {
		if (mobFocus == null || mobFocus.x <= 0 || mobFocus.y <= 0
				|| mobFocus.x >= TileMap.pixelWidth || mobFocus.y >= TileMap.pixelHeight) {
			return 0;
		}
		int mobX = mobFocus.x;
		int mobY = mobFocus.y;
		Char me = Char.getMyChar();
		// Fixed standing spots for some mobs of maps 35 and 37
		if (TileMap.mapID == 35) {
			if (mobFocus.xFirst == 1428 && mobFocus.yFirst == 528) {
				mobX = 1452;
				mobY = 552;
			} else if (mobFocus.xFirst == 1284 && mobFocus.yFirst == 528) {
				mobX = 1308;
				mobY = 552;
			} else if (mobFocus.xFirst == 1836 && mobFocus.yFirst == 648) {
				mobX = 1812;
				mobY = 672;
			}
		} else if (TileMap.mapID == 37) {
			if ((mobFocus.xFirst == 876 || mobFocus.xFirst == 900)
					&& mobFocus.yFirst == 408) {
				mobX = 900;
				mobY = 432;
			} else if ((mobFocus.xFirst == 828 || mobFocus.xFirst == 852)
					&& mobFocus.yFirst == 360) {
				mobX = 852;
				mobY = 384;
			} else if ((mobFocus.xFirst == 924 || mobFocus.xFirst == 876)
					&& mobFocus.yFirst == 624) {
				mobX = 924;
				mobY = 648;
			} else if (mobFocus.xFirst == 732 && mobFocus.yFirst == 600
					|| mobFocus.xFirst == 756 && mobFocus.yFirst == 576) {
				mobX = 756;
				mobY = 600;
			}
		}
		// Search half-sizes are the skill's dx and dy plus 30, capped at 140, or 140 when there is
		// no skill.
		Skill s = me.myskill;
		int skillHalfW = 140;
		int skillHalfH = 140;
		if (s != null) {
			int d = s.dx + 30;
			if (d < skillHalfW) {
				skillHalfW = d;
			}
			d = s.dy + 30;
			if (d < skillHalfH) {
				skillHalfH = d;
			}
		}
		int bestX = 0;
		int bestY = 0;
		int bestD = Integer.MAX_VALUE;
		boolean found = false;
		// The ground under the aim point is tried first. It is accepted if it has tile type 2 and
		// is within reach of the mob.
		int aimY = TileMap.groundY(mobY);
		if (TileMap.isTileType(mobX, aimY, 2)) {
			if (Res.abs(mobX - mobFocus.x) <= skillHalfW
					&& Res.abs(aimY - mobFocus.y) <= skillHalfH) {
				found = true;
				bestX = mobX;
				bestY = aimY;
			}
		}
		if (!found) {
			// Otherwise a 24 px grid over the reach box is scanned, each cell is snapped to the
			// ground, and the tile-type-2 cell nearest the character by Manhattan distance is
			// kept. Example: half-size 100 gives offsets -100, -76 and so on up to 92 on each
			// axis.
			for (int y = -skillHalfH; y <= skillHalfH; y += 24) {
				for (int x = -skillHalfW; x <= skillHalfW; x += 24) {
					int tx = mobX + x;
					int ty = mobY + y;
					// Cells within 24 px of the side edges or outside the map height are skipped.
					if (tx <= 24 || tx >= TileMap.pixelWidth - 24 || ty <= 0
							|| ty >= TileMap.pixelHeight) {
						continue;
					}
					int topY = TileMap.groundY(ty);
					if (!TileMap.isTileType(tx, topY, 2)) {
						continue;
					}
					if (Res.abs(tx - mobFocus.x) > skillHalfW
							|| Res.abs(topY - mobFocus.y) > skillHalfH) {
						continue;
					}
					int d = Res.abs(tx - me.cx) + Res.abs(topY - me.cy);
					if (d < bestD) {
						bestD = d;
						bestX = tx;
						bestY = topY;
						found = true;
					}
				}
			}
		}
		if (!found) {
			return -1;
		}
		out[0] = bestX;
		out[1] = bestY;
		return 1;
	}

	/**
	 * When hlct is on and sysUp reaches hlct_hc, uses item 257 if it is found, at most once per
	 * 5000 ms. The timer restarts even when no item was found.
	 */
	private void useHpPotion(Char me) {
		if (NSOT_MOB.hlct && me.sysUp >= NSOT_MOB.hlct_hc
				&& System.currentTimeMillis() - lastPotionTime > 5000L) {
			Item it;
			if ((it = Char.findItem(257)) != null && it.template.id == 257) {
				ItemRequests.useItem(Session_ME.getInstance(), it.indexUI);
			}
			lastPotionTime = System.currentTimeMillis();
		}
	}

	/**
	 * Walks to the mob's first position. If the move succeeds and the current skill is off
	 * cooldown, it sends a single-target attack and charges mana and cooldown directly instead of
	 * through applySkillCost.
	 */
	private static void attackFocusMob(Mob mobFocus) {
		MyVector mobs = new MyVector();
		if (mobFocus != null && Char.moveTo(mobFocus.xFirst, mobFocus.yFirst)) {
			Char.getMyChar().mobFocus = mobFocus;
			mobs.addElement(Char.getMyChar().mobFocus);
			Skill s = Char.getMyChar().myskill;
			if (System.currentTimeMillis() - s.lastTimeUseThisSkill >= s.coolDown) {
				s.lastTimeUseThisSkill = System.currentTimeMillis();
				CombatRequests.sendPlayerAttack(Session_ME.getInstance(), mobs, new MyVector(), 1);
				s.justUsed = true;
				Char.getMyChar().cMP -= s.manaUse;
				if (Char.getMyChar().cMP < 0) {
					Char.getMyChar().cMP = 0;
				}
				if (!NSOT_MOB.hideSkillPaint) {
					Char.getMyChar().playSkill(GameAssets.skillPaints[s.template.id], 0);
				}
			}
		}
	}

	/**
	 * Finds a live mob that is not of kind 3 and not marked unreachable, and attacks it unless it
	 * is a boss. Returns that mob either way, or null when none is found.
	 */
	public static Mob findAttackableMob() {
		Mob out = null;
		for (int i = 0; i < GameScr.vMobAttack.size(); i++) {
			Mob mob2 = (Mob) GameScr.vMobAttack.elementAt(i);
			if (mob2.status != 0 && mob2.status != 1 && mob2.hp > 0
					&& mob2.mobKind != 3
					&& System.currentTimeMillis() - mob2.lastUnreachableTime >= 5000L) {
				// Later entries overwrite earlier ones, so the last match in the list wins.
				out = mob2;
			}
		}
		if (out != null && !out.isBoss && out.mobKind != 3) {
			attackFocusMob(out);
		}
		return out;
	}

	/**
	 * Chooses a target and moves to it. With a point list, positioning goes to pickNextMobTarget
	 * and the mob nearest the character is returned. Otherwise a follower takes the leader's valid
	 * focus; failing that, every acceptable mob is scored and the best one is approached. When
	 * nothing is found, more than 1000 ms have passed since the last attack and no loot waits,
	 * dungeon mode advances the map and other modes may cycle the zone.
	 */
	protected Mob selectMobFocus(Char me, int mobType, int bossMaskFilters,
			Char partyChief, boolean leader) {
		if (NSOT_MOB.usePointList && NSOT_MOB.pointXs.size() > 0) {
			pickNextMobTarget(bossMaskFilters, leader);
			return findMobInRange(me.cx, me.cy);
		}
		// The leader's focus must pass the same filters as an own pick. Here the hunt radius is
		// measured by Res.distance from the mob's first position.
		if (partyChief != null && partyChief.charID != Char.getMyChar().charID && partyChief.mobFocus != null
				&& isTargetable(partyChief.mobFocus) && matchesTemplateFilter(partyChief.mobFocus, mobType)
				&& isBossMaskBlocked(partyChief.mobFocus.levelBoss, bossMaskFilters)
				&& System.currentTimeMillis() - partyChief.mobFocus.lastUnreachableTime >= 5000
				&& !hasBossNear(bossMaskFilters, partyChief.mobFocus.x, partyChief.mobFocus.y)
				&& !isNearPkChar(partyChief.mobFocus.x, partyChief.mobFocus.y)
				&& (NSOT_MOB.huntRadius == -1 || Res.distance(NSOT_MOB.huntCenterX, NSOT_MOB.huntCenterY,
						partyChief.mobFocus.xFirst, partyChief.mobFocus.yFirst) <= NSOT_MOB.huntRadius)) {
			return partyChief.mobFocus;
		}
		Mob biggestV = null;
		MyVector vMob = GameScr.vMobAttack;
		int minDistance = -1;
		int mostLevel = -1;
		int yout = -1;
		for (int i = 0; i < vMob.size(); i++) {
			Mob mob = (Mob) vMob.elementAt(i);
			if (!isTargetable(mob)) {
				continue;
			}
			if (System.currentTimeMillis() - mob.lastUnreachableTime < 5000L) {
				continue;
			}
			if (!accepts(mob.templateId, mob.status, mob.levelBoss, mob.x,
					mob.y, mob.xFirst, mob.yFirst, mobType, bossMaskFilters)) {
				continue;
			}
			// Outside dungeons the best mob has the highest score, and ties go to the shorter
			// distance to the leader, or to this character when it leads.
			if (!this.dungeonMode) {
				// Score: boss level in the high bits, nearby mob count in the low four
				int v = 0;
				for (int i2 = 0; i2 < vMob.size(); i2++) {
					Mob c = (Mob) vMob.elementAt(i2);

					// Neighbours are live mobs within 100 by 50 px, and the candidate counts
					// itself.
					if (isTargetable(c)
							&& matchesTemplateFilter(mob, mobType)
							&& isBossMaskBlocked(mob.levelBoss, bossMaskFilters)) {
						if (Res.abs(c.x - mob.x) <= 100
								&& Res.abs(c.y - mob.y) <= 50) {
							v++;
						}
					}
				}
				// Capped at the skill's target limit, so crowding beyond one volley gives no edge.
				if (currentSkill != null && v > currentSkill.maxFight) {
					v = currentSkill.maxFight;
				}
				// Example: a level 1 boss with 3 neighbours scores 16 + 3 = 19, beating any normal
				// mob, which scores at most 15.
				v = (v & 15) | (mob.levelBoss << 4);
				int d = partyChief != null && partyChief.charID != Char.getMyChar().charID ?
					Res.distance(partyChief.cx, partyChief.cy, mob.xFirst, mob.yFirst) :
					Res.distance(me.cx, me.cy, mob.xFirst, mob.yFirst);
				if (v > yout || (v == yout && d < minDistance)) {
					biggestV = mob;
					yout = v;
					minDistance = d;
				}
			} else if (targetMapId == 157 || targetMapId == 158 || targetMapId == 159) {
				if (mob.isBoss) {
					biggestV = mob;
					break;
				}
			} else if (minDistance == -1 || (mob.levelBoss < yout
					|| mob.levelBoss == yout && (mob.yFirst < minDistance
					|| (mob.yFirst == minDistance && mob.xFirst < mostLevel)))) {
				// Other dungeon maps pick the lowest boss level, then the smallest first y, then
				// the smallest first x. yout, minDistance and mostLevel hold those three keys in
				// this branch.
				biggestV = mob;
				yout = mob.levelBoss;
				minDistance = mob.yFirst;
				mostLevel = mob.xFirst;
			}
		}

		if (biggestV != null) {
			moveToStandSpot(biggestV);
			// moveToStandSpot clears the focus when the mob cannot be reached, and then nothing is
			// returned.
			if (Char.getMyChar().mobFocus == null) {
				return null;
			}
			return biggestV;
		}

		if (System.currentTimeMillis() - this.lastAttackTime > 1000) {
			boolean hasLootNearby = false;

			// This check is looser than lootEligible: types 19 and 21 count whatever space is
			// left.
			if (!NSOT_MOB.noAutoPickup) {
				Char me2 = Char.getMyChar();
				int pr = NSOT_MOB.pickupDistance < 0 ? -1 : pickupRange();
				for (int i2 = 0; i2 < GameScr.vItemMap.size(); i2++) {
					ItemMap it = (ItemMap) GameScr.vItemMap.elementAt(i2);
					if (!it.ready
							&& !DisposalPolicy.blocksLoot(CustomFilterStore.contains(it.template.id),
									DisposalCoordinator.getInstance().isAutoFilterEnabled())
							&& ((me2.nClass.classId == 1 && it.template.id == 218)
									|| it.template.type == 19
									|| it.template.type == 21
									|| (NSOT_MOB.isWanted(it.template)
											&& (Char.freeSlots() > 0 || (it.template.isUpToUp
													&& Char.hasItem(it.template.id)))))
							&& (pr < 0 || Res.distance(me2.cx, me2.cy, it.xEnd, it.yEnd) < pr)
							&& !isNearPkChar(it.x, it.y)) {
						hasLootNearby = true;
						break;
					}
				}
			}
			if (!hasLootNearby) {
				if (this.dungeonMode) {
					int v = -1;
					// A negative next map leaves targetMapId unchanged. The anchor is cleared so
					// handleMapTravel does not walk back to it.
					if ((v = TileMap.nextMapId(TileMap.mapID)) >= 0) {
						this.targetMapId = v;
					}
					this.anchorY = -1;
					this.anchorX = -1;
					sleepMs(500);
				} else {
					if (leader && Char.autoSwitchZone) {
						cycleZone();
					}
				}
			}

		}
		return null;
	}

	/**
	 * Makes sure the skill is selected before it is used. A type 1 skill that SkillSelectGate says
	 * needs no select passes at once. Others send a select when the gate allows, and otherwise
	 * return false so the caller sends nothing.
	 */
	static boolean tryUseSkill(Skill skill) {
		if (skill == null || skill.template == null) {
			return false;
		}
		byte skillId = skill.template.id;
		if (skill.template.type == 1
				&& !SkillSelectGate.needsSelect(skillId)) {
			return true;
		}
		if (!SkillSelectGate.canSend(System.currentTimeMillis())) {
			return false;
		}
		CombatRequests.selectSkill(Session_ME.getInstance(), skillId);
		return true;
	}

	/**
	 * Builds and sends one attack, with the chosen mob first. Next come other live mobs allowed by
	 * mask and template whose first positions lie within 100 by 50 px of the chosen mob's. Last
	 * come PvP-eligible characters inside the skill's dx by dy box, up to skill.maxFight targets
	 * in total. Returns false when the cooldown plus 35 ms has not passed or the skill select is
	 * refused.
	 */
	static boolean sendAttackVolley(Skill skill, Mob selectedMob,
			int mobType, int bossMaskFilters, Auto control) {
		int tx = skill.dx;
		int ty = skill.dy;
		// Cleared first, so a cooldown refusal leaves spawnSkillEffects nothing to draw.
		volleyMobs.removeAllElements();
		volleyChars.removeAllElements();
		if (selectedMob == null || System.currentTimeMillis() - skill.lastTimeUseThisSkill < skill.coolDown + 35) {
			return false;
		}
		volleyMobs.addElement(selectedMob);
		int nearFocusCount = 0;
		int anyAttackableCount = 0;
		int bossMaskOk = 0;
		int templateOk = 0;
		int selectedHitCandidates = 0;
		for (int i = 0; i < GameScr.vMobAttack.size(); i++) {
			Mob mobVolley = (Mob) GameScr.vMobAttack.elementAt(i);
			if (mobVolley == null || mobVolley.equals(selectedMob)) {
				continue;
			}
			// Uses current positions and counts every other mob, live or not. It feeds only the
			// trace signature.
			if (selectedMob.x - 100 <= mobVolley.x && mobVolley.x <= selectedMob.x + 100
					&& selectedMob.y - 50 <= mobVolley.y && mobVolley.y <= selectedMob.y + 50) {
				nearFocusCount++;
			}
			if (!isTargetable(mobVolley)) {
				continue;
			}
			anyAttackableCount++;
			if (!isBossMaskBlocked(mobVolley.levelBoss, bossMaskFilters)) {
				continue;
			}
			bossMaskOk++;
			if (!(mobType == -1 || mobVolley.templateId == mobType)) {
				continue;
			}
			templateOk++;
			if (!(selectedMob.xFirst - 100 <= mobVolley.xFirst
					&& mobVolley.xFirst <= selectedMob.xFirst + 100
					&& selectedMob.yFirst - 50 <= mobVolley.yFirst
					&& mobVolley.yFirst <= selectedMob.yFirst + 50)) {
				continue;
			}
			selectedHitCandidates++;
			// Once the volley is full, candidates are still counted but no longer added.
			if (volleyMobs.size() + volleyChars.size() >= skill.maxFight) {
				continue;
			}
			volleyMobs.addElement(mobVolley);
		}
		Char me = Char.getMyChar();
		for (int i = 0; i < GameScr.vCharInMap.size()
				&& volleyMobs.size() + volleyChars.size() < skill.maxFight; i++) {
			Char c = (Char) GameScr.vCharInMap.elementAt(i);
			if (c.statusMe == 14
					|| c.statusMe == 5
					|| c.statusMe == 15) {
				continue;
			}
			// A character is eligible when either side has cTypePk 3, when both have 1, or when it
			// is this character's kill or test target. Friends are never hit.
			if (c.cTypePk != 3
					&& me.cTypePk != 3
					&& !(c.cTypePk == 1 && me.cTypePk == 1)
					&& !(me.killCharId >= 0 && me.killCharId == c.charID)
					&& !(me.testCharId >= 0 && me.testCharId == c.charID)) {
				continue;
			}
			if (NSOT_MOB.isFriend(c.cName)) {
				continue;
			}
			if (selectedMob.x - tx <= c.cx && c.cx <= selectedMob.x + tx
					&& selectedMob.y - ty <= c.cy && c.cy <= selectedMob.y + ty) {
				volleyChars.addElement(c);
			}
		}
		// Records the count of mobs at each filter stage, so a trace shows where targets were
		// lost.
		String sig = new StringBuffer("A m").append(skill.maxFight)
				.append(" f").append(mobType)
				.append(" t").append(volleyMobs.size())
				.append(" n").append(nearFocusCount)
				.append(" a").append(anyAttackableCount)
				.append(" b").append(bossMaskOk)
				.append(" p").append(templateOk)
				.append(" s").append(selectedHitCandidates).toString();
		if (!sig.equals(lastAtkSig)) {
			lastAtkSig = sig;
			SessionTrace.record(sig);
		}
		if (!tryUseSkill(skill)) {
			return false;
		}
		CombatRequests.sendPlayerAttack(Session_ME.getInstance(), volleyMobs, volleyChars, 1);
		// The ack watchdog runs only for volleys that hit no characters.
		if (volleyChars.size() == 0) {
			ackStallWatchdog(watchdogState, System.currentTimeMillis(), me.cx, me.cy);
		}
		return true;
	}

	/**
	 * Turns the last volley's targets into effect paints, mobs first and then characters. With
	 * more than one target it also draws lines from the first target to up to six others.
	 */
	public static void spawnSkillEffects(SkillPaint sp) {
		if (volleyMobs.size() > 0 || volleyChars.size() > 0) {
			EffectPaint[] seffLine = new EffectPaint[volleyMobs.size()
					+ volleyChars.size()];
			for (int i = 0; i < volleyMobs.size(); i++) {
				seffLine[i] = new EffectPaint();
				// charEffects is indexed by sp.id minus 1.
				seffLine[i].effCharPaint = GameAssets.charEffects[sp.id - 1];
				seffLine[i].eMob = (Mob) volleyMobs.elementAt(i);
			}
			for (int i = 0; i < volleyChars.size(); i++) {
				seffLine[i + volleyMobs.size()] = new EffectPaint();
				seffLine[i + volleyMobs.size()].effCharPaint = GameAssets.charEffects[sp.id - 1];
				seffLine[i + volleyMobs.size()].eChar = (Char) volleyChars.elementAt(i);
			}
			if (seffLine.length > 1) {
				mResources my = new mResources();
				if (seffLine[0].eMob != null) {
					my = new mResources(seffLine[0].eMob.x, seffLine[0].eMob.y);
				} else if (seffLine[0].eChar != null) {
					my = new mResources(seffLine[0].eChar.cx, seffLine[0].eChar.cy);
				}
				MyVector vPlus = new MyVector();
				for (int t = 1; t < seffLine.length; t++) {
					if (seffLine[t].eMob != null) {
						vPlus.addElement(new mResources(seffLine[t].eMob.x, seffLine[t].eMob.y));
					} else if (seffLine[t].eChar != null) {
						vPlus.addElement(new mResources(seffLine[t].eChar.cx, seffLine[t].eChar.cy));
					}
					if (t > 5) {
						break;
					}
				}
				AutoSupport.spawnEffectLines(vPlus, my, Char.getMyChar().effectOwner());
			}
			Char.getMyChar().effectPaints = seffLine;
		}
	}

	static {
		// Runs once at class load, after every static field above has been set, so initLists can
		// reset the watchdog array.
		AutoSupport.loadEffect(52);
		initLists();
	}

	/**
	 * Returns false here, and subclasses may override it.
	 */
	public boolean ownsHuntCore() {
		return false;
	}

	@Override
	public String toString() {
		return "";
	}

	/**
	 * Leaves the tracker and volley lists null. initLists must run again before any tracker, tick
	 * or volley is used, or those calls hit a null list.
	 */
	public static void resetStatics() {
		currentSkill = null;
		humanSnapshot = false;
		suppressed = false;
		bossMobs = null;
		pkChars = null;
		reviveWaiting = false;
		reviveStartTime = 0;
		volleyMobs = null;
		volleyChars = null;
		lootQueue = null;
	}
}
