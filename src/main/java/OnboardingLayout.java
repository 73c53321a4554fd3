/*
 * Stateless static helpers that turn screen width, height and text metrics into layout values.
 * They cover width breakpoints at 240 and 480, bar rectangles as {x, y, width, height} arrays,
 * greedy word wrapping, touch-size minimums, shrinking widths to fit, and picking a fixed size.
 * Text measurement goes through the OnboardingMetrics interface.
 */
import java.util.Vector;

public final class OnboardingLayout {
	public static final int F_SMALL = 0;
	public static final int F_BOLD = 1;
	public static final int F_TITLE = 2;

	public static final int TOUCH_HIT = 44;
	public static final int TOUCH_FLOOR = 30;
	public static final int WIDE_MIN_W = 480;

	public static final int QR_MIN_W = 320;
	public static final int QR_MIN_H = 240;

	public static final int BAR_TOUCH = 26;
	public static final int BAR_KEYPAD = 24;

	public static final int[] LOGO_SIZES = { 128, 88, 56 };
	public static final int[] QR_SIZES = { 111, 74 };

	private OnboardingLayout() {
	}

	/**
	 * Wide needs landscape and at least 480 pixels: 640x360 qualifies, 320x480 does not.
	 */
	public static boolean isWide(int w, int h) {
		return w > h && w >= WIDE_MIN_W;
	}

	public static int border(int w) {
		return w >= WIDE_MIN_W ? 2 : 1;
	}

	public static int shadow(int w) {
		return w >= WIDE_MIN_W ? 3 : 2;
	}

	public static int margin(int w) {
		if (w >= WIDE_MIN_W) {
			return 14;
		}
		if (w >= 240) {
			return 8;
		}
		return 4;
	}

	public static int pad(int w) {
		if (w >= WIDE_MIN_W) {
			return 10;
		}
		if (w >= 240) {
			return 6;
		}
		return 4;
	}

	public static int bar(boolean touch) {
		return touch ? BAR_TOUCH : BAR_KEYPAD;
	}

	/**
	 * rect is {x, y, width, height}. It must be non-negative, at least 24 by 26 pixels, and fully
	 * inside w by h.
	 */
	public static boolean textCommandUsable(boolean textCapable, int w, int h, int[] rect) {
		if (!textCapable || rect == null || rect.length != 4) {
			return false;
		}
		if (rect[0] < 0 || rect[1] < 0 || rect[2] < 24 || rect[3] < BAR_TOUCH) {
			return false;
		}
		return rect[0] + rect[2] <= w && rect[1] + rect[3] <= h;
	}

	/**
	 * For w = 240 (margin 8, pad 6) and textW 40, the width is min(112, 52) = 52. The second pane
	 * puts x at 240 - 8 - 52 = 180. The bar's y sits one BAR_TOUCH above top.
	 */
	public static int[] barCommand(int w, int top, int textW, boolean secondPane) {
		int bw = Math.min(w / 2 - margin(w), textW + 2 * pad(w));
		int bx = secondPane ? w - margin(w) - bw : margin(w);
		return new int[] { bx, top - BAR_TOUCH, bw, BAR_TOUCH };
	}

	public static int line(OnboardingMetrics m, int font) {
		return m.height(font) + 1;
	}

	public static int maxWidth(OnboardingMetrics m, int font, String[] lines) {
		int out = 0;
		for (int i = 0; i < lines.length; i++) {
			int w = m.width(font, lines[i]);
			if (w > out) {
				out = w;
			}
		}
		return out;
	}

	/**
	 * Words split on single spaces, so two spaces in a row give an empty word. The loop runs to i
	 * == length so the last word is handled. Null or empty text returns one empty line.
	 */
	public static String[] wrap(OnboardingMetrics m, int font, String text, int maxW) {
		if (text == null) {
			text = "";
		}
		if (maxW < 1) {
			maxW = 1;
		}
		Vector out = new Vector();
		String line = "";
		for (int i = 0; i <= text.length();) {
			int j = i;
			while (j < text.length() && text.charAt(j) != ' ') {
				j++;
			}
			String word = text.substring(i, j);
			String trial = line.length() == 0 ? word : new StringBuffer().append(line).append(" ").append(word).toString();
			if (m.width(font, trial) <= maxW) {
				line = trial;
			} else {
				if (line.length() > 0) {
					out.addElement(line);
				}
				line = word;
				// Hard-break a word that alone is wider than maxW.
				while (m.width(font, line) > maxW && line.length() > 1) {
					int cut = line.length() - 1;
					while (cut > 1 && m.width(font, line.substring(0, cut)) > maxW) {
						cut--;
					}
					out.addElement(line.substring(0, cut));
					line = line.substring(cut);
				}
			}
			i = j + 1;
		}
		if (line.length() > 0 || out.size() == 0) {
			out.addElement(line);
		}
		String[] res = new String[out.size()];
		for (int i = 0; i < res.length; i++) {
			res[i] = (String) out.elementAt(i);
		}
		return res;
	}

	/**
	 * With font 12 and pad 6, the height is 24, raised to 44 on touch.
	 */
	public static int actionHeight(boolean touch, int font, int pad) {
		int h = font + 2 * pad;
		return touch && h < TOUCH_HIT ? TOUCH_HIT : h;
	}

	/**
	 * Takes one unit at a time from the largest entry still above its minimum; ties go to the
	 * lowest index. It modifies used in place and returns the unmet remainder. For example, used
	 * {10, 6}, min {4, 4} and need 5 end as {5, 6} and return 0.
	 */
	public static int shrink(int[] used, int[] min, int need) {
		while (need > 0) {
			int best = -1;
			for (int i = 0; i < used.length; i++) {
				if (used[i] > min[i] && (best < 0 || used[i] > used[best])) {
					best = i;
				}
			}
			if (best < 0) {
				return need;
			}
			used[best]--;
			need--;
		}
		return need;
	}

	/**
	 * Returns the first size not above cap, so descending arrays give the largest that fits:
	 * LOGO_SIZES with cap 100 gives 88. If none fits, it returns 0.
	 */
	public static int pickSize(int[] sizes, int cap) {
		for (int i = 0; i < sizes.length; i++) {
			if (sizes[i] <= cap) {
				return sizes[i];
			}
		}
		return 0;
	}
}
