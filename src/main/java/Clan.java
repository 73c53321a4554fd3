import java.util.Vector;

/** The player's clan: info fields, the clan box items (typeUI 39) and the clan log. */
public class Clan {
	public String name = "";
	public String main_name = "";
	public String assist_name = "";
	public String alert = "";
	public short use_card;
	public byte icon;
	public byte level;
	public int exp;
	public int expNext;
	public int coin;
	public int freeCoin;
	public int coinUp;
	public int openDun;
	public byte itemLevel;
	public Item[] items;
	/** Log lines, newest first. */
	public Vector log = new Vector();

	/** Adds a log line at the top; the oldest lines drop past 50. */
	public void writeLog(String line) {
		this.log.insertElementAt(line, 0);
		// A loop rather than a single removal also trims a log that was already past 50 before
		// this call.
		while (this.log.size() > 50) {
			this.log.removeElementAt(this.log.size() - 1);
		}
	}
}
