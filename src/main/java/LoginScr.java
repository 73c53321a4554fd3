/**
 * The first screen: name, password and server fields, the login button, and the links to the
 * account page and the forgot-password page. The name and password are kept in a CredentialStore
 * and filled in again on the next start. Login connects to the server field's address (GameMidlet
 * opened the configured one at start) and sends the login request once the socket is up.
 */
public class LoginScr extends mScreen implements IActionListener {
	public static final String KEY_NAME = "nso_user";
	public static final String KEY_PASS = "nso_pass";

	/** Shared with the login menu entry (ContextMenus.showLoginMenu). */
	public static final int CMD_LOGIN = 1004;
	private static final int CMD_REGISTER = 7101;
	private static final int CMD_FORGOT = 7102;
	private static final int CMD_MENU = 7103;
	private static final int CMD_EXIT = 7104;

	/** Focus order for key users: the three fields, then login, register, forgot. */
	private static final int F_LOGIN = 3;
	private static final int F_REGISTER = 4;
	private static final int F_FORGOT = 5;
	private static final int FOCUS_COUNT = 6;

	private static final long CONNECT_TIMEOUT_MS = 15000L;

	public TField tfName = new TField();
	public TField tfPass = new TField();
	public TField tfServer = new TField();
	private final CredentialStore store;
	private int focus;

	/** Set while waiting for the socket, to send the login once it is up. */
	private boolean pendingLogin;
	private long pendingSince;
	private int failsBefore;
	private String pendingName;
	private String pendingPass;
	/** Set once the login went out, until the game screen opens or the server refuses. */
	public boolean awaitingReply;

	// Layout, recomputed each paint.
	private int logoSize;
	private int logoY;
	private int[] loginRect = new int[4];
	private int[] registerRect;
	private int[] forgotRect;

	public LoginScr() {
		this(new RmsCredentialStore());
	}

	public LoginScr(CredentialStore store) {
		this.store = store;
		this.tfName.setMaxTextLength(30);
		this.tfPass.setMaxTextLength(30);
		this.tfPass.masked = true;
		this.tfServer.setMaxTextLength(80);
		String name = readStored(KEY_NAME);
		String pass = readStored(KEY_PASS);
		this.tfName.setText(name == null ? "" : name);
		this.tfPass.setText(pass == null ? "" : pass);
		this.tfServer.setText(GameMidlet.serverUrl());
		// With a remembered name the caret starts in the password field.
		setFocus(name == null || name.length() == 0 ? 0 : 1);
		this.left = new Command1("Menu", this, CMD_MENU, null);
		this.right = new Command1("Tho\u00e1t", this, CMD_EXIT, null);
	}

	private String readStored(String key) {
		try {
			return this.store.read(key);
		} catch (Throwable t) {
			return null;
		}
	}

	/** The listener of the login action (id 1004) used by the login menu. */
	public static IActionListener getActionHandler() {
		return GameCanvas.loginScr;
	}

	public TField focusedField() {
		// Focus 3 to 5 are the buttons, which have no field, so this gives null there.
		return this.focus == 0 ? this.tfName : this.focus == 1 ? this.tfPass : this.focus == 2 ? this.tfServer : null;
	}

	private void setFocus(int f) {
		// Adding FOCUS_COUNT makes stepping past either end wrap. For example, setFocus(-1) gives
		// (-1 + 6) % 6 = 5, and setFocus(6) gives 0.
		this.focus = (f + FOCUS_COUNT) % FOCUS_COUNT;
		this.tfName.focused = this.focus == 0;
		this.tfPass.focused = this.focus == 1;
		this.tfServer.focused = this.focus == 2;
	}

	public void switchToMe() {
		super.switchToMe();
		this.center = new Command1("\u0110\u0103ng nh\u1eadp", this, CMD_LOGIN, null);
	}

	public void perform(int idAction, Object param) {
		switch (idAction) {
			case CMD_LOGIN:
				login();
				break;
			case CMD_REGISTER:
				WebAccountScr.open(this);
				break;
			case CMD_FORGOT:
				if (!WebLinks.openForgotPasswordPage()) {
					GameCanvas.showMessage(WebLinks.displayUrl(WebLinks.FORGOT_URL));
				}
				break;
			case CMD_MENU:
				ContextMenus.showLoginMenu();
				break;
			case CMD_EXIT:
				GameMidlet.exit();
				break;
		}
	}

	/**
	 * Refuses an empty name; otherwise keeps the name and password, connects to the server field's
	 * address and sends the login when the socket is up (see update).
	 */
	public void login() {
		if (!checkAndRemember()) {
			return;
		}
		Session_ME session = Session_ME.getInstance();
		String url = this.tfServer.getText().trim();
		// A socket already open to the same address is reused; connect is still called below.
		if (session.isConnected() && !url.equals(GameMidlet.serverUrl())) {
			// The field names another server than the one opened at start: leave that one quietly.
			session.close();
			GameCanvas.closeDialog();
		}
		// The pending state is set before connect, so update can see the socket coming up on the
		// next frame.
		this.pendingLogin = true;
		this.pendingSince = System.currentTimeMillis();
		// Any rise of NetTrace.failCount above this snapshot is taken by update as this attempt
		// failing.
		this.failsBefore = NetTrace.failCount();
		InfoDlg.showWait("\u0110ang k\u1ebft n\u1ed1i...");
		session.connect(url);
	}

	/**
	 * Refuses an empty name with the message; otherwise stores the name and password and keeps
	 * them for the request.
	 */
	boolean checkAndRemember() {
		String name = this.tfName.getText().trim();
		String pass = this.tfPass.getText();
		if (name.length() == 0) {
			GameCanvas.showMessage(mResources.emptyNameText);
			setFocus(0);
			return false;
		}
		remember(name, pass);
		this.pendingName = name;
		this.pendingPass = pass;
		return true;
	}

	private void remember(String name, String pass) {
		try {
			this.store.write(KEY_NAME, name);
			// An empty password removes the stored one instead of storing an empty string.
			if (pass.length() == 0) {
				this.store.erase(KEY_PASS);
			} else {
				this.store.write(KEY_PASS, pass);
			}
		} catch (Throwable t) {
			t.printStackTrace();
		}
	}

	/** Called when the connection failed or closed before the game screen opened. */
	public static void onConnectFailed() {
		LoginScr scr = GameCanvas.loginScr;
		// This only acts while a login is pending or awaiting a reply, so repeated calls show the
		// message once.
		if (scr != null && (scr.pendingLogin || scr.awaitingReply)) {
			scr.pendingLogin = false;
			scr.awaitingReply = false;
			InfoDlg.hide();
			GameCanvas.showMessage("Kh\u00f4ng th\u1ec3 k\u1ebft n\u1ed1i t\u1edbi m\u00e1y ch\u1ee7 " + scr.tfServer.getText());
		}
	}

	public void update() {
		this.tfName.update();
		this.tfPass.update();
		this.tfServer.update();
		// This is checked every frame, so the wait dialog closes as soon as a refusal is recorded.
		if (this.awaitingReply && CredentialLogin.loginFailure != null) {
			// The server refused; its notice is already on screen.
			this.awaitingReply = false;
			InfoDlg.hide();
		}
		if (!this.pendingLogin) {
			return;
		}
		Session_ME session = Session_ME.getInstance();
		if (session.isConnected()) {
			// The flag is cleared before sending, so the login goes out exactly once per connect.
			this.pendingLogin = false;
			InfoDlg.showWait("\u0110ang \u0111\u0103ng nh\u1eadp...");
			CredentialLogin.onLoginSent(System.currentTimeMillis());
			this.awaitingReply = true;
			WorldRequests.login(session, this.pendingName, this.pendingPass);
		} else if (NetTrace.failCount() > this.failsBefore
				|| System.currentTimeMillis() - this.pendingSince > CONNECT_TIMEOUT_MS) {
			onConnectFailed();
		}
	}

	public void updateKey() {
		TField tf = focusedField();
		if (tf != null && tf.submitted) {
			// Enter in a field moves on; in the password field it logs in.
			tf.submitted = false;
			// Enter in the name field moves to the password field, and in the server field to the
			// login button (focus 3).
			if (this.focus == 1) {
				login();
			} else {
				setFocus(this.focus + 1);
			}
		}
		// Up and down walk the six focus stops and wrap through setFocus.
		if (GameCanvas.keyPressed[2]) {
			setFocus(this.focus - 1);
		} else if (GameCanvas.keyPressed[8]) {
			setFocus(this.focus + 1);
		} else if (GameCanvas.keyPressed[5]) {
			// The fire press is consumed here, so later handling this frame does not act on it
			// again.
			GameCanvas.keyPressed[5] = false;
			if (this.focus == F_REGISTER) {
				perform(CMD_REGISTER, null);
			} else if (this.focus == F_FORGOT) {
				perform(CMD_FORGOT, null);
			} else if (this.focus == F_LOGIN || this.focus == 1) {
				login();
			} else {
				setFocus(this.focus + 1);
			}
		} else if (GameCanvas.pointerTapped) {
			if (GameCanvas.isPointerHoldIn(this.tfName.x, this.tfName.y, this.tfName.width, this.tfName.height)) {
				setFocus(0);
			} else if (GameCanvas.isPointerHoldIn(this.tfPass.x, this.tfPass.y, this.tfPass.width, this.tfPass.height)) {
				setFocus(1);
			} else if (GameCanvas.isPointerHoldIn(this.tfServer.x, this.tfServer.y, this.tfServer.width, this.tfServer.height)) {
				setFocus(2);
			} else if (hit(this.loginRect)) {
				setFocus(F_LOGIN);
				login();
			} else if (hit(this.registerRect)) {
				perform(CMD_REGISTER, null);
			} else if (hit(this.forgotRect)) {
				perform(CMD_FORGOT, null);
			}
		}
		super.updateKey();
	}

	private static boolean hit(int[] r) {
		// The rectangle is {x, y, width, height}; a null rectangle is a miss.
		return r != null && GameCanvas.isPointerHoldIn(r[0], r[1], r[2], r[3]);
	}

	public void paint(mGraphics g) {
		int w = GameCanvas.width;
		int h = GameCanvas.height;
		boolean touch = GameCanvas.isTouch;
		OnboardingUi m = OnboardingUi.METRICS;
		int S = OnboardingLayout.border(w);
		int shadow = OnboardingLayout.shadow(w);
		int margin = OnboardingLayout.margin(w);
		int pad = OnboardingLayout.pad(w);
		int bar = OnboardingLayout.bar(touch);
		int label = OnboardingLayout.line(m, OnboardingLayout.F_SMALL);
		int fieldH = touch ? OnboardingLayout.TOUCH_FLOOR : mScreen.fieldHeight;
		int buttonH = OnboardingLayout.actionHeight(touch, m.height(OnboardingLayout.F_BOLD), pad);

		OnboardingUi.fill(g, 0, 0, w, h, OnboardingUi.GROUND);

		// The panel holds three labelled fields and the login button; the logo takes what is left
		// above it.
		int panelW = Math.min(w - 2 * margin, 300);
		// For example, pad 8, label 12, field 24 and button 30 give 16 + 3 * 44 + 30 = 178.
		int panelH = 2 * pad + 3 * (label + fieldH + pad) + buttonH;
		int bottom = h - Command1.HEIGHT - 4 - bar - pad;
		int panelY = bottom - panelH;
		// The logo fits the space above the panel less padding, and at most half the screen width;
		// 0 means no size fits.
		this.logoSize = OnboardingLayout.pickSize(OnboardingLayout.LOGO_SIZES, Math.min(panelY - 2 * pad, w / 2));
		this.logoY = this.logoSize > 0 ? (panelY - this.logoSize) / 2 : 0;
		// With no logo the panel is pushed down to keep at least the margin at the top.
		if (this.logoSize == 0 && panelY < margin) {
			panelY = margin;
		}
		int panelX = (w - panelW) / 2;
		if (this.logoSize > 0) {
			OnboardingUi.drawImage(g, OnboardingUi.logo(this.logoSize), (w - this.logoSize) / 2, this.logoY);
		}
		OnboardingUi.panel(g, panelX, panelY, panelW, panelH, S, shadow);

		int x = panelX + S + pad;
		int fw = panelW - 2 * (S + pad);
		int y = panelY + pad;
		String[] labels = { "T\u00ean \u0111\u0103ng nh\u1eadp", "M\u1eadt kh\u1ea9u", "M\u00e1y ch\u1ee7" };
		TField[] fields = { this.tfName, this.tfPass, this.tfServer };
		for (int i = 0; i < 3; i++) {
			OnboardingUi.text(g, OnboardingUi.T_INK, OnboardingUi.T_MUTED, labels[i], x, y, 0);
			y += label;
			fields[i].x = x;
			fields[i].y = y;
			fields[i].width = fw;
			fields[i].height = fieldH;
			fields[i].paint(g);
			y += fieldH + pad;
		}
		// This is rebuilt each paint so that updateKey hit-tests where the button was drawn.
		this.loginRect = new int[] { x, y, fw, buttonH };
		boolean pressed = OnboardingUi.held(x, y, fw, buttonH);
		// The focus highlight is shown only on key devices.
		OnboardingUi.primary(g, x, y, fw, buttonH, S, shadow, !touch && this.focus == F_LOGIN, pressed);
		// While pressed, the label shifts by the shadow to follow the sunken button face.
		int d = pressed ? shadow : 0;
		OnboardingUi.text(g, OnboardingUi.T_MUTED, OnboardingUi.T_DARK, "\u0110\u0103ng nh\u1eadp", x + d + (fw - shadow) / 2,
				y + d + (buttonH - shadow - m.height(OnboardingLayout.F_BOLD)) / 2, 2);

		int barTop = h - Command1.HEIGHT - 4;
		String reg = "T\u1ea1o t\u00e0i kho\u1ea3n";
		String forgot = "Qu\u00ean m\u1eadt kh\u1ea9u";
		this.registerRect = OnboardingLayout.barCommand(w, barTop, m.width(OnboardingLayout.F_SMALL, reg), false);
		this.forgotRect = OnboardingLayout.barCommand(w, barTop, m.width(OnboardingLayout.F_SMALL, forgot), true);
		OnboardingUi.barCommand(g, this.registerRect, reg, !touch && this.focus == F_REGISTER);
		OnboardingUi.barCommand(g, this.forgotRect, forgot, !touch && this.focus == F_FORGOT);

		String version = OnboardingUi.versionText();
		if (version.length() > 0) {
			OnboardingUi.text(g, OnboardingUi.T_INK, OnboardingUi.T_MUTED, version, w - margin, margin, 1);
		}
		super.paint(g);
	}
}
