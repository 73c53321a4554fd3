/** Receives the chosen command of a menu, dialog or soft key. */
public interface IActionListener {
	/**
	 * idAction names the chosen command; param is the value sent with it.
	 */
	void perform(int idAction, Object param);
}
