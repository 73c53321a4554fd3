/**
 * Renders map, characters, mobs, items, and tiles.
 */
public final class WorldPaint {

    /**
     * The private constructor stops instances from being made, so every member here is used
     * through the class name.
     */
    private WorldPaint() {
        // Utility class
    }

    /**
     * Draws one whole game frame. Later draws cover earlier ones, so the order of the blocks below
     * is the depth order. The world layers come first, drawn under a camera translation. The
     * own-character HUD, menus and panels follow in screen coordinates, and the alert, info and
     * chat overlays are drawn last so they sit on top of everything.
     */
    public static void paint(GameScr parent, mGraphics g)
    {
        // While Char.flag is set, the frame is only a black screen with the loading text and
        // animation. The method returns before it reads any map, character or HUD state.
        if (Char.flag)
        {
            g.setColor(0);
            g.fillRect(0, 0, GameCanvas.width, GameCanvas.height);
            mFont.tahoma_7b_yellow.drawString(g, mResources.loadingText, GameCanvas.halfWidth, GameCanvas.halfHeight + 20, 2);
            GameCanvas.paintLoadingAnim(GameCanvas.halfWidth, GameCanvas.halfHeight, g);
            return;
        }
        // The background is painted before the camera translation, so it stays fixed to the screen
        // instead of scrolling with the map.
        GameCanvas.paintBGGameScr(g);
        // Shifts the origin by the negative camera position, which Camera.camLerp takes from the
        // previous and current camera coordinates. Everything from here until a viewport reset is
        // drawn in map coordinates.
        g.translate(-Camera.camLerp(GameScr.camPrevX, GameScr.gW23), -Camera.camLerp(GameScr.camPrevY, GameScr.gH2));
        // One index variable is reused by nearly every loop in the method. Each loop resets it to
        // 0 before it starts.
        int i6 = 0;
        // Trees are split into three depth bands. The behind trees go under the tile layer, the
        // between trees go over the tiles but under mobs and characters, and the front trees go
        // near the end, over the characters.
        for (i6 = 0; i6 < GameScr.vItemTreeBehind.size(); i6++)
        {
            ((ItemTree)GameScr.vItemTreeBehind.elementAt(i6)).paint(g);
        }

        // The base tile layer sits between the behind and between tree bands. Its foreground
        // counterpart, paintTileOverlay, is drawn after the characters.
        TerrainPaint.paintTileLayer(g);

        for (i6 = 0; i6 < GameScr.vItemTreeBetween.size(); i6++)
        {
            ((ItemTree)GameScr.vItemTreeBetween.elementAt(i6)).paint(g);
        }

        // Mobs in vMobAttack are painted after the terrain and before NPCs and characters, so
        // characters overlap them.
        for (i6 = 0; i6 < GameScr.vMobAttack.size(); i6++)
        {
            ((Mob)GameScr.vMobAttack.elementAt(i6)).paint(g);
        }

        // Eggs are drawn straight from the imgEgg sheet, and only the ones whose isPaint() returns
        // true.
        for (i6 = 0; i6 < Mob.vEggMonter.size(); i6++)
        {
            EggMonters egg;
            // The cast and the isPaint check happen together, so egg holds the current element in
            // the draw call below.
            if ((egg = (EggMonters)Mob.vEggMonter.elementAt(i6)).isPaint())
            {
                // The frame picks a 32 by 32 cell from a vertical strip. For example, frame << 5
                // is frame * 32, so frame 2 is read from y = 64 to y = 95 of imgEgg.
                g.drawRegion(GameScr.imgEgg, 0, egg.frame << 5, 32, 32, 0, egg.x, egg.y, 33);
            }
        }
        
        // This loop casts every element of vMob to BuNhin. Any other type in the vector would
        // throw ClassCastException and end the frame.
        for (i6 = 0; i6 < GameScr.vMob.size(); i6++) {

            // vMob holds only training dummies; ordinary mobs are in vMobAttack, painted above.
            final BuNhin mob = (BuNhin)GameScr.vMob.elementAt(i6);

            // Dummies outside the view, with the 30-pixel margin passed to isEntityInView, are
            // skipped entirely, including their hit overlay.
            if (Camera.isEntityInView(mob.x,mob.y,30))
            {
                // The name is drawn 32 pixels above the dummy's anchor point, with the grey font
                // passed as the second font.
                mFont.tahoma_7_yellow.drawString(g, mob.name, mob.x, mob.y - 32, 2, mFont.tahoma_7_grey);
                SmallImage.drawSmallImageNew(g, 1180, mob.x, mob.y, 0, 33);
                // The hit overlay shows for exactly one painted frame. Painting clears isInjure,
                // so each time isInjure is set the image appears once. A dummy that is off screen
                // keeps its flag until it next comes into view.
                if (mob.isInjure){
                    SmallImage.drawSmallImageNew(g, 288, mob.x, mob.y, 0, 33);
                    mob.isInjure = false;
                }
            }
        }

        // NPCs in vSet are painted after mobs and dummies, so they overlap them.
        for (i6 = 0; i6 < GameScr.vSet.size(); i6++)
        {
            ((Npc)GameScr.vSet.elementAt(i6)).paint(g);
        }

        //vẽ mũi tên mạn map
        mGraphics gs = g;
        // Draws a guide arrow for each exit in TileMap.vGo. The exit's bounding box decides
        // whether it counts as a side exit or a top or bottom exit.
        for (int i = 0; i < TileMap.vGo.size(); i++)
        {
            Waypoint wp = (Waypoint)TileMap.vGo.elementAt(i);
            // An exit counts as a side exit only when its box does not start at y 0 and ends more
            // than 24 pixels above the map's bottom edge. Any other exit takes the vertical branch
            // further down.
            if (wp.minY != 0 && wp.maxY < TileMap.pixelHeight - 24)
            {
                // Exits wholly in the left half of the map get an arrow 12 pixels right of their
                // right edge, pushed out further by parent.arrowOffset. For example, with a map
                // 960 pixels wide and maxX 24, 24 <= 480 holds, so the arrow is at x 36 +
                // arrowOffset.
                if (wp.maxX <= TileMap.pixelWidth / 2)
                {
                    // Without touch input the arrow sits 12 pixels above the exit's bottom edge.
                    // The touch version at the next line raises it to 32 pixels, which keeps it
                    // clear of the touch controls.
                    if (!GameCanvas.isTouch)
                    {
                        SmallImage.drawSmallImageNew(gs, 1213, wp.maxX + 12 + parent.arrowOffset, wp.maxY - 12, 2, StaticObj.VCENTER_HCENTER);
                    }
                    else {
                        SmallImage.drawSmallImageNew(gs, 1213, wp.maxX + 12 + parent.arrowOffset, wp.maxY - 32, 2, StaticObj.VCENTER_HCENTER);
                    }
                }
                else if (wp.minX >= TileMap.pixelWidth / 2) {
                    if (!GameCanvas.isTouch)
                    {
                        SmallImage.drawSmallImageNew(gs, 1213, wp.minX - 12 - parent.arrowOffset, wp.maxY - 12, 0, StaticObj.VCENTER_HCENTER);
                    } else {
                        SmallImage.drawSmallImageNew(gs, 1213, wp.minX - 12 - parent.arrowOffset, wp.maxY - 32, 0, StaticObj.VCENTER_HCENTER);
                    }
                }
            }
            else {
                // For a top or bottom exit, the exit's vertical position picks the case. Exits in
                // the upper half of the map get an arrow at the centre of their box. For example,
                // minX 100, maxX 140, minY 0 and maxY 24 give x 120 and y 12 + arrowOffset.
                if (wp.maxY <= TileMap.pixelHeight / 2)
                {
                    int x = wp.minX + (wp.maxX - wp.minX) / 2;
                    int y = wp.minY + (wp.maxY - wp.minY) / 2 + parent.arrowOffset;
                    // On touch screens the arrow moves below the exit by one box height plus 10.
                    // With minY 0 and maxY 24 that is y = 24 + 24 + arrowOffset + 10, which is 58
                    // + arrowOffset.
                    if (GameCanvas.isTouch)
                    {
                        y = wp.maxY + (wp.maxY - wp.minY) + parent.arrowOffset + 10;
                    }
                    SmallImage.drawSmallImageNew(gs, 1213, x, y, 6, StaticObj.VCENTER_HCENTER);
                }
                else if (wp.minY >= TileMap.pixelHeight / 2) {
                    SmallImage.drawSmallImageNew(gs, 1213, wp.minX + (wp.maxX - wp.minX) / 2, wp.minY - 12 - parent.arrowOffset, 4, StaticObj.VCENTER_HCENTER);
                }
            }
        }

        // The clip starts 200 pixels above map y 0, so sprites that stick out above the map's top
        // edge still show. Its width and height are the screen size minus the current translation.
        // With a translation of -100 on x, the clip spans map x 0 to width + 100, which is the
        // right edge of the screen.
        g.setClip(0, -200, GameCanvas.width - g.getTranslateX(), 200 + GameCanvas.height - g.getTranslateY());
        // The canvas underlay and the cast layer of Tier130SkillRenderer are drawn before
        // characters, so characters appear on top of them.
        GameCanvas.getInstance().paintUnderlay(g);
        Tier130SkillRenderer.paintCast(g);

        //vẽ nhân vật khác trong map
        for (i6 = 0; i6 < GameScr.vCharInMap.size(); i6++)
        {
            // The element is read inside a try block. If elementAt throws, for example because the
            // index is no longer inside the vector, pk stays null and the entry is skipped rather
            // than ending the frame.
            Char pk = null;
            try {
                pk = (Char) GameScr.vCharInMap.elementAt(i6);
            } catch (Exception e) {
            }
            if (pk != null)
            {
                // Whatever beginLerp changes on g is undone by endLerp in the finally block. This
                // runs even if painting throws, so the next character never starts from this
                // character's state.
                pk.beginLerp(g);
                try {
                    // On map 111, only the first twenty characters in vCharInMap, indices 0 to 19,
                    // get a full paint. From index 20 on, only the overhead name is drawn.
                    if (111 == TileMap.mapID && i6 > 19) {
                        CharacterPaint.drawNameOverhead(pk, g);
                    } else {
                        pk.paint(g);
                    }
                } finally {
                    pk.endLerp(g);
                }
            }
        }
        // Party members other than the player's own character get a short name label. It is drawn
        // after all characters, so it is never covered by another character's sprite.
        for (i6 = 0; i6 < GameScr.vParty.size(); i6++) {
            Party party = (Party)GameScr.vParty.elementAt(i6);
            // Entries with no character are skipped, and so is the player's own entry, which is
            // painted later in full.
            if (party.character != null && party.character != Char.getMyChar())
            {
                party.character.beginLerp(g);
                try {
                    CharacterPaint.drawNameShort(party.character, g);
                } finally {
                    party.character.endLerp(g);
                }
            }
        }


        //vẽ số
        mFont fnt;
        mGraphics gh;
        // gh and gi are only other names for g. Drawing through either one is the same as drawing
        // through g.
        mGraphics gi = gh = g;
        fnt = mFont.number_red;
        // There are five fly-text slots. A slot with state -1 is unused, and a slot whose point is
        // off screen is not drawn.
        for (i6 = 0; i6 < 5; i6++)
        {
            if (GameScr.flyTextState[i6] != -1 && GameCanvas.isPointVisible(GameScr.flyTextX[i6], GameScr.flyTextY[i6]))
            {
                // The type picks the style. Types 0, 1, 2 and 5 use the red, yellow, green and
                // orange number fonts. Types 3 and 8 use yellow or white bold text over blue, and
                // type 6 uses yellow over red. Any type not listed here draws nothing.
                if (GameScr.flyTextType[i6] == 0)
                {
                    fnt.drawString(gh, GameScr.flyTextString[i6], GameScr.flyTextX[i6], GameScr.flyTextY[i6], 2);
                }
                else if (GameScr.flyTextType[i6] == 1)
                {
                    mFont.number_yellow.drawString(g, GameScr.flyTextString[i6], GameScr.flyTextX[i6], GameScr.flyTextY[i6], 2);
                }
                else if (GameScr.flyTextType[i6] == 2)
                {
                    mFont.number_green.drawString(g, GameScr.flyTextString[i6], GameScr.flyTextX[i6], GameScr.flyTextY[i6], 2);
                }
                else if (GameScr.flyTextType[i6] == 3)
                {
                    mFont.tahoma_7b_yellow.drawString(gi, GameScr.flyTextString[i6], GameScr.flyTextX[i6], GameScr.flyTextY[i6], 2, mFont.tahoma_7b_blue);
                }
                else if (GameScr.flyTextType[i6] == 8)
                {
                    mFont.tahoma_7b_white.drawString(gi, GameScr.flyTextString[i6], GameScr.flyTextX[i6], GameScr.flyTextY[i6], 2, mFont.tahoma_7b_blue);
                }
                else if (GameScr.flyTextType[i6] == 4)
                {
                    // Types 4 and 7 draw a fixed small image at the slot's point and ignore
                    // flyTextString.
                    SmallImage.drawSmallImageNew(gi, 1062, GameScr.flyTextX[i6], GameScr.flyTextY[i6], 0, 3);
                }
                else if (GameScr.flyTextType[i6] == 5)
                {
                    mFont.number_orange.drawString(gi, GameScr.flyTextString[i6], GameScr.flyTextX[i6], GameScr.flyTextY[i6], 2);
                }
                else if (GameScr.flyTextType[i6] == 6)
                {
                    mFont.tahoma_7_yellow.drawString(gi, GameScr.flyTextString[i6], GameScr.flyTextX[i6], GameScr.flyTextY[i6], 2, mFont.tahoma_7_red);
                }
                else if (GameScr.flyTextType[i6] == 7)
                {
                    SmallImage.drawSmallImageNew(gi, 655, GameScr.flyTextX[i6], GameScr.flyTextY[i6], 0, 3);
                }
            }
        }

        // blinking npc markers
        for (i6 = 0; i6 < GameScr.vNpc.size(); i6++)
        {
            // NPC markers blink by switching between two images on gameTick modulo 10. Image 1292
            // is shown for 8 of every 10 ticks and image 1291 for the other 2. For example, tick
            // 27 gives 7 and shows 1292, while tick 28 gives 8 and shows 1291.
            NpcMarker marker = (NpcMarker)GameScr.vNpc.elementAt(i6);
            if (GameCanvas.gameTick % 10 < 8)
            {
                SmallImage.drawSmallImageNew(g, 1292, marker.x, marker.y, 0, 3);
            }
            else {
                SmallImage.drawSmallImageNew(g, 1291, marker.x, marker.y, 0, 3);
            }
        }

        // splash images, mirrored unless the direction is 1
        for (i6 = 0; i6 < 2; i6++)
        {
            // There are two splash slots, and a state of -1 marks a slot as inactive. splashFrame
            // must index a loaded entry of imgSplash.
            if (GameScr.splashState[i6] != -1)
            {
                if (GameScr.splashDir[i6] == 1)
                {
                    g.drawImage(GameScr.imgSplash[GameScr.splashFrame[i6]], GameScr.splashX[i6], GameScr.splashY[i6], 3);
                }
                else {
                    // The whole image is taken as the region, from its own measured width and
                    // height, so only the transform differs from the plain drawImage path.
                    g.drawRegion(GameScr.imgSplash[GameScr.splashFrame[i6]], 0, 0, mGraphics.getImageWidth(GameScr.imgSplash[GameScr.splashFrame[i6]]),
                            mGraphics.getImageHeight(GameScr.imgSplash[GameScr.splashFrame[i6]]), 2, GameScr.splashX[i6], GameScr.splashY[i6], 3);
                }
            }
        }

        //vẽ người chơi

        Char char1 = Char.getMyChar();
        // The player's own character is painted after the other characters, party labels, numbers
        // and splashes, so it always sits on top of them.
        char1.beginLerp(g);
        try {
            char1.paint(g);
        } finally {
            char1.endLerp(g);
        }

        mGraphics g3 = g;
        GameScr g4 = parent;

        // While a captcha is active, the pending keys are drawn as a row of image 989 above the
        // player's character.
        if (Char.getMyChar().isCaptcha) {
            // Each key sits 10 pixels apart and the row is centred on cx. With three keys the
            // offsets are 0, 10 and 20 minus (3 - 1) * 10 / 2 = 10, which gives -10, 0 and +10.
            // Slots holding -1 are not drawn but still take up their place in the row.
            for (int i = 0; i < g4.captchaKeys.length; i++)
            {
                if (g4.captchaKeys[i] != -1)
                {
                    // Key values 0, 1 and 2 become transforms 2, 6 and 0 of the same image. Any
                    // other value other than -1 falls back to transform 0.
                    int idxx = 0;
                    if (g4.captchaKeys[i] == 0) {
                        idxx = 2;
                    } else if (g4.captchaKeys[i] == 1) {
                        idxx = 6;
                    } else if (g4.captchaKeys[i] == 2) {
                        idxx = 0;
                    }
                    SmallImage.drawSmallImageNew(g3, 989, Char.getMyChar().cx + i * 10 - (g4.captchaKeys.length - 1) * 10 / 2, Char.getMyChar().cy - 40, idxx, 3);

                }
            }
        }

        //vẽ item rơi
        {
            // Dropped items are drawn after the player's character, so they show in front of it.
            for (i6 = 0; i6 < GameScr.vItemMap.size(); i6++) {
                ItemMap item1 = (ItemMap) GameScr.vItemMap.elementAt(i6);
                byte d = 0;
                // Only zero or negative modes shift the icon, by mode pixels on y. For example,
                // mode -3 draws the item 3 pixels higher, while positive modes such as 2 leave it
                // at item.y.
                if (item1.mode <= 0) {
                    d = item1.mode;
                }
                SmallImage.drawSmallImageNew(g, item1.template.iconID, item1.x, item1.y + d, 0, 33);
                // The focus marker is drawn 20 pixels above the item the player has focused, found
                // with equals. It is skipped when that item's mode is 2.
                if (Char.getMyChar().itemFocus != null) {
                    if (Char.getMyChar().itemFocus.equals(item1)) {
                        if (item1.mode != 2) {
                            SmallImage.drawSmallImageNew(g, 988, item1.x, item1.y - 20, 0, 3);
                        }
                    }
                }
            }
        }

        // Mob souls are drawn after dropped items and before the foreground tiles.
        for (i6 = 0; i6 < GameScr.vMobSoul.size(); i6++)
        {
            ((MobSoul)GameScr.vMobSoul.elementAt(i6)).paint(g);
        }
        
        // Foreground tiles are drawn after characters, items and souls, so they cover anything
        // standing behind them.
        TerrainPaint.paintTileOverlay(g);
        // The hunt range circle is drawn only while huntRadius is positive. drawArc takes a
        // bounding box, so the box starts at the centre minus the radius and is 2r wide, using <<
        // 1. For example, a radius of 50 at (300, 200) gives the box (250, 150, 100, 100).
        if (NSOT_MOB.huntRadius > 0)
        {
            g.setColor(16711680);
            g.drawArc(NSOT_MOB.huntCenterX - NSOT_MOB.huntRadius, NSOT_MOB.huntCenterY - NSOT_MOB.huntRadius, NSOT_MOB.huntRadius << 1, NSOT_MOB.huntRadius << 1, 0, 360);
        }
        // Effects in vEffect2 go above the foreground tiles, and front trees go above those.
        for (i6 = 0; i6 < Effect2.vEffect2.size(); i6++)
        {
            ((Effect2)Effect2.vEffect2.elementAt(i6)).paint(g);
        }
        for (i6 = 0; i6 < GameScr.vItemTreeFront.size(); i6++)
        {
            ((ItemTree)GameScr.vItemTreeFront.elementAt(i6)).paint(g);
        }

        // Animated effects are skipped entirely when low graphics is on.
        if (!GameCanvas.lowGraphic)
        {
            for (i6 = 0; i6 < Effect2.vAnimateEffect.size(); i6++)
            {
                ((Effect2)Effect2.vAnimateEffect.elementAt(i6)).paint(g);
            }
        }

        // The front layer of Tier130SkillRenderer is the last world-space drawing before the
        // target arrow and the HUD.
        Tier130SkillRenderer.paintFront(g);

        //vẽ hướng đối tượng
        mGraphics g5 = g;
        // Points an edge-of-screen arrow toward the NPC of the current target template when that
        // NPC is off screen. Any exception inside this block is swallowed, so a failure here only
        // loses the arrow for this frame.
        try {
            byte idTarget;
            // -1 means there is no target template, so nothing below runs.
            if ((idTarget = GameScr.getTargetNpcTemplateId()) != -1) {
                Char pk = null;
                // Among the NPCs with the target template, the one nearest the player on the x
                // axis wins. If two are equally near, the one found first is kept. The value is
                // held as a Char, which an Npc can be assigned to.
                for (int i = 0; i < GameScr.vSet.size(); i++) {
                    Npc npc = (Npc) GameScr.vSet.elementAt(i);
                    if (npc.template.npcTemplateId == idTarget) {
                        if (pk == null) {
                            pk = npc;
                        } else if (Res.abs(npc.cx - Char.getMyChar().cx) < Res.abs(pk.cx - Char.getMyChar().cx)) {
                            pk = npc;
                        }
                    }
                }
                // An NPC whose statusMe is 15 gets no arrow.
                if (pk != null && pk.statusMe != 15) {
                    // An arrow is only shown when the NPC's centre is outside the view rectangle
                    // from gW23 to gW23 + gW and from gH2 to gH2 + gH. The tests are strict, so a
                    // centre exactly on an edge counts as outside.
                    if (!(pk.cx > GameScr.gW23 && pk.cx < GameScr.gW23 + GameScr.gW
                            && pk.cy > GameScr.gH2 && pk.cy < GameScr.gH2 + GameScr.gH))
                    {
                        // The arrow blinks. It shows only on ticks 5 to 9 of every 10.
                        if (GameCanvas.gameTick % 10 >= 5) {
                            // The larger of the two distances picks the edge. A larger horizontal
                            // distance puts the arrow on the right edge with transform 0, or the
                            // left edge with transform 3, at mid height + 30, or + 10 on touch. A
                            // larger vertical distance puts it at the bottom with transform 5 or
                            // the top with transform 6, centred across. For example, a target 200
                            // pixels right and 50 below gives x = gW - 10 with transform 0.
                            int xx = pk.cx - Char.getMyChar().cx;
                            int yy = pk.cy - Char.getMyChar().cy;
                            int x = 0;
                            int y = 0;
                            int t = 0;
                            if (xx > 0 && yy >= 0) {
                                if (Res.abs(xx) >= Res.abs(yy)) {
                                    x = GameScr.gW - 10;
                                    y = GameScr.gH / 2 + 30;
                                    if (GameCanvas.isTouch) {
                                        y = GameScr.gH / 2 + 10;
                                    }
                                    t = 0;
                                } else {
                                    x = GameScr.gW / 2;
                                    y = GameScr.gH - 10;
                                    t = 5;
                                }
                            } else if (xx >= 0 && yy < 0) {
                                if (Res.abs(xx) >= Res.abs(yy)) {
                                    x = GameScr.gW - 10;
                                    y = GameScr.gH / 2 + 30;
                                    if (GameCanvas.isTouch) {
                                        y = GameScr.gH / 2 + 10;
                                    }
                                    t = 0;
                                } else {
                                    x = GameScr.gW / 2;
                                    y = 10;
                                    t = 6;
                                }
                            }

                            // This second chain is a separate if statement, not an else. For a
                            // target straight above, where xx is 0 and yy is negative, both chains
                            // match and the second one overwrites the first with the same top-edge
                            // result.
                            if (xx < 0 && yy >= 0) {
                                if (Res.abs(xx) >= Res.abs(yy)) {
                                    x = 10;
                                    y = GameScr.gH / 2 + 30;
                                    if (GameCanvas.isTouch) {
                                        y = GameScr.gH / 2 + 10;
                                    }
                                    t = 3;
                                } else {
                                    x = GameScr.gW / 2;
                                    y = GameScr.gH - 10;
                                    t = 5;
                                }
                            } else if (xx <= 0 && yy < 0) {
                                if (Res.abs(xx) >= Res.abs(yy)) {
                                    x = 10;
                                    y = GameScr.gH / 2 + 30;
                                    if (GameCanvas.isTouch) {
                                        y = GameScr.gH / 2 + 10;
                                    }
                                    t = 3;
                                } else {
                                    x = GameScr.gW / 2;
                                    y = 10;
                                    t = 6;
                                }
                            }
                            // The arrow coordinates are measured from the view's own gW by gH
                            // area, not the map, so the viewport is reset before drawing.
                            HudPaint.resetViewport(g);
                            SmallImage.drawSmallImageNew(g5, 992, x, y, t, StaticObj.VCENTER_HCENTER);
                        }
                    }
                }
            }
        } catch (Exception ex) {}
        mGraphics gt = g;
        // On touch screens, the HP, MP and experience bars and their numbers are drawn here,
        // before the shared HUD calls below.
        if (GameCanvas.isTouch)
        {
            HudPaint.resetViewport(g);
            LayoutMetrics.updateTouchBars(parent);
            //mp
            int w_mp = Char.getMyChar().cMP * GameScr.mpBarW / Char.getMyChar().cMaxMP;
            int w_hp = Char.getMyChar().cHp * GameScr.hpBarW / Char.getMyChar().cMaxHp;
            //exp
            int w = (int) (Char.getMyChar().cExp * GameScr.expBarW / GameScr.exps[Char.getMyChar().clevel]);
            // An HP width greater than the bar, which happens when cHp is above cMaxHp, is reset
            // to 0 rather than capped.
            if (w_hp > GameScr.hpBarW) w_hp = 0;
            // Each HUD element here is drawn only when HudSuppression.skip returns false for its
            // id and rectangle. On this path, id 19 covers the experience strip, 17 the HP bar, 18
            // the MP bar and 21 the experience frame.
            if (!HudSuppression.skip(19, g, 0, GameScr.hpBarY - 10, GameScr.expBarW, 3)) {
            g.setColor(-10585344);
            g.fillRect(0, GameScr.hpBarY - 10, GameScr.expBarW, 3);
            g.setColor(-10427136);
            g.fillRect(0, GameScr.hpBarY - 10, w, 3);
            g.setColor(-9756672);
            g.fillRect(0, GameScr.hpBarY - 10, GameScr.expBarW, 1);
            g.fillRect(0, GameScr.hpBarY - 7, GameScr.expBarW, 1);
            int i8 = 0;
            // Ten tick marks are drawn at each tenth of the experience strip, at x = i8 * expBarW
            // / 10 - 1. For example, a 200-pixel strip puts them at -1, 19, 39 and so on up to
            // 179, so the first one falls just off the left edge.
            while (i8 < 10) {
                gt.fillRect(i8 * GameScr.expBarW / 10 - 1, GameScr.hpBarY - 10, 1, 3);
                i8++;
            }
            }
            //hp
            if (!HudSuppression.skip(17, gt, GameScr.hpBarX, GameScr.hpBarY, GameScr.hpBarW, 9)) {
            g.setColor(-1769452);
            g.drawImage(GameScr.imgBar, GameScr.hpBarX - 1, GameScr.hpBarY, 0);
            g.fillRect(GameScr.hpBarX, GameScr.hpBarY, w_hp, 9);
            }
            //mp
            if (!HudSuppression.skip(18, gt, GameScr.hpBarX, GameScr.hpBarY + 16, GameScr.mpBarW, 7)) {
            g.setColor(-16755227);
            g.drawImage(GameScr.imgBar, GameScr.hpBarX - 28, GameScr.hpBarY + 13, 0);
            g.fillRect(GameScr.hpBarX, GameScr.hpBarY + 16, w_mp, 7);
            }
            if (!HudSuppression.skip(21, gt, 0, GameScr.hpBarY - 7, mGraphics.getImageWidth(GameScr.imgExpFrame), mGraphics.getImageHeight(GameScr.imgExpFrame)))
                g.drawImage(GameScr.imgExpFrame, 0, GameScr.hpBarY - 7, 0);
            mFont.number_white.drawString(g, "" + Char.getMyChar().cHp, GameScr.hpBarX + GameScr.hpBarW / 2 - 30, GameScr.hpBarY + 1, 0);
            mFont.number_white.drawString(g, "" + Char.getMyChar().cMP, GameScr.hpBarX + GameScr.hpBarW / 2 - 30, GameScr.hpBarY + 15, 0);
            mFont.tahoma_8b.drawString(g, "" + Char.getMyChar().clevel, GameScr.hpBarX - 27, GameScr.hpBarY + 1, 2);
            long exp;
            // The percentage is worked out in hundredths so it can be shown with two decimals
            // without floating point. A positive cExpDown is shown in place of cExp. For example,
            // 1234 of 5000 gives 2468, which is shown as 24.68%.
            if (Char.getMyChar().cExpDown > 0) {
                exp = Char.getMyChar().cExpDown * 10000L / GameScr.exps[Char.getMyChar().clevel];
            } else
            {
                exp = Char.getMyChar().cExp * 10000L / GameScr.exps[Char.getMyChar().clevel];
            }
            String s = "" + exp / 100L;
            int du = (int)(exp % 100L);
            // The remainder is zero-padded to two digits, so 2405 shows as 24.05% rather than
            // 24.5%.
            String s_du = du < 10 ? "0" + du : "" + du;
            // A positive cExpDown gets a leading minus sign, for example -3.10%.
            if (Char.getMyChar().cExpDown > 0) {
                s = "-" + s;
            }
            mFont.tahoma_7_white.drawString(g, s + "." + s_du + "%", GameScr.hpBarX - 27, GameScr.hpBarY + 13, 2);
        }
        // While a captcha is active, the whole block of HUD, menus, panels and command placement
        // is skipped. paintSuper and the overlays after this block still run.
        if (!Char.getMyChar().isCaptcha) {

            // Each HudPaint call is followed by resetViewport, so the next call does not inherit
            // clip or translation changes from the one before it.
            HudPaint.paintHudInfo(parent, g);
            HudPaint.resetViewport(g);

            HudPaint.paintHudStatus(parent, g);
            HudPaint.resetViewport(g);

            TerrainPaint.paintMiniMap(g);
            // Translating by the negative of the current translation brings the origin back to the
            // screen's top-left corner.
            g.translate(-g.getTranslateX(), -g.getTranslateY());
            // This condition comes down to touch input with touch control on, and that case gets
            // the touch panel. Non-touch screens, and touch screens with touch control off, get
            // the stripe-drawn bottom panel instead.
            if (GameCanvas.isTouch && (!GameCanvas.isTouch || GameCanvas.isTouchControl)) {
                Paint.paintTouchPanel(g);
            } else {
                // The clip is limited to a band starting 4 pixels above panelY and 100 pixels
                // tall, so the panel drawing cannot spill into the world view.
                g.setClip(0, GameScr.panelY - 4, GameCanvas.width, 100);
                // The panel background is built from full-width rows across stripeX. There are
                // one-pixel lines in four colours at fixed offsets from panelY, plus filled bands
                // 5, 5 and 2 pixels tall. The two panel images are drawn over these rows
                // afterwards.
                g.setColor(3612190);
                g.fillRect(GameScr.hpBarX - 44, GameScr.hpBarY, 19, 19);
                g.setColor(265220);
                g.fillRect(GameScr.stripeX, GameScr.panelY + 35, GameScr.stripeW, 1);
                g.fillRect(GameScr.stripeX, GameScr.panelY + 33, GameScr.stripeW, 1);
                g.fillRect(GameScr.stripeX, GameScr.panelY + 30, GameScr.stripeW, 1);
                g.fillRect(GameScr.stripeX, GameScr.panelY + 28, GameScr.stripeW, 1);
                g.fillRect(GameScr.stripeX, GameScr.panelY + 26, GameScr.stripeW, 1);
                g.fillRect(GameScr.stripeX, GameScr.panelY + 12, GameScr.stripeW, 1);
                g.fillRect(GameScr.stripeX, GameScr.panelY + 24, GameScr.stripeW, 1);
                g.fillRect(GameScr.stripeX, GameScr.panelY + 18, GameScr.stripeW, 1);
                g.fillRect(GameScr.stripeX, GameScr.panelY + 16, GameScr.stripeW, 1);
                g.fillRect(GameScr.stripeX, GameScr.panelY + 2, GameScr.stripeW, 1);
                g.fillRect(GameScr.stripeX, GameScr.panelY + 4, GameScr.stripeW, 1);
                g.fillRect(GameScr.stripeX, GameScr.panelY + 6, GameScr.stripeW, 1);
                g.fillRect(GameScr.stripeX, GameScr.panelY + 14, GameScr.stripeW, 1);

                g.setColor(12562018);
                g.fillRect(GameScr.stripeX, GameScr.panelY + 5, GameScr.stripeW, 1);
                g.fillRect(GameScr.stripeX, GameScr.panelY + 17, GameScr.stripeW, 1);
                g.fillRect(GameScr.stripeX, GameScr.panelY + 34, GameScr.stripeW, 1);
                g.fillRect(GameScr.stripeX, GameScr.panelY + 29, GameScr.stripeW, 1);
                g.setColor(14667167);
                g.fillRect(GameScr.stripeX, GameScr.panelY + 3, GameScr.stripeW, 1);
                g.fillRect(GameScr.stripeX, GameScr.panelY + 15, GameScr.stripeW, 1);
                g.fillRect(GameScr.stripeX, GameScr.panelY + 27, GameScr.stripeW, 1);
                g.setColor(3355443);
                g.fillRect(GameScr.stripeX, GameScr.panelY + 7, GameScr.stripeW, 5);
                g.fillRect(GameScr.stripeX, GameScr.panelY + 19, GameScr.stripeW, 5);
                g.fillRect(GameScr.stripeX, GameScr.panelY + 31, GameScr.stripeW, 2);
                g.setColor(12281361);
                g.fillRect(GameScr.stripeX, GameScr.panelY + 25, GameScr.stripeW, 1);
                g.fillRect(GameScr.stripeX, GameScr.panelY + 13, GameScr.stripeW, 1);
                g.drawImage(GameScr.imgPanel[0], 0, GameScr.panelY + 2, 0);

                g.drawImage(GameScr.imgPanel[1], 0 + GameScr.panelMidX, GameScr.panelY - 4, 24);

                // The HP bar is two overlapping fills: 2 rows from hpBarY and 4 rows from hpBarY +
                // 1, so the second colour covers all but the top row.
                if (!HudSuppression.skip(17, g, GameScr.hpBarX, GameScr.hpBarY, GameScr.hpBarW, 4)) {
                int w_hp = Char.getMyChar().cHp * GameScr.hpBarW / Char.getMyChar().cMaxHp;
                if (w_hp > GameScr.hpBarW) w_hp = 0;
                g.setColor(7798784);
                g.fillRect(GameScr.hpBarX, GameScr.hpBarY, w_hp, 2);
                g.setColor(13369344);
                g.fillRect(GameScr.hpBarX, GameScr.hpBarY + 1, w_hp, 4);
                }

                // The MP width is scaled by hpBarW, not mpBarW. A width greater than the bar is
                // reset to 0, the same as for HP.
                if (!HudSuppression.skip(18, g, GameScr.hpBarX, GameScr.hpBarY + 12, GameScr.hpBarW, GameScr.mpBarH)) {
                int w_mp = Char.getMyChar().cMP * GameScr.hpBarW / Char.getMyChar().cMaxMP;
                if (w_mp > GameScr.hpBarW) w_mp = 0;
                g.setColor(4488);
                g.fillRect(GameScr.hpBarX, GameScr.hpBarY + 12, w_mp, 2);
                g.setColor(4573);
                g.fillRect(GameScr.hpBarX, GameScr.hpBarY + 14, w_mp, GameScr.mpBarH - 2);
                }

                // The experience progress is two one-pixel rows at fixed x 46, just above the
                // filled band at panelY + 31.
                if (!HudSuppression.skip(19, g, 46, GameScr.panelY + 31, GameScr.expBarW, 2)) {
                int w = (int) (Char.getMyChar().cExp * GameScr.expBarW / GameScr.exps[Char.getMyChar().clevel]); // progres
                g.setColor(94373);
                g.fillRect(46, GameScr.panelY + 31, w, 1);
                g.setColor(65535);
                g.fillRect(46, GameScr.panelY + 32, w, 1);
                }

                mFont.number_yellow.drawString(g, "" + Char.getMyChar().clevel, 28, GameScr.panelY + 9, 2);
                // The percentage text uses the same hundredths formula as the touch branch and is
                // drawn at the panel's left column.
                long exp;
                if (Char.getMyChar().cExpDown > 0) {
                exp = Char.getMyChar().cExpDown * 10000L / GameScr.exps[Char.getMyChar().clevel];
                } else {
                    exp = Char.getMyChar().cExp * 10000L / GameScr.exps[Char.getMyChar().clevel];
                }
                String s = "" + exp / 100L;
                int du = (int) (exp % 100L);
                String s_du = du < 10 ? "0" + du : "" + du;
                if (Char.getMyChar().cExpDown > 0) {
                s = "-" + s;
                }
                mFont.tahoma_7_white.drawString(g, s + "." + s_du + "%", 24, GameScr.panelY + 23, 2);
                // The two potion counts are drawn just left of panelMidX, one on each bar row.
                mFont.number_green.drawString(g, GameScr.hpPotionCount + "", GameScr.panelMidX - 11, GameScr.panelY + 6, 2);
                mFont.number_green.drawString(g, GameScr.mpPotionCount + "", GameScr.panelMidX - 11, GameScr.panelY + 18, 2);
                mFont.number_white.drawString(g, Char.getMyChar().cHp + "", GameScr.hpBarX + GameScr.hpBarW / 2, GameScr.panelY + 6, 2);
                mFont.number_white.drawString(g, Char.getMyChar().cMP + "", GameScr.hpBarX + GameScr.hpBarW / 2, GameScr.panelY + 18, 2);

                //skill
                if (Char.getMyChar().vSkillFight.size() > 0) {

                // The active skill icon is drawn only when the character has at least one fight
                // skill and myskill is set. It goes 28 pixels left of the stripes.
                if (Char.getMyChar().myskill != null) {

                    int xSkill = GameScr.stripeX - 28;
                    int ySkill = GameScr.hpBarY + 7;
                        Char.getMyChar().myskill.paint(xSkill, ySkill, g);
                    }
                }
                g.setColor(9463099);
                g.fillRect(0, GameScr.panelY + 35, GameCanvas.width, 1);
            }
            // The flag is only ever set here, never cleared in this method, and only on touch
            // screens.
            if (GameCanvas.isTouch) {
                GameScr.isTouchHudPainted = true;
            }
            HudPaint.resetViewport(g);
            HudPaint.paintSkillSlots(parent, g);
            HudPaint.resetViewport(g);
            // Before the effects that live outside the world view are drawn, the clip is opened
            // back up to the whole screen.
            g.setClip(0, 0, GameCanvas.width, GameCanvas.height);
            for (i6 = 0; i6 < Effect2.vEffect2Outside.size(); i6++)
            {
                ((Effect2)Effect2.vEffect2Outside.elementAt(i6)).paint(g);
            }

            HudPaint.resetViewport(g);
            // The personal info panels are shown only while isPaintInfoMe is set and
            // HudSuppression.off[22] is false. In that case the shop and trade panels in the else
            // branch are not drawn.
            if (GameScr.isPaintInfoMe && !HudSuppression.off[22]) {
                // The bag is drawn only for menu 0. The skill menu and potential calls run for any
                // menu index, so whether they draw anything depends on their own state.
                if (GameScr.indexMenu == 0) {

                    HudPaint.paintItemBagPanel(parent, g, mResources.infoMeTabs);
                }
                HudPaint.paintSkillMenu(parent, g);
                HudPaint.paintPotential(g);

                // The label lets an empty character view leave the whole block with break, which
                // also skips the row cursor at its end.
                infoPanel:
                if (GameScr.indexMenu == 3) {
                    HudPaint.resetViewport(g);
                    mGraphics g2 = g;
                    Paint.paintFrame(g2, GameScr.popupX, GameScr.popupY, GameScr.popupWidth, GameScr.popupHeight, null, null);
                    // With indexTitle 1, the list area gets a dark fill and a white border.
                    // Otherwise only a coloured border is drawn.
                    if (GameScr.indexTitle == 1) {
                        g2.setColor(Paint.COLORDARK);
                        g2.fillRect(GameScr.popupX + 7, GameScr.popupY + 32, GameScr.popupWidth - 14,
                                GameScr.popupHeight - 40);
                        g2.setColor(0xffffff);
                    } else {
                        g2.setColor(0x9c62b1);
                    }
                    g2.drawRect(GameScr.popupX + 7, GameScr.popupY + 32, GameScr.popupWidth - 14,
                            GameScr.popupHeight - 40);
                    // Vẽ tab title
                    HudPaint.drawTitleBanner(g2, mResources.infoMeTabs[GameScr.indexMenu], true);

                    // Rows are laid out from 17 pixels right and 34 pixels down inside the popup,
                    // each 12 pixels below the last.
                    GameScr.infoTextX = GameScr.popupX + 17;
                    GameScr.infoTextY = GameScr.popupY + 34;

                    // The scroll style reads infoRowCount before the tab branches below set it. A
                    // frame therefore uses the count left by the previous frame, 19 for tab 0 and
                    // 20 for tab 1.
                    GameScr.infoScroll.setStyle(GameScr.infoRowCount, 12, GameScr.popupX, GameScr.popupY + 35,
                            GameScr.popupWidth, GameScr.popupHeight - 44, true, 1);
                    GameScr.infoScroll.paint(g2);

                    // Tab 0 writes labels 0 to 18 in order, one per row. The last row lands 18 *
                    // 12 = 216 pixels below infoTextY.
                    if (GameScr.infoTab == 0) {
                        // nhân vật
                        GameScr.infoRowCount = 19;

                        // nu is the running row position. It moves down by 12 before each row
                        // after the first.
                        int nu = GameScr.infoTextY;
                        Char chaInForInfos = GameScr.currentCharViewInfo;
                        if (chaInForInfos != null) {
                            // Tên nhân vật
                            mFont.tahoma_7b_white.drawString(g2, mResources.charInfoLabels[0] + chaInForInfos.cName,
                                    GameScr.infoTextX, nu, 0);

                            // Điểm PK
                            String pkText = mResources.charInfoLabels[1] + chaInForInfos.cPk;
                            nu += 12;
                            mFont.tahoma_7_white.drawString(g2, pkText, GameScr.infoTextX, nu, 0);

                            // Level
                            String lvText = mResources.charInfoLabels[2] + chaInForInfos.clevel;
                            nu += 12;
                            mFont.tahoma_7_white.drawString(g2, lvText, GameScr.infoTextX, nu, 0);

                            // Class
                            String classText = mResources.charInfoLabels[3] + chaInForInfos.nClass.name;
                            nu += 12;
                            mFont.tahoma_7_blue1.drawString(g2, classText, GameScr.infoTextX, nu, 0);

                            // Gender
                            String genderText = mResources.charInfoLabels[4] + mResources.genderNames[chaInForInfos.getGender()];
                            // getGender() must return an index that exists in genderNames.
                            nu += 12;
                            mFont.tahoma_7_blue1.drawString(g2, genderText, GameScr.infoTextX, nu, 0);

                            // HP
                            String hpText = mResources.charInfoLabels[5] + chaInForInfos.cHp + "/"
                                    + chaInForInfos.cMaxHp;
                            nu += 12;
                            mFont.tahoma_7_white.drawString(g2, hpText, GameScr.infoTextX, nu, 0);

                            // MP
                            String mpText = mResources.charInfoLabels[6] + chaInForInfos.cMP + "/" + chaInForInfos.cMaxMP;
                            nu += 12;
                            mFont.tahoma_7_white.drawString(g2, mpText, GameScr.infoTextX, nu, 0);

                            // DEF
                            String defText = mResources.charInfoLabels[7] + chaInForInfos.getDefense();
                            nu += 12;
                            mFont.tahoma_7_white.drawString(g2, defText, GameScr.infoTextX, nu, 0);

                            // ATK
                            String atkText = mResources.charInfoLabels[8]
                                    + (chaInForInfos.cdame - chaInForInfos.cdame / 10) + "-"
                                    + chaInForInfos.cdame;
                            nu += 12;
                            mFont.tahoma_7_white.drawString(g2, atkText, GameScr.infoTextX, nu, 0);

                            // Kháng hỏa
                            String fireText = mResources.charInfoLabels[9] + chaInForInfos.cResFire;
                            nu += 12;
                            mFont.tahoma_7_white.drawString(g2, fireText, GameScr.infoTextX, nu, 0);

                            // Kháng băng
                            String iceText = mResources.charInfoLabels[10] + chaInForInfos.cResIce;
                            nu += 12;
                            mFont.tahoma_7_white.drawString(g2, iceText, GameScr.infoTextX, nu, 0);

                            // Kháng gió
                            String windText = mResources.charInfoLabels[11] + chaInForInfos.cResWind;
                            nu += 12;
                            mFont.tahoma_7_white.drawString(g2, windText, GameScr.infoTextX, nu, 0);

                            // Giảm dame
                            String dmgDownText = mResources.charInfoLabels[12] + chaInForInfos.cdameDown;
                            nu += 12;
                            mFont.tahoma_7_white.drawString(g2, dmgDownText, GameScr.infoTextX, nu, 0);

                            // Chính xác
                            String exactlyText = mResources.charInfoLabels[13] + chaInForInfos.cExactly;
                            nu += 12;
                            mFont.tahoma_7_white.drawString(g2, exactlyText, GameScr.infoTextX, nu, 0);

                            // Né tránh
                            String missText = mResources.charInfoLabels[14] + chaInForInfos.cMiss;
                            nu += 12;
                            mFont.tahoma_7_white.drawString(g2, missText, GameScr.infoTextX, nu, 0);

                            // CM
                            String fatalText = mResources.charInfoLabels[15] + chaInForInfos.cFatal;
                            nu += 12;
                            mFont.tahoma_7_white.drawString(g2, fatalText, GameScr.infoTextX, nu, 0);

                            // Phản đòn
                            String reactText = mResources.charInfoLabels[16] + chaInForInfos.cReactDame;
                            nu += 12;
                            mFont.tahoma_7_white.drawString(g2, reactText, GameScr.infoTextX, nu, 0);

                            // Hệ lên
                            String sysUpText = mResources.charInfoLabels[17] + chaInForInfos.sysUp;
                            nu += 12;
                            mFont.tahoma_7_white.drawString(g2, sysUpText, GameScr.infoTextX, nu, 0);

                            // Hệ xuống
                            String sysDownText = mResources.charInfoLabels[18] + chaInForInfos.sysDown;
                            nu += 12;
                            mFont.tahoma_7_white.drawString(g2, sysDownText, GameScr.infoTextX, nu, 0);
                        } else {
                            // nothing to show: the row cursor is skipped too
                            break infoPanel;
                        }
                    } else if (GameScr.infoTab == 1) {
                        // bang
                        GameScr.infoRowCount = 20;
                        int nu = GameScr.infoTextY;
                        Char chaInForInfo = GameScr.currentCharViewInfo;
                        if (chaInForInfo != null) {
                            // An empty clan name shows mResources.noClan instead.
                            mFont.tahoma_7b_white.drawString(g2, mResources.charExtraLabels[15]
                                            + (!chaInForInfo.cClanName.equals("") ? chaInForInfo.cClanName
                                            : mResources.noClan),
                                    GameScr.infoTextX, nu, 0);
                            String str = mResources.charExtraLabels[0] + chaInForInfo.pointUydanh;
                            nu += 12;
                            mFont.tahoma_7_white.drawString(g2, str, GameScr.infoTextX, nu, 0);
                            // The daily count is always shown out of a fixed 20.
                            str = mResources.charExtraLabels[11] + chaInForInfo.countFinishDay + "/20";
                            nu += 12;
                            mFont.tahoma_7_blue1.drawString(g2, str, GameScr.infoTextX, nu, 0);
                            str = mResources.charExtraLabels[12] + chaInForInfo.countLoopBoos
                                    + mResources.countSuffix;
                            nu += 12;
                            mFont.tahoma_7_blue1.drawString(g2, str, GameScr.infoTextX, nu, 0);
                            str = mResources.charExtraLabels[16] + chaInForInfo.countPB
                                    + mResources.countSuffix;
                            nu += 12;
                            mFont.tahoma_7_blue1.drawString(g2, str, GameScr.infoTextX, nu, 0);

                            str = mResources.charExtraLabels[13] + chaInForInfo.limitTiemnangso;
                            nu += 12;
                            mFont.tahoma_7_white.drawString(g2, str, GameScr.infoTextX, nu, 0);
                            str = mResources.charExtraLabels[14] + chaInForInfo.limitKynangso;
                            nu += 12;
                            mFont.tahoma_7_white.drawString(g2, str, GameScr.infoTextX, nu, 0);

                            str = mResources.charExtraLabels[18] + chaInForInfo.limitPhongLoi
                                    + mResources.countSuffix;
                            nu += 12;
                            mFont.tahoma_7_white.drawString(g2, str, GameScr.infoTextX, nu, 0);
                            str = mResources.charExtraLabels[19] + chaInForInfo.limitBangHoa
                                    + mResources.countSuffix;
                            nu += 12;
                            mFont.tahoma_7_white.drawString(g2, str, GameScr.infoTextX, nu, 0);

                            str = mResources.charExtraLabels[17] + chaInForInfo.pointTinhTu;
                            nu += 12;
                            mFont.tahoma_7_white.drawString(g2, str, GameScr.infoTextX, nu, 0);

                            str = mResources.charExtraLabels[1] + chaInForInfo.pointVukhi;
                            nu += 12;
                            mFont.tahoma_7_white.drawString(g2, str, GameScr.infoTextX, nu, 0);
                            str = mResources.charExtraLabels[2] + chaInForInfo.pointLien;
                            nu += 12;
                            mFont.tahoma_7_white.drawString(g2, str, GameScr.infoTextX, nu, 0);
                            str = mResources.charExtraLabels[3] + chaInForInfo.pointNhan;
                            nu += 12;
                            mFont.tahoma_7_white.drawString(g2, str, GameScr.infoTextX, nu, 0);
                            str = mResources.charExtraLabels[4] + chaInForInfo.pointNgocboi;
                            nu += 12;
                            mFont.tahoma_7_white.drawString(g2, str, GameScr.infoTextX, nu, 0);
                            str = mResources.charExtraLabels[5] + chaInForInfo.pointPhu;
                            nu += 12;
                            mFont.tahoma_7_white.drawString(g2, str, GameScr.infoTextX, nu, 0);
                            str = mResources.charExtraLabels[6] + chaInForInfo.pointNon;
                            nu += 12;
                            mFont.tahoma_7_white.drawString(g2, str, GameScr.infoTextX, nu, 0);
                            str = mResources.charExtraLabels[7] + chaInForInfo.pointAo;
                            nu += 12;
                            mFont.tahoma_7_white.drawString(g2, str, GameScr.infoTextX, nu, 0);
                            str = mResources.charExtraLabels[8] + chaInForInfo.pointGangtay;
                            nu += 12;
                            mFont.tahoma_7_white.drawString(g2, str, GameScr.infoTextX, nu, 0);
                            str = mResources.charExtraLabels[9] + chaInForInfo.pointQuan;
                            nu += 12;
                            mFont.tahoma_7_white.drawString(g2, str, GameScr.infoTextX, nu, 0);
                            str = mResources.charExtraLabels[10] + chaInForInfo.pointGiay;
                            nu += 12;
                            mFont.tahoma_7_white.drawString(g2, str, GameScr.infoTextX, nu, 0);
                        } else {
                            // nothing to show: the row cursor is skipped too
                            break infoPanel;
                        }
                    }
                    // The row cursor appears only in the indexTitle 1 mode with a row selected. It
                    // sits at infoTextY + 2 + indexRow * 12, so it lines up with row indexRow.
                    if (GameScr.indexTitle == 1 && GameScr.indexRow >= 0) {
                        SmallImage.drawSmallImageNew(g2, 942, GameScr.infoTextX - 8, GameScr.infoTextY + 2
                                + GameScr.indexRow * 12, 0, StaticObj.TOP_LEFT);
                    }
                }
                // The equipment and mount panels are called on every frame of info mode, whatever
                // the selected menu.
                HudPaint.paintEquipmentPanel(parent, g);

                HudPaint.drawMountPanel(parent, g);

            } else {
                // The isPaint flags are tested one by one, not as else-if. If more than one is
                // set, each matching panel is drawn, and later ones cover earlier ones.
                if (GameScr.isPaintUI()) {
                    if (GameScr.isPaintStore) {
                        // Store tabs 0 to 3 pick which item array goes to the shared item panel.
                        // Any other index draws nothing.
                        if (GameScr.indexMenu == 0) {

                            HudPaint.paintItemsPanel(g, mResources.storeTabs, GameScr.arrItemStore);
                        } else if (GameScr.indexMenu == 1) {
                            HudPaint.paintItemsPanel(g, mResources.storeTabs, GameScr.arrItemBook);
                        } else if (GameScr.indexMenu == 2) {
                            HudPaint.paintItemsPanel(g, mResources.storeTabs, GameScr.arrItemFashion);
                        } else if (GameScr.indexMenu == 3) {
                            HudPaint.paintItemsPanel(g, mResources.storeTabs, GameScr.arrItemClanShop);
                        }
                    }
                    // For each equipment shop, menu 0 lists the shop's items and menu 1 shows the
                    // player's bag under the same tab captions.
                    if (GameScr.isPaintNonNam) {
                        if (GameScr.indexMenu == 0) {
                            HudPaint.paintItemsPanel(g, mResources.equipShopTabs, GameScr.arrItemNonNam);
                        } else if (GameScr.indexMenu == 1) {

                            HudPaint.paintItemBagPanel(parent, g, mResources.hatTabs);
                        }
                    }
                    if (GameScr.isPaintNonNu) {
                        if (GameScr.indexMenu == 0) {
                            HudPaint.paintItemsPanel(g, mResources.equipShopTabs, GameScr.arrItemNonNu);
                        } else if (GameScr.indexMenu == 1) {

                            HudPaint.paintItemBagPanel(parent, g, mResources.hatTabs);
                        }
                    }
                    if (GameScr.isPaintAoNam) {
                        if (GameScr.indexMenu == 0) {
                            HudPaint.paintItemsPanel(g, mResources.equipShopTabs, GameScr.arrItemAoNam);
                        } else if (GameScr.indexMenu == 1) {

                            HudPaint.paintItemBagPanel(parent, g, mResources.armorTabs);
                        }
                    }
                    if (GameScr.isPaintAoNu) {
                        if (GameScr.indexMenu == 0) {
                            HudPaint.paintItemsPanel(g, mResources.equipShopTabs, GameScr.arrItemAoNu);
                        } else if (GameScr.indexMenu == 1) {

                            HudPaint.paintItemBagPanel(parent, g, mResources.armorTabs);
                        }
                    }
                    if (GameScr.isPaintGangTayNam) {
                        if (GameScr.indexMenu == 0) {
                            HudPaint.paintItemsPanel(g, mResources.equipShopTabs, GameScr.arrItemGangTayNam);
                        } else if (GameScr.indexMenu == 1) {

                            HudPaint.paintItemBagPanel(parent, g, mResources.gloveTabs);
                        }
                    }
                    if (GameScr.isPaintGangTayNu) {
                        if (GameScr.indexMenu == 0) {
                            HudPaint.paintItemsPanel(g, mResources.equipShopTabs, GameScr.arrItemGangTayNu);
                        } else if (GameScr.indexMenu == 1) {

                            HudPaint.paintItemBagPanel(parent, g, mResources.gloveTabs);
                        }
                    }
                    if (GameScr.isPaintQuanNam) {
                        if (GameScr.indexMenu == 0) {
                            HudPaint.paintItemsPanel(g, mResources.equipShopTabs, GameScr.arrItemQuanNam);
                        } else if (GameScr.indexMenu == 1) {

                            HudPaint.paintItemBagPanel(parent, g, mResources.pantsTabs);
                        }
                    }
                    if (GameScr.isPaintQuanNu) {
                        if (GameScr.indexMenu == 0) {
                            HudPaint.paintItemsPanel(g, mResources.equipShopTabs, GameScr.arrItemQuanNu);
                        } else if (GameScr.indexMenu == 1) {

                            HudPaint.paintItemBagPanel(parent, g, mResources.pantsTabs);
                        }
                    }
                    if (GameScr.isPaintGiayNam) {
                        if (GameScr.indexMenu == 0) {
                            HudPaint.paintItemsPanel(g, mResources.equipShopTabs, GameScr.arrItemGiayNam);
                        } else if (GameScr.indexMenu == 1) {

                            HudPaint.paintItemBagPanel(parent, g, mResources.shoeTabs);
                        }
                    }
                    if (GameScr.isPaintGiayNu) {
                        if (GameScr.indexMenu == 0) {
                            HudPaint.paintItemsPanel(g, mResources.equipShopTabs, GameScr.arrItemGiayNu);
                        } else if (GameScr.indexMenu == 1) {

                            HudPaint.paintItemBagPanel(parent, g, mResources.shoeTabs);
                        }
                    }

                    if (GameScr.isPaintLien) {
                        if (GameScr.indexMenu == 0) {
                            HudPaint.paintItemsPanel(g, mResources.necklaceTabs, GameScr.arrItemLien);
                        } else if (GameScr.indexMenu == 1) {

                            HudPaint.paintItemBagPanel(parent, g, mResources.necklaceTabs);
                        }
                    }

                    if (GameScr.isPaintNhan) {
                        if (GameScr.indexMenu == 0) {
                            HudPaint.paintItemsPanel(g, mResources.ringTabs, GameScr.arrItemNhan);
                        } else if (GameScr.indexMenu == 1) {

                            HudPaint.paintItemBagPanel(parent, g, mResources.ringTabs);
                        }
                    }

                    if (GameScr.isPaintNgocBoi) {
                        if (GameScr.indexMenu == 0) {
                            HudPaint.paintItemsPanel(g, mResources.jadeTabs, GameScr.arrItemNgocBoi);
                        } else if (GameScr.indexMenu == 1) {

                            HudPaint.paintItemBagPanel(parent, g, mResources.jadeTabs);
                        }
                    }
                    if (GameScr.isPaintPhu) {
                        if (GameScr.indexMenu == 0) {
                            HudPaint.paintItemsPanel(g, mResources.amuletTabs, GameScr.arrItemPhu);
                        } else if (GameScr.indexMenu == 1) {

                            HudPaint.paintItemBagPanel(parent, g, mResources.amuletTabs);
                        }
                    }
                    if (GameScr.isPaintWeapon) {
                        if (GameScr.indexMenu == 0) {
                            HudPaint.paintItemsPanel(g, mResources.weaponTabs, GameScr.arrItemWeapon);
                        } else if (GameScr.indexMenu == 1) {

                            HudPaint.paintItemBagPanel(parent, g, mResources.weaponTabs);
                        }
                    }
                    // The elite shop ignores indexMenu and always shows its item list.
                    if (GameScr.isPaintEliteShop) {

                        HudPaint.paintItemsPanel(g, mResources.eliteShopTabs, GameScr.arrItemElites);
                    }

                    // These panels are called on every frame while isPaintUI() is true. Whether
                    // each one draws is left to the panel itself.
                    HudPaint.paintLuckySpin(parent, g);
                    HudPaint.paintStack(parent, g);
                    HudPaint.paintStackLock(parent, g);
                    HudPaint.paintGrocery(parent, g);
                    HudPaint.paintGroceryLock(parent, g);

                    // The upgrade screen shows its own menu for tab 0 and the bag for tab 1.
                    if (GameScr.isPaintUpGrade) {
                        if (GameScr.indexMenu == 0) {
                            HudPaint.paintUpgradeMenu(parent, g, mResources.upgradeTabs);
                        } else if (GameScr.indexMenu == 1) {

                            HudPaint.paintItemBagPanel(parent, g, mResources.upgradeTabs);
                        }
                    }
                    // Auction, conversion, gem and trade panels follow the same pattern as above:
                    // they are called every frame and rely on their own state.
                    HudPaint.paintAuctionSale(parent, g);
                    HudPaint.paintAuctionBuy(g);
                    HudPaint.paintConvert(parent, g);
                    HudPaint.paintSplit(parent, g);
                    HudPaint.paintDichChuyen(parent, g);
                    HudPaint.paintTinhluyen(parent, g);
                    HudPaint.paintUpPearl(parent, g);
                    HudPaint.paintLuyenThach(parent, g);
                    HudPaint.paintBox(parent, g);
                    HudPaint.paintLuyenNgoc(parent, g);
                    HudPaint.paintKhamNgoc(parent, g);

                    HudPaint.paintGiaoDo(parent, g);
                    HudPaint.paintGotNgoc(parent, g);
                    HudPaint.paintThaoNgoc(parent, g);
                    HudPaint.paintGemUpgrade(parent, g);
                    HudPaint.paintTrade(parent, g);
                } else if (GameScr.isPaintSlotGrid) {

                    // The slot grid is only considered when isPaintUI() is false.
                    HudPaint.paintSlotGrid(parent, g);
                }
            }
            /******Ve Auto*******/

            HudPaint.paintAuto(g);
            /******Ve Nhiem vu****/

            HudPaint.paintTask(parent, g);

            // The lists and social panels are drawn after the shop panels, so they appear over
            // them.
            HudPaint.paintCharInMap(parent, g);
            /******Ve nhom*******/

            HudPaint.paintTeam(g);
            /******Ve Tim team*******/

            HudPaint.paintFindTeam(g);
            /******Ve ban be*******/

            HudPaint.paintFriend(g);
            HudPaint.paintEnemies(g);

            HudPaint.paintList(g);
            // The zone picker is drawn between the list and clan panels. It returns at once when
            // it is closed.
            paintZoneSelect(parent, g);
            ///////////////Ve clan///////////////
            HudPaint.paintClan(parent, g);
            HudPaint.paintUI(parent, g);

            ///////////////Ve rank///////////////

            HudPaint.paintRanking(g);

            // The command buttons are moved in screen coordinates, so the viewport is reset first.
            HudPaint.resetViewport(g);

            // On touch screens at least 320 pixels wide, the three commands are placed on one row
            // 26 pixels above the bottom, relative to the screen's centre. For example, a width of
            // 480 gives x 80, 205 and 328. Pinned left and right commands keep their own
            // positions.
            if (GameCanvas.isTouch && GameCanvas.width >= 320) {

                if (parent.left != null && parent.left != parent.cmdLeftPinned) {
                    parent.left.x = GameCanvas.width / 2 - 160;
                    parent.left.y = GameCanvas.height - 26;
                }
                if (parent.center != null) {
                    parent.center.x = GameCanvas.width / 2 - 35;
                    parent.center.y = GameCanvas.height - 26;
                }
                if (parent.right != null && parent.right != parent.cmdRightPinned) {
                    parent.right.x = GameCanvas.width / 2 + 88;
                    parent.right.y = GameCanvas.height - 26;
                }
            }
        }
        // paintSuper runs after the game HUD, even during a captcha, so anything it draws appears
        // above the HUD.
        parent.paintSuper(g);
        // Touch controls are drawn after paintSuper and set the same painted flag that is set
        // earlier for the touch HUD.
        if (GameCanvas.isTouch && GameCanvas.isTouchControl) {

            HudPaint.paintTouchControls(parent, g);
            GameScr.isTouchHudPainted = true;
        }
        HudPaint.resetViewport(g);

        // From here the order is alert, lucky draw, Info, chat field, then InfoMe. Each is drawn
        // from a reset viewport, so the last one is on top of all the others.
        HudPaint.paintAlert(parent, g);

        /******Ve Lucky_Draw*******/

        HudPaint.resetViewport(g);
        HudPaint.paintLucky_Draw(parent, g);
        /******Ve Info*******/

        HudPaint.resetViewport(g);
        // Info, the chat field and InfoMe are drawn on every frame that passes the loading check,
        // whatever the captcha and menu flags are.
        Info.paint(g);
        /******Ve textfield*******/

        HudPaint.resetViewport(g);
        ChatTextField.gI().paint(g);

        HudPaint.resetViewport(g);
        InfoMe.paint(g);
    }

    /** Zone list cells (GameScr.ZONE_COLS a row): the zone number and its players, colour by zone level. */
    private static void paintZoneSelect(GameScr parent, mGraphics g) {
        // Nothing is drawn until the picker is open and zone codes have been received.
        if (!GameScr.isZoneSelectOpen || parent.zoneCodes == null) {
            return;
        }
        HudPaint.frame(g);
        HudPaint.drawTitleBanner(g, mResources.zoneSelectCaption, false);
        // There is one colour per zone level from 0 to 2.
        int[] colors = {0x30A030, 0xC0A020, 0xB03030};
        for (int i = 0; i < parent.zoneCodes.length; i++) {
            int x = GameScr.zoneCellX(i);
            int y = GameScr.zoneCellY(i);
            int level = parent.zoneLevels[i];
            // Levels are clamped into the colour table, so -1 uses the first colour and 5 uses the
            // last.
            g.setColor(colors[level < 0 ? 0 : level > 2 ? 2 : level]);
            g.fillRect(x, y, GameScr.ZONE_CELL - 2, GameScr.ZONE_CELL - 2);
            // The selected cell gets a one-pixel outline just outside its filled area.
            if (i == GameScr.indexSelect) {
                g.setColor(0xFFFFFF);
                g.drawRect(x - 1, y - 1, GameScr.ZONE_CELL - 1, GameScr.ZONE_CELL - 1);
            }
            // Each cell shows its index near the top and its zoneCodes value 12 pixels lower, both
            // centred on the cell.
            mFont.tahoma_7b_white.drawString(g, "" + i, x + GameScr.ZONE_CELL / 2 - 1, y + 2, 2);
            mFont.tahoma_7_white.drawString(g, "" + parent.zoneCodes[i], x + GameScr.ZONE_CELL / 2 - 1, y + 14, 2);
        }
    }
}
