/**
 * Layout of the web-account screen (WebAccountScr). The screen fills in the texts, calls compute,
 * and paints from the outputs. Narrow screens stack everything in one column: title, intro, the
 * three steps, the QR code with its caption, the URL box and the actions. Wide screens put the
 * steps on the left and the QR code, URL and actions on the right. When the height runs short the
 * QR code goes first, then the on-panel back action, then the intro.
 */
public final class WebAccountLayout {
	// Inputs.
	public String title;
	public String intro;
	public String qrCaption;
	public String url;
	public String primaryLabel;
	public String reopenLabel;
	public String backLabel;
	public String[] stepTitle = new String[3];
	public String[] stepSub = new String[3];

	// Outputs.
	public int border;
	public int shadow;
	public int pad;
	public int badge;
	public int panelX;
	public int panelY;
	public int panelW;
	public int panelH;
	public String[] titleLines = new String[0];
	public int titleX;
	public int titleY;
	public String[] introLines = new String[0];
	public int introX;
	public int introY;
	public int[] stepX = new int[3];
	public int[] stepY = new int[3];
	public int[] stepW = new int[3];
	public int[] stepH = new int[3];
	/** Side of the QR image, 0 when it is left out. */
	public int qr;
	public int qrX;
	public int qrY;
	public String[] qrCaptionLines = new String[0];
	/** Centre x of the caption lines. */
	public int qrCaptionX;
	public int qrCaptionY;
	public int urlX;
	public int urlY;
	public int urlW;
	public int urlH;
	/** Actions: 0 primary (login), 1 reopen the browser, 2 back. */
	public int[] ax = new int[3];
	public int[] ay = new int[3];
	public int[] aw = new int[3];
	public int[] ah = new int[3];
	public boolean backOn;

	private String[][] stepTitleLines = new String[3][0];
	private String[][] stepSubLines = new String[3][0];

	public String[] stepTitleLines(int i) {
		return this.stepTitleLines[i];
	}

	public String[] stepSubLines(int i) {
		return this.stepSubLines[i];
	}

	public void compute(OnboardingMetrics m, int w, int h, boolean touch) {
		this.border = OnboardingLayout.border(w);
		this.shadow = OnboardingLayout.shadow(w);
		this.pad = OnboardingLayout.pad(w);
		int margin = OnboardingLayout.margin(w);
		int lineB = OnboardingLayout.line(m, OnboardingLayout.F_BOLD);
		int lineS = OnboardingLayout.line(m, OnboardingLayout.F_SMALL);
		this.badge = m.height(OnboardingLayout.F_BOLD) + 2 * this.border + 4;

		// The soft-key bar stays clear at the bottom.
		this.panelX = margin;
		this.panelY = margin;
		this.panelW = w - 2 * margin - this.shadow;
		this.panelH = h - 2 * margin - this.shadow - OnboardingLayout.bar(touch);
		int inset = this.border + this.pad;
		int x0 = this.panelX + inset;
		int innerW = this.panelW - 2 * inset;
		int top = this.panelY + inset;
		// Inner height is panelH less the inset at top and bottom, e.g. 300 - 2 * (2 + 6) = 284.
		int avail = this.panelY + this.panelH - inset - top;

		boolean wide = OnboardingLayout.isWide(w, h);
		// E.g. innerW 301 and pad 6 give leftW 147 and rightW 148; an odd pixel goes to the right
		// column.
		int leftW = wide ? (innerW - this.pad) / 2 : innerW;
		int rightX = wide ? x0 + leftW + this.pad : x0;
		int rightW = wide ? innerW - leftW - this.pad : innerW;

		this.titleLines = OnboardingLayout.wrap(m, OnboardingLayout.F_BOLD, this.title, innerW);
		String[] intro = OnboardingLayout.wrap(m, OnboardingLayout.F_SMALL, this.intro, innerW);
		int titleH = this.titleLines.length * lineB;
		int introH = intro.length * lineS;

		// Steps: the text sits right of the badge, inside the box's padding.
		int textW = leftW - (this.border + this.pad + this.badge + 6) - (this.border + this.pad);
		int boxesH = 0;
		for (int i = 0; i < 3; i++) {
			this.stepTitleLines[i] = OnboardingLayout.wrap(m, OnboardingLayout.F_BOLD, this.stepTitle[i], textW);
			this.stepSubLines[i] = OnboardingLayout.wrap(m, OnboardingLayout.F_SMALL, this.stepSub[i], textW);
			int textH = this.stepTitleLines[i].length * lineB + this.stepSubLines[i].length * lineS;
			// A box is at least as tall as the badge, plus padding above and below.
			this.stepH[i] = Math.max(this.badge, textH) + 2 * this.pad;
			this.stepW[i] = leftW;
			boxesH += this.stepH[i];
		}

		this.urlH = lineB + 2 * this.pad;
		int act0 = OnboardingLayout.actionHeight(touch, m.height(OnboardingLayout.F_BOLD), this.pad);
		int act2 = OnboardingLayout.actionHeight(touch, m.height(OnboardingLayout.F_SMALL), this.pad / 2);
		boolean qrAllowed = w >= OnboardingLayout.QR_MIN_W && h >= OnboardingLayout.QR_MIN_H;
		this.qrCaptionLines = OnboardingLayout.wrap(m, OnboardingLayout.F_SMALL, this.qrCaption, rightW);
		int captionH = this.qrCaptionLines.length * lineS;

		// Tries, most complete first: with the back action and the intro, then without the back,
		// then without the intro too; at each stage the QR code (larger first) with normal gaps,
		// then with tight gaps, then no QR.
		int gap = this.pad;
		boolean back = false;
		boolean withIntro = false;
		int qrSide = 0;
		boolean found = false;
		// If nothing fits, the last try stays: no back action, no intro, no QR code and 2 px gaps,
		// and the content runs past avail.
		for (int stage = 0; stage < 3 && !found; stage++) {
			back = stage == 0;
			withIntro = stage < 2;
			for (int t = 0; t < 6 && !found; t++) {
				// t 0 and 2 use QR_SIZES[0], t 1 and 3 use QR_SIZES[1], and t 4 and 5 use none. t
				// 2, 3 and 5 use 2 px gaps.
				gap = t == 2 || t == 3 || t == 5 ? 2 : this.pad;
				qrSide = t < 4 ? OnboardingLayout.QR_SIZES[t % 2] : 0;
				if (qrSide > 0 && (!qrAllowed || qrSide > rightW)) {
					continue;
				}
				int head = titleH + gap + (withIntro ? introH + gap : 0);
				// Two half gaps between the three boxes and one gap after them, rounded the same
				// way the placement below rounds them.
				int left = boxesH + 2 * (gap / 2) + gap;
				// The URL box and the two act0 actions always count; the back action counts only
				// in stage 0.
				int right = (qrSide > 0 ? qrSide + 2 + captionH + gap : 0) + this.urlH + gap + act0 + gap + act0
						+ (back ? gap + act2 : 0);
				// Wide screens put the columns side by side, so only the taller one counts.
				int need = wide ? head + Math.max(left, right) : head + left + right;
				found = need <= avail;
			}
		}
		this.backOn = back;
		this.qr = qrSide;
		this.introLines = withIntro ? intro : new String[0];

		int y = top;
		this.titleX = x0;
		this.titleY = y;
		y += titleH + gap;
		this.introX = x0;
		this.introY = y;
		// introY is set even when the intro is dropped; introLines is then empty.
		if (withIntro) {
			y += introH + gap;
		}
		// The right column starts under the heading on wide screens.
		int ry = y;
		for (int i = 0; i < 3; i++) {
			this.stepX[i] = x0;
			this.stepY[i] = y;
			y += this.stepH[i] + (i < 2 ? gap / 2 : 0);
		}
		y += gap;
		if (!wide) {
			ry = y;
		}
		// With qr 0, the QR and caption positions keep their earlier values.
		if (this.qr > 0) {
			this.qrX = rightX + (rightW - this.qr) / 2;
			this.qrY = ry;
			this.qrCaptionX = rightX + rightW / 2;
			this.qrCaptionY = ry + this.qr + 2;
			ry += this.qr + 2 + captionH + gap;
		}
		this.urlX = rightX;
		this.urlY = ry;
		this.urlW = rightW;
		ry += this.urlH + gap;
		for (int i = 0; i < 3; i++) {
			this.ax[i] = rightX;
			this.ay[i] = ry;
			this.aw[i] = rightW;
			// A hidden back action keeps its place with a height of 0.
			this.ah[i] = i < 2 ? act0 : this.backOn ? act2 : 0;
			ry += this.ah[i] + gap;
		}
	}
}
