/**
 * Observer point for the "me" info panel: notifies the registered listener when
 * the panel opens or closes. When no listener is registered the fire methods are
 * no-ops.
 */
public final class InfoMePanelHook {

	/** Null when nothing is listening — fires are no-ops. */
	public static InfoMePanelListener listener;

	private InfoMePanelHook() {}

	/**
	 * Fires only when the panel was not already showing. A repeat open is ignored.
	 */
	public static void fireOpened(boolean wasAlreadyShowing) {
		if (!wasAlreadyShowing && listener != null) listener.onOpen();
	}

	/**
	 * Fires only when the panel was showing. A repeat close is ignored.
	 */
	public static void fireClosed(boolean wasShowing) {
		if (wasShowing && listener != null) listener.onClose();
	}
}
