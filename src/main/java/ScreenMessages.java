import java.io.IOException;

/**
 * Network-message handlers for the game screen.
 */
public final class ScreenMessages {

	private ScreenMessages() {
	}

	/** Server flag byte — stored on {@link GameScr#serverFlag}. */
	public static void serverFlagByte(Message ms) throws IOException {
		GameScr.serverFlag = ms.reader().readByte();
	}

	/** Short screen flash (40 ticks). */
	public static void screenFlashShort(Message ms) throws IOException {
		GameCanvas.flashTime = 40;
		GameCanvas.isFlash = true;
	}

	/** Longer screen flash (70 ticks) plus server effect 119. */
	public static void screenFlashWithEffect(Message ms) throws IOException {
		ItemFocus.resetButton(GameScr.gI());
		GameCanvas.flashTime = 70;
		GameCanvas.isFlash = true;
		ServerEffect.addServerEffect(119, GameScr.gW2 + GameScr.gW23, GameScr.gW3 + GameScr.gH2, 1);
	}

	/** Event timer: records the server value and the local epoch second. */
	public static void screenEventTimer(Message ms) throws IOException {
		GameScr.gI().eventTimerValue = ms.reader().readInt();
		// Local start time in epoch seconds, truncated to int.
		GameScr.gI().eventTimerStart = (int) (System.currentTimeMillis() / 1000);
	}

	/** Reads 1 byte and discards. */
	public static void ackByteIgnored(Message ms) throws IOException {
		ms.reader().readByte();
	}

	/**
	 * Observe mode: -1 enters it, 0 moves a character between two
	 * effects, any other byte leaves it.
	 */
	public static void viewModeToggle(Message ms) throws IOException {
		// The byte is signed, so a wire value of 0xFF arrives as mode -1.
		short mode = (short) ms.reader().readByte();
		if (mode == -1) {
			GameScr.isObserveMode = true;
			Camera.setupViewport(true);
			// A range above 360 switches to free observation. Otherwise the view is pinned to the
			// own character's position at the moment this message arrives.
			if ((GameScr.observeRange = ms.reader().readInt()) > 360) {
				GameScr.isObserveFree = true;
			} else {
				GameScr.isObserveFree = false;
				GameScr.observeX = Char.getMyChar().cx;
				GameScr.observeY = Char.getMyChar().cy;
			}
		} else if (mode == 0) {
			Char c;
			// If no character has this id, the two destination shorts are left unread in the
			// message.
			if ((c = EntityRegistry.findCharById(ms.reader().readInt())) != null) {
				ServerEffect.addServerEffect(141, c.cx, c.cy, 2);
				c.destX = ms.reader().readShort();
				c.destY = ms.reader().readShort();
				ServerEffect.addServerEffect(141, c.cx, c.cy, 2);
			}
		} else {
			GameScr.isObserveMode = false;
			GameScr.observeTick = 0;
		}
	}

	/** Forward four UTF-strings to the info panel. */
	public static void infoPanelFourText(Message ms) throws IOException {
		GameCanvas.infoPanel().showInfo(
			ms.reader().readUTF(),
			ms.reader().readUTF(),
			ms.reader().readUTF(),
			ms.reader().readUTF());
	}

	/** Apply zone/map select data from server. */
	public static void screenDataApply(Message ms) throws IOException {
		PanelLifecycle.loadZoneSelect(GameScr.gI(), ms);
		ScreenPanel.refresh();
	}

	/** Lucky-spin result: read 9 reel positions + randomize the reel-image array. */
	public static void luckySpinReelFallback(Message ms) throws IOException {
		// spinResults and spinSlots need at least nine entries. spinTurns drops by one per result
		// message.
		int i = 0;
		while (i < 9) {
			GameScr.spinResults[i] = ms.reader().readShort();
			GameScr.gI().spinSlots[i] = GameScr.gI().spinIcons[NinjaUtil.randomNumber(9)];
			i++;
		}
		GameScr.gI().left = new Command1(mResources.luckySpinCaption, null, 1506, null);
		GameScr.gI().spinStartTime = System.currentTimeMillis();
		GameScr.gI().spinTurns--;
		GameCanvas.refresh();
	}
}
