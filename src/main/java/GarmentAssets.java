/**
 * Costume look: a part worn in the second equipment set (arrItemBody[16 + type]) replaces the
 * sprite of the same frame of the leg (slot 1, type 6) or body (slot 2, type 2).
 */
public final class GarmentAssets {

	private GarmentAssets() {
	}

	/**
	 * The sprite id to draw for part slot (1 leg, 2 body) at frameIndex; fallbackId when no
	 * costume is worn there or the costume part has no such frame.
	 */
	public static int imageId(Char c, int slot, int partId, int frameIndex, int fallbackId) {
		// Slot 1 maps to type 6 and slot 2 to type 2, so the costume sits at arrItemBody[22] or
		// [18]; any other slot never has one.
		int type = slot == 1 ? 6 : slot == 2 ? 2 : -1;
		if (type < 0 || c.arrItemBody == null || c.arrItemBody.length <= 16 + type) {
			return fallbackId;
		}
		Item costume = c.arrItemBody[16 + type];
		// A costume with the same part as the one drawn changes nothing, so the fallback is
		// returned.
		if (costume == null || costume.template == null || costume.template.part == partId) {
			return fallbackId;
		}
		int part = costume.template.part;
		if (GameAssets.parts == null || part < 0 || part >= GameAssets.parts.length || GameAssets.parts[part] == null) {
			return fallbackId;
		}
		PartImage[] imgs = GameAssets.parts[part].images;
		if (imgs == null || frameIndex < 0 || frameIndex >= imgs.length || imgs[frameIndex] == null) {
			return fallbackId;
		}
		return imgs[frameIndex].id;
	}
}
