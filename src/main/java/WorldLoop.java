/**
 * In-world tick, run on behalf of the given {@link GameScr}.
 */
public final class WorldLoop {

    private WorldLoop() {}

    public static void update(GameScr scr) {
        Tier130SkillRenderer.updateClock();
        // Read at the start of the tick so that a snap requested either before this tick or during
        // it triggers the hard re-center further down.
        boolean camSnap = GameScr.camSnap;

        // Remember the camera position at the start of this tick.
        GameScr.camPrevX = GameScr.gW23;
        GameScr.camPrevY = GameScr.gH2;

        // While shaking, gW23 gets a random offset each tick; shakeTicks runs from 1 to 21 before
        // the shake ends. With NSOT_MOB.activeAuto set, the shake is cancelled at once.
        if (GameScr.shaking != 0 && !GameCanvas.shakeDisabled) {
            if (NSOT_MOB.activeAuto == null) {
                GameScr.gW23 += NinjaUtil.randomNumber();
                GameScr.shakeTicks++;
                if (GameScr.shakeTicks > 20) {
                    GameScr.shaking = 0;
                    GameScr.shakeTicks = 0;
                }
            } else {
                GameScr.shaking = 0;
                GameScr.shakeTicks = 0;
            }
        } else if (GameScr.gW23 != GameScr.gH6 || GameScr.gH2 != GameScr.cmx) {
            if (NSOT_MOB.activeAuto == null) {
                if (!GameScr.slowCameraX) {
                    // Fixed-point easing: the distance times 4 (times 2 for X when slowCameraX) is
                    // added to an accumulator, whole units (>> 4) move the camera and the low 4
                    // bits carry over. Distance 10 gives 40, which moves 2 and keeps 8, so each
                    // step covers about a quarter of the gap.
                    GameScr.gW34 = GameScr.gH6 - GameScr.gW23 << 2;
                    GameScr.gW6 = GameScr.cmx - GameScr.gH2 << 2;
                } else {
                    GameScr.gW34 = GameScr.gH6 - GameScr.gW23 << 1;
                    GameScr.gW6 = GameScr.cmx - GameScr.gH2 << 2;
                }
                GameScr.csPadMaxH += GameScr.gW34;
                GameScr.gW23 += GameScr.csPadMaxH >> 4;
                GameScr.csPadMaxH &= 15;
                GameScr.cmdBarH += GameScr.gW6;
                GameScr.gH2 += GameScr.cmdBarH >> 4;
                GameScr.cmdBarH &= 15;
            } else {
                // With NSOT_MOB.activeAuto set, the camera jumps straight to its target with no
                // easing.
                GameScr.gW23 = GameScr.gH6;
                GameScr.gH2 = GameScr.cmx;
            }
            Camera.clampCameraPosition();
        }
        Camera.updateCameraTileBounds();
        // The tile window starts 2 * gW pixels left of the player and is clamped at 0 on the left;
        // if it runs past the map's right edge, it is pinned to end at mapWidth.
        TileMap.tileXStart = (Char.getMyChar().cx - 2 * GameScr.gW) / TileMap.tileSize;
        if (TileMap.tileXStart < 0) {
            TileMap.tileXStart = 0;
        }
        TileMap.tileXEnd = TileMap.tileXStart + TileMap.viewTilesX;
        if (TileMap.tileXEnd > TileMap.mapWidth) {
            TileMap.tileXEnd = TileMap.mapWidth;
            TileMap.tileXStart = TileMap.mapWidth - TileMap.viewTilesX;
        }
        // The same window rule applies vertically, using cy, gH, viewTilesY and mapHeight.
        TileMap.tileYStart = (Char.getMyChar().cy - 2 * GameScr.gH) / TileMap.tileSize;
        if (TileMap.tileYStart < 0) {
            TileMap.tileYStart = 0;
        }
        TileMap.tileYEnd = TileMap.tileYStart + TileMap.viewTilesY;
        if (TileMap.tileYEnd > TileMap.mapHeight) {
            TileMap.tileYEnd = TileMap.mapHeight;
            TileMap.tileYStart = TileMap.mapHeight - TileMap.viewTilesY;
        }
        GameScr.infoBar.update();
        GameScr.scrInfo.update();
        GameScr.scrMain.update();
        GameScr.alertList.update();
        ChatTextField gI = ChatTextField.gI();
        if (gI.isShow) {
            gI.tfChat.update();
            // The flag is cleared before sending so that one submission is forwarded once; the
            // field is then emptied and its right caption restored.
            if (gI.tfChat.submitted) {
                gI.tfChat.submitted = false;
                gI.parentScreen.onChatFromMe(gI.tfChat.getText(), gI.chatTarget);
                gI.tfChat.setText("");
                gI.right.caption = mResources.chat;
            }
        }
        TileMap.updateMap();
        TileMap.updateMapEffects();
        GameCanvas.tickBeforeChars();

        // send request update player char npc near by
        if (GameCanvas.syncNearbyChars) {
            MyVector vplayer = new MyVector();
            long now = System.currentTimeMillis();

            for (int i = 0; i < GameScr.vCharInMap.size(); i++) {
                Char ch = (Char) GameScr.vCharInMap.elementAt(i);

                ch.update();
                if (ch.isPaint()) {
                    // An off-screen character gets cEXP reset and is marked stale on every tick,
                    // so after it reappears it must stay painted for more than 10 s. In addition,
                    // 10 s must have passed since the last batch before one info request is queued
                    // for it.
                    if (ch.infoStale) {
                        if (now - ch.cEXP > 10000 && now - scr.lastInfoRequest > 10000) {
                            ch.infoStale = false;
                            ch.cEXP = now;
                            vplayer.addElement(ch);
                        }
                    }
                } else {
                    ch.cEXP = now;
                    ch.infoStale = true;
                }
            }

            // All characters collected in this tick go out in a single request, and
            // lastInfoRequest is moved only when something was sent.
            if (vplayer.size() > 0) {
                QuestRequests.requestPlayerInfo(Session_ME.getInstance(), vplayer);
                scr.lastInfoRequest = now;
            }
        } else {
            for (int i = 0; i < GameScr.vCharInMap.size(); i++) {
                Char ch = (Char) GameScr.vCharInMap.elementAt(i);
                ch.update();
            }
        }

        // Update current character
        Char.getMyChar().update();

        AutoRunner.tick(System.currentTimeMillis());
        NSOT_MOB.driveLegacyModule();

        // All five jobs are registered again on every tick before the scheduler's tick runs.
        AutoScheduler.registerScheduled(AttendanceJob.getInstance());
        AutoScheduler.registerScheduled(TaThuJob.getInstance());
        AutoScheduler.registerScheduled(TaThuFollowJob.getInstance());
        AutoScheduler.registerScheduled(DailyQuestJob.getInstance());
        AutoScheduler.registerScheduled(CaveJob.getInstance());
        AutoScheduler.tick(System.currentTimeMillis());

        AnchorHuntJob.INSTANCE.tick(System.currentTimeMillis());

        PvpBehavior.INSTANCE.tick(System.currentTimeMillis());

        UpkeepBehavior.INSTANCE.tick(System.currentTimeMillis());

        // Death handling runs only when the map allows revive on death and ReviveGate is not
        // blocking.
        if (Char.getMyChar().cHp <= 0 && TileMap.reviveOnDeath) {
            if (!ReviveGate.blocked) {
                TileMap.handleDeath();
            }
        }
        if (camSnap || GameScr.camSnap) {
            // Hard re-center on the player.
            GameScr.smoothLookahead = (Char.getMyChar().statusMe == 2 && Char.getMyChar().cvx != 0)
                    ? GameScr.gH23 * (Char.getMyChar().cvx > 0 ? 1 : -1) : 0;
            GameScr.gW23 = Char.getMyChar().cx - GameScr.gW2 + GameScr.smoothLookahead;
            // Target and position are set to the same value, and the accumulators are zeroed
            // below, so the easing branch has no distance or leftover fraction to apply.
            GameScr.gH6 = GameScr.gW23;
            GameScr.gH2 = Char.getMyChar().cy - GameScr.gH34;
            GameScr.cmx = GameScr.gH2;
            Camera.clampCameraPosition();
            GameScr.camPrevX = GameScr.gW23;
            GameScr.camPrevY = GameScr.gH2;  // snap, no interpolation glide
            GameScr.camSnap = false;
            GameScr.csPadMaxH = 0;
            GameScr.cmdBarH = 0;
            Camera.updateCameraTileBounds();
        }
        // Garbage collection is requested every 100th game tick, and only while statusMe is 1.
        if (Char.getMyChar().statusMe == 1 && GameCanvas.gameTick % 100 == 0) {
            System.gc();
        }


        for (int i = 0; i < GameScr.vMobAttack.size(); i++) {
            Mob m = (Mob) GameScr.vMobAttack.elementAt(i);
            m.update();
        }

        // update NPC
        for (int i = 0; i < GameScr.vSet.size(); i++) {
            Npc npc = (Npc) GameScr.vSet.elementAt(i);
            npc.update();
        }
        GameCanvas.getInstance().tickOverlay();

        // update arrow point
        for (int i = 0; i < 5; i++) {
            // There are 5 arrow slots, and -1 marks a free slot. Age grows by the absolute
            // vertical speed, so faster vertical arrows expire sooner; the position still advances
            // on the tick an arrow expires.
            if (GameScr.arrowTime[i] != -1) {
                GameScr.arrowTime[i] += Res.abs(GameScr.arrowVy[i]);
                if (GameScr.arrowTime[i] > 30) {
                    GameScr.arrowTime[i] = -1;
                }
                GameScr.arrowX[i] += GameScr.arrowVx[i];
                GameScr.arrowY[i] += GameScr.arrowVy[i];
            }
        }

        // update say
        for (int i = 0; i < GameScr.vNpc.size(); i++) {
            NpcMarker n = (NpcMarker) GameScr.vNpc.elementAt(i);
            n.y -= n.speed;
            // A marker rises by its speed each tick and is finished once it is more than 150 px
            // above its start; after a removal, i is stepped back so the next marker is not
            // skipped.
            if (n.startY - n.y > 150) {
                n.done = true;
            }
            if (((NpcMarker) GameScr.vNpc.elementAt(i)).done) {
                GameScr.vNpc.removeElementAt(i);
                i--;
            }
        }

        for (int n = 0; n < 2; n++) {
            // There are two splash slots. The state counts from 1 to 6, and the slot is freed at
            // 6. The frame is (state >> 1) % 3, so states 1, 2–3 and 4–5 show frames 0, 1 and 2.
            // Each tick x moves by dir * 4 and y goes up by 1.
            if (GameScr.splashState[n] != -1) {
                GameScr.splashState[n]++;

                GameScr.splashX[n] += GameScr.splashDir[n] << 2;

                GameScr.splashY[n]--;

                if (GameScr.splashState[n] >= 6) {
                    GameScr.splashState[n] = -1;
                } else {
                    GameScr.splashFrame[n] = (GameScr.splashState[n] >> 1) % 3;
                }
            }
        }

        if (GameScr.indexMenu != -1) {
            int wd = 0;

            // The menu offset eases toward 0 with the same quarter-step fixed-point scheme used
            // for the camera.
            if (GameScr.menuOffset != wd) {
                GameScr.menuSpeed = wd - GameScr.menuOffset << 2;
                GameScr.menuRemainder += GameScr.menuSpeed;
                GameScr.menuOffset += GameScr.menuRemainder >> 4;
                GameScr.menuRemainder &= 15;
            }

            // Together with the next check, scroll mode resets once the offset is nonzero but
            // within 15 of 0 on either side.
            if (Math.abs(wd - GameScr.menuOffset) < 15 && GameScr.menuOffset < 0) {
                GameScr.menuScrollMode = 0;
            }
            if (Math.abs(wd - GameScr.menuOffset) < 15 && GameScr.menuOffset > 0) {
                GameScr.menuScrollMode = 0;
            }
        }
        GameCanvas.tickAfterMenu();
        //Day item tren ban do
        for (int i = 0; i < GameScr.vItemMap.size(); i++) {
            ItemMap item = (ItemMap) GameScr.vItemMap.elementAt(i);
            // An item in mode 2 that has reached its end point is removed, and the player's focus
            // on it is cleared.
            if (item.mode == 2 && item.x == item.xEnd && item.y == item.yEnd) {
                GameScr.vItemMap.removeElement(item);
                if (Char.getMyChar().itemFocus != null
                        && Char.getMyChar().itemFocus.equals(item)) {
                    Char.getMyChar().itemFocus = null;
                }
            } else if (item.mode <= 0) {
                // Modes 0 and below count down by 4, so from 0 it takes 4 ticks (-4, -8, -12, -16)
                // to pass -12; the item is then lifted 12 px and switches to mode 1.
                item.mode-=4;
                if (item.mode < -12) {
                    item.y -= 12;
                    item.mode = 1;
                }
            } else {
                // A zero step snaps that axis to its end at once; otherwise the item moves by its
                // step and is clamped so it never overshoots its end.
                if (item.stepX == 0) {
                    item.x = item.xEnd;
                }
                if (item.stepY == 0) {
                    item.y = item.yEnd;
                }
                if (item.x != item.xEnd) {
                    item.x += item.stepX;
                    if ((item.stepX > 0 && item.x > item.xEnd)
                            || (item.stepX < 0 && item.x < item.xEnd)) {
                        item.x = item.xEnd;
                    }
                }
                if (item.y != item.yEnd) {
                    item.y += item.stepY;
                    if ((item.stepY > 0 && item.y > item.yEnd)
                            || (item.stepY < 0 && item.y < item.yEnd)) {
                        item.y = item.yEnd;
                    }
                }
            }
            if (item.ready) {
                // The ready flag is dropped 10 s after the item's timestamp.
                if (System.currentTimeMillis() - item.timestamp >= 10000) {
                    item.ready = false;
                }
            }
        }

        for (int i = 0; i < GameScr.vMobSoul.size(); i++) {
            MobSoul ms = (MobSoul) GameScr.vMobSoul.elementAt(i);
            ms.update();
        }

        if (TileMap.mapWidth * TileMap.tileDrawSize >= TileMap.maxPixelWidth
                || TileMap.mapHeight * TileMap.tileDrawSize >= TileMap.maxPixelHeight) {
            if (System.currentTimeMillis() / 100 > 20) {
                TileMap.rebuildBuffer();
            }
        }

        // Pending removals are applied from the back before any effect updates, so removed effects
        // are not updated this tick.
        for (int i = Effect2.vRemoveEffect2.size() - 1; i >= 0; i--) {
            Effect2.vEffect2.removeElement(Effect2.vRemoveEffect2.elementAt(i));
            Effect2.vRemoveEffect2.removeElementAt(i);
        }
        for (int i = 0; i < Effect2.vEffect2.size(); i++) {
            Effect2 ef = (Effect2) Effect2.vEffect2.elementAt(i);
            ef.update();
        }
        for (int i = 0; i < Effect2.vEffect2Outside.size(); i++) {
            Effect2 ef = (Effect2) Effect2.vEffect2Outside.elementAt(i);
            ef.update();
        }
        for (int i = 0; i < Effect2.vAnimateEffect.size(); i++) {
            ((Effect2) Effect2.vAnimateEffect.elementAt(i)).update();
        }

        //update trung worm
        for (int i = 0; i < Mob.vEggMonter.size(); i++) {
            EggMonters eggm = (EggMonters) Mob.vEggMonter.elementAt(i);
            if (eggm.isPaint()) {
                // Status 0 falls with gravity (vy grows by 1 per tick) and cycles frames 0 to 3
                // until it lands on a tile whose type has bit 2 set. Status 1 then counts frames
                // up to 6 and sets the owner egg's status to 5.
                if (eggm.status == 0) {
                    eggm.vy += 1;
                    eggm.y += eggm.vy;
                    eggm.frame++;
                    if (eggm.frame > 3) {
                        eggm.frame = 0;
                    }
                    if ((TileMap.tileTypeAt(eggm.x, eggm.y) & 2) == 2) {
                        eggm.status = 1;
                        eggm.vy = 0;
                    }
                } else if (eggm.status == 1) {
                    eggm.frame++;
                    if (eggm.frame >= 6) {
                        eggm.frame = 6;
                        EggMonters.ownerEgg.status = 5;
                    }
                }
            }
            // A finished egg is removed, and i is stepped back so the next egg is not skipped.
            if (eggm.frame == 6) {
                Mob.vEggMonter.removeElementAt(i);
                i--;
            }
        }
        SmallImage.tick();

        // While the pending id maps to a valid index, mob, NPC and item focus are dropped and that
        // character is focused and locked. The id stays set, so this is reapplied each tick. An
        // invalid index clears both the id and the character focus.
        if (scr.pendingFocusCharId >= 0 && GameScr.vCharInMap.size() > 0) {
            int index = Char.getIndexInMap(scr.pendingFocusCharId);
            if (index >= 0 && index < GameScr.vCharInMap.size()) {
                Char c = (Char) GameScr.vCharInMap.elementAt(index);
                if (c != null) {
                    if (Char.canFocus(c) && !c.isNhanban) {
                        Char.getMyChar().mobFocus = null;
                        CharacterCombat.clearNpcFocus(Char.getMyChar());
                        Char.getMyChar().itemFocus = null;
                        Char.focusLocked = true;
                        Char.getMyChar().charFocus = c;
                    }
                }
            } else {
                scr.pendingFocusCharId = -1;
                Char.getMyChar().charFocus = null;
            }
        } else {
            scr.pendingFocusCharId = -1;
        }
        Info.update();
	InfoMe.update();
	HudStats.getInstance().tick();
	DisposalCoordinator.getInstance().tick();
	LuckySpinController.getInstance().tick(System.currentTimeMillis());
	AutoTaskMain.getInstance().tick();
        if (GameScr.currentCharViewInfo != null && GameScr.currentCharViewInfo.charID != Char.getMyChar().charID) {
            GameScr.currentCharViewInfo.update();
        }

        // tickPhase cycles through 0, 1, 2, 3.
        scr.tickPhase++;
        if (scr.tickPhase > 3) {
            scr.tickPhase = 0;
        }
        if (GameScr.largeLayout) {
            GameScr.layoutSize = 40;
        } else {
            GameScr.layoutSize = 28;
        }

        EffectAuto.update();
        EffectAuto.cleanup();

        boolean isAction = GameCanvas.isAction;
    }
}
