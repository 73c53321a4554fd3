/**
 * Holds text with its font and speed; each new instance takes the next number from a shared
 * counter starting at 1.
 */
public final class InfoItem {
	public String s;
	mFont f;
	public int speed;
	public final long seq; // issue order

	private static long nextSeq = 1;

	public InfoItem(String s) {
		this.f = mFont.tahoma_7_white;
		this.s = s;
		this.speed = 20;
		this.seq = nextSeq++;
	}

	public InfoItem(String s, mFont f, int speed) {
		this.f = f;
		this.s = s;
		this.speed = speed;
		this.seq = nextSeq++;
	}

	public InfoItem() {
		this.seq = nextSeq++;
	}
}
