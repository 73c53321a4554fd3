/** One item option kind; name holds a '#' where the param goes. */
public class ItemOptionTemplate {
	/**
	 * Index into GameScr.iOptionTemplates; placeholders keep the unknown id here.
	 */
	public int id;
	public String name;
	public int type;
}
