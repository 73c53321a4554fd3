/**
 * Static drawing code for Char. It holds no state of its own; every animation counter it advances
 * lives on the Char passed in.
 */
public final class CharacterPaint {

	/**
	 * Draws one character for the current frame. Exactly one path is taken: status 14, invisible,
	 * fallAttack on a mount, isJump on a mount, or the standing part-by-part draw. The lock
	 * overlay may be added last. Side effects are stored on the character: lastCoatTick, tickCoat,
	 * tickEffmoto, tickEffFireW, dyBody and possibly head.
	 */
	static void drawBody(Char character, mGraphics graphics) {
        int frame = 0;
        int bodyX = 0;
        int tickerFrame = 0;

        // Nếu tick frame coat đã cập nhật thì player mới animate
        if (character.lastCoatTick != GameCanvas.gameTick) {
            tickerFrame = 1;
        }
        // The tick is stored only after the comparison above. Moving this line before the check
        // would leave tickerFrame at 0 on every call, and every gated counter would stop.
        character.lastCoatTick = GameCanvas.gameTick;

        // Everything below runs inside one try block, and its catch ignores the exception. Any
        // exception stops drawing for this call, such as an index past a part's images array or an
        // empty mount slot. Pieces already drawn stay on screen, nothing after them is drawn, and
        // the lock overlay at the end is skipped as well.
        try {
            int bufferImage;
            Part headPart = GameAssets.parts[character.head];
            Part legPart = GameAssets.parts[character.leg];
            Part bodyPart = GameAssets.parts[character.body];

            // tạo part weapon
            Part weaponPart = GameAssets.parts[character.wp];

            // Slot 11 of arrItemBody overrides the head part and is written back into
            // character.head. Later reads of character.head, here and elsewhere, see the item's
            // part and not the original. A null array or a null slot 11 leaves the head unchanged.
            if (character.arrItemBody != null && character.arrItemBody[11] != null) {
                headPart = GameAssets.parts[character.arrItemBody[11].template.part];
                character.head = character.arrItemBody[11].template.part;
            }

            // ktra hien co trong data ko, ko co th riu ve data mac dinh
            if (headPart.images == null || headPart.images.length < 8) {
                Part p = Char.defaultHeadPart(character.cgender);
                headPart = p;
            } else {
                // Any null image, or any image for which the one-argument drawSmallImageNew(id)
                // returns false, switches the whole head to the default. A head part is never
                // drawn partly from its own images and partly from the default. The loop stops at
                // the first failure.
                for (int index = 0; index < headPart.images.length; ++index) {
                    if (headPart.images[index] == null ||
                            !SmallImage.drawSmallImageNew(headPart.images[index].id)) {
                        Part p = Char.defaultHeadPart(character.cgender);
                        headPart = p;
                        break;
                    }
                }
            }

            int[] framecoat = null;
            // framecoat stays null unless the head image for the current frame has an id above 4.
            // With framecoat null, the tickCoat step below and both coat draws in the standing
            // branch are skipped.
            if (headPart.images[Char.CharInfo[character.cf][0][0]].id > 4) {
                if (headPart.images[Char.CharInfo[character.cf][0][0]].id > 4) {
                    framecoat = character.coatFrames();
                }

            }

            // cap nhat frame coat theo trang thai
            if (tickerFrame != 0) if ((character.statusMe == 1 || character.statusMe == 6) && GameCanvas.gameTick % 10 == 0 || (character.statusMe == 2 || character.statusMe == 10) && GameCanvas.gameTick % 2 == 0 || GameCanvas.gameTick % 3 == 0 && (character.statusMe == 4 || character.statusMe == 3)) {
                if (framecoat != null) {
                    character.tickCoat++;
                    // tickCoat wraps to 0 at the list length. With 3 coat frames it runs 0, 1, 2,
                    // 0. The coat draws below index framecoat with it directly, so it must stay
                    // below the length.
                    if (character.tickCoat >= framecoat.length) {
                        character.tickCoat = 0;

                    }
                }
            }

            // Status 14 draws only the mount image at lcx, lcy and image 1040 at cx, cy. No head,
            // body, leg, weapon or coat is drawn. Here arrItemMounts[4] is read only after
            // hasMount().
            if (character.statusMe == 14) {
                // Mount templates other than 485 and 524 skip the lcx, lcy image but still get
                // image 1040 below.
                if (character.hasMount()) {
                    if (character.arrItemMounts[4].template.id == 485) {
                        if (character.arrItemMounts[4].sys < 2) {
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
                SmallImage.drawSmallImageNew(graphics, 1040, character.cx, character.cy, 0,
                        33);
            } else if (character.isInvisible) {
                // khi char tang hinh thi chi minh thay hieu ung nay
                if (character.me) {
                    // Only the local character reaches here. Other viewers draw nothing at all for
                    // an invisible character.
                    if (GameCanvas.gameTick % 50 == 48 || GameCanvas.gameTick % 50 == 90) {
                        SmallImage.drawSmallImageNew(graphics, 1196, character.cx, character.cy - 18, 0, 3);
                    } else {
                        SmallImage.drawSmallImageNew(graphics, 1195, character.cx, character.cy - 18, 0, 3);
                    }
                }
            } else {
                int[] infoMoto = null;
                // tickEffmoto steps once per tick while motoEffectFrames() returns a list, and
                // wraps to 0 at that list's length. The counter is shared with the mount-effect
                // list further down.
                infoMoto = character.motoEffectFrames();
                if (infoMoto != null && tickerFrame != 0) {
                    character.tickEffmoto++;
                    if (character.tickEffmoto >= infoMoto.length) {
                        character.tickEffmoto = 0;
                    }
                }

                // Both the fallAttack branch and the isJump branch read arrItemMounts[4] directly.
                // They expect slot 4 to hold an item whenever those flags are set. Only templates
                // 485 and 524 are handled here, and any other template draws nothing for the body
                // in this branch.
                if (character.fallAttack) {
                    if (character.arrItemMounts[4].template.id == 485) {
                        if (character.arrItemMounts[4].sys < 2) {
                            if (character.statusMe == 1 || character.statusMe == 6) {
                                // frame is a 0 or 1 bob added to the head and body y. Statuses 1
                                // and 6 give 1 on ticks 13 to 19 of every 20, and statuses 2 and
                                // 10 give 1 on ticks 4 and 5 of every 6. Every other status keeps
                                // 0.
                                frame = GameCanvas.gameTick % 20 > 12 ? 1 : 0;
                            } else if (character.statusMe == 2 || character.statusMe == 10) {
                                frame = GameCanvas.gameTick % 6 > 3 ? 1 : 0;
                            }

                            if (character.statusMe == 3) {
                                // bodyX is added only to the head x. The body call uses dyHead and
                                // not bodyX, so under status 3 the head shifts 5 px against cdir
                                // while the body stays in place.
                                bodyX = -5 * character.cdir;
                            }
                            // The cdir == 1 side passes 0 as the fourth argument, and the other
                            // side passes 2 with the same image ids. Offsets changed on one side
                            // must be changed on the other to keep both directions matching.
                            if (character.cdir == 1) {
                                if (character.statusMe == 3) {
                                    SmallImage.drawSmallImageNew(graphics, 1711, character.cx, character.cy + 2, 0,
                                            33);
                                } else {
                                    SmallImage.drawSmallImageNew(graphics, frame == 0 ? 1709 : 1710,
                                            character.cx, character.cy, 0, 33);
                                }

                                // The mounted head position uses row CharInfo[0] and not
                                // CharInfo[character.cf]. The mounted pose therefore ignores the
                                // current animation frame for the head offset. heightCharName is
                                // scaled by cdir and added to x, and dxHead is added to y.
                                // Example: cx 100, cdir 1, bodyX 0 and heightCharName 2 give x
                                // 102. cy 200, CharInfo[0][0][2] 30, image dy 5, frame 1 and
                                // dxHead 0 give y 200 - 30 + 5 - 12 + 1 = 164.
                                SmallImage.drawSmallImageNew(graphics,
                                        headImageId(character),
                                        character.cx + bodyX + character.heightCharName
                                                * character.cdir,
                                        character.cy - Char.CharInfo[0][0][2]
                                                + headPart.images[Char.CharInfo[0][0][0]].dy
                                                - 12 + frame + character.dxHead,
                                        0,
                                        17);
                                // The body y subtracts the height of the current body frame image,
                                // so a taller frame is drawn higher by the same amount. dyHead is
                                // scaled by cdir and added to x, and dxBody is added to y.
                                // Example: cy 200, image height 20, frame 1 and dxBody 0 give y
                                // 200 - 20 - 8 + 1 = 173.
                                SmallImage.drawSmallImageNew(graphics,
                                        bodyImageId(character),
                                        character.cx + character.dyHead * character.cdir,
                                        character.cy - SmallImage.imageHeight(character.bodyFrameId()) - 8 + frame + character.dxBody,
                                        0,
                                        33);
                            } else {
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
                                    SmallImage.drawSmallImageNew(graphics, 2057, character.cx, character.cy + 2, 0,
                                            33);
                                } else {
                                    // On a moto the mount image is 2057 for every status. The head
                                    // and body below also get the moto shift.
                                    if (!character.isMoto) {
                                        SmallImage.drawSmallImageNew(graphics,
                                                frame == 0 ? 2056 : 2055,
                                                character.cx,
                                                character.cy, 0, 33);
                                    } else {
                                        SmallImage.drawSmallImageNew(graphics, 2057, character.cx, character.cy, 0,
                                                33);
                                    }
                                }

                                // hieu ung moto
                                if (character.statusMe == 2) {
                                    if (infoMoto != null) {
                                        // Drawn only while statusMe is 2 and the list exists. It
                                        // sits 25 px to the left of cx when cdir is 1 and 25 px to
                                        // the right otherwise.
                                        SmallImage.drawSmallImageNew(graphics, infoMoto[character.tickEffmoto],
                                                character.cx - 25, character.cy - 2, 0, 33);
                                    }
                                }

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
                                    SmallImage.drawSmallImageNew(graphics,
                                            headImageId(character),
                                            character.cx + bodyX + character.heightCharName
                                                    * character.cdir - 3,
                                            character.cy - Char.CharInfo[0][0][2]
                                                    + headPart.images[Char.CharInfo[0][0][0]].dy
                                                    - 12 + frame + character.dxHead,
                                            0,
                                            17);
                                    SmallImage.drawSmallImageNew(graphics,
                                            bodyImageId(character),
                                            character.cx + character.dyHead * character.cdir - 3,
                                            character.cy - SmallImage.imageHeight(character.bodyFrameId()) - 8 + frame + character.dxBody,
                                            0,
                                            33);
                                }
                            } else {
                                if (character.statusMe == 3) {
                                    SmallImage.drawSmallImageNew(graphics, 2057, character.cx, character.cy + 2, 2,
                                            33);
                                } else {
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

                                if (character.statusMe == 2) {
                                    if (infoMoto != null) {
                                        SmallImage.drawSmallImageNew(graphics, infoMoto[character.tickEffmoto],
                                                character.cx + 25, character.cy - 2, 2, 33);
                                    }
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
                    } else if (character.arrItemMounts[4].template.id == 524) {
                        // Template 524 has three sys ranges, each with its own image set: below 2,
                        // 2 to 3, and 4 and above.
                        if (character.arrItemMounts[4].sys < 2) {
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
                                    SmallImage.drawSmallImageNew(graphics, 2066, character.cx, character.cy + 2, 0,
                                            33);
                                } else {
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

                            // This is the same tickEffmoto counter stepped against the
                            // motoEffectFrames list at the top of the mount branch. In one tick it
                            // can advance once for each of the two lists that is non-null. Each
                            // step wraps against the length of the list checked at that point.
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
                                } else {
                                    // Statuses 4, 2/10 and 1/6 draw the same image pair, with
                                    // frame choosing between them. Any other status except 3 draws
                                    // no mount image, but the head and body still follow.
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
                                    SmallImage.drawSmallImageNew(graphics, 2070, character.cx, character.cy + 2, 2,
                                            33);
                                }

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
                            // This branch covers sys 4 and above, because values below 2 and
                            // values 2 to 3 are taken earlier. The draws below index infoRedEye
                            // directly, so they expect mountEffectFrames() to return a list whose
                            // length exceeds tickEffmoto.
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
                                    // For status 3 the two effect copies sit at (+13, -17) and
                                    // (-24, +2) from cx, cy. Statuses 4, 2/10 and 1/6 use (+15, 0)
                                    // and (-27, 0). On the other side the offsets are (-12,
                                    // -17)/(+25, +3) and (-15, 0)/(+27, 0).
                                    SmallImage.drawSmallImageNew(graphics,
                                            infoRedEye[character.tickEffmoto],
                                            character.cx + 13,
                                            character.cy - 17, 0, 33);
                                    SmallImage.drawSmallImageNew(graphics,
                                            infoRedEye[character.tickEffmoto],
                                            character.cx - 24,
                                            character.cy + 2, 0, 33);
                                } else {
                                    if (character.statusMe == 4) {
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
                                if (character.statusMe == 3) {
                                    SmallImage.drawSmallImageNew(graphics, 2070, character.cx, character.cy + 2, 2,
                                            33);
                                    SmallImage.drawSmallImageNew(graphics, infoRedEye[character.tickEffmoto],
                                            character.cx - 12, character.cy - 17, 2, 33);
                                    SmallImage.drawSmallImageNew(graphics, infoRedEye[character.tickEffmoto],
                                            character.cx + 25, character.cy + 3, 2, 33);
                                }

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
                    // fiW and xWperson apply to both head and body in the jump branch. In the
                    // fallAttack branch only the head gets the x shift.
                    int auraFrame = 0;
                    int fiW = 0;
                    int xWperson = 0;

                    // Unlike tickCoat and tickEffmoto, tickEffFireW is not gated on tickerFrame.
                    // It steps on every call that reaches this branch and wraps to 0 at the list
                    // length.
                    int[] auraInfo = character.fireEffectFrames();
                    if (auraInfo != null) {
                        character.tickEffFireW++;
                        if (character.tickEffFireW >= auraInfo.length) {
                            character.tickEffFireW = 0;
                        }
                    }
                    // dyBody is written to the character and read from it afterwards. Only
                    // statuses 1, 6, 2 and 10 set it here, so under any other status it keeps the
                    // value left by an earlier call. auraFrame is subtracted from the mount y and
                    // from the head and body y. A negative auraFrame (status 1 or 6 with dyBody 1)
                    // moves the rider 1 px down.
                    if (character.statusMe == 1 || character.statusMe == 6) {
                        character.dyBody = GameCanvas.gameTick % 20 > 12 ? 1 : 0;
                        auraFrame = -character.dyBody;

                    } else if (character.statusMe == 2 || character.statusMe == 10) {
                        // For statuses 2 and 10 a 12-tick cycle sets dyBody and auraFrame
                        // together. Ticks 0 to 3 give 0 and 0, ticks 4 to 6 give 1 and 2, ticks 7
                        // to 9 give 2 and 4, and ticks 10 and 11 give 3 and 2. Example: gameTick
                        // 57 gives 57 % 12 = 9, so dyBody is 2 and auraFrame 4. The mount is then
                        // drawn at cy - 4 and the head and body 4 px higher.
                        if (GameCanvas.gameTick % 12 <= 3) {
                            character.dyBody = 0;
                        } else {
                            if (GameCanvas.gameTick % 12 <= 6) {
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

                    // idWolfJump, idBodyWolfJump and yFrontA/yFrontB are all indexed by dyBody,
                    // which the 12-tick cycle above keeps between 0 and 3. Adding a fifth dyBody
                    // value needs a fifth entry in every one of these arrays, and in
                    // character.idWolfW as well.
                    int[] idWolfJump
                            = {
                                    2050, 2053, 2049, 2052
                            };
                    int[] idBodyWolfJump
                            = {
                                    2075, 2078, 2074, 2079
                            };
                    // These give the glow y for each dyBody step. yFrontA is used when cdir is 1
                    // and yFrontB otherwise. They differ only in the last entry.
                    int[] yFrontA = {character.cy - 22, character.cy - 23, character.cy - 22, character.cy - 23};
                    int[] yFrontB = {character.cy - 22, character.cy - 23, character.cy - 22, character.cy - 22};

                    // Status 3 raises head and body by 5 px and shifts them 5 px against cdir.
                    // Every other status shifts them 3 px against cdir with no lift. Example: cdir
                    // 1 under status 3 gives xWperson -5 and fiW 5.
                    if (character.statusMe == 3) {
                        xWperson = -5 * character.cdir;
                        fiW = 5;
                    } else {
                        xWperson = -3 * character.cdir;
                    }

                    // Templates 523 and 443 are the only mounts drawn in the jump branch. Any
                    // other template draws neither weapon, mount nor rider here.
                    if (character.arrItemMounts[4].template.id == 523) {
                        if (character.cdir == 1) {
                            // The weapon goes first so the mount and rider paint over it. It is
                            // raised 10 px from its standing position, using the same CharInfo row
                            // 3 offsets.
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

                            // Status 4 always uses the last idWolfJump entry, whatever the value
                            // of dyBody.
                            if (character.statusMe == 3) {
                                SmallImage.drawSmallImageNew(graphics, 2051, character.cx,
                                        character.cy, 0, 33);
                            } else if (character.statusMe == 4) {
                                SmallImage.drawSmallImageNew(graphics, idWolfJump[3], character.cx,
                                        character.cy, 0, 33);
                            } else if (character.statusMe == 1 || character.statusMe == 6) {
                                SmallImage.drawSmallImageNew(graphics, character.dyBody == 0 ? 2047 : 2048, character.cx,
                                        character.cy, 0, 33);
                            } else if (character.statusMe == 2 || character.statusMe == 10) {
                                SmallImage.drawSmallImageNew(graphics,
                                        idWolfJump[character.dyBody], character.cx, character.cy - auraFrame, 0,
                                        33);

                            }

                            // Same head formula as the fallAttack branch, with fiW and auraFrame
                            // also subtracted. Example: cy 200, CharInfo[0][0][2] 30, dy 5, fiW 0,
                            // auraFrame 4 and dxHead 0 give y 200 - 30 + 5 - 12 - 0 - 4 = 159.
                            SmallImage.drawSmallImageNew(graphics,
                                    headImageId(character),
                                    character.cx + xWperson + character.heightCharName
                                            * character.cdir,
                                    character.cy - Char.CharInfo[0][0][2]
                                            + headPart.images[Char.CharInfo[0][0][0]].dy
                                            - 12 - fiW - auraFrame + character.dxHead,
                                    0,
                                    17);
                            // The jump body uses 9 px of clearance where the fallAttack branch
                            // uses 8, and it gets the xWperson shift.
                            SmallImage.drawSmallImageNew(graphics,
                                    bodyImageId(character),
                                    character.cx + xWperson + character.dyHead * character.cdir,
                                    character.cy - SmallImage.imageHeight(character.bodyFrameId()) - 9 - fiW - auraFrame + character.dxBody,
                                    0,
                                    33);
                        } else {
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
                        // With sys 3 and above, template 443 draws its own image set plus a glow
                        // dot. Lower sys values use the set in the else branch.
                        if (character.arrItemMounts[4].sys >= 3) {
                            if (character.cdir == 1) {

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

                                if (character.statusMe == 3) {
                                    SmallImage.drawSmallImageNew(graphics, 2077, character.cx, character.cy, 0, 33);
                                    // The glow is a 3 by 3 cell cut from imgGlow at y = glowFrame
                                    // * 3, so glowFrame 2 starts at y 6. It is placed at cx + 21
                                    // when cdir is 1 and at about cx - 24 otherwise.
                                    graphics.drawRegion(
                                            GameScr.imgGlow,
                                            0, character.glowFrame * 3, 3, 3, 0, character.cx + 21,
                                            character.cy - 30, 0
                                    );
                                } else if (character.statusMe == 4) {
                                    SmallImage.drawSmallImageNew(graphics, 2076, character.cx, character.cy, 0, 33);
                                    graphics.drawRegion(
                                            GameScr.imgGlow,
                                            0, character.glowFrame * 3, 3, 3, 0, character.cx + 21,
                                            character.cy - 19, 0
                                    );
                                } else if (character.statusMe == 1 || character.statusMe == 6) {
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
                                    SmallImage.drawSmallImageNew(graphics,
                                            idBodyWolfJump[character.dyBody], character.cx, character.cy - auraFrame, 0,
                                            33);
                                    graphics.drawRegion(
                                            GameScr.imgGlow,
                                            0, character.glowFrame * 3, 3, 3, 0, character.cx + 21,
                                            yFrontA[character.dyBody], 0
                                    );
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

                                        bodyImageId(character), character.cx + xWperson + character.dyHead * character.cdir,
                                        character.cy - SmallImage.imageHeight(character.bodyFrameId()) - 9 - fiW - auraFrame + character.dxBody,
                                        0, 33);
                            } else {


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
                                    graphics.drawRegion(
                                            GameScr.imgGlow,
                                            0, character.glowFrame * 3, 3, 3, 0, character.cx - 23,
                                            character.cy - 30, 0
                                    );
                                } else if (character.statusMe == 4) {
                                    SmallImage.drawSmallImageNew(graphics, 2076, character.cx, character.cy, 2, 33);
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

                                if (character.statusMe == 3) {
                                    SmallImage.drawSmallImageNew(graphics, 1716, character.cx, character.cy, 0, 33);
                                } else if (character.statusMe == 4) {
                                    SmallImage.drawSmallImageNew(graphics, 1717, character.cx, character.cy, 0, 33);
                                } else if (character.statusMe == 1 || character.statusMe == 6) {
                                    SmallImage.drawSmallImageNew(graphics, character.dyBody == 0 ? 1712 : 1713, character.cx, character.cy, 0, 33);
                                } else if (character.statusMe == 2 || character.statusMe == 10) {
                                    // idWolfW comes from the character and is indexed by dyBody,
                                    // so it needs at least four entries.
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
                    if (character.cdir == 1) {
                        // This branch already excludes fallAttack and isJump, so only autoFall
                        // decides whether the image at lcx, lcy is drawn. It reads
                        // arrItemMounts[4] directly, and only templates 485 and 524 draw anything.
                        if ((character.autoFall &&
                                !character.fallAttack) &&
                                !character.isJump) {
                            if (character.arrItemMounts[4].template.id == 485) {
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

                        // The coat x depends on tickCoat: frame 0 at cx - 14, frame 2 at cx - 25,
                        // every other frame at cx - 22. It is drawn before weapon, legs, head and
                        // body, so all of them cover it.
                        if (framecoat != null) {
                            if (character.tickCoat == 0) {
                                SmallImage.drawSmallImageNew(graphics, framecoat[character.tickCoat],
                                        character.cx - 14, character.cy - 18, 0, 20);
                            } else if (character.tickCoat != 1 && character.tickCoat == 2) {
                                SmallImage.drawSmallImageNew(graphics, framecoat[character.tickCoat],
                                        character.cx - 25, character.cy - 18, 0, 20);
                            } else {
                                SmallImage.drawSmallImageNew(graphics, framecoat[character.tickCoat],
                                        character.cx - 22, character.cy - 18, 0, 20);
                            }
                        }

                        // Standing draw order is ground image, coat, weapon, leg, glove aura,
                        // head, body, then the aura pair. Each later piece is painted over the
                        // earlier ones.
                        SmallImage.drawSmallImageNew(
                                graphics,
                                weaponPart.images[Char.CharInfo[character.cf][3][0]].id,
                                character.cx + Char.CharInfo[character.cf][3][1] + weaponPart.images[Char.CharInfo[character.cf][3][0]].dx,
                                character.cy - Char.CharInfo[character.cf][3][2] + weaponPart.images[Char.CharInfo[character.cf][3][0]].dy,
                                0, 0
                        );

                        // Leg and body ids pass through GarmentAssets.imageId with slots 1 and 2.
                        // The head id is drawn as stored in the part.
                        bufferImage = GarmentAssets.imageId(character, 1, character.leg, Char.CharInfo[character.cf][1][0], legPart.images[Char.CharInfo[character.cf][1][0]].id);
                        // Each CharInfo[cf] row is read as {image index, x offset, y offset}, with
                        // the image's own dx and dy added. Example: row {3, 2, 10}, image dx 1, dy
                        // 4, cx 100 and cy 200 give x 103 and y 194. The other side gives x 97.
                        SmallImage.drawSmallImageNew(graphics,
                                bufferImage,
                                character.cx + Char.CharInfo[character.cf][1][1] + (legPart.images[Char.CharInfo[character.cf][1][0]].dx),
                                character.cy - Char.CharInfo[character.cf][1][2] + (legPart.images[Char.CharInfo[character.cf][1][0]].dy),
                                0,
                                0);
                        // Outside status 2, one glove aura is drawn under the head and body, and a
                        // second one with a trail follows after the body.
                        if (character.statusMe != 2) {
                            drawGloveAura(character, graphics,
                                    character.cx + 7,
                                    character.cy - 2);
                        }

                        SmallImage.drawSmallImageNew(graphics,
                                headPart.images[Char.CharInfo[character.cf][0][0]].id,
                                character.cx + Char.CharInfo[character.cf][0][1] + (headPart.images[Char.CharInfo[character.cf][0][0]].dx),
                                character.cy - Char.CharInfo[character.cf][0][2] + (headPart.images[Char.CharInfo[character.cf][0][0]].dy),
                                0,
                                0);

                        bufferImage = GarmentAssets.imageId(character, 2, character.body, Char.CharInfo[character.cf][2][0], bodyPart.images[Char.CharInfo[character.cf][2][0]].id);
                        SmallImage.drawSmallImageNew(graphics,
                                bufferImage,
                                character.cx + Char.CharInfo[character.cf][2][1] + (bodyPart.images[Char.CharInfo[character.cf][2][0]].dx),
                                character.cy - Char.CharInfo[character.cf][2][2] + (bodyPart.images[Char.CharInfo[character.cf][2][0]].dy),
                                0,
                                0);
                        // Status 2 skips the aura under the head. It draws the directional aura
                        // and the trail after the body instead, so both sit on top.
                        if (character.statusMe == 2) {
                            drawGloveAuraDirectional(character, graphics,
                                    character.cx - 14,
                                    character.cy - 2);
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
                        if (character.autoFall && !character.fallAttack && !character.isJump) {
                            if (character.arrItemMounts[4].template.id == 485) {
                                if (character.arrItemMounts[4].sys <= 0) {

                                    SmallImage.drawSmallImageNew(
                                            graphics, 1800, character.lcx, character.lcy, 2, 33
                                    );
                                } else {
                                    SmallImage.drawSmallImageNew(
                                            graphics, 2063, character.lcx, character.lcy, 2, 33
                                    );
                                }
                            } else if (character.arrItemMounts[4].template.id == 524) {
                                if (character.arrItemMounts[4].sys <= 0) {
                                    SmallImage.drawSmallImageNew(graphics, 2067, character.lcx, character.lcy, 2, 33);

                                } else {
                                    SmallImage.drawSmallImageNew(graphics, 2071, character.lcx, character.lcy, 2, 33);
                                }
                            }
                        }

                        // On this side the coat uses a single offset, cx - 7, for every tickCoat.
                        if (framecoat != null) {
                            SmallImage.drawSmallImageNew(graphics, framecoat[character.tickCoat],
                                    character.cx - 7, character.cy - 18, 2, 20);
                        }

                        // On this side every CharInfo x offset and image dx is subtracted instead
                        // of added. The fourth and fifth arguments change to 2 and 24 together.
                        SmallImage.drawSmallImageNew(
                                graphics,
                                weaponPart.images[Char.CharInfo[character.cf][3][0]].id,
                                character.cx - Char.CharInfo[character.cf][3][1] - weaponPart.images[Char.CharInfo[character.cf][3][0]].dx,
                                character.cy - Char.CharInfo[character.cf][3][2] + weaponPart.images[Char.CharInfo[character.cf][3][0]].dy,
                                2, 24
                        );

                        bufferImage = GarmentAssets.imageId(character, 1, character.leg, Char.CharInfo[character.cf][1][0], legPart.images[Char.CharInfo[character.cf][1][0]].id);
                        SmallImage.drawSmallImageNew(graphics,
                                bufferImage,
                                character.cx - Char.CharInfo[character.cf][1][1] - (legPart.images[Char.CharInfo[character.cf][1][0]].dx),
                                character.cy - Char.CharInfo[character.cf][1][2] + (legPart.images[Char.CharInfo[character.cf][1][0]].dy),
                                2,
                                24);
                        if (character.statusMe != 2) {
                            drawGloveAura(character, graphics,
                                    character.cx - 7,
                                    character.cy - 2);
                        }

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

            // The lock overlay is drawn last, over every path above. It is only reached when no
            // exception occurred.
            if (!character.isLockMove) {
                return;
            }
            SmallImage.drawSmallImageNew(graphics, 290, character.cx, character.cy, 0, 33);
        } catch (Exception exception) {
        }
    }
}
