/*
 * Provides a fixed set of coloured system fonts, and draws and word-wraps text with them. Each
 * constant combines bold, size and an RGB colour. The lcdui Font is fetched by font() and shared
 * by getWidth, getHeight and drawString. drawString sets the font and colour on the wrapped
 * Graphics before drawing, so both stay set for later drawing on it. splitLines cuts a string into
 * paragraphs at newlines and colour prefixes and passes each to wrap, which appends the wrapped
 * lines to one vector; splitFontArray copies that vector into an array.
 */
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * A coloured system font. Align 0 is left, 1 right, 2 centred on x; y is the top of the text.
 */
public final class mFont {
	public static final int LEFT = 0;
	public static final int RIGHT = 1;
	public static final int CENTER = 2;

	/**
	 * All of these use the proportional face and differ only in bold, size and colour; tahoma_8b
	 * is the only one at the medium size.
	 */
	public static final mFont tahoma_7 = new mFont(false, false, 0x000000);
	public static final mFont tahoma_7_white = new mFont(false, false, 0xFFFFFF);
	public static final mFont tahoma_7_yellow = new mFont(false, false, 0xFFFF00);
	public static final mFont tahoma_7_grey = new mFont(false, false, 0x9A9A9A);
	public static final mFont tahoma_7_red = new mFont(false, false, 0xFF3030);
	public static final mFont tahoma_7_blue = new mFont(false, false, 0x3070FF);
	public static final mFont tahoma_7_blue1 = new mFont(false, false, 0x40E0FF);
	public static final mFont tahoma_7_green = new mFont(false, false, 0x40FF40);
	public static final mFont tahoma_7_amber = new mFont(false, false, OnboardingUi.AMBER);
	public static final mFont tahoma_7_muted = new mFont(false, false, OnboardingUi.MUTED);
	public static final mFont tahoma_7b_white = new mFont(true, false, 0xFFFFFF);
	public static final mFont tahoma_7b_yellow = new mFont(true, false, 0xFFFF00);
	public static final mFont tahoma_7b_blue = new mFont(true, false, 0x3070FF);
	public static final mFont tahoma_7b_amber = new mFont(true, false, OnboardingUi.AMBER);
	public static final mFont tahoma_7b_dark = new mFont(true, false, OnboardingUi.GROUND);
	public static final mFont tahoma_8b = new mFont(true, true, OnboardingUi.AMBER);
	public static final mFont number_red = new mFont(true, false, 0xFF3030);
	public static final mFont number_yellow = new mFont(true, false, 0xFFFF00);
	public static final mFont number_green = new mFont(true, false, 0x40FF40);
	public static final mFont number_orange = new mFont(true, false, 0xFF9020);
	public static final mFont number_white = new mFont(true, false, 0xFFFFFF);

	private final boolean bold;
	private final boolean large;
	private final int color;
	/** Fetched on first use, so the class loads before the platform is up. */
	private Font font;

	private mFont(boolean bold, boolean large, int color) {
		this.bold = bold;
		this.large = large;
		this.color = color;
	}

	private Font font() {
		if (font == null) {
			font = Font.getFont(Font.FACE_PROPORTIONAL, bold ? Font.STYLE_BOLD : Font.STYLE_PLAIN,
					large ? Font.SIZE_MEDIUM : Font.SIZE_SMALL);
		}
		return font;
	}

	public int getWidth(String s) {
		return s == null ? 0 : font().stringWidth(s);
	}

	public int getHeight() {
		return font().getHeight();
	}

	/**
	 * Any align other than RIGHT or CENTER anchors at the left edge.
	 */
	public void drawString(mGraphics g, String s, int x, int y, int align) {
		if (s == null) return;
		Graphics lg = g.g;
		lg.setFont(font());
		lg.setColor(color);
		int anchor = Graphics.TOP | (align == CENTER ? Graphics.HCENTER : align == RIGHT ? Graphics.RIGHT : Graphics.LEFT);
		lg.drawString(s, x, y, anchor);
	}

	/** The shadow font is drawn one pixel right and down, under the text. */
	public void drawString(mGraphics g, String s, int x, int y, int align, mFont shadow) {
		if (shadow != null) shadow.drawString(g, s, x + 1, y + 1, align);
		drawString(g, s, x, y, align);
	}

	public String[] splitFontArray(String s, int maxWidth) {
		MyVector lines = splitLines(s, maxWidth);
		String[] out = new String[lines.size()];
		for (int i = 0; i < out.length; i++) out[i] = (String) lines.elementAt(i);
		return out;
	}

	/**
	 * Word wrap to maxWidth pixels; '\n' always breaks, and a colour prefix ("c<digit>") past the
	 * start begins a new line, where HudPaint.colored reads it. A word wider than the line is cut by
	 * characters.
	 */
	public MyVector splitLines(String s, int maxWidth) {
		MyVector lines = new MyVector();
		if (s == null) return lines;
		int start = 0;
		// A null string gives no lines and an empty one gives a single empty line. A trailing '\n'
		// adds an empty last line, because start then equals s.length() and the loop runs once
		// more.
		while (start <= s.length()) {
			int nl = s.indexOf('\n', start);
			// The scan starts at start + 1, so a prefix that opens the current paragraph does not
			// split it again; c + 1 stays below the end, so charAt(c + 1) is always in range.
			for (int c = start + 1; c + 1 < (nl < 0 ? s.length() : nl); c++) {
				if (s.charAt(c) == 'c' && Character.isDigit(s.charAt(c + 1))) {
					nl = c;
					break;
				}
			}
			String para = nl < 0 ? s.substring(start) : s.substring(start, nl);
			wrap(para, maxWidth, lines);
			if (nl < 0) break;
			// A '\n' is skipped, but a colour prefix is kept as the start of the next paragraph:
			// "Hi c2Go" gives the lines "Hi" and "c2Go".
			start = s.charAt(nl) == '\n' ? nl + 1 : nl;
		}
		return lines;
	}

	private void wrap(String para, int maxWidth, MyVector lines) {
		String line = "";
		int i = 0;
		while (i < para.length()) {
			int sp = para.indexOf(' ', i);
			String word = sp < 0 ? para.substring(i) : para.substring(i, sp);
			i = sp < 0 ? para.length() : sp + 1;
			String next = line.length() == 0 ? word : line + " " + word;
			if (getWidth(next) <= maxWidth) {
				line = next;
				continue;
			}
			if (line.length() > 0) lines.addElement(line);
			line = word;
			// A word that is too wide is cut from the end until its head fits, but never below one
			// character, so each pass emits at least one character and the loop ends. With room
			// for three characters, "abcdefg" yields "abc" and "def", and "g" stays as the open
			// line.
			while (line.length() > 1 && getWidth(line) > maxWidth) {
				int cut = line.length() - 1;
				while (cut > 1 && getWidth(line.substring(0, cut)) > maxWidth) cut--;
				lines.addElement(line.substring(0, cut));
				line = line.substring(cut);
			}
		}
		// The open line is always added, so an empty paragraph still yields one empty line.
		lines.addElement(line);
	}
}
