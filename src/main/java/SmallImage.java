import javax.microedition.lcdui.Image;

/**
 * Small sprites pushed by the server one id at a time. The PNG bytes and the height are kept, so
 * an idle decoded image can be dropped and decoded again. An id the server has not pushed yet
 * is not drawn and has height 0. Tier-130 ids go to Tier130SkillRenderer instead.
 */
public final class SmallImage {
	/** Decoded images unused this long are released by tick. */
	private static final long IDLE_MS = 60000L;

	private static int[] heights = new int[4096];
	private static MyImage[] images = new MyImage[4096];
	private static byte[][] pngs = new byte[4096][];
	private static int ticks;

	private SmallImage() {
	}

	private static void ensure(int id) {
		if (id < heights.length) return;
		int n = Math.max(id + 1, heights.length * 2);
		int[] h = new int[n];
		MyImage[] m = new MyImage[n];
		byte[][] p = new byte[n][];
		System.arraycopy(heights, 0, h, 0, heights.length);
		System.arraycopy(images, 0, m, 0, images.length);
		System.arraycopy(pngs, 0, p, 0, pngs.length);
		heights = h;
		images = m;
		pngs = p;
	}

	/** Stores a pushed sprite; bytes that do not decode are dropped. */
	public static void drawSmallImageNew(int id, byte[] png) {
		if (id < 0 || png == null) return;
		ensure(id);
		try {
			Image img = Image.createImage(png, 0, png.length);
			MyImage m = new MyImage();
			m.img = img;
			images[id] = m;
			pngs[id] = png;
			heights[id] = img.getHeight();
		} catch (Exception e) {
			System.out.println("small image " + id + " does not decode");
		}
	}

	private static Image image(int id) {
		if (id < 0 || id >= pngs.length || pngs[id] == null) return null;
		MyImage m = images[id];
		if (m == null || m.img == null) {
			try {
				m = new MyImage();
				m.img = Image.createImage(pngs[id], 0, pngs[id].length);
				images[id] = m;
			} catch (Exception e) {
				pngs[id] = null;
				heights[id] = 0;
				return null;
			}
		}
		m.timeUse = System.currentTimeMillis();
		return m.img;
	}

	/** True when sprite id can be drawn now. */
	public static boolean drawSmallImageNew(int id) {
		if (Tier130SkillRenderer.isTier130Id(id)) return Tier130SkillRenderer.isAvailable(id);
		return image(id) != null;
	}

	/** Draws sprite id with a MIDP transform and anchor; a missing sprite draws nothing. */
	public static void drawSmallImageNew(mGraphics g, int id, int x, int y, int transform, int anchor) {
		if (Tier130SkillRenderer.isTier130Id(id)) {
			Tier130SkillRenderer.record(g, id, x, y, transform, anchor);
			return;
		}
		Image img = image(id);
		if (img != null) g.drawRegion(img, 0, 0, img.getWidth(), img.getHeight(), transform, x, y, anchor);
	}

	public static int imageHeight(int id) {
		return id >= 0 && id < heights.length ? heights[id] : 0;
	}

	/** Per world tick; every 200 ticks decoded images idle for a minute are released. */
	public static void tick() {
		if (++ticks % 200 != 0) return;
		long now = System.currentTimeMillis();
		for (int i = 0; i < images.length; i++) {
			MyImage m = images[i];
			if (m != null && m.img != null && now - m.timeUse > IDLE_MS) images[i] = null;
		}
	}
}
