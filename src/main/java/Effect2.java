/**
 * A one-off animation on the map from a character effect (GameAssets.charEffects), kept in one
 * of three lists: vEffect2 (drawn over the world), vEffect2Outside (over the HUD) and
 * vAnimateEffect (skipped in low graphics). It plays loop times and then leaves its list.
 */
public class Effect2 {
	public static MyVector vEffect2 = new MyVector();
	public static MyVector vEffect2Outside = new MyVector();
	public static MyVector vAnimateEffect = new MyVector();
	/** vEffect2 entries to remove before the next update pass. */
	public static MyVector vRemoveEffect2 = new MyVector();

	public EffectCharPaint eff;
	public int x;
	public int y;
	public int index;
	public int loop = 1;

	public Effect2(EffectCharPaint eff, int x, int y, int loop) {
		this.eff = eff;
		this.x = x;
		this.y = y;
		this.loop = loop;
	}

	public void update() {
		// With no frames the effect finishes at once.
		if (this.eff == null || this.eff.arrEfInfo == null) {
			this.finish();
			return;
		}
		this.index++;
		if (this.index >= this.eff.arrEfInfo.length) {
			this.index = 0;
			// loop counts full passes: loop 2 over 4 frames finishes after 8 updates. A starting
			// loop of 0 finishes after one pass.
			this.loop--;
			if (this.loop <= 0) {
				this.finish();
			}
		}
	}

	private void finish() {
		// vEffect2 entries are only queued in vRemoveEffect2. The contains check keeps one from
		// being queued twice.
		if (vEffect2.contains(this)) {
			if (!vRemoveEffect2.contains(this)) {
				vRemoveEffect2.addElement(this);
			}
		} else {
			vEffect2Outside.removeElement(this);
			vAnimateEffect.removeElement(this);
		}
	}

	public void paint(mGraphics g) {
		if (this.eff == null || this.eff.arrEfInfo == null || this.index >= this.eff.arrEfInfo.length) {
			return;
		}
		EffectInfoPaint e = this.eff.arrEfInfo[this.index];
		if (e != null) {
			SmallImage.drawSmallImageNew(g, e.idImg, this.x + e.dx, this.y + e.dy, 0, 3);
		}
	}
}
