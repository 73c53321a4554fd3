/*
 * Provides the drawing kit for the onboarding screens: a fixed dark palette, text tiers mapped to
 * mFont faces, rectangle-built widgets, cached logo and QR images, and pointer and dialog checks
 * read from GameCanvas. The METRICS singleton answers OnboardingMetrics width and height queries,
 * so OnboardingLayout can size lines that lines and linesCentered then step by. Images load on
 * first request for a listed size and stay cached until release() drops both caches. Widgets are
 * painted as layered fills, so each later fill covers earlier ones.
 */
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

public final class OnboardingUi implements OnboardingMetrics {
	public static final int GROUND       = 0x08090C;
	public static final int PANEL        = 0x0D0E12;
	public static final int RAISED       = 0x141821;
	public static final int BORDER       = 0x2A3344;
	public static final int DIVIDER      = 0x1B2230;
	public static final int AMBER        = 0xFCD34D;
	public static final int AMBER_SHADOW = 0xB8901F;
	public static final int INK          = 0xF4F4F5;
	public static final int MUTED        = 0xA3ADBF;
	public static final int ERROR_BORDER = 0xC2410C;
	public static final int SHADOW       = 0x050608;

	/**
	 * Tier codes double as tone codes in fontFor; T_DARK only changes the face when passed as a
	 * tone.
	 */
	public static final int T_INK   = 0;
	public static final int T_MUTED = 1;
	public static final int T_AMBER = 2;
	public static final int T_DARK  = 3;

	public static final OnboardingUi METRICS = new OnboardingUi();

	private static Image[] logos = new Image[OnboardingLayout.LOGO_SIZES.length];
	private static Image[] qrs = new Image[OnboardingLayout.QR_SIZES.length];

	private OnboardingUi() {
	}

	public int width(int tier, String text) {
		return metricFont(tier).getWidth(text);
	}

	public int height(int tier) {
		return metricFont(tier).getHeight();
	}

	/**
	 * Measuring ignores tone: T_INK measures with the regular white face, T_MUTED with the bold
	 * white face, and any other tier with tahoma_8b.
	 */
	private static mFont metricFont(int tier) {
		if (tier == T_INK) return mFont.tahoma_7_white;
		if (tier == T_MUTED) return mFont.tahoma_7b_white;
		return mFont.tahoma_8b;
	}

	/**
	 * Tier T_AMBER always draws tahoma_8b whatever the tone; T_INK picks a regular face by tone;
	 * every other tier gets a bold face, where the T_INK and T_MUTED tones both give white.
	 */
	private static mFont fontFor(int tier, int tone) {
		if (tier == T_AMBER) return mFont.tahoma_8b;
		if (tier == T_INK) {
			switch (tone) {
				case T_MUTED: return mFont.tahoma_7_muted;
				case T_AMBER: return mFont.tahoma_7_amber;
				case T_DARK:  return mFont.tahoma_7;
				default:      return mFont.tahoma_7_white;
			}
		}
		switch (tone) {
			case T_AMBER: return mFont.tahoma_7b_amber;
			case T_DARK:  return mFont.tahoma_7b_dark;
			default:      return mFont.tahoma_7b_white;
		}
	}

	public static void text(mGraphics g, int tier, int tone, String text, int x, int y, int anchor) {
		fontFor(tier, tone).drawString(g, text, x, y, anchor);
	}

	public static void lines(mGraphics g, int tier, int tone, String[] lines, int x, int y, int anchor) {
		int step = OnboardingLayout.line(METRICS, tier);
		for (int i = 0; i < lines.length; i++) {
			text(g, tier, tone, lines[i], x, y + i * step, anchor);
		}
	}

	public static void linesCentered(mGraphics g, int tier, int tone, String[] lines,
			int x, int y, int height, int anchor) {
		int block = lines.length * OnboardingLayout.line(METRICS, tier);
		// The leftover space rounds its odd pixel to the top: height 31 with two lines at step 11
		// gives block 22 and offset (9+1)/2 = 5.
		lines(g, tier, tone, lines, x, y + ((height - block) + 1) / 2, anchor);
	}

	// Draws the text centered on centerX, one character at a time with extra spacing.
	public static void spaced(mGraphics g, int tier, int tone, String text,
			int centerX, int y, int gap) {
		mFont font = fontFor(tier, tone);
		// The width adds one gap between each adjacent pair of characters, so the whole run
		// centers on centerX.
		int width = font.getWidth(text) + gap * (text.length() - 1);
		int x = centerX - width / 2;
		for (int i = 0; i < text.length(); i++) {
			String ch = text.substring(i, i + 1);
			font.drawString(g, ch, x, y, 0);
			x += font.getWidth(ch) + gap;
		}
	}

	/**
	 * Drops characters from the end until text plus "..." fits, but keeps at least one character,
	 * so a very small width can still return text wider than width.
	 */
	public static String fit(int tier, String text, int width) {
		if (METRICS.width(tier, text) <= width) return text;
		String ellipsis = "...";
		String value = text;
		while (value.length() > 1 && METRICS.width(tier, value + ellipsis) > width) {
			value = value.substring(0, value.length() - 1);
		}
		return value + ellipsis;
	}

	public static void fill(mGraphics g, int x, int y, int width, int height, int color) {
		// Non-positive sizes draw nothing, so a frame whose thickness eats its whole size shows
		// only the border color.
		if (width <= 0 || height <= 0) return;
		g.setColor(color);
		g.fillRect(x, y, width, height);
	}

	public static void frame(mGraphics g, int x, int y, int width, int height,
			int thickness, int border, int fill) {
		// The border paints the whole area and the fill is inset by thickness: 20x10 with
		// thickness 2 leaves a 16x6 fill.
		fill(g, x, y, width, height, border);
		fill(g, x + thickness, y + thickness, width - 2 * thickness,
			height - 2 * thickness, fill);
	}

	public static void panel(mGraphics g, int x, int y, int width, int height,
			int thickness, int shadow) {
		// The shadow is painted first and offset down-right, so only an L-shaped strip of it shows
		// along the right and bottom edges.
		fill(g, x + shadow, y + shadow, width, height, SHADOW);
		frame(g, x, y, width, height, thickness, BORDER, PANEL);
	}

	public static void focusRing(mGraphics g, int x, int y, int width, int height) {
		// Four bars form a closed ring two pixels thick, separated from the box by a one-pixel gap
		// on every side.
		fill(g, x - 3, y - 3, width + 6, 2, AMBER);
		fill(g, x - 3, y + height + 1, width + 6, 2, AMBER);
		fill(g, x - 3, y - 1, 2, height + 2, AMBER);
		fill(g, x + width + 1, y - 1, 2, height + 2, AMBER);
	}

	public static void primary(mGraphics g, int x, int y, int width, int height,
			int thickness, int shadow, boolean focused, boolean pressed) {
		// The face shrinks by shadow so face plus offset stay within width by height; when pressed
		// the face moves onto the shadow spot and no shadow is drawn.
		int w = width - shadow;
		int h = height - shadow;
		if (pressed) {
			frame(g, x + shadow, y + shadow, w, h, thickness, GROUND, AMBER);
		} else {
			fill(g, x + shadow, y + shadow, w, h, AMBER_SHADOW);
			frame(g, x, y, w, h, thickness, GROUND, AMBER);
		}
		if (focused) focusRing(g, x, y, width, height);
	}

	public static void secondary(mGraphics g, int x, int y, int width, int height,
			int thickness, boolean focused, boolean pressed) {
		// Focus shows both as an amber border and as the outer ring; pressing swaps the raised
		// fill for the panel color.
		frame(g, x, y, width, height, thickness,
			focused ? AMBER : BORDER, pressed ? PANEL : RAISED);
		if (focused) focusRing(g, x, y, width, height);
	}

	public static void checkbox(mGraphics g, int x, int y, int size, boolean checked,
			boolean focused) {
		frame(g, x, y, size, size, 1, focused ? AMBER : BORDER, RAISED);
		if (checked) {
			// The mark is inset 3 pixels per side: size 12 gives a 6x6 square, and size 6 or less
			// draws no mark.
			fill(g, x + 3, y + 3, size - 6, size - 6, AMBER);
		}
	}

	/**
	 * Uses the graphics calls directly, with no size guard: a box outline open at the top right,
	 * with a diagonal and a corner arrowhead at the top right.
	 */
	public static void externalIcon(mGraphics g, int x, int y, int size, int color) {
		g.setColor(color);
		g.fillRect(x, y + 3, 1, size - 3);
		g.fillRect(x, y + size - 1, size - 3, 1);
		g.fillRect(x + size - 4, y + 5, 1, size - 5);
		g.fillRect(x, y + 3, 3, 1);
		g.drawLine(x + 3, y + size - 4, x + size - 1, y);
		g.fillRect(x + size - 4, y, 4, 1);
		g.fillRect(x + size - 1, y, 1, 4);
	}

	public static Image logo(int size) {
		return sized(logos, OnboardingLayout.LOGO_SIZES, size, "/img/onboarding/logo-");
	}

	public static Image qr(int size) {
		return sized(qrs, OnboardingLayout.QR_SIZES, size, "/img/onboarding/qr-bat-dau-");
	}

	/**
	 * Cache slots match sizes by index, and the path is prefix plus size plus ".png"; an unlisted
	 * size returns null, which drawImage skips, and a slot left null by a failed load is tried
	 * again on the next call.
	 */
	private static Image sized(Image[] cache, int[] sizes, int size, String prefix) {
		for (int i = 0; i < sizes.length; i++) {
			if (sizes[i] != size) continue;
			if (cache[i] == null) cache[i] = GameCanvas.loadImage(prefix + size + ".png");
			return cache[i];
		}
		return null;
	}

	public static void drawImage(mGraphics g, Image image, int x, int y) {
		if (image != null) g.drawImage(image, x, y, 0);
	}

	public static void release() {
		// New empty arrays drop the loaded images, so the next logo or qr call loads them again.
		logos = new Image[OnboardingLayout.LOGO_SIZES.length];
		qrs = new Image[OnboardingLayout.QR_SIZES.length];
	}

	public static boolean tapped(int x, int y, int width, int height) {
		// Requires this frame's tap flag and a pointer inside the rectangle; held checks the
		// touchHeld flag instead.
		return GameCanvas.pointerTapped && GameCanvas.isPointerHoldIn(x, y, width, height);
	}

	public static boolean held(int x, int y, int width, int height) {
		return GameCanvas.touchHeld && GameCanvas.isPointerHoldIn(x, y, width, height);
	}

	public static boolean inputBlocked() {
		return GameCanvas.currentDialog != null
			|| (GameCanvas.menu != null && GameCanvas.menu.showMenu);
	}

	public static String versionText() {
		String version = null;
		// Any Throwable from the cast or property lookup leaves version null, which returns an
		// empty string; "1.2" becomes "v1.2".
		try {
			version = ((MIDlet) GameMidlet.instance)
				.getAppProperty("MIDlet-Version");
		} catch (Throwable t) {
		}
		return (version != null && version.length() != 0) ? ("v" + version) : "";
	}

	/**
	 * bar is read as x, y, width, height; the label is fitted to the bar width, placed at the
	 * bar's horizontal middle and centered vertically, with a one-pixel amber underline as wide as
	 * the fitted text.
	 */
	public static void barCommand(mGraphics g, int[] bar, String label, boolean focused) {
		int h = METRICS.height(T_INK);
		String value = fit(T_INK, label, bar[2]);
		int width = METRICS.width(T_INK, value);
		int y = bar[1] + (bar[3] - h) / 2;
		text(g, T_INK, focused ? T_INK : T_AMBER, value, bar[0] + bar[2] / 2, y, 2);
		fill(g, bar[0] + (bar[2] - width) / 2, y + h + 1, width, 1, AMBER);
	}
}
