/*
 * Draws the visible part of the tile map and the minimap. paintTileLayer visits each cell from
 * TileMap.tileXStart to tileXEnd and tileYStart to tileYEnd. It turns the cell's tileData entry
 * into a row of a vertical strip of 24 by 24 px tiles, and picks special frames from the cell's
 * flag bits and the tileset number TileMap.tileID. paintTileOverlay walks the same cells to draw
 * masks, effects and the flag 256 cells that paintTileLayer skips, plus extra rows under the map
 * on touch screens. paintMiniMap draws the scaled map image with markers, and all three read
 * shared static state from TileMap, GameCanvas and GameScr, with animations keyed to
 * GameCanvas.gameTick.
 */
import javax.microedition.lcdui.Image;

/**
 * Only holds static methods; the private constructor blocks instances.
 */
public final class TerrainPaint {
    private TerrainPaint() {
    }

    /**
     * Each cell is drawn at col * tileSize, row * tileSize. A branch that ends in continue handles
     * the cell fully. Cells that get through all the tileset checks reach the flag 16 / 512 /
     * plain chain at the end.
     */
    public static void paintTileLayer(mGraphics g) {
            for (int col = TileMap.tileXStart; col < TileMap.tileXEnd; ++col) {
                for (int row = TileMap.tileYStart; row < TileMap.tileYEnd; ++row) {
                    // tileData holds tile numbers shifted by one, so a stored 0 becomes -1, which
                    // every draw step below skips. The source y is tile * tileSize, so tile 3
                    // reads the strip at 3 * tileSize.
                    int tile = TileMap.tileData[row * TileMap.mapWidth + col] - 1;
                    // Cells with flag 256 are left to paintTileOverlay, which draws them from the
                    // same tileData entry.
                    if ((TileMap.tileFlags(col, row) & 256) != 256) {
                        // On tileset 4, a cell with flag 64 takes its look from the tile directly
                        // above it, and some of those tiles are remapped to fixed strip rows.
                        if (TileMap.tileID == 4
                                && (TileMap.tileFlags(col, row) & 64) == 64) {
                            // Reads the cell one row up, with the same minus-one shift.
                            tile = TileMap.tileData[(row - 1) * TileMap.mapWidth + col] - 1;
                            // An above tile of 15 draws strip row 17.
                            if (tile == 15) {
                                g.drawRegion(TileMap.tileImage, 0, 17
                                                * TileMap.tileSize, 24, 24, 0,
                                        col * TileMap.tileSize, row
                                                * TileMap.tileSize, 0);
                                continue;
                            }
                            // An above tile of 5 draws strip row 7.
                            if (tile == 5) {
                                g
                                        .drawRegion(TileMap.tileImage, 0, 7
                                                        * TileMap.tileSize, 24,
                                                24, 0, col * TileMap.tileSize,
                                                row * TileMap.tileSize, 0);
                                continue;
                            }
                            // Above tiles 18 and 22 also draw strip row 17.
                            if (tile == 18 || tile == 22 || tile == 15) {
                                g.drawRegion(TileMap.tileImage, 0, 17
                                                * TileMap.tileSize, 24, 24, 0,
                                        col * TileMap.tileSize, row
                                                * TileMap.tileSize, 0);
                                continue;
                            }
                            // Above tiles 44, 51 and 52 draw strip row 56.
                            if (tile == 44 || tile == 52 || tile == 51) {
                                g
                                        .drawRegion(TileMap.tileImage, 0, 56
                                                        * TileMap.tileSize, 24,
                                                24, 0, col * TileMap.tileSize,
                                                row * TileMap.tileSize, 0);
                                continue;
                            }
                            // For these above tiles the cell is left undrawn.
                            if (tile == 24 || tile == 23 || tile == 20
                                    || tile == 21 || tile == 19 || tile == 12
                                    || tile == 13) {
                                continue;
                            }
                            // Any other non-empty above tile is drawn as it is. There is no
                            // continue here, so the cell then goes on to the drawing chain below
                            // with tile still holding the above tile's number.
                            if (tile != -1) {
                                g.drawRegion(TileMap.tileImage, 0, tile
                                                * TileMap.tileSize, 24, 24,
                                        0, col * TileMap.tileSize, row
                                                * TileMap.tileSize, 0);
                            } else if (tile == -1) {
                                continue;
                            }
                        }
                        // Tileset 1: flag 32 marks animated cells drawn from animTileImage, whose
                        // four 24 px frames cycle with gameTick % 4. For example, tick 6 shows
                        // frame 2, at source y 48.
                        if (TileMap.tileID == 1) {
                            if ((TileMap.tileFlags(col, row) & 32) == 32) {
                                g
                                        .drawRegion(TileMap.animTileImage, 0,
                                                24 * (GameCanvas.gameTick % 4),
                                                24, 24, 0,
                                                col * TileMap.tileSize, row
                                                        * TileMap.tileSize, 0);
                                continue;
                            }
                            // A cell with flag 64 or 2048 copies the cell above it. An animated
                            // neighbour (flag 32) carries its animation into this cell. A
                            // neighbour with flag 4096 gives the fixed region at source y 504,
                            // which is 21 * 24.
                            if ((TileMap.tileFlags(col, row) & 64) == 64
                                    || (TileMap.tileFlags(col, row) & 2048) == 2048) {
                                if ((TileMap.tileFlags(col, row - 1) & 32) == 32) {
                                    g
                                            .drawRegion(
                                                    TileMap.animTileImage,
                                                    0,
                                                    24
                                                            * (GameCanvas.gameTick % 4),
                                                    24, 24, 0, col
                                                            * TileMap.tileSize,
                                                    row * TileMap.tileSize, 0);
                                    continue;
                                }
                                if ((TileMap.tileFlags(col, row - 1) & 4096) == 4096) {
                                    g.drawRegion(TileMap.tileImage, 0, 504, 24, 24,
                                            0, col * TileMap.tileSize, row
                                                    * TileMap.tileSize, 0);
                                    continue;
                                }
                            }
                        }
                        // Tileset 2 animates at half speed. gameTick % 8 >> 1 holds each frame
                        // for two counts, so counts 0 to 7 give frames 0,0,1,1,2,2,3,3.
                        if (TileMap.tileID == 2) {
                            // Animated cells use the half-speed frame. For example, tick 5 gives 5
                            // % 8 = 5 and 5 >> 1 = 2, so source y is 48.
                            if ((TileMap.tileFlags(col, row) & 32) == 32) {
                                g
                                        .drawRegion(TileMap.animTileImage, 0,
                                                24 * (GameCanvas.gameTick % 8 >> 1),
                                                24, 24, 0,
                                                col * TileMap.tileSize, row
                                                        * TileMap.tileSize, 0);
                                continue;
                            }
                            // Tile 17 animates from altTileImage instead, also at half speed.
                            if (tile == 17) {
                                g
                                        .drawRegion(TileMap.altTileImage, 0,
                                                24 * (GameCanvas.gameTick % 8 >> 1),
                                                24, 24, 0,
                                                col * TileMap.tileSize, row
                                                        * TileMap.tileSize, 0);
                                continue;
                            }
                            // Tile 133 is drawn from strip row 132.
                            if (tile == 133) {
                                g.drawRegion(TileMap.tileImage, 0, 132
                                                * TileMap.tileSize, 24, 24, 0,
                                        col * TileMap.tileSize, row
                                                * TileMap.tileSize, 0);
                                continue;
                            }
                            // Same neighbour rule as tileset 1, except that under a flag 4096
                            // neighbour the drawn tile is picked from the neighbour's own tile
                            // number.
                            if ((TileMap.tileFlags(col, row) & 64) == 64
                                    || (TileMap.tileFlags(col, row) & 2048) == 2048) {
                                // The carried animation here runs at full speed, gameTick % 4, not
                                // the half speed used for the cell's own animation.
                                if ((TileMap.tileFlags(col, row - 1) & 32) == 32) {
                                    g
                                            .drawRegion(
                                                    TileMap.animTileImage,
                                                    0,
                                                    24
                                                            * (GameCanvas.gameTick % 4),
                                                    24, 24, 0, col
                                                            * TileMap.tileSize,
                                                    row * TileMap.tileSize, 0);
                                    continue;
                                }
                                if ((TileMap.tileFlags(col, row - 1) & 4096) == 4096) {
                                    // Remap of the tile above: 55 gives 54; 19 and 35 defer to the
                                    // tile two rows up; other values below 40 give 21, and 40 or
                                    // more give 110. Two rows up, 55 gives 54, below 40 gives 21,
                                    // and any other value is drawn unchanged. For example, an
                                    // above tile of 30 draws 21, and an above 19 with 60 two rows
                                    // up draws 60.
                                    if ((tile = TileMap.tileAt(col, row - 1)) == 55) {
                                        tile = 54;
                                    } else if (tile != 19 && tile != 35) {
                                        if (tile < 40) {
                                            tile = 21;
                                        } else {
                                            tile = 110;
                                        }
                                    } else if ((tile = TileMap.tileAt(col,
                                            row - 2)) == 55) {
                                        tile = 54;
                                    } else  if (tile < 40) {
                                        tile = 21;
                                    }
                                    g.drawRegion(TileMap.tileImage, 0,
                                            tile * 24, 24, 24, 0,
                                            col * TileMap.tileSize,
                                            row * TileMap.tileSize, 0);
                                    continue;
                                }
                            }
                        }
                        // Tileset 3 follows the tileset 2 pattern, with tile 23 animated from
                        // altTileImage and its own neighbour remap.
                        if (TileMap.tileID == 3) {
                            if ((TileMap.tileFlags(col, row) & 32) == 32) {
                                g
                                        .drawRegion(TileMap.animTileImage, 0,
                                                24 * (GameCanvas.gameTick % 8 >> 1),
                                                24, 24, 0,
                                                col * TileMap.tileSize, row
                                                        * TileMap.tileSize, 0);
                                continue;
                            }
                            if (tile == 23) {
                                g
                                        .drawRegion(TileMap.altTileImage, 0,
                                                24 * (GameCanvas.gameTick % 8 >> 1),
                                                24, 24, 0,
                                                col * TileMap.tileSize, row
                                                        * TileMap.tileSize, 0);
                                continue;
                            }
                            if ((TileMap.tileFlags(col, row) & 64) == 64
                                    || (TileMap.tileFlags(col, row) & 2048) == 2048) {
                                if ((TileMap.tileFlags(col, row - 1) & 32) == 32) {
                                    g
                                            .drawRegion(
                                                    TileMap.animTileImage,
                                                    0,
                                                    24
                                                            * (GameCanvas.gameTick % 4),
                                                    24, 24, 0, col
                                                            * TileMap.tileSize,
                                                    row * TileMap.tileSize, 0);
                                    continue;
                                }
                                if ((TileMap.tileFlags(col, row - 1) & 4096) == 4096) {
                                    // An above tile of 25 defers to the tile two rows up, 45
                                    // becomes 44, and the result is reduced by one before drawing.
                                    // For example, an above 25 with 45 two rows up draws tile 43.
                                    if ((tile = TileMap.tileAt(col, row - 1)) == 25) {
                                        tile = TileMap.tileAt(col, row - 2);
                                    }
                                    if (tile == 45) {
                                        tile = 44;
                                    }
                                    --tile;
                                    g.drawRegion(TileMap.tileImage, 0,
                                            tile * 24, 24, 24, 0,
                                            col * TileMap.tileSize,
                                            row * TileMap.tileSize, 0);
                                    continue;
                                }
                            }
                        }
                        // Flag 16 keeps the row's y but pulls the tile toward x = gW23 + gW2 by
                        // the factor (tileSize - 2) / tileSize. shiftX and shiftY are shared
                        // TileMap fields rewritten for each such cell. With tileSize 24, gW23 40,
                        // gW2 80 and col 10: shiftX = 240 - 120 = 120 and shiftY = 22 * 120 / 24 +
                        // 80 = 190, so the tile lands at x 230 instead of 240.
                        if ((TileMap.tileFlags(col, row) & 16) == 16) {
                            TileMap.shiftX = col * TileMap.tileSize
                                    - GameScr.gW23 - GameScr.gW2;
                            TileMap.shiftY = (TileMap.tileSize - 2) * TileMap.shiftX
                                    / TileMap.tileSize + GameScr.gW2;
                            g.drawRegion(TileMap.tileImage, 0, tile
                                            * TileMap.tileSize, 24, 24, 0,
                                    TileMap.shiftY + GameScr.gW23, row
                                            * TileMap.tileSize, 0);
                        } else if ((TileMap.tileFlags(col, row) & 512) == 512) {
                            // Flag 512 draws the tile's first pixel row at the cell top, then the
                            // whole tile one pixel lower. The tile thus covers 25 px, with its top
                            // line doubled.
                            if (tile != -1) {
                                g.drawRegion(TileMap.tileImage, 0, tile
                                                * TileMap.tileSize, 24, 1, 0,
                                        col * TileMap.tileSize, row
                                                * TileMap.tileSize, 0);
                                g.drawRegion(TileMap.tileImage, 0, tile
                                                * TileMap.tileSize, 24, 24, 0,
                                        col * TileMap.tileSize, row
                                                * TileMap.tileSize + 1, 0);
                            }
                        } else if (tile != -1) {
                            // Plain cells draw their own tile at the grid position, unless the
                            // cell is empty.
                            g.drawRegion(TileMap.tileImage, 0, tile
                                            * TileMap.tileSize, 24, 24, 0,
                                    col * TileMap.tileSize, row
                                            * TileMap.tileSize, 0);
                        }
                    }
                }
            }

    }

    /**
     * Draws nothing on screens 176 px tall or less. Coordinates move to the minimap corner plus
     * (1, 2), so every later position is relative to the minimap.
     */
    public static void paintMiniMap(mGraphics g) {
        if (GameCanvas.height > 176) {
            Res.resetTrans(g);
            g.translate(TileMap.miniMapX + 1,
                    TileMap.miniMapY + 2);
            // Black backing box. The clip set next is 2 px larger than the box, so the border
            // rectangles at -2 fit inside it.
            g.setColor(0);
            g.fillRect(-2, -2, TileMap.miniMapW + 2,
                    TileMap.miniMapH);
            g.setClip(-2, -2, TileMap.miniMapW + 4,
                    TileMap.miniMapH + 4);
            // Unless HUD element 16 is switched off, two nested border rectangles are drawn, each
            // filled with its miniMapBorders image and each inset one pixel more than the last.
            if (!HudSuppression.off[16]) {
                for (int i = 0; i < 2; ++i) {
                    g.setFillImage(TileMap.miniMapBorders[i]);
                    g.drawRect(i - 2, i - 2,
                            TileMap.miniMapW + 2 - (i << 1),
                            TileMap.miniMapH - (i << 1));
                }
            }
            // Everything after this is clipped to the inner area, which keeps markers and the
            // scrolled image inside the frame.
            g.setClip(0, 0, TileMap.miniMapW - 2,
                    TileMap.miniMapH - 3);
            // When the image is wider or taller than the box, it is shifted by scrollX/scrollY.
            // Markers drawn after this share the same shift, so they stay lined up with the image.
            if (mGraphics.getImageWidth(TileMap.miniMapImage) > TileMap.miniMapW
                    || mGraphics.getImageHeight(TileMap.miniMapImage) > TileMap.miniMapH) {
                g.translate(-TileMap.scrollX, -TileMap.scrollY);
            }
            g.drawImage(TileMap.miniMapImage, 0, 0, 0);

            // boss markers, clamped to the visible minimap area
            for (int i = 0; i < Auto.bossMobs.size(); ++i) {
                Mob mob = (Mob) Auto.bossMobs.elementAt(i);
                // World pixels map to minimap pixels at 1:12. For example, a mob at x 600 sits at
                // 50.
                int bossX = mob.x / 12;
                int bossY = mob.y / 12;
                // Each coordinate is clamped to the range from mapOffsetX/Y to that offset plus
                // miniMapW/H, so off-range bosses stick to the edge.
                if (bossX < TileMap.mapOffsetX) {
                    bossX = TileMap.mapOffsetX;
                }
                if (bossY < TileMap.mapOffsetY) {
                    bossY = TileMap.mapOffsetY;
                }
                if (bossX > TileMap.mapOffsetX + TileMap.miniMapW) {
                    bossX = TileMap.mapOffsetX + TileMap.miniMapW;
                }
                if (bossY > TileMap.mapOffsetY + TileMap.miniMapH) {
                    bossY = TileMap.mapOffsetY + TileMap.miniMapH;
                }
                // Markers blink: they show for counts 0 to 7 of every 10 ticks and hide for 8 and
                // 9.
                if (GameCanvas.gameTick % 10 < 8) {
                    g.setColor(16777215);
                    g.fillRect(bossX - 2, bossY - 2, 5, 5);
                    // Core colour by levelBoss: 1 gives 0x0000FF, 2 gives 0xFF00FF, and any other
                    // value gives 0x00FFFF. The 5x5 0xFFFFFF square behind it leaves a 1 px
                    // outline.
                    g.setColor(mob.levelBoss == 1 ? 255
                            : (mob.levelBoss == 2 ? 16711935
                            : 65535));
                    g.fillRect(bossX - 1, bossY - 1, 3, 3);
                }
            }

            // The player's own marker is neither clamped nor blinking, and has a 0xFF0000 core.
            int myX = Char.getMyChar().cx / 12;
            int myY = Char.getMyChar().cy / 12;
            g.setColor(16777215);
            g.fillRect(myX - 2, myY - 2, 5, 5);
            g.setColor(16711680);
            g.fillRect(myX - 1, myY - 1, 3, 3);

            // pointXs and pointYs are read as parallel vectors of Integer world coordinates. The
            // entry at pointIndex also gets a 5x5 backing square; the others show only the 3x3
            // square.
            if (NSOT_MOB.usePointList) {
                for (int i = 0; i < NSOT_MOB.pointXs.size(); i++) {
                    int valX = ((Integer) NSOT_MOB.pointXs.elementAt(i))
                            .intValue() / 12;
                    int valY = ((Integer) NSOT_MOB.pointYs.elementAt(i))
                            .intValue() / 12;
                    if (NSOT_MOB.pointIndex == i) {
                        g.setColor(16777215);
                        g.fillRect(valX - 2, valY - 2, 5, 5);
                    }
                    g.setColor(16777215);
                    g.fillRect(valX - 1, valY - 1, 3, 3);
                }
            }

            // party member markers, clamped to the visible minimap area
            for (int i = 0; i < GameScr.vParty.size(); ++i) {
                Party party = (Party) GameScr.vParty.elementAt(i);
                // Skips members with no character and the player, who already has a marker.
                if (party.character == null
                        || party.character == Char.getMyChar()) {
                    continue;
                }
                int memberX = party.character.cx / 12;
                int memberY = party.character.cy / 12;
                if (memberX < TileMap.mapOffsetX) {
                    memberX = TileMap.mapOffsetX;
                }
                if (memberY < TileMap.mapOffsetY) {
                    memberY = TileMap.mapOffsetY;
                }
                if (memberX > TileMap.mapOffsetX + TileMap.miniMapW) {
                    memberX = TileMap.mapOffsetX + TileMap.miniMapW;
                }
                if (memberY > TileMap.mapOffsetY + TileMap.miniMapH) {
                    memberY = TileMap.mapOffsetY + TileMap.miniMapH;
                }
                if (GameCanvas.gameTick % 10 < 8) {
                    g.setColor(16777215);
                    g.fillRect(memberX - 2, memberY - 2, 5, 5);
                    // Same clamp and blink as the boss markers, with a 0x00FF00 core.
                    g.setColor(65280);
                    g.fillRect(memberX - 1, memberY - 1, 3, 3);
                }
            }

            // Translation is reset, so the touch button is placed in absolute coordinates at the
            // minimap's top-left.
            Res.resetTrans(g);
            // The button is drawn only on touch screens, and only when HudSuppression.skip, given
            // the button's bounds, returns false.
            if (GameCanvas.isTouch && !HudSuppression.skip(16,
                    g, TileMap.miniMapX - 1,
                    TileMap.miniMapY, mGraphics
                            .getImageWidth(GameScr.touchButtonImage),
                    mGraphics
                            .getImageHeight(GameScr.touchButtonImage))) {
                g.drawImage(GameScr.touchButtonImage,
                        TileMap.miniMapX - 1,
                        TileMap.miniMapY, 0);
            }
        }
    }

    /**
     * Second pass over the same visible cells, skipped while GameCanvas.paused is set. tileImage,
     * tileData and mapWidth are read once into locals and null-checked before use.
     */
    public static void paintTileOverlay(mGraphics g) {
        if (!GameCanvas.paused) {
            Image tiles = TileMap.tileImage;
            char[] data = TileMap.tileData;
            int width = TileMap.mapWidth;
            for (int tileX =  TileMap.tileXStart; tileX < TileMap.tileXEnd; ++tileX) {
                for (int tileY =  TileMap.tileYStart; tileY < TileMap.tileYEnd; ++tileY) {
                    Image maskImg;
                    // Tileset 4 takes its animated mask from overlayImageA; every other tileset
                    // uses overlayImageB.
                    if (TileMap.tileID == 4) {
                        maskImg = TileMap.overlayImageA;
                    } else {
                        maskImg = TileMap.overlayImageB;
                    }

                    // Flag 2048 draws effectImage whole at the cell's top-left.
                    if ((TileMap.tileFlags(tileX, tileY) & 2048) == 2048) {
                        g.drawImage(TileMap.effectImage, tileX * TileMap.tileSize, tileY * TileMap.tileSize, 0);

                    }
                    // The mask alternates two 24 px frames, each held four counts. gameTick % 8
                    // >> 2 gives 0 for counts 0 to 3 and 1 for counts 4 to 7.
                    if ((TileMap.tileFlags(tileX, tileY) & 64) == 64) {
                        g.drawRegion(maskImg, 0, (GameCanvas.gameTick % 8 >> 2) * 24, 24, 24, 0, tileX
                                * TileMap.tileSize, tileY * TileMap.tileSize, 0);
                    }

                    // Flag 256 cells, which paintTileLayer skips, get their tile here. The index
                    // check skips cells that fall outside tileData.
                    if ((TileMap.tileFlags(tileX, tileY) & 256) == 256) {
                        if (tiles != null && data != null) {
                            int index = tileY * width + tileX;
                            if (index >= 0 && index < data.length) {
                                g.drawRegion(tiles, 0, (data[index] - 1) * TileMap.tileSize, 24, 24, 0, tileX * TileMap.tileSize, tileY * TileMap.tileSize, 0);
                            }
                        }
                    }
                }
            }

            // on touch screens the row below the map is filled with copies of the last row
            if (TileMap.tileID != 4) {
                // Runs only when isTouch and touchHeld are both set and the visible rows reach row
                // mapHeight - 2.
                if (GameCanvas.isTouch && GameCanvas.touchHeld) {
                    int step;
                    int tileX;
                    if (TileMap.tileYEnd >= TileMap.mapHeight - 2) {
                        for (tileX = TileMap.tileXStart; tileX < TileMap.tileXEnd; ++tileX) {
                            // Row mapHeight - 2 is the source. Its tile is repeated in the four
                            // rows below it, mapHeight - 1 through mapHeight + 2.
                            int tileY = TileMap.mapHeight - 2;
                            int tile = -1;
                            if (data != null) {
                                int index = tileY * width + tileX;
                                if (index >= 0 && index < data.length) {
                                    tile = data[index] - 1;
                                }
                            }

                            // Animated source cells repeat the current gameTick % 4 frame in all
                            // four rows.
                            if ((TileMap.tileFlags(tileX, tileY) & 32) == 32) {
                                for (step = 1; step <= 4; ++step) {
                                    g.drawRegion(TileMap.animTileImage, 0, 24 * (GameCanvas.gameTick % 4), 24, 24, 0, tileX * TileMap.tileSize, (tileY + step) * TileMap.tileSize, 0);
                                }
                            } else {
                                // Map id '@' sets fallbackTile to 115. It is a TileMap field, so
                                // the value persists after this call.
                                if (TileMap.mapID == '@') {
                                    TileMap.fallbackTile = 115;
                                }

                                // Source cells with flag 2 or 64 use fallbackTile in place of
                                // their own tile.
                                if ((TileMap.tileFlags(tileX, tileY) & 2) == 2 || (TileMap.tileFlags(tileX, tileY) & 64) == 64) {
                                    tile = TileMap.fallbackTile;
                                }

                                // Nothing is drawn when tile is below 0, for example an empty
                                // source cell without flag 2 or 64.
                                if (tile >= 0 && tiles != null) {
                                    for (step = 1; step <= 4; ++step) {
                                        g.drawRegion(tiles, 0, tile * TileMap.tileSize, 24, 24, 0, tileX * TileMap.tileSize, (tileY + step) * TileMap.tileSize, 0);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

    }
}
