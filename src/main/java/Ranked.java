/** One row of a ranking list. */
public class Ranked {
	public String name;
	/**
	 * This is a plain holder with no checks. Each field keeps its Java default until set.
	 */
	public int ranked;
	public String stt;
}
