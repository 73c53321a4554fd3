import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The frame loop and the global UI state. MotherCanvas forwards paint, keys and pointer here;
 * the loop thread updates the current screen (and the menu or dialog over it) and repaints.
 * Input events are latched and handed to the frame at its start, so a key or tap that arrives
 * mid-frame is seen by the next frame instead of being lost.
 */
public class GameCanvas extends TCanvas implements IActionListener, Runnable {
	/** keyPressed/keyHold slots: 0-9 digits (2/4/6/8 also up/left/right/down, 5 fire). */
	public static final int KEY_STAR = 10;
	public static final int KEY_POUND = 11;
	public static final int KEY_LEFT_SOFT = 12;
	public static final int KEY_RIGHT_SOFT = 13;
	private static final int KEY_SLOTS = 14;

	/** A press that moves farther than this stops counting as a click. */
	private static final int CLICK_SLOP = 8;
	private static final int FRAME_MS = 40;
	private static final int FRAME_MS_HIGH = 16;

	public static GameCanvas instance;
	public static Paint paintz = new Paint();

	public static int width;
	public static int height;
	public static int halfWidth;
	public static int halfHeight;
	public static boolean isTouch;
	public static boolean isTouchControl;
	public static boolean isTouchControlLargeScreen;
	public static boolean isTouchKeypad;
	public static int gameTick;

	public static boolean[] keyPressed = new boolean[KEY_SLOTS];
	public static boolean[] keyHold = new boolean[KEY_SLOTS];

	public static int pointerX;
	public static int pointerY;
	/** Where the pointer was last released. */
	public static int pointerLastX;
	public static int pointerLastY;
	public static int pointerStartX;
	public static int pointerStartY;
	public static boolean isPointerJustDown;
	public static boolean isPointerJustRelease;
	/** True from a press until it moves past the click slop. */
	public static boolean isPointerClick;
	/** A release this frame of a press that did not move (a tap). */
	public static boolean pointerTapped;
	/** True while the pointer is down. */
	public static boolean touchHeld;

	public static mScreen currentScreen;
	public static Dialog currentDialog;
	public static Menu menu = new Menu();
	public static MsgDlg msgdlg;
	public static InputDlg inputDlg;
	public static Input2Dlg input2Dlg;
	public static LoginScr loginScr;

	public static Image imgPlus12;
	public static boolean lowGraphic;
	/** True while the MIDlet is paused (tile animations stop). */
	public static boolean paused;
	public static boolean highFps;
	public static boolean shakeDisabled;
	/** Lets the world loop ask the server for nearby chars whose info went stale. */
	public static boolean syncNearbyChars = true;
	public static boolean isAction;
	/** True while a map loads (the loading screen shows). */
	public static boolean isLoading;
	public static boolean isFlash;
	public static int flashTime;
	/** Frames left of the task-progress highlight, set by task messages. */
	public static int v;
	public static long reconnectStartTime;
	public static long reconnectCheckTime;
	/** Seconds until the scheduled reconnect; 0 when none is pending. */
	public static int reconnectDelay;

	private volatile boolean running;
	private Thread loop;
	private mGraphics mg;

	// Latched input, written by the event thread and taken by the frame.
	private final Object inputLock = new Object();
	private final boolean[] pendingKeys = new boolean[KEY_SLOTS];
	private final int[] typed = new int[32];
	private int typedCount;
	private boolean pendingDown;
	private boolean pendingRelease;
	private boolean pendingTap;

	/**
	 * Reads the size and touch support from MotherCanvas.instance, which must already exist. The
	 * dialogs and the login screen are built here once and reused after that.
	 */
	public GameCanvas() {
		instance = this;
		setSize(MotherCanvas.instance.getWidth(), MotherCanvas.instance.getHeight());
		isTouch = MotherCanvas.instance.hasPointerEvents();
		isTouchControl = isTouch;
		msgdlg = new MsgDlg();
		inputDlg = new InputDlg();
		input2Dlg = new Input2Dlg();
		loginScr = new LoginScr();
	}

	public static GameCanvas getInstance() {
		return instance;
	}

	/** The listener for commands the canvas handles (close) or routes to the game. */
	public static IActionListener actionListener() {
		return instance;
	}

	/**
	 * The halves round down, so a width of 175 gives halfWidth 87. Only touch devices 320 px or
	 * wider count as large screens, using isTouch as it is at the call.
	 */
	public static void setSize(int w, int h) {
		width = w;
		height = h;
		halfWidth = w / 2;
		halfHeight = h / 2;
		isTouchControlLargeScreen = isTouch && w >= 320;
	}

	/** Starts the frame loop, or lets a loop that is still winding down carry on. */
	public synchronized void start() {
		// A loop that is still alive sees running true again at its next check and keeps going, so
		// no second thread is started for it.
		this.running = true;
		if (this.loop == null || !this.loop.isAlive()) {
			this.loop = new Thread(this);
			this.loop.start();
		}
	}

	public void stop() {
		// This only clears the flag. The loop ends after the frame in progress and its sleep.
		this.running = false;
	}

	public void run() {
		// The sleep fills the rest of the frame budget: 40 ms (25 fps), or 16 ms with highFps. A
		// frame that took 15 ms sleeps 25 ms. A frame that overran still sleeps 1 ms so the thread
		// yields.
		while (this.running) {
			long start = System.currentTimeMillis();
			// A failing update is printed and the frame still renders, so one bad tick does not
			// end the loop.
			try {
				update();
			} catch (Throwable t) {
				t.printStackTrace();
			}
			render();
			long took = System.currentTimeMillis() - start;
			FrameMeter.sample(start, took);
			long wait = (highFps ? FRAME_MS_HIGH : FRAME_MS) - took;
			ThreadSleep.sleep(wait < 1 ? 1 : wait);
		}
	}

	public static void setHighFps(boolean on) {
		highFps = on;
	}

	// ---- frame ----

	protected void update() {
		// Latched input is taken first so this frame's update and key handling see it.
		takeInput();
		updateLogic();
		// Only one layer gets the keys, in priority order: the menu, then the dialog, then the
		// chat box, then the screen.
		if (menu.showMenu) {
			menu.updateMenuKey();
		} else if (currentDialog != null) {
			currentDialog.update();
		} else if (chatShown()) {
			ChatTextField.instance.updateKey();
		} else if (currentScreen != null) {
			currentScreen.updateKey();
		}
		// Taps and edges last one frame.
		isPointerJustDown = false;
		isPointerJustRelease = false;
		pointerTapped = false;
		// Presses nobody consumed this frame are dropped here. keyHold is left alone because only
		// a key release clears it.
		clearKeyPressed();
	}

	protected void updateLogic() {
		gameTick++;
		// isLoading follows Char.flag every tick, so Char.flag is what shows or hides the loading
		// screen.
		isLoading = Char.flag;
		if (loginScr.awaitingReply && currentScreen != loginScr) {
			// The game screen opened: the login wait is over.
			loginScr.awaitingReply = false;
			InfoDlg.hide();
		}
		InfoDlg.update();
		if (currentScreen != null) {
			currentScreen.update();
		}
	}

	protected void render() {
		MotherCanvas.instance.repaint();
		MotherCanvas.instance.serviceRepaints();
	}

	private void takeInput() {
		int[] codes;
		int n;
		// Everything the event thread wrote is moved out under the lock. The typed codes are
		// copied so they can be handed on after the lock is released, and the event thread never
		// waits on key handlers.
		synchronized (this.inputLock) {
			for (int i = 0; i < KEY_SLOTS; i++) {
				if (this.pendingKeys[i]) {
					keyPressed[i] = true;
					this.pendingKeys[i] = false;
				}
			}
			isPointerJustDown = this.pendingDown;
			isPointerJustRelease = this.pendingRelease;
			pointerTapped = this.pendingTap;
			this.pendingDown = this.pendingRelease = this.pendingTap = false;
			n = this.typedCount;
			codes = new int[n];
			System.arraycopy(this.typed, 0, codes, 0, n);
			this.typedCount = 0;
		}
		// The target is looked up for each code, so a code that changes the focus sends the codes
		// after it to the new target.
		for (int i = 0; i < n; i++) {
			TField tf = textTarget();
			if (tf != null) {
				tf.keyPress(codes[i]);
			} else if (currentDialog != null) {
				currentDialog.keyPress(codes[i]);
			} else if (currentScreen instanceof GameScr && !menu.showMenu) {
				((GameScr) currentScreen).quickKey(codes[i]);
			}
		}
	}

	/** The focused text field that typed characters go to, or null. */
	private static TField textTarget() {
		// An open menu takes no text, even over a focused field.
		if (menu.showMenu) {
			return null;
		}
		if (currentDialog == inputDlg && inputDlg != null) {
			return inputDlg.tfInput;
		}
		if (currentDialog == input2Dlg && input2Dlg != null) {
			return input2Dlg.focusedField();
		}
		// Any other dialog keeps text from reaching the screen under it.
		if (currentDialog != null) {
			return null;
		}
		if (currentScreen == loginScr && loginScr != null) {
			return loginScr.focusedField();
		}
		// The auction sale panel's price field (CommandBar focuses it on a tap).
		if (currentScreen == GameScr.instance && GameScr.isPaintAuctionSale && GameScr.instance.tfPrice != null
				&& GameScr.instance.tfPrice.focused) {
			return GameScr.instance.tfPrice;
		}
		return chatShown() ? ChatTextField.instance.tfChat : null;
	}

	/** The chat box is open over the screen it was opened on. */
	private static boolean chatShown() {
		ChatTextField chat = ChatTextField.instance;
		// This is true only when the chat was opened over the current screen. A chat left open on
		// another screen does not count.
		return chat != null && chat.isShow && chat.parentScreen != null && chat.parentScreen == currentScreen;
	}

	protected void paint(Graphics g) {
		long t0 = System.currentTimeMillis();
		// The wrapper is rebuilt only when the platform passes a different Graphics object.
		if (this.mg == null || this.mg.g != g) {
			this.mg = new mGraphics(g);
		}
		mGraphics m = this.mg;
		try {
			// Undoes any translation left on the Graphics so drawing starts at the canvas origin,
			// then clips to the canvas size.
			g.translate(-g.getTranslateX(), -g.getTranslateY());
			g.setClip(0, 0, width, height);
			if (currentScreen != null) {
				currentScreen.paint(m);
			} else {
				m.setColor(0);
				m.fillRect(0, 0, width, height);
			}
			// Layers draw in order, each over the one before: screen, info box, dialog, menu,
			// reconnect countdown. The translation is reset before each layer since the one before
			// may leave its own.
			Res.resetTrans(m);
			InfoDlg.paint(m);
			// Read once: another thread may clear it meanwhile.
			Dialog dialog = currentDialog;
			if (dialog != null) {
				Res.resetTrans(m);
				dialog.paint(m);
			}
			if (menu.showMenu) {
				Res.resetTrans(m);
				menu.paintMenu(m);
			}
			Res.resetTrans(m);
			paintReconnect(m);
		} catch (Throwable t) {
			t.printStackTrace();
		}
		// These meters draw outside the try, so they still show when the game paint throws.
		HudStats.getInstance().draw(g, width, height);
		// The network failure line keeps clear of the frame meter's text at the top right.
		NetTrace.draw(g, width, height, FrameMeter.draw(g, width, height));
		FrameMeter.paintMs(System.currentTimeMillis() - t0);
	}

	/** The countdown to a scheduled reconnect, at the top of the screen. */
	private static void paintReconnect(mGraphics g) {
		// Nothing shows when no reconnect is pending, or once the whole seconds elapsed reach the
		// delay. With a 10 s delay and 3.5 s elapsed, left is 10 - 3 = 7.
		if (reconnectDelay <= 0) {
			return;
		}
		long left = reconnectDelay - (System.currentTimeMillis() - reconnectStartTime) / 1000L;
		if (left <= 0L) {
			return;
		}
		String s = "K\u1ebft n\u1ed1i l\u1ea1i sau " + left + "s";
		g.setColor(0);
		// The black band is the bold font's height plus 4 px, and the text is drawn 2 px from the
		// top.
		g.fillRect(0, 0, width, mFont.tahoma_7b_white.getHeight() + 4);
		mFont.tahoma_7b_yellow.drawString(g, s, halfWidth, 2, 2);
	}

	// ---- world hooks (called by WorldLoop / WorldPaint) ----

	/** Before the chars update: the screen flash and the task highlight count down. */
	public static void tickBeforeChars() {
		// flashTime counts down once per call. Reaching zero ends the flash and leaves the count
		// at 0.
		if (isFlash && --flashTime <= 0) {
			isFlash = false;
			flashTime = 0;
		}
		if (v > 0) {
			v--;
		}
	}

	/** After the NPCs update: chat bubbles over chars age. */
	public void tickOverlay() {
		ChatPopup.updateAll();
	}

	/** After the menu easing: a pending reconnect ends its countdown. */
	public static void tickAfterMenu() {
		// Elapsed time is checked at most once a second. Once the whole seconds elapsed reach
		// reconnectDelay, the delay returns to 0 and the countdown stops drawing.
		if (reconnectDelay > 0) {
			long now = System.currentTimeMillis();
			if (now - reconnectCheckTime >= 1000L) {
				reconnectCheckTime = now;
				if ((now - reconnectStartTime) / 1000L >= reconnectDelay) {
					reconnectDelay = 0;
				}
			}
		}
	}

	/** In map coordinates, above the tiles and under the chars: the flash and chat bubbles. */
	public void paintUnderlay(mGraphics g) {
		// flashTime % 4 < 2 makes the flash blink: on for two ticks, off for two. The rectangle
		// starts at the camera corner, so it covers the view in map coordinates.
		if (isFlash && flashTime % 4 < 2) {
			g.setColor(0xFFFFFF);
			g.fillRect(GameScr.gW23, GameScr.gH2, width, height);
		}
		ChatPopup.paintAll(g);
	}

	public static void paintBGGameScr(mGraphics g) {
		g.setColor(0x0B1A2A);
		g.fillRect(0, 0, width, height);
	}

	/** Eight dots turning around (x, y). */
	public static void paintLoadingAnim(int x, int y, mGraphics g) {
		// The lit dot moves on one place every two ticks and wraps after eight. Dots sit at
		// 45-degree steps. The shift by 10 divides by 1024, which puts them 12 px from the centre
		// when sine and cosine are scaled by 1024. Each 4 px dot is centred on its point.
		int lit = gameTick / 2 % 8;
		for (int i = 0; i < 8; i++) {
			int a = i * 45;
			int dx = Res.cos(a) * 12 >> 10;
			int dy = Res.sin(a) * 12 >> 10;
			g.setColor(i == lit ? 0xFCD34D : 0x5B6B86);
			g.fillRect(x + dx - 2, y + dy - 2, 4, 4);
		}
	}

	/** Whether a map point lies inside the camera's view. */
	public static boolean isPointVisible(int x, int y) {
		// All four bounds are inclusive. The view spans the canvas size from the camera corner.
		return x >= GameScr.gW23 && x <= GameScr.gW23 + width && y >= GameScr.gH2 && y <= GameScr.gH2 + height;
	}

	public static void closeLoading() {
		// Both flags are cleared, since updateLogic copies Char.flag into isLoading every tick.
		Char.flag = false;
		isLoading = false;
	}

	/** A map change drops the menu, dialogs, flash and any held input. */
	public static void resetOnMapChange() {
		// Held keys and touchHeld are cleared too, so a direction held during the change does not
		// keep walking on the new map.
		menu.showMenu = false;
		closeDialog();
		InfoDlg.hide();
		isFlash = false;
		flashTime = 0;
		clearKeyPressed();
		clearKeyHold();
		touchHeld = false;
	}

	public static void refresh() {
		if (MotherCanvas.instance != null) {
			MotherCanvas.instance.repaint();
		}
	}

	/** The info panel (title and three lines) shown over the screen. */
	public static InfoDlg infoPanel() {
		return InfoDlg.gI();
	}

	public static Image loadImage(String path) {
		// On any failure, including a missing file, the path is printed and null is returned.
		// Callers get no exception.
		try {
			return Image.createImage(path);
		} catch (Throwable t) {
			System.out.println("loadImage " + path + ": " + t);
			return null;
		}
	}

	// ---- dialogs ----

	public static void showMessage(String text) {
		// A server notice answers the request a wait box stood for.
		InfoDlg.hide();
		// The OK command carries 8882, which perform handles by closing the dialog.
		msgdlg.setInfo(text, null, new Command1(mResources.ok, instance, 8882, null), null);
		currentDialog = msgdlg;
	}

	public static void showYesNoDialog(String text, Command1 yes, Command1 no) {
		msgdlg.setInfo(text, yes, null, no);
		// This replaces whatever dialog was showing.
		currentDialog = msgdlg;
	}

	/** Yes and no run through the canvas: 8882 closes, other ids go to the game's router. */
	public static void showYesNoDialog(String text, int yesId, Object yesParam, int noId, Object noParam) {
		showYesNoDialog(text, new Command1(mResources.yes, instance, yesId, yesParam),
				new Command1(mResources.no, instance, noId, noParam));
	}

	public static void closeDialog() {
		currentDialog = null;
	}

	/**
	 * Commands without a listener of their own come here. Close ids (1, 2, 8882) close the dialog;
	 * the rest go to the game's router.
	 */
	public void perform(int idAction, Object param) {
		switch (idAction) {
			case 1:
			case 2:
			case 8882:
				closeDialog();
				break;
			default:
				ActionRouter.perform(GameScr.gI(), idAction, param);
				break;
		}
	}

	// ---- input state ----

	public static void clearKeyPressed() {
		for (int i = 0; i < KEY_SLOTS; i++) {
			keyPressed[i] = false;
		}
	}

	public static void clearKeyHold() {
		for (int i = 0; i < KEY_SLOTS; i++) {
			keyHold[i] = false;
		}
	}

	public static boolean isPointerHoldIn(int x, int y, int w, int h) {
		// The rectangle is half-open: a point exactly at x + w or y + h is outside.
		return pointerX >= x && pointerX < x + w && pointerY >= y && pointerY < y + h;
	}

	/** Like isPointerHoldIn, for a rectangle inside a scrolled list. */
	public static boolean isPointerHoldInScroll(int x, int y, int w, int h, Scroll scroll) {
		// scroll.cmy turns the screen y into a y inside the list's content. A pointer at 50 with
		// the list scrolled by 120 tests 170. A null scroll tests the screen y.
		int py = pointerY + (scroll == null ? 0 : scroll.cmy);
		return pointerX >= x && pointerX < x + w && py >= y && py < y + h;
	}

	/** Maps a key code to its keyPressed slot, or -1. */
	private static int keySlot(int keyCode) {
		// Each digit maps to its own slot, so '7' goes to 7.
		if (keyCode >= '0' && keyCode <= '9') {
			return keyCode - '0';
		}
		switch (keyCode) {
			case '*':
				return KEY_STAR;
			case '#':
				return KEY_POUND;
			// Codes -1 to -4 fill the arrow slots (up 2, down 8, left 4, right 6). Code -5, LF and
			// CR are fire. Codes -6 and -7 are the soft keys.
			case -1:
				return 2;
			case -2:
				return 8;
			case -3:
				return 4;
			case -4:
				return 6;
			case -5:
			case 10:
			case 13:
				return 5;
			case -6:
				return KEY_LEFT_SOFT;
			case -7:
				return KEY_RIGHT_SOFT;
		}
		// Codes not listed fall back to the platform's game actions. getGameAction throws on a
		// code it does not know, and the key then stays unmapped (-1).
		try {
			switch (MotherCanvas.instance.getGameAction(keyCode)) {
				case javax.microedition.lcdui.Canvas.UP:
					return 2;
				case javax.microedition.lcdui.Canvas.DOWN:
					return 8;
				case javax.microedition.lcdui.Canvas.LEFT:
					return 4;
				case javax.microedition.lcdui.Canvas.RIGHT:
					return 6;
				case javax.microedition.lcdui.Canvas.FIRE:
					return 5;
			}
		} catch (Throwable t) {
		}
		return -1;
	}

	protected void keyPressed(int keyCode) {
		// Runs on the event thread and only records. Typed codes go to the typed buffer and other
		// keys to pendingKeys for the next frame. keyHold is set at once, so it tracks the key's
		// real state.
		synchronized (this.inputLock) {
			// While a text field has focus, characters (digits included) are text, not moves.
			// Enter submits a screen's field (login, chat); in a dialog it is fire (the center command).
			boolean text = keyCode >= 32 || keyCode == 8 || keyCode == -8
					|| ((keyCode == 10 || keyCode == 13) && currentDialog == null);
			// A letter with no field focused is a quick key (GameScr.quickKey).
			if (text && (textTarget() != null || (keyCode >= 'a' && keyCode <= 'z'))) {
				// Once 32 codes wait unread, further codes are dropped until the next frame takes
				// them. A code handled as text never sets a key slot or keyHold.
				if (this.typedCount < this.typed.length) {
					this.typed[this.typedCount++] = keyCode;
				}
				return;
			}
			int slot = keySlot(keyCode);
			if (slot >= 0) {
				this.pendingKeys[slot] = true;
				keyHold[slot] = true;
			}
		}
	}

	protected void keyReleased(int keyCode) {
		// This is not latched: only keyHold changes. The press stays pending, so a press and
		// release within one frame still counts once.
		int slot = keySlot(keyCode);
		if (slot >= 0) {
			keyHold[slot] = false;
		}
	}

	protected void pointerPressed(int x, int y) {
		synchronized (this.inputLock) {
			// A press starts a possible click at the press point. pendingDown becomes
			// isPointerJustDown in the next frame.
			pointerX = pointerStartX = x;
			pointerY = pointerStartY = y;
			isPointerClick = true;
			touchHeld = true;
			this.pendingDown = true;
		}
	}

	protected void pointerDragged(int x, int y) {
		synchronized (this.inputLock) {
			pointerX = x;
			pointerY = y;
			// Moving more than 8 px on either axis ends the click for good. A drag from (100, 100)
			// to (105, 109) is no longer a click, even if it comes back.
			if (Math.abs(x - pointerStartX) > CLICK_SLOP || Math.abs(y - pointerStartY) > CLICK_SLOP) {
				isPointerClick = false;
			}
		}
	}

	protected void pointerReleased(int x, int y) {
		synchronized (this.inputLock) {
			pointerX = pointerLastX = x;
			pointerY = pointerLastY = y;
			touchHeld = false;
			this.pendingRelease = true;
			// A tap is reported only for a press that never moved past the slop.
			if (isPointerClick) {
				this.pendingTap = true;
			}
		}
	}
}
