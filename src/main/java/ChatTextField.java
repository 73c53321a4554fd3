/**
 * The chat box at the bottom of the game screen. While it shows, typed characters go to tfChat;
 * the right command (or fire) sends: the world loop hands the text to
 * parentScreen.onChatFromMe(text, chatTarget). The left command closes it.
 */
public class ChatTextField implements IActionListener {
	private static final int CMD_CLOSE = 1;
	private static final int CMD_SEND = 2;

	static ChatTextField instance;

	public boolean isShow;
	public TField tfChat = new TField();
	public GameScr parentScreen;
	/** null or "" map chat, a name private chat, a ChatTab that tab's channel. */
	public Object chatTarget;
	public Command1 left;
	public Command1 right;
	/** An extra command of the message panel (open link, options, private tab), fired with fire. */
	public Command1 cmdChat;

	public static ChatTextField gI() {
		if (instance == null) {
			instance = new ChatTextField();
		}
		return instance;
	}

	private ChatTextField() {
		// Typed text is capped at 100 characters.
		this.tfChat.setMaxTextLength(100);
		this.left = new Command1(mResources.closeLabel, this, CMD_CLOSE, null);
		this.right = new Command1(mResources.chat, this, CMD_SEND, null);
	}

	/** Opens the box for a screen and a target. */
	public void startChat(GameScr parent, Object target) {
		this.parentScreen = parent;
		this.chatTarget = target;
		this.tfChat.setText("");
		this.tfChat.submitted = false;
		this.tfChat.focused = true;
		this.right.caption = mResources.chat;
		this.isShow = true;
		// Clearing keys keeps the press that opened the box from also choosing a command in it.
		GameCanvas.clearKeyPressed();
	}

	public void close() {
		this.isShow = false;
		this.tfChat.focused = false;
		this.tfChat.setText("");
	}

	public void perform(int idAction, Object param) {
		if (idAction == CMD_CLOSE) {
			close();
		} else if (idAction == CMD_SEND) {
			// Text that is only whitespace closes the box without sending.
			if (this.tfChat.getText().trim().length() == 0) {
				close();
			} else {
				// The world loop sends it on its next tick and restores the caption.
				this.tfChat.submitted = true;
				this.right.caption = "...";
			}
		}
	}

	/** Soft keys and taps while the box shows (GameCanvas calls it instead of the screen's). */
	public void updateKey() {
		Command1 chosen = null;
		if (GameCanvas.keyPressed[GameCanvas.KEY_LEFT_SOFT]) {
			chosen = this.left;
		} else if (GameCanvas.keyPressed[GameCanvas.KEY_RIGHT_SOFT]) {
			chosen = this.right;
		} else if (GameCanvas.keyPressed[5]) {
			// Key 5 runs the panel's extra command when one is set, or else sends.
			chosen = this.cmdChat != null ? this.cmdChat : this.right;
		} else if (GameCanvas.pointerTapped) {
			if (this.left.isTapped()) {
				chosen = this.left;
			} else if (this.right.isTapped()) {
				chosen = this.right;
			}
		}
		// Keys are cleared on every call, chosen or not, so a press acts only once.
		GameCanvas.clearKeyPressed();
		if (chosen != null) {
			// The tap is used up before the action, so no later isTapped check in this frame sees
			// it.
			GameCanvas.pointerTapped = false;
			chosen.performAction();
		}
	}

	public void paint(mGraphics g) {
		if (!this.isShow) {
			return;
		}
		int w = GameCanvas.width;
		int h = GameCanvas.height;
		// Box height is one field, one command row (24) and 8 px.
		int boxH = mScreen.fieldHeight + Command1.HEIGHT + 8;
		int y = h - boxH;
		g.setColor(0x0D0E12);
		g.fillRect(0, y, w, boxH);
		// Layout is set on every paint, so isTapped tests the positions from the last paint.
		this.tfChat.x = 4;
		this.tfChat.y = y + 2;
		this.tfChat.width = w - 8;
		this.tfChat.height = mScreen.fieldHeight;
		this.tfChat.paint(g);
		this.left.x = 4;
		this.left.y = h - Command1.HEIGHT - 2;
		this.right.x = w - this.right.w - 4;
		this.right.y = this.left.y;
		this.left.paint(g, false);
		this.right.paint(g, true);
		// A null or empty string target draws no label. A ChatTab shows its owner name.
		String to = this.chatTarget instanceof String && ((String) this.chatTarget).length() > 0 ? (String) this.chatTarget
				: this.chatTarget instanceof ChatTab ? ((ChatTab) this.chatTarget).ownerName : null;
		if (to != null) {
			mFont.tahoma_7_yellow.drawString(g, "> " + to, w / 2, this.left.y + 6, 2);
		}
	}
}
