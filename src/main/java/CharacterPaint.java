/**
 * Static drawing code for Char. It holds no state of its own; every animation counter it advances
 * lives on the Char passed in. It picks the body sprite for a character and sets its head/body
 * offsets for the mount it rides, and picks the head image id and sets the head and name offsets
 * from its status, head type, mount state and the mount item it wears.
 */
public final class CharacterPaint {
    /**
     * Sixteen vertical pixel offsets that make one smooth up-and-down cycle for the title row: 0,
     * 1, 1, 2, 2, 2, 1, 1, 0, -1, -1, -2, -2, -2, -1, -1. Indices 0 and 8 are never assigned, so
     * they keep the array default of zero and mark the two midpoints of the swing.
     */
    private static final byte[] TITLE_SINE_OFFSET;
    /**
     * Display text that getTitleName returns for title id 101. It is the only id that maps to a
     * name.
     */
    private static final String TITLE_101_NAME = "[Huyền Kim Lãnh Chúa]";

    static {
        // A new byte array starts as all zeros, so only the non-zero entries are filled in below.
        // The rising half uses indices 1 to 7 and the mirrored falling half uses 9 to 15.
        byte[] offsets = new byte[16];
        offsets[1] = 1;
        offsets[2] = 1;
        offsets[3] = 2;
        offsets[4] = 2;
        offsets[5] = 2;
        offsets[6] = 1;
        offsets[7] = 1;
        // The negative half mirrors the positive half value for value. The offsets therefore sum
        // to zero over one cycle, and the title comes back to its resting height.
        offsets[9] = -1;
        offsets[10] = -1;
        offsets[11] = -2;
        offsets[12] = -2;
        offsets[13] = -2;
        offsets[14] = -1;
        offsets[15] = -1;
        // The field is assigned only after every entry is set, so no reader ever sees a partly
        // filled table.
        TITLE_SINE_OFFSET = offsets;
    }

    /**
     * Each table entry is held for three frames, so one full bob takes 16 × 3 = 48 frames. For
     * frame 10: 10 / 3 = 3, 3 % 16 = 3, offset 2. For frame 50: 50 / 3 = 16, 16 % 16 = 0, offset
     * 0. The result always lies between -2 and 2.
     */
    public static int getBreatheOffset(int frame) {
        int index = (frame / 3) % TITLE_SINE_OFFSET.length;
        // Java's % keeps the sign of the dividend, so a negative frame gives a negative remainder,
        // which is shifted into range here. Frame -6: -6 / 3 = -2, -2 % 16 = -2, plus 16 gives
        // index 14 and offset -1. Division truncates toward zero, so frames -2 through 2 all share
        // index 0.
        if (index < 0) {
            index += TITLE_SINE_OFFSET.length;
        }
        // The byte is widened to int on return and not scaled further.
        return TITLE_SINE_OFFSET[index];
    }

    /**
     * Uses the shared game tick, so every title drawn in the same frame is at the same point in
     * the bob and all titles move in step.
     */
    public static int getBreatheOffset() {
        return getBreatheOffset(GameCanvas.gameTick);
    }

    /**
     * Any id other than 101, including zero and negative ids, returns null. drawNameOverhead
     * treats null as no title: it neither draws the row nor reserves its height.
     */
    public static String getTitleName(int id) {
    	if(id == 101) return TITLE_101_NAME;
    	return null;
    }
    
    /**
     * Private and empty, so the class cannot be instantiated. Every member is static and works
     * only on the Char passed in.
     */
    private CharacterPaint() {
    }

    /**
     * Draws a 26 by 4 pixel bar at (x, y): a white background, a coloured fill whose width follows
     * the HP ratio, then a black outline. The fill is cHp * 26 / cMaxHp with integer division, so
     * cHp 50 of cMaxHp 200 gives 1300 / 200 = 6 pixels. A cMaxHp of zero makes the division throw
     * ArithmeticException.
     */
    static void drawHpBar(Char ch, mGraphics g, int x, int y) {
        // The multiplication comes before the division, so small ratios are not cut to zero early.
        // With int arithmetic, cHp * 26 overflows only when cHp is above about 82.5 million.
        int bar = ch.cHp * 26 / ch.cMaxHp;
        // Outside statuses 5 and 14, any fill below 2 pixels is raised to 2, including zero or
        // negative HP, so a living character still shows a sliver. cHp 1 of 100 gives 26 / 100 =
        // 0, which is raised to 2. Statuses 5 and 14 always get an empty fill, whatever the HP.
        if (ch.statusMe != 5 && ch.statusMe != 14 && bar < 2) {
            bar = 2;
        } else if (ch.statusMe == 5 || ch.statusMe == 14) {
            bar = 0;
        }
        // When cHp is above cMaxHp the width passes 26, and such values are drawn as an empty fill
        // instead of running past the right edge. cHp 300 of 200 gives 7800 / 200 = 39, which
        // becomes 0.
        if (bar > 26) bar = 0;
        // Background, fill and outline are drawn in this order. The fill covers the white, and the
        // outline stays visible on top of both.
        g.setColor(0xFFFFFF);
        g.fillRect(x, y, 26, 4);
        // The Char itself chooses the colour; this method only decides the width.
        g.setColor(ch.getHpBarColor());
        g.fillRect(x, y, bar, 4);
        g.setColor(0);
        // The outline uses the same 26 by 4 size as the background, so it frames the whole bar
        // whatever the fill width.
        g.drawRect(x, y, 26, 4);
    }

    /**
     * Draws only the name, centred on cx above the character's height ch. The local player's
     * current focus target is drawn 5 pixels higher than everyone else.
     */
    static void drawNameShort(Char ch, mGraphics g) {
        // isPaint() gates the whole method; when it returns false nothing is drawn.
        if (ch.isPaint()) {
            // Taken when the local player has no focus or is focused on someone else. The name
            // sits one font height plus 5 pixels above cy - ch, and the method returns, so the
            // focused case below is not reached.
            if (Char.getMyChar().charFocus == null || !Char.getMyChar().charFocus.equals(ch)) {
                mFont.tahoma_7_yellow.drawString(g, ch.cName, ch.cx, ch.cy - ch.ch - mFont.tahoma_7_green.getHeight() - 5, 2, mFont.tahoma_7_grey);
                return;
            }
            // This test is the exact complement of the one above, so reaching it means the
            // character is the local player's focus target. The name then sits 10 pixels above the
            // head instead of 5.
            if (Char.getMyChar().charFocus != null && Char.getMyChar().charFocus.equals(ch)) {
                mFont.tahoma_7_yellow.drawString(g, ch.cName, ch.cx, ch.cy - ch.ch - mFont.tahoma_7_green.getHeight() - 10, 2, mFont.tahoma_7_grey);
            }
        }
    }

    /**
     * Builds a stack of labels upward from just above the character. The running offset ps starts
     * at the head height. Each row adds its own height, draws at cy - ps, then adds a one-pixel
     * gap, so rows never overlap. From the bottom up: name or self label (with an HP bar when
     * focused), ownership line, clan, title, then at most one status icon on top.
     */
    static void drawNameOverhead(Char ch, mGraphics g) {
        // Jumping or fall-attacking characters get 15 extra pixels so the labels clear the raised
        // sprite. For ch 30 while jumping: 15 + 30 + 5 = 50, so the first row is placed from cy -
        // 50 upward.
        int ps = ((ch.isJump || ch.fallAttack) ? 15 : 0) + ch.ch + 5; // check jump and fall attack, check size char
        if (ch.isInvisible && !ch.me) { // invisible characters are not drawn, except my own
            return;
        }
        // Set only when a name row is drawn in one of the branches below. The clan and title rows
        // are shown only when it is true, so they never float above a missing name.
        boolean showInfoBar = false;
        // drawNameShort uses the same equality test. A null focus means the local player is
        // focused on no other character.
        boolean isFocusedByMe = Char.getMyChar().charFocus != null && Char.getMyChar().charFocus.equals(ch);
        // The local player's own character never gets an HP bar here; it shows either a self label
        // or its own name.
        if (ch.me) {
            // Label type 1 replaces the own name with one of two resource strings, chosen by
            // selfLabelAlt. This path leaves showInfoBar false, so the own clan and title rows are
            // hidden while the self label is shown.
            if (GameScr.gI().selfLabelType == 1) {
                if (!GameScr.gI().selfLabelAlt) {
                    ps += mFont.tahoma_7.getHeight();
                    // The self label is centred on cx like the name rows and uses the yellow font.
                    mFont.tahoma_7_yellow.drawString(g, mResources.selfLabelText, ch.cx, ch.cy - ps, 2, mFont.tahoma_7_grey);
                } else {
                    ps += mFont.tahoma_7.getHeight();
                    mFont.tahoma_7_yellow.drawString(g, mResources.selfLabelAltText, ch.cx, ch.cy - ps, 2, mFont.tahoma_7_grey);
                }
                // A one-pixel gap above the self label, shared by both strings.
                ps += 1;
            } else {
                // The own name appears only when all four focus fields are null, so targeting
                // anything hides it.
                if (ch.npcFocus == null && ch.charFocus == null && ch.mobFocus == null && ch.itemFocus == null) { // nothing focused
                    showInfoBar = true;
                    // The row height is reserved before drawing, so the text is placed at the top
                    // of its own row rather than over the clearance below.
                    ps += mFont.tahoma_7.getHeight();
                    // Non-human characters are named in the blue1 font and humans in white; both
                    // pass the grey font as the second style argument. The same colour rule
                    // repeats in the focused and paintName branches below.
                    if (!ch.isHuman) {
                    	mFont.tahoma_7_blue1.drawString(g, ch.cName, ch.cx, ch.cy - ps, 2, mFont.tahoma_7_grey);
                    } else {
                        mFont.tahoma_7_white.drawString(g, ch.cName, ch.cx, ch.cy - ps, 2, mFont.tahoma_7_grey);
                    }
                    ps += 1;
                }
            }
        } else if (isFocusedByMe) { // name, hp char focus.
            // The local player's focus target gets an HP bar under its name. ps first grows by 5,
            // enough for the 4-pixel bar plus a 1-pixel gap. The bar's left edge is at cx - 13,
            // half of its 26-pixel width, so the bar is centred on the character.
            showInfoBar = true;
            ps += 5;
            // After the 5-pixel step the bar's top sits at cy - ps, directly above the head
            // clearance.
            drawHpBar(ch, g, ch.cx - 13, ch.cy - ps);
            // The name row then stacks directly above the bar.
            ps += mFont.tahoma_7.getHeight();
            if (!ch.isHuman) {
            	mFont.tahoma_7_blue1.drawString(g, ch.cName, ch.cx, ch.cy - ps, 2, mFont.tahoma_7_grey);
            } else {
                mFont.tahoma_7_white.drawString(g, ch.cName, ch.cx, ch.cy - ps, 2, mFont.tahoma_7_grey);
            }
            ps += 1;
        } else if (ch.paintName) {
            // Characters marked paintName show their name without an HP bar, provided they are
            // neither the local player nor its focus target.
            showInfoBar = true;
            ps += mFont.tahoma_7.getHeight();
            if (!ch.isHuman) {
            	mFont.tahoma_7_blue1.drawString(g, ch.cName, ch.cx, ch.cy - ps, 2, mFont.tahoma_7_grey);
            } else {
                mFont.tahoma_7_white.drawString(g, ch.cName, ch.cx, ch.cy - ps, 2, mFont.tahoma_7_grey);
            }
            ps += 1;
        }

        // A character whose id is the negative of the local player's id gets a line made of the
        // owned-by prefix, the local player's name and the owned-by suffix, joined by single
        // spaces. This row does not depend on showInfoBar.
        if (ch.charID == -Char.getMyChar().charID) {
            ps += mFont.tahoma_7.getHeight();
            // The line is rebuilt on every draw from the local player's current name, so a changed
            // name shows up on the next frame.
            mFont.tahoma_7_yellow.drawString(g, mResources.ownedByPrefix + " " + Char.getMyChar().cName + " " + mResources.ownedBySuffix, ch.cx, ch.cy - ps, 2, mFont.tahoma_7_grey);
            ps += 1;
        }

        // Draw clan
        if (!ch.cClanName.equals("") && showInfoBar) { // clan name
            // The clan row reserves one pixel less than a full font height. The gap added after it
            // restores the usual spacing.
            ps += mFont.tahoma_7.getHeight() - 1;
            // When the clan type is positive, the name is pushed 5 pixels right to leave room for
            // an icon on its left.
            int staff = 0;
            if (ch.ctypeClan > 0) {
                staff = 5;
            }
            // Clan names use the white font with the blue font as the second style, unlike the
            // grey used for character names.
            mFont.tahoma_7_white.drawString(g, ch.cClanName, ch.cx + staff, ch.cy - ps, 2, mFont.tahoma_7_blue);
            // Types 3, 4 and 2 each draw their own icon; type 1 gets the 5-pixel shift but no
            // icon. If the name is centred on cx + staff, its left edge is cx + staff - width/2,
            // and the icon x of cx - width/2 - (7 - staff) falls 7 pixels left of that edge. For
            // width 40 and staff 5, the edge is at cx - 15 and the icon at cx - 22.
            if (ch.ctypeClan == 3) {
                // Icon ids 1215, 1216 and 1217 go with clan types 3, 4 and 2. All three share the
                // same placement, one pixel below the top of the clan row.
                SmallImage.drawSmallImageNew(g, 1215, ch.cx - mFont.tahoma_7_white.getWidth(ch.cClanName) / 2 - (7 - staff), ch.cy - ps + 1, 0, 17);
            } else if (ch.ctypeClan == 4) {
                SmallImage.drawSmallImageNew(g, 1216, ch.cx - mFont.tahoma_7_white.getWidth(ch.cClanName) / 2 - (7 - staff), ch.cy - ps + 1, 0, 17);
            } else if (ch.ctypeClan == 2) {
                SmallImage.drawSmallImageNew(g, 1217, ch.cx - mFont.tahoma_7_white.getWidth(ch.cClanName) / 2 - (7 - staff), ch.cy - ps + 1, 0, 17);
            }
            // The gap brings the clan row to a full font height plus one.
            ps += 1;
        }

        // Needs both a positive title id and a visible name row. If getTitleName returns null, ps
        // is left unchanged and the icons below sit directly above the clan row.
        if (ch.titleId > 0 && showInfoBar) {
	        // The lookup runs only after both conditions pass, so no name is fetched for a hidden
	        // row.
	        String titleName = getTitleName(ch.titleId);
	        if(titleName != null) {
	            // Two pixels beyond the font height let the title bob without touching the row
	            // beneath it.
	            ps += mFont.tahoma_7.getHeight() + 2; 
    			// The bob is applied only to the drawing position, never to ps. Status icons drawn
    			// above stay still while the title moves between -2 and +2 pixels.
    			int offsetY = getBreatheOffset();
	            // drawY carries the bob; ps and every row computed from it do not.
	            int drawY = ch.cy - ps + offsetY;
	            // Shifting right by one halves the width, so halfW is the distance from the
	            // centred title's middle to its left edge.
	            int halfW = mFont.tahoma_7_yellow.getWidth(titleName) >> 1;
	            // The title icon sits 11 pixels left of the centred title's left edge, at the
	            // vertical middle of the text row, and moves with the same bob offset.
	            SmallImage.drawSmallImageNew(g,1220, ch.cx - halfW - 11, drawY + (mFont.tahoma_7.getHeight() >> 1), 0, 3);
	            mFont.tahoma_7_yellow.drawString(g, titleName, ch.cx, drawY, 2, mFont.tahoma_7_grey);
	            ps += 1;
	        }
        }

        // Check Char Test PK | Char Focus PK | Emotion PK
        if (ch.resultTest > 0 && ch.resultTest < 30) {
            // resultTest values 1 to 29, 31 to 59 and 61 to 89 each select one of three icons. The
            // values 0, 30, 60, and 90 or more match none and fall through to the PK checks. The
            // icon is raised by its own frame height above ps, and the method returns, so only one
            // icon is ever drawn.
            int deltaY = ps + SmallImage.smallImg[1117][4]; // frame height
            // The icon is centred on cx, the same column as the labels below it.
            SmallImage.drawSmallImageNew(g, 1117, ch.cx, ch.cy - deltaY, 0, 17);
            // Returning here skips the PK checks, so a test result icon takes precedence over any
            // PK icon.
            return;
        }
        // Second resultTest band; it uses the same placement rule as the first.
        if (ch.resultTest > 30 && ch.resultTest < 60) {
            int deltaY = ps + SmallImage.smallImg[1126][4]; // frame height
            SmallImage.drawSmallImageNew(g, 1126, ch.cx, ch.cy - deltaY, 0, 17);
            return;
        }
        // Third resultTest band; the last check that ends the method before the PK checks.
        if (ch.resultTest > 60 && ch.resultTest < 90) {
            int deltaY = ps + SmallImage.smallImg[1118][4]; // frame height
            SmallImage.drawSmallImageNew(g, 1118, ch.cx, ch.cy - deltaY, 0, 17);
            return;
        }

        // PK icons are considered only for non-negative ids. The order fixes the priority: a
        // non-negative killCharId first, then cTypePk 3, 2, 1, 4 and 5, and finally a positive
        // testCharId. The first match is drawn and the method ends.
        if (ch.charID >= 0) {
            // A killCharId of zero counts as set, because the test is >= 0.
            if (ch.killCharId >= 0) {
                int deltaY = ps + SmallImage.smallImg[1122][4]; // frame height
                SmallImage.drawSmallImageNew(g, 1122, ch.cx, ch.cy - deltaY, 0, 17);
                return;
            }
            // cTypePk values outside 1 to 5, such as 0, draw no PK icon. The testCharId check is
            // then the only option left.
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
            // cTypePk 4 and 5 have their own icons, checked only after 3, 2 and 1.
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
            // The last candidate icon. As the final statement, it needs no return.
            if (ch.testCharId > 0) {
                int deltaY = ps + SmallImage.smallImg[1116][4]; // frame height
                SmallImage.drawSmallImageNew(g, 1116, ch.cx, ch.cy - deltaY, 0, 17);
            }
        }
    }

	/**
	 * Draws one character's body for the current frame. It first advances the character's
	 * animation counters at most once per game tick, then resolves the head, leg, body and weapon
	 * parts. It then takes exactly one path: status 14, invisible, fall attack on a mount, jump on
	 * a mount, or the normal layered draw. A lock icon may be drawn on top at the end.
	 */
	static void drawBody(Char character, mGraphics graphics) {
        // frame is a 0 or 1 bounce used by the fall-attack mount paths. bodyX is a horizontal
        // shift applied to the head on those paths.
        int frame = 0;
        int bodyX = 0;
        // Becomes 1 only on the first call for this character in a given game tick. If the
        // character is drawn twice in one tick, tickCoat and tickEffmoto still advance only once.
        int tickerFrame = 0;

        // Nếu tick frame coat đã cập nhật thì player mới animate
        if (character.lastCoatTick != GameCanvas.gameTick) {
            // Any call whose tick differs from the recorded one counts, so ticks skipped between
            // draws still give only a single step.
            tickerFrame = 1;
        }
        // The tick is recorded after the comparison, so the next call in the same tick sees a
        // match and leaves tickerFrame at 0.
        character.lastCoatTick = GameCanvas.gameTick;

        // Everything below runs inside this try. An exception, for example from an out-of-range
        // part or frame index or a missing item, is caught and ignored. Whatever was already drawn
        // this frame stays, and the remaining layers and the lock icon are skipped.
        try {
            int bufferImage;
            // Each part is looked up by the id stored on the character. An id outside
            // GameAssets.parts throws, and drawing ends through the catch below.
            Part headPart = GameAssets.parts[character.head];
            Part legPart = GameAssets.parts[character.leg];
            Part bodyPart = GameAssets.parts[character.body];

            // tạo part weapon
            Part weaponPart = GameAssets.parts[character.wp];

            // A non-null item in body slot 11 overrides the head. Both the local head part and
            // character.head are replaced by the item template's part. The override stays on the
            // character, and headImageId switches on it later in the same call.
            if (character.arrItemBody != null && character.arrItemBody[11] != null) {
                headPart = GameAssets.parts[character.arrItemBody[11].template.part];
                // The part id, not the item id, is stored back into head.
                character.head = character.arrItemBody[11].template.part;
            }

            // ktra hien co trong data ko, ko co th riu ve data mac dinh
            if (headPart.images == null || headPart.images.length < 8) {
                // A head part with no image array, or with fewer than eight images, is replaced by
                // the default head for the character's gender.
                Part p = Char.defaultHeadPart(character.cgender);
                headPart = p;
            } else {
                // Each image of the head part is checked in turn. The first null entry, or the
                // first id for which the single-argument drawSmallImageNew returns false, swaps in
                // the gender default and stops the scan.
                for (int index = 0; index < headPart.images.length; ++index) {
                    if (headPart.images[index] == null ||
                            !SmallImage.drawSmallImageNew(headPart.images[index].id)) {
                        // Only the first failing image matters; the loop stops once the part has
                        // been swapped.
                        Part p = Char.defaultHeadPart(character.cgender);
                        headPart = p;
                        break;
                    }
                }
            }

            // Coat frames are fetched only when the head image for the current frame cf has an id
            // above 4. Otherwise framecoat stays null, and no coat is drawn or animated.
            int[] framecoat = null;
            // Reads the head entry of CharInfo for frame cf. headPart here is already the checked
            // part or the gender default.
            if (headPart.images[Char.CharInfo[character.cf][0][0]].id > 4) {
                if (headPart.images[Char.CharInfo[character.cf][0][0]].id > 4) {
                    framecoat = character.coatFrames();
                }

            }

            // cap nhat frame coat theo trang thai
            if (tickerFrame != 0) if ((character.statusMe == 1 || character.statusMe == 6) && GameCanvas.gameTick % 10 == 0 || (character.statusMe == 2 || character.statusMe == 10) && GameCanvas.gameTick % 2 == 0 || GameCanvas.gameTick % 3 == 0 && (character.statusMe == 4 || character.statusMe == 3)) {
                // Reached only on the first call in a tick, and only on tick multiples tied to the
                // status: every 10 ticks for statuses 1 and 6, every 2 for 2 and 10, every 3 for 3
                // and 4. Other statuses keep the coat still.
                if (framecoat != null) {
                    // The coat counter moves only when coat frames exist; with framecoat null it
                    // keeps its old value.
                    character.tickCoat++;
                    // Wraps to zero at the array length, so tickCoat stays a valid index into the
                    // array it was advanced against. With 4 coat frames it runs 0, 1, 2, 3, 0.
                    if (character.tickCoat >= framecoat.length) {
                        character.tickCoat = 0;

                    }
                }
            }

            // Status 14 draws no head, body or weapon. For mounts 485 and 524, a mount sprite is
            // left at the last position (lcx, lcy), chosen by whether sys is below 2. Sprite 1040
            // is then drawn at the current position.
            if (character.statusMe == 14) {
                // This path checks hasMount before reading mount slot 4. The fall-attack, jump and
                // auto-fall paths read arrItemMounts[4].template directly. They depend on slot 4
                // holding an item whenever those flags are set; otherwise the catch above ends the
                // draw.
                if (character.hasMount()) {
                    // Mount ids other than 485 and 524 draw nothing at the last position, but
                    // sprite 1040 is still drawn below.
                    if (character.arrItemMounts[4].template.id == 485) {
                        if (character.arrItemMounts[4].sys < 2) {
                            // The mount sprite uses the last position, while sprite 1040 below
                            // uses the current cx and cy.
                            SmallImage.drawSmallImageNew(graphics, 1800, character.lcx, character.lcy, 2,
                                    33);
                        } else {
                            SmallImage.drawSmallImageNew(graphics, 2063, character.lcx, character.lcy, 2,
                                    33);
                        }
                    } else if (character.arrItemMounts[4].template.id == 524) {
                        if (character.arrItemMounts[4].sys < 2) {
                            SmallImage.drawSmallImageNew(graphics, 2064, character.lcx, character.lcy, 2, 33);
                        } else {
                            SmallImage.drawSmallImageNew(graphics, 2068, character.lcx, character.lcy, 2, 33);
                        }
                    }
                }
                // Drawn after the mount sprite, so it appears over it.
                SmallImage.drawSmallImageNew(graphics, 1040, character.cx, character.cy, 0,
                        33);
            } else if (character.isInvisible) {
                // khi char tang hinh thi chi minh thay hieu ung nay
                if (character.me) {
                    // Only the local player sees an indicator for its own invisible character;
                    // everyone else sees nothing from this method. The indicator switches from
                    // 1195 to 1196 on 2 ticks out of every 50 (remainders 48 and 49), which gives
                    // a short blink.
                    if (GameCanvas.gameTick % 50 == 48 || GameCanvas.gameTick % 50 == 49) {
                        SmallImage.drawSmallImageNew(graphics, 1196, character.cx, character.cy - 18, 0, 3);
                    } else {
                        SmallImage.drawSmallImageNew(graphics, 1195, character.cx, character.cy - 18, 0, 3);
                    }
                }
            } else {
                // On every visible path other than status 14, the moto effect counter is advanced
                // here. It is gated by tickerFrame, so it steps once per tick, and it wraps at the
                // array length.
                int[] infoMoto = null;
                infoMoto = character.motoEffectFrames();
                // A null effect array leaves tickEffmoto unchanged.
                if (infoMoto != null && tickerFrame != 0) {
                    character.tickEffmoto++;
                    if (character.tickEffmoto >= infoMoto.length) {
                        character.tickEffmoto = 0;
                    }
                }

                // Fall attack branches on the mount in slot 4: 485 with sys below 2 or not, and
                // 524 with sys below 2, sys 2 to 3, or sys 4 and up. A mount with any other
                // template id draws nothing on this path.
                if (character.fallAttack) {
                    // Reads mount slot 4 directly, so fallAttack relies on an item being there.
                    if (character.arrItemMounts[4].template.id == 485) {
                        // Statuses 1 and 6 bounce slowly: frame is 1 when tick % 20 is 13 to 19,
                        // which is 7 ticks out of 20. Statuses 2 and 10 bounce faster: frame is 1
                        // when tick % 6 is 4 or 5. Other statuses keep frame at 0.
                        if (character.arrItemMounts[4].sys < 2) {
                            if (character.statusMe == 1 || character.statusMe == 6) {
                                // frame starts at 0 on each call, so statuses outside both pairs
                                // always draw the frame-0 sprite.
                                frame = GameCanvas.gameTick % 20 > 12 ? 1 : 0;
                            } else if (character.statusMe == 2 || character.statusMe == 10) {
                                frame = GameCanvas.gameTick % 6 > 3 ? 1 : 0;
                            }

                            // Status 3 moves the rider 5 pixels against the facing direction: -5
                            // when cdir is 1, +5 when cdir is -1.
                            if (character.statusMe == 3) {
                                // The shift feeds only the head x. The body x uses dyHead from
                                // bodyImageId.
                                bodyX = -5 * character.cdir;
                            }
                            // Right-facing draw. The left-facing branch repeats the same sprites
                            // with 2 in the transform slot instead of 0.
                            if (character.cdir == 1) {
                                if (character.statusMe == 3) {
                                    // The status 3 mount sprite sits 2 pixels lower than the
                                    // others.
                                    SmallImage.drawSmallImageNew(graphics, 1711, character.cx, character.cy + 2, 0,
                                            33);
                                } else {
                                    // 1709 shows on frame 0 and 1710 on frame 1, in step with the
                                    // one-pixel shift the rider gets from frame.
                                    SmallImage.drawSmallImageNew(graphics, frame == 0 ? 1709 : 1710,
                                            character.cx, character.cy, 0, 33);
                                }

                                // Java evaluates arguments left to right, so headImageId runs
                                // before the x and y expressions, which then read the
                                // heightCharName and dxHead it has just set. The head always uses
                                // CharInfo frame 0, not cf. Its y is cy - CharInfo[0][0][2] + head
                                // dy - 12, plus the bounce and dxHead.
                                SmallImage.drawSmallImageNew(graphics,
                                        headImageId(character),
                                        character.cx + bodyX + character.heightCharName
                                                * character.cdir,
                                        character.cy - Char.CharInfo[0][0][2]
                                                + headPart.images[Char.CharInfo[0][0][0]].dy
                                                - 12 + frame + character.dxHead,
                                        0,
                                        17);
                                // bodyImageId likewise runs first and sets dyHead and dxBody,
                                // which feed the x and y here. The body is placed its frame height
                                // plus 8 pixels above cy, plus the bounce and dxBody. Multiplying
                                // dyHead by cdir flips the horizontal shift with the direction.
                                SmallImage.drawSmallImageNew(graphics,
                                        bodyImageId(character),
                                        character.cx + character.dyHead * character.cdir,
                                        character.cy - SmallImage.imageHeight(character.bodyFrameId()) - 8 + frame + character.dxBody,
                                        0,
                                        33);
                            } else {
                                // Left-facing mirror of the branch above: the same sprites and
                                // offsets, with 2 in the transform slot.
                                if (character.statusMe == 3) {
                                    SmallImage.drawSmallImageNew(graphics, 1711, character.cx, character.cy + 2, 2,
                                            33);
                                } else {
                                    SmallImage.drawSmallImageNew(graphics, frame == 0 ? 1709 : 1710,
                                            character.cx, character.cy, 2, 33);
                                }

                                SmallImage.drawSmallImageNew(graphics,
                                        headImageId(character),
                                        character.cx + bodyX + character.heightCharName
                                                * character.cdir,
                                        character.cy - Char.CharInfo[0][0][2]
                                                + headPart.images[Char.CharInfo[0][0][0]].dy
                                                - 12 + frame + character.dxHead,
                                        2,
                                        17);
                                SmallImage.drawSmallImageNew(graphics,
                                        bodyImageId(character),
                                        character.cx + character.dyHead * character.cdir,
                                        character.cy - SmallImage.imageHeight(character.bodyFrameId()) - 8 + frame + character.dxBody,
                                        2,
                                        33);
                            }

                        } else {
                            // Mount 485 with sys 2 or higher uses a different sprite set and has a
                            // moto variant. The bounce and the status 3 shift are computed exactly
                            // as above.
                            if (character.statusMe == 1 || character.statusMe == 6) {
                                frame = GameCanvas.gameTick % 20 > 12 ? 1 : 0;
                            } else if (character.statusMe == 2 || character.statusMe == 10) {
                                frame = GameCanvas.gameTick % 6 > 3 ? 1 : 0;
                            }

                            if (character.statusMe == 3) {
                                bodyX = -5 * character.cdir;
                            }
                            // Right-facing pose for the higher-sys 485 mount.
                            if (character.cdir == 1) {
                                if (character.statusMe == 3) {
                                    SmallImage.drawSmallImageNew(graphics, 2057, character.cx, character.cy + 2, 0,
                                            33);
                                } else {
                                    // On a moto, a single sprite 2057 replaces the alternating
                                    // 2056 and 2055 pair.
                                    if (!character.isMoto) {
                                        SmallImage.drawSmallImageNew(graphics,
                                                frame == 0 ? 2056 : 2055,
                                                character.cx,
                                                character.cy, 0, 33);
                                    } else {
                                        // The moto sprite ignores frame, so it does not bounce.
                                        SmallImage.drawSmallImageNew(graphics, 2057, character.cx, character.cy, 0,
                                                33);
                                    }
                                }

                                // hieu ung moto
                                if (character.statusMe == 2) {
                                    // The moto effect is drawn only while the status is 2, 25
                                    // pixels behind the mount. tickEffmoto was kept within
                                    // infoMoto's length when it was advanced above.
                                    if (infoMoto != null) {
                                        SmallImage.drawSmallImageNew(graphics, infoMoto[character.tickEffmoto],
                                                character.cx - 25, character.cy - 2, 0, 33);
                                    }
                                }

                                // Off a moto, the head and body are placed as in the other
                                // fall-attack paths.
                                if (!character.isMoto) {
                                    SmallImage.drawSmallImageNew(graphics,
                                            headImageId(character),
                                            character.cx + bodyX + character.heightCharName
                                                    * character.cdir,
                                            character.cy - Char.CharInfo[0][0][2]
                                                    + headPart.images[Char.CharInfo[0][0][0]].dy
                                                    - 12 + frame + character.dxHead,
                                            0,
                                            17);
                                    SmallImage.drawSmallImageNew(graphics,
                                            bodyImageId(character),
                                            character.cx + character.dyHead * character.cdir,
                                            character.cy - SmallImage.imageHeight(character.bodyFrameId()) - 8 + frame + character.dxBody,
                                            0,
                                            33);
                                } else {
                                    // khi tren moto thi nhan vat dich len 1px va lui 3px
                                    frame += -1;
                                    // The one-pixel rise and three-pixel step back here affect
                                    // only the right-facing rider. The left-facing branch below
                                    // draws the head and body without this moto shift.
                                    SmallImage.drawSmallImageNew(graphics,
                                            headImageId(character),
                                            character.cx + bodyX + character.heightCharName
                                                    * character.cdir - 3,
                                            character.cy - Char.CharInfo[0][0][2]
                                                    + headPart.images[Char.CharInfo[0][0][0]].dy
                                                    - 12 + frame + character.dxHead,
                                            0,
                                            17);
                                    // The body gets the same 3-pixel shift back as the head, so
                                    // the two stay aligned.
                                    SmallImage.drawSmallImageNew(graphics,
                                            bodyImageId(character),
                                            character.cx + character.dyHead * character.cdir - 3,
                                            character.cy - SmallImage.imageHeight(character.bodyFrameId()) - 8 + frame + character.dxBody,
                                            0,
                                            33);
                                }
                            } else {
                                // Left-facing version; the moto effect is mirrored to 25 pixels on
                                // the other side of cx.
                                if (character.statusMe == 3) {
                                    SmallImage.drawSmallImageNew(graphics, 2057, character.cx, character.cy + 2, 2,
                                            33);
                                } else {
                                    // The left-facing moto choice mirrors the right-facing one.
                                    if (!character.isMoto) {
                                        SmallImage.drawSmallImageNew(graphics,
                                                frame == 0 ? 2056 : 2055,
                                                character.cx,
                                                character.cy, 2, 33);
                                    } else {
                                        SmallImage.drawSmallImageNew(graphics, 2057, character.cx, character.cy, 2,
                                                33);
                                    }
                                }

                                // Left-facing moto effect, 25 pixels right of cx, drawn only in
                                // status 2.
                                if (character.statusMe == 2) {
                                    if (infoMoto != null) {
                                        SmallImage.drawSmallImageNew(graphics, infoMoto[character.tickEffmoto],
                                                character.cx + 25, character.cy - 2, 2, 33);
                                    }
                                }

                                // The head and body for this left-facing pose use the same
                                // formulas as the right-facing branch, with 2 in the transform
                                // slot.
                                SmallImage.drawSmallImageNew(graphics,
                                        headImageId(character),
                                        character.cx + bodyX + character.heightCharName
                                                * character.cdir,
                                        character.cy - Char.CharInfo[0][0][2]
                                                + headPart.images[Char.CharInfo[0][0][0]].dy
                                                - 12 + frame + character.dxHead,
                                        2,
                                        17);
                                SmallImage.drawSmallImageNew(graphics,
                                        bodyImageId(character),
                                        character.cx + character.dyHead * character.cdir,
                                        character.cy - SmallImage.imageHeight(character.bodyFrameId()) - 8 + frame + character.dxBody,
                                        2,
                                        33);
                            }

                        }
                    } else if (character.arrItemMounts[4].template.id == 524) {
                        // Mount 524 with sys below 2: sprites 2064 and 2065 alternate with the
                        // bounce, and 2066 is used for status 3.
                        if (character.arrItemMounts[4].sys < 2) {
                            if (character.statusMe == 1 || character.statusMe == 6) {
                                frame = GameCanvas.gameTick % 20 > 12 ? 1 : 0;
                            } else if (character.statusMe == 2 || character.statusMe == 10) {
                                frame = GameCanvas.gameTick % 6 > 3 ? 1 : 0;
                            }

                            if (character.statusMe == 3) {
                                bodyX = -5 * character.cdir;
                            }

                            // Right-facing pose. The layout matches the lower-sys 485 branch; only
                            // the sprite ids differ.
                            if (character.cdir == 1) {
                                if (character.statusMe == 3) {
                                    SmallImage.drawSmallImageNew(graphics, 2066, character.cx, character.cy + 2, 0,
                                            33);
                                } else {
                                    // 2064 on frame 0, 2065 on frame 1.
                                    SmallImage.drawSmallImageNew(graphics,
                                            frame == 0 ? 2064 : 2065,
                                            character.cx,
                                            character.cy, 0, 33);
                                }

                                SmallImage.drawSmallImageNew(graphics,
                                        headImageId(character),
                                        character.cx + bodyX + character.heightCharName
                                                * character.cdir,
                                        character.cy - Char.CharInfo[0][0][2]
                                                + headPart.images[Char.CharInfo[0][0][0]].dy
                                                - 12 + frame + character.dxHead,
                                        0,
                                        17);
                                SmallImage.drawSmallImageNew(graphics,
                                        bodyImageId(character),
                                        character.cx + character.dyHead * character.cdir,
                                        character.cy - SmallImage.imageHeight(character.bodyFrameId()) - 8 + frame + character.dxBody,
                                        0,
                                        33);
                            } else {
                                if (character.statusMe == 3) {
                                    SmallImage.drawSmallImageNew(graphics, 2066, character.cx, character.cy + 2, 2,
                                            33);
                                } else {
                                    SmallImage.drawSmallImageNew(graphics,
                                            frame == 0 ? 2064 : 2065,
                                            character.cx,
                                            character.cy, 2, 33);
                                }

                                SmallImage.drawSmallImageNew(graphics,
                                        headImageId(character),
                                        character.cx + bodyX + character.heightCharName
                                                * character.cdir,
                                        character.cy - Char.CharInfo[0][0][2]
                                                + headPart.images[Char.CharInfo[0][0][0]].dy
                                                - 12 + frame + character.dxHead,
                                        2,
                                        17);
                                SmallImage.drawSmallImageNew(graphics,
                                        bodyImageId(character),
                                        character.cx + character.dyHead * character.cdir,
                                        character.cy - SmallImage.imageHeight(character.bodyFrameId()) - 8 + frame + character.dxBody,
                                        2,
                                        33);
                            }
                        } else if (character.arrItemMounts[4].sys >= 2 && character.arrItemMounts[4].sys < 4) {

                            // Sys 2 or 3 advances tickEffmoto against the mount effect frames,
                            // although this branch draws no effect. tickEffmoto is the same
                            // counter the moto effect used above. When both arrays are non-null it
                            // steps twice in one tick and wraps against whichever array came last.
                            int[] infoRedEye = character.mountEffectFrames();
                            // The counter advances only on the first call of a tick, as the coat
                            // counter does.
                            if (infoRedEye != null && tickerFrame != 0) {
                                character.tickEffmoto++;
                                if (character.tickEffmoto >= infoRedEye.length) {
                                    character.tickEffmoto = 0;
                                }
                            }

                            // Same bounce rule as the other fall-attack branches.
                            if (character.statusMe == 1 || character.statusMe == 6) {
                                frame = GameCanvas.gameTick % 20 > 12 ? 1 : 0;
                            } else if (character.statusMe == 2 || character.statusMe == 10) {
                                frame = GameCanvas.gameTick % 6 > 3 ? 1 : 0;
                            }

                            if (character.statusMe == 3) {
                                bodyX = -5 * character.cdir;
                            }
                            if (character.cdir == 1) {
                                if (character.statusMe == 3) {
                                    SmallImage.drawSmallImageNew(graphics, 2070, character.cx, character.cy + 2, 0,
                                            33);
                                } else {
                                    // Statuses 4, 2/10 and 1/6 all draw 2068 or 2069 by the
                                    // bounce. Status 4 never sets frame, so it always shows 2068.
                                    // Statuses outside these and 3 draw no mount sprite but still
                                    // draw the rider.
                                    if (character.statusMe == 4) {
                                        SmallImage.drawSmallImageNew(graphics,
                                                frame == 0 ? 2068 : 2069,
                                                character.cx,
                                                character.cy, 0, 33);
                                    } else if (character.statusMe == 2 || character.statusMe == 10) {
                                        SmallImage.drawSmallImageNew(graphics,
                                                frame == 0 ? 2068 : 2069,
                                                character.cx,
                                                character.cy, 0, 33);
                                    } else if (character.statusMe == 1 || character.statusMe == 6) {
                                        SmallImage.drawSmallImageNew(graphics,
                                                frame == 0 ? 2068 : 2069,
                                                character.cx,
                                                character.cy, 0, 33);
                                    }
                                }

                                // The rider is placed as in every other fall-attack pose.
                                SmallImage.drawSmallImageNew(graphics,
                                        headImageId(character),
                                        character.cx + bodyX + character.heightCharName
                                                * character.cdir,
                                        character.cy - Char.CharInfo[0][0][2]
                                                + headPart.images[Char.CharInfo[0][0][0]].dy
                                                - 12 + frame + character.dxHead,
                                        0,
                                        17);
                                SmallImage.drawSmallImageNew(graphics,
                                        bodyImageId(character),
                                        character.cx + character.dyHead * character.cdir,
                                        character.cy - SmallImage.imageHeight(character.bodyFrameId()) - 8 + frame + character.dxBody,
                                        0,
                                        33);
                            } else {
                                // Status 3 draws 2070 here and then falls through to the checks
                                // below. None of those match status 3, so only one mount sprite is
                                // drawn.
                                if (character.statusMe == 3) {
                                    SmallImage.drawSmallImageNew(graphics, 2070, character.cx, character.cy + 2, 2,
                                            33);
                                }

                                // These checks sit after the status 3 test rather than under an
                                // else. The right-facing branch nests them under else, and both
                                // give the same result.
                                if (character.statusMe == 4) {
                                    SmallImage.drawSmallImageNew(graphics,
                                            frame == 0 ? 2068 : 2069,
                                            character.cx,
                                            character.cy, 2, 33);
                                } else if (character.statusMe == 2 || character.statusMe == 10) {
                                    SmallImage.drawSmallImageNew(graphics,
                                            frame == 0 ? 2068 : 2069,
                                            character.cx,
                                            character.cy, 2, 33);
                                } else if (character.statusMe == 1 || character.statusMe == 6) {
                                    SmallImage.drawSmallImageNew(graphics,
                                            frame == 0 ? 2068 : 2069,
                                            character.cx,
                                            character.cy, 2, 33);
                                }

                                SmallImage.drawSmallImageNew(graphics,
                                        headImageId(character),
                                        character.cx + bodyX + character.heightCharName
                                                * character.cdir,
                                        character.cy - Char.CharInfo[0][0][2]
                                                + headPart.images[Char.CharInfo[0][0][0]].dy
                                                - 12 + frame + character.dxHead,
                                        2,
                                        17);
                                SmallImage.drawSmallImageNew(graphics,
                                        bodyImageId(character),
                                        character.cx + character.dyHead * character.cdir,
                                        character.cy - SmallImage.imageHeight(character.bodyFrameId()) - 8 + frame + character.dxBody,
                                        2,
                                        33);
                            }

                        } else {
                            // Sys 4 and higher draws the same mount as sys 2 to 3, plus two copies
                            // of the current effect frame. infoRedEye is indexed directly, so this
                            // path relies on mountEffectFrames returning a non-null array.
                            int[] infoRedEye = character.mountEffectFrames();
                            if (infoRedEye != null && tickerFrame != 0) {
                                character.tickEffmoto++;
                                if (character.tickEffmoto >= infoRedEye.length) {
                                    character.tickEffmoto = 0;
                                }
                            }

                            if (character.statusMe == 1 || character.statusMe == 6) {
                                frame = GameCanvas.gameTick % 20 > 12 ? 1 : 0;
                            } else if (character.statusMe == 2 || character.statusMe == 10) {
                                frame = GameCanvas.gameTick % 6 > 3 ? 1 : 0;
                            }

                            if (character.statusMe == 3) {
                                bodyX = -5 * character.cdir;
                            }
                            if (character.cdir == 1) {
                                if (character.statusMe == 3) {
                                    SmallImage.drawSmallImageNew(graphics, 2070, character.cx, character.cy + 2, 0,
                                            33);
                                    // Status 3 places the two effect copies at (+13, -17) and
                                    // (-24, +2) from cx and cy, to match the raised 2070 pose.
                                    SmallImage.drawSmallImageNew(graphics,
                                            infoRedEye[character.tickEffmoto],
                                            character.cx + 13,
                                            character.cy - 17, 0, 33);
                                    // Both copies use the same frame index, so they animate in
                                    // step.
                                    SmallImage.drawSmallImageNew(graphics,
                                            infoRedEye[character.tickEffmoto],
                                            character.cx - 24,
                                            character.cy + 2, 0, 33);
                                } else {
                                    // Right-facing statuses other than 3 share one placement for
                                    // the effect copies.
                                    if (character.statusMe == 4) {
                                        SmallImage.drawSmallImageNew(graphics,
                                                frame == 0 ? 2068 : 2069,
                                                character.cx,
                                                character.cy, 0, 33);
                                        // Statuses 4, 2/10 and 1/6 place the two copies at cx + 15
                                        // and cx - 27 on the line cy.
                                        SmallImage.drawSmallImageNew(graphics,
                                                infoRedEye[character.tickEffmoto],
                                                character.cx + 15,
                                                character.cy, 0, 33);
                                        SmallImage.drawSmallImageNew(graphics,
                                                infoRedEye[character.tickEffmoto],
                                                character.cx - 27,
                                                character.cy, 0, 33);
                                    } else if (character.statusMe == 2 || character.statusMe == 10) {
                                        SmallImage.drawSmallImageNew(graphics,
                                                frame == 0 ? 2068 : 2069,
                                                character.cx,
                                                character.cy, 0, 33);
                                        SmallImage.drawSmallImageNew(graphics,
                                                infoRedEye[character.tickEffmoto],
                                                character.cx + 15,
                                                character.cy, 0, 33);
                                        SmallImage.drawSmallImageNew(graphics,
                                                infoRedEye[character.tickEffmoto],
                                                character.cx - 27,
                                                character.cy, 0, 33);
                                    } else if (character.statusMe == 1 || character.statusMe == 6) {
                                        SmallImage.drawSmallImageNew(graphics,
                                                frame == 0 ? 2068 : 2069,
                                                character.cx,
                                                character.cy, 0, 33);
                                        SmallImage.drawSmallImageNew(graphics,
                                                infoRedEye[character.tickEffmoto],
                                                character.cx + 15,
                                                character.cy, 0, 33);
                                        SmallImage.drawSmallImageNew(graphics,
                                                infoRedEye[character.tickEffmoto],
                                                character.cx - 27,
                                                character.cy, 0, 33);
                                    }
                                }

                                SmallImage.drawSmallImageNew(graphics,
                                        headImageId(character),
                                        character.cx + bodyX + character.heightCharName
                                                * character.cdir,
                                        character.cy - Char.CharInfo[0][0][2]
                                                + headPart.images[Char.CharInfo[0][0][0]].dy
                                                - 12 + frame + character.dxHead,
                                        0,
                                        17);
                                SmallImage.drawSmallImageNew(graphics,
                                        bodyImageId(character),
                                        character.cx + character.dyHead * character.cdir,
                                        character.cy - SmallImage.imageHeight(character.bodyFrameId()) - 8 + frame + character.dxBody,
                                        0,
                                        33);
                            } else {
                                // The left-facing effect copies are the right-facing ones
                                // reflected across cx, with small differences: (-12, -17) and
                                // (+25, +3) for status 3.
                                if (character.statusMe == 3) {
                                    SmallImage.drawSmallImageNew(graphics, 2070, character.cx, character.cy + 2, 2,
                                            33);
                                    // First left-facing status 3 copy, drawn right after the 2070
                                    // mount sprite so it appears on top.
                                    SmallImage.drawSmallImageNew(graphics, infoRedEye[character.tickEffmoto],
                                            character.cx - 12, character.cy - 17, 2, 33);
                                    SmallImage.drawSmallImageNew(graphics, infoRedEye[character.tickEffmoto],
                                            character.cx + 25, character.cy + 3, 2, 33);
                                }

                                // Left-facing statuses 4, 2/10 and 1/6 place the copies at cx - 15
                                // and cx + 27.
                                if (character.statusMe == 4) {
                                    SmallImage.drawSmallImageNew(graphics,
                                            frame == 0 ? 2068 : 2069, character.cx,
                                            character.cy, 2, 33);
                                    SmallImage.drawSmallImageNew(graphics, infoRedEye[character.tickEffmoto],
                                            character.cx - 15, character.cy, 2, 33);
                                    SmallImage.drawSmallImageNew(graphics, infoRedEye[character.tickEffmoto],
                                            character.cx + 27, character.cy, 2, 33);
                                } else if (character.statusMe == 2 || character.statusMe == 10) {
                                    SmallImage.drawSmallImageNew(graphics,
                                            frame == 0 ? 2068 : 2069, character.cx,
                                            character.cy, 2, 33);
                                    SmallImage.drawSmallImageNew(graphics, infoRedEye[character.tickEffmoto],
                                            character.cx - 15, character.cy, 2, 33);
                                    SmallImage.drawSmallImageNew(graphics, infoRedEye[character.tickEffmoto],
                                            character.cx + 27, character.cy, 2, 33);
                                } else if (character.statusMe == 1 || character.statusMe == 6) {
                                    SmallImage.drawSmallImageNew(graphics,
                                            frame == 0 ? 2068 : 2069, character.cx,
                                            character.cy, 2, 33);
                                    SmallImage.drawSmallImageNew(graphics, infoRedEye[character.tickEffmoto],
                                            character.cx - 15, character.cy, 2, 33);
                                    SmallImage.drawSmallImageNew(graphics, infoRedEye[character.tickEffmoto],
                                            character.cx + 27, character.cy, 2, 33);
                                }

                                SmallImage.drawSmallImageNew(graphics,
                                        headImageId(character),
                                        character.cx + bodyX + character.heightCharName
                                                * character.cdir,
                                        character.cy - Char.CharInfo[0][0][2]
                                                + headPart.images[Char.CharInfo[0][0][0]].dy
                                                - 12 + frame + character.dxHead,
                                        2,
                                        17);
                                SmallImage.drawSmallImageNew(graphics,
                                        bodyImageId(character),
                                        character.cx + character.dyHead * character.cdir,
                                        character.cy - SmallImage.imageHeight(character.bodyFrameId()) - 8 + frame + character.dxBody,
                                        2,
                                        33);
                            }

                        }

                    }
                } else if (character.isJump) {
                    // Jump on a mount, reached only when fallAttack is false. auraFrame lifts the
                    // mount and rider together, fiW lifts only the rider for status 3, and
                    // xWperson shifts the rider against the facing.
                    int auraFrame = 0;
                    int fiW = 0;
                    int xWperson = 0;

                    // The fire effect counter advances on every call, without the tickerFrame
                    // gate, and wraps at the array length. This method never draws the fire
                    // frames.
                    int[] auraInfo = character.fireEffectFrames();
                    if (auraInfo != null) {
                        // Unlike tickCoat and tickEffmoto, this counter steps again on repeated
                        // calls within one tick.
                        character.tickEffFireW++;
                        if (character.tickEffFireW >= auraInfo.length) {
                            character.tickEffFireW = 0;
                        }
                    }
                    // For statuses 1 and 6, dyBody is 1 for 7 of every 20 ticks and auraFrame is
                    // its negative. Subtracting auraFrame therefore moves the rider down one pixel
                    // on those ticks.
                    if (character.statusMe == 1 || character.statusMe == 6) {
                        character.dyBody = GameCanvas.gameTick % 20 > 12 ? 1 : 0;
                        // auraFrame for these statuses is only 0 or -1.
                        auraFrame = -character.dyBody;

                    } else if (character.statusMe == 2 || character.statusMe == 10) {
                        // Statuses 2 and 10 cycle over 12 ticks. Remainders 0–3 give dyBody 0 and
                        // auraFrame 0; 4–6 give 1 and 2; 7–9 give 2 and 4; 10–11 give 3 and 2.
                        // Tick 20 gives 20 % 12 = 8, so dyBody 2 and auraFrame 4. dyBody stays
                        // between 0 and 3 and indexes the four-element arrays below.
                        if (GameCanvas.gameTick % 12 <= 3) {
                            character.dyBody = 0;
                        } else {
                            if (GameCanvas.gameTick % 12 <= 6) {
                                // The lift peaks at 4 pixels in the 7–9 band and eases back to 2.
                                character.dyBody = 1;
                                auraFrame = 2;
                            } else if (GameCanvas.gameTick % 12 <= 9) {
                                character.dyBody = 2;
                                auraFrame = 4;
                            } else {
                                character.dyBody = 3;
                                auraFrame = 2;
                            }
                        }
                    }

                    // Mount 523 jump sprites, indexed by dyBody for statuses 2 and 10. Index 3 is
                    // also the fixed sprite for status 4.
                    int[] idWolfJump
                            = {
                                    2050, 2053, 2049, 2052
                            };
                    // Mount 443 with sys 3 and up uses these the same way.
                    int[] idBodyWolfJump
                            = {
                                    2075, 2078, 2074, 2079
                            };
                    // Glow y positions per dyBody: yFrontA for right-facing, yFrontB for
                    // left-facing. They differ only at index 3.
                    int[] yFrontA = {character.cy - 22, character.cy - 23, character.cy - 22, character.cy - 23};
                    // At index 3 the left-facing glow stays at cy - 22, while the right-facing one
                    // uses cy - 23.
                    int[] yFrontB = {character.cy - 22, character.cy - 23, character.cy - 22, character.cy - 22};

                    // Status 3 shifts the rider 5 pixels back and, through fiW, 5 pixels up. Other
                    // statuses shift it 3 pixels back.
                    if (character.statusMe == 3) {
                        xWperson = -5 * character.cdir;
                        fiW = 5;
                    } else {
                        // The 3-pixel shift applies to every status other than 3, including
                        // statuses that draw no mount sprite.
                        xWperson = -3 * character.cdir;
                    }

                    // Mount 523: the weapon is drawn first so the mount and rider cover it. It is
                    // raised 10 pixels compared with the unmounted draw.
                    if (character.arrItemMounts[4].template.id == 523) {
                        if (character.cdir == 1) {
                            // Weapon x is cx plus the CharInfo weapon offset for frame cf plus the
                            // weapon image's dx. The left-facing branch subtracts both.
                            SmallImage.drawSmallImageNew(
                                    graphics,
                                    weaponPart.images[Char.CharInfo[character.cf][3][0]].id,
                                    character.cx + Char.CharInfo[character.cf][3][1]
                                            + weaponPart.images[Char.CharInfo[character.cf][3][0]].dx,
                                    character.cy - Char.CharInfo[character.cf][3][2]
                                            + weaponPart.images[Char.CharInfo[character.cf][3][0]].dy
                                            - 10,
                                    0, 0
                            );

                            // Statuses 3 and 4 each have a fixed mount sprite, statuses 1 and 6
                            // pick 2047 or 2048 by dyBody, and any other status draws no mount.
                            if (character.statusMe == 3) {
                                SmallImage.drawSmallImageNew(graphics, 2051, character.cx,
                                        character.cy, 0, 33);
                            } else if (character.statusMe == 4) {
                                // Status 4 uses the last jump frame at rest height.
                                SmallImage.drawSmallImageNew(graphics, idWolfJump[3], character.cx,
                                        character.cy, 0, 33);
                            } else if (character.statusMe == 1 || character.statusMe == 6) {
                                // dyBody is only 0 or 1 for these statuses, so it picks one of two
                                // sprites.
                                SmallImage.drawSmallImageNew(graphics, character.dyBody == 0 ? 2047 : 2048, character.cx,
                                        character.cy, 0, 33);
                            } else if (character.statusMe == 2 || character.statusMe == 10) {
                                // Statuses 2 and 10 use the dyBody sprite lifted by auraFrame; in
                                // the tick-20 example above, idWolfJump[2] is drawn 4 pixels
                                // higher.
                                SmallImage.drawSmallImageNew(graphics,
                                        idWolfJump[character.dyBody], character.cx, character.cy - auraFrame, 0,
                                        33);

                            }

                            // The head y subtracts fiW and auraFrame so the rider rises with the
                            // mount. The x uses xWperson instead of the fall-attack bodyX.
                            SmallImage.drawSmallImageNew(graphics,
                                    headImageId(character),
                                    character.cx + xWperson + character.heightCharName
                                            * character.cdir,
                                    character.cy - Char.CharInfo[0][0][2]
                                            + headPart.images[Char.CharInfo[0][0][0]].dy
                                            - 12 - fiW - auraFrame + character.dxHead,
                                    0,
                                    17);
                            // Here the body sits its frame height plus 9 pixels above cy, one
                            // pixel higher than on the fall-attack paths.
                            SmallImage.drawSmallImageNew(graphics,
                                    bodyImageId(character),
                                    character.cx + xWperson + character.dyHead * character.cdir,
                                    character.cy - SmallImage.imageHeight(character.bodyFrameId()) - 9 - fiW - auraFrame + character.dxBody,
                                    0,
                                    33);
                        } else {
                            // Left-facing weapon: the offsets are subtracted from cx, with 2 in
                            // the transform slot.
                            SmallImage.drawSmallImageNew(
                                    graphics,
                                    weaponPart.images[Char.CharInfo[character.cf][3][0]].id,
                                    character.cx - Char.CharInfo[character.cf][3][1]
                                            - weaponPart.images[Char.CharInfo[character.cf][3][0]].dx,
                                    character.cy - Char.CharInfo[character.cf][3][2]
                                            + weaponPart.images[Char.CharInfo[character.cf][3][0]].dy
                                            - 10,
                                    2, 24
                            );

                            // Same status choices as the right-facing branch, mirrored.
                            if (character.statusMe == 3) {
                                SmallImage.drawSmallImageNew(graphics, 2051, character.cx, character.cy, 2, 33);
                            } else if (character.statusMe == 4) {
                                SmallImage.drawSmallImageNew(graphics, idWolfJump[3], character.cx, character.cy, 2, 33);
                            } else if (character.statusMe == 1 || character.statusMe == 6) {
                                SmallImage.drawSmallImageNew(graphics, character.dyBody == 0 ? 2047 : 2048, character.cx, character.cy, 2, 33);
                            } else if (character.statusMe == 2 || character.statusMe == 10) {
                                SmallImage.drawSmallImageNew(graphics, idWolfJump[character.dyBody], character.cx, character.cy - auraFrame, 2, 33);
                            }

                            SmallImage.drawSmallImageNew(graphics,
                                    headImageId(character),
                                    character.cx + xWperson + character.heightCharName
                                            * character.cdir,
                                    character.cy - Char.CharInfo[0][0][2]
                                            + headPart.images[Char.CharInfo[0][0][0]].dy
                                            - 12 - fiW - auraFrame + character.dxHead,
                                    2,
                                    17);
                            SmallImage.drawSmallImageNew(graphics,
                                    bodyImageId(character),
                                    character.cx + xWperson + character.dyHead * character.cdir,
                                    character.cy - SmallImage.imageHeight(character.bodyFrameId()) - 9 - fiW - auraFrame + character.dxBody,
                                    2,
                                    33);
                        }

                    } else if (character.arrItemMounts[4].template.id == 443) {
                        // Mount 443 with sys 3 and up also draws a glow: a 3 by 3 region of
                        // GameScr.imgGlow starting at source y glowFrame * 3, so each glowFrame
                        // value selects the next 3-pixel strip.
                        if (character.arrItemMounts[4].sys >= 3) {
                            if (character.cdir == 1) {

                                // The weapon is drawn before the mount, as with 523.
                                SmallImage.drawSmallImageNew(// ve weapon truoc
                                        graphics,
                                        weaponPart.images[Char.CharInfo[character.cf][3][0]].id,
                                        character.cx + Char.CharInfo[character.cf][3][1]
                                                + weaponPart.images[Char.CharInfo[character.cf][3][0]].dx,
                                        character.cy - Char.CharInfo[character.cf][3][2]
                                                + weaponPart.images[Char.CharInfo[character.cf][3][0]].dy
                                                - 10,
                                        0, 0
                                );

                                // Each status pairs its mount sprite with a glow position. Status
                                // 3 puts the glow at (+21, -30), higher than the -19 used for
                                // statuses 4 and 1/6.
                                if (character.statusMe == 3) {
                                    SmallImage.drawSmallImageNew(graphics, 2077, character.cx, character.cy, 0, 33);
                                    // The glow is drawn right after the mount, so it appears over
                                    // the mount and under the rider.
                                    graphics.drawRegion(
                                            GameScr.imgGlow,
                                            0, character.glowFrame * 3, 3, 3, 0, character.cx + 21,
                                            character.cy - 30, 0
                                    );
                                } else if (character.statusMe == 4) {
                                    // Status 4 places the glow lower, at cy - 19.
                                    SmallImage.drawSmallImageNew(graphics, 2076, character.cx, character.cy, 0, 33);
                                    graphics.drawRegion(
                                            GameScr.imgGlow,
                                            0, character.glowFrame * 3, 3, 3, 0, character.cx + 21,
                                            character.cy - 19, 0
                                    );
                                } else if (character.statusMe == 1 || character.statusMe == 6) {
                                    // 2073 for dyBody 0, 2072 for dyBody 1.
                                    SmallImage.drawSmallImageNew(
                                            graphics,
                                            character.dyBody == 0 ? 2073 : 2072,
                                            character.cx,
                                            character.cy, 0, 33
                                    );
                                    graphics.drawRegion(
                                            GameScr.imgGlow,
                                            0, character.glowFrame * 3, 3, 3, 0, character.cx + 21,
                                            character.cy - 19, 0
                                    );
                                } else if (character.statusMe == 2 || character.statusMe == 10) {
                                    // Statuses 2 and 10 take the glow y from yFrontA, so the glow
                                    // follows the same dyBody step as the sprite.
                                    SmallImage.drawSmallImageNew(graphics,
                                            idBodyWolfJump[character.dyBody], character.cx, character.cy - auraFrame, 0,
                                            33);
                                    // The glow uses the same dyBody as the sprite, so the two stay
                                    // together.
                                    graphics.drawRegion(
                                            GameScr.imgGlow,
                                            0, character.glowFrame * 3, 3, 3, 0, character.cx + 21,
                                            yFrontA[character.dyBody], 0
                                    );
                                }

                                // The rider's head and body use the shared jump formulas.
                                SmallImage.drawSmallImageNew(graphics,
                                        headImageId(character),
                                        character.cx + xWperson + character.heightCharName
                                                * character.cdir,
                                        character.cy - Char.CharInfo[0][0][2]
                                                + headPart.images[Char.CharInfo[0][0][0]].dy
                                                - 12 - fiW - auraFrame + character.dxHead,
                                        0,
                                        17);
                                SmallImage.drawSmallImageNew(graphics,

                                        bodyImageId(character), character.cx + xWperson + character.dyHead * character.cdir,
                                        character.cy - SmallImage.imageHeight(character.bodyFrameId()) - 9 - fiW - auraFrame + character.dxBody,
                                        0, 33);
                            } else {


                                // Left-facing weapon for mount 443 with sys 3 and up.
                                SmallImage.drawSmallImageNew(// ve weapon truoc
                                        graphics,
                                        weaponPart.images[Char.CharInfo[character.cf][3][0]].id,
                                        character.cx - Char.CharInfo[character.cf][3][1]
                                                - weaponPart.images[Char.CharInfo[character.cf][3][0]].dx,
                                        character.cy - Char.CharInfo[character.cf][3][2]
                                                + weaponPart.images[Char.CharInfo[character.cf][3][0]].dy
                                                - 10,
                                        2, 24
                                );

                                if (character.statusMe == 3) {
                                    SmallImage.drawSmallImageNew(graphics, 2077, character.cx, character.cy, 2, 33);
                                    // Left-facing glow positions sit 23 to 24 pixels left of cx,
                                    // instead of 21 to the right.
                                    graphics.drawRegion(
                                            GameScr.imgGlow,
                                            0, character.glowFrame * 3, 3, 3, 0, character.cx - 23,
                                            character.cy - 30, 0
                                    );
                                } else if (character.statusMe == 4) {
                                    SmallImage.drawSmallImageNew(graphics, 2076, character.cx, character.cy, 2, 33);
                                    // For statuses 4 and 1/6, the left-facing glow is one pixel
                                    // lower (-20) than the right-facing one (-19).
                                    graphics.drawRegion(
                                            GameScr.imgGlow,
                                            0, character.glowFrame * 3, 3, 3, 0, character.cx - 24,
                                            character.cy - 20, 0
                                    );
                                } else if (character.statusMe == 1 || character.statusMe == 6) {
                                    SmallImage.drawSmallImageNew(graphics, character.dyBody == 0 ? 2073 : 2072, character.cx, character.cy, 2, 33);
                                    graphics.drawRegion(GameScr.imgGlow, 0, character.glowFrame * 3, 3, 3, 0, character.cx - 24, character.cy - 20, 0);
                                } else if (character.statusMe == 2 || character.statusMe == 10) {
                                    SmallImage.drawSmallImageNew(graphics, idBodyWolfJump[character.dyBody], character.cx, character.cy - auraFrame, 2, 33);
                                    graphics.drawRegion(GameScr.imgGlow, 0, character.glowFrame * 3, 3, 3, 0, character.cx - 24, yFrontB[character.dyBody], 0);
                                }

                                SmallImage.drawSmallImageNew(graphics,
                                        headImageId(character),
                                        character.cx + xWperson + character.heightCharName
                                                * character.cdir,
                                        character.cy - Char.CharInfo[0][0][2]
                                                + headPart.images[Char.CharInfo[0][0][0]].dy
                                                - 12 - fiW - auraFrame + character.dxHead,
                                        2,
                                        17);
                                SmallImage.drawSmallImageNew(graphics,
                                        bodyImageId(character),
                                        character.cx + xWperson + character.dyHead * character.cdir,
                                        character.cy - SmallImage.imageHeight(character.bodyFrameId()) - 9 - fiW - auraFrame + character.dxBody,
                                        2,
                                        33);
                            }

                        } else {
                            // Mount 443 with sys below 3 draws no glow. It uses sprites 1716 and
                            // 1717 for statuses 3 and 4, 1712/1713 for 1 and 6, and the
                            // character's own idWolfW array, indexed by dyBody, for 2 and 10.
                            if (character.cdir == 1) {
                                SmallImage.drawSmallImageNew(
                                        graphics,
                                        weaponPart.images[Char.CharInfo[character.cf][3][0]].id,
                                        character.cx + Char.CharInfo[character.cf][3][1]
                                                + weaponPart.images[Char.CharInfo[character.cf][3][0]].dx,
                                        character.cy - Char.CharInfo[character.cf][3][2]
                                                + weaponPart.images[Char.CharInfo[character.cf][3][0]].dy
                                                - 10,
                                        0, 0
                                );

                                // The status choices mirror the 523 branch, with different ids.
                                if (character.statusMe == 3) {
                                    SmallImage.drawSmallImageNew(graphics, 1716, character.cx, character.cy, 0, 33);
                                } else if (character.statusMe == 4) {
                                    SmallImage.drawSmallImageNew(graphics, 1717, character.cx, character.cy, 0, 33);
                                } else if (character.statusMe == 1 || character.statusMe == 6) {
                                    SmallImage.drawSmallImageNew(graphics, character.dyBody == 0 ? 1712 : 1713, character.cx, character.cy, 0, 33);
                                } else if (character.statusMe == 2 || character.statusMe == 10) {
                                    // idWolfW is read from the character, so it needs at least
                                    // four entries for dyBody values up to 3.
                                    SmallImage.drawSmallImageNew(graphics, character.idWolfW[character.dyBody], character.cx, character.cy - auraFrame, 0, 33);
                                }

                                SmallImage.drawSmallImageNew(graphics,
                                        headImageId(character),
                                        character.cx + xWperson + character.heightCharName
                                                * character.cdir,
                                        character.cy - Char.CharInfo[0][0][2]
                                                + headPart.images[Char.CharInfo[0][0][0]].dy
                                                - 12 - fiW - auraFrame + character.dxHead,
                                        0,
                                        17);
                                SmallImage.drawSmallImageNew(graphics,
                                        bodyImageId(character),
                                        character.cx + xWperson + character.dyHead * character.cdir,
                                        character.cy - SmallImage.imageHeight(character.bodyFrameId()) - 9 - fiW - auraFrame + character.dxBody,
                                        0,
                                        33);
                            } else {
                                // Left-facing version of the lower-sys 443 jump.
                                SmallImage.drawSmallImageNew(
                                        graphics,
                                        weaponPart.images[Char.CharInfo[character.cf][3][0]].id,
                                        character.cx - Char.CharInfo[character.cf][3][1]
                                                - weaponPart.images[Char.CharInfo[character.cf][3][0]].dx,
                                        character.cy - Char.CharInfo[character.cf][3][2]
                                                + weaponPart.images[Char.CharInfo[character.cf][3][0]].dy
                                                - 10,
                                        2, 24
                                );

                                if (character.statusMe == 3) {
                                    SmallImage.drawSmallImageNew(graphics, 1716, character.cx, character.cy, 2, 33);
                                } else if (character.statusMe == 4) {
                                    SmallImage.drawSmallImageNew(graphics, 1717, character.cx, character.cy, 2, 33);
                                } else if (character.statusMe == 1 || character.statusMe == 6) {
                                    SmallImage.drawSmallImageNew(graphics, character.dyBody == 0 ? 1712 : 1713, character.cx, character.cy, 2, 33);
                                } else if (character.statusMe == 2 || character.statusMe == 10) {
                                    // Left-facing idWolfW draw, lifted by auraFrame.
                                    SmallImage.drawSmallImageNew(graphics, character.idWolfW[character.dyBody], character.cx, character.cy - auraFrame, 2, 33);
                                }

                                SmallImage.drawSmallImageNew(graphics,
                                        headImageId(character),
                                        character.cx + xWperson + character.heightCharName
                                                * character.cdir,
                                        character.cy - Char.CharInfo[0][0][2]
                                                + headPart.images[Char.CharInfo[0][0][0]].dy
                                                - 12 - fiW - auraFrame + character.dxHead,
                                        2,
                                        17);
                                SmallImage.drawSmallImageNew(graphics,
                                        bodyImageId(character),
                                        character.cx + xWperson + character.dyHead * character.cdir,
                                        character.cy - SmallImage.imageHeight(character.bodyFrameId()) - 9 - fiW - auraFrame + character.dxBody,
                                        2,
                                        33);
                            }

                        }
                    }
                } else {
                    // Normal draw, reached when the character is not in status 14, not invisible,
                    // not fall-attacking and not jumping. Layers go back to front: mount sprite at
                    // the last position, coat, weapon, leg, glove aura, head, body, then a front
                    // aura and trail.
                    if (character.cdir == 1) {
                        // fallAttack and isJump are already false on this path, so only autoFall
                        // decides whether the last-position mount sprite is drawn.
                        if ((character.autoFall &&
                                !character.fallAttack) &&
                                !character.isJump) {
                            // Reads mount slot 4 directly, so autoFall relies on an item being
                            // there. Other mount ids draw nothing.
                            if (character.arrItemMounts[4].template.id == 485) {
                                // For integer sys, <= 1 picks the same cases as the < 2 test used
                                // for status 14.
                                if (character.arrItemMounts[4].sys <= 1) {
                                    SmallImage.drawSmallImageNew(graphics, 1800, character.lcx, character.lcy, 2, 33);
                                } else {
                                    SmallImage.drawSmallImageNew(graphics, 2063, character.lcx, character.lcy, 2, 33);
                                }
                            } else if (character.arrItemMounts[4].template.id == 524) {
                                if (character.arrItemMounts[4].sys <= 1) {
                                    SmallImage.drawSmallImageNew(graphics, 2067, character.lcx, character.lcy, 2, 33);
                                } else {
                                    SmallImage.drawSmallImageNew(graphics, 2071, character.lcx, character.lcy, 2, 33);
                                }
                            }
                        }

                        // The right-facing coat moves with its frame: tickCoat 0 draws at cx - 14,
                        // tickCoat 2 at cx - 25, and every other frame at cx - 22. All are 18
                        // pixels above cy.
                        if (framecoat != null) {
                            // Only tickCoat 0 and 2 have their own x positions.
                            if (character.tickCoat == 0) {
                                SmallImage.drawSmallImageNew(graphics, framecoat[character.tickCoat],
                                        character.cx - 14, character.cy - 18, 0, 20);
                            } else if (character.tickCoat != 1 && character.tickCoat == 2) {
                                // Only tickCoat 2 reaches here, since the second half of the test
                                // implies the first.
                                SmallImage.drawSmallImageNew(graphics, framecoat[character.tickCoat],
                                        character.cx - 25, character.cy - 18, 0, 20);
                            } else {
                                SmallImage.drawSmallImageNew(graphics, framecoat[character.tickCoat],
                                        character.cx - 22, character.cy - 18, 0, 20);
                            }
                        }

                        // The weapon is drawn before the leg, head and body, so they overlap it.
                        SmallImage.drawSmallImageNew(
                                graphics,
                                weaponPart.images[Char.CharInfo[character.cf][3][0]].id,
                                character.cx + Char.CharInfo[character.cf][3][1] + weaponPart.images[Char.CharInfo[character.cf][3][0]].dx,
                                character.cy - Char.CharInfo[character.cf][3][2] + weaponPart.images[Char.CharInfo[character.cf][3][0]].dy,
                                0, 0
                        );

                        // GarmentAssets.imageId receives the character, the value 1 (the body draw
                        // below passes 2), the leg id, the CharInfo leg frame for cf, and the leg
                        // part's own image id. Its result is the id that gets drawn.
                        bufferImage = GarmentAssets.imageId(character, 1, character.leg, Char.CharInfo[character.cf][1][0], legPart.images[Char.CharInfo[character.cf][1][0]].id);
                        // Leg position: cx plus the CharInfo leg x and the image dx; cy minus the
                        // CharInfo leg y plus the image dy.
                        SmallImage.drawSmallImageNew(graphics,
                                bufferImage,
                                character.cx + Char.CharInfo[character.cf][1][1] + (legPart.images[Char.CharInfo[character.cf][1][0]].dx),
                                character.cy - Char.CharInfo[character.cf][1][2] + (legPart.images[Char.CharInfo[character.cf][1][0]].dy),
                                0,
                                0);
                        // Outside status 2, a glove aura is drawn behind the head and body at cx +
                        // 7. Status 2 instead draws a directional aura after the body.
                        if (character.statusMe != 2) {
                            drawGloveAura(character, graphics,
                                    character.cx + 7,
                                    character.cy - 2);
                        }

                        // The head uses the part image for frame cf directly. headImageId, with
                        // its mount offsets, is used only on the mounted paths.
                        SmallImage.drawSmallImageNew(graphics,
                                headPart.images[Char.CharInfo[character.cf][0][0]].id,
                                character.cx + Char.CharInfo[character.cf][0][1] + (headPart.images[Char.CharInfo[character.cf][0][0]].dx),
                                character.cy - Char.CharInfo[character.cf][0][2] + (headPart.images[Char.CharInfo[character.cf][0][0]].dy),
                                0,
                                0);

                        // Same lookup as for the leg, with 2 and the body id.
                        bufferImage = GarmentAssets.imageId(character, 2, character.body, Char.CharInfo[character.cf][2][0], bodyPart.images[Char.CharInfo[character.cf][2][0]].id);
                        SmallImage.drawSmallImageNew(graphics,
                                bufferImage,
                                character.cx + Char.CharInfo[character.cf][2][1] + (bodyPart.images[Char.CharInfo[character.cf][2][0]].dx),
                                character.cy - Char.CharInfo[character.cf][2][2] + (bodyPart.images[Char.CharInfo[character.cf][2][0]].dy),
                                0,
                                0);
                        // Status 2 draws a directional aura at cx - 14 and the trail frame at cx +
                        // 7. Other statuses draw the animated aura at cx - 7 and the trail at cx +
                        // 11. These come after the body, so they appear in front of it.
                        if (character.statusMe == 2) {
                            drawGloveAuraDirectional(character, graphics,
                                    character.cx - 14,
                                    character.cy - 2);
                            // The trail frame is drawn without animation.
                            drawGloveAuraTrail(character, graphics,
                                    character.cx + 7,
                                    character.cy - 1);
                        } else {
                            drawGloveAura(character, graphics,
                                    character.cx - 7,
                                    character.cy - 2);
                            drawGloveAuraTrail(character, graphics,
                                    character.cx + 11,
                                    character.cy - 2);
                        }
                    } else {
                        // Left-facing normal draw; its last-position mount sprites match the
                        // right-facing branch.
                        if (character.autoFall && !character.fallAttack && !character.isJump) {
                            if (character.arrItemMounts[4].template.id == 485) {
                                if (character.arrItemMounts[4].sys <= 1) {

                                    SmallImage.drawSmallImageNew(
                                            graphics, 1800, character.lcx, character.lcy, 2, 33
                                    );
                                } else {
                                    SmallImage.drawSmallImageNew(
                                            graphics, 2063, character.lcx, character.lcy, 2, 33
                                    );
                                }
                            } else if (character.arrItemMounts[4].template.id == 524) {
                                if (character.arrItemMounts[4].sys <= 1) {
                                    SmallImage.drawSmallImageNew(graphics, 2067, character.lcx, character.lcy, 2, 33);

                                } else {
                                    SmallImage.drawSmallImageNew(graphics, 2071, character.lcx, character.lcy, 2, 33);
                                }
                            }
                        }

                        // The left-facing coat is always at cx - 7, with 2 in the transform slot,
                        // whatever tickCoat is.
                        if (framecoat != null) {
                            SmallImage.drawSmallImageNew(graphics, framecoat[character.tickCoat],
                                    character.cx - 7, character.cy - 18, 2, 20);
                        }

                        // Left-facing weapon: the offsets are subtracted, and 2 and 24 fill the
                        // last two slots.
                        SmallImage.drawSmallImageNew(
                                graphics,
                                weaponPart.images[Char.CharInfo[character.cf][3][0]].id,
                                character.cx - Char.CharInfo[character.cf][3][1] - weaponPart.images[Char.CharInfo[character.cf][3][0]].dx,
                                character.cy - Char.CharInfo[character.cf][3][2] + weaponPart.images[Char.CharInfo[character.cf][3][0]].dy,
                                2, 24
                        );

                        // Leg layer for the left-facing draw: the same image lookup, with the x
                        // offsets subtracted.
                        bufferImage = GarmentAssets.imageId(character, 1, character.leg, Char.CharInfo[character.cf][1][0], legPart.images[Char.CharInfo[character.cf][1][0]].id);
                        SmallImage.drawSmallImageNew(graphics,
                                bufferImage,
                                character.cx - Char.CharInfo[character.cf][1][1] - (legPart.images[Char.CharInfo[character.cf][1][0]].dx),
                                character.cy - Char.CharInfo[character.cf][1][2] + (legPart.images[Char.CharInfo[character.cf][1][0]].dy),
                                2,
                                24);
                        // Aura behind the body at cx - 7 for statuses other than 2.
                        if (character.statusMe != 2) {
                            drawGloveAura(character, graphics,
                                    character.cx - 7,
                                    character.cy - 2);
                        }

                        // Head frame cf, mirrored.
                        SmallImage.drawSmallImageNew(graphics,
                                headPart.images[Char.CharInfo[character.cf][0][0]].id,
                                character.cx - Char.CharInfo[character.cf][0][1] - (headPart.images[Char.CharInfo[character.cf][0][0]].dx),
                                character.cy - Char.CharInfo[character.cf][0][2] + (headPart.images[Char.CharInfo[character.cf][0][0]].dy),
                                2,
                                24);

                        bufferImage = GarmentAssets.imageId(character, 2, character.body, Char.CharInfo[character.cf][2][0], bodyPart.images[Char.CharInfo[character.cf][2][0]].id);
                        SmallImage.drawSmallImageNew(graphics,
                                bufferImage,
                                character.cx - Char.CharInfo[character.cf][2][1] - (bodyPart.images[Char.CharInfo[character.cf][2][0]].dx),
                                character.cy - Char.CharInfo[character.cf][2][2] + (bodyPart.images[Char.CharInfo[character.cf][2][0]].dy),
                                2,
                                24);

                        // Mirror of the front aura choices: x positions +14 and -3 for status 2,
                        // and +5 and -7 otherwise.
                        if (character.statusMe == 2) {
                            drawGloveAuraDirectional(character, graphics,
                                    character.cx + 14,
                                    character.cy - 2);
                            drawGloveAuraTrail(character, graphics,
                                    character.cx - 3,
                                    character.cy - 2);
                        } else {
                            drawGloveAura(character, graphics,
                                    character.cx + 5,
                                    character.cy - 2);
                            drawGloveAuraTrail(character, graphics,
                                    character.cx - 7,
                                    character.cy - 2);
                        }
                    }
                }
            }

            // When no exception occurred, this runs after every path above, including status 14
            // and invisible characters. It draws lock icon 290 over everything only when
            // isLockMove is set.
            if (!character.isLockMove) {
                return;
            }
            // Drawn at cx, cy after all other layers, so it sits on top.
            SmallImage.drawSmallImageNew(graphics, 290, character.cx, character.cy, 0, 33);
        } catch (Exception exception) {
        }
    }

    // Offsets depend on the mount in slot 4 (template ids 443, 523, 485, 524).
    static int bodyImageId(Char character) {
        // Picks the body sprite id for a mounted draw and sets two offsets: drawBody adds dyHead
        // times cdir to the body x and dxBody to the body y. Both are reset first, so a mount id
        // other than 443, 523, 485 or 524 leaves them at zero. Example: body 5, status 3, mount
        // 524 gives dyHead -9, dxBody -7, and returns GarmentAssets.imageId(character, 2, 5, 9,
        // 73). Every branch reads arrItemMounts[4].template.
        character.dyHead = 0;
        character.dxBody = 0;
        // Status 3 table. Its values are the same as the moto table at the end of the method, so
        // both poses share one set of offsets and ids.
        if (character.statusMe == 3) {
            switch (character.body) {
                case 1:
                    // The second pair of assignments overwrites the first, so body 1 on mount 443
                    // ends with dyHead 4 and dxBody -4. Mount 523 below does the same.
                    if (character.arrItemMounts[4].template.id == 443) {
                        character.dyHead = 3;
                        character.dxBody = -3;
                        character.dyHead = 4;
                        character.dxBody = -4;
                    } else if (character.arrItemMounts[4].template.id == 523) {
                        character.dyHead = 3;
                        character.dxBody = -3;
                        character.dyHead = 4;
                        character.dxBody = -4;
                    } else if (character.arrItemMounts[4].template.id == 485) {
                        character.dyHead = -1;
                        character.dxBody = -4;
                    } else if (character.arrItemMounts[4].template.id == 524) {
                        character.dyHead = -8;
                        character.dxBody = -6;
                    }
                    // This table and the moto table pass frame index 9. The non-moto table passes
                    // 5, except 4 for body 141.
                    return GarmentAssets.imageId(character, 2, character.body, 9, 13);
                // Each remaining case follows the same pattern: one offset pair shared by 443 and
                // 523, one for 485, one for 524, then the return.
                case 3:
                    if (character.arrItemMounts[4].template.id == 443) {
                        character.dyHead = 4;
                        character.dxBody = -4;
                    } else if (character.arrItemMounts[4].template.id == 523) {
                        character.dyHead = 4;
                        character.dxBody = -4;
                    } else if (character.arrItemMounts[4].template.id == 485) {
                        character.dyHead = -1;
                        character.dxBody = -4;
                    } else if (character.arrItemMounts[4].template.id == 524) {
                        character.dyHead = -8;
                        character.dxBody = -6;
                    }
                    // Body 3 on mounts 443 and 523 uses dyHead 4 and dxBody -4, the same final
                    // values as body 1.
                    return GarmentAssets.imageId(character, 2, character.body, 9, 45);
                case 5:
                    if (character.arrItemMounts[4].template.id == 443) {
                        character.dyHead = 4;
                        character.dxBody = -3;
                    } else if (character.arrItemMounts[4].template.id == 523) {
                        character.dyHead = 4;
                        character.dxBody = -3;
                    } else if (character.arrItemMounts[4].template.id == 485) {
                        character.dyHead = -1;
                        character.dxBody = -4;
                    } else if (character.arrItemMounts[4].template.id == 524) {
                        character.dyHead = -9;
                        character.dxBody = -7;
                    }
                    return GarmentAssets.imageId(character, 2, character.body, 9, 73);
                case 7:
                    if (character.arrItemMounts[4].template.id == 443) {
                        character.dyHead = 4;
                        character.dxBody = -3;
                    } else if (character.arrItemMounts[4].template.id == 523) {
                        character.dyHead = 4;
                        character.dxBody = -3;
                    } else if (character.arrItemMounts[4].template.id == 485) {
                        character.dyHead = -1;
                        character.dxBody = -4;
                    } else if (character.arrItemMounts[4].template.id == 524) {
                        character.dyHead = -9;
                        character.dxBody = -7;
                    }
                    return GarmentAssets.imageId(character, 2, character.body, 9, 101);
                case 10:
                    if (character.arrItemMounts[4].template.id == 443) {
                        character.dyHead = 4;
                        character.dxBody = -3;
                    } else if (character.arrItemMounts[4].template.id == 523) {
                        character.dyHead = 4;
                        character.dxBody = -3;
                    } else if (character.arrItemMounts[4].template.id == 485) {
                        character.dyHead = -1;
                        character.dxBody = -4;
                    } else if (character.arrItemMounts[4].template.id == 524) {
                        character.dyHead = -9;
                        character.dxBody = -7;
                    }
                    // Body 10 returns a fixed id without consulting GarmentAssets. Bodies 34, 94,
                    // 157, 173, 180, 183, 186, 189, 197, 199 and 206 do the same.
                    return 137;
                case 18:
                    if (character.arrItemMounts[4].template.id == 443) {
                        character.dyHead = 4;
                        character.dxBody = -3;
                    } else if (character.arrItemMounts[4].template.id == 523) {
                        character.dyHead = 4;
                        character.dxBody = -3;
                    } else if (character.arrItemMounts[4].template.id == 485) {
                        character.dyHead = -1;
                        character.dxBody = -4;
                    } else if (character.arrItemMounts[4].template.id == 524) {
                        character.dyHead = -9;
                        character.dxBody = -7;
                    }
                    return GarmentAssets.imageId(character, 2, character.body, 9, 365);
                case 20:
                    if (character.arrItemMounts[4].template.id == 443) {
                        character.dyHead = 4;
                        character.dxBody = -3;
                    } else if (character.arrItemMounts[4].template.id == 523) {
                        character.dyHead = 4;
                        character.dxBody = -3;
                    } else if (character.arrItemMounts[4].template.id == 485) {
                        character.dyHead = -1;
                        character.dxBody = -4;
                    } else if (character.arrItemMounts[4].template.id == 524) {
                        character.dyHead = -9;
                        character.dxBody = -7;
                    }
                    return GarmentAssets.imageId(character, 2, character.body, 9, 391);
                case 22:
                    if (character.arrItemMounts[4].template.id == 443) {
                        character.dyHead = 4;
                        character.dxBody = -3;
                    } else if (character.arrItemMounts[4].template.id == 523) {
                        character.dyHead = 4;
                        character.dxBody = -3;
                    } else if (character.arrItemMounts[4].template.id == 485) {
                        character.dyHead = -1;
                        character.dxBody = -4;
                    } else if (character.arrItemMounts[4].template.id == 524) {
                        character.dyHead = -9;
                        character.dxBody = -7;
                    }
                    return GarmentAssets.imageId(character, 2, character.body, 9, 417);
                // On mounts 443 and 523, bodies 29 and 32 get a smaller forward shift (dyHead 1)
                // than the 3 or 4 most bodies use.
                case 29:
                    if (character.arrItemMounts[4].template.id == 443) {
                        character.dyHead = 1;
                        character.dxBody = -3;
                    } else if (character.arrItemMounts[4].template.id == 523) {
                        character.dyHead = 1;
                        character.dxBody = -3;
                    } else if (character.arrItemMounts[4].template.id == 485) {
                        character.dyHead = -3;
                        character.dxBody = -3;
                    } else if (character.arrItemMounts[4].template.id == 524) {
                        character.dyHead = -11;
                        character.dxBody = -6;
                    }
                    return GarmentAssets.imageId(character, 2, character.body, 9, 472);
                case 32:
                    if (character.arrItemMounts[4].template.id == 443) {
                        character.dyHead = 1;
                        character.dxBody = -3;
                    } else if (character.arrItemMounts[4].template.id == 523) {
                        character.dyHead = 1;
                        character.dxBody = -3;
                    } else if (character.arrItemMounts[4].template.id == 485) {
                        character.dyHead = -3;
                        character.dxBody = -3;
                    } else if (character.arrItemMounts[4].template.id == 524) {
                        character.dyHead = -11;
                        character.dxBody = -6;
                    }
                    return GarmentAssets.imageId(character, 2, character.body, 9, 506);
                case 34:
                    if (character.arrItemMounts[4].template.id == 443) {
                        character.dyHead = 3;
                        character.dxBody = -3;
                    } else if (character.arrItemMounts[4].template.id == 523) {
                        character.dyHead = 3;
                        character.dxBody = -3;
                    } else if (character.arrItemMounts[4].template.id == 485) {
                        character.dyHead = -1;
                        character.dxBody = -4;
                    } else if (character.arrItemMounts[4].template.id == 524) {
                        character.dyHead = -8;
                        character.dxBody = -7;
                    }
                    return 531;
                case 36:
                    if (character.arrItemMounts[4].template.id == 443) {
                        character.dyHead = 3;
                        character.dxBody = -3;
                    } else if (character.arrItemMounts[4].template.id == 523) {
                        character.dyHead = 3;
                        character.dxBody = -3;
                    } else if (character.arrItemMounts[4].template.id == 485) {
                        character.dyHead = -1;
                        character.dxBody = -4;
                    } else if (character.arrItemMounts[4].template.id == 524) {
                        character.dyHead = -8;
                        character.dxBody = -7;
                    }
                    return GarmentAssets.imageId(character, 2, character.body, 9, 559);
                case 38:
                    if (character.arrItemMounts[4].template.id == 443) {
                        character.dyHead = 3;
                        character.dxBody = -3;
                    } else if (character.arrItemMounts[4].template.id == 523) {
                        character.dyHead = 3;
                        character.dxBody = -3;
                    } else if (character.arrItemMounts[4].template.id == 485) {
                        character.dyHead = -1;
                        character.dxBody = -4;
                    } else if (character.arrItemMounts[4].template.id == 524) {
                        character.dyHead = -8;
                        character.dxBody = -7;
                    }
                    return GarmentAssets.imageId(character, 2, character.body, 9, 798);
                case 42:
                    if (character.arrItemMounts[4].template.id == 443) {
                        character.dyHead = 3;
                        character.dxBody = -3;
                    } else if (character.arrItemMounts[4].template.id == 523) {
                        character.dyHead = 3;
                        character.dxBody = -3;
                    } else if (character.arrItemMounts[4].template.id == 485) {
                        character.dyHead = -1;
                        character.dxBody = -4;
                    } else if (character.arrItemMounts[4].template.id == 524) {
                        character.dyHead = -8;
                        character.dxBody = -7;
                    }
                    return GarmentAssets.imageId(character, 2, character.body, 9, 970);
                // Body 94 returns fixed id 1142. On mounts 443 and 523 it leaves the body x
                // unshifted, with dyHead 0.
                case 94:
                    if (character.arrItemMounts[4].template.id == 443) {
                        character.dyHead = 0;
                        character.dxBody = -4;
                    } else if (character.arrItemMounts[4].template.id == 523) {
                        character.dyHead = 0;
                        character.dxBody = -4;
                    } else if (character.arrItemMounts[4].template.id == 485) {
                        character.dyHead = -4;
                        character.dxBody = -4;
                    } else if (character.arrItemMounts[4].template.id == 524) {
                        character.dyHead = -12;
                        character.dxBody = -7;
                    }
                    return 1142;
                case 141:
                    if (character.arrItemMounts[4].template.id == 443) {
                        character.dyHead = 3;
                        character.dxBody = -4;
                    } else if (character.arrItemMounts[4].template.id == 523) {
                        character.dyHead = 3;
                        character.dxBody = -4;
                    } else if (character.arrItemMounts[4].template.id == 485) {
                        character.dyHead = -1;
                        character.dxBody = -4;
                    } else if (character.arrItemMounts[4].template.id == 524) {
                        character.dyHead = -9;
                        character.dxBody = -7;
                    }
                    return GarmentAssets.imageId(character, 2, character.body, 9, 1348);
                // Body 154 is the only case that passes frame index 14. Its offsets place the body
                // furthest back, at -15 on mount 524.
                case 154:
                    if (character.arrItemMounts[4].template.id == 443) {
                        character.dyHead = -3;
                        character.dxBody = 0;
                    } else if (character.arrItemMounts[4].template.id == 523) {
                        character.dyHead = -3;
                        character.dxBody = 0;
                    } else if (character.arrItemMounts[4].template.id == 485) {
                        character.dyHead = -8;
                        character.dxBody = 0;
                    } else if (character.arrItemMounts[4].template.id == 524) {
                        character.dyHead = -15;
                        character.dxBody = -3;
                    }
                    return GarmentAssets.imageId(character, 2, character.body, 14, 1487);
                case 156:
                    if (character.arrItemMounts[4].template.id == 443) {
                        character.dyHead = 1;
                        character.dxBody = -3;
                    } else if (character.arrItemMounts[4].template.id == 523) {
                        character.dyHead = 1;
                        character.dxBody = -3;
                    } else if (character.arrItemMounts[4].template.id == 485) {
                        character.dyHead = -4;
                        character.dxBody = -3;
                    } else if (character.arrItemMounts[4].template.id == 524) {
                        character.dyHead = -10;
                        character.dxBody = -7;
                    }
                    return GarmentAssets.imageId(character, 2, character.body, 9, 1507);
                case 157:
                    if (character.arrItemMounts[4].template.id == 443) {
                        character.dyHead = 4;
                        character.dxBody = -4;
                    } else if (character.arrItemMounts[4].template.id == 523) {
                        character.dyHead = 4;
                        character.dxBody = -4;
                    } else if (character.arrItemMounts[4].template.id == 485) {
                        character.dyHead = -1;
                        character.dxBody = -4;
                    } else if (character.arrItemMounts[4].template.id == 524) {
                        character.dyHead = -8;
                        character.dxBody = -7;
                    }
                    return 1812;
                case 173:
                    if (character.arrItemMounts[4].template.id == 443) {
                        character.dyHead = 4;
                        character.dxBody = -4;
                    } else if (character.arrItemMounts[4].template.id == 523) {
                        character.dyHead = 4;
                        character.dxBody = -4;
                    } else if (character.arrItemMounts[4].template.id == 485) {
                        character.dyHead = -1;
                        character.dxBody = -4;
                    } else if (character.arrItemMounts[4].template.id == 524) {
                        character.dyHead = -8;
                        character.dxBody = -7;
                    }
                    return 1838;
                case 180:
                    if (character.arrItemMounts[4].template.id == 443) {
                        character.dyHead = 4;
                        character.dxBody = -4;
                    } else if (character.arrItemMounts[4].template.id == 523) {
                        character.dyHead = 4;
                        character.dxBody = -4;
                    } else if (character.arrItemMounts[4].template.id == 485) {
                        character.dyHead = -1;
                        character.dxBody = -4;
                    } else if (character.arrItemMounts[4].template.id == 524) {
                        character.dyHead = -8;
                        character.dxBody = -7;
                    }
                    return 1959;
                case 183:
                    if (character.arrItemMounts[4].template.id == 443) {
                        character.dyHead = 4;
                        character.dxBody = -4;
                    } else if (character.arrItemMounts[4].template.id == 523) {
                        character.dyHead = 4;
                        character.dxBody = -4;
                    } else if (character.arrItemMounts[4].template.id == 485) {
                        character.dyHead = -1;
                        character.dxBody = -4;
                    } else if (character.arrItemMounts[4].template.id == 524) {
                        character.dyHead = -8;
                        character.dxBody = -7;
                    }
                    return 1987;
                // Bodies 186 and 189 share offsets but return different fixed ids in this table.
                case 186:
                    if (character.arrItemMounts[4].template.id == 443) {
                        character.dyHead = -3;
                        character.dxBody = -2;
                    } else if (character.arrItemMounts[4].template.id == 523) {
                        character.dyHead = -3;
                        character.dxBody = -2;
                    } else if (character.arrItemMounts[4].template.id == 485) {
                        character.dyHead = -6;
                        character.dxBody = -2;
                    } else if (character.arrItemMounts[4].template.id == 524) {
                        character.dyHead = -14;
                        character.dxBody = -5;
                    }
                    return 2117;
                case 189:
                    if (character.arrItemMounts[4].template.id == 443) {
                        character.dyHead = -3;
                        character.dxBody = -2;
                    } else if (character.arrItemMounts[4].template.id == 523) {
                        character.dyHead = -3;
                        character.dxBody = -2;
                    } else if (character.arrItemMounts[4].template.id == 485) {
                        character.dyHead = -6;
                        character.dxBody = -2;
                    } else if (character.arrItemMounts[4].template.id == 524) {
                        character.dyHead = -14;
                        character.dxBody = -5;
                    }
                    return 2144;
                case 197:
                    if (character.arrItemMounts[4].template.id == 443) {
                        character.dyHead = -1;
                        character.dxBody = -4;
                    } else if (character.arrItemMounts[4].template.id == 523) {
                        character.dyHead = -1;
                        character.dxBody = -4;
                    } else if (character.arrItemMounts[4].template.id == 485) {
                        character.dyHead = -5;
                        character.dxBody = -4;
                    } else if (character.arrItemMounts[4].template.id == 524) {
                        character.dyHead = -10;
                        character.dxBody = -6;
                    }
                    return 2342;
                case 199:
                    if (character.arrItemMounts[4].template.id == 443) {
                        character.dyHead = -1;
                        character.dxBody = -4;
                    } else if (character.arrItemMounts[4].template.id == 523) {
                        character.dyHead = -1;
                        character.dxBody = -4;
                    } else if (character.arrItemMounts[4].template.id == 485) {
                        character.dyHead = -5;
                        character.dxBody = -4;
                    } else if (character.arrItemMounts[4].template.id == 524) {
                        character.dyHead = -10;
                        character.dxBody = -6;
                    }
                    return 2373;
                case 206:
                    if (character.arrItemMounts[4].template.id == 443) {
                        character.dyHead = -1;
                        character.dxBody = -4;
                    } else if (character.arrItemMounts[4].template.id == 523) {
                        character.dyHead = -1;
                        character.dxBody = -4;
                    } else if (character.arrItemMounts[4].template.id == 485) {
                        character.dyHead = -5;
                        character.dxBody = -4;
                    } else if (character.arrItemMounts[4].template.id == 524) {
                        character.dyHead = -10;
                        character.dxBody = -6;
                    }
                    return 2459;
                // Any body not listed gets a default offset set and the same fallback image id as
                // body 1.
                default:
                    if (character.arrItemMounts[4].template.id == 443) {
                        character.dyHead = 3;
                        character.dxBody = -3;
                    } else if (character.arrItemMounts[4].template.id == 523) {
                        character.dyHead = 3;
                        character.dxBody = -3;
                    } else if (character.arrItemMounts[4].template.id == 485) {
                        character.dyHead = 0;
                        character.dxBody = -4;
                    } else if (character.arrItemMounts[4].template.id == 524) {
                        character.dyHead = -7;
                        character.dxBody = -6;
                    }
                    // Fallback id 13 with frame index 9, as for body 1.
                    return GarmentAssets.imageId(character, 2, character.body, 9, 13);
            }
        }
        // Non-moto table, used for every status except 3 when isMoto is false. Its offsets are
        // smaller than in the riding table; for body 1 on mount 485 both are zero.
        if (!character.isMoto) {
            switch (character.body) {
                // Body 1 here passes frame 5 and fallback 9, unlike the 9 and 13 of the riding
                // tables.
                case 1:
                    if (character.arrItemMounts[4].template.id == 443) {
                        character.dyHead = 2;
                        character.dxBody = -1;
                    } else if (character.arrItemMounts[4].template.id == 523) {
                        character.dyHead = 2;
                        character.dxBody = -1;
                    } else if (character.arrItemMounts[4].template.id == 485) {
                        character.dyHead = 0;
                        character.dxBody = 0;
                    } else if (character.arrItemMounts[4].template.id == 524) {
                        character.dyHead = -5;
                        character.dxBody = -2;
                    }
                    return GarmentAssets.imageId(character, 2, character.body, 5, 9);
                case 3:
                    if (character.arrItemMounts[4].template.id == 443) {
                        character.dyHead = 0;
                        character.dxBody = -3;
                    } else if (character.arrItemMounts[4].template.id == 523) {
                        character.dyHead = 0;
                        character.dxBody = -3;
                    } else if (character.arrItemMounts[4].template.id == 485) {
                        character.dyHead = 0;
                        character.dxBody = -1;
                    } else if (character.arrItemMounts[4].template.id == 524) {
                        character.dyHead = -5;
                        character.dxBody = -3;
                    }
                    return GarmentAssets.imageId(character, 2, character.body, 5, 41);
                case 5:
                    if (character.arrItemMounts[4].template.id == 443) {
                        character.dyHead = 0;
                        character.dxBody = -2;
                    } else if (character.arrItemMounts[4].template.id == 523) {
                        character.dyHead = 0;
                        character.dxBody = -2;
                    } else if (character.arrItemMounts[4].template.id == 485) {
                        character.dyHead = -1;
                        character.dxBody = -1;
                    } else if (character.arrItemMounts[4].template.id == 524) {
                        character.dyHead = -6;
                        character.dxBody = -2;
                    }
                    return GarmentAssets.imageId(character, 2, character.body, 5, 70);
                case 7:
                    if (character.arrItemMounts[4].template.id == 443) {
                        character.dyHead = 0;
                        character.dxBody = -2;
                    } else if (character.arrItemMounts[4].template.id == 523) {
                        character.dyHead = 0;
                        character.dxBody = -2;
                    } else if (character.arrItemMounts[4].template.id == 485) {
                        character.dyHead = -1;
                        character.dxBody = -1;
                    } else if (character.arrItemMounts[4].template.id == 524) {
                        character.dyHead = -6;
                        character.dxBody = -2;
                    }
                    return GarmentAssets.imageId(character, 2, character.body, 5, 97);
                case 10:
                    if (character.arrItemMounts[4].template.id == 443) {
                        character.dyHead = 0;
                        character.dxBody = -2;
                    } else if (character.arrItemMounts[4].template.id == 523) {
                        character.dyHead = 0;
                        character.dxBody = -2;
                    } else if (character.arrItemMounts[4].template.id == 485) {
                        character.dyHead = -1;
                        character.dxBody = -1;
                    } else if (character.arrItemMounts[4].template.id == 524) {
                        character.dyHead = -6;
                        character.dxBody = -2;
                    }
                    // Body 10 returns fixed id 133 here, against 137 in the riding tables.
                    return 133;
                case 18:
                    if (character.arrItemMounts[4].template.id == 443) {
                        character.dyHead = 0;
                        character.dxBody = -2;
                    } else if (character.arrItemMounts[4].template.id == 523) {
                        character.dyHead = 0;
                        character.dxBody = -2;
                    } else if (character.arrItemMounts[4].template.id == 485) {
                        character.dyHead = -1;
                        character.dxBody = -1;
                    } else if (character.arrItemMounts[4].template.id == 524) {
                        character.dyHead = -6;
                        character.dxBody = -2;
                    }
                    return GarmentAssets.imageId(character, 2, character.body, 5, 369);
                case 20:
                    if (character.arrItemMounts[4].template.id == 443) {
                        character.dyHead = 0;
                        character.dxBody = -2;
                    } else if (character.arrItemMounts[4].template.id == 523) {
                        character.dyHead = 0;
                        character.dxBody = -2;
                    } else if (character.arrItemMounts[4].template.id == 485) {
                        character.dyHead = -1;
                        character.dxBody = -1;
                    } else if (character.arrItemMounts[4].template.id == 524) {
                        character.dyHead = -6;
                        character.dxBody = -2;
                    }
                    return GarmentAssets.imageId(character, 2, character.body, 5, 395);
                case 22:
                    if (character.arrItemMounts[4].template.id == 443) {
                        character.dyHead = 0;
                        character.dxBody = -2;
                    } else if (character.arrItemMounts[4].template.id == 523) {
                        character.dyHead = 0;
                        character.dxBody = -2;
                    } else if (character.arrItemMounts[4].template.id == 485) {
                        character.dyHead = -1;
                        character.dxBody = -1;
                    } else if (character.arrItemMounts[4].template.id == 524) {
                        character.dyHead = -6;
                        character.dxBody = -2;
                    }
                    return GarmentAssets.imageId(character, 2, character.body, 5, 421);
                case 29:
                    if (character.arrItemMounts[4].template.id == 443) {
                        character.dyHead = 0;
                        character.dxBody = -2;
                    } else if (character.arrItemMounts[4].template.id == 523) {
                        character.dyHead = 0;
                        character.dxBody = -2;
                    } else if (character.arrItemMounts[4].template.id == 485) {
                        character.dyHead = 0;
                        character.dxBody = -1;
                    } else if (character.arrItemMounts[4].template.id == 524) {
                        character.dyHead = -6;
                        character.dxBody = -2;
                    }
                    return GarmentAssets.imageId(character, 2, character.body, 5, 468);
                case 32:
                    if (character.arrItemMounts[4].template.id == 443) {
                        character.dyHead = 0;
                        character.dxBody = -2;
                    } else if (character.arrItemMounts[4].template.id == 523) {
                        character.dyHead = 0;
                        character.dxBody = -2;
                    } else if (character.arrItemMounts[4].template.id == 485) {
                        character.dyHead = 0;
                        character.dxBody = -1;
                    } else if (character.arrItemMounts[4].template.id == 524) {
                        character.dyHead = -6;
                        character.dxBody = -2;
                    }
                    return GarmentAssets.imageId(character, 2, character.body, 5, 502);
                case 34:
                    if (character.arrItemMounts[4].template.id == 443) {
                        character.dyHead = 0;
                        character.dxBody = -2;
                    } else if (character.arrItemMounts[4].template.id == 523) {
                        character.dyHead = 0;
                        character.dxBody = -2;
                    } else if (character.arrItemMounts[4].template.id == 485) {
                        character.dyHead = 0;
                        character.dxBody = -1;
                    } else if (character.arrItemMounts[4].template.id == 524) {
                        character.dyHead = -5;
                        character.dxBody = -2;
                    }
                    return 540;
                case 36:
                    if (character.arrItemMounts[4].template.id == 443) {
                        character.dyHead = 0;
                        character.dxBody = -2;
                    } else if (character.arrItemMounts[4].template.id == 523) {
                        character.dyHead = 0;
                        character.dxBody = -2;
                    } else if (character.arrItemMounts[4].template.id == 485) {
                        character.dyHead = 0;
                        character.dxBody = -1;
                    } else if (character.arrItemMounts[4].template.id == 524) {
                        character.dyHead = -5;
                        character.dxBody = -2;
                    }
                    return GarmentAssets.imageId(character, 2, character.body, 5, 555);
                case 38:
                    if (character.arrItemMounts[4].template.id == 443) {
                        character.dyHead = 0;
                        character.dxBody = -2;
                    } else if (character.arrItemMounts[4].template.id == 523) {
                        character.dyHead = 0;
                        character.dxBody = -2;
                    } else if (character.arrItemMounts[4].template.id == 485) {
                        character.dyHead = 0;
                        character.dxBody = -1;
                    } else if (character.arrItemMounts[4].template.id == 524) {
                        character.dyHead = -5;
                        character.dxBody = -2;
                    }
                    return GarmentAssets.imageId(character, 2, character.body, 5, 794);
                case 42:
                    if (character.arrItemMounts[4].template.id == 443) {
                        character.dyHead = 0;
                        character.dxBody = -2;
                    } else if (character.arrItemMounts[4].template.id == 523) {
                        character.dyHead = 0;
                        character.dxBody = -2;
                    } else if (character.arrItemMounts[4].template.id == 485) {
                        character.dyHead = 0;
                        character.dxBody = -1;
                    } else if (character.arrItemMounts[4].template.id == 524) {
                        character.dyHead = -5;
                        character.dxBody = -2;
                    }
                    return GarmentAssets.imageId(character, 2, character.body, 5, 966);
                case 94:
                    if (character.arrItemMounts[4].template.id == 443) {
                        character.dyHead = 0;
                        character.dxBody = -2;
                    } else if (character.arrItemMounts[4].template.id == 523) {
                        character.dyHead = 0;
                        character.dxBody = -2;
                    } else if (character.arrItemMounts[4].template.id == 485) {
                        character.dyHead = 0;
                        character.dxBody = -1;
                    } else if (character.arrItemMounts[4].template.id == 524) {
                        character.dyHead = -5;
                        character.dxBody = -2;
                    }
                    return 1139;
                // Body 141 is shifted back on every mount in this table: dyHead -2, -3 and -7.
                case 141:
                    if (character.arrItemMounts[4].template.id == 443) {
                        character.dyHead = -2;
                        character.dxBody = -1;
                    } else if (character.arrItemMounts[4].template.id == 523) {
                        character.dyHead = -2;
                        character.dxBody = -1;
                    } else if (character.arrItemMounts[4].template.id == 485) {
                        character.dyHead = -3;
                        character.dxBody = 0;
                    } else if (character.arrItemMounts[4].template.id == 524) {
                        character.dyHead = -7;
                        character.dxBody = -1;
                    }
                    // Body 141 passes frame index 4 rather than 5 in this table.
                    return GarmentAssets.imageId(character, 2, character.body, 4, 1343);
                case 154:
                    if (character.arrItemMounts[4].template.id == 443) {
                        character.dyHead = 0;
                        character.dxBody = 0;
                    } else if (character.arrItemMounts[4].template.id == 523) {
                        character.dyHead = 0;
                        character.dxBody = 0;
                    } else if (character.arrItemMounts[4].template.id == 485) {
                        character.dyHead = 0;
                        character.dxBody = 1;
                    } else if (character.arrItemMounts[4].template.id == 524) {
                        character.dyHead = -3;
                        character.dxBody = -1;
                    }
                    return GarmentAssets.imageId(character, 2, character.body, 5, 1479);
                // On mounts 443 and 523, body 156 is shifted forward by 3 in this table, more than
                // the 2 of body 1 and the default.
                case 156:
                    if (character.arrItemMounts[4].template.id == 443) {
                        character.dyHead = 3;
                        character.dxBody = -2;
                    } else if (character.arrItemMounts[4].template.id == 523) {
                        character.dyHead = 3;
                        character.dxBody = -2;
                    } else if (character.arrItemMounts[4].template.id == 485) {
                        // On mount 485, body 156 is shifted down 2 pixels with no horizontal
                        // change.
                        character.dyHead = 0;
                        character.dxBody = 2;
                    } else if (character.arrItemMounts[4].template.id == 524) {
                        character.dyHead = -3;
                        character.dxBody = 0;
                    }
                    return GarmentAssets.imageId(character, 2, character.body, 5, 1502);
                case 157:
                    if (character.arrItemMounts[4].template.id == 443) {
                        character.dyHead = 0;
                        character.dxBody = -1;
                    } else if (character.arrItemMounts[4].template.id == 523) {
                        character.dyHead = 0;
                        character.dxBody = -1;
                    } else if (character.arrItemMounts[4].template.id == 485) {
                        character.dyHead = -1;
                        character.dxBody = -1;
                    } else if (character.arrItemMounts[4].template.id == 524) {
                        character.dyHead = -6;
                        character.dxBody = -2;
                    }
                    return 1808;
                case 173:
                    if (character.arrItemMounts[4].template.id == 443) {
                        character.dyHead = 0;
                        character.dxBody = -1;
                    } else if (character.arrItemMounts[4].template.id == 523) {
                        character.dyHead = 0;
                        character.dxBody = -1;
                    } else if (character.arrItemMounts[4].template.id == 485) {
                        character.dyHead = -1;
                        character.dxBody = -1;
                    } else if (character.arrItemMounts[4].template.id == 524) {
                        character.dyHead = -6;
                        character.dxBody = -2;
                    }
                    return 1834;
                case 180:
                    if (character.arrItemMounts[4].template.id == 443) {
                        character.dyHead = 0;
                        character.dxBody = -1;
                    } else if (character.arrItemMounts[4].template.id == 523) {
                        character.dyHead = 0;
                        character.dxBody = -1;
                    } else if (character.arrItemMounts[4].template.id == 485) {
                        character.dyHead = -1;
                        character.dxBody = -1;
                    } else if (character.arrItemMounts[4].template.id == 524) {
                        character.dyHead = -6;
                        character.dxBody = -2;
                    }
                    return 1955;
                case 183:
                    if (character.arrItemMounts[4].template.id == 443) {
                        character.dyHead = 0;
                        character.dxBody = -1;
                    } else if (character.arrItemMounts[4].template.id == 523) {
                        character.dyHead = 0;
                        character.dxBody = -1;
                    } else if (character.arrItemMounts[4].template.id == 485) {
                        character.dyHead = -1;
                        character.dxBody = -1;
                    } else if (character.arrItemMounts[4].template.id == 524) {
                        character.dyHead = -6;
                        character.dxBody = -2;
                    }
                    return 1983;
                case 186:
                    if (character.arrItemMounts[4].template.id == 443) {
                        character.dyHead = 0;
                        character.dxBody = -1;
                    } else if (character.arrItemMounts[4].template.id == 523) {
                        character.dyHead = 0;
                        character.dxBody = -1;
                    } else if (character.arrItemMounts[4].template.id == 485) {
                        character.dyHead = -2;
                        character.dxBody = -1;
                    } else if (character.arrItemMounts[4].template.id == 524) {
                        character.dyHead = -8;
                        character.dxBody = -2;
                    }
                    return 2135;
                case 189:
                    if (character.arrItemMounts[4].template.id == 443) {
                        character.dyHead = 0;
                        character.dxBody = -1;
                    } else if (character.arrItemMounts[4].template.id == 523) {
                        character.dyHead = 0;
                        character.dxBody = -1;
                    } else if (character.arrItemMounts[4].template.id == 485) {
                        character.dyHead = -2;
                        character.dxBody = -1;
                    } else if (character.arrItemMounts[4].template.id == 524) {
                        character.dyHead = -8;
                        character.dxBody = -2;
                    }
                    return 2135;
                case 197:
                    if (character.arrItemMounts[4].template.id == 443) {
                        character.dyHead = -3;
                        character.dxBody = 0;
                    } else if (character.arrItemMounts[4].template.id == 523) {
                        character.dyHead = -3;
                        character.dxBody = 0;
                    } else if (character.arrItemMounts[4].template.id == 485) {
                        character.dyHead = -4;
                        character.dxBody = 0;
                    } else if (character.arrItemMounts[4].template.id == 524) {
                        character.dyHead = -5;
                        character.dxBody = -1;
                    }
                    return 2337;
                case 199:
                    if (character.arrItemMounts[4].template.id == 443) {
                        character.dyHead = -3;
                        character.dxBody = 0;
                    } else if (character.arrItemMounts[4].template.id == 523) {
                        character.dyHead = -3;
                        character.dxBody = 0;
                    } else if (character.arrItemMounts[4].template.id == 485) {
                        character.dyHead = -4;
                        character.dxBody = 0;
                    } else if (character.arrItemMounts[4].template.id == 524) {
                        character.dyHead = -5;
                        character.dxBody = -1;
                    }
                    return 2363;
                case 206:
                    if (character.arrItemMounts[4].template.id == 443) {
                        character.dyHead = -3;
                        character.dxBody = 0;
                    } else if (character.arrItemMounts[4].template.id == 523) {
                        character.dyHead = -3;
                        character.dxBody = 0;
                    } else if (character.arrItemMounts[4].template.id == 485) {
                        character.dyHead = -4;
                        character.dxBody = 0;
                    } else if (character.arrItemMounts[4].template.id == 524) {
                        character.dyHead = -9;
                        character.dxBody = -1;
                    }
                    return 2456;
                // Unlisted bodies in this table use body 1's offsets and fallback.
                default:
                    if (character.arrItemMounts[4].template.id == 443) {
                        character.dyHead = 2;
                        character.dxBody = -1;
                    } else if (character.arrItemMounts[4].template.id == 523) {
                        character.dyHead = 2;
                        character.dxBody = -1;
                    } else if (character.arrItemMounts[4].template.id == 485) {
                        character.dyHead = 0;
                        character.dxBody = 0;
                    } else if (character.arrItemMounts[4].template.id == 524) {
                        character.dyHead = -5;
                        character.dxBody = -2;
                    }
                    // Returns the same fallback as body 1.
                    return GarmentAssets.imageId(character, 2, character.body, 5, 9);
            }
        }
        // Reached only when the status is not 3 and isMoto is true.
        switch (character.body) {
            case 1:
                // Moto table. Body 1 repeats the overwrite pattern of the status 3 table.
                if (character.arrItemMounts[4].template.id == 443) {
                    character.dyHead = 3;
                    character.dxBody = -3;
                    character.dyHead = 4;
                    character.dxBody = -4;
                } else if (character.arrItemMounts[4].template.id == 523) {
                    character.dyHead = 3;
                    character.dxBody = -3;
                    character.dyHead = 4;
                    character.dxBody = -4;
                } else if (character.arrItemMounts[4].template.id == 485) {
                    character.dyHead = -1;
                    character.dxBody = -4;
                } else if (character.arrItemMounts[4].template.id == 524) {
                    character.dyHead = -8;
                    character.dxBody = -6;
                }
                // As in the status 3 table, the later assignments win: 443 and 523 end with dyHead
                // 4 and dxBody -4.
                return GarmentAssets.imageId(character, 2, character.body, 9, 13);
            case 3:
                if (character.arrItemMounts[4].template.id == 443) {
                    character.dyHead = 4;
                    character.dxBody = -4;
                } else if (character.arrItemMounts[4].template.id == 523) {
                    character.dyHead = 4;
                    character.dxBody = -4;
                } else if (character.arrItemMounts[4].template.id == 485) {
                    character.dyHead = -1;
                    character.dxBody = -4;
                } else if (character.arrItemMounts[4].template.id == 524) {
                    character.dyHead = -8;
                    character.dxBody = -6;
                }
                return GarmentAssets.imageId(character, 2, character.body, 9, 45);
            case 5:
                if (character.arrItemMounts[4].template.id == 443) {
                    character.dyHead = 4;
                    character.dxBody = -3;
                } else if (character.arrItemMounts[4].template.id == 523) {
                    character.dyHead = 4;
                    character.dxBody = -3;
                } else if (character.arrItemMounts[4].template.id == 485) {
                    character.dyHead = -1;
                    character.dxBody = -4;
                } else if (character.arrItemMounts[4].template.id == 524) {
                    character.dyHead = -9;
                    character.dxBody = -7;
                }
                return GarmentAssets.imageId(character, 2, character.body, 9, 73);
            case 7:
                if (character.arrItemMounts[4].template.id == 443) {
                    character.dyHead = 4;
                    character.dxBody = -3;
                } else if (character.arrItemMounts[4].template.id == 523) {
                    character.dyHead = 4;
                    character.dxBody = -3;
                } else if (character.arrItemMounts[4].template.id == 485) {
                    character.dyHead = -1;
                    character.dxBody = -4;
                } else if (character.arrItemMounts[4].template.id == 524) {
                    character.dyHead = -9;
                    character.dxBody = -7;
                }
                return GarmentAssets.imageId(character, 2, character.body, 9, 101);
            // Fixed id 137 again, as in the status 3 table.
            case 10:
                if (character.arrItemMounts[4].template.id == 443) {
                    character.dyHead = 4;
                    character.dxBody = -3;
                } else if (character.arrItemMounts[4].template.id == 523) {
                    character.dyHead = 4;
                    character.dxBody = -3;
                } else if (character.arrItemMounts[4].template.id == 485) {
                    character.dyHead = -1;
                    character.dxBody = -4;
                } else if (character.arrItemMounts[4].template.id == 524) {
                    character.dyHead = -9;
                    character.dxBody = -7;
                }
                return 137;
            case 18:
                if (character.arrItemMounts[4].template.id == 443) {
                    character.dyHead = 4;
                    character.dxBody = -3;
                } else if (character.arrItemMounts[4].template.id == 523) {
                    character.dyHead = 4;
                    character.dxBody = -3;
                } else if (character.arrItemMounts[4].template.id == 485) {
                    character.dyHead = -1;
                    character.dxBody = -4;
                } else if (character.arrItemMounts[4].template.id == 524) {
                    character.dyHead = -9;
                    character.dxBody = -7;
                }
                return GarmentAssets.imageId(character, 2, character.body, 9, 365);
            case 20:
                if (character.arrItemMounts[4].template.id == 443) {
                    character.dyHead = 4;
                    character.dxBody = -3;
                } else if (character.arrItemMounts[4].template.id == 523) {
                    character.dyHead = 4;
                    character.dxBody = -3;
                } else if (character.arrItemMounts[4].template.id == 485) {
                    character.dyHead = -1;
                    character.dxBody = -4;
                } else if (character.arrItemMounts[4].template.id == 524) {
                    character.dyHead = -9;
                    character.dxBody = -7;
                }
                return GarmentAssets.imageId(character, 2, character.body, 9, 391);
            case 22:
                if (character.arrItemMounts[4].template.id == 443) {
                    character.dyHead = 4;
                    character.dxBody = -3;
                } else if (character.arrItemMounts[4].template.id == 523) {
                    character.dyHead = 4;
                    character.dxBody = -3;
                } else if (character.arrItemMounts[4].template.id == 485) {
                    character.dyHead = -1;
                    character.dxBody = -4;
                } else if (character.arrItemMounts[4].template.id == 524) {
                    character.dyHead = -9;
                    character.dxBody = -7;
                }
                return GarmentAssets.imageId(character, 2, character.body, 9, 417);
            case 29:
                if (character.arrItemMounts[4].template.id == 443) {
                    character.dyHead = 1;
                    character.dxBody = -3;
                } else if (character.arrItemMounts[4].template.id == 523) {
                    character.dyHead = 1;
                    character.dxBody = -3;
                } else if (character.arrItemMounts[4].template.id == 485) {
                    character.dyHead = -3;
                    character.dxBody = -3;
                } else if (character.arrItemMounts[4].template.id == 524) {
                    character.dyHead = -11;
                    character.dxBody = -6;
                }
                return GarmentAssets.imageId(character, 2, character.body, 9, 472);
            case 32:
                if (character.arrItemMounts[4].template.id == 443) {
                    character.dyHead = 1;
                    character.dxBody = -3;
                } else if (character.arrItemMounts[4].template.id == 523) {
                    character.dyHead = 1;
                    character.dxBody = -3;
                } else if (character.arrItemMounts[4].template.id == 485) {
                    character.dyHead = -3;
                    character.dxBody = -3;
                } else if (character.arrItemMounts[4].template.id == 524) {
                    character.dyHead = -11;
                    character.dxBody = -6;
                }
                return GarmentAssets.imageId(character, 2, character.body, 9, 506);
            case 34:
                if (character.arrItemMounts[4].template.id == 443) {
                    character.dyHead = 3;
                    character.dxBody = -3;
                } else if (character.arrItemMounts[4].template.id == 523) {
                    character.dyHead = 3;
                    character.dxBody = -3;
                } else if (character.arrItemMounts[4].template.id == 485) {
                    character.dyHead = -1;
                    character.dxBody = -4;
                } else if (character.arrItemMounts[4].template.id == 524) {
                    character.dyHead = -8;
                    character.dxBody = -7;
                }
                return 531;
            case 36:
                if (character.arrItemMounts[4].template.id == 443) {
                    character.dyHead = 3;
                    character.dxBody = -3;
                } else if (character.arrItemMounts[4].template.id == 523) {
                    character.dyHead = 3;
                    character.dxBody = -3;
                } else if (character.arrItemMounts[4].template.id == 485) {
                    character.dyHead = -1;
                    character.dxBody = -4;
                } else if (character.arrItemMounts[4].template.id == 524) {
                    character.dyHead = -8;
                    character.dxBody = -7;
                }
                return GarmentAssets.imageId(character, 2, character.body, 9, 559);
            case 38:
                if (character.arrItemMounts[4].template.id == 443) {
                    character.dyHead = 3;
                    character.dxBody = -3;
                } else if (character.arrItemMounts[4].template.id == 523) {
                    character.dyHead = 3;
                    character.dxBody = -3;
                } else if (character.arrItemMounts[4].template.id == 485) {
                    character.dyHead = -1;
                    character.dxBody = -4;
                } else if (character.arrItemMounts[4].template.id == 524) {
                    character.dyHead = -8;
                    character.dxBody = -7;
                }
                return GarmentAssets.imageId(character, 2, character.body, 9, 798);
            case 42:
                if (character.arrItemMounts[4].template.id == 443) {
                    character.dyHead = 3;
                    character.dxBody = -3;
                } else if (character.arrItemMounts[4].template.id == 523) {
                    character.dyHead = 3;
                    character.dxBody = -3;
                } else if (character.arrItemMounts[4].template.id == 485) {
                    character.dyHead = -1;
                    character.dxBody = -4;
                } else if (character.arrItemMounts[4].template.id == 524) {
                    character.dyHead = -8;
                    character.dxBody = -7;
                }
                return GarmentAssets.imageId(character, 2, character.body, 9, 970);
            case 94:
                if (character.arrItemMounts[4].template.id == 443) {
                    character.dyHead = 0;
                    character.dxBody = -4;
                } else if (character.arrItemMounts[4].template.id == 523) {
                    character.dyHead = 0;
                    character.dxBody = -4;
                } else if (character.arrItemMounts[4].template.id == 485) {
                    character.dyHead = -4;
                    character.dxBody = -4;
                } else if (character.arrItemMounts[4].template.id == 524) {
                    character.dyHead = -12;
                    character.dxBody = -7;
                }
                return 1142;
            case 141:
                if (character.arrItemMounts[4].template.id == 443) {
                    character.dyHead = 3;
                    character.dxBody = -4;
                } else if (character.arrItemMounts[4].template.id == 523) {
                    character.dyHead = 3;
                    character.dxBody = -4;
                } else if (character.arrItemMounts[4].template.id == 485) {
                    character.dyHead = -1;
                    character.dxBody = -4;
                } else if (character.arrItemMounts[4].template.id == 524) {
                    character.dyHead = -9;
                    character.dxBody = -7;
                }
                return GarmentAssets.imageId(character, 2, character.body, 9, 1348);
            case 154:
                if (character.arrItemMounts[4].template.id == 443) {
                    character.dyHead = -3;
                    character.dxBody = 0;
                } else if (character.arrItemMounts[4].template.id == 523) {
                    character.dyHead = -3;
                    character.dxBody = 0;
                } else if (character.arrItemMounts[4].template.id == 485) {
                    character.dyHead = -8;
                    character.dxBody = 0;
                } else if (character.arrItemMounts[4].template.id == 524) {
                    character.dyHead = -15;
                    character.dxBody = -3;
                }
                return GarmentAssets.imageId(character, 2, character.body, 14, 1487);
            case 156:
                if (character.arrItemMounts[4].template.id == 443) {
                    character.dyHead = 1;
                    character.dxBody = -3;
                } else if (character.arrItemMounts[4].template.id == 523) {
                    character.dyHead = 1;
                    character.dxBody = -3;
                } else if (character.arrItemMounts[4].template.id == 485) {
                    character.dyHead = -4;
                    character.dxBody = -3;
                } else if (character.arrItemMounts[4].template.id == 524) {
                    character.dyHead = -10;
                    character.dxBody = -7;
                }
                return GarmentAssets.imageId(character, 2, character.body, 9, 1507);
            case 157:
                if (character.arrItemMounts[4].template.id == 443) {
                    character.dyHead = 4;
                    character.dxBody = -4;
                } else if (character.arrItemMounts[4].template.id == 523) {
                    character.dyHead = 4;
                    character.dxBody = -4;
                } else if (character.arrItemMounts[4].template.id == 485) {
                    character.dyHead = -1;
                    character.dxBody = -4;
                } else if (character.arrItemMounts[4].template.id == 524) {
                    character.dyHead = -8;
                    character.dxBody = -7;
                }
                return 1812;
            case 173:
                if (character.arrItemMounts[4].template.id == 443) {
                    character.dyHead = 4;
                    character.dxBody = -4;
                } else if (character.arrItemMounts[4].template.id == 523) {
                    character.dyHead = 4;
                    character.dxBody = -4;
                } else if (character.arrItemMounts[4].template.id == 485) {
                    character.dyHead = -1;
                    character.dxBody = -4;
                } else if (character.arrItemMounts[4].template.id == 524) {
                    character.dyHead = -8;
                    character.dxBody = -7;
                }
                return 1838;
            case 180:
                if (character.arrItemMounts[4].template.id == 443) {
                    character.dyHead = 4;
                    character.dxBody = -4;
                } else if (character.arrItemMounts[4].template.id == 523) {
                    character.dyHead = 4;
                    character.dxBody = -4;
                } else if (character.arrItemMounts[4].template.id == 485) {
                    character.dyHead = -1;
                    character.dxBody = -4;
                } else if (character.arrItemMounts[4].template.id == 524) {
                    character.dyHead = -8;
                    character.dxBody = -7;
                }
                return 1959;
            case 183:
                if (character.arrItemMounts[4].template.id == 443) {
                    character.dyHead = 4;
                    character.dxBody = -4;
                } else if (character.arrItemMounts[4].template.id == 523) {
                    character.dyHead = 4;
                    character.dxBody = -4;
                } else if (character.arrItemMounts[4].template.id == 485) {
                    character.dyHead = -1;
                    character.dxBody = -4;
                } else if (character.arrItemMounts[4].template.id == 524) {
                    character.dyHead = -8;
                    character.dxBody = -7;
                }
                return 1987;
            case 186:
                if (character.arrItemMounts[4].template.id == 443) {
                    character.dyHead = -3;
                    character.dxBody = -2;
                } else if (character.arrItemMounts[4].template.id == 523) {
                    character.dyHead = -3;
                    character.dxBody = -2;
                } else if (character.arrItemMounts[4].template.id == 485) {
                    character.dyHead = -6;
                    character.dxBody = -2;
                } else if (character.arrItemMounts[4].template.id == 524) {
                    character.dyHead = -14;
                    character.dxBody = -5;
                }
                return 2117;
            case 189:
                if (character.arrItemMounts[4].template.id == 443) {
                    character.dyHead = -3;
                    character.dxBody = -2;
                } else if (character.arrItemMounts[4].template.id == 523) {
                    character.dyHead = -3;
                    character.dxBody = -2;
                } else if (character.arrItemMounts[4].template.id == 485) {
                    character.dyHead = -6;
                    character.dxBody = -2;
                } else if (character.arrItemMounts[4].template.id == 524) {
                    character.dyHead = -14;
                    character.dxBody = -5;
                }
                return 2144;
            case 197:
                if (character.arrItemMounts[4].template.id == 443) {
                    character.dyHead = -1;
                    character.dxBody = -4;
                } else if (character.arrItemMounts[4].template.id == 523) {
                    character.dyHead = -1;
                    character.dxBody = -4;
                } else if (character.arrItemMounts[4].template.id == 485) {
                    character.dyHead = -5;
                    character.dxBody = -4;
                } else if (character.arrItemMounts[4].template.id == 524) {
                    character.dyHead = -10;
                    character.dxBody = -6;
                }
                return 2342;
            case 199:
                if (character.arrItemMounts[4].template.id == 443) {
                    character.dyHead = -1;
                    character.dxBody = -4;
                } else if (character.arrItemMounts[4].template.id == 523) {
                    character.dyHead = -1;
                    character.dxBody = -4;
                } else if (character.arrItemMounts[4].template.id == 485) {
                    character.dyHead = -5;
                    character.dxBody = -4;
                } else if (character.arrItemMounts[4].template.id == 524) {
                    character.dyHead = -10;
                    character.dxBody = -6;
                }
                return 2373;
            case 206:
                if (character.arrItemMounts[4].template.id == 443) {
                    character.dyHead = -1;
                    character.dxBody = -4;
                } else if (character.arrItemMounts[4].template.id == 523) {
                    character.dyHead = -1;
                    character.dxBody = -4;
                } else if (character.arrItemMounts[4].template.id == 485) {
                    character.dyHead = -5;
                    character.dxBody = -4;
                } else if (character.arrItemMounts[4].template.id == 524) {
                    character.dyHead = -10;
                    character.dxBody = -6;
                }
                return 2459;
            // Default for unlisted bodies on a moto; it matches the status 3 default.
            default:
                if (character.arrItemMounts[4].template.id == 443) {
                    character.dyHead = 3;
                    character.dxBody = -3;
                } else if (character.arrItemMounts[4].template.id == 523) {
                    character.dyHead = 3;
                    character.dxBody = -3;
                } else if (character.arrItemMounts[4].template.id == 485) {
                    character.dyHead = 0;
                    character.dxBody = -4;
                } else if (character.arrItemMounts[4].template.id == 524) {
                    character.dyHead = -7;
                    character.dxBody = -6;
                }
                return GarmentAssets.imageId(character, 2, character.body, 9, 13);
        }
    }

	/**
	 * Picks the head image id for a mounted draw and sets two offsets on the character:
	 * heightCharName, which drawBody adds times cdir to the head x, and dxHead, which it adds to
	 * the head y. One table serves poses that are neither status 3 nor moto, another serves status
	 * 3 or moto, and a final step adjusts for mounts 485 and 524. Example: head 25, status 1, not
	 * moto, mount 524 gives 1 - 5 = -4 and -2 - 1 = -3, and returns 433.
	 */
	static int headImageId(Char lc) {
		lc.dxHead = 0;
		lc.heightCharName = 0;
		int imageId;
		// First table: neither status 3 nor moto.
		if (lc.statusMe != 3 && !lc.isMoto) {
			switch (lc.head) {
				// Head 2 and unlisted heads share id 33 and the offsets -1 and -3 in this table.
				case 2:
					lc.heightCharName = -1;
					lc.dxHead = -3;
					imageId = 33;
					break;
				case 11:
					lc.heightCharName = -2;
					lc.dxHead = -1;
					imageId = 147;
					break;
				case 23:
					lc.heightCharName = -1;
					lc.dxHead = -2;
					imageId = 427;
					break;
				case 24:
					lc.heightCharName = -1;
					lc.dxHead = -2;
					imageId = 430;
					break;
				// Head 25 is one of the few first-table heads with a positive heightCharName,
				// which moves it forward.
				case 25:
					lc.heightCharName = 1;
					lc.dxHead = -2;
					imageId = 433;
					break;
				case 26:
					lc.heightCharName = -2;
					lc.dxHead = -1;
					imageId = 436;
					break;
				case 27:
					lc.heightCharName = -2;
					lc.dxHead = -1;
					imageId = 439;
					break;
				case 28:
					lc.heightCharName = -2;
					lc.dxHead = -1;
					imageId = 442;
					break;
				case 112:
					lc.heightCharName = -1;
					lc.dxHead = -2;
					imageId = 148;
					break;
				case 113:
					lc.heightCharName = -3;
					lc.dxHead = -1;
					imageId = 443;
					break;
				case 124:
					lc.heightCharName = -1;
					lc.dxHead = -2;
					imageId = 1235;
					break;
				case 125:
					lc.heightCharName = -1;
					lc.dxHead = -2;
					imageId = 1237;
					break;
				case 126:
					lc.heightCharName = -1;
					lc.dxHead = -2;
					imageId = 1255;
					break;
				case 127:
					lc.heightCharName = -3;
					lc.dxHead = -2;
					imageId = 1257;
					break;
				case 137:
					lc.heightCharName = -2;
					lc.dxHead = -1;
					imageId = 1309;
					break;
				case 138:
					lc.heightCharName = -2;
					lc.dxHead = -1;
					imageId = 1311;
					break;
				case 139:
					lc.heightCharName = 0;
					lc.dxHead = -3;
					imageId = 1315;
					break;
				case 140:
					lc.heightCharName = 1;
					lc.dxHead = -2;
					imageId = 1313;
					break;
				case 146:
					lc.heightCharName = -1;
					lc.dxHead = -1;
					imageId = 1416;
					break;
				case 147:
					lc.heightCharName = -4;
					lc.dxHead = -2;
					imageId = 1418;
					break;
				case 148:
					lc.heightCharName = -2;
					lc.dxHead = -2;
					imageId = 1422;
					break;
				case 149:
					lc.heightCharName = -4;
					lc.dxHead = -2;
					imageId = 1424;
					break;
				case 150:
					lc.heightCharName = -2;
					lc.dxHead = -2;
					imageId = 1441;
					break;
				case 151:
					lc.heightCharName = -4;
					lc.dxHead = -2;
					imageId = 1439;
					break;
				case 152:
					lc.heightCharName = -1;
					lc.dxHead = -2;
					imageId = 1447;
					break;
				case 153:
					lc.heightCharName = -2;
					lc.dxHead = -1;
					imageId = 1445;
					break;
				case 158:
					lc.heightCharName = -4;
					lc.dxHead = -1;
					imageId = 1585;
					break;
				case 159:
					lc.heightCharName = -2;
					lc.dxHead = -1;
					imageId = 1589;
					break;
				case 160:
					lc.heightCharName = 0;
					lc.dxHead = 0;
					imageId = 1587;
					break;
				case 161:
					lc.heightCharName = 1;
					lc.dxHead = -1;
					imageId = 1595;
					break;
				// Head 162 sets the lowest heightCharName in this table, -7.
				case 162:
					lc.heightCharName = -7;
					lc.dxHead = -1;
					imageId = 1597;
					break;
				case 163:
					lc.heightCharName = -5;
					lc.dxHead = 0;
					imageId = 1604;
					break;
				case 179:
					lc.heightCharName = 1;
					lc.dxHead = -1;
					imageId = 1978;
					break;
				case 182:
					lc.heightCharName = 1;
					lc.dxHead = -1;
					imageId = 2006;
					break;
				case 185:
					lc.heightCharName = -6;
					lc.dxHead = -1;
					imageId = 2129;
					break;
				case 188:
					lc.heightCharName = -2;
					lc.dxHead = -1;
					imageId = 2156;
					break;
				case 205:
					lc.heightCharName = -2;
					lc.dxHead = -1;
					imageId = 2451;
					break;
				case 210:
					lc.heightCharName = -2;
					lc.dxHead = -3;
					imageId = 2519;
					break;
				case 211:
					lc.heightCharName = -3;
					lc.dxHead = -1;
					imageId = 2521;
					break;
				case 212:
					lc.heightCharName = -4;
					lc.dxHead = 0;
					imageId = 2523;
					break;
				case 213:
					lc.heightCharName = 0;
					lc.dxHead = -1;
					imageId = 2525;
					break;
				case 214:
					lc.heightCharName = -1;
					lc.dxHead = -1;
					imageId = 2526;
					break;
				// Unknown head types fall back to id 33 with head 2's offsets rather than failing.
				default:
					lc.heightCharName = -1;
					lc.dxHead = -3;
					imageId = 33;
					break;
			}
			// Some mount items shift the head; 443 and 523 leave it where it is.
			int mountId = lc.arrItemMounts[4].template.id;
			// Mount 485 moves the head one pixel down through dxHead. Mount 524 moves it 5 pixels
			// back through heightCharName and one pixel up. Any mount id other than these four
			// also leaves the offsets as the switch set them.
			if (mountId != 443 && mountId != 523) {
				// Mount 485 changes only dxHead in this table.
				if (mountId == 485) {
					lc.dxHead++;
				} else if (mountId == 524) {
					// 524 subtracts from whatever the switch set, so head 25's 1 becomes -4.
					lc.heightCharName -= 5;
					lc.dxHead--;
				}
			}
			// Returns before the second table, so each call uses exactly one table.
			return imageId;
		}
		// Second table: status 3 or moto. For many head types the offsets are those of the first
		// table with heightCharName raised by 2 and dxHead lowered by 2; head 11, for example,
		// goes from -2, -1 to 0, -3.
		switch (lc.head) {
			case 2:
				// Status 3 places this head lower than riding does.
				if (lc.statusMe == 3) {
					lc.heightCharName = 0;
					lc.dxHead = -3;
				} else {
					// Head 2 on a moto, outside status 3, sits 2 pixels forward and 5 up.
					lc.heightCharName = 2;
					lc.dxHead = -5;
				}
				imageId = 33;
				break;
			case 11:
				lc.heightCharName = 0;
				lc.dxHead = -3;
				imageId = 147;
				break;
			case 23:
				lc.heightCharName = 1;
				lc.dxHead = -4;
				imageId = 427;
				break;
			case 24:
				lc.heightCharName = 1;
				lc.dxHead = -4;
				imageId = 430;
				break;
			// Head 25 sits furthest forward in this table, at 3, a value shared with heads 140,
			// 161, 179 and 182.
			case 25:
				lc.heightCharName = 3;
				lc.dxHead = -4;
				imageId = 433;
				break;
			case 26:
				lc.heightCharName = 0;
				lc.dxHead = -3;
				imageId = 436;
				break;
			case 27:
				lc.heightCharName = 0;
				lc.dxHead = -3;
				imageId = 439;
				break;
			case 28:
				lc.heightCharName = 0;
				lc.dxHead = -3;
				imageId = 442;
				break;
			case 112:
				lc.heightCharName = 1;
				lc.dxHead = -4;
				imageId = 148;
				break;
			case 113:
				lc.heightCharName = -1;
				lc.dxHead = -3;
				imageId = 443;
				break;
			case 124:
				lc.heightCharName = 1;
				lc.dxHead = -4;
				imageId = 1235;
				break;
			case 125:
				lc.heightCharName = -1;
				lc.dxHead = -3;
				imageId = 1237;
				break;
			case 126:
				lc.heightCharName = -1;
				lc.dxHead = -4;
				imageId = 1255;
				break;
			case 127:
				lc.heightCharName = -1;
				lc.dxHead = -4;
				imageId = 1257;
				break;
			case 137:
				lc.heightCharName = 0;
				lc.dxHead = -3;
				imageId = 1309;
				break;
			case 138:
				lc.heightCharName = 0;
				lc.dxHead = -3;
				imageId = 1311;
				break;
			case 139:
				lc.heightCharName = 2;
				lc.dxHead = -5;
				imageId = 1315;
				break;
			case 140:
				lc.heightCharName = 3;
				lc.dxHead = -4;
				imageId = 1313;
				break;
			case 146:
				lc.heightCharName = 1;
				lc.dxHead = -3;
				imageId = 1416;
				break;
			case 147:
				lc.heightCharName = -2;
				lc.dxHead = -4;
				imageId = 1418;
				break;
			case 148:
				lc.heightCharName = 0;
				lc.dxHead = -4;
				imageId = 1422;
				break;
			case 149:
				lc.heightCharName = -2;
				lc.dxHead = -4;
				imageId = 1424;
				break;
			case 150:
				lc.heightCharName = 0;
				lc.dxHead = -4;
				imageId = 1441;
				break;
			case 151:
				lc.heightCharName = -2;
				lc.dxHead = -4;
				imageId = 1439;
				break;
			case 152:
				lc.heightCharName = 1;
				lc.dxHead = -4;
				imageId = 1447;
				break;
			case 153:
				lc.heightCharName = 0;
				lc.dxHead = -3;
				imageId = 1445;
				break;
			case 158:
				lc.heightCharName = -2;
				lc.dxHead = -3;
				imageId = 1585;
				break;
			case 159:
				lc.heightCharName = 0;
				lc.dxHead = -3;
				imageId = 1589;
				break;
			case 160:
				lc.heightCharName = 2;
				lc.dxHead = -2;
				imageId = 1587;
				break;
			case 161:
				lc.heightCharName = 3;
				lc.dxHead = -3;
				imageId = 1595;
				break;
			case 162:
				lc.heightCharName = -5;
				lc.dxHead = -3;
				imageId = 1597;
				break;
			case 163:
				lc.heightCharName = -3;
				lc.dxHead = -2;
				imageId = 1604;
				break;
			case 179:
				lc.heightCharName = 3;
				lc.dxHead = -3;
				imageId = 1978;
				break;
			case 182:
				lc.heightCharName = 3;
				lc.dxHead = -3;
				imageId = 2006;
				break;
			case 185:
				lc.heightCharName = -4;
				lc.dxHead = -3;
				imageId = 2129;
				break;
			case 188:
				lc.heightCharName = 0;
				lc.dxHead = -3;
				imageId = 2156;
				break;
			case 205:
				lc.heightCharName = 0;
				lc.dxHead = -3;
				imageId = 2451;
				break;
			case 210:
				lc.heightCharName = 0;
				lc.dxHead = -5;
				imageId = 2519;
				break;
			case 211:
				lc.heightCharName = -1;
				lc.dxHead = -3;
				imageId = 2521;
				break;
			case 212:
				lc.heightCharName = -2;
				lc.dxHead = -2;
				imageId = 2523;
				break;
			case 213:
				lc.heightCharName = 0;
				lc.dxHead = -3;
				imageId = 2525;
				break;
			case 214:
				lc.heightCharName = 1;
				lc.dxHead = -3;
				imageId = 2526;
				break;
			// Unlisted heads use head 2's moto values and id 33.
			default:
				lc.heightCharName = 2;
				lc.dxHead = -5;
				imageId = 33;
				break;
		}
		// Some mount items shift the head; 443 and 523 leave it where it is.
		int mountId = lc.arrItemMounts[4].template.id;
		// In this table mount 485 also pulls the head 2 pixels back, and 524 pulls it back 7
		// instead of 5; both still change dxHead by one. Example: head 23 in status 3 on mount 485
		// gives 1 - 2 = -1 and -4 + 1 = -3, and returns 427.
		if (mountId != 443 && mountId != 523) {
			if (mountId == 485) {
				// The default head's 2, -5 on mount 485 becomes 0, -4.
				lc.heightCharName -= 2;
				lc.dxHead++;
			} else if (mountId == 524) {
				// The default head on mount 524 becomes -5, -6.
				lc.heightCharName -= 7;
				lc.dxHead--;
			}
		}
		// Each head type has the same image id in both tables; only the offsets differ.
		return imageId;
	}


	// Aura frame ids for the glove worn in item slot 13, or null when none applies
	static int[] gloveAuraFrames(Char character) {
		// Only statuses 1, 2, 6, 10 and 11 can show a glove aura. For every other status the
		// method returns null, and all aura draws are skipped.
		if (character.statusMe == 6 || character.statusMe == 1 || character.statusMe == 2 || character.statusMe == 10
				|| character.statusMe == 11) {
			int[] ts = null;
			// The local player's glove is read from body slot 13. Other characters carry only the
			// glove template id in the glove field.
			if (character.me) {
				if (character.arrItemBody[13] != null) {
					// Template ids 425, 426 and 427 each map to five frame ids: the first four
					// animate and the fifth is the trail frame. Any other template id leaves ts
					// null.
					if (character.arrItemBody[13].template.id == 425) {
						ts = new int[] { 1687, 1688, 1689, 1690, 1691 };
					} else if (character.arrItemBody[13].template.id == 426) {
						ts = new int[] { 1682, 1683, 1684, 1685, 1686 };
					} else if (character.arrItemBody[13].template.id == 427) {
						ts = new int[] { 1677, 1678, 1679, 1680, 1681 };
					}
				}
			} else {
				// -1 marks no glove and returns null, the same result an unmatched id gives below.
				if (character.glove == -1) {
					return null;
				}
				// Same mapping as the own-character branch, keyed by the glove id instead of the
				// item template.
				if (character.glove == 425) {
					ts = new int[] { 1687, 1688, 1689, 1690, 1691 };
				} else if (character.glove == 426) {
					ts = new int[] { 1682, 1683, 1684, 1685, 1686 };
				} else if (character.glove == 427) {
					ts = new int[] { 1677, 1678, 1679, 1680, 1681 };
				}
			}
			// A new array is created on every call, so a caller's copy is its own.
			return ts;
		}
		// Statuses outside the list reach here.
		return null;
	}

	/**
	 * Animated aura on a 13-tick cycle. Remainder 10–12 draws frame 0 at (x, y); 7–9 draws frame 1
	 * two pixels lower; 4–6 draws frame 2 two pixels left and one lower; 0–3 draws frame 3 two
	 * pixels left. Tick 100 gives 100 % 13 = 9, so frame 1. Frame 4 is never used here.
	 */
	static void drawGloveAura(Char character, mGraphics mg, int x, int y) {
		int[] ts = gloveAuraFrames(character);
		if (ts != null) {
			// The four bands last 3, 3, 3 and 4 ticks, so frame 3 shows one tick longer than the
			// others.
			int num = GameCanvas.gameTick % 13;
			// The highest band is tested first, so the checks fall through from 12 down.
			if (num > 9) {
				SmallImage.drawSmallImageNew(mg, ts[0], x, y, 0, 33);
			} else if (num > 6) {
				SmallImage.drawSmallImageNew(mg, ts[1], x, y + 2, 0, 33);
			} else if (num > 3) {
				// Frames 2 and 3 are nudged two pixels left.
				SmallImage.drawSmallImageNew(mg, ts[2], x - 2, y + 1, 0, 33);
			} else {
				// Remainders 0 to 3 end up here.
				SmallImage.drawSmallImageNew(mg, ts[3], x - 2, y, 0, 33);
			}
		}
	}

	/**
	 * Same 13-tick frame choice as drawGloveAura but with no per-frame nudge. Instead, the locals
	 * cx and cy, chosen from the facing, are passed in the two slots that other calls fill with 0
	 * and 33.
	 */
	static void drawGloveAuraDirectional(Char character, mGraphics mg, int x, int y) {
		int[] ts = gloveAuraFrames(character);
		if (ts != null) {
			// cdir 1 gives cx 6 and cy 36; cdir -1 gives cx 5 and cy 40.
			int cx = character.cdir == 1 ? 6 : 5;
			// Chosen fresh on each call; nothing is stored on the character.
			int cy = character.cdir == -1 ? 40 : 36;
			// Uses the same game tick as drawGloveAura, so when both run in the same tick they
			// show the same frame.
			int num = GameCanvas.gameTick % 13;
			if (num > 9) {
				SmallImage.drawSmallImageNew(mg, ts[0], x, y, cx, cy);
			} else if (num > 6) {
				SmallImage.drawSmallImageNew(mg, ts[1], x, y, cx, cy);
			} else if (num > 3) {
				SmallImage.drawSmallImageNew(mg, ts[2], x, y, cx, cy);
			} else {
				SmallImage.drawSmallImageNew(mg, ts[3], x, y, cx, cy);
			}
		}
	}

	/**
	 * Draws only the fifth frame, without animation, two pixels left of x. Nothing is drawn when
	 * the glove gives no frames.
	 */
	static void drawGloveAuraTrail(Char character, mGraphics mg, int x, int y) {
		int[] ts = gloveAuraFrames(character);
		if (ts != null) {
			// The two-pixel left shift matches the nudge applied to frames 2 and 3.
			SmallImage.drawSmallImageNew(mg, ts[4], x - 2, y, 0, 33);
		}
	}
}
