/**
 * Draws the HUD extras and every GameScr panel: item grids of the shops, bag, box and work
 * panels, the info-me tabs, the lists (team, friends, clan, characters in the map), the auto
 * panel and the alert and lucky-draw popups. Each panel method tests its own GameScr flag, since
 * WorldPaint calls most of them every frame. Lists and grids scroll with GameScr.scrMain (the
 * alert with GameScr.alertList): paint sets the scroll up, input reads it.
 */
public final class HudPaint {

    /**
     * Plain white, used only for the outline of the auto panel's check boxes.
     */
    private static final int TEXT = 0xFFFFFF;
    /**
     * Highlight colour for the selected item cell, slot, card and skill shortcut, for a ticked
     * auto box, and for the underline of the selected alert row.
     */
    private static final int SELECT = 0xFFD24A;
    /** Height of one list row. */
    private static final int ROW_H = 14;

    /**
     * Read once, when the class is initialised, from the first info-me tab caption. The bag tab of
     * every work panel and of the box panel shows this text. A later change to
     * mResources.charInfoTabs does not reach it.
     */
    private static final String BAG = mResources.charInfoTabs[0];

    /** Captions of the first auto rows, after the Char flags they switch. */
    private static final String[] AUTO_ROWS = {"Auto", "Tự dùng HP", "Tự dùng MP", "Tự ăn", "Tự buff",
            "Tự hồi sinh", "Nhặt yên", "Nhặt YHM", "Nhặt YHMS"};

    /**
     * Holds only static drawing helpers and is never instantiated.
     */
    private HudPaint() {
    }

    /**
     * Moves the origin back to the screen corner by translating by minus the current offset, then
     * clips to the whole canvas. The list and grid painters call it after drawing inside a
     * scroller, so any translation or clip left by that paint does not shift what is drawn next.
     */
    public static void resetViewport(mGraphics g) {
        g.translate(-g.getTranslateX(), -g.getTranslateY());
        g.setClip(0, 0, GameCanvas.width, GameCanvas.height);
    }

    // ---- building blocks -----------------------------------------------------------------

    /** Popup background and border at the popup rectangle. */
    static void frame(mGraphics g) {
        // Fills the popup rectangle first and then outlines it. The outline is one pixel narrower
        // and shorter than the fill, so it stays on the filled area.
        g.setColor(Paint.COLORDARK);
        g.fillRect(GameScr.popupX, GameScr.popupY, GameScr.popupWidth, GameScr.popupHeight);
        g.setColor(Paint.COLORBORDER);
        g.drawRect(GameScr.popupX, GameScr.popupY, GameScr.popupWidth - 1, GameScr.popupHeight - 1);
    }

    /** Title strip across the popup top; focused (tab row selected) shows the tab arrows. */
    public static void drawTitleBanner(mGraphics g, String title, boolean focused) {
        // Inset 4 px on every side of the popup. For example, popupWidth 180 gives a 172 px strip,
        // with the caption centred 86 px in from x and 5 px below its top.
        int x = GameScr.popupX + 4;
        int y = GameScr.popupY + 4;
        int w = GameScr.popupWidth - 8;
        // A focused banner uses the light fill with the dark bold font, and an unfocused one uses
        // the border colour with white text, so the text keeps its contrast.
        g.setColor(focused ? Paint.COLORLIGHT : Paint.COLORBORDER);
        g.fillRect(x, y, w, 20);
        mFont f = focused ? mFont.tahoma_7b_dark : mFont.tahoma_7b_white;
        // A null title is drawn as an empty caption rather than being passed to the font.
        f.drawString(g, title == null ? "" : title, x + w / 2, y + 5, mFont.CENTER);
        if (focused) {
            // The arrows share the caption's baseline (y + 5).
            arrows(g, f, y + 5);
        }
    }

    /** Tab arrows over their touch boxes, about gW2 - 55 and gW2 + 45. */
    static void arrows(mGraphics g, mFont f, int y) {
        // Positioned from the screen centre gW2, not from the popup, so they line up with the
        // fixed touch boxes whatever the popup's position.
        f.drawString(g, "<", GameScr.gW2 - 55, y, mFont.CENTER);
        f.drawString(g, ">", GameScr.gW2 + 45, y, mFont.CENTER);
    }

    /** Frame plus the title of the current tab. */
    static void tabFrame(mGraphics g, String[] tabs) {
        frame(g);
        // An indexMenu outside the tab array falls back to tab 0 for the caption. The panel body
        // itself still branches on the raw indexMenu.
        int i = GameScr.indexMenu;
        if (i < 0 || i >= tabs.length) {
            i = 0;
        }
        // The banner counts as focused only while indexTitle is 0, the tab row. An empty tab array
        // gets an empty caption instead of indexing tabs[0].
        drawTitleBanner(g, tabs.length == 0 ? "" : tabs[i], GameScr.indexTitle == 0);
        // While focus is inside the panel, the arrows are still drawn in white at the banner's
        // text line (popupY + 9), so more tabs stay visible. A single-tab panel never shows
        // arrows. In the focused case drawTitleBanner has already drawn them.
        if (tabs.length > 1 && GameScr.indexTitle != 0) {
            arrows(g, mFont.tahoma_7b_white, GameScr.popupY + 9);
        }
    }

    /** One item cell; the selected one gets a bright border. */
    static void cell(mGraphics g, Item it, int x, int y, boolean selected) {
        // The fill is cs - 1 and the outline cs - 2, leaving a one-pixel seam between neighbouring
        // cells. For example, cs 24 gives a 23 px fill and a 22 px outline.
        int cs = GameScr.cellSize;
        g.setColor(0x1A120A);
        g.fillRect(x, y, cs - 1, cs - 1);
        g.setColor(selected ? SELECT : Paint.COLORBORDER);
        g.drawRect(x, y, cs - 2, cs - 2);
        // An empty slot, or an item without a template, shows only the background and border.
        if (it == null || it.template == null) {
            return;
        }
        // The icon is centred in the cell.
        SmallImage.drawSmallImageNew(g, it.template.iconID, x + cs / 2, y + cs / 2, 0, StaticObj.VCENTER_HCENTER);
        // The count is shown only for stacks above 1, right-aligned near the bottom-right corner.
        if (it.quantity > 1) {
            mFont.number_white.drawString(g, String.valueOf(it.quantity), x + cs - 2, y + cs - 10, mFont.RIGHT);
        }
        // The upgrade level is shown as "+n" in the top-left corner, only when it is positive.
        if (it.upgrade > 0) {
            mFont.number_yellow.drawString(g, "+" + it.upgrade, x + 1, y + 1, mFont.LEFT);
        }
        // A locked item gets a 3 x 3 red dot near the top-right corner.
        if (it.isLock) {
            g.setColor(0xFF3030);
            g.fillRect(x + cs - 5, y + 2, 3, 3);
        }
    }

    /**
     * The panel's main scrolling grid under the title: items, at least minSlots cells. Focus is
     * inside the grid while indexTitle equals title.
     */
    static void grid(mGraphics g, Item[] items, int minSlots, int title) {
        // Columns are the whole cells that fit in popupWidth minus a 10 px margin, never fewer
        // than 1. For example, width 180 and cs 24 give 170 / 24 = 7. The count is stored in
        // numColumns so that input can move the selection by whole rows.
        int cs = GameScr.cellSize;
        int cols = Math.max(1, (GameScr.popupWidth - 10) / cs);
        GameScr.numColumns = cols;
        // The cell count is the larger of minSlots and the item count, rounded up to full rows.
        // For example, 30 items in 7 columns make 5 rows, and the last 5 cells are drawn empty.
        int n = Math.max(minSlots, items == null ? 0 : items.length);
        int rows = (n + cols - 1) / cols;
        // Centres the grid's columns in the popup. With width 180 and 7 cells of 24 px, the 12 px
        // left over puts the grid 6 px in from popupX.
        int x = GameScr.popupX + (GameScr.popupWidth - cols * cs) / 2;
        // Below the tab arrows' touch boxes (popupY + 5 .. + 45).
        int y = GameScr.popupY + 46;
        // The scroll area ends 16 px above the popup bottom, which leaves room for the money line
        // that bag draws at popupHeight - 12.
        int h = GameScr.popupHeight - 62;
        // The scroller is sized each frame from the current item count and column count. Input
        // reads the same GameScr.scrMain to hit-test and scroll, so this call must come before any
        // touch is tested against it.
        GameScr.scrMain.setStyle(n, cs, x, y, cols * cs, h, true, cols);
        GameScr.scrMain.paint(g);
        // Each of the rows * cols cells is drawn while the scroller's translation and clip are in
        // force. Cells past the item array are passed as null. resetViewport then undoes whatever
        // the paint set.
        for (int i = 0; i < rows * cols; i++) {
            Item it = items != null && i < items.length ? items[i] : null;
            cell(g, it, x + (i % cols) * cs, y + (i / cols) * cs,
                    GameScr.indexTitle == title && GameScr.indexSelect == i);
        }
        resetViewport(g);
    }

    /** Text line inside the popup. */
    static void text(mGraphics g, String s, int dy, mFont f) {
        // dy is measured from popupY, and the text is left-aligned 10 px inside the popup. A null
        // string is drawn as empty.
        f.drawString(g, s == null ? "" : s, GameScr.popupX + 10, GameScr.popupY + dy, mFont.LEFT);
    }

    /** The bag grid: tab 1 of shops and work panels, tab 0 of info-me. */
    static void bag(mGraphics g) {
        // Passes title 1, so a bag cell shows as selected only while indexTitle is 1, which is the
        // same focus value in every panel that embeds the bag.
        grid(g, Char.getMyChar().inv.arrItemBag, 0, 1);
        text(g, mResources.xuUnit + ": " + Char.getMyChar().inv.xu + "  " + mResources.yenUnit + ": "
                + Char.getMyChar().inv.yen, GameScr.popupHeight - 12, mFont.tahoma_7_yellow);
    }

    /** Scrolling list of rows under the title; row indexRow is highlighted. */
    static void rows(mGraphics g, String[] lines) {
        // Rows are ROW_H apart, starting under the tab arrows' touch area. The scroll height
        // leaves a 6 px margin at the bottom, and each row's text sits 2 px below its top.
        int x = GameScr.popupX + 6;
        int y = GameScr.popupY + 46;
        int w = GameScr.popupWidth - 12;
        GameScr.scrMain.setStyle(lines.length, ROW_H, x, y, w, GameScr.popupHeight - 52, true, 1);
        GameScr.scrMain.paint(g);
        for (int i = 0; i < lines.length; i++) {
            // Only the row equal to GameScr.indexRow is filled. Callers that want the highlight to
            // follow indexSelect instead swap indexRow around the call.
            if (i == GameScr.indexRow) {
                g.setColor(Paint.COLORBORDER);
                g.fillRect(x, y + i * ROW_H, w, ROW_H);
            }
            mFont.tahoma_7_white.drawString(g, lines[i], x + 4, y + i * ROW_H + 2, mFont.LEFT);
        }
        resetViewport(g);
    }

    /** Panel with a work tab (body) and the bag tab; true when the work tab is to be drawn. */
    static boolean workPanel(mGraphics g, boolean open, String name) {
        // A closed panel draws nothing. Tab 1 draws the bag and returns false, so only the other
        // tab values make the caller draw its work tab.
        if (!open) {
            return false;
        }
        // The two tab captions are the panel's name and the shared bag caption. The array is built
        // again on every frame.
        tabFrame(g, new String[] {name, BAG});
        if (GameScr.indexMenu == 1) {
            bag(g);
            return false;
        }
        return true;
    }

    /**
     * A fixed cols x rows grid at (x, y) showing items[offset ..]; focus while indexTitle equals
     * title. These are where CommandBar's selectTouchGrid calls hit-test the work panels.
     */
    static void gridAt(mGraphics g, Item[] items, int offset, int x, int y, int cols, int rows, int title) {
        // Draws without scrolling and always fills cols * rows cells. indexSelect counts from the
        // grid's first cell, so selection 0 is items[offset]. numColumns is overwritten each call,
        // so when two grids are drawn the last one sets it.
        int cs = GameScr.cellSize;
        GameScr.numColumns = cols;
        for (int i = 0; i < cols * rows; i++) {
            // Indices past the array end, or any call with a null array, give empty cells.
            Item it = items != null && i + offset < items.length ? items[i + offset] : null;
            cell(g, it, x + (i % cols) * cs, y + (i / cols) * cs, GameScr.indexTitle == title && GameScr.indexSelect == i);
        }
    }

    /** A 29 px slot (upgrade, convert, GiaoDo inputs at popupX + 45 / + 100, popupY + 32). */
    static void slot29(mGraphics g, Item it, int x, int y, boolean selected) {
        // Fill and outline share the same 28 px extent. An unselected slot is outlined in the
        // light colour, unlike the item cell's border colour.
        g.setColor(0x1A120A);
        g.fillRect(x, y, 28, 28);
        g.setColor(selected ? SELECT : Paint.COLORLIGHT);
        g.drawRect(x, y, 28, 28);
        if (it != null && it.template != null) {
            // The icon is centred at +14 in both directions. The upgrade tag in the corner is
            // drawn only when the slot holds an item with a template.
            SmallImage.drawSmallImageNew(g, it.template.iconID, x + 14, y + 14, 0, StaticObj.VCENTER_HCENTER);
            if (it.upgrade > 0) {
                mFont.number_yellow.drawString(g, "+" + it.upgrade, x + 2, y + 2, mFont.LEFT);
            }
        }
    }

    /** Two input slots at the top and a 6 x 3 grid (indexTitle 2) from gridOffset on. */
    static void twoSlotsAndGrid(GameScr parent, mGraphics g, Item a, Item b, Item[] grid, int gridOffset) {
        // Both input slots belong to title 1, told apart by indexSelect 0 and 1. The grid below
        // uses title 2, so input can move focus between the slots and the grid.
        slot29(g, a, GameScr.popupX + 45, GameScr.popupY + 32, GameScr.indexTitle == 1 && GameScr.indexSelect == 0);
        slot29(g, b, GameScr.popupX + 100, GameScr.popupY + 32, GameScr.indexTitle == 1 && GameScr.indexSelect == 1);
        // The grid starts two tab heights plus 5 px under popupY, and it is a fixed 6 x 3 with no
        // scroll.
        gridAt(g, grid, gridOffset, GameScr.popupX, GameScr.popupY + 2 * parent.tabHeight + 5, 6, 3, 2);
    }

    /** Split, refine, transfer, inlay: the main item above a 6 x 4 grid at gridY (indexTitle 2). */
    static void splitLayout(GameScr parent, mGraphics g) {
        // Stores the grid's top in GameScr.gridY for the touch input. The main item's cell sits
        // one cell plus 3 px above that line, and it shows as selected whenever indexTitle is 1,
        // since it is the only target there.
        int cs = GameScr.cellSize;
        GameScr.gridY = GameScr.popupY + 2 * parent.tabHeight + 5;
        cell(g, GameScr.itemSplit, GameScr.popupX + 74, GameScr.gridY - cs - 3, GameScr.indexTitle == 1);
        gridAt(g, GameScr.arrItemSplit, 0, GameScr.popupX + 4, GameScr.gridY, 6, 4, 2);
    }

    /**
     * Null gives an empty string; anything else gives its toString().
     */
    private static String str(Object o) {
        return o == null ? "" : o.toString();
    }

    // ---- HUD ---------------------------------------------------------------------------------

    /** Map name and zone at the top centre, between the bars and the minimap. */
    public static void paintHudInfo(GameScr parent, mGraphics g) {
        // The name is used only when mapID indexes into mapNames. Otherwise the line reads " - "
        // followed by the zone number.
        String map = TileMap.mapNames != null && TileMap.mapID >= 0 && TileMap.mapID < TileMap.mapNames.length
                ? TileMap.mapNames[TileMap.mapID] : "";
        mFont.tahoma_7_white.drawString(g, map + " - " + TileMap.zoneID, GameCanvas.width / 2, 2, mFont.CENTER);
    }

    /** Name and HP bar of the focused character or mob at the top centre, under the map name. */
    public static void paintHudStatus(GameScr parent, mGraphics g) {
        // A focused character takes priority over a focused mob. When neither is set, name stays
        // null and nothing is drawn.
        Char me = Char.getMyChar();
        String name = null;
        int hp = 0;
        int max = 1;
        if (me.charFocus != null) {
            // str turns a null character name into "", so a focused character with no name still
            // gets its bar.
            name = str(me.charFocus.cName);
            hp = me.charFocus.cHp;
            max = me.charFocus.cMaxHp;
        } else if (me.mobFocus != null) {
            // A mob without a template shows an empty name but still gets its HP bar.
            name = me.mobFocus.getTemplate() != null ? me.mobFocus.getTemplate().name : "";
            hp = me.mobFocus.hp;
            max = me.mobFocus.maxHp;
        }
        if (name == null) {
            return;
        }
        // The bar is 80 px wide and its fill is hp * 80 / max, capped at 80. For example, hp 150
        // of max 600 fills 20 px. A max of zero or less leaves the fill empty.
        int w = 80;
        int x = GameCanvas.width / 2 - w / 2;
        mFont.tahoma_7_yellow.drawString(g, name, GameCanvas.width / 2, 14, mFont.CENTER);
        g.setColor(0x400000);
        g.fillRect(x, 27, w, 4);
        g.setColor(0xE02020);
        g.fillRect(x, 27, max > 0 ? Math.min(w, hp * w / max) : 0, 4);
    }

    /** The skill shortcuts: five on-screen slots on touch screens, three key slots otherwise. */
    public static void paintSkillSlots(GameScr parent, mGraphics g) {
        // The touch layout shows the on-screen shortcuts and other devices show the key shortcuts.
        // The count comes from the chosen array.
        Skill[] slots = GameCanvas.isTouch ? SkillShortcuts.onScreenSkill : SkillShortcuts.keySkill;
        int size = 26;
        for (int i = 0; i < slots.length; i++) {
            // Slots are packed against the right edge with a 28 px pitch and a 2 px margin. For
            // example, 5 slots on a 320 px screen put the first at x 178.
            int x = GameCanvas.width - (slots.length - i) * (size + 2) - 2;
            // Every slot sits on one line, 41 px plus the command bar's height above the screen
            // bottom.
            int y = GameCanvas.height - 41 - Command1.HEIGHT - size;
            g.setColor(0x1A120A);
            g.fillRect(x, y, size, size);
            // The slot is highlighted when it holds the very Skill object that is the current
            // myskill.
            g.setColor(slots[i] == Char.getMyChar().myskill ? SELECT : Paint.COLORBORDER);
            g.drawRect(x, y, size - 1, size - 1);
            // An empty shortcut shows only its frame.
            if (slots[i] != null) {
                slots[i].paint(x + size / 2, y + size / 2, g);
            }
        }
    }

    /** Direction pad at the bottom left and the action button at the bottom right. */
    public static void paintTouchControls(GameScr parent, mGraphics g) {
        // Hidden while a panel or popup covers the world.
        if (GameScr.isPaintUI() || GameScr.isPaintInfoMe || GameScr.isPaintClan || GameScr.isPaintAlert
                || GameScr.isPaintTask || GameScr.isPaintTeam || GameScr.isPaintFindTeam || GameScr.isPaintFriend
                || GameScr.isPaintEnemies || GameScr.isPaintCharInMap || GameScr.isPaintList || GameScr.isPaintLucky_Draw) {
            return;
        }
        // The pad is a 3 x 3 block of 30 px cells. Its rectangle and the action button's are
        // written to GameScr on every paint, so the touch input hit-tests the positions just
        // drawn, whatever the canvas size.
        int s = 30;
        GameScr.padW = GameScr.padH = 3 * s;
        GameScr.padX = 6;
        GameScr.padY = GameCanvas.height - GameScr.padH - 34;
        GameScr.btnW = GameScr.btnH = 44;
        GameScr.btnX = GameCanvas.width - GameScr.btnW - 8;
        GameScr.btnY = GameCanvas.height - GameScr.btnH - 40;
        // Column and row of the four pad buttons: top middle, middle left, middle right and bottom
        // middle.
        int[][] cells = {{1, 0}, {0, 1}, {2, 1}, {1, 2}};
        // Without the button image the pad draws nothing, but its hit box above is still set.
        for (int i = 0; GameScr.touchButtonImage != null && i < cells.length; i++) {
            g.drawImage(GameScr.touchButtonImage, GameScr.padX + cells[i][0] * s + s / 2,
                    GameScr.padY + cells[i][1] * s + s / 2, StaticObj.VCENTER_HCENTER);
        }
        g.setColor(Paint.COLORLIGHT);
        // The action button is a full 360-degree arc, that is, an outlined circle inside its box.
        g.drawArc(GameScr.btnX, GameScr.btnY, GameScr.btnW, GameScr.btnH, 0, 360);
    }

    // ---- info-me -----------------------------------------------------------------------------

    public static void paintItemBagPanel(GameScr parent, mGraphics g, String[] tabs) {
        // Tests no flag of its own; the caller decides when the bag tab is shown.
        tabFrame(g, tabs);
        bag(g);
    }

    /** Info tab 1: the class's skills with their points. */
    public static void paintSkillMenu(GameScr parent, mGraphics g) {
        // Needs the info-me panel open on tab 1 and a class. Without a class there is no skill
        // list to read.
        if (!GameScr.isPaintInfoMe || GameScr.indexMenu != 1 || Char.getMyChar().nClass == null) {
            return;
        }
        tabFrame(g, mResources.infoMeTabs);
        SkillTemplate[] sks = Char.getMyChar().nClass.skillTemplates;
        String[] lines = new String[sks.length];
        for (int i = 0; i < sks.length; i++) {
            Skill sk = Char.getMyChar().getSkill(sks[i]);
            // Each row reads "name  points/max". A skill the character lacks counts as 0 points.
            lines[i] = sks[i].name + "  " + (sk == null ? 0 : sk.point) + "/" + sks[i].maxPoint;
        }
        // indexRow is shared, so it is saved and restored. Meanwhile it is set to indexSelect
        // while focus is in the list (indexTitle 1), or to -1 so that no row is highlighted.
        int keep = GameScr.indexRow;
        GameScr.indexRow = GameScr.indexTitle == 1 ? GameScr.indexSelect : -1;
        rows(g, lines);
        GameScr.indexRow = keep;
    }

    /** Info tab 2: the four stats (rows 1 to 4) and the free potential points. */
    public static void paintPotential(mGraphics g) {
        // Requires the info-me panel on tab 2.
        if (!GameScr.isPaintInfoMe || GameScr.indexMenu != 2) {
            return;
        }
        tabFrame(g, mResources.infoMeTabs);
        Char me = Char.getMyChar();
        // The four stat values are read from the first four entries of me.potential.
        int[] vals = me.potential;
        for (int i = 0; i < 4; i++) {
            // Each stat takes a 32 px band, and indexTitle 1 to 4 picks the highlighted band. For
            // stat 0 the band starts 48 px under popupY and its text sits at dy 58.
            int y = GameScr.popupY + 52 + i * 32;
            if (GameScr.indexTitle == i + 1) {
                g.setColor(Paint.COLORBORDER);
                g.fillRect(GameScr.popupX + 5, y - 4, GameScr.popupWidth - 10, 30);
            }
            text(g, mResources.statNames[i] + ": " + vals[i], y - GameScr.popupY + 6, mFont.tahoma_7_white);
        }
        // The free points go above the stat rows, at dy 34.
        text(g, "+" + me.pPoint, 34, mFont.tahoma_7_yellow);
    }

    /**
     * Info tab 4: the body slots of the current set (indextabTrangbi 0 or 16), where PanelInput
     * hit-tests them: slots 0-9 in two columns (even left, odd right), 10-15 along the bottom.
     */
    public static void paintEquipmentPanel(GameScr parent, mGraphics g) {
        // Requires tab 4 and a character to view, which may be another player rather than my own
        // character.
        if (!GameScr.isPaintInfoMe || GameScr.indexMenu != 4 || GameScr.currentCharViewInfo == null) {
            return;
        }
        tabFrame(g, mResources.infoMeTabs);
        Item[] all = GameScr.currentCharViewInfo.arrItemBody;
        int cs = GameScr.cellSize;
        for (int i = 0; i < 16; i++) {
            // The offset indextabTrangbi selects the set: 0 shows body slots 0-15 and 16 shows
            // 16-31. Slots past the array show empty.
            Item it = all != null && i + GameScr.indextabTrangbi < all.length ? all[i + GameScr.indextabTrangbi] : null;
            // For example, slot 3 is odd, so it goes to the right column 30 px from the popup's
            // right edge, one cell down. Slot 12 is the third cell of the bottom row, at popupX +
            // 4 + 2 * cs and popupY + 165.
            int x = i >= 10 ? GameScr.popupX + 4 + (i - 10) * cs
                    : (i % 2 == 0 ? GameScr.popupX + 4 : GameScr.popupX + GameScr.popupWidth - 30);
            int y = i >= 10 ? GameScr.popupY + 165 : GameScr.popupY + 35 + (i / 2) * cs;
            cell(g, it, x, y, GameScr.indexTitle == 1 && GameScr.indexSelect == i);
        }
        // Name and level are centred between the two slot columns.
        mFont.tahoma_7_yellow.drawString(g, str(GameScr.currentCharViewInfo.cName), GameScr.popupX + GameScr.popupWidth / 2,
                GameScr.popupY + 60, mFont.CENTER);
        mFont.tahoma_7_white.drawString(g, "Lv " + GameScr.currentCharViewInfo.clevel,
                GameScr.popupX + GameScr.popupWidth / 2, GameScr.popupY + 74, mFont.CENTER);
    }

    /** Info tab 5: the mount slots at mountSlotX/Y (slot 4, the mount itself, is larger). */
    public static void drawMountPanel(GameScr parent, mGraphics g) {
        // Also needs the slot positions in parent.mountSlotX and mountSlotY; without them nothing
        // is drawn.
        if (!GameScr.isPaintInfoMe || GameScr.indexMenu != 5 || parent.mountSlotX == null
                || GameScr.currentCharViewInfo == null) {
            return;
        }
        tabFrame(g, mResources.infoMeTabs);
        Item[] m = GameScr.currentCharViewInfo.arrItemMounts;
        // Stops at whichever is shorter, the slot positions or the viewed character's mount items.
        for (int i = 0; i < parent.mountSlotX.length && m != null && i < m.length; i++) {
            boolean sel = GameScr.indexTitle == 1 && GameScr.indexSelect == i;
            // Slot 4 has an 84 x 75 outline with no background, and its icon is centred at +42,
            // +37.
            if (i == 4) {
                g.setColor(sel ? SELECT : Paint.COLORBORDER);
                g.drawRect(parent.mountSlotX[i], parent.mountSlotY[i], 83, 74);
                if (m[i] != null && m[i].template != null) {
                    SmallImage.drawSmallImageNew(g, m[i].template.iconID, parent.mountSlotX[i] + 42,
                            parent.mountSlotY[i] + 37, 0, StaticObj.VCENTER_HCENTER);
                }
            } else {
                cell(g, m[i], parent.mountSlotX[i], parent.mountSlotY[i], sel);
            }
        }
    }

    // ---- shops and item panels ------------------------------------------------------------------

    public static void paintItemsPanel(mGraphics g, String[] tabs, Item[] items) {
        // Like paintItemBagPanel, it checks no flag and draws whatever items it is given in the
        // scrolling grid.
        tabFrame(g, tabs);
        grid(g, items, 0, 1);
    }

    /**
     * The work tab of a shop is the shop's item grid, focused at title 1.
     */
    static void shopPanel(mGraphics g, boolean open, String name, Item[] items) {
        if (workPanel(g, open, name)) {
            grid(g, items, 0, 1);
        }
    }

    public static void paintStack(GameScr parent, mGraphics g) {
        // The four shop panels share the same caption and differ only in their flag and item
        // array.
        shopPanel(g, GameScr.isPaintStack, mResources.storeTabs[0], GameScr.arrItemStack);
    }

    public static void paintStackLock(GameScr parent, mGraphics g) {
        shopPanel(g, GameScr.isPaintStackLock, mResources.storeTabs[0], GameScr.arrItemStackLock);
    }

    public static void paintGrocery(GameScr parent, mGraphics g) {
        shopPanel(g, GameScr.isPaintGrocery, mResources.storeTabs[0], GameScr.arrItemGrocery);
    }

    public static void paintGroceryLock(GameScr parent, mGraphics g) {
        shopPanel(g, GameScr.isPaintGroceryLock, mResources.storeTabs[0], GameScr.arrItemGroceryLock);
    }

    public static void paintBox(GameScr parent, mGraphics g) {
        // The box panel has its own flag and two tabs: the box itself and the bag.
        if (!GameScr.isPaintBox) {
            return;
        }
        // Tab 0 shows the box grid and the xu kept in the box. Any other tab draws the bag.
        tabFrame(g, new String[] {"Rương", BAG});
        if (GameScr.indexMenu == 0) {
            grid(g, Char.getMyChar().inv.arrItemBox, 0, 1);
            text(g, mResources.xuUnit + ": " + Char.getMyChar().inv.xuInBox, GameScr.popupHeight - 12,
                    mFont.tahoma_7_yellow);
        } else {
            bag(g);
        }
    }

    /**
     * Has a single input. The second slot is drawn empty but is still highlighted when indexSelect
     * is 1 under title 1.
     */
    public static void paintUpgradeMenu(GameScr parent, mGraphics g, String[] tabs) {
        tabFrame(g, tabs);
        twoSlotsAndGrid(parent, g, GameScr.itemUpGrade, null, GameScr.arrItemUpGrade, 0);
    }

    /** Convert: slots 0 and 1 are the inputs, the grid shows the result slots from 2 on. */
    public static void paintConvert(GameScr parent, mGraphics g) {
        // A null convert array leaves only the frame and tabs on the work tab.
        if (workPanel(g, GameScr.isPaintConvert, "Chuyển hóa") && GameScr.arrItemConvert != null) {
            // Entries 0 and 1 are the two input slots. With offset 2, grid cell 0 shows
            // arrItemConvert[2], so the array needs at least two entries.
            twoSlotsAndGrid(parent, g, GameScr.arrItemConvert[0], GameScr.arrItemConvert[1], GameScr.arrItemConvert, 2);
        }
    }

    public static void paintSplit(GameScr parent, mGraphics g) {
        // Split, transfer, refine and inlay share splitLayout and differ only in flag and caption.
        if (workPanel(g, GameScr.isPaintSplit, mResources.splitLabels[0])) {
            splitLayout(parent, g);
        }
    }

    public static void paintDichChuyen(GameScr parent, mGraphics g) {
        if (workPanel(g, GameScr.isPaintDichChuyen, "Dịch chuyển")) {
            splitLayout(parent, g);
        }
    }

    public static void paintTinhluyen(GameScr parent, mGraphics g) {
        if (workPanel(g, GameScr.isPaintTinhluyen, "Tinh luyện")) {
            splitLayout(parent, g);
        }
    }

    public static void paintKhamNgoc(GameScr parent, mGraphics g) {
        if (workPanel(g, GameScr.isPaintKhamNgoc, "Khảm ngọc")) {
            splitLayout(parent, g);
        }
    }

    public static void paintUpPearl(GameScr parent, mGraphics g) {
        if (workPanel(g, GameScr.isPaintUpPearl, "Luyện ngọc")) {
            // Pearl and stone refining both show arrItemUpPeal in a fixed 6 x 4 grid one tab
            // height under the top, focused at title 1.
            gridAt(g, GameScr.arrItemUpPeal, 0, GameScr.popupX + 4, GameScr.popupY + parent.tabHeight + 3, 6, 4, 1);
        }
    }

    public static void paintLuyenThach(GameScr parent, mGraphics g) {
        if (workPanel(g, GameScr.isPaintLuyenThach, "Luyện thạch")) {
            gridAt(g, GameScr.arrItemUpPeal, 0, GameScr.popupX + 4, GameScr.popupY + parent.tabHeight + 3, 6, 4, 1);
        }
    }

    /** GiaoDo: slot 0 the gem (itemSplit), slot 1 the body item (itemUpGrade), then the grid. */
    public static void paintGiaoDo(GameScr parent, mGraphics g) {
        if (workPanel(g, GameScr.isPaintGiaoDo, "Khảm đồ")) {
            // The same pair of slots and 6 x 3 grid as upgrade, with itemSplit in the first slot.
            twoSlotsAndGrid(parent, g, GameScr.itemSplit, GameScr.itemUpGrade, GameScr.arrItemUpGrade, 0);
        }
    }

    public static void paintGotNgoc(GameScr parent, mGraphics g) {
        if (workPanel(g, GameScr.isPaintGotNgoc, "Gọt ngọc")) {
            // This panel alone shows arrItemSplit in the scrolling grid instead of the fixed one.
            grid(g, GameScr.arrItemSplit, 0, 1);
        }
    }

    public static void paintThaoNgoc(GameScr parent, mGraphics g) {
        if (workPanel(g, GameScr.isPaintThaoNgoc, "Tháo ngọc")) {
            // A single cell at popupX + 75, popupY + 69, selected whenever indexTitle is 1.
            cell(g, GameScr.itemSplit, GameScr.popupX + 75, GameScr.popupY + 69, GameScr.indexTitle == 1);
        }
    }

    /** The id-50 panel: gems come out of a body item. */
    public static void paintGemUpgrade(GameScr parent, mGraphics g) {
        if (workPanel(g, GameScr.isPaintGemExtract, "Tách ngọc")) {
            // Same single-cell layout as the panel above, driven by isPaintGemExtract.
            cell(g, GameScr.itemSplit, GameScr.popupX + 75, GameScr.popupY + 69, GameScr.indexTitle == 1);
        }
    }

    /** Auction sale: the item offered, the price field and the fee rule. */
    public static void paintAuctionSale(GameScr parent, mGraphics g) {
        // The sell tab returns early, like the other work panels, when it is closed or showing the
        // bag.
        if (!workPanel(g, GameScr.isPaintAuctionSale, mResources.sell)) {
            return;
        }
        cell(g, GameScr.itemSell, GameScr.popupX + 75, GameScr.popupY + 69, GameScr.indexTitle == 1);
        if (parent.tfPrice != null) {
            // The price field is re-centred on every paint and placed 6 px below the bottom of the
            // item cell, which starts at popupY + 69.
            parent.tfPrice.x = GameScr.popupX + (GameScr.popupWidth - parent.tfPrice.width) / 2;
            parent.tfPrice.y = GameScr.popupY + 75 + GameScr.cellSize;
            parent.tfPrice.paint(g);
        }
        // Shows the xu on hand at the bottom line, as the bag does.
        text(g, mResources.xuUnit + ": " + Char.getMyChar().inv.xu, GameScr.popupHeight - 12, mFont.tahoma_7_yellow);
    }

    /** Auction buy: one row per stall item (name, price, seller). */
    public static void paintAuctionBuy(mGraphics g) {
        if (!GameScr.isPaintAuctionBuy) {
            return;
        }
        tabFrame(g, mResources.auctionTabs);
        ItemStands[] st = GameScr.arrItemStands;
        // An entry with no item or template gets an empty row, so row i still matches
        // arrItemStands[i] for input.
        String[] lines = new String[st == null ? 0 : st.length];
        for (int i = 0; i < lines.length; i++) {
            lines[i] = st[i] == null || st[i].item == null || st[i].item.template == null ? ""
                    : st[i].item.template.name + "  " + st[i].price + " " + mResources.xuUnit + "  " + str(st[i].seller);
        }
        // Highlights indexSelect only while focus is in the list, and leaves the shared indexRow
        // as it was.
        int keep = GameScr.indexRow;
        GameScr.indexRow = GameScr.indexTitle == 1 ? GameScr.indexSelect : -1;
        rows(g, lines);
        GameScr.indexRow = keep;
    }

    /** Player trade: own offer (3 x 4, title 1) left, the other's (title 2) right, both xu amounts. */
    public static void paintLuyenNgoc(GameScr parent, mGraphics g) {
        // The caption is the partner's name; a null name gives an empty caption.
        if (!workPanel(g, GameScr.isPaintLuyenNgoc, str(parent.tradeName))) {
            return;
        }
        int cs = GameScr.cellSize;
        // Both grids start one tab height plus 15 px down. The partner's grid is right-aligned 3
        // px from the edge. For example, width 180 and cs 24 give xOther = popupX + 105.
        int y = GameScr.popupY + parent.tabHeight + 15;
        int xOther = GameScr.popupX + GameScr.popupWidth - 3 - 3 * cs;
        // The own offer is at title 1 and the partner's at title 2. Drawn last, the partner's grid
        // leaves numColumns at 3.
        gridAt(g, GameScr.arrItemTradeMe, 0, GameScr.popupX + 4, y, 3, 4, 1);
        gridAt(g, GameScr.arrItemTradeOrder, 0, xOther, y, 3, 4, 2);
        // The xu amounts sit 4 px below the four rows of cells. A " *" follows a side's amount
        // whenever its trade state is above zero.
        int ty = y + 4 * cs + 4;
        mFont.tahoma_7_yellow.drawString(g, parent.tradeXuMe + (parent.tradeStateMe > 0 ? " *" : ""),
                GameScr.popupX + 6, ty, mFont.LEFT);
        mFont.tahoma_7_yellow.drawString(g, parent.tradeXuOther + (parent.tradeStateOther > 0 ? " *" : ""),
                xOther, ty, mFont.LEFT);
        // The unit word goes 12 px under the amounts, at the left.
        text(g, mResources.xuUnit, ty - GameScr.popupY + 12, mFont.tahoma_7_white);
    }

    /** Trade panel under its other flag: drawn the same as the LuyenNgoc trade panel. */
    public static void paintTrade(GameScr parent, mGraphics g) {
        // Sets isPaintLuyenNgoc only for the call, so workPanel accepts it, then clears it. It is
        // skipped when that flag is already set, so the panel is not drawn twice in one frame.
        if (GameScr.isPaintTrade && !GameScr.isPaintLuyenNgoc) {
            GameScr.isPaintLuyenNgoc = true;
            paintLuyenNgoc(parent, g);
            GameScr.isPaintLuyenNgoc = false;
        }
    }

    /** Lucky spin: a 3 x 3 grid of 40 px cards, each with its reward and the won item once shown. */
    public static void paintLuckySpin(GameScr parent, mGraphics g) {
        // Has its own flag and no tabs, only a frame and banner.
        if (!GameScr.isPaintLuckySpin) {
            return;
        }
        frame(g);
        drawTitleBanner(g, mResources.luckySpinCaption, GameScr.indexTitle == 0);
        // The touch input picks a card from the 120 x 120 area at gridX, gridY.
        GameScr.gridX = GameScr.popupX + (GameScr.popupWidth - 120) / 2;
        // The cards start 34 px down, under the banner.
        GameScr.gridY = GameScr.popupY + 34;
        int x = GameScr.gridX;
        int y = GameScr.gridY;
        // Nine cards on a 40 px pitch, each with a 38 px outline, so neighbours keep a 2 px gap.
        for (int i = 0; i < 9; i++) {
            int cx = x + (i % 3) * 40;
            int cy = y + (i / 3) * 40;
            g.setColor(GameScr.indexTitle == 1 && GameScr.indexSelect == i ? SELECT : Paint.COLORBORDER);
            g.drawRect(cx, cy, 38, 38);
            // Before a win (luckySpinItem null) each card shows its spinSlots icon. Afterwards it
            // shows the icon of the template in spinItemIds[i].
            SmallImage.drawSmallImageNew(g, GameScr.luckySpinItem != null ? ItemTemplates.getIcon(GameScr.spinItemIds[i])
                    : parent.spinSlots[i], cx + 19, cy + 19, 0, StaticObj.VCENTER_HCENTER);
        }
        if (GameScr.luckySpinItem != null && GameScr.luckySpinItem.template != null) {
            // The won item's name is taken from spinItemNames at spinIndex, shown 14 px above the
            // popup bottom.
            text(g, parent.spinItemNames[GameScr.spinIndex], GameScr.popupHeight - 14, mFont.tahoma_7_yellow);
        }
    }

    /** Grid panel drawn while isPaintSlotGrid is set: the slots of GameScr.slotIcons. */
    public static void paintSlotGrid(GameScr parent, mGraphics g) {
        // Draws nothing without an icon array.
        if (!GameScr.isPaintSlotGrid || GameScr.slotIcons == null) {
            return;
        }
        frame(g);
        int cs = GameScr.cellSize;
        for (int i = 0; i < GameScr.slotIcons.length; i++) {
            // Five fixed columns that do not scroll. The highlight follows indexSelect alone,
            // whatever indexTitle is.
            int x = GameScr.popupX + 5 + (i % 5) * cs;
            int y = GameScr.popupY + 30 + (i / 5) * cs;
            g.setColor(GameScr.indexSelect == i ? SELECT : Paint.COLORBORDER);
            g.drawRect(x, y, cs - 2, cs - 2);
            SmallImage.drawSmallImageNew(g, GameScr.slotIcons[i], x + cs / 2, y + cs / 2, 0, StaticObj.VCENTER_HCENTER);
        }
    }

    /** Auto settings: a 16 px box per row (rows 0-30) and the value buttons of rows 0-2, 8-11. */
    public static void paintAuto(mGraphics g) {
        // The auto panel has no tabs, only the frame and the "Auto" banner.
        if (!GameScr.isPaintAuto) {
            return;
        }
        frame(g);
        drawTitleBanner(g, "Auto", GameScr.indexTitle == 0);
        // The order of this array fixes the row numbers: 31 flags, rows 0 to 30. Rows past the
        // nine captions in AUTO_ROWS get a generic caption with the row number.
        boolean[] on = {Char.timeStartBlink, Char.isAHP, Char.isAMP, Char.isAFood, Char.isABuff,
                Char.isAResuscitate, Char.isAPickYen, Char.isAPickYHM, Char.isAPickYHMS, Char.isAutoRow9,
                Char.isAutoRow10, Char.isAutoRow11, Char.isAutoRow12, Char.isAutoRow13, Char.isAutoRow14,
                Char.isAutoRow15, Char.isAutoRow16, Char.isAutoRow17, Char.isAutoRow18, Char.isAutoRow19,
                Char.isAutoRow20, Char.isAutoRow21, Char.isAutoRow22, Char.isAutoRow23, Char.isAutoRow24,
                Char.isAutoRow25, Char.isAutoRow26, Char.isAutoRow27, Char.isAutoRow28, Char.isAutoRow29,
                Char.isAutoRow30};
        // Display rows 0, 1, 2 and 8 to 11 carry a value; the last four show autoRow7..10Value.
        int[] valueRow = {0, 1, 2, 8, 9, 10, 11};
        // value[i] belongs to display row valueRow[i]; the two arrays are read in step.
        int[] value = {Char.autoRow0Value, Char.autoRow1Value, Char.autoRow2Value, Char.autoRow7Value,
                Char.autoRow8Value, Char.autoRow9Value, Char.autoRow10Value};
        int x = GameScr.popupX + 4;
        int y = GameScr.popupY + 46;
        // Publishes the row count for the input code, and sizes the scroller with a 30 px row
        // pitch.
        GameScr.rowCount = on.length;
        GameScr.scrMain.setStyle(on.length, 30, x, y, GameScr.popupWidth - 8, GameScr.popupHeight - 52, true, 1);
        GameScr.scrMain.paint(g);
        for (int r = 0; r < on.length; r++) {
            // A row is highlighted only while focus is in the list (indexTitle 1) and indexRow is
            // that row.
            int ry = y + 30 * r;
            if (GameScr.indexTitle == 1 && GameScr.indexRow == r) {
                g.setColor(Paint.COLORBORDER);
                g.fillRect(x, ry, GameScr.popupWidth - 8, 28);
            }
            g.setColor(TEXT);
            // A 16 px box at x + 16. When the flag is set, a 10 px square is filled 3 px inside
            // it.
            g.drawRect(x + 16, ry + 5, 15, 15);
            if (on[r]) {
                g.setColor(SELECT);
                g.fillRect(x + 19, ry + 8, 10, 10);
            }
            mFont.tahoma_7_white.drawString(g, r < AUTO_ROWS.length ? AUTO_ROWS[r] : "Tùy chọn " + r, x + 40, ry + 8,
                    mFont.LEFT);
        }
        for (int i = 0; i < valueRow.length; i++) {
            // Each value button is 30 x 20 at x + 131, 2 px under its row's top. For example, row
            // 8 puts it at y + 242. It is lit while the row's flag is on and grey otherwise.
            int ry = y + 2 + 30 * valueRow[i];
            g.setColor(on[valueRow[i]] ? Paint.COLORLIGHT : 0x555555);
            g.fillRect(x + 131, ry, 30, 20);
            // The number is centred in its button.
            mFont.tahoma_7b_dark.drawString(g, String.valueOf(value[i]), x + 146, ry + 5, mFont.CENTER);
        }
        resetViewport(g);
    }

    // ---- lists -------------------------------------------------------------------------------

    /** Main task: its name, current step and count. */
    public static void paintTask(GameScr parent, mGraphics g) {
        // The task panel has its own flag, and its banner is focused while indexTitle is 0.
        if (!GameScr.isPaintTask) {
            return;
        }
        frame(g);
        drawTitleBanner(g, mResources.taskCaptions[2], GameScr.indexTitle == 0);
        Task t = Char.getMyChar().taskMaint;
        // Without a main task, only the frame and banner show.
        if (t == null) {
            return;
        }
        MyVector lines = new MyVector();
        // The first row is the raw title, then one row per step. The step at t.index is marked
        // and, when its total is positive, shows the current count over that total.
        lines.addElement(str(t.rawTitle));
        for (int i = 0; t.subNames != null && i < t.subNames.length; i++) {
            String line = (i == t.index ? "> " : "  ") + t.subNames[i];
            if (i == t.index && t.counts != null && i < t.counts.length && t.counts[i] > 0) {
                line = line + " " + t.count + "/" + t.counts[i];
            }
            lines.addElement(line);
        }
        rows(g, toArray(lines));
    }

    public static void paintCharInMap(GameScr parent, mGraphics g) {
        // Lists every Char in vCharInMap, one row each with name and level.
        if (!GameScr.isPaintCharInMap) {
            return;
        }
        frame(g);
        // List panels never show their banner as focused, so they have no tab row.
        drawTitleBanner(g, mResources.playerMenuTexts[6], false);
        String[] lines = new String[GameScr.vCharInMap.size()];
        for (int i = 0; i < lines.length; i++) {
            Char c = (Char) GameScr.vCharInMap.elementAt(i);
            lines[i] = str(c.cName) + "  Lv" + c.clevel;
        }
        rows(g, lines);
    }

    /**
     * Each row is built from a Party entry in vParty.
     */
    public static void paintTeam(mGraphics g) {
        if (!GameScr.isPaintTeam) {
            return;
        }
        frame(g);
        drawTitleBanner(g, mResources.partyLabel, false);
        String[] lines = new String[GameScr.vParty.size()];
        for (int i = 0; i < lines.length; i++) {
            Party p = (Party) GameScr.vParty.elementAt(i);
            // Only the first entry gets the "* " mark, and only it shows "[x]" when locked. Level
            // is added only when the entry has a character.
            lines[i] = (i == 0 ? "* " : "  ") + str(p.name) + (p.character != null ? "  Lv" + p.character.clevel : "")
                    + (i == 0 && p.isLock ? "  [x]" : "");
        }
        rows(g, lines);
    }

    public static void paintFindTeam(mGraphics g) {
        if (!GameScr.isPaintFindTeam) {
            return;
        }
        frame(g);
        drawTitleBanner(g, mResources.ptMapMainLabel, false);
        String[] lines = new String[GameScr.vPtMap.size()];
        for (int i = 0; i < lines.length; i++) {
            Party p = (Party) GameScr.vPtMap.elementAt(i);
            // A null entry gets an empty row, so indices stay aligned with vPtMap.
            lines[i] = p == null ? "" : p.name + "  Lv" + p.level + "  (" + p.size + ")";
        }
        rows(g, lines);
    }

    /** Friends: online friends in white, pending requests marked with "?". */
    public static void paintFriend(mGraphics g) {
        if (!GameScr.isPaintFriend) {
            return;
        }
        frame(g);
        drawTitleBanner(g, mResources.primaryMenuLabels[3], false);
        String[] lines = new String[GameScr.vFriend.size()];
        for (int i = 0; i < lines.length; i++) {
            Friend f = (Friend) GameScr.vFriend.elementAt(i);
            // Friend type 4 is prefixed "? ", type 3 "- ", and every other type two spaces.
            lines[i] = (f.type == 4 ? "? " : f.type == 3 ? "- " : "  ") + str(f.friendName);
        }
        rows(g, lines);
    }

    /** Enemies (GameScr.vEnemies, SocialMessages.enemyList). */
    public static void paintEnemies(mGraphics g) {
        if (!GameScr.isPaintEnemies) {
            return;
        }
        frame(g);
        drawTitleBanner(g, mResources.mainMenuLabels[5], false);
        String[] lines = new String[GameScr.vEnemies.size()];
        for (int i = 0; i < lines.length; i++) {
            // Each entry is read as a Friend, and only its name is shown.
            lines[i] = "  " + str(((Friend) GameScr.vEnemies.elementAt(i)).friendName);
        }
        rows(g, lines);
    }

    public static void paintList(mGraphics g) {
        // Either list flag shows the same vList rows, with no banner.
        if (!GameScr.isPaintList && !GameScr.isPaintOtherList) {
            return;
        }
        frame(g);
        rows(g, listLines());
    }

    /** Rows of GameScr.vList; the ranking list (SocialMessages.rankingList) holds Ranked rows. */
    static String[] listLines() {
        String[] lines = new String[GameScr.vList.size()];
        for (int i = 0; i < lines.length; i++) {
            Object o = GameScr.vList.elementAt(i);
            // A Ranked entry reads "rank. name  stt". Any other object shows its toString(), or ""
            // for null.
            lines[i] = o instanceof Ranked ? ((Ranked) o).ranked + ". " + str(((Ranked) o).name) + "  "
                    + str(((Ranked) o).stt) : str(o);
        }
        return lines;
    }

    /** Ranking panel: the rows of GameScr.vList under the ranking title. */
    public static void paintRanking(mGraphics g) {
        // Same rows as paintList, under the ranking title.
        if (!GameScr.isPaintRanking) {
            return;
        }
        frame(g);
        drawTitleBanner(g, mResources.mainMenuLabels[16], false);
        rows(g, listLines());
    }

    /** Clan panel: tab 0 clan info, 1 members, 2 items, 3 log. */
    public static void paintClan(GameScr parent, mGraphics g) {
        if (!GameScr.isPaintClan) {
            return;
        }
        tabFrame(g, mResources.clanTabs);
        Clan c = Char.clan;
        // Without a clan, the frame and tabs still show but no body.
        if (c == null) {
            return;
        }
        if (GameScr.indexMenu == 0) {
            // Tab 0 shows five rows: name, the main_name field, level with exp over the next
            // threshold, coin, and the alert text.
            rows(g, new String[] {str(c.name), str(c.main_name), "Lv " + c.level + "  " + c.exp + "/" + c.expNext,
                    mResources.xuUnit + ": " + c.coin, str(c.alert)});
        } else if (GameScr.indexMenu == 1) {
            // The member cache is refreshed before it is read, so each frame lists what
            // refreshList left in listCache. rowCount is set so input knows the length.
            ClanActions.refreshList();
            String[] lines = new String[GameScr.listCache.size()];
            for (int i = 0; i < lines.length; i++) {
                Member m = (Member) GameScr.listCache.elementAt(i);
                // Offline members are prefixed "- ". Each row shows name, level and clan points.
                lines[i] = (m.isOnline ? "" : "- ") + m.name + "  Lv" + m.level + "  " + m.pointClan;
            }
            GameScr.rowCount = lines.length;
            rows(g, lines);
        } else if (GameScr.indexMenu == 2) {
            // Clan items use the scrolling grid at title 1, like the bag.
            grid(g, c.items, 0, 1);
        } else {
            String[] lines = new String[c.log.size()];
            for (int i = 0; i < lines.length; i++) {
                // Log entries are shown by toString(), with null as "".
                lines[i] = str(c.log.elementAt(i));
            }
            GameScr.rowCount = lines.length;
            rows(g, lines);
        }
    }

    /** The focused item's info box, beside the panel, while isPaintItemInfo is set. */
    public static void paintUI(GameScr parent, mGraphics g) {
        Item it = parent.itemFocus;
        // Draws only while the flag is set and the focused item has a template.
        if (!GameScr.isPaintItemInfo || it == null || it.template == null) {
            return;
        }
        int w = GameScr.inforW;
        int h = GameScr.inforH;
        // Placed right of the popup when it fits, otherwise left of it, clamped at 0. For example,
        // popupX 70, width 180, w 120 on a 320 px screen gives 370 > 320, so x = max(0, -50) = 0.
        int x = GameScr.popupX + GameScr.popupWidth + w <= GameCanvas.width ? GameScr.popupX + GameScr.popupWidth
                : Math.max(0, GameScr.popupX - w);
        int y = GameScr.popupY;
        g.setColor(0x10100A);
        g.fillRect(x, y, w, h);
        g.setColor(Paint.COLORLIGHT);
        g.drawRect(x, y, w - 1, h - 1);
        MyVector lines = new MyVector();
        lines.addElement(it.template.name + (it.upgrade > 0 ? " +" + it.upgrade : ""));
        lines.addElement("Lv " + it.template.level + (it.quantity > 1 ? "  x" + it.quantity : ""));
        // A shop item's price, as its info (42) gives it: yên, lượng and xu.
        int[] price = {it.buyCoinLock, it.buyGold, it.buyGoldLock};
        // Units in the same order as the three prices above. A price line appears only when that
        // price is positive.
        String[] unit = {mResources.yenUnit, mResources.luongUnit, mResources.xuUnit};
        for (int i = 0; i < 3; i++) {
            if (price[i] > 0) {
                lines.addElement(price[i] + " " + unit[i]);
            }
        }
        for (int i = 0; it.options != null && i < it.options.size(); i++) {
            ItemOption o = (ItemOption) it.options.elementAt(i);
            // Each option's name has "#" replaced by its param. For example, a name "+# HP" with
            // param 50 becomes "+50 HP".
            lines.addElement(NinjaUtil.replace(str(o.optionTemplate.name), "#", String.valueOf(o.param)));
        }
        // The box scrolls with its own scrInfo, separate from scrMain, with 12 px lines. rowCount
        // is set to the line count.
        GameScr.rowCount = lines.size();
        GameScr.scrInfo.setStyle(lines.size(), 12, x, y + 2, w, h - 4, true, 1);
        GameScr.scrInfo.paint(g);
        for (int i = 0; i < lines.size(); i++) {
            (i == 0 ? mFont.tahoma_7_yellow : mFont.tahoma_7_white).drawString(g, (String) lines.elementAt(i), x + 4,
                    y + 2 + i * 12, mFont.LEFT);
        }
        resetViewport(g);
    }

    // ---- popups ------------------------------------------------------------------------------

    /** Alert or message list: title, then the lines with their colour prefix ("c0", "c3"). */
    public static void paintAlert(GameScr parent, mGraphics g) {
        // Needs both the flag and a line vector.
        if (!GameScr.isPaintAlert || parent.alertLines == null) {
            return;
        }
        frame(g);
        // The text starts 6 px down, or 28 px when there is a title banner above it.
        int top = 6;
        if (parent.alertTitle != null) {
            // The banner counts as focused while isPaintMessage is set.
            drawTitleBanner(g, parent.alertTitle, GameScr.isPaintMessage);
            top = 28;
        }
        int x = GameScr.popupX + 8;
        int y = GameScr.popupY + top;
        // The alert scrolls with alertList, not scrMain, so a panel open underneath keeps its own
        // scroll.
        GameScr.alertList.setStyle(parent.alertLines.size(), 12, x, y, GameScr.popupWidth - 16,
                GameScr.popupHeight - top - 6, true, 1);
        GameScr.alertList.paint(g);
        for (int i = 0; i < parent.alertLines.size(); i++) {
            // The line equal to GameScr.indexRow is underlined.
            colored(g, (String) parent.alertLines.elementAt(i), x, y + i * 12, i == GameScr.indexRow);
        }
        resetViewport(g);
    }

    /** One text line; a "c<digit>" prefix picks the colour, the selected row is underlined. */
    static void colored(mGraphics g, String s, int x, int y, boolean selected) {
        // The prefix "c" plus a digit picks the font: 1 red, 2 green, 3 yellow, any other digit
        // white. The two prefix characters are then removed. For example, "c3Done" is drawn yellow
        // as "Done". Without the prefix the whole string is drawn white.
        mFont f = mFont.tahoma_7_white;
        if (s.length() >= 2 && s.charAt(0) == 'c' && Character.isDigit(s.charAt(1))) {
            int c = s.charAt(1) - '0';
            f = c == 3 ? mFont.tahoma_7_yellow : c == 1 ? mFont.tahoma_7_red : c == 2 ? mFont.tahoma_7_green
                    : mFont.tahoma_7_white;
            s = s.substring(2);
        }
        f.drawString(g, s, x, y, mFont.LEFT);
        if (selected) {
            g.setColor(SELECT);
            // The underline is 1 px high at y + 11 and as wide as the text after the prefix is
            // removed.
            g.fillRect(x, y + 11, f.getWidth(s), 1);
        }
    }

    /** Lucky draw popup: the body lines and the countdown, refreshed each frame. */
    public static void paintLucky_Draw(GameScr parent, mGraphics g) {
        // Uses the same title and line vector as the alert popup.
        if (!GameScr.isPaintLucky_Draw || parent.alertLines == null) {
            return;
        }
        frame(g);
        // A null title is drawn as empty by drawTitleBanner.
        drawTitleBanner(g, parent.alertTitle, false);
        int y = GameScr.popupY + 30;
        for (int i = 0; i < parent.alertLines.size(); i++) {
            colored(g, (String) parent.alertLines.elementAt(i), GameScr.popupX + 8, y + i * 12, false);
        }
        // The countdown is recomputed from the start time and duration on every paint. An empty
        // result sets luckyDone, and nothing here clears it again.
        parent.luckyCountdown = PanelLifecycle.formatCountdown(parent.luckyStartTime, parent.luckyDuration);
        if (parent.luckyCountdown.length() == 0) {
            parent.luckyDone = true;
        }
        // The countdown is centred 16 px above the popup bottom.
        mFont.tahoma_7b_yellow.drawString(g, parent.luckyCountdown, GameScr.popupX + GameScr.popupWidth / 2,
                GameScr.popupY + GameScr.popupHeight - 16, mFont.CENTER);
    }

    /**
     * Copies a MyVector into a String array, casting each element, so it expects String elements
     * only.
     */
    private static String[] toArray(MyVector v) {
        String[] a = new String[v.size()];
        for (int i = 0; i < a.length; i++) {
            a[i] = (String) v.elementAt(i);
        }
        return a;
    }
}
