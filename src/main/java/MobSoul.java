/** A soul rising from a killed mob (GameScr.vMobSoul): it floats up and fades out. */
public class MobSoul {
	public int x;
	public int y;
	private int life = 20;

	public MobSoul(int x, int y) {
		this.x = x;
		this.y = y;
	}

	/**
	 * The soul moves 2 px up per update. With life 20 it rises 40 px and removes itself on the
	 * 20th update.
	 */
	public void update() {
		this.y -= 2;
		this.life--;
		if (this.life <= 0) {
			GameScr.vMobSoul.removeElement(this);
		}
	}

	public void paint(mGraphics g) {
		if (this.life <= 0 || !Camera.isEntityInView(this.x, this.y, 20)) {
			return;
		}
		// At life 20 the square is 6 px; at life 1 it is 2 px.
		int size = 2 + this.life / 5;
		g.setColor(this.life > 10 ? 0xE0F0FF : 0x90A0C0);
		g.fillRect(this.x - size / 2, this.y - size / 2, size, size);
	}
}
