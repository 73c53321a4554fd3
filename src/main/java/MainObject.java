import java.util.Vector;

/** Common base of Char and Mob: the timed skill effects drawn on them. */
public class MainObject {
	/** DataSkillEff entries; expired ones are dropped when painted. */
	public Vector skillEffects = new Vector();

	/**
	 * Draws every live skill effect centred on (x, y) from its loaded frame data and drops the
	 * expired ones. An id with no frame data gets an empty EffectData entry, so the frames the
	 * server pushes for it later are kept.
	 */
	public void paintSkillEffects(mGraphics g, int x, int y) {
		long now = System.currentTimeMillis();
		// Walking backwards lets removeElementAt drop entries without skipping the next one.
		for (int i = this.skillEffects.size() - 1; i >= 0; i--) {
			DataSkillEff e = (DataSkillEff) this.skillEffects.elementAt(i);
			if (e == null || now > e.endTime) {
				this.skillEffects.removeElementAt(i);
				continue;
			}
			String key = String.valueOf(e.effectId);
			EffectData data = (EffectData) GameData.listbyteData.get(key);
			if (data == null) {
				// The empty entry marks the id so the server's frames can fill it in; nothing is
				// drawn until then.
				GameData.listbyteData.put(key, new EffectData());
				continue;
			}
			ImageIcon icon = (ImageIcon) GameData.listImgIcon.get(key);
			if (!data.isLoad || icon == null || icon.img == null || data.listFrame == null || data.listFrame.length == 0) {
				continue;
			}
			int frame;
			if (data.sequence != null && data.sequence.length > 0) {
				// The sequence maps the tick to a frame. For example, with a 4-entry sequence,
				// tick 10 uses sequence[2].
				frame = data.sequence[GameCanvas.gameTick % data.sequence.length];
			} else {
				frame = GameCanvas.gameTick % data.listFrame.length;
			}
			if (frame < 0 || frame >= data.listFrame.length) {
				continue;
			}
			short[] parts = data.listFrame[frame];
			// The parts are triples of (small image index, dx, dy); a trailing incomplete triple
			// is ignored.
			for (int k = 0; k + 2 < parts.length; k += 3) {
				int[] r = data.smallImage[parts[k]];
				g.drawRegion(icon.img, r[0], r[1], r[2], r[3], 0, x + parts[k + 1], y + parts[k + 2], 0);
			}
		}
	}
}
