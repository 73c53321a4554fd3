/**
 * Approach, open, match and select step for a server NPC menu.
 *
 * Walks to the NPC, opens its menu once within range, polls the captions and
 * selects the one uniquely matching the expected caption. The caller passes
 * the current time to each {@link #step}. A step fails ({@link #FAILED})
 * instead of retrying when the NPC cannot be reached in time, the menu gives
 * no reply, or no caption matches.
 */
public final class NpcMenuStep {

	/** step() result: still advancing approach / open / poll. */
	public static final int RUNNING = 0;
	/** step() result: option selected (or step not active). */
	public static final int DONE = 1;
	/** step() result: stopped without selecting (timeout / no-match). */
	public static final int FAILED = 2;

	/** Talk range on both axes before opening the menu. */
	private static final int RANGE_X = 60;
	private static final int RANGE_Y = 40;
	/** No menu opened within this -> FAILED. */
	private static final long APPROACH_DEADLINE_MS = 15000L;
	/** Menu open but no captions within this -> FAILED. */
	private static final long MENU_REPLY_DEADLINE_MS = 6000L;
	/** Re-issue walkTo at most once per this while out of range. */
	private static final long WALK_INTERVAL_MS = 600L;

	private boolean active;
	private int npcId;
	private String expectedCaption;
	private long deadline;
	private boolean menuOpened;
	private long menuOpenedAt;
	private long lastWalkAt;
	private final AutoNpcSpot spot = new AutoNpcSpot();
	private final AutoMenuCaptions captions = new AutoMenuCaptions();

	/**
	 * Begin a step: open the menu of {@code npcId} and match by
	 * {@code expectedCaption}.
	 */
	public void begin(int npcId, String expectedCaption, long now) {
		this.active = true;
		this.npcId = npcId;
		this.expectedCaption = expectedCaption;
		this.deadline = now + APPROACH_DEADLINE_MS;
		this.menuOpened = false;
		this.menuOpenedAt = 0L;
		this.lastWalkAt = 0L;
	}

	public boolean isActive() {
		return active;
	}

	/**
	 * One poll tick at time {@code now}.
	 */
	public int step(AutoWorld world, AutoNpc npc, long now) {
		if (!active) {
			return DONE;
		}
		// The approach deadline applies only until the menu opens. The reply deadline then counts
		// from the opening, so a step can last up to about 21 s.
		if (!menuOpened && now >= deadline) {
			active = false;
			SessionTrace.record("NPC MENU STEP FAILED - APPROACH TIMEOUT npc=" + npcId);
			return FAILED;
		}
		if (menuOpened && now - menuOpenedAt >= MENU_REPLY_DEADLINE_MS) {
			active = false;
			SessionTrace.record("NPC MENU STEP FAILED - NO REPLY npc=" + npcId);
			return FAILED;
		}
		// While the NPC is not found, the step neither walks nor fails until the deadline.
		if (!npc.npcAt(npcId, spot)) {
			return RUNNING;
		}
		if (!menuOpened) {
			int ax = world.myX() - spot.x;
			if (ax < 0) {
				ax = -ax;
			}
			int ay = world.myY() - spot.y;
			if (ay < 0) {
				ay = -ay;
			}
			// Both distances must be strictly below the range, e.g. a dx of exactly 60 still
			// walks.
			if (ax < RANGE_X && ay < RANGE_Y) {
				npc.openMenu(npcId);
				menuOpened = true;
				menuOpenedAt = now;
				return RUNNING;
			}
			// lastWalkAt starts at 0, so the first walk is issued at once.
			if (now - lastWalkAt >= WALK_INTERVAL_MS) {
				world.walkTo(spot.x, spot.y);
				lastWalkAt = now;
			}
			return RUNNING;
		}
		if (!npc.pollCaptions(captions)) {
			return RUNNING;
		}
		int optionIndex = captions.indexOfUniqueMatch(expectedCaption);
		// The step ends after one match attempt: a missing or ambiguous caption fails without
		// retrying.
		active = false;
		if (optionIndex < 0) {
			SessionTrace.record("NPC MENU STEP FAILED - CAPTION MATCH npc=" + npcId
					+ " captions=" + captions.count + " expected=" + expectedCaption);
			return FAILED;
		}
		npc.select(npcId, optionIndex);
		return DONE;
	}
}
