/**
 * Per-quest kill step: hunt via {@link HuntBehavior} toward the quest's kill
 * quota, loot via {@link LootBehavior}, publish the spec as
 * {@link HuntSpec#active}, and report {@link #STALLED} when no progress is
 * seen for the stall window. This step only reports RUNNING/DONE/STALLED.
 */
public final class KillQuotaStep implements AutoBehavior {

	/** The step is still hunting/looting toward the quota. */
	public static final int RUNNING = 0;
	/** The quota is met. */
	public static final int DONE = 1;
	/** No progress for the stall window. */
	public static final int STALLED = 2;

	/** Count-stall window: no progress this long → STALLED. */
	private static final long COUNT_STALL_MS = 15000;

	private final HuntBehavior hunt = new HuntBehavior();
	private final LootBehavior loot = new LootBehavior();

	private HuntSpec spec;
	private AutoQuest quest;
	private int kind;
	private int targetCount;

	/** Last-seen quota count + the time progress was last seen. */
	private int lastCount;
	private long lastProgressAt;

	/** Last focused target id and its HP, to detect HP drops on the same target. */
	private int focusId = -1;
	private int focusHp;

	/**
	 * The step reports DONE and inactive until begin is called.
	 */
	private int status = DONE;
	private boolean active;
	private boolean focusHpDroppedThisStep;

	/**
	 * Hand the step a fresh quota. Publishes the spec as
	 * {@link HuntSpec#active} and stamps the progress time.
	 *
	 * @param spec   the active quest's mob filter.
	 * @param quest  the model watching the quota.
	 * @param kind   the index holding the quota.
	 * @param target the quota size.
	 * @param nowMs  current time at hand-off.
	 */
	public void begin(HuntSpec spec, AutoQuest quest, int kind, int target, long nowMs) {
		loot.reset();
		this.spec = spec;
		this.quest = quest;
		this.kind = kind;
		this.targetCount = target;
		// The baseline is the count at hand-off. A quota already met finishes DONE on the first
		// step.
		this.lastCount = quest.count(kind);
		this.lastProgressAt = nowMs;
		this.focusId = -1;
		this.focusHp = 0;
		this.status = RUNNING;
		this.active = true;
		HuntSpec.active = spec;
	}

	public boolean isActive() {
		return active;
	}

	public int status() {
		return status;
	}

	/** True when the focused target's HP dropped during the last step. */
	public boolean focusHpDroppedThisStep() {
		return focusHpDroppedThisStep;
	}

	/**
	 * One automation cycle. DONE (count ≥ target) is checked first, then
	 * STALLED (window elapsed), then loot, then hunt.
	 *
	 * @param w       the world port ({@link AutoLoot} when looting is possible).
	 * @param carrier the session holding the focused target.
	 * @param nowMs   current time this cycle.
	 */
	public void step(AutoWorld w, AutoSession carrier, long nowMs) {
		// The flag is cleared before the active check, so a true value never outlives one cycle.
		this.focusHpDroppedThisStep = false;
		if (!active) {
			return;
		}
		// Republishing each cycle restores a spec replaced or cleared elsewhere while this step
		// runs.
		HuntSpec.active = spec; // keep the published target fresh
		int count = quest.count(kind);
		if (count >= targetCount) {
			finish(DONE);
			return;
		}
		// An HP drop on the same focused target counts as progress.
		if (carrier.hasFocus) {
			// Only a drop on the same target counts. A new target just sets the baseline, and an
			// HP rise is ignored.
			if (carrier.focus.id == focusId && carrier.focus.hp < focusHp) {
				lastProgressAt = nowMs;
				focusHpDroppedThisStep = true;
			}
			focusId = carrier.focus.id;
			focusHp = carrier.focus.hp;
		}
		if (count != lastCount) {
			lastCount = count;
			lastProgressAt = nowMs;
		} else if (nowMs - lastProgressAt >= COUNT_STALL_MS) {
			w.trace("AUTO KILL STALLED kind=" + kind + " count=" + count + "/" + targetCount
					+ " filter=" + spec.templateFilter + " map=" + w.mapId());
			finish(STALLED);
			return;
		}
		// Looting runs only when the world is an AutoLoot. While it reports work, hunting is
		// skipped for that cycle.
		if (w instanceof AutoLoot && loot.step(w, (AutoLoot) w, nowMs)) {
			return;
		}
		hunt.step(w, carrier, nowMs);
	}

	/** External exit: detaches the loot chain and clears the published target. */
	public void leave() {
		// status is left as it was, so it reads RUNNING if the step is left mid-hunt.
		active = false;
		loot.reset();
		// The published target is cleared only if it is still this step's spec, so one set by
		// another owner stays.
		if (HuntSpec.active == spec) {
			HuntSpec.active = null;
		}
	}

	private void finish(int terminal) {
		this.status = terminal;
		this.active = false;
		if (HuntSpec.active == spec) {
			HuntSpec.active = null;
		}
	}
}
