/**
 * A read-only, scrollable list of shortcut keys and chat commands, held as one shared instance.
 */
public final class KeybindScreen extends mScreen implements IActionListener {
    private static KeybindScreen instance;
    private mScreen lastScreen;
    private int scrollY = 0;
    private int maxScrollY = 0;

    private static final String[] KEYBIND_LINES = new String[]{
            "--- PH\u00cdM T\u1eaeT & L\u1ec6NH CHAT ---",
            "",
            "1. PH\u00cdM T\u1eaeT NHANH:",
            "- Ph\u00edm 'i': Qu\u00e9t th\u1eed \u0111\u1ed3 r\u00e1c h\u00e0nh trang (Dry-run).",
            "- Ph\u00edm 'bt': B\u00e1n th\u1eadt \u0111\u1ed3 r\u00e1c qua MutationGate.",
            "- Ph\u00edm 'z' / 'c': Nh\u1eb7t \u0111\u1ed3 xung quanh.",
            "- Ph\u00edm 'a': \u0110\u1ed5i m\u1ee5c ti\u00eau qu\u00e1i v\u1eadt.",
            "- Ph\u00edm 'u': M\u1edf b\u1ea3ng n\u00e2ng c\u1ea5p trang b\u1ecb.",
            "- Ph\u00edm 'j': S\u1eed d\u1ee5ng chi\u00eau th\u1ee9c 1.",
            "- Ph\u00edm 'k': S\u1eed d\u1ee5ng chi\u00eau th\u1ee9c 2.",
            "- Ph\u00edm 'l': S\u1eed d\u1ee5ng chi\u00eau th\u1ee9c 3.",
            "",
            "2. C\u00da PH\u00c1P L\u1ec6NH CHAT (M\u1eccI K\u00caNH):",
            "- 'i'    : Qu\u00e9t th\u1eed \u0111\u1ed3 r\u00e1c.",
            "- 'bt'   : B\u00e1n th\u1eadt \u0111\u1ed3 r\u00e1c.",
            "- 'hud'  : B\u1eadt/T\u1eaft HUD Y\u00ean & EXP.",
            "- 'alh'  : B\u1eadt/T\u1eaft Auto L\u1eadt H\u00ecnh.",
            "- 'alh <s\u1ed1>': Auto L\u1eadt H\u00ecnh theo s\u1ed1 l\u01b0\u1ee3t ch\u1ec9 \u0111\u1ecbnh.",
            "- 'dd'   : B\u1eaft \u0111\u1ea7u Auto \u0110i\u1ec3m Danh t\u1ea1i NPC 38.",
            "- 'nv'   : B\u1eadt/T\u1eaft Auto Nhi\u1ec7m V\u1ee5 1-30.",
            "- 'hd'   : M\u1edf b\u1ea3ng H\u01b0\u1edbng d\u1eabn s\u1eed d\u1ee5ng.",
            "- 'pt'   : M\u1edf b\u1ea3ng Ph\u00edm t\u1eaft n\u00e0y.",
            "- 'lbhd' : B\u1eadt/T\u1eaft d\u00f9ng l\u1ec7nh b\u00e0i hang \u0111\u1ed9ng.",
            "- 'loc'  : M\u1edf danh s\u00e1ch l\u1ecdc \u0111\u1ed3 t\u00f9y ch\u1ecdn.",
            "",
            "Nh\u1ea5n ph\u00edm L\u00ean/Xu\u1ed1ng ho\u1eb7c Ph\u00edm 2/8 \u0111\u1ec3 cu\u1ed9n.",
            "Nh\u1ea5n \u0110\u00f3ng (Softkey Ph\u1ea3i) \u0111\u1ec3 quay l\u1ea1i."
    };

    private KeybindScreen() {
        // 1000 is the only command id perform acts on.
        this.right = new Command1(mResources.closeLabel, this, 1000, null);
    }

    public static synchronized KeybindScreen getInstance() {
        if (instance == null) {
            instance = new KeybindScreen();
        }
        return instance;
    }

    public void show() {
        // This is the screen close returns to. Each show also restarts at the top.
        lastScreen = GameCanvas.currentScreen;
        scrollY = 0;
        // With 27 lines at 14 px and a 320 px screen, the max is 378 - 280 = 98. It is clamped to
        // 0 when all lines fit.
        maxScrollY = KEYBIND_LINES.length * 14 - (GameCanvas.height - 40);
        if (maxScrollY < 0) maxScrollY = 0;
        switchToMe();
    }

    public void close() {
        if (lastScreen != null) {
            lastScreen.switchToMe();
        } else {
            GameScr.gI().switchToMe();
        }
    }

    public void perform(int n, Object arg1) {
        if (n == 1000) {
            close();
        }
    }

    public void updateKey() {
        // Up takes precedence over down in the same frame. Both moves clamp to 0..maxScrollY.
        if (GameCanvas.keyPressed[2]) { // NUM2 / UP
            scrollY -= 15;
            if (scrollY < 0) scrollY = 0;
        } else if (GameCanvas.keyPressed[8]) { // NUM8 / DOWN
            scrollY += 15;
            if (scrollY > maxScrollY) scrollY = maxScrollY;
        }
        super.updateKey();
    }

    public void paint(mGraphics g) {
        // Translation is reset so the drawing below uses absolute screen coordinates.
        g.translate(-g.getTranslateX(), -g.getTranslateY());
        g.setClip(0, 0, GameCanvas.width, GameCanvas.height);
        g.setColor(0x111111);
        g.fillRect(0, 0, GameCanvas.width, GameCanvas.height);

        g.setColor(0x000000);
        g.fillRect(0, 0, GameCanvas.width, 22);
        mFont.tahoma_7b_white.drawString(g, "B\u1ea2NG PH\u00cdM T\u1eaeT & L\u1ec6NH", GameCanvas.width / 2, 4, 2);

        // The clip keeps lines out of the 22 px title bar and the footer area.
        g.setClip(5, 25, GameCanvas.width - 10, GameCanvas.height - 50);

        int currentY = 25 - scrollY;
        for (int i = 0; i < KEYBIND_LINES.length; i++) {
            // Only lines whose top falls between 10 and height - 40 are drawn. Every line still
            // advances y.
            if (currentY >= 10 && currentY <= GameCanvas.height - 40) {
                // Headers and lines with a colon after the first character are drawn in yellow
                // bold. Blank lines stay white.
                if (KEYBIND_LINES[i].startsWith("---") || KEYBIND_LINES[i].indexOf(":") > 0) {
                    mFont.tahoma_7b_yellow.drawString(g, KEYBIND_LINES[i], 10, currentY, 0);
                } else {
                    mFont.tahoma_7_white.drawString(g, KEYBIND_LINES[i], 10, currentY, 0);
                }
            }
            currentY += 14;
        }

        // The full-screen clip is restored so the footer and base paint are not cut off.
        g.setClip(0, 0, GameCanvas.width, GameCanvas.height);
        g.setColor(0x222222);
        g.fillRect(0, GameCanvas.height - 22, GameCanvas.width, 22);
        super.paint(g);
    }
}
