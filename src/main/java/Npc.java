/**
 * Represents an NPC as a Char. The constructor takes its template from the shared static
 * arrNpcTemplate array or builds a fallback one. update picks a task effect from the player's task
 * state, then hands over to Char.update. paint draws either a fixed image layout or a head, leg
 * and body composite with a name label. An effect chosen in update stays until clearEffTask resets
 * it for the NPCs in GameScr.vSet, and clearNpcTemplates drops the shared array so later instances
 * get fallback templates.
 */
public final class Npc extends Char {
static {
	Main.main(57);
	initStatics();
}
	/** Metadata kiểu NPC (tên, menu); tạo mới khi cache trống hoặc id ngoài mảng. */
	public NpcTemplate template;
	/** Toàn bộ bản mẫu NPC; phục vụ {@link #template}. */
	public static NpcTemplate[] arrNpcTemplate;
	/**
	 * Chức danh hiển thị phía trên NPC id 54.
	 */
	private static final String HERALD_TITLE_NAME = "[S\u1ee9 Gi\u1ea3 Phong Th\u1ea7n]";

	public Npc(int statusMe, int x, int y, int tempId) {
	
		this.cx = x;
		this.cy = y;
		this.statusMe = statusMe;
		// An id inside the cached array reuses the shared template object, so its name and menu
		// are those of every NPC with the same id. A null or too-short array, or a negative id,
		// gives a fresh template instead.
		if (arrNpcTemplate != null && tempId >= 0 && tempId < arrNpcTemplate.length) {
			this.template = arrNpcTemplate[tempId];
		} else {
			// A fresh template gets the requested id and an empty name, except id 54, which gets
			// its own default name.
			this.template = new NpcTemplate();
			this.template.npcTemplateId = tempId;
			// Id 54 có tên mặc định; không bắt buộc phải có bản ghi trong file mẫu NPC.
			if (tempId == 54) {
				this.template.name = "S\u1ee9 Gi\u1ea3 Danh Hi\u1ec7u";
			} else {
				this.template.name = "";
			}
		}
		// The null check covers a cached array slot that holds null. Id 54 is given fixed cw and
		// ch values, and its label positions in paint are computed from that ch.
		if (this.template != null && this.template.npcTemplateId == 54) {
			this.ch = 38;
			this.cw = 28;
		}
	}

	/** Xóa hiệu ứng tác vụ + cờ indexEffTask của mọi NPC trong GameScr.vSet. */
	public static void clearEffTask() {
		// Every element of GameScr.vSet must be an Npc, as the cast requires. Resetting effTask to
		// null lets the next update pick a new effect.
		for (int i = 0; i < GameScr.vSet.size(); i++) {
			Npc lc;
			(lc = (Npc) GameScr.vSet.elementAt(i)).effTask = null;
			lc.indexEffTask = -1;
			lc.dropPendingTaskAnim();
		}
	}

	public final void update() {
		if (this.template == null) {
			super.update();
			return;
		}
		// An effect is chosen only while none is set, so once chosen it stays until clearEffTask
		// clears it.
		if (this.effTask == null) {
			// Maps classId 1..6 to NPC template ids 9, 9, 10, 10, 11, 11. Slot 0 is never read,
			// because classId must be above 0. For example, classId 3 with ctaskId 9 or 10 selects
			// template 10.
			byte[] classTemplateIds = new byte[] { -1, (byte) 9, (byte) 9, (byte) 10, (byte) 10, (byte) 11, (byte) 11 };
			if (Char.getMyChar().ctaskId >= 9 && Char.getMyChar().ctaskId <= 10 && Char.getMyChar().nClass.classId > 0
					&& classTemplateIds[Char.getMyChar().nClass.classId] == this.template.npcTemplateId) {
				// For a matching class NPC, no task in progress gives effect 57. A task on its
				// last sub-step gives 62: for example, index 2 with three subNames gives 2 + 1 ==
				// 3. Any other sub-step sets nothing.
				if (Char.getMyChar().taskMaint != null) {
					if (Char.getMyChar().taskMaint != null && Char.getMyChar().taskMaint.index + 1 == Char.getMyChar().taskMaint.subNames.length) {
						this.effTask = GameAssets.charEffects[62];
						this.indexEffTask = 0;
						this.dropPendingTaskAnim();
					}
				} else {
					this.effTask = GameAssets.charEffects[57];
					this.indexEffTask = 0;
					this.dropPendingTaskAnim();
				}
			} else {
				GameScr.gI();
				byte templateId = GameScr.getTargetNpcTemplateId();
				// For any other NPC, the id comes from GameScr.getTargetNpcTemplateId. No task
				// plus a matching id gives 57. A task plus a matching id gives 62 on the last
				// sub-step and 57 before it. A non-matching id sets nothing.
				if (Char.getMyChar().taskMaint != null || templateId != this.template.npcTemplateId) {
					if (Char.getMyChar().taskMaint != null && templateId == this.template.npcTemplateId) {
						if (Char.getMyChar().taskMaint.index + 1 == Char.getMyChar().taskMaint.subNames.length) {
							this.effTask = GameAssets.charEffects[62];
						} else {
							this.effTask = GameAssets.charEffects[57];
						}
						this.indexEffTask = 0;
						this.dropPendingTaskAnim();
					}
				} else {
					this.effTask = GameAssets.charEffects[57];
					this.indexEffTask = 0;
					this.dropPendingTaskAnim();
				}
			}
		}
		// Char.update runs on every call, whether or not an effect was set.
		super.update();
	}

	public final void paint(mGraphics graphics) {
		// statusMe 15 hides the NPC. A non-zero cTypePk hands all drawing to Char.paint, so none
		// of the branches below run.
		if (isPaint() && this.statusMe != 15) {
			if (this.cTypePk != 0) {
				super.paint(graphics);
				return;
			}

			if (this.template != null) {
				// Template ids 13, 31 and 27 are drawn as one image anchored at cx, cy, with image
				// 988 above them while focused. Id 13 also prints TileMap.zoneID, 12 pixels plus
				// one font height above cy.
				if (this.template.npcTemplateId == 13) {
					if (Char.getMyChar().npcFocus != null && Char.getMyChar().npcFocus.equals(this)) {
						SmallImage.drawSmallImageNew(graphics, 988, this.cx, this.cy - this.ch - 1, 0, 33);
					}

					SmallImage.drawSmallImageNew(graphics, 1060, this.cx, this.cy, 0, 33);
					mFont.tahoma_7_white.drawString(graphics, String.valueOf(TileMap.zoneID), this.cx, this.cy - 10 - 2 - mFont.tahoma_7.getHeight(), 2);
				} else if (this.template.npcTemplateId == 31) {
					if (Char.getMyChar().npcFocus != null && Char.getMyChar().npcFocus.equals(this)) {
						SmallImage.drawSmallImageNew(graphics, 988, this.cx, this.cy - this.ch - 1, 0, 33);
					}

					SmallImage.drawSmallImageNew(graphics, 1291, this.cx, this.cy, 0, 33);
				} else if (this.template.npcTemplateId == 27) {
					if (Char.getMyChar().npcFocus != null && Char.getMyChar().npcFocus.equals(this)) {
						SmallImage.drawSmallImageNew(graphics, 988, this.cx, this.cy - this.ch - 1, 0, 33);
					}

					SmallImage.drawSmallImageNew(graphics, 1224, this.cx, this.cy, 0, 33);
				} else if (this.template != null && this.template.npcTemplateId == 54) {
					SmallImage.drawSmallImageNew(graphics, 1350, this.cx, this.cy, 0, 33);

					// The title's y drops 4 pixels when not focused (lift 16 instead of 20). It
					// also moves with CharacterPaint.getBreatheOffset.
					boolean onFocus = Char.getMyChar().npcFocus != null && Char.getMyChar().npcFocus.equals(this);
					// Nhãn chức danh: đẩy lên trên khi đang chọn để chừa chỗ cho dòng tên.
					int stackLift = onFocus ? 20 : 16;
					int nameBaseY = this.cy - this.ch - mFont.tahoma_7.getHeight() - stackLift
							+ CharacterPaint.getBreatheOffset();
					// Half the title width puts the icon 11 pixels left of the centred title's
					// left edge. For example, an 80-pixel title gives halfW 40, so the icon sits
					// at x = cx - 51, half a font height below nameBaseY.
					int halfW = mFont.tahoma_7_yellow.getWidth("[S\u1ee9 Gi\u1ea3 Phong Th\u1ea7n]") >> 1;

					SmallImage.drawSmallImageNew(graphics, 1220, this.cx - halfW - 11,
							nameBaseY + (mFont.tahoma_7.getHeight() >> 1), 0, 3);

					mFont.tahoma_7_yellow.drawString(graphics, "[S\u1ee9 Gi\u1ea3 Phong Th\u1ea7n]", this.cx, nameBaseY, 2,
							mFont.tahoma_7_grey);

					// When focused, the name moves 4 pixels higher (7 above cy - ch - font height
					// instead of 3) to leave room for image 988 at cy - ch - 2.
					if (onFocus) {
						mFont.tahoma_7_yellow.drawString(graphics, this.template.name, this.cx,
								this.cy - this.ch - mFont.tahoma_7.getHeight() - 7, 2, mFont.tahoma_7_grey);
						SmallImage.drawSmallImageNew(graphics, 988, this.cx, this.cy - this.ch - 2, 0, 33);
					} else {
						mFont.tahoma_7_yellow.drawString(graphics, this.template.name, this.cx,
								this.cy - this.ch - 3 - mFont.tahoma_7.getHeight(), 2, mFont.tahoma_7_grey);
					}
				} else {
					// Each CharInfo[cf][k] entry gives an image index into the part, an x offset
					// and a y offset, for head (k = 0), leg (k = 1) and body (k = 2). The body is
					// drawn last, so it overlaps the other two.
					Part headPart = GameAssets.parts[this.template.headId];
					Part legPart = GameAssets.parts[this.template.legId];
					Part bodyPart = GameAssets.parts[this.template.bodyId];

					if (this.cdir == 1) {
						SmallImage.drawSmallImageNew(
							graphics,
							headPart.images[Char.CharInfo[this.cf][0][0]].id,
							this.cx + Char.CharInfo[this.cf][0][1] + headPart.images[Char.CharInfo[this.cf][0][0]].dx,
							this.cy - Char.CharInfo[this.cf][0][2] + headPart.images[Char.CharInfo[this.cf][0][0]].dy,
							0,
							0
						);
						SmallImage.drawSmallImageNew(
							graphics,
							legPart.images[Char.CharInfo[this.cf][1][0]].id,
							this.cx + Char.CharInfo[this.cf][1][1] + legPart.images[Char.CharInfo[this.cf][1][0]].dx,
							this.cy - Char.CharInfo[this.cf][1][2] + legPart.images[Char.CharInfo[this.cf][1][0]].dy,
							0,
							0
						);
						SmallImage.drawSmallImageNew(
							graphics,
							bodyPart.images[Char.CharInfo[this.cf][2][0]].id,
							this.cx + Char.CharInfo[this.cf][2][1] + bodyPart.images[Char.CharInfo[this.cf][2][0]].dx,
							this.cy - Char.CharInfo[this.cf][2][2] + bodyPart.images[Char.CharInfo[this.cf][2][0]].dy,
							0,
							0
						);
					} else {
						// For any cdir other than 1, the x offsets and the part dx are subtracted
						// instead of added, which mirrors the layout about cx. The y offsets are
						// the same in both directions.
						SmallImage.drawSmallImageNew(
							graphics,
							headPart.images[Char.CharInfo[this.cf][0][0]].id,
							this.cx - Char.CharInfo[this.cf][0][1] - headPart.images[Char.CharInfo[this.cf][0][0]].dx,
							this.cy - Char.CharInfo[this.cf][0][2] + headPart.images[Char.CharInfo[this.cf][0][0]].dy,
							2,
							24
						);
						SmallImage.drawSmallImageNew(
							graphics,
							legPart.images[Char.CharInfo[this.cf][1][0]].id,
							this.cx - Char.CharInfo[this.cf][1][1] - legPart.images[Char.CharInfo[this.cf][1][0]].dx,
							this.cy - Char.CharInfo[this.cf][1][2] + legPart.images[Char.CharInfo[this.cf][1][0]].dy,
							2,
							24
						);
						SmallImage.drawSmallImageNew(
							graphics,
							bodyPart.images[Char.CharInfo[this.cf][2][0]].id,
							this.cx - Char.CharInfo[this.cf][2][1] - bodyPart.images[Char.CharInfo[this.cf][2][0]].dx,
							this.cy - Char.CharInfo[this.cf][2][2] + bodyPart.images[Char.CharInfo[this.cf][2][0]].dy,
							2,
							24
						);
					}

					// Only this composite branch draws the task effect. The fixed-image ids never
					// show it, even when update has set one.
					if (this.indexEffTask >= 0 && this.effTask != null && this.cTypePk == 0) {
						SmallImage.drawSmallImageNew(
							graphics,
							this.effTask.arrEfInfo[this.indexEffTask].idImg,
							this.cx + this.effTask.arrEfInfo[this.indexEffTask].dx,
							this.cy + this.effTask.arrEfInfo[this.indexEffTask].dy,
							0,
							3
						);
						// The flag is raised only on even game ticks, so a drawn effect sets it at
						// most every other tick.
						if (GameCanvas.gameTick % 2 == 0) {
							this.pendIndexEffTaskWrap = true;
						}
					}

					if (Char.getMyChar().npcFocus != null && Char.getMyChar().npcFocus.equals(this)) {
						mFont.tahoma_7_yellow.drawString(graphics, this.template.name, this.cx, this.cy - this.ch - mFont.tahoma_7.getHeight() - 7, 2, mFont.tahoma_7_grey);
						SmallImage.drawSmallImageNew(graphics, 988, this.cx, this.cy - this.ch - 2, 0, 33);
					} else {
						mFont.tahoma_7_yellow.drawString(graphics, this.template.name, this.cx, this.cy - this.ch - 3 - mFont.tahoma_7.getHeight(), 2, mFont.tahoma_7_grey);
					}
				}
			}
		}
	}

	public static void initStatics() {
	}

	public static void clearNpcTemplates() {
		// Once this is null, every later constructor call builds a fallback template.
		arrNpcTemplate = null;
	}
}
