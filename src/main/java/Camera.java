/**
 * The game-screen camera: viewport sizes, clamping to the map, the tile window size and the
 * render-time interpolation between two world ticks. Camera x/y are GameScr.gW23/gH2, the
 * targets GameScr.gH6/cmx.
 */
public final class Camera {
	/** Start of the current world tick and the measured tick length, in ms. */
	private static long tickAt;
	/**
	 * A starting guess until measured tick gaps replace it.
	 */
	private static long tickMs = 50;

	private Camera() {
	}

	/**
	 * Sizes the viewport from the screen. Observe mode looks straight at the target; normal play
	 * leads the camera a sixth of the width in the walking direction.
	 */
	public static void setupViewport(boolean observe) {
		GameScr.gW = GameCanvas.width;
		GameScr.gH = GameCanvas.height;
		GameScr.gW2 = GameScr.gW / 2;
		GameScr.gH34 = GameScr.gH / 2;
		// For example, a 240-wide screen gives a 40 px lead, and observe mode gives 0.
		GameScr.gH23 = observe ? 0 : GameScr.gW / 6;
	}

	/** Keeps the camera and its target inside the map. */
	public static void clampCameraPosition() {
		// The bound stays 0 when the map is smaller than the screen, so the camera pins to the
		// origin.
		int maxX = Math.max(0, TileMap.pixelWidth - GameScr.gW);
		int maxY = Math.max(0, TileMap.pixelHeight - GameScr.gH);
		GameScr.gW23 = clamp(GameScr.gW23, maxX);
		GameScr.gH2 = clamp(GameScr.gH2, maxY);
		GameScr.gH6 = clamp(GameScr.gH6, maxX);
		// cmx is the target's y, so it takes the y bound.
		GameScr.cmx = clamp(GameScr.cmx, maxY);
	}

	private static int clamp(int v, int max) {
		return v < 0 ? 0 : v > max ? max : v;
	}

	/**
	 * Once per world tick, before WorldLoop places the tile window: sizes the window to the
	 * viewport and marks the start of the tick for camLerp.
	 */
	public static void updateCameraTileBounds() {
		long now = System.currentTimeMillis();
		// The snap path calls this a second time in the same tick.
		if (now - tickAt > 5) {
			long gap = now - tickAt;
			// Averages 3:1 toward the old length: 50 ms and a 70 ms gap give (150 + 70) / 4 = 55.
			// Gaps of 500 ms or more, such as pauses, are left out but still restart the tick.
			if (gap < 500) tickMs = (tickMs * 3 + gap) / 4;
			tickAt = now;
		}
		if (TileMap.tileSize > 0) TileMap.updateViewTiles();
	}

	/**
	 * The camera coordinate to draw with: prev (start of this tick) moved toward cur by the part
	 * of the tick already elapsed. Jumps over 48 px are drawn at once.
	 */
	public static int camLerp(int prev, int cur) {
		int d = cur - prev;
		// No move and jumps over 48 px skip interpolation.
		if (d == 0 || d > 48 || d < -48) return cur;
		long t = System.currentTimeMillis() - tickAt;
		if (t >= tickMs) return cur;
		if (t <= 0) return prev;
		// prev 100, cur 120, tick 50 ms, 25 ms in: 100 + 20 * 25 / 50 = 110. Only gaps over 5 ms
		// enter the average, so tickMs stays above 5 and never divides by zero.
		return prev + (int) (d * t / tickMs);
	}

	/** True when (x, y) lies within margin pixels of the viewport. */
	public static boolean isEntityInView(int x, int y, int margin) {
		return x >= GameScr.gW23 - margin && x <= GameScr.gW23 + GameScr.gW + margin
				&& y >= GameScr.gH2 - margin && y <= GameScr.gH2 + GameScr.gH + margin;
	}
}
