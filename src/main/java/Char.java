import java.io.IOException;

/**
 * A character on the map: the player's own (getMyChar, me = true), other players, clones, and
 * Npc (which extends it). Holds identity, look (part ids), position and movement, HP/MP/EXP and
 * stats, the player's bag (inv), equipment and mounts, focus, skills and tasks.
 *
 * statusMe: 1 stand, 2 run, 3 jump, 4 fall, 5 fainted, 6 idle, 10 fly, 14 dead, 15 hidden NPC.
 * The server payload layouts this class reads are in the comment of each reader.
 */
public class Char extends MainObject {

	// ---- static: own character and shared settings ----

	private static Char myChar;
	public static Clan clan;
	/** Set while a map change is loading; WorldPaint shows only the loading screen. */
	public static boolean flag;
	public static boolean ischangingMap;
	public static int pointChienTruong;
	public static int timeLimit;

	/** Focus state shared by the char-in-map panel and tracking. */
	public static boolean isCharFocused;
	public static boolean focusLocked;
	public static boolean manualCharFocus;
	public static boolean isTrackingChar;
	public static int trackedCharId = -1;

	/** Auto panel rows: values and check boxes (row numbers as in the panel). */
	public static int autoRow0Value = 50;
	public static int autoRow1Value = 50;
	public static int autoRow2Value = 100;
	public static int autoRow7Value = 100;
	public static int autoRow8Value = 1;
	public static int autoRow9Value = 4;
	public static int autoRow10Value = 10;
	public static boolean timeStartBlink;
	public static boolean isAHP;
	public static boolean isAMP;
	public static boolean isAFood;
	public static boolean isABuff;
	public static boolean isAResuscitate;
	public static boolean isAPickYen;
	public static boolean isAPickYHM;
	public static boolean isAPickYHMS;
	public static boolean isAutoRow9;
	public static boolean isAutoRow10;
	public static boolean isAutoRow11;
	public static boolean isAutoRow12;
	public static boolean isAutoRow13;
	public static boolean isAutoRow14;
	public static boolean isAutoRow15;
	public static boolean isAutoRow16;
	public static boolean isAutoRow17;
	public static boolean isAutoRow18;
	public static boolean isAutoRow19;
	public static boolean isAutoRow20;
	public static boolean isAutoRow21;
	public static boolean isAutoRow22;
	public static boolean isAutoRow23;
	public static boolean isAutoRow24;
	public static boolean isAutoRow25;
	public static boolean isAutoRow26;
	public static boolean isAutoRow27;
	public static boolean isAutoRow28;
	public static boolean isAutoRow29;
	public static boolean isAutoRow30;

	/** Auto-play settings read by Auto. */
	public static boolean autoFight;
	public static boolean autoRevive;
	public static boolean autoSwitchZone;
	public static boolean avoidPk;
	public static boolean huntBosses;
	public static boolean huntElite;
	public static boolean huntLeader;
	public static boolean keepFreeSlots;
	public static int resuscitateHpPercent = 50;

	/**
	 * Pose table: CharInfo[frame][part][k], part 0 head, 1 leg, 2 body, 3 weapon; k 0 image index
	 * into the part's images, 1 x offset, 2 height above the feet. Frames: 0-1 stand, 2-5 run,
	 * 6 jump, 7 fall, 8-11 attack, 12 lying down.
	 */
	public static final int[][][] CharInfo = {
		{ { 0, -13, 44 }, { 0, -8, 17 }, { 0, -10, 30 }, { 0, -16, 28 } },
		{ { 1, -13, 43 }, { 0, -8, 17 }, { 1, -10, 29 }, { 0, -16, 27 } },
		{ { 2, -12, 44 }, { 1, -8, 17 }, { 2, -9, 30 }, { 0, -15, 28 } },
		{ { 2, -12, 45 }, { 2, -8, 17 }, { 3, -9, 31 }, { 0, -15, 29 } },
		{ { 2, -12, 44 }, { 3, -8, 17 }, { 4, -9, 30 }, { 0, -15, 28 } },
		{ { 2, -12, 45 }, { 4, -8, 17 }, { 5, -9, 31 }, { 0, -15, 29 } },
		{ { 3, -12, 46 }, { 5, -8, 19 }, { 6, -9, 32 }, { 0, -15, 30 } },
		{ { 3, -12, 44 }, { 6, -8, 17 }, { 7, -9, 30 }, { 0, -15, 28 } },
		{ { 4, -11, 44 }, { 7, -8, 17 }, { 8, -9, 30 }, { 1, -2, 34 } },
		{ { 4, -11, 44 }, { 7, -8, 17 }, { 9, -9, 30 }, { 1, 2, 30 } },
		{ { 5, -11, 44 }, { 8, -8, 17 }, { 10, -9, 30 }, { 1, 4, 24 } },
		{ { 5, -11, 44 }, { 8, -8, 17 }, { 11, -9, 30 }, { 1, 0, 20 } },
		{ { 6, -22, 12 }, { 9, -6, 10 }, { 12, -14, 14 }, { 1, -20, 8 } } };

	/**
	 * Caps cvy while falling, so a fall is at most 12 px per update.
	 */
	private static final int GRAVITY_MAX = 12;
	/**
	 * Minimum gap between unforced position sends.
	 */
	private static final long SEND_INTERVAL = 200L;

	// ---- identity and look ----

	public int charID;
	public String cName = "";
	public String cClanName = "";
	public int ctypeClan = -1;
	public NClass nClass;
	public int cgender;
	public int clevel;
	public int titleId;
	public boolean me;
	public boolean isHuman = true;
	public boolean isNhanban;
	public boolean isInvisible;
	public boolean paintName;
	public boolean isCaptcha;
	public int head = -1;
	public int body = -1;
	public int leg = -1;
	public int wp = -1;
	public int coat;
	public int glove = -1;
	public Char cloneChar;
	public Char linkedChar;
	public Mob mobMe;

	// ---- PK and test ----

	public int cPk;
	public int cTypePk;
	public int killCharId = -9999;
	public int testCharId = -9999;
	public int resultTest;

	// ---- position, movement, pose ----

	public int cx;
	public int cy;
	public int cvx;
	public int cvy;
	public int cdir = 1;
	public int cf;
	/**
	 * Paint draws skill effects at half this height above the feet.
	 */
	public int ch = 48;
	public int cw = 22;
	public int cspeed = 4;
	public int statusMe = 1;
	public int serverX = -1;
	public int serverY = -1;
	public int destX = -1;
	public int destY = -1;
	public int cxSend;
	public int cySend;
	private long lastSendTime;
	/**
	 * update reads [1] as x and [2] as y, then clears it.
	 */
	public short[] moveFast;
	public boolean isLockMove;
	public boolean isLockAttack;
	/** Mount state: wolf mounts jump (isJump), moto mounts are ridden while moving (fallAttack). */
	public boolean isJump;
	public boolean fallAttack;
	public boolean autoFall;
	public boolean isMoto;
	/** Where a moto mount is parked while its rider stands. */
	public int lcx;
	public int lcy;

	/** Render interpolation between the last two ticks. */
	public boolean lerpSnap = true;
	private int prevCx;
	private int prevCy;
	private int lerpDx;
	private int lerpDy;

	/** Painter scratch (CharacterPaint). */
	public int lastCoatTick = -1;
	public int tickCoat;
	public int tickEffmoto;
	public int tickEffFireW;
	public int dyBody;
	public int dyHead;
	public int dxBody;
	public int dxHead;
	public int heightCharName;
	public int glowFrame;
	/** Wolf mount sprites by dyBody step. */
	public int[] idWolfW = { 1712, 1714, 1713, 1715 };

	// ---- HP, MP, EXP, stats ----

	public int cHp;
	public int cMaxHp;
	public int cMP;
	public int cMaxMP;
	/** EXP; for other characters it holds the time their info was last refreshed. */
	public long cEXP;
	public long cExpDown;
	/** EXP gained inside the current level (GameScr.getLevelExp), against GameScr.exps[clevel]. */
	public long cExp;
	public int eff5BuffHp;
	public int eff5BuffMp;
	public int cdame;
	public int cDefense;
	public int cdameDown;
	public int cExactly;
	public int cMiss;
	public int cFatal;
	public int cReactDame;
	public int cResFire;
	public int cResIce;
	public int cResWind;
	public int sysUp;
	public int sysDown;
	public int pointUydanh;
	public int pointTinhTu;
	public int pointVukhi;
	public int pointLien;
	public int pointNhan;
	public int pointNgocboi;
	public int pointPhu;
	public int pointNon;
	public int pointAo;
	public int pointGangtay;
	public int pointQuan;
	public int pointGiay;
	public int countFinishDay;
	public int countLoopBoos;
	public int countPB;
	public int limitTiemnangso;
	public int limitKynangso;
	public int limitPhongLoi;
	public int limitBangHoa;
	/** Potential points: 0 and 1 shorts, 2 and 3 ints. */
	public int[] potential = new int[4];
	public int pPoint;
	public int sPoint;
	/** Effect records (Effect) on this character. */
	public MyVector vEff = new MyVector();
	/** True while an off-screen character's info is out of date. */
	public boolean infoStale;

	// ---- items ----

	public InventoryState inv = new InventoryState();
	/** 0-15 main equipment set by template type, 16-31 second set. */
	public Item[] arrItemBody = new Item[32];
	/** Mount parts; slot 4 is the mount itself. */
	public Item[] arrItemMounts = new Item[5];

	// ---- focus ----

	public Mob mobFocus;
	public Npc npcFocus;
	public Char charFocus;
	public ItemMap itemFocus;
	/** Candidates cycled by the focus key. */
	public MyVector focus = new MyVector();

	// ---- skills ----

	public Skill myskill;
	public MyVector vSkill = new MyVector();
	public MyVector vSkillFight = new MyVector();
	/** The skill animation being played, its step and the variant (0 standing, 1 in the air). */
	private SkillPaint skillPaint;
	private int indexSkill;
	private int skillPaintVariant;
	/** Hit effects of the last volley, one per target; null when none plays. */
	public EffectPaint[] effectPaints;
	/** Objects of the current map bound to this character; emptied with the map. */
	public MyVector vMapObjects = new MyVector();

	// ---- tasks ----

	public int ctaskId;
	public Task taskMaint;
	public MyVector taskOrders = new MyVector();
	/** Effect shown over the head (task markers); indexEffTask is its frame, -1 none. */
	public EffectCharPaint effTask;
	public int indexEffTask = -1;
	public boolean pendIndexEffTaskWrap;

	// ---- chat ----

	public ChatPopup chatPopup;

	public Char() {
	}

	// ---- own character ----

	/** The player's character, created on first use. */
	public static Char getMyChar() {
		// Built lazily. statusMe 4 lets the first updates settle it on the ground, and the bag is
		// empty rather than null until the server sends one. Row 21's choice is read back from RMS
		// here, once per process.
		if (myChar == null) {
			myChar = new Char();
			myChar.me = true;
			myChar.statusMe = 4;
			myChar.inv.arrItemBag = new Item[0];
			byte[] row21 = mResources.loadBytes("autoRow21");
			// A missing record, or any first byte but 1, reads as off.
			isAutoRow21 = row21 != null && row21.length > 0 && row21[0] == 1;
		}
		return myChar;
	}

	/** The player's character, or null before one exists. */
	public static Char peekMyChar() {
		return myChar;
	}

	// ---- item helpers (own bag) ----

	/** Number of empty bag slots. */
	public static int freeSlots() {
		// A null bag gives 0 free slots.
		Item[] bag = getMyChar().inv.arrItemBag;
		if (bag == null) {
			return 0;
		}
		int n = 0;
		for (int i = 0; i < bag.length; i++) {
			if (bag[i] == null) {
				n++;
			}
		}
		return n;
	}

	/** Bag index of the first item with this template id, or -1. */
	public static int findItemIndex(int templateId) {
		Item[] bag = getMyChar().inv.arrItemBag;
		if (bag == null) {
			return -1;
		}
		for (int i = 0; i < bag.length; i++) {
			if (bag[i] != null && bag[i].template != null && bag[i].template.id == templateId) {
				return i;
			}
		}
		return -1;
	}

	public static Item findItem(int templateId) {
		int i = findItemIndex(templateId);
		return i < 0 ? null : getMyChar().inv.arrItemBag[i];
	}

	public static boolean hasItem(int templateId) {
		return findItemIndex(templateId) >= 0;
	}

	/** Uses the first bag potion of type 16 (HP) or 17 (MP); false when none is left. */
	public static boolean doUsePotion(int type) {
		// Potions above the character's level are skipped. True means only that the use request
		// went out for the first match.
		Item[] bag = getMyChar().inv.arrItemBag;
		if (bag == null) {
			return false;
		}
		for (int i = 0; i < bag.length; i++) {
			if (bag[i] != null && bag[i].template != null && bag[i].template.type == type
					&& bag[i].template.level <= getMyChar().clevel) {
				ItemRequests.useItem(Session_ME.getInstance(), i);
				return true;
			}
		}
		return false;
	}

	/** Closes a running trade when the trade or auto panel is dismissed. */
	public static void closeAutoTrade() {
		if (GameScr.isPaintTrade) {
			TradeRequests.cancelTrade(Session_ME.getInstance());
		}
	}

	// ---- characters in the map ----

	/** Index in GameScr.vCharInMap of the character with this id, or -1. */
	public static int getIndexInMap(int charId) {
		for (int i = 0; i < GameScr.vCharInMap.size(); i++) {
			Char c = (Char) GameScr.vCharInMap.elementAt(i);
			if (c != null && c.charID == charId) {
				return i;
			}
		}
		return -1;
	}

	/** A character can be focused when it is shown, alive and not the player. */
	public static boolean canFocus(Char c) {
		// 14 (dead) and 15 (hidden NPC) are never focusable.
		return c != null && c != myChar && c.statusMe != 15 && c.statusMe != 14 && (!c.isInvisible || c.me);
	}

	// ---- movement ----

	/** True while the player cannot move (dead, locked, changing map). */
	public static boolean isMovementDisabled() {
		Char c = getMyChar();
		// 5 (fainted) and 14 (dead) block moves, as does either map-change flag.
		return c.isLockMove || c.statusMe == 14 || c.statusMe == 5 || ischangingMap || flag;
	}

	/** True while the player cannot attack. */
	public static boolean isAttackDisabled() {
		Char c = getMyChar();
		// Also blocked while isCaptcha is set.
		return c.isLockAttack || c.statusMe == 14 || c.statusMe == 5 || ischangingMap || flag || c.isCaptcha;
	}

	/**
	 * Moves the player straight to (x, y) and tells the server. False when movement is disabled
	 * or the point lies outside the map.
	 */
	public static boolean moveTo(int x, int y) {
		Char c = getMyChar();
		if (isMovementDisabled()) {
			return false;
		}
		// A size of 0 (no map yet) skips the upper checks. A point exactly on the map size is
		// accepted.
		if (x < 0 || y < 0 || (TileMap.pixelWidth > 0 && x > TileMap.pixelWidth) || (TileMap.pixelHeight > 0 && y > TileMap.pixelHeight)) {
			return false;
		}
		// Facing is kept when only y changes.
		if (x != c.cx) {
			c.cdir = x > c.cx ? 1 : -1;
		}
		c.cx = x;
		c.cy = y;
		c.cvx = 0;
		c.cvy = 0;
		// The character stands if the point is on a ground tile, else falls from there.
		c.statusMe = c.onGround() ? 1 : 4;
		// A teleport, so it is drawn at the new spot without interpolating from the old one.
		c.lerpSnap = true;
		// Forced so it is sent even within SEND_INTERVAL of the last send.
		c.sendMove(true);
		return true;
	}

	/** Stops the current walk and leaves the character standing. */
	public void cancelAutoMove() {
		this.cvx = 0;
		if (this.statusMe == 2) {
			this.statusMe = 1;
		}
	}

	/** Drops the interpolation state of every character, e.g. after the frame rate changed. */
	public static void resetFrameTiming() {
		getMyChar().lerpSnap = true;
		for (int i = 0; i < GameScr.vCharInMap.size(); i++) {
			((Char) GameScr.vCharInMap.elementAt(i)).lerpSnap = true;
		}
	}

	/** A server position for another character: it walks there in update. */
	public void setTargetPosition(int x, int y) {
		this.serverX = x;
		this.serverY = y;
		// A fresh server position clears the stale flag.
		this.infoStale = false;
	}

	/** Horizontal skill reach of the current skill. */
	public int attackRangeX() {
		// Falls back to a 40 x 20 reach when no skill is chosen.
		return this.myskill == null ? 40 : this.myskill.dx;
	}

	public int attackRangeY() {
		return this.myskill == null ? 20 : this.myskill.dy;
	}

	private boolean onGround() {
		return TileMap.isTileType(this.cx, this.cy, 2);
	}

	/** Sends my position when it changed, at most every SEND_INTERVAL ms unless forced. */
	private void sendMove(boolean force) {
		long now = System.currentTimeMillis();
		// An unchanged position is never sent, even when forced.
		if (this.cx == this.cxSend && this.cy == this.cySend) {
			return;
		}
		if (!force && now - this.lastSendTime < SEND_INTERVAL) {
			return;
		}
		this.lastSendTime = now;
		this.cxSend = this.cx;
		this.cySend = this.cy;
		WorldRequests.charMove(Session_ME.getInstance(), this.cx, this.cy);
	}

	// ---- update ----

	public void update() {
		// prev is taken before any teleport, so beginLerp draws from last tick's spot unless a
		// snap follows.
		this.prevCx = this.cx;
		this.prevCy = this.cy;
		// destX/destY and moveFast are one-shot teleports consumed here. moveFast is applied
		// second, so it wins when both are set.
		if (this.destX >= 0 && this.destY >= 0) {
			this.cx = this.destX;
			this.cy = this.destY;
			this.destX = -1;
			this.destY = -1;
			this.lerpSnap = true;
		}
		if (this.moveFast != null) {
			this.cx = this.moveFast[1];
			this.cy = this.moveFast[2];
			this.moveFast = null;
			this.lerpSnap = true;
		}
		if (this.statusMe == 14 || this.statusMe == 5) {
			this.cvx = 0;
			this.cvy = 0;
			// A dead character whose HP is back above 0 stands again. A fainted one stays down.
			if (this.cHp > 0 && this.statusMe == 14) {
				this.statusMe = 1;
			}
		} else if (this.me && !(this instanceof Npc)) {
			this.updateMe();
		} else if (!(this instanceof Npc)) {
			this.updateOther();
		}
		// Checked after movement, so HP reaching 0 this tick marks death now. Npc and hidden
		// characters are exempt.
		if (this.cHp <= 0 && this.cMaxHp > 0 && this.statusMe != 15 && !(this instanceof Npc)) {
			this.statusMe = 14;
		}
		this.updateMount();
		this.updateSkillPaint();
		this.updateEffectPaints();
		this.updateFrame();
		this.updateEffTask();
		if (this.mobMe != null) {
			if (this.mobMe.status == 5) {
				this.mobMe.followOwner(this.cx, this.cy, this.cdir);
			}
			this.mobMe.update();
		}
		// A snap makes prev equal the current position, so the new spot is drawn at once.
		if (this.lerpSnap) {
			this.prevCx = this.cx;
			this.prevCy = this.cy;
			this.lerpSnap = false;
		}
	}

	/** The player: keys, gravity, then the position is sent. */
	private void updateMe() {
		if (flag || ischangingMap) {
			// The next map is loading: stay put until the server places the character.
			return;
		}
		boolean left = false;
		boolean right = false;
		boolean up = false;
		// No movement keys while a UI panel or the chat field is open.
		if (!isMovementDisabled() && !GameScr.isPaintUI() && !ChatTextField.gI().isShow) {
			// A tap shorter than a frame still gives one step.
			left = GameCanvas.keyHold[4] || GameCanvas.keyPressed[4];
			right = GameCanvas.keyHold[6] || GameCanvas.keyPressed[6];
			up = GameCanvas.keyPressed[2] || GameCanvas.keyHold[2];
		}
		// A speed of 0 or less from the server falls back to 4.
		int speed = this.cspeed <= 0 ? 4 : this.cspeed;
		if (left) {
			this.cdir = -1;
			this.cvx = -speed;
		} else if (right) {
			this.cdir = 1;
			this.cvx = speed;
		} else {
			this.cvx = 0;
		}
		// 6 (idle) counts as grounded, like stand and run.
		boolean grounded = this.statusMe == 1 || this.statusMe == 2 || this.statusMe == 6;
		if (grounded) {
			if (up) {
				this.statusMe = 3;
				// The jump starts at -10 and applyGravity adds 1 per tick, so it rises 10 + 9 +
				// ... + 1 = 55 px before falling.
				this.cvy = -10;
			} else if (this.cvx != 0) {
				this.statusMe = 2;
			} else if (this.statusMe == 2) {
				this.statusMe = 1;
			}
		}
		// A wall side stops the walk: T_LEFT cells block from the left, T_RIGHT from the right.
		int nx = this.cx + this.cvx;
		// Probes 8 px ahead and 12 px above the feet.
		if (this.cvx > 0 && TileMap.isTileType(nx + 8, this.cy - 12, TileMap.T_LEFT)) {
			nx = this.cx;
		} else if (this.cvx < 0 && TileMap.isTileType(nx - 8, this.cy - 12, TileMap.T_RIGHT)) {
			nx = this.cx;
		}
		this.cx = nx;
		// Kept 12 px inside each edge. The right clamp applies only on maps wider than 24 px.
		if (this.cx < 12) {
			this.cx = 12;
		}
		if (TileMap.pixelWidth > 24 && this.cx > TileMap.pixelWidth - 12) {
			this.cx = TileMap.pixelWidth - 12;
		}
		this.applyGravity();
		// Forced only while standing, so a stop goes out at once; while moving, sends are held to
		// SEND_INTERVAL.
		this.sendMove(this.statusMe == 1);
		CharacterCombat.updateFocus(this);
	}

	/** Jump rise, fall and landing on standable (flag 2) tiles. */
	private void applyGravity() {
		if (this.statusMe == 3) {
			this.cy += this.cvy;
			this.cvy++;
			// Clamped at the map top, while the rise keeps counting down.
			if (this.cy < 0) {
				this.cy = 0;
			}
			if (this.cvy >= 0) {
				this.statusMe = 4;
			}
			return;
		}
		// Walking off a ledge starts a fall at speed 0.
		if (this.statusMe == 1 || this.statusMe == 2 || this.statusMe == 6) {
			if (!this.onGround()) {
				this.statusMe = 4;
				this.cvy = 0;
			}
			return;
		}
		if (this.statusMe == 4) {
			if (this.cvy < GRAVITY_MAX) {
				this.cvy++;
			}
			// The character falls at least 1 px per tick.
			if (this.cvy < 1) {
				this.cvy = 1;
			}
			int size = TileMap.tileSize <= 0 ? 24 : TileMap.tileSize;
			if (this.cy % size == 0 && TileMap.isTileType(this.cx, this.cy, 2)) {
				// Placed exactly on a ground top (map entry, revive): stand there.
				this.statusMe = this.cvx != 0 ? 2 : 1;
				this.cvy = 0;
				return;
			}
			// Steps 1 px at a time so a fast fall cannot pass a tile top. Landing needs a
			// standable tile at a row boundary (ny % size == 0).
			for (int step = 0; step < this.cvy; step++) {
				int ny = this.cy + 1;
				if (TileMap.isTileType(this.cx, ny, 2) && ny % size == 0) {
					this.cy = ny;
					this.statusMe = this.cvx != 0 ? 2 : 1;
					this.cvy = 0;
					return;
				}
				this.cy = ny;
				// Falling past the map bottom stands the character at pixelHeight.
				if (TileMap.pixelHeight > 0 && this.cy >= TileMap.pixelHeight) {
					this.cy = TileMap.pixelHeight;
					this.statusMe = 1;
					this.cvy = 0;
					return;
				}
			}
		}
	}

	/** Other characters walk towards the last server position, or snap when it is far. */
	private void updateOther() {
		if (this.serverX < 0 || this.serverY < 0) {
			return;
		}
		int dx = this.serverX - this.cx;
		int dy = this.serverY - this.cy;
		// A gap over 200 px on either axis snaps instead of walking.
		if (Res.abs(dx) > 200 || Res.abs(dy) > 200) {
			this.cx = this.serverX;
			this.cy = this.serverY;
			this.lerpSnap = true;
			this.statusMe = 1;
			return;
		}
		int speed = this.cspeed <= 0 ? 4 : this.cspeed;
		if (dx != 0) {
			this.cdir = dx > 0 ? 1 : -1;
			// Never overshoots, because the last step is the exact remainder.
			this.cx += Res.abs(dx) <= speed ? dx : speed * this.cdir;
		}
		if (dy != 0) {
			// Vertical catch-up is a fixed 8 px per tick.
			int vy = dy > 0 ? 8 : -8;
			this.cy += Res.abs(dy) <= 8 ? dy : vy;
		}
		if (this.cx == this.serverX && this.cy == this.serverY) {
			if (this.statusMe == 2 || this.statusMe == 3 || this.statusMe == 4) {
				this.statusMe = 1;
			}
		} else if (this.cy != this.serverY) {
			// y grows downward, so a target above shows the jump status and one below shows
			// falling.
			this.statusMe = this.cy > this.serverY ? 3 : 4;
		} else {
			this.statusMe = 2;
		}
	}

	/** Mount flags from slot 4: moto mounts carry the rider while moving and park when standing. */
	private void updateMount() {
		boolean mount = this.hasMount();
		this.isMoto = mount && this.arrItemMounts[4].template.id == 524;
		if (mount && this.autoFall) {
			boolean moving = this.statusMe == 2 || this.statusMe == 3 || this.statusMe == 4 || this.statusMe == 10;
			if (moving) {
				this.fallAttack = true;
			} else if (this.fallAttack) {
				this.fallAttack = false;
				// Parks the moto 12 px ahead of the rider in the facing direction.
				this.lcx = this.cx + 12 * this.cdir;
				this.lcy = this.cy;
			}
		} else {
			this.fallAttack = false;
		}
		// glowFrame cycles 0 to 2, advancing every third game tick.
		if (GameCanvas.gameTick % 3 == 0) {
			this.glowFrame = (this.glowFrame + 1) % 3;
		}
	}

	/** Chooses the pose frame from the status and the skill animation. */
	private void updateFrame() {
		int tick = GameCanvas.gameTick;
		if (this.statusMe == 14 || this.statusMe == 5) {
			this.cf = 12;
		} else if (this.skillPaint != null) {
			// Attack frames 8 to 11 cycle with the skill step.
			this.cf = 8 + (this.indexSkill & 3);
		} else if (this.statusMe == 2 || this.statusMe == 10) {
			// Run frames 2 to 5 change every second tick.
			this.cf = 2 + ((tick >> 1) & 3);
		} else if (this.statusMe == 3) {
			this.cf = 6;
		} else if (this.statusMe == 4) {
			this.cf = 7;
		} else {
			// Stand frames 0 and 1 swap every 10 ticks.
			this.cf = (tick / 10) % 2;
		}
	}

	/** Steps the skill animation; it ends after its last step. */
	private void updateSkillPaint() {
		if (this.skillPaint == null) {
			return;
		}
		SkillInfoPaint[] steps = this.skillPaintVariant == 0 ? this.skillPaint.skillStand : this.skillPaint.skillfly;
		this.indexSkill++;
		// The animation also ends at once when its variant has no steps.
		if (steps == null || this.indexSkill >= steps.length) {
			this.skillPaint = null;
			this.indexSkill = 0;
		}
	}

	/** Steps every hit effect; the list is dropped once all have played. */
	private void updateEffectPaints() {
		if (this.effectPaints == null) {
			return;
		}
		boolean live = false;
		// Effects without frames are skipped and never keep the list alive.
		for (int i = 0; i < this.effectPaints.length; i++) {
			EffectPaint e = this.effectPaints[i];
			if (e == null || e.effCharPaint == null || e.effCharPaint.arrEfInfo == null) {
				continue;
			}
			e.index++;
			if (e.index < e.effCharPaint.arrEfInfo.length) {
				live = true;
			}
		}
		if (!live) {
			this.effectPaints = null;
		}
	}

	/** The owner of the volley lines the auto code draws: this character. */
	public Object effectOwner() {
		return this;
	}

	/** Steps the task effect: NPC markers loop, a character's effect plays once. */
	private void updateEffTask() {
		// Advances only after paint queued a step. Effects that are not drawn hold their frame.
		if (this.effTask == null || !this.pendIndexEffTaskWrap) {
			return;
		}
		this.pendIndexEffTaskWrap = false;
		this.indexEffTask++;
		if (this.effTask.arrEfInfo == null || this.indexEffTask >= this.effTask.arrEfInfo.length) {
			// NPC markers loop back to 0, while a character's effect is removed after its last
			// frame.
			if (this instanceof Npc) {
				this.indexEffTask = 0;
			} else {
				this.effTask = null;
				this.indexEffTask = -1;
			}
		}
	}

	/** Cancels a pending frame step of the task effect, so a new effect starts at frame 0. */
	public void dropPendingTaskAnim() {
		this.pendIndexEffTaskWrap = false;
	}

	/** Starts the task effect (21 new/updated task, 61 step done) over the character. */
	public void callEffTask(int effectId) {
		// An id out of range is ignored and leaves the current effect playing.
		if (GameAssets.charEffects == null || effectId < 0 || effectId >= GameAssets.charEffects.length) {
			return;
		}
		this.effTask = GameAssets.charEffects[effectId];
		this.indexEffTask = 0;
		// A step queued by the last paint would otherwise skip frame 0.
		this.dropPendingTaskAnim();
	}

	/** Drops the main task until the server sends the next one; NPC markers are recomputed. */
	public void clearTask() {
		this.taskMaint = null;
		Npc.clearEffTask();
	}

	/** My learnt level of this skill template, or null when it is not learnt. */
	public Skill getSkill(SkillTemplate t) {
		for (int i = 0; i < this.vSkill.size(); i++) {
			Skill s = (Skill) this.vSkill.elementAt(i);
			if (s != null && s.template == t) {
				return s;
			}
		}
		return null;
	}

	/** Plays a skill animation: variant 0 standing, 1 in the air. */
	public void playSkill(SkillPaint sp, int variant) {
		if (sp == null) {
			return;
		}
		this.skillPaint = sp;
		this.skillPaintVariant = variant;
		this.indexSkill = 0;
	}

	// ---- paint ----

	/** A character is drawn when it is near the view (60 px margin). */
	public boolean isPaint() {
		if (this.statusMe == 15) {
			return false;
		}
		return Camera.isEntityInView(this.cx, this.cy, 60);
	}

	public void paint(mGraphics g) {
		// The player's own character is painted even when outside the view.
		if (!this.isPaint() && !this.me) {
			return;
		}
		if (this.mobMe != null) {
			this.mobMe.paint(g);
		}
		CharacterPaint.drawBody(this, g);
		this.paintSkill(g);
		this.paintEffectPaints(g);
		this.paintSkillEffects(g, this.cx, this.cy - (this.ch >> 1));
		if (this.effTask != null && this.indexEffTask >= 0 && this.effTask.arrEfInfo != null
				&& this.indexEffTask < this.effTask.arrEfInfo.length) {
			EffectInfoPaint e = this.effTask.arrEfInfo[this.indexEffTask];
			// Offsets from the feet, as Npc.paint draws the same effects.
			SmallImage.drawSmallImageNew(g, e.idImg, this.cx + e.dx, this.cy + e.dy, 0, 3);
			// Queues a frame step for updateEffTask every second game tick.
			if (GameCanvas.gameTick % 2 == 0) {
				this.pendIndexEffTaskWrap = true;
			}
		}
		CharacterPaint.drawNameOverhead(this, g);
	}

	/** The current step of the skill animation: three effect sprites and the arrow. */
	private void paintSkill(mGraphics g) {
		if (this.skillPaint == null) {
			return;
		}
		SkillInfoPaint[] steps = this.skillPaintVariant == 0 ? this.skillPaint.skillStand : this.skillPaint.skillfly;
		if (steps == null || this.indexSkill >= steps.length || steps[this.indexSkill] == null) {
			return;
		}
		SkillInfoPaint s = steps[this.indexSkill];
		// Transform 2 mirrors the sprites when facing left, and the x offsets flip with cdir.
		int tr = this.cdir == 1 ? 0 : 2;
		// A sprite id of 0 or less means no sprite in that slot.
		if (s.effS0Id > 0) {
			SmallImage.drawSmallImageNew(g, s.effS0Id, this.cx + s.e0dx * this.cdir, this.cy + s.e0dy, tr, 3);
		}
		if (s.effS1Id > 0) {
			SmallImage.drawSmallImageNew(g, s.effS1Id, this.cx + s.e1dx * this.cdir, this.cy + s.e1dy, tr, 3);
		}
		if (s.effS2Id > 0) {
			SmallImage.drawSmallImageNew(g, s.effS2Id, this.cx + s.e2dx * this.cdir, this.cy + s.e2dy, tr, 3);
		}
		if (s.arrowId > 0 && GameAssets.arrowPaints != null && s.arrowId < GameAssets.arrowPaints.length
				&& GameAssets.arrowPaints[s.arrowId] != null) {
			int img = GameAssets.arrowPaints[s.arrowId].imgId[GameCanvas.gameTick % 3];
			SmallImage.drawSmallImageNew(g, img, this.cx + s.adx * this.cdir, this.cy + s.ady, tr, 3);
		}
	}

	/** Each hit effect's current frame on its mob or character. */
	private void paintEffectPaints(mGraphics g) {
		if (this.effectPaints == null) {
			return;
		}
		for (int i = 0; i < this.effectPaints.length; i++) {
			EffectPaint e = this.effectPaints[i];
			if (e == null || e.effCharPaint == null || e.effCharPaint.arrEfInfo == null || e.index >= e.effCharPaint.arrEfInfo.length) {
				continue;
			}
			int x;
			int y;
			if (e.eMob != null) {
				x = e.eMob.x;
				// Mob effects sit 12 px above the mob. Character effects sit at half the height.
				y = e.eMob.y - 12;
			} else if (e.eChar != null) {
				x = e.eChar.cx;
				y = e.eChar.cy - (e.eChar.ch >> 1);
			} else {
				continue;
			}
			SmallImage.drawSmallImageNew(g, e.getImageId(), x + e.effCharPaint.arrEfInfo[e.index].dx, y + e.effCharPaint.arrEfInfo[e.index].dy, 0, 3);
		}
	}

	/** Shifts g so this character draws at its position interpolated between the last two ticks. */
	public void beginLerp(mGraphics g) {
		// Stores offsets, not positions, so callers still draw at cx/cy. endLerp must undo the
		// translate.
		this.lerpDx = Camera.camLerp(this.prevCx, this.cx) - this.cx;
		this.lerpDy = Camera.camLerp(this.prevCy, this.cy) - this.cy;
		g.translate(this.lerpDx, this.lerpDy);
	}

	public void endLerp(mGraphics g) {
		g.translate(-this.lerpDx, -this.lerpDy);
		// Zeroed so that a second endLerp moves nothing.
		this.lerpDx = 0;
		this.lerpDy = 0;
	}

	/** Green above half HP, yellow above a quarter, red below. */
	public int getHpBarColor() {
		// Integer compares avoid division. Half HP, 50 of 100, gives 100, not above 100, so it is
		// yellow. 30 of 100 is yellow (120 > 100) and 20 of 100 is red. An unknown max of 0 shows
		// green.
		if (this.cMaxHp <= 0 || this.cHp * 2 > this.cMaxHp) {
			return 0x00C000;
		}
		if (this.cHp * 4 > this.cMaxHp) {
			return 0xFFC000;
		}
		return 0xFF0000;
	}

	public boolean hasMount() {
		// Without slot 4 and its template there is no mount.
		return this.arrItemMounts != null && this.arrItemMounts[4] != null && this.arrItemMounts[4].template != null;
	}

	/** Cape frames, from the coat sprite id the server sends; null without a coat. */
	public int[] coatFrames() {
		if (this.coat <= 0) {
			return null;
		}
		return new int[] { this.coat, this.coat + 1, this.coat + 2 };
	}

	/** Exhaust frames of a moto mount. */
	public int[] motoEffectFrames() {
		if (!this.isMoto) {
			return null;
		}
		return new int[] { 2058, 2059 };
	}

	/** Eye glow frames of an upgraded mount (sys 2-3). */
	public int[] mountEffectFrames() {
		if (!this.hasMount() || this.arrItemMounts[4].sys < 2) {
			return null;
		}
		return new int[] { 2060, 2061 };
	}

	/** Fire aura of a wolf mount at sys 3 and above. */
	public int[] fireEffectFrames() {
		if (!this.hasMount() || this.arrItemMounts[4].sys < 3) {
			return null;
		}
		return new int[] { 2054, 2062 };
	}

	/** Sprite id of the body image of the current frame (its height places the head). */
	public int bodyFrameId() {
		// CharInfo part 2 of the current frame gives the body image index.
		Part p = GameAssets.parts[this.body];
		return p.images[CharInfo[this.cf][2][0]].id;
	}

	/** The default head of a gender (parts 0 and 1 hold the bare heads). */
	public static Part defaultHeadPart(int gender) {
		// Gender 0 takes part 1, and any other gender takes part 0.
		return GameAssets.parts[gender == 0 ? 1 : 0];
	}

	/** Index into mResources.genderNames. */
	public int getGender() {
		// Any non-zero gender maps to 1.
		return this.cgender == 0 ? 0 : 1;
	}

	public int getDefense() {
		return this.cDefense;
	}

	public boolean isHumanz() {
		return this.isHuman;
	}

	public boolean isNhanbanz() {
		return this.isNhanban;
	}

	// ---- equipment look ----

	public void setDefaultLeg() {
		this.leg = this.cgender == 0 ? 10 : 3;
	}

	public void setDefaultBody() {
		this.body = this.cgender == 0 ? 9 : 2;
	}

	public void setDefaultWeapon() {
		this.wp = 15;
	}

	/** Back to the bare look before the worn items are applied. */
	public void resetEquipParts() {
		this.setDefaultWeapon();
		this.setDefaultBody();
		this.setDefaultLeg();
	}

	/** Applies a worn item's part to the look (1 weapon, 2 body, 6 leg) or the default when empty. */
	private void applyPart(int type) {
		// A type outside arrItemBody counts as an empty slot. Types other than 1, 2 and 6 change
		// nothing.
		Item it = type >= 0 && type < this.arrItemBody.length ? this.arrItemBody[type] : null;
		if (type == 1) {
			if (it != null) {
				this.wp = it.template.part;
			} else {
				this.setDefaultWeapon();
			}
		} else if (type == 2) {
			if (it != null) {
				this.body = it.template.part;
			} else {
				this.setDefaultBody();
			}
		} else if (type == 6) {
			if (it != null) {
				this.leg = it.template.part;
			} else {
				this.setDefaultLeg();
			}
		}
	}

	private void updateMountFlags() {
		// Reset first, so a new or removed mount never keeps the old mount's flags.
		this.autoFall = false;
		this.isJump = false;
		this.fallAttack = false;
		if (this.hasMount()) {
			int id = this.arrItemMounts[4].template.id;
			if (id == 485 || id == 524) {
				this.autoFall = true;
			} else if (id == 443 || id == 523) {
				this.isJump = true;
			}
		}
	}

	/** Re-reads the glove aura item (body slot 13) after item details arrived. */
	public void updateKickOption() {
		Item gl = this.arrItemBody[13];
		this.glove = gl == null || gl.template == null ? -1 : gl.template.id;
	}

	// ---- server readers ----

	/**
	 * Stats. Layout: int hp, int maxHp, int mp, int maxMp, ubyte level, ubyte speed, int dame,
	 * int defense, short dameDown, short exactly, short miss, short fatal, short reactDame,
	 * short resFire, short resIce, short resWind, byte sysUp, byte sysDown, 12 x short points
	 * (uydanh, tinhTu, vukhi, lien, nhan, ngocboi, phu, non, ao, gangtay, quan, giay), 7 x byte
	 * (countFinishDay, countLoopBoss, countPB, limitTiemnang, limitKynang, limitPhongLoi,
	 * limitBangHoa). The handler reads its own fields after these.
	 */
	public void readInfo(Message m) throws IOException {
		this.cHp = m.reader().readInt();
		this.cMaxHp = m.reader().readInt();
		this.cMP = m.reader().readInt();
		this.cMaxMP = m.reader().readInt();
		// Unsigned, so level and speed range 0 to 255.
		this.clevel = m.reader().readUnsignedByte();
		this.cspeed = m.reader().readUnsignedByte();
		this.cdame = m.reader().readInt();
		this.cDefense = m.reader().readInt();
		this.cdameDown = m.reader().readShort();
		this.cExactly = m.reader().readShort();
		this.cMiss = m.reader().readShort();
		this.cFatal = m.reader().readShort();
		this.cReactDame = m.reader().readShort();
		this.cResFire = m.reader().readShort();
		this.cResIce = m.reader().readShort();
		this.cResWind = m.reader().readShort();
		// sysUp and sysDown are signed bytes.
		this.sysUp = m.reader().readByte();
		this.sysDown = m.reader().readByte();
		this.pointUydanh = m.reader().readShort();
		this.pointTinhTu = m.reader().readShort();
		this.pointVukhi = m.reader().readShort();
		this.pointLien = m.reader().readShort();
		this.pointNhan = m.reader().readShort();
		this.pointNgocboi = m.reader().readShort();
		this.pointPhu = m.reader().readShort();
		this.pointNon = m.reader().readShort();
		this.pointAo = m.reader().readShort();
		this.pointGangtay = m.reader().readShort();
		this.pointQuan = m.reader().readShort();
		this.pointGiay = m.reader().readShort();
		this.countFinishDay = m.reader().readByte();
		this.countLoopBoos = m.reader().readByte();
		this.countPB = m.reader().readByte();
		this.limitTiemnangso = m.reader().readByte();
		this.limitKynangso = m.reader().readByte();
		this.limitPhongLoi = m.reader().readByte();
		this.limitBangHoa = m.reader().readByte();
		// Stats showing HP again make a dead player fall to the ground instead of staying dead.
		if (this.cHp > 0 && this.statusMe == 14) {
			this.statusMe = 4;
		}
	}

	/**
	 * Applies the use of bag item index locally: body and mount items swap with what is worn
	 * (arrItemBody[type], arrItemMounts[type - 29]) and the old one takes the bag slot; anything
	 * else loses one from its stack.
	 */
	public void useItem(int index) {
		Item[] bag = this.inv.arrItemBag;
		if (bag == null || index < 0 || index >= bag.length || bag[index] == null) {
			return;
		}
		Item it = bag[index];
		if (it.isTypeBody()) {
			int type = it.template.type;
			// The body slot is the item's template type.
			Item old = this.arrItemBody[type];
			it.typeUI = 5;
			it.indexUI = type;
			// Worn items are marked locked.
			it.isLock = true;
			this.arrItemBody[type] = it;
			// The previously worn item, or null, takes the used bag slot.
			bag[index] = toBag(old, index);
			this.applyPart(type);
		} else if (it.isTypeMounts()) {
			// Mount types start at 29: type 29 goes to slot 0 and type 33 to slot 4, the mount.
			int slot = it.template.type - 29;
			Item old = this.arrItemMounts[slot];
			it.typeUI = 41;
			it.indexUI = slot;
			it.isLock = true;
			this.arrItemMounts[slot] = it;
			bag[index] = toBag(old, index);
			this.updateMountFlags();
		} else if (it.quantity > 1) {
			it.quantity--;
		} else {
			bag[index] = null;
		}
	}

	private static Item toBag(Item it, int index) {
		if (it != null) {
			it.typeUI = 3;
			it.indexUI = index;
		}
		return it;
	}

	/** After useItem. Layout: int hp, int mp. */
	public void readUseItem(Message m) throws IOException {
		this.cHp = m.reader().readInt();
		this.cMP = m.reader().readInt();
	}

	/** Layout: byte bodyIndex, byte bagIndex. */
	public void itemBodyToBag(Message m) throws IOException {
		int bodyIndex = m.reader().readByte();
		int bagIndex = m.reader().readByte();
		Item it = this.arrItemBody[bodyIndex];
		this.arrItemBody[bodyIndex] = null;
		this.inv.arrItemBag[bagIndex] = toBag(it, bagIndex);
		this.applyPart(bodyIndex);
		// Emptying slot 13 also drops the glove aura.
		if (bodyIndex == 13) {
			this.glove = -1;
		}
	}

	/** Layout: byte boxIndex, byte bagIndex. A stackable item joins a like stack in that slot. */
	public void itemBoxToBag(Message m) throws IOException {
		int boxIndex = m.reader().readByte();
		int bagIndex = m.reader().readByte();
		Item it = this.inv.arrItemBox[boxIndex];
		this.inv.arrItemBox[boxIndex] = null;
		this.inv.arrItemBag[bagIndex] = merge(this.inv.arrItemBag[bagIndex], it, 3, bagIndex);
	}

	/** Layout: byte bagIndex, byte boxIndex. */
	public void itemBagToBox(Message m) throws IOException {
		int bagIndex = m.reader().readByte();
		int boxIndex = m.reader().readByte();
		Item it = this.inv.arrItemBag[bagIndex];
		this.inv.arrItemBag[bagIndex] = null;
		this.inv.arrItemBox[boxIndex] = merge(this.inv.arrItemBox[boxIndex], it, 4, boxIndex);
	}

	/** Layout: byte mountIndex, byte bagIndex. */
	public void itemMountToBag(Message m) throws IOException {
		int mountIndex = m.reader().readByte();
		int bagIndex = m.reader().readByte();
		Item it = this.arrItemMounts[mountIndex];
		this.arrItemMounts[mountIndex] = null;
		this.inv.arrItemBag[bagIndex] = toBag(it, bagIndex);
		this.updateMountFlags();
	}

	/** Puts it into a slot of kind typeUI; a like unlocked/locked stack there absorbs it. */
	private static Item merge(Item into, Item it, int typeUI, int index) {
		if (it == null) {
			return into;
		}
		// Only the same template with the same lock state merges. isTypeBody, isTypeMounts and
		// isTypeNgocKham items never do.
		if (into != null && into.template == it.template && into.isLock == it.isLock && !it.isTypeBody()
				&& !it.isTypeMounts() && !it.isTypeNgocKham()) {
			// The absorbed item is dropped, and the stack keeps its own slot and UI fields.
			into.quantity += it.quantity;
			return into;
		}
		it.typeUI = typeUI;
		it.indexUI = index;
		return it;
	}

	/**
	 * Crystal collect result. Layout: byte bagIndex of the result, short templateId, byte count,
	 * count x byte consumed bag indexes. The crystals in the panel are used up.
	 */
	public void crystalCollect(Message m, boolean unlocked) throws IOException {
		int bagIndex = m.reader().readByte();
		short templateId = m.reader().readShort();
		int count = m.reader().readByte();
		for (int i = 0; i < count; i++) {
			int used = m.reader().readByte();
			// Consumed indexes outside the bag are skipped.
			if (used >= 0 && used < this.inv.arrItemBag.length) {
				this.inv.arrItemBag[used] = null;
			}
		}
		if (GameScr.arrItemUpPeal != null) {
			for (int i = 0; i < GameScr.arrItemUpPeal.length; i++) {
				GameScr.arrItemUpPeal[i] = null;
			}
		}
		Item it = new Item();
		it.template = ItemTemplates.get(templateId);
		it.typeUI = 3;
		it.indexUI = bagIndex;
		it.quantity = 1;
		// unlocked false gives a locked result.
		it.isLock = !unlocked;
		this.inv.arrItemBag[bagIndex] = it;
	}

	/** Merges like stacks and moves every item to the front of the bag. */
	public void sortBag() {
		this.inv.arrItemBag = sortItems(this.inv.arrItemBag, 3);
	}

	public void sortBox() {
		this.inv.arrItemBox = sortItems(this.inv.arrItemBox, 4);
	}

	private static Item[] sortItems(Item[] items, int typeUI) {
		if (items == null) {
			return null;
		}
		Item[] out = new Item[items.length];
		int n = 0;
		// Order is kept: the first item of each kind takes the next slot, and later like items add
		// to it.
		for (int i = 0; i < items.length; i++) {
			Item it = items[i];
			if (it == null) {
				continue;
			}
			boolean merged = false;
			if (!it.isTypeBody() && !it.isTypeMounts() && !it.isTypeNgocKham()) {
				for (int k = 0; k < n; k++) {
					// Items with isExpires set never merge.
					if (out[k].template == it.template && out[k].isLock == it.isLock && !out[k].isExpires && !it.isExpires) {
						out[k].quantity += it.quantity;
						merged = true;
						break;
					}
				}
			}
			if (!merged) {
				it.typeUI = typeUI;
				it.indexUI = n;
				// indexUI becomes the new compacted slot.
				out[n++] = it;
			}
		}
		return out;
	}

	/** Auto panel row 21 was toggled: the choice is kept in RMS and read back with the character. */
	public static void onAutoRow21Changed() {
		// Stored as one byte, 1 for on and 0 for off. getMyChar reads it back.
		mResources.saveData("autoRow21", new byte[] { (byte) (isAutoRow21 ? 1 : 0) });
	}
}
