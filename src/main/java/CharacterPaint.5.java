public final class CharacterPaint {

	// Aura frame ids for the glove worn in item slot 13, or null when none applies
	static int[] gloveAuraFrames(Char character) {
		if (character.statusMe == 6 || character.statusMe == 1 || character.statusMe == 2 || character.statusMe == 10
				|| character.statusMe == 11) {
			int[] ts = null;
			// Own character reads the item in slot 13; others use the glove id, where -1 means
			// none. Any id other than 425-427 leaves null.
			if (character.me) {
				if (character.arrItemBody[13] != null) {
					if (character.arrItemBody[13].template.id == 425) {
						ts = new int[] { 1687, 1688, 1689, 1690, 1691 };
					} else if (character.arrItemBody[13].template.id == 426) {
						ts = new int[] { 1682, 1683, 1684, 1685, 1686 };
					} else if (character.arrItemBody[13].template.id == 427) {
						ts = new int[] { 1677, 1678, 1679, 1680, 1681 };
					}
				}
			} else {
				if (character.glove == -1) {
					return null;
				}
				if (character.glove == 425) {
					ts = new int[] { 1687, 1688, 1689, 1690, 1691 };
				} else if (character.glove == 426) {
					ts = new int[] { 1682, 1683, 1684, 1685, 1686 };
				} else if (character.glove == 427) {
					ts = new int[] { 1677, 1678, 1679, 1680, 1681 };
				}
			}
			return ts;
		}
		return null;
	}

	static void drawGloveAura(Char character, mGraphics mg, int x, int y) {
		int[] ts = gloveAuraFrames(character);
		if (ts != null) {
			// gameTick % 13 gives 0..12: ticks 10-12 show frame 0, 7-9 frame 1, 4-6 frame 2, 0-3
			// frame 3, so the last frame holds one tick longer.
			int num = GameCanvas.gameTick % 13;
			if (num > 9) {
				SmallImage.drawSmallImageNew(mg, ts[0], x, y, 0, 33);
			} else if (num > 6) {
				SmallImage.drawSmallImageNew(mg, ts[1], x, y + 2, 0, 33);
			} else if (num > 3) {
				SmallImage.drawSmallImageNew(mg, ts[2], x - 2, y + 1, 0, 33);
			} else {
				SmallImage.drawSmallImageNew(mg, ts[3], x - 2, y, 0, 33);
			}
		}
	}

	static void drawGloveAuraDirectional(Char character, mGraphics mg, int x, int y) {
		int[] ts = gloveAuraFrames(character);
		if (ts != null) {
			int cx = character.cdir == 1 ? 6 : 5;
			// With cdir -1 the anchor sits four lower.
			int cy = character.cdir == -1 ? 40 : 36;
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

	static void drawGloveAuraTrail(Char character, mGraphics mg, int x, int y) {
		int[] ts = gloveAuraFrames(character);
		if (ts != null) {
			// Only the fifth frame is drawn here; the animated cycles use the first four.
			SmallImage.drawSmallImageNew(mg, ts[4], x - 2, y, 0, 33);
		}
	}
}
