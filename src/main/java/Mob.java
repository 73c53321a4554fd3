/**
 * A monster on the map (GameScr.vMobAttack), or a character's pet (Char.mobMe).
 * status: 0 gone, 1 dying, 2 stand, 3 walk, 4 attack, 5 pet following its owner, 8 hidden.
 * levelBoss: 0 normal, 1 elite, 2 leader, 3 boss. mobKind 3 cannot be attacked.
 */
public class Mob extends MainObject {
	public static MobTemplate[] arrMobTemplate;
	/** Hatching eggs (EggMonters) shown by WorldPaint. */
	public static MyVector vEggMonter = new MyVector();

	public short mobId;
	public boolean isDisable;
	public boolean isDontMove;
	public boolean isFire;
	public boolean isIce;
	public boolean isWind;
	public int templateId;
	public int mobKind;
	public int hp;
	public int level;
	public int maxHp;
	public int x;
	public int y;
	/** Spawn point; walking mobs wander around it. */
	public int xFirst;
	public int yFirst;
	public int status;
	public int levelBoss;
	public boolean isBoss;
	public boolean isBusy;
	public int dir = 1;
	/** When the auto code last failed to reach this mob (ms). */
	public long lastUnreachableTime;

	private int frame;
	private int tick;
	private int toX;
	private Mob mobTarget;
	private Char charTarget;

	public Mob(short mobId, boolean isDisable, boolean isDontMove, boolean isFire, boolean isIce, boolean isWind, int templateId, int mobKind, int hp, int level, int maxHp, short x, short y, byte status, byte levelBoss, boolean isBoss, boolean isBusy) {
		this.mobId = mobId;
		this.isDisable = isDisable;
		this.isDontMove = isDontMove;
		this.isFire = isFire;
		this.isIce = isIce;
		this.isWind = isWind;
		this.templateId = templateId;
		this.mobKind = mobKind;
		this.hp = hp;
		this.level = level;
		this.maxHp = maxHp;
		// toX starts at the spawn point, so a walk status with no server move ends at once in
		// stand.
		this.x = this.xFirst = this.toX = x;
		this.y = this.yFirst = y;
		this.status = status;
		this.levelBoss = levelBoss;
		this.isBoss = isBoss;
		this.isBusy = isBusy;
	}

	/** The mob at this index of GameScr.vMobAttack (its mobId), or null. */
	public static Mob getMobByIndex(int index) {
		if (index < 0 || index >= GameScr.vMobAttack.size()) {
			return null;
		}
		return (Mob) GameScr.vMobAttack.elementAt(index);
	}

	public MobTemplate getTemplate() {
		return arrMobTemplate[this.templateId];
	}

	/** A pet turns to and attacks this mob. */
	public void targetMob(Mob mob) {
		this.mobTarget = mob;
		this.charTarget = null;
	}

	public void targetChar(Char c) {
		this.charTarget = c;
		this.mobTarget = null;
	}

	/** A server action: new status, facing and x offset to move by. */
	public void setAction(short status, byte dir, byte xTo) {
		this.status = status;
		if (dir != 0) {
			// Any nonzero dir is reduced to 1 or -1; 0 keeps the current facing.
			this.dir = dir > 0 ? 1 : -1;
		}
		// xTo is an offset from the current x, not an absolute position.
		this.toX = this.x + xTo;
		this.tick = 0;
	}

	/** Keeps a pet beside its owner (called from the owner's update). */
	public void followOwner(int ownerX, int ownerY, int ownerDir) {
		int wantX = ownerX - 20 * ownerDir;
		int wantY = ownerY - 40;
		// Each call covers a quarter of the remaining distance. For example, 40 px away moves 10.
		// Integer division stops within 3 px of the spot.
		this.x += (wantX - this.x) / 4;
		this.y += (wantY - this.y) / 4;
		this.dir = ownerDir;
	}

	public void update() {
		this.tick++;
		if (this.tick % 4 == 0) {
			// The two-frame animation flips every 4 ticks.
			this.frame ^= 1;
		}
		switch (this.status) {
			case 1:
				// Dying: sink for 10 ticks, then gone.
				this.y++;
				// The tick was reset when dying began, so this counts from the start of dying.
				if (this.tick > 10) {
					this.status = 0;
				}
				break;
			case 2:
				this.updateStand();
				break;
			case 3:
				this.updateWalk();
				break;
			case 4:
				this.faceTarget();
				if (this.tick > 6) {
					// A pet (mobId -1) goes back to following its owner.
					this.status = this.mobId == -1 ? 5 : 2;
					this.tick = 0;
				}
				break;
			case 5:
				this.faceTarget();
				break;
			default:
				break;
		}
		// Any live status with hp at or below 0 starts dying; a maxHp of 0 means hp is not
		// tracked.
		if (this.status != 0 && this.status != 1 && this.maxHp > 0 && this.hp <= 0) {
			this.status = 1;
			this.tick = 0;
		}
	}

	/** Standing mobs of a walking kind set off towards a random point near their spawn. */
	private void updateStand() {
		if (this.isDontMove || this.isDisable || arrMobTemplate == null || this.templateId < 0
				|| this.templateId >= arrMobTemplate.length || arrMobTemplate[this.templateId] == null) {
			return;
		}
		MobTemplate t = arrMobTemplate[this.templateId];
		if (t.type == 0 || t.rangeMove <= 0) {
			return;
		}
		// After 30 still ticks a walking kind may set off at random, to a point within rangeMove
		// of its spawn.
		if (this.tick > 30 && Res.random(0, 20) == 0) {
			this.toX = this.xFirst + Res.random(-t.rangeMove, t.rangeMove);
			this.status = 3;
			this.tick = 0;
		}
	}

	private void updateWalk() {
		int speed = 1;
		if (arrMobTemplate != null && this.templateId >= 0 && this.templateId < arrMobTemplate.length
				&& arrMobTemplate[this.templateId] != null && arrMobTemplate[this.templateId].speed > 0) {
			speed = arrMobTemplate[this.templateId].speed;
		}
		int d = this.toX - this.x;
		if (d == 0) {
			this.status = 2;
			this.tick = 0;
			return;
		}
		this.dir = d > 0 ? 1 : -1;
		// Steps by speed, with the last step exact, so the mob lands on toX and the next tick
		// switches it to stand.
		this.x += Res.abs(d) <= speed ? d : speed * this.dir;
	}

	private void faceTarget() {
		// A mob target wins over a character target; with neither, the facing is left as it is.
		int tx = this.mobTarget != null ? this.mobTarget.x : this.charTarget != null ? this.charTarget.cx : this.x;
		if (tx != this.x) {
			this.dir = tx > this.x ? 1 : -1;
		}
	}

	public void paint(mGraphics g) {
		if (this.status == 0 || this.status == 8 || !Camera.isEntityInView(this.x, this.y, 40)) {
			return;
		}
		MobTemplate t = arrMobTemplate != null && this.templateId >= 0 && this.templateId < arrMobTemplate.length ? arrMobTemplate[this.templateId] : null;
		int h = 24;
		if (t != null && t.imgIds != null && t.imgIds.length > 0) {
			// Image ids are taken in pairs: 0-1 stand, 2-3 walk, 4-5 attack. A shorter list wraps
			// round.
			int base = this.status == 3 ? 2 : this.status == 4 ? 4 : 0;
			int idx = base + this.frame;
			if (idx >= t.imgIds.length) {
				idx = idx % t.imgIds.length;
			}
			// Facing left draws the image mirrored.
			SmallImage.drawSmallImageNew(g, t.imgIds[idx], this.x, this.y, this.dir == 1 ? 0 : 2, 33);
			h = SmallImage.imageHeight(t.imgIds[idx]);
		} else {
			// No sprite data: a body coloured by rank, darker while dying.
			int color = this.levelBoss == 3 || this.isBoss ? 0xC02020 : this.levelBoss == 2 ? 0xC08000 : this.levelBoss == 1 ? 0x2060C0 : 0x40A040;
			if (this.status == 1) {
				color = 0x505050;
			}
			int bob = this.status == 3 ? this.frame : 0;
			g.setColor(color);
			g.fillRect(this.x - 10, this.y - h - bob, 20, h);
			g.setColor(0);
			g.drawRect(this.x - 10, this.y - h - bob, 20, h);
			g.fillRect(this.x + 3 * this.dir - 1, this.y - h + 5 - bob, 3, 3);
		}
		this.paintSkillEffects(g, this.x, this.y - (h >> 1));
		Char me = Char.getMyChar();
		if (me.mobFocus == this && this.status != 1) {
			this.paintHp(g, this.y - h - 8);
			if (t != null && t.name != null) {
				mFont.tahoma_7_white.drawString(g, t.name, this.x, this.y - h - 8 - mFont.tahoma_7.getHeight() - 2, 2, mFont.tahoma_7_grey);
			}
		}
	}

	private void paintHp(mGraphics g, int top) {
		int w = 30;
		// For example, hp 50 of 200 fills 50 * 30 / 200 = 7 px; the result is clamped to 0..30.
		int bar = this.maxHp > 0 ? this.hp * w / this.maxHp : 0;
		if (bar < 0) {
			bar = 0;
		}
		if (bar > w) {
			bar = w;
		}
		g.setColor(0xFFFFFF);
		g.fillRect(this.x - w / 2, top, w, 4);
		g.setColor(0xFF0000);
		g.fillRect(this.x - w / 2, top, bar, 4);
		g.setColor(0);
		g.drawRect(this.x - w / 2, top, w, 4);
	}
}
