import javax.microedition.lcdui.Image;

/**
 * Small sprites pushed by the server one id at a time. The PNG bytes and the height are kept, so
 * an idle decoded image can be dropped and decoded again. An id the server has not pushed yet
 * is not drawn and has height 0. Tier-130 ids go to Tier130SkillRenderer instead.
 */
public final class SmallImage {
	/** Decoded images unused this long are released by tick. */
	private static final long IDLE_MS = 60000L;

	/** Row id holds the height of sprite id at [4]; the other entries stay 0. */
	public static int[][] smallImg = new int[4096][5];
	/**
	 * Indexed by sprite id; ensure grows images, pngs and smallImg together so their lengths stay
	 * equal.
	 */
	private static MyImage[] images = new MyImage[4096];
	private static byte[][] pngs = new byte[4096][];
	private static int ticks;

	private SmallImage() {
	}

	private static void ensure(int id) {
		if (id < smallImg.length) return;
		// The arrays grow to at least id + 1 and otherwise double. For example, id 5000 on 4096
		// slots gives 8192.
		int n = Math.max(id + 1, smallImg.length * 2);
		int[][] h = new int[n][5];
		MyImage[] m = new MyImage[n];
		byte[][] p = new byte[n][];
		System.arraycopy(smallImg, 0, h, 0, smallImg.length);
		System.arraycopy(images, 0, m, 0, images.length);
		System.arraycopy(pngs, 0, p, 0, pngs.length);
		smallImg = h;
		images = m;
		pngs = p;
	}

	/** Stores a pushed sprite; bytes that do not decode are dropped. */
	public static void drawSmallImageNew(int id, byte[] png) {
		if (id < 0 || png == null) return;
		ensure(id);
		try {
			// Decoding before storing means a bad PNG leaves any earlier sprite for this id in
			// place.
			Image img = Image.createImage(png, 0, png.length);
			MyImage m = new MyImage();
			m.img = img;
			images[id] = m;
			pngs[id] = png;
			// The height stays for imageHeight even after tick releases the decoded image.
			smallImg[id][4] = img.getHeight();
		} catch (Exception e) {
			System.out.println("small image " + id + " does not decode");
		}
	}

	private static Image image(int id) {
		// Ids out of range or never pushed draw nothing.
		if (id < 0 || id >= pngs.length || pngs[id] == null) return null;
		MyImage m = images[id];
		// A released image is decoded again from the kept bytes.
		if (m == null || m.img == null) {
			try {
				m = new MyImage();
				m.img = Image.createImage(pngs[id], 0, pngs[id].length);
				images[id] = m;
			} catch (Exception e) {
				// Bytes that fail to decode are forgotten, so later calls return null at once.
				pngs[id] = null;
				smallImg[id][4] = 0;
				return null;
			}
		}
		// Stamping each use keeps tick from releasing a sprite that is still drawn.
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
		return id >= 0 && id < smallImg.length ? smallImg[id][4] : 0;
	}

	/** Per world tick; every 200 ticks decoded images idle for a minute are released. */
	public static void tick() {
		// Only every 200th tick sweeps the whole array.
		if (++ticks % 200 != 0) return;
		long now = System.currentTimeMillis();
		for (int i = 0; i < images.length; i++) {
			MyImage m = images[i];
			// Only the decoded image is dropped, and pngs keeps the id drawable.
			if (m != null && m.img != null && now - m.timeUse > IDLE_MS) images[i] = null;
		}
	}
}
