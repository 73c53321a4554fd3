/** The message box: wrapped text and up to three commands (GameCanvas.msgdlg). */
public class MsgDlg extends Dialog {
	/**
	 * Lays out and draws a centred message box: setInfo wraps the text to the box width and stores
	 * up to three commands; paint sizes the box from its line count plus a command row when any
	 * command is set, and hands the commands to Dialog. pleasewait shows a command-less box as the
	 * current dialog, with dots animated from the frame count.
	 */
	private String[] lines = new String[0];
	private boolean waiting;

	public void setInfo(String info, Command1 left, Command1 center, Command1 right) {
		// Reset here because pleasewait sets it only after calling setInfo, so any later setInfo
		// makes a plain message again.
		this.waiting = false;
		this.lines = mFont.tahoma_7b_white.splitFontArray(info == null ? "" : info, boxWidth() - 16);
		this.left = left;
		this.center = center;
		this.right = right;
	}

	/** A wait box with no commands; the request's answer closes it (GameCanvas.closeDialog). */
	public void pleasewait() {
		setInfo("Vui l\u00f2ng ch\u1edd...", null, null, null);
		this.waiting = true;
		GameCanvas.currentDialog = this;
	}

	private static int boxWidth() {
		// For example, a 176 px screen gives 156; wider screens cap at 220.
		return Math.min(GameCanvas.width - 20, 220);
	}

	public void paint(mGraphics g) {
		g.translate(-g.getTranslateX(), -g.getTranslateY());
		g.setClip(0, 0, GameCanvas.width, GameCanvas.height);
		int lh = mFont.tahoma_7b_white.getHeight() + 2;
		int w = boxWidth();
		int hasCmd = this.left != null || this.center != null || this.right != null ? Command1.HEIGHT + 8 : 0;
		int h = this.lines.length * lh + 16 + hasCmd;
		int x = (GameCanvas.width - w) / 2;
		int y = (GameCanvas.height - h) / 2;
		g.setColor(0x0D0E12);
		g.fillRect(x, y, w, h);
		g.setColor(0xFCD34D);
		g.drawRect(x, y, w - 1, h - 1);
		for (int i = 0; i < this.lines.length; i++) {
			mFont.tahoma_7b_white.drawString(g, this.lines[i], GameCanvas.width / 2, y + 8 + i * lh, 2);
		}
		if (this.waiting) {
			// Three dots cycling with the frame count.
			int dots = GameCanvas.gameTick / 5 % 4;
			g.setColor(0xFCD34D);
			for (int i = 0; i < dots; i++) {
				g.fillRect(GameCanvas.width / 2 - 8 + i * 6, y + h - 6, 3, 3);
			}
		}
		placeCommands(y + h - hasCmd + 2);
		super.paint(g);
	}
}
