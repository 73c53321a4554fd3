/** A training dummy (GameScr.vMob): name over sprite 1180; isInjure flashes the hit sprite once. */
public class BuNhin {
	public String name;
	public int x;
	public int y;
	public boolean isInjure;

	public BuNhin(String name, int x, int y) {
		this.name = name;
		this.x = x;
		this.y = y;
	}
}
