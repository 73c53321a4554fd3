/**
 * Observer fired when the "me" info panel opens and when it closes.
 */
public interface InfoMePanelListener {

	/** The "me" info panel opened. */
	void onOpen();

	/** The "me" info panel closed. */
	void onClose();
}
