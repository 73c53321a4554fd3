/**
 * Screen that tries to open the account web page in the platform browser, then shows a panel with
 * a title, three numbered steps, an optional QR image, the URL and up to three actions: continue
 * to login, reopen the browser, and go back. One cached instance is reused, and open records the
 * screen that back returns to. The layout is built lazily in paint by ensureLayout and cached by
 * screen width, height and touch mode. Setting layoutW to -1 forces a rebuild and also makes
 * updateKey ignore input until the next paint. The focus index 0, 1, 2 maps to login, reopen and
 * back for arrow keys, taps and the center soft command.
 */
public final class WebAccountScr extends mScreen implements IActionListener {
    private static final int CMD_LOGIN = 7001;
    private static final int CMD_REOPEN = 7002;
    private static final int CMD_BACK = 7003;

    private static WebAccountScr instance;
    private static mScreen previous;

    private final WebAccountLayout layout = new WebAccountLayout();
    /**
     * -1 means no layout has been built yet; it is compared against GameCanvas.width in
     * ensureLayout and checked in updateKey.
     */
    private int layoutW = -1;
    private int layoutH = -1;
    private boolean layoutTouch;
    /**
     * Result of the last browser request; it picks the title text at the next layout rebuild.
     */
    private boolean browserOpened = true;
    /**
     * Focused action index, from 0 up to actionCount() - 1.
     */
    private int focus;

    private Command1 cmdLogin = new Command1(mResources.select, this, CMD_LOGIN, null);
    private Command1 cmdReopen = new Command1(mResources.select, this, CMD_REOPEN, null);
    private Command1 cmdBack = new Command1(mResources.select, this, CMD_BACK, null);
    /**
     * Rebuilt on every switchToMe and also handed to the base paint as drawnElsewhere.
     */
    private Command1 softBack;

    private WebAccountScr() {}

    private static WebAccountScr getInstance() {
        if (instance == null) instance = new WebAccountScr();
        return instance;
    }

    public static void open(mScreen previous) {
        WebAccountScr scr = getInstance();
        WebAccountScr.previous = previous;
        // The browser is asked before switchToMe, and switchToMe clears layoutW, so the next paint
        // rebuilds the layout with a title that matches this result.
        scr.browserOpened = WebLinks.openAccountPage();
        scr.switchToMe();
    }

    /** Drops the cached screen and the screen to return to. */
    public static void clearInstance() {
        instance = null;
        previous = null;
    }

    public final void switchToMe() {
        super.switchToMe();
        focus = 0;
        // Forces a layout rebuild even if the screen size is unchanged, so the title follows the
        // current browserOpened value.
        layoutW = -1;
        left = null;
        softBack = new Command1(mResources.onbBack, this, CMD_BACK, null);
        right = softBack;
        // Touch screens get no center command because actions are tapped; on other screens update
        // keeps the center command in step with focus.
        center = GameCanvas.isTouch ? null : cmdLogin;
    }

    private void ensureLayout() {
        int w = GameCanvas.width;
        int h = GameCanvas.height;
        boolean touch = GameCanvas.isTouch;
        // The cached layout is reused while size and touch mode stay the same; a rotation or a
        // mode change triggers a rebuild.
        if (w == layoutW && h == layoutH && touch == layoutTouch) return;

        WebAccountLayout l = layout;
        l.title = browserOpened ? mResources.onbWebOpened : mResources.onbWebNotOpened;
        l.intro = mResources.onbWebIntro;
        l.stepTitle[0] = mResources.onbStep1;
        l.stepSub[0] = mResources.onbStep1Sub;
        l.stepTitle[1] = mResources.onbStep2;
        l.stepSub[1] = mResources.onbStep2Sub;
        l.stepTitle[2] = mResources.onbStep3;
        l.stepSub[2] = mResources.onbStep3Sub;
        l.qrCaption = mResources.onbQrCaption;
        l.url = WebLinks.displayUrl(WebLinks.ACCOUNT_URL);
        l.primaryLabel = mResources.onbDoneLogin;
        l.reopenLabel = mResources.onbReopenBrowser;
        l.backLabel = mResources.onbBack;
        // Every position that paint and updateKey read, such as ax, ay, aw, ah, backOn and qr, is
        // filled in by this call.
        l.compute(OnboardingUi.METRICS, w, h, touch);

        layoutW = w;
        layoutH = h;
        layoutTouch = touch;
    }

    private int actionCount() {
        // The back action only exists when the layout enables it, so focus wraps over either 2 or
        // 3 entries.
        return layout.backOn ? 3 : 2;
    }

    public final void update() {
        super.update();
        if (!GameCanvas.isTouch) {
            center = focus == 0 ? cmdLogin : focus == 1 ? cmdReopen : cmdBack;
        }
    }

    public final void updateKey() {
        // Before the first paint there are no button positions to hit-test, so only the base
        // handling runs and the keys are dropped.
        if (layoutW < 0 || OnboardingUi.inputBlocked()) {
            super.updateKey();
            GameCanvas.clearKeyPressed();
            return;
        }

        int actions = actionCount();

        if (GameCanvas.keyPressed[2] || GameCanvas.keyPressed[4]) {
            // Adding actions - 1 keeps the value non-negative before the modulo; with 3 actions
            // and focus 0 this gives (0 + 2) % 3 = 2, wrapping to back.
            focus = (focus + actions - 1) % actions;
        } else if (GameCanvas.keyPressed[8] || GameCanvas.keyPressed[6]) {
            focus = (focus + 1) % actions;
        }

        WebAccountLayout l = layout;
        for (int i = 0; i < actions; i++) {
            if (OnboardingUi.tapped(l.ax[i], l.ay[i], l.aw[i], l.ah[i])) {
                focus = i;
                // The tap is consumed so the same tap is not handled again in this tick.
                GameCanvas.pointerTapped = false;
                perform(i == 0 ? CMD_LOGIN : i == 1 ? CMD_REOPEN : CMD_BACK, null);
                break;
            }
        }

        super.updateKey();
        // Pressed keys are cleared after handling so that one press moves focus only once.
        GameCanvas.clearKeyPressed();
    }

    public final void paint(mGraphics g) {
        ensureLayout();
        WebAccountLayout l = layout;
        int S = l.border;

        OnboardingUi.fill(g, 0, 0, GameCanvas.width, GameCanvas.height, 526604);
        OnboardingUi.panel(g, l.panelX, l.panelY, l.panelW, l.panelH, S, l.shadow);

        OnboardingUi.lines(g, 1, 0, l.titleLines, l.titleX, l.titleY, 0);
        OnboardingUi.lines(g, 0, 1, l.introLines, l.introX, l.introY, 0);

        int mf = OnboardingLayout.line(OnboardingUi.METRICS, 1);
        int sf = OnboardingLayout.line(OnboardingUi.METRICS, 0);
        for (int i = 0; i < 3; i++) {
            int x = l.stepX[i];
            int y = l.stepY[i];
            OnboardingUi.fill(g, x, y, l.stepW[i], l.stepH[i], 1316897);
            int pad = l.pad;
            int textH = l.stepTitleLines(i).length * mf + l.stepSubLines(i).length * sf;
            // Centers the taller of the badge and the text block in the step box; with stepH 60,
            // badge 20 and textH 30, yText is y + 15.
            int yText = y + (l.stepH[i] - Math.max(l.badge, textH)) / 2;
            int bx = x + S + pad;

            OnboardingUi.fill(g, bx, yText, l.badge, l.badge, i == 0 ? 16569165 : 2765636);
            OnboardingUi.text(g, 1, i == 0 ? 3 : 0, String.valueOf(i + 1),
                    bx + l.badge / 2, yText + (l.badge - OnboardingUi.METRICS.height(1)) / 2,
                    2);

            int tx = bx + l.badge + 6;
            int ty = yText;
            OnboardingUi.lines(g, 1, 0, l.stepTitleLines(i), tx, ty, 0);
            ty += l.stepTitleLines(i).length * mf;
            OnboardingUi.lines(g, 0, 1, l.stepSubLines(i), tx, ty, 0);
        }

        if (l.qr > 0) {
            OnboardingUi.drawImage(g, OnboardingUi.qr(l.qr), l.qrX, l.qrY);
            OnboardingUi.lines(g, 0, 1, l.qrCaptionLines, l.qrCaptionX, l.qrCaptionY,
                    2);
        }

        OnboardingUi.fill(g, l.urlX, l.urlY, l.urlW, l.urlH, 1316897);
        OnboardingUi.text(g, 1, 2,
                OnboardingUi.fit(1, l.url, l.urlW - 2 * S),
                l.urlX + l.urlW / 2, l.urlY + (l.urlH - OnboardingUi.METRICS.height(1)) / 2,
                2);

        boolean showFocus = !GameCanvas.isTouch;
        boolean p0 = OnboardingUi.held(l.ax[0], l.ay[0], l.aw[0], l.ah[0]);
        OnboardingUi.primary(g, l.ax[0], l.ay[0], l.aw[0], l.ah[0], S, l.shadow, showFocus && focus == 0, p0);
        // When the primary button is held, its label moves down and right by the shadow size
        // together with the button face.
        int d0 = p0 ? l.shadow : 0;
        OnboardingUi.text(g, 1, 3, mResources.onbDoneLogin,
                l.ax[0] + d0 + (l.aw[0] - l.shadow) / 2,
                l.ay[0] + d0 + (l.ah[0] - l.shadow - OnboardingUi.METRICS.height(1)) / 2,
                2);

        OnboardingUi.secondary(g, l.ax[1], l.ay[1], l.aw[1], l.ah[1], S, showFocus && focus == 1,
                OnboardingUi.held(l.ax[1], l.ay[1], l.aw[1], l.ah[1]));
        OnboardingUi.text(g, 1, 0, mResources.onbReopenBrowser,
                l.ax[1] + l.aw[1] / 2,
                l.ay[1] + (l.ah[1] - OnboardingUi.METRICS.height(1)) / 2,
                2);
        if (l.backOn) {
            if (showFocus && focus == 2) {
                OnboardingUi.focusRing(g, l.ax[2], l.ay[2], l.aw[2], l.ah[2]);
            }
            OnboardingUi.text(g, 0, OnboardingUi.held(l.ax[2], l.ay[2], l.aw[2], l.ah[2]) ? 2 : 1,
                    "< " + mResources.onbBack,
                    l.ax[2] + l.aw[2] / 2,
                    l.ay[2] + (l.ah[2] - OnboardingUi.METRICS.height(0)) / 2,
                    2);
        }

        // On touch screens with the in-panel back link, the soft back command is passed to the
        // base paint as drawnElsewhere; otherwise nothing is.
        drawnElsewhere = GameCanvas.isTouch && l.backOn ? softBack : null;
        super.paint(g);
    }

    public final void perform(int idx, Object cmd) {
        switch (idx) {
            case CMD_LOGIN:
                GameCanvas.loginScr.switchToMe();
                break;
            case CMD_REOPEN:
                // A retry can change the result, so the title may switch.
                browserOpened = WebLinks.openAccountPage();
                // Forces a layout rebuild at the next paint to show the new title.
                layoutW = -1;
                break;
            case CMD_BACK:
                // With no screen to return to, for example after clearInstance, back goes to
                // the login screen.
                if (previous != null) previous.switchToMe();
                else GameCanvas.loginScr.switchToMe();
                break;
        }
    }
}
