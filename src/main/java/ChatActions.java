/** Notes from the mod: a bubble over the own char and a line in the system chat tab. */
public final class ChatActions {
	private static final int POPUP_FRAMES = 100;

	private ChatActions() {
	}

	public static void addChatPopup(String text) {
		if (text == null) {
			return;
		}
		// Before the own char exists, the note goes to InfoMe instead. The system tab gets it
		// either way.
		Char me = Char.peekMyChar();
		if (me != null) {
			ChatPopup.addChatPopupOutSide(text, POPUP_FRAMES, me);
		} else {
			InfoMe.addInfo(text);
		}
		ChatManager.gI().addInfo(mResources.chatSystemLabels[0], text);
	}
}
