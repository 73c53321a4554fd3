public final class CharacterPaint {
    /**
     * One 16-step bob cycle: it rises to +2, falls back through 0 at index 8 to -2, then returns.
     * Index 0 and 8 are the rest positions.
     */
    private static final byte[] TITLE_SINE_OFFSET;
    private static final String TITLE_101_NAME = "[Huyền Kim Lãnh Chúa]";

    static {
        byte[] offsets = new byte[16];
        offsets[1] = 1;
        offsets[2] = 1;
        offsets[3] = 2;
        offsets[4] = 2;
        offsets[5] = 2;
        offsets[6] = 1;
        offsets[7] = 1;
        offsets[9] = -1;
        offsets[10] = -1;
        offsets[11] = -2;
        offsets[12] = -2;
        offsets[13] = -2;
        offsets[14] = -1;
        offsets[15] = -1;
        TITLE_SINE_OFFSET = offsets;
    }

    public static int getBreatheOffset(int frame) {
        // Each entry is held for 3 frames, so a full cycle takes 48 frames. For example, frame 9
        // gives index 3 and an offset of 2.
        int index = (frame / 3) % TITLE_SINE_OFFSET.length;
        // Java's % keeps the sign of the dividend, so a negative frame gives a negative index
        // here. For example, frame -3 gives -1, which wraps to 15.
        if (index < 0) {
            index += TITLE_SINE_OFFSET.length;
        }
        return TITLE_SINE_OFFSET[index];
    }

    public static int getBreatheOffset() {
        return getBreatheOffset(GameCanvas.gameTick);
    }

    /**
     * Only id 101 has a name. Callers get null for every other id and must skip drawing the title.
     */
    public static String getTitleName(int id) {
    	if(id == 101) return TITLE_101_NAME;
    	return null;
    }
    
    private CharacterPaint() {
    }

    static void drawHpBar(Char ch, mGraphics g, int x, int y) {
        // The bar is 26 pixels wide. For example, 50 of 100 HP gives 13 pixels.
        int bar = ch.cHp * 26 / ch.cMaxHp;
        // A living target always shows at least 2 pixels, while statuses 5 and 14 show an empty
        // bar.
        if (ch.statusMe != 5 && ch.statusMe != 14 && bar < 2) {
            bar = 2;
        } else if (ch.statusMe == 5 || ch.statusMe == 14) {
            bar = 0;
        }
        // HP above max draws as empty rather than full.
        if (bar > 26) bar = 0;
        g.setColor(0xFFFFFF);
        g.fillRect(x, y, 26, 4);
        g.setColor(ch.getHpBarColor());
        g.fillRect(x, y, bar, 4);
        // The outline is drawn last so it stays on top of both fills.
        g.setColor(0);
        g.drawRect(x, y, 26, 4);
    }

    static void drawNameShort(Char ch, mGraphics g) {
        if (ch.isPaint()) {
            if (Char.getMyChar().charFocus == null || !Char.getMyChar().charFocus.equals(ch)) {
                mFont.tahoma_7_yellow.drawString(g, ch.cName, ch.cx, ch.cy - ch.ch - mFont.tahoma_7_green.getHeight() - 5, 2, mFont.tahoma_7_grey);
                return;
            }
            if (Char.getMyChar().charFocus != null && Char.getMyChar().charFocus.equals(ch)) {
                // The focused character's name sits 5 pixels higher than other names.
                mFont.tahoma_7_yellow.drawString(g, ch.cName, ch.cx, ch.cy - ch.ch - mFont.tahoma_7_green.getHeight() - 10, 2, mFont.tahoma_7_grey);
            }
        }
    }

    static void drawNameOverhead(Char ch, mGraphics g) {
        // ps is the running height above the feet. Every line drawn below adds to it, so later
        // lines stack upward.
        int ps = ((ch.isJump || ch.fallAttack) ? 15 : 0) + ch.ch + 5; // check jump and fall attack, check size char
        if (ch.isInvisible && !ch.me) { // invisible characters are not drawn, except my own
            return;
        }
        // Only characters whose name line was drawn get the clan and title lines.
        boolean showInfoBar = false;
        boolean isFocusedByMe = Char.getMyChar().charFocus != null && Char.getMyChar().charFocus.equals(ch);
        if (ch.me) {
            if (GameScr.gI().selfLabelType == 1) {
                if (!GameScr.gI().selfLabelAlt) {
                    ps += mFont.tahoma_7.getHeight();
                    mFont.tahoma_7_yellow.drawString(g, mResources.selfLabelText, ch.cx, ch.cy - ps, 2, mFont.tahoma_7_grey);
                } else {
                    ps += mFont.tahoma_7.getHeight();
                    mFont.tahoma_7_yellow.drawString(g, mResources.selfLabelAltText, ch.cx, ch.cy - ps, 2, mFont.tahoma_7_grey);
                }
                ps += 1;
            } else {
                // Your own name shows only while nothing is focused.
                if (ch.npcFocus == null && ch.charFocus == null && ch.mobFocus == null && ch.itemFocus == null) { // nothing focused
                    showInfoBar = true;
                    ps += mFont.tahoma_7.getHeight();
                    if (!ch.isHuman) {
                    	mFont.tahoma_7_blue1.drawString(g, ch.cName, ch.cx, ch.cy - ps, 2, mFont.tahoma_7_grey);
                    } else {
                        mFont.tahoma_7_white.drawString(g, ch.cName, ch.cx, ch.cy - ps, 2, mFont.tahoma_7_grey);
                    }
                    ps += 1;
                }
            }
        } else if (isFocusedByMe) { // name, hp char focus.
            showInfoBar = true;
            ps += 5;
            drawHpBar(ch, g, ch.cx - 13, ch.cy - ps);
            ps += mFont.tahoma_7.getHeight();
            if (!ch.isHuman) {
            	mFont.tahoma_7_blue1.drawString(g, ch.cName, ch.cx, ch.cy - ps, 2, mFont.tahoma_7_grey);
            } else {
                mFont.tahoma_7_white.drawString(g, ch.cName, ch.cx, ch.cy - ps, 2, mFont.tahoma_7_grey);
            }
            ps += 1;
        } else if (ch.paintName) {
            showInfoBar = true;
            ps += mFont.tahoma_7.getHeight();
            if (!ch.isHuman) {
            	mFont.tahoma_7_blue1.drawString(g, ch.cName, ch.cx, ch.cy - ps, 2, mFont.tahoma_7_grey);
            } else {
                mFont.tahoma_7_white.drawString(g, ch.cName, ch.cx, ch.cy - ps, 2, mFont.tahoma_7_grey);
            }
            ps += 1;
        }

        // A character whose id is the negated id of your own character gets an "owned by" line
        // with your name.
        if (ch.charID == -Char.getMyChar().charID) {
            ps += mFont.tahoma_7.getHeight();
            mFont.tahoma_7_yellow.drawString(g, mResources.ownedByPrefix + " " + Char.getMyChar().cName + " " + mResources.ownedBySuffix, ch.cx, ch.cy - ps, 2, mFont.tahoma_7_grey);
            ps += 1;
        }

        // Draw clan
        if (!ch.cClanName.equals("") && showInfoBar) { // clan name
            ps += mFont.tahoma_7.getHeight() - 1;
            int staff = 0;
            // The text shifts 5 pixels right to leave room for the rank icon drawn left of it.
            if (ch.ctypeClan > 0) {
                staff = 5;
            }
            mFont.tahoma_7_white.drawString(g, ch.cClanName, ch.cx + staff, ch.cy - ps, 2, mFont.tahoma_7_blue);
            if (ch.ctypeClan == 3) {
                SmallImage.drawSmallImageNew(g, 1215, ch.cx - mFont.tahoma_7_white.getWidth(ch.cClanName) / 2 - (7 - staff), ch.cy - ps + 1, 0, 17);
            } else if (ch.ctypeClan == 4) {
                SmallImage.drawSmallImageNew(g, 1216, ch.cx - mFont.tahoma_7_white.getWidth(ch.cClanName) / 2 - (7 - staff), ch.cy - ps + 1, 0, 17);
            } else if (ch.ctypeClan == 2) {
                SmallImage.drawSmallImageNew(g, 1217, ch.cx - mFont.tahoma_7_white.getWidth(ch.cClanName) / 2 - (7 - staff), ch.cy - ps + 1, 0, 17);
            }
            ps += 1;
        }

        if (ch.titleId > 0 && showInfoBar) {
	        String titleName = getTitleName(ch.titleId);
	        if(titleName != null) {
	            // The extra 2 pixels keep the bobbing title clear of the line below.
	            ps += mFont.tahoma_7.getHeight() + 2; 
    			int offsetY = getBreatheOffset();
	            int drawY = ch.cy - ps + offsetY;
	            int halfW = mFont.tahoma_7_yellow.getWidth(titleName) >> 1;
	            // The icon sits 11 pixels left of the centered text, at the text's vertical
	            // middle.
	            SmallImage.drawSmallImageNew(g,1220, ch.cx - halfW - 11, drawY + (mFont.tahoma_7.getHeight() >> 1), 0, 3);
	            mFont.tahoma_7_yellow.drawString(g, titleName, ch.cx, drawY, 2, mFont.tahoma_7_grey);
	            ps += 1;
	        }
        }

        // Check Char Test PK | Char Focus PK | Emotion PK
        if (ch.resultTest > 0 && ch.resultTest < 30) {
            int deltaY = ps + SmallImage.smallImg[1117][4]; // frame height
            SmallImage.drawSmallImageNew(g, 1117, ch.cx, ch.cy - deltaY, 0, 17);
            return;
        }
        if (ch.resultTest > 30 && ch.resultTest < 60) {
            int deltaY = ps + SmallImage.smallImg[1117][4]; // frame height
            SmallImage.drawSmallImageNew(g, 1126, ch.cx, ch.cy - deltaY, 0, 17);
            return;
        }
        if (ch.resultTest > 60 && ch.resultTest < 90) {
            int deltaY = ps + SmallImage.smallImg[1117][4]; // frame height
            SmallImage.drawSmallImageNew(g, 1118, ch.cx, ch.cy - deltaY, 0, 17);
            return;
        }

        // Characters with a negative id never get a PK or test icon.
        if (ch.charID >= 0) {
            if (ch.killCharId >= 0) {
                int deltaY = ps + SmallImage.smallImg[1122][4]; // frame height
                SmallImage.drawSmallImageNew(g, 1122, ch.cx, ch.cy - deltaY, 0, 17);
                return;
            }
            if (ch.cTypePk == 3) {
                int deltaY = ps + SmallImage.smallImg[1121][4]; // frame height
                SmallImage.drawSmallImageNew(g, 1121, ch.cx, ch.cy - deltaY, 0, 17);
                return;
            }
            if (ch.cTypePk == 2) {
                int deltaY = ps + SmallImage.smallImg[1124][4]; // frame height
                SmallImage.drawSmallImageNew(g, 1124, ch.cx, ch.cy - deltaY, 0, 17);
                return;
            }
            if (ch.cTypePk == 1) {
                int deltaY = ps + SmallImage.smallImg[1123][4]; // frame height
                SmallImage.drawSmallImageNew(g, 1123, ch.cx, ch.cy - deltaY, 0, 17);
                return;
            }
            if (ch.cTypePk == 4) {
                int deltaY = ps + SmallImage.smallImg[1240][4]; // frame height
                SmallImage.drawSmallImageNew(g, 1240, ch.cx, ch.cy - deltaY, 0, 17);
                return;
            }
            if (ch.cTypePk == 5) {
                int deltaY = ps + SmallImage.smallImg[1241][4]; // frame height
                SmallImage.drawSmallImageNew(g, 1241, ch.cx, ch.cy - deltaY, 0, 17);
                return;
            }
            if (ch.testCharId > 0) {
                int deltaY = ps + SmallImage.smallImg[1116][4]; // frame height
                SmallImage.drawSmallImageNew(g, 1116, ch.cx, ch.cy - deltaY, 0, 17);
            }
        }
    }

}
