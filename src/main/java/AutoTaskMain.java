/**
 * Autonomous NV 1-20 executor: routes to the current task's map and NPC,
 * answers only the expected menu entries and pauses on anything unexpected.
 */
public final class AutoTaskMain
{
	/**
	 * Single shared executor, created on first use by getInstance while holding the class lock, so
	 * every caller sees the same run state.
	 */
	private static AutoTaskMain instance;

	// ---- Timings ---------------------------------------------------------
	private static final long ACTION_INTERVAL_MS = 1000L;
	/**
	 * Time allowed between the openMenu request and the first root menu. It is checked both by
	 * expiryLocked and by onListMenuLocked, so a menu that arrives late still pauses the run
	 * instead of being answered.
	 */
	private static final long MENU_RESPONSE_MS = 6000L;
	/**
	 * Budget from opening a dialog until the task id, index or presence changes. onConfirmMenu
	 * restarts it when a confirmation arrives inside the continuation window.
	 */
	private static final long PROGRESS_HARD_MS = 15000L;
	/**
	 * While the same target map is pending, travelLocked issues TileMap.startTravel at most once
	 * per this interval, and never while a map is loading.
	 */
	private static final long TRAVEL_RETRY_MS = 8000L;
	/**
	 * Stuck-travel limit. expiryLocked re-arms it whenever the current map id changes, so it
	 * measures time spent on one map rather than total trip time.
	 */
	private static final long TRAVEL_HARD_MS = 30000L;
	private static final long APPROACH_HARD_MS = 15000L;
	private static final long REVIVE_HARD_MS = 15000L;
	private static final long ROUTING_HARD_MS = 15000L;
	/**
	 * After progress is noted, routing holds off this long and a confirmation from the same NPC is
	 * still accepted.
	 */
	private static final long CONTINUATION_MS = 1500L;
	/**
	 * After a potion-shop detour ends, routeLocked skips the potion check until this much time has
	 * passed. This keeps a failed or short detour from starting again on the very next beat.
	 */
	private static final long POTION_SHOP_COOLDOWN_MS = 5000L;
	/**
	 * Range is checked per axis, so it forms a square box around the NPC. For example, dx 20 and
	 * dy 24 count as in range, while dx 25 does not.
	 */
	private static final int NPC_RANGE = 24;
	// How long the character must stay in range of the NPC before the
	// dialog is opened.
	private static final long NPC_SETTLE_MS = 700L;

	// ---- Executor state and guarded transaction ---------------------------
	private static final int STATE_IDLE = 0;
	/**
	 * STATE_ROUTING is the resting state that clearTransactionLocked and noteProgressLocked return
	 * to. routeLocked then picks the next step from it.
	 */
	private static final int STATE_ROUTING = 1;
	private static final int STATE_APPROACHING = 2;
	private static final int STATE_WAITING_ROOT = 3; // NPC menu requested
	private static final int STATE_CHOICE_QUEUED = 4; // choice waits for the next tick
	private static final int STATE_WAITING_PROGRESS = 5; // choice sent, no progress yet
	private static final int STATE_REVIVING = 6;
	private static final int STATE_KILLING = 7;
	private static final int STATE_ITEM = 8;
	private static final int STATE_RETURNING = 9;
	private static final int STATE_FARMING = 10; // post-quest farm loop
	private static final int STATE_LEVELING = 11; // grind-to-level for a later quest
	private static final int STATE_MISC = 12;
	private static final int STATE_POTION_SHOP = 13;

	/**
	 * Every sub-step follows an enter/tick/leave pattern. clearTransactionLocked calls leave on
	 * all of them, so at most one is meant to drive the character at a time.
	 */
	private final QuestCombatStep combat = new QuestCombatStep();
	private final QuestItemStep itemStep = new QuestItemStep();
	private final QuestPotionPolicy potions = new QuestPotionPolicy();
	private final QuestVillageReturn villageReturn = new QuestVillageReturn();
	private final QuestFarmJob farmJob = new QuestFarmJob();
	private final AutoWorld farmWorld = new LiveAutoWorld();
	private final QuestLevelGrindStep levelGrind = new QuestLevelGrindStep();
	private final QuestMiscStep misc = new QuestMiscStep(new LiveAutoShop());
	private final QuestPotionShopStep potionShop =
			new QuestPotionShopStep(new LiveAutoShop());
	/**
	 * Wall-clock time before which routeLocked will not consider another potion-shop detour; 0
	 * means no cooldown.
	 */
	private long potionShopCooldownUntil;
	private final QuestPotentialAllocator potentialAllocation =
			new QuestPotentialAllocator();
	/**
	 * Guarded by this. It turns true only in start after ownership 2 is confirmed, and turns false
	 * in stop or when run pauses.
	 */
	private boolean active;
	private int state;
	/**
	 * Throttles routeLocked to one call per ACTION_INTERVAL_MS. A finished sub-step sets it to now
	 * so routing happens on the next beat.
	 */
	private long nextActionTime;
	/**
	 * charID captured at start; runLocked and validContextLocked pause when the current
	 * character's id differs.
	 */
	private int boundCharId;
	/**
	 * Class picked in the class menu. It stands in for the character's class until enrollment, and
	 * enrollment answers are chosen from it.
	 */
	private int chosenClassId;
	/**
	 * 0 means the routing window is not armed. expiryLocked arms it on the first routing beat
	 * without started travel.
	 */
	private long routingDeadline;
	/**
	 * Set when startTravel is sent and cleared on arrival at pendingMapId or by clearTravelLocked.
	 * stop and pause use it to decide whether to cancel map travel.
	 */
	private boolean travelStarted;
	/**
	 * Records that this run issued a walk, so stop or pause cancels the auto-move. It is cleared
	 * when an NPC approach completes or progress is noted.
	 */
	private boolean movementStarted;
	/**
	 * Map that travelLocked is heading for; -1 when no travel is in progress.
	 */
	private int pendingMapId = -1;
	private long travelRequestTime;
	private long travelDeadline;
	/**
	 * Map id seen at the last travel check; a change re-arms travelDeadline.
	 */
	private int travelLastMap = -1;
	/**
	 * NPC template id being walked to. A different id passed to approachLocked restarts the
	 * approach and its deadline.
	 */
	private int approachNpcId = -1;
	private long approachDeadline;
	private boolean approachMoveSent;
	private long reviveDeadline;
	/**
	 * NPC object of the open dialog. Incoming menus are compared against it by identity, and a
	 * different focused NPC pauses the run.
	 */
	private Npc pendingNpc;
	private int pendingNpcId = -1;
	private int pendingMap = -1;
	/**
	 * Menu kind the open dialog expects: 1 for root, 2 for delivery, and 0 for none. Confirmations
	 * use kind 3 and are matched through isExpectingConfirmation instead.
	 */
	private int expectedKind;
	/**
	 * Incremented each time a transaction is opened or cleared. A queued choice records it, and
	 * commitChoiceLocked refuses a choice whose generation no longer matches.
	 */
	private int generation;
	/**
	 * 0 when no root menu is awaited; set in openTransactionLocked and cleared once any menu is
	 * consumed.
	 */
	private long menuDeadline;
	private long progressDeadline;
	private long continuationDeadline;
	/**
	 * True during the short window after progress in which a same-NPC confirmation is still
	 * welcome; it is consumed by onConfirmMenu.
	 */
	private boolean pendingContinuation;
	/**
	 * Task id, index and presence at the moment a step or dialog started. Any later difference is
	 * treated as progress by noteProgressLocked.
	 */
	private int keyTaskId = -1;
	private int keyTaskIndex = -1;
	private boolean keyTaskPresent;

	/**
	 * A menu callback only decides the answer. commitChoiceLocked re-checks map, focus, range and
	 * task, then sends it on the following tick.
	 */
	private boolean choiceReady;
	private int choiceKind;
	private int choiceNpcId = -1;
	private int choiceIndex = -1;
	private int choiceChildIndex;
	/**
	 * Generation the queued choice belongs to; -1 when none is queued.
	 */
	private int choiceGeneration = -1;
	private int choiceTaskId = -1;
	private int choiceTaskIndex = -1;
	private boolean choiceTaskPresent;

	// Last accepted menus, used to detect a repeated menu.
	private int rootMenuKind;
	private int rootMenuNpcId = -1;
	private int rootMenuTaskId = -1;
	private int rootMenuTaskIndex = -1;
	private int rootMenuCount;
	/**
	 * Normalized labels of the last accepted root or delivery menu. This array always has the same
	 * length as captionBuf, because ensureCapacityLocked reallocates all four arrays together.
	 */
	private String[] rootMenuLabels = new String[8];
	private int confirmMenuNpcId = -1;
	private int confirmMenuTaskId = -1;
	private int confirmMenuTaskIndex = -1;
	private int confirmMenuCount;
	private String[] confirmMenuLabels = new String[8];
	/**
	 * Raw captions of the menu being processed, kept only for pause messages. normalizedBuf holds
	 * the matched form.
	 */
	private String[] captionBuf = new String[8];
	private String[] normalizedBuf = new String[8];
	/**
	 * Menu callbacks run on the caller's path and cannot stop the run themselves. They store the
	 * reason here, and the next runLocked returns it before any other check.
	 */
	private String deferredPause;
	/**
	 * Popup text raised under the lock and shown by run after the lock is released. A later note
	 * in the same beat overwrites an earlier one.
	 */
	private String pendingNote;

	/**
	 * Lazily creates the singleton under the class monitor.
	 */
	public static synchronized AutoTaskMain getInstance()
	{
		if (instance == null)
			instance = new AutoTaskMain();
		return instance;
	}

	/**
	 * Stops a running executor; otherwise opens the class picker.
	 */
	public void toggle()
	{
		// active is read under the lock, but stop and the class menu run outside it; stop takes
		// the monitor itself.
		boolean running;
		synchronized (this)
		{
			running = active;
		}
		if (running)
			stop();
		else
			QuestClassChoice.openMenu();
	}

	/**
	 * Starts the executor for the current character with the chosen class,
	 * unless it already reached level 20 past task 10 or automation is
	 * owned by another feature.
	 */
	public void start(int selectedClassId)
	{
		// A level-20 character past task 10 is refused. For example, task 11 at level 20 gets the
		// popup, while task 10 at level 25 still starts.
		Char mc = Char.getMyChar();
		if (mc == null || isActive()
				|| QuestClassChoice.row(selectedClassId) == -1)
			return;
		if (mc.ctaskId > 10 && mc.clevel >= 20)
		{
			ChatActions.addChatPopup("[NV 1-20] Bạn đã đạt cấp 20.");
			return;
		}
		AutomationManager auto = AutomationManager.getInstance();
		// acquire does not guarantee ownership here. The owner check under the lock decides, and
		// without ownership nothing is reset or started.
		auto.acquire(2);
		boolean owned;
		synchronized (this)
		{
			owned = auto.getCurrentOwner() == 2;
			if (owned)
			{
				// clearAllLocked must run first, because it sets STATE_IDLE and zeroes boundCharId
				// and chosenClassId, which are then filled in.
				clearAllLocked();
				active = true;
				state = STATE_ROUTING;
				boundCharId = mc.charID;
				chosenClassId = selectedClassId;
				// The first action is delayed by half a second, and routing starts from
				// STATE_ROUTING.
				nextActionTime = System.currentTimeMillis() + 500L;
			}
		}
		if (!owned)
			return;
		ChatActions.addChatPopup(
				"[NV 1-20] Bắt đầu tự động làm nhiệm vụ (NV hiện tại: "
						+ mc.ctaskId + ", môn phái đã chọn: "
						+ QuestClassChoice.childCaption(selectedClassId)
						+ ").");
	}

	public void stop()
	{
		boolean wasActive;
		boolean hadMove;
		boolean hadTravel;
		// The movement and travel flags are snapshotted before clearAllLocked wipes them, so the
		// cancellation below still knows what this run started.
		synchronized (this)
		{
			wasActive = active;
			hadMove = movementStarted;
			hadTravel = travelStarted;
			active = false;
			clearAllLocked();
		}
		// Only a run that was active cancels its operations and releases ownership 2, so a second
		// stop is a no-op.
		if (!wasActive)
			return;
		// Cancel the movement and map travel this run issued.
		cancelRunOperations(hadMove, hadTravel);
		AutomationManager.getInstance().release(2);
		ChatActions.addChatPopup("[NV 1-20] Đã dừng tự động làm nhiệm vụ.");
	}

	public synchronized boolean isActive()
	{
		return active;
	}

	public synchronized boolean isExpectingRootMenu()
	{
		return isExpectingKindLocked(1);
	}

	public synchronized boolean isExpectingDeliveryMenu()
	{
		return isExpectingKindLocked(2);
	}

	/**
	 * True while a choice is queued or sent for this NPC. It is also true during the continuation
	 * window after progress, when the state has already returned to routing but the same NPC may
	 * still confirm.
	 */
	public synchronized boolean isExpectingConfirmation(int npcId)
	{
		if (!isOwnedRunLocked() || pendingNpc == null
				|| pendingNpcId != npcId)
			return false;
		if (state == STATE_WAITING_PROGRESS
				|| state == STATE_CHOICE_QUEUED)
			return true;
		return state == STATE_ROUTING && pendingContinuation
				&& System.currentTimeMillis() < continuationDeadline;
	}

	/** Npc of the currently open transaction. */
	public synchronized Npc getPendingNpc()
	{
		// Both getters hide the transaction once the run is inactive.
		return active ? pendingNpc : null;
	}

	public synchronized int getPendingNpcId()
	{
		return active ? pendingNpcId : -1;
	}

	/**
	 * True means the executor took the menu, either queuing a choice or scheduling a pause. False
	 * can still come with a pause scheduled when the context check fails.
	 */
	public synchronized boolean onRootMenu(Npc npc, MyVector menuItems)
	{
		return onListMenuLocked(1, npc, menuItems);
	}

	/**
	 * Delivery menus carry no NPC, so pendingNpc is passed and the identity check below passes.
	 */
	public synchronized boolean onDeliveryMenu(MyVector menuItems)
	{
		return onListMenuLocked(2, pendingNpc, menuItems);
	}

	private boolean onListMenuLocked(int kind, Npc npc, MyVector menuItems)
	{
		if (!isExpectingKindLocked(kind))
			return false;
		// A menu from a null NPC is ignored quietly; a menu from any other NPC schedules a pause.
		if (npc != pendingNpc)
		{
			if (npc != null)
				deferredPause = "Tạm dừng: người chơi đang mở menu của NPC khác.";
			return false;
		}
		if (!validContextLocked())
			return false;
		long now = System.currentTimeMillis();
		boolean waitingRoot = state == STATE_WAITING_ROOT;
		// Only the first root menu has the 6-second limit. A late menu is claimed, but the run
		// pauses instead of answering.
		if (waitingRoot && now >= menuDeadline)
		{
			deferredPause = "Tạm dừng: menu của NPC " + pendingNpcId
					+ " về sau hạn 6 giây.";
			return true;
		}
		if (now >= progressDeadline)
		{
			deferredPause = "Tạm dừng: menu về sau hạn tiến triển 15 giây.";
			return true;
		}
		// expectedByState is true only in WAITING_ROOT. A list menu arriving after a choice is
		// queued or sent reaches consumeMenuLocked and pauses there as a repeat or an unexpected
		// menu.
		return consumeMenuLocked(kind, waitingRoot, menuItems, null, 0);
	}

	/**
	 * Handles a confirmation menu from the pending NPC. A mismatch pauses
	 * the run.
	 */
	public synchronized boolean onConfirmMenu(int npcId,
			String[] menuItems, int itemCount)
	{
		if (!isExpectingConfirmation(npcId))
			return false;
		if (!validContextLocked())
			return false;
		long now = System.currentTimeMillis();
		// validContextLocked has just confirmed that this character is present, so no null check
		// is needed here.
		Char mc = Char.peekMyChar();
		Task task = mc.taskMaint;
		// Progress is noted first so that pendingContinuation is set and then consumed just below.
		// A confirmation that arrives together with the task change therefore gets a fresh
		// 15-second budget.
		if (!sameKeyLocked(mc.ctaskId, taskIndexOf(task),
				task != null))
			noteProgressLocked(now, mc.ctaskId, taskIndexOf(task),
					task != null);
		// A confirmation right after observed progress starts a new
		// progress budget.
		if (pendingContinuation)
		{
			pendingContinuation = false;
			continuationDeadline = 0L;
			progressDeadline = now + PROGRESS_HARD_MS;
		}
		else if (now >= progressDeadline)
		{
			deferredPause = "Tạm dừng: xác nhận về sau hạn tiến triển 15 giây.";
			return true;
		}
		menuDeadline = 0L;
		// Confirmations are kind 3, read from a plain label array, and are always treated as
		// expected by state.
		return consumeMenuLocked(3, true, null, menuItems, itemCount);
	}

	/** Checks state and deadlines without taking any action. */
	public void watchdog()
	{
		// The watchdog beat can pause the run on expired deadlines but never moves the character
		// or sends requests.
		run(false);
	}

	/** Checks state and deadlines, then takes the next action. */
	public void tick()
	{
		run(true);
	}

	/**
	 * The outcome is decided under the lock. Popups, cancellation, ownership release and tracing
	 * happen after the lock is released. Log fields are copied before clearAllLocked erases them.
	 */
	private void run(boolean originateAction)
	{
		String reason;
		String note;
		int logTaskId = -1;
		int logTaskIndex = -1;
		int logNpcId = -1;
		boolean logMoveStarted = false;
		boolean logTravelStarted = false;
		synchronized (this)
		{
			if (!active)
				return;
			long now = System.currentTimeMillis();
			reason = runLocked(now, originateAction);
			note = pendingNote;
			pendingNote = null;
			if (reason != null)
			{
				logTaskId = keyTaskId;
				logTaskIndex = keyTaskIndex;
				logNpcId = pendingNpcId;
				logMoveStarted = movementStarted;
				logTravelStarted = travelStarted;
				// active is cleared in the same locked block that decides the pause, so any menu
				// callback arriving afterward already sees an inactive run.
				active = false;
				clearAllLocked();
			}
		}
		// A note raised in the pausing beat is shown before the pause reason.
		if (note != null)
			ChatActions.addChatPopup(note);
		if (reason != null)
		{
			cancelRunOperations(logMoveStarted, logTravelStarted);
			AutomationManager.getInstance().release(2);
			SessionTrace.record("NV PAUSE task="
					+ logTaskId + " idx=" + logTaskIndex
					+ " npc=" + logNpcId + " reason=" + reason);
			System.out.println("NV PAUSE FULL task=" + logTaskId
					+ " idx=" + logTaskIndex + " " + reason);
			ChatActions.addChatPopup("[NV 1-20] " + reason);
		}
	}

	private String runLocked(long now, boolean originateAction)
	{
		// A pause scheduled by a menu callback wins over every other check on the next beat.
		if (deferredPause != null)
		{
			String p = deferredPause;
			deferredPause = null;
			return p;
		}
		if (!Session_ME.getInstance().connected)
			return "Tạm dừng: phiên kết nối đã đóng.";
		Char mc = Char.peekMyChar();
		if (mc == null)
			return "Tạm dừng: không còn dữ liệu nhân vật.";
		if (mc.charID != boundCharId)
			return "Tạm dừng: nhân vật đã thay đổi.";
		if (AutomationManager.getInstance().getCurrentOwner() != 2)
			return "Tạm dừng: quyền tự động đã thuộc về chức năng khác.";
		// The player focusing any other NPC while a dialog is open pauses the run.
		if (pendingNpc != null && mc.npcFocus != null
				&& mc.npcFocus != pendingNpc)
			return "Tạm dừng: người chơi đang chọn NPC khác.";
		// Arriving on the target map ends the travel. From then on stop no longer cancels travel,
		// and the routing window in expiryLocked can arm.
		if (travelStarted && pendingMapId >= 0
				&& TileMap.mapID == pendingMapId)
			travelStarted = false;

		String expired = expiryLocked(now, mc);
		if (expired != null)
			return expired;

		// The watchdog beat only checks deadlines.
		if (!originateAction)
			return null;
		return actionsLocked(now, mc);
	}

	private String expiryLocked(long now, Char mc)
	{
		// Once the chosen class is confirmed on the enrollment NPC, missing menus and stalled
		// progress no longer pause the run; actionsLocked then closes the transaction.
		if (state == STATE_WAITING_ROOT && now >= menuDeadline
				&& !enrollmentSatisfiedLocked(mc))
			return "Tạm dừng: không nhận được menu của NPC "
					+ pendingNpcId + " sau 6 giây.";
		if ((state == STATE_WAITING_ROOT || state == STATE_CHOICE_QUEUED
				|| state == STATE_WAITING_PROGRESS)
				&& now >= progressDeadline
				&& !enrollmentSatisfiedLocked(mc))
			return "Tạm dừng: nhiệm vụ không tiến triển sau 15 giây"
					+ " (NV " + keyTaskId + ", bước " + keyTaskIndex + ").";
		if (state == STATE_REVIVING && now >= reviveDeadline)
			return "Tạm dừng: hồi sinh quá 15 giây.";
		// Example: the target is map 22 and the character is on map 1 at t=0, so the deadline is
		// t=30s. It reaches map 2 at t=12s, which moves the deadline to t=42s. The run pauses only
		// if the character sits 30 s on a map other than the target.
		if (state == STATE_ROUTING && travelDeadline != 0L)
		{
			if (travelLastMap != TileMap.mapID)
			{
				travelLastMap = TileMap.mapID;
				travelDeadline = now + TRAVEL_HARD_MS;
			}
			if (now >= travelDeadline && TileMap.mapID != pendingMapId)
				return "Tạm dừng: không tới được map " + pendingMapId
						+ " (kẹt ở map " + TileMap.mapID + " quá "
						+ (TRAVEL_HARD_MS / 1000L) + " giây).";
		}
		if (state == STATE_APPROACHING && now >= approachDeadline)
			return "Tạm dừng: không tiếp cận được NPC "
					+ approachNpcId + " sau 15 giây.";
		if (state == STATE_KILLING)
		{
			Task task = mc.taskMaint;
			String reason = combat.pauseIfExpired(now, mc.ctaskId,
					taskIndexOf(task),
					task == null ? -1 : task.count);
			if (reason != null)
				return reason;
		}
		if (state == STATE_ITEM)
		{
			String reason = itemStep.pauseIfExpired(now);
			if (reason != null)
				return reason;
		}
		if (state == STATE_RETURNING)
		{
			String reason = villageReturn.pauseIfExpired(now);
			if (reason != null)
				return reason;
		}
		if (state == STATE_MISC)
		{
			String reason = misc.pauseIfExpired(now);
			if (reason != null)
				return reason;
		}
		// Routing without started travel may not last longer than the
		// routing window.
		if (state == STATE_ROUTING && travelStarted) {
			routingDeadline = 0L;
		} else if (state == STATE_ROUTING) {
			if (routingDeadline == 0L)
				routingDeadline = now + ROUTING_HARD_MS;
			else if (now >= routingDeadline)
				return "Tạm dừng: không xác định được bước kế tiếp sau 15 giây.";
		} else {
			routingDeadline = 0L;
		}
		return null;
	}

	private String actionsLocked(long now, Char mc)
	{
		// The trace records each state change once, not every beat.
		if (state != lastTracedState)
		{
			lastTracedState = state;
			SessionTrace.record("NV STATE " + state
					+ " task=" + mc.ctaskId
					+ " idx=" + taskIndexOf(mc.taskMaint)
					+ " npc=" + approachNpcId
					+ " map=" + TileMap.mapID);
		}
		// Death cancels the current transaction and only waits for the
		// revive; nothing else is handled while dead.
		if (mc.cHp <= 0)
			return deathLocked(now);

		// Revival counts as finished once HP is back above 0 and no map is loading; routing then
		// runs on the same beat.
		if (state == STATE_REVIVING)
		{
			if (GameCanvas.isLoading)
				return null;
			state = STATE_ROUTING;
			reviveDeadline = 0L;
			nextActionTime = now;
		}
		if (mc.cMaxHp <= 0)
			return "Tạm dừng: chưa đọc được HP tối đa.";
		String attrition = attritionLocked(now, mc);
		if (attrition != null)
			return attrition;
		// The allocator takes the task id (0 = nothing to plan yet) and the class whose primary
		// stat it favours; before enrollment that is the chosen class. Points gained on task 9
		// before its "Tăng tiềm năng" step (9.1) are kept, since spending them is that step.
		int allocationClass = classIdOf(mc) != 0 ? classIdOf(mc) : chosenClassId;
		// Allocation is skipped only on task 9 below index 1. For example, task 9 index 0, or task
		// 9 with no task shown (index -1), keeps its points; task 9 index 1 and task 8 allocate.
		if (mc.ctaskId != 9 || taskIndexOf(mc.taskMaint) >= 1)
			potentialAllocation.tick(now, mc, mc.ctaskId, allocationClass);
		if (Char.freeSlots() <= 0)
			return "Tạm dừng: hành trang đã đầy.";

		Task taskMaint = mc.taskMaint;
		int taskId = mc.ctaskId;
		int taskIndex = taskIndexOf(taskMaint);
		boolean taskPresent = taskMaint != null;

		// Progress is only noted while a dialog transaction is open. Sub-steps read task changes
		// themselves.
		if (pendingNpcId >= 0
				&& !sameKeyLocked(taskId, taskIndex, taskPresent))
			noteProgressLocked(now, taskId, taskIndex, taskPresent);
		if (!taskMetadataValid(taskMaint))
			return "Tạm dừng: nhiệm vụ có hình dạng bất thường (NV "
					+ taskId + ", bước " + taskIndex + "/"
					+ subNameCountOf(taskMaint) + ").";

		// A queued choice is committed before the enrollment check and the state dispatch, so it
		// goes out on the beat after it was queued.
		String commitError = commitChoiceLocked(mc);
		if (commitError != null)
			return commitError;

		// Once the chosen class is set, the enrollment dialog is done and
		// the school weapon is equipped if needed.
		if (enrollmentSatisfiedLocked(mc))
		{
			clearTransactionLocked();
			nextActionTime = now;
			String itemError = null;
			if (!QuestClassChoice.isWeaponWorn(mc))
				itemError = enterItemLocked(now, taskId, taskIndex,
						taskPresent, TaskTransitionTable.schoolEquipRow());
			pendingNote = QuestClassChoice.enrolledText(chosenClassId);
			return itemError;
		}
		// Dialog states wait here for menus or progress; their deadlines are enforced in
		// expiryLocked.
		if (state == STATE_WAITING_ROOT || state == STATE_CHOICE_QUEUED
				|| state == STATE_WAITING_PROGRESS)
			return null;
		if (state == STATE_FARMING)
			return farmLocked(now, mc);
		if (state == STATE_KILLING)
			return killLocked(now, mc, taskMaint, taskId, taskIndex);
		if (state == STATE_ITEM)
			return itemLocked(now, mc, taskMaint, taskId, taskIndex);
		if (state == STATE_LEVELING)
			return levelGrindLocked(now, mc);
		if (state == STATE_MISC)
			return miscLocked(now, mc, taskId, taskIndex);
		if (state == STATE_POTION_SHOP)
			return potionShopLocked(now, mc);
		if (state == STATE_RETURNING)
			return returnLocked(now);
		// During the continuation window routing is held off. When the window ends, the remaining
		// dialog identity is dropped before routing resumes.
		if (now < continuationDeadline)
			return null;
		pendingContinuation = false;
		pendingNpc = null;
		pendingNpcId = -1;
		pendingMap = -1;
		expectedKind = 0;

		if (now < nextActionTime)
			return null;
		nextActionTime = now + ACTION_INTERVAL_MS;
		return routeLocked(now, mc, taskMaint, taskId, taskIndex, taskPresent);
	}

	/**
	 * Only the first dead beat clears the transaction and sends a single return-to-town request.
	 * Later dead beats just wait, until reviveDeadline expires.
	 */
	private String deathLocked(long now)
	{
		if (state != STATE_REVIVING)
		{
			clearTransactionLocked();
			state = STATE_REVIVING;
			reviveDeadline = now + REVIVE_HARD_MS;
			ResourceRequests.returnTownFromDead(Session_ME.getInstance());
		}
		return null;
	}

	/**
	 * Runs the potion policy. An empty bag does not stop the run; it is
	 * noted once per empty episode.
	 */
	private String attritionLocked(long now, Char mc)
	{
		// The potion policy does not run during the village return or an item step.
		if (state == STATE_RETURNING || itemStep.isRunning())
			return null;
		int potionAction;
		try
		{
			potionAction = potions.tick(now, mc);
		}
		catch (Throwable reflectiveAccessFailure)
		{
			// Any failure inside the policy pauses the run with its failure text.
			return QuestPotionPolicy.failedText();
		}
		// 3 means no usable potion: the run continues and the note is raised only at the start of
		// an empty stretch. 1 means a potion was drunk.
		if (potionAction == 3)
		{
			if (!potionEmptyNoted) {
				potionEmptyNoted = true;
				SessionTrace.record("NV POTION EMPTY continue");
				pendingNote = "[NV 1-20] Hết bình dùng được - vẫn đánh "
						+ "tiếp, chết thì hồi sinh và quay lại.";
			}
			return null;
		}
		// Any beat where potions are not empty rearms the empty note for the next empty stretch.
		potionEmptyNoted = false;
		if (potionAction == 1) {
			pendingNote = potions.drankText(mc);
		}
		return null;
	}

	// The village return may start only while no other step or dialog
	// is in progress.
	private boolean returnIdleLocked()
	{
		// The village return also requires no running sub-step, no open dialog, no queued choice
		// and no travel under way, as judged by QuestVillageReturn.isCallerIdle.
		return state != STATE_KILLING && state != STATE_ITEM
				&& state != STATE_RETURNING && state != STATE_WAITING_ROOT
				&& state != STATE_CHOICE_QUEUED
				&& state != STATE_WAITING_PROGRESS
				&& state != STATE_LEVELING && state != STATE_MISC
				&& state != STATE_POTION_SHOP
				&& QuestVillageReturn.isCallerIdle(
				combat.isRunning() || itemStep.isRunning()
				|| misc.isRunning(),
				pendingNpcId >= 0, choiceReady, travelStarted);
	}

	private String commitChoiceLocked(Char mc)
	{
		if (!choiceReady)
			return null;
		// A choice from an older transaction is dropped and pauses the run. Other failed checks
		// below pause too, and the pause clears the choice.
		if (state != STATE_CHOICE_QUEUED || choiceGeneration != generation
				|| pendingNpc == null)
		{
			choiceReady = false;
			return "Tạm dừng: lựa chọn đã ghim không còn thuộc giao dịch hiện tại.";
		}
		if (pendingMap != TileMap.mapID)
			return "Tạm dừng: đã rời bản đồ của NPC mục tiêu.";
		if (!NavigationRouter.isFocusValid(pendingNpc, pendingNpcId,
				GameScr.vSet))
			return "Tạm dừng: NPC " + pendingNpcId + " không còn hợp lệ.";
		// The same per-axis box as approachLocked. Drifting out of range before sending pauses the
		// run.
		if (Math.abs(mc.cx - pendingNpc.cx) > NPC_RANGE
				|| Math.abs(mc.cy - pendingNpc.cy) > NPC_RANGE)
			return "Tạm dừng: đứng quá xa NPC " + pendingNpcId + " khi gửi lựa chọn.";
		// Enrollment preconditions are re-checked just before sending, because the inventory or
		// state may have changed since the menu arrived.
		String pendingEnrollError = enrollBlockLocked(mc, choiceNpcId);
		if (pendingEnrollError != null)
		{
			// Drop the queued choice so it can never be sent later.
			choiceReady = false;
			return pendingEnrollError;
		}
		Task task = mc.taskMaint;
		// The task must be exactly as it was when the menu was read; otherwise the stored index
		// may belong to a different step.
		if (choiceTaskId != mc.ctaskId
				|| choiceTaskIndex != taskIndexOf(task)
				|| choiceTaskPresent != (task != null))
		{
			choiceReady = false;
			return "Tạm dừng: trạng thái nhiệm vụ đã đổi trước khi gửi lựa chọn"
					+ " (NV " + mc.ctaskId + ", bước "
					+ taskIndexOf(task) + ").";
		}
		// The state moves to WAITING_PROGRESS before sending. Kind 3 answers with getTask; the
		// other kinds send menu with the child index (0 unless enrolling).
		choiceReady = false;
		state = STATE_WAITING_PROGRESS;
		if (choiceKind == 3)
			QuestRequests.getTask(Session_ME.getInstance(),
					choiceNpcId, choiceIndex);
		else
			QuestRequests.menu(Session_ME.getInstance(),
					choiceNpcId, choiceIndex, choiceChildIndex);
		return null;
	}

	/**
	 * Checks run in a fixed order: post-quest farm, potion detour, class conflict, level gate,
	 * task 9 school, kill, item, misc, explore, then a dialog NPC. The first one that applies
	 * decides the beat.
	 */
	private String routeLocked(long now, Char mc, Task task, int taskId,
			int taskIndex, boolean taskPresent)
	{
		// After the quests the run farms on map 4 until level 20.
		int finishDecision = PostQuestFarmPolicy.decide(taskId, mc.clevel,
				TileMap.mapID, 4, 20);
		if (finishDecision == 3)
			return "Đã đạt cấp 20! Hoàn thành NV 1-20.";
		if (finishDecision == 1)
			return travelLocked(now, 4);

		if (finishDecision == 2)
			return enterFarmLocked(now);

		// Detour to the potion shop when the bag runs low on potions.
		if (now >= potionShopCooldownUntil)
		{
			Item[] bag = mc.inv == null ? null : mc.inv.arrItemBag;
			int hpLeft = PotionShopPolicy.countUsable(bag, 16, mc.clevel);
			int mpLeft = PotionShopPolicy.countUsable(bag, 17, mc.clevel);
			int gold = mc.inv == null ? 0 : mc.inv.yen;
			if (PotionShopPolicy.shouldDetour(hpLeft, mpLeft,
					mc.clevel, gold))
				return enterPotionShopLocked(now, mc);
		}

		int classId = classIdOf(mc);
		String mismatch = QuestClassChoice.conflictText(classId, chosenClassId);
		if (mismatch != null)
			return mismatch;

		// A gate row below the current level replaces the step with grinding on the spot until
		// that level is reached.
		int gateLevel = TaskTransitionTable
				.resolveLevelGateRow(taskId, taskIndex);
		if (gateLevel != -1 && mc.clevel < gateLevel)
		{
			clearTravelLocked();
			return enterLevelGrindLocked(now, taskId, taskIndex,
					taskPresent, gateLevel);
		}

		// Task 9 without a class: go to the chosen school's NPC, taking
		// off the starter weapon first.
		if (taskId == 9 && taskIndex >= 1 && classId == 0
				&& QuestClassChoice.row(chosenClassId) != -1)
		{
			byte schoolMap = (byte) TaskTransitionTable
					.schoolMap(chosenClassId);
			byte schoolNpc = (byte) QuestClassChoice
					.schoolNpc(chosenClassId);
			if (QuestClassChoice.isWeaponWorn(mc))
			{
				clearTravelLocked();
				return enterItemLocked(now, taskId, taskIndex,
						taskPresent,
						TaskTransitionTable.schoolUnequipRow());
			}
			if (TileMap.mapID != schoolMap)
				return travelLocked(now, schoolMap);
			clearTravelLocked();
			return approachLocked(now, mc, taskId, taskIndex,
					taskPresent, schoolNpc);
		}

		// Before enrollment the table is read with the chosen class, afterward with the real one.
		int transitionClass = classId != 0 ? classId : chosenClassId;
		byte mapId = TaskTransitionTable.resolveTargetMap(GameScr.secondaryByteTable,
				taskId, taskIndex, transitionClass);
		int killRow = TaskTransitionTable
				.resolveKillRow(taskId, taskIndex);
		// Pending kills travel and fight. Missing counts pause the run. Kill counts that are
		// already met fall through to the item, misc, explore and dialog rows.
		if (killRow != -1)
		{
			int requiredCount = QuestCombatStep.requiredCount(task, taskIndex);
			short observedCount = task == null ? -1 : task.count;
			if (TaskTransitionTable.isKillCountPending(
					observedCount, requiredCount))
			{
				// Rows without a routed map fall back to the row's default
				// hunting map.
				byte effectiveMapId = mapId;
				// An enabled row with no routed map uses its default map. Example trace key: task
				// 3, index 1, map 5 gives 3<<16 | 1<<8 | 5 = 196869, logged once until it changes.
				if (TaskTransitionTable.isKillRowEnabled(killRow)
						&& effectiveMapId < 0)
				{
					effectiveMapId = (byte) TaskTransitionTable.defaultKillMap(killRow);
					int traceIdentity = (taskId << 16) | (taskIndex << 8)
							| (effectiveMapId & 0xFF);
					if (traceIdentity != lastKillMapTraceKey)
					{
						lastKillMapTraceKey = traceIdentity;
						SessionTrace.record("NV KILL MAP task=" + taskId
								+ " idx=" + taskIndex + " route=" + mapId
								+ " use=" + effectiveMapId);
					}
				}
				if (TaskTransitionTable.isKillRowEnabled(killRow)
						&& effectiveMapId >= 0)
				{
					if (TileMap.mapID != effectiveMapId)
						return travelLocked(now, effectiveMapId);
					clearTravelLocked();
					return enterKillLocked(now, taskId, taskIndex, taskPresent,
							effectiveMapId, killRow, observedCount, requiredCount);
				}
				return QuestCombatStep.unverifiedRowText(taskId, taskIndex, mapId);
			}
			// Counts that are met but unreadable (required ≤ 0 or observed < 0) pause instead of
			// moving on.
			if (requiredCount <= 0 || observedCount < 0)
				return QuestCombatStep.missingCountText(taskId, taskIndex,
						observedCount, requiredCount);
		}
		int itemRow = TaskTransitionTable.resolveItemRow(taskId, taskIndex);
		if (itemRow != -1)
		{
			clearTravelLocked();
			return enterItemLocked(now, taskId, taskIndex, taskPresent,
					itemRow);
		}
		int miscRow = TaskTransitionTable.resolveMiscRow(taskId, taskIndex);
		if (miscRow != -1)
		{
			clearTravelLocked();
			return enterMiscLocked(now, taskId, taskIndex, taskPresent,
					miscRow, requiredMiscPoints(task, taskIndex));
		}
		// The explore row value is the map id itself. After arriving, routing just waits for the
		// task to advance, within the routing window.
		int exploreRow = TaskTransitionTable.resolveExploreRow(taskId, taskIndex);
		if (exploreRow != -1)
		{
			// Explore steps only need the character on the map.
			if (TileMap.mapID != exploreRow)
				return travelLocked(now, exploreRow);
			clearTravelLocked();
			return null;
		}
		// Task 9 with no task shown targets the headmaster of the class in force (the chosen one
		// before enrollment) instead of the table's NPC.
		boolean contextualEnroll = taskId == 9 && !taskPresent;
		// destinationStatus turns negative table results into pause texts; the NPC is only looked
		// up once the map is valid.
		String mapError = destinationStatus(mapId, taskId, taskIndex,
				transitionClass, "map");
		if (mapError != null)
			return mapError;
		byte npcTemplateId = TaskTransitionTable.resolveTargetNpc(GameScr.primaryByteTable,
				taskId, taskIndex, transitionClass);
		// Task 9 with no task shown targets the headmaster row for the class in force, not the
		// table's NPC.
		if (contextualEnroll)
			npcTemplateId = (byte) TaskTransitionTable
					.resolveHieuTruong(transitionClass);
		String npcError = destinationStatus(npcTemplateId, taskId, taskIndex, transitionClass, "NPC");
		if (npcError != null)
			return npcError;
		// An enrollment visit with a weapon still worn first runs the unequip item step; routing
		// reaches the NPC on a later beat.
		if (QuestClassChoice.isEnrollmentStep(taskId, classId,
				npcTemplateId, chosenClassId)
				&& QuestClassChoice.isWeaponWorn(mc))
		{
			clearTravelLocked();
			return enterItemLocked(now, taskId, taskIndex, taskPresent,
					TaskTransitionTable.schoolUnequipRow());
		}

		if (TileMap.mapID != mapId)
		{
			// The village return is tried before ordinary map travel.
			if (villageReturn.begin(now, taskId, taskIndex, mapId,
					TileMap.mapID, mc.isNhanban, returnIdleLocked()))
			{
				clearTravelLocked();
				state = STATE_RETURNING;
				pendingNote = QuestVillageReturn.startedText(taskId, taskIndex);
				return null;
			}
			return travelLocked(now, mapId);
		}
		clearTravelLocked();
		return approachLocked(now, mc, taskId, taskIndex, taskPresent,
				npcTemplateId);
	}

	/**
	 * -2 means the step has no dialog NPC, reported as a missing class pick for task 9 without a
	 * class. -3 means the data is out of range, -1 means unresolved, and any other negative is
	 * invalid. Zero and above pass.
	 */
	private static String destinationStatus(int value, int taskId,
			int taskIndex, int effectiveClass, String label)
	{
		if (value == -2)
		{
			if (effectiveClass == 0 && taskId == 9)
				return QuestClassChoice.missingPickText();
			return "Tạm dừng: bước này không có NPC hội thoại (NV "
					+ taskId + ", bước " + taskIndex + "), cần đánh quái hoặc"
					+ " thao tác thủ công.";
		}
		if (value == -3)
			return "Tạm dừng: dữ liệu nhiệm vụ ngoài phạm vi (NV "
					+ taskId + ").";
		if (value == -1)
			return "Tạm dừng: không xác định được điểm đến của NV " + taskId + ".";
		if (value < 0)
			return "Tạm dừng: điểm đến không hợp lệ (NV " + taskId + ", "
					+ label + " " + value + ").";
		return null;
	}

	/**
	 * Clears travel bookkeeping only. It does not cancel a travel the game has already started.
	 */
	private void clearTravelLocked()
	{
		pendingMapId = -1;
		travelDeadline = 0L;
		travelRequestTime = 0L;
		travelStarted = false;
	}

	/** Waits for the village hop; arriving hands back to routing at once. */
	private String returnLocked(long now)
	{
		if (villageReturn.tick(now, TileMap.mapID) == 0)
			return null;
		villageReturn.leave();
		clearTransactionLocked();
		nextActionTime = now;
		return null;
	}

	private String enterKillLocked(long now, int taskId, int taskIndex,
			boolean taskPresent, int requiredMapId, int killRow,
			int observedCount, int requiredCount)
	{
		// The task key is recorded so expiry and progress reads refer to the step that was
		// entered; a nonzero entry code pauses with the combat step's reason.
		clearTransactionLocked();
		keyTaskId = taskId;
		keyTaskIndex = taskIndex;
		keyTaskPresent = taskPresent;
		int entry = combat.enter(now, taskId, taskIndex, requiredMapId,
				killRow, observedCount, requiredCount);
		if (entry != 0)
			return combat.reasonText();
		state = STATE_KILLING;
		pendingNote = "[NV 1-20] Bắt đầu đánh quái nhiệm vụ (NV "
				+ taskId + ", bước " + taskIndex + ", "
				+ observedCount + "/" + requiredCount + ").";
		return null;
	}

	private String killLocked(long now, Char mc, Task task, int taskId,
			int taskIndex)
	{
		int action;
		try
		{
			// Action codes: 4 and 5 end the step, 8 means the character left the hunting map, 6
			// and 7 pause, 1 reports kill progress, and anything else keeps fighting.
			action = combat.tick(now, mc, task, taskId, taskIndex);
		}
		catch (Throwable reflectiveAccessFailure)
		{
			// The move flag is kept even on failure, so the pause still cancels the walk combat
			// started.
			movementStarted = movementStarted || combat.hasIssuedMove();
			combat.leave();
			return "Tạm dừng: lỗi khi đánh quái nhiệm vụ (NV "
					+ taskId + ", bước " + taskIndex + ").";
		}
		movementStarted = movementStarted || combat.hasIssuedMove();
		if (action == 4 || action == 5 || action == 8)
		{
			combat.leave();
			clearTransactionLocked();
			nextActionTime = now;
			if (action == 8)
				pendingNote = "[NV 1-20] Đã rời bản đồ đánh quái,"
						+ " định tuyến lại (NV " + taskId
						+ ", bước " + taskIndex + ").";
			else
				pendingNote = "[NV 1-20] Kết thúc bước đánh quái, đọc lại"
						+ " trạng thái nhiệm vụ (NV " + taskId + ", bước "
						+ taskIndex + ").";
			return null;
		}
		if (action == 6 || action == 7)
			return combat.reasonText();
		if (action == 1)
		{
			pendingNote = "[NV 1-20] Đánh quái tiến triển (NV "
					+ taskId + ", bước " + taskIndex + ").";
		}
		return null;
	}

	private String enterItemLocked(long now, int taskId, int taskIndex,
			boolean taskPresent, int requiredItemRow)
	{
		clearTransactionLocked();
		keyTaskId = taskId;
		keyTaskIndex = taskIndex;
		keyTaskPresent = taskPresent;
		// A nonzero entry code pauses with the item step's reason; otherwise STATE_ITEM takes over
		// from routing.
		int entry = itemStep.enter(now, taskId, taskIndex,
				requiredItemRow);
		if (entry != 0)
			return itemStep.reasonText();
		state = STATE_ITEM;
		pendingNote = QuestItemStep.enteredText(
				taskId, taskIndex, requiredItemRow);
		return null;
	}

	private String itemLocked(long now, Char mc, Task task, int taskId,
			int taskIndex)
	{
		int action;
		try
		{
			// Codes 1 and 2 finish the item step and re-route, 3 and 4 pause, and anything else
			// continues. An exception pauses the run.
			action = itemStep.tick(now, mc, task, taskId, taskIndex);
		}
		catch (Throwable unexpected)
		{
			itemStep.leave();
			return QuestItemStep.failedText(taskId, taskIndex);
		}
		if (action == 1 || action == 2)
		{
			itemStep.leave();
			clearTransactionLocked();
			nextActionTime = now;
			pendingNote = QuestItemStep.finishedText(taskId, taskIndex);
			return null;
		}
		if (action == 3 || action == 4)
			return itemStep.reasonText();
		return null;
	}

	private String enterLevelGrindLocked(long now, int taskId,
			int taskIndex, boolean taskPresent, int targetLevel)
	{
		clearTransactionLocked();
		keyTaskId = taskId;
		keyTaskIndex = taskIndex;
		keyTaskPresent = taskPresent;
		state = STATE_LEVELING;
		levelGrind.enter(now, targetLevel);
		pendingNote = "[NV 1-20] Cần cấp " + targetLevel
				+ ", bắt đầu tàn sát tại chỗ (NV " + taskId
				+ ", bước " + taskIndex + ").";
		return null;
	}

	private String levelGrindLocked(long now, Char mc)
	{
		if (levelGrind.reachedTarget(mc.clevel))
		{
			levelGrind.leave();
			clearTransactionLocked();
			nextActionTime = now;
			pendingNote = "[NV 1-20] Đã đạt cấp yêu cầu,"
					+ " đọc lại trạng thái nhiệm vụ.";
			return null;
		}
		// Marked on every beat so that stop or a pause cancels the grinding walk.
		movementStarted = true;
		levelGrind.tick(now);
		return null;
	}

	private String enterShopLocked(long now, int taskId, int taskIndex,
			boolean taskPresent, int shopRow)
	{
		clearTransactionLocked();
		keyTaskId = taskId;
		keyTaskIndex = taskIndex;
		keyTaskPresent = taskPresent;
		// Shop steps share the misc sub-step and STATE_MISC with misc rows; only the entry call
		// and the note differ.
		int entry = misc.enterShop(now, taskId, taskIndex, shopRow);
		if (entry != 0)
			return misc.reasonText();
		state = STATE_MISC;
		pendingNote = QuestMiscStep.enteredShopText(taskId, taskIndex);
		return null;
	}

	private String enterMiscLocked(long now, int taskId, int taskIndex,
			boolean taskPresent, int miscRow, int required)
	{
		clearTransactionLocked();
		keyTaskId = taskId;
		keyTaskIndex = taskIndex;
		keyTaskPresent = taskPresent;
		int entry = misc.enterMisc(now, taskId, taskIndex,
				miscRow, required);
		if (entry != 0)
			return misc.reasonText();
		state = STATE_MISC;
		pendingNote = QuestMiscStep.enteredMiscText(
				taskId, taskIndex, TaskTransitionTable
						.miscAction(miscRow));
		return null;
	}

	/**
	 * Required points come from task.counts at the current index, with a floor of 1. For example,
	 * counts {5, 0} give 5 at index 0 and 1 at index 1; a missing task or a bad index gives 1.
	 */
	private static int requiredMiscPoints(Task task, int taskIndex)
	{
		if (task == null || task.counts == null
				|| taskIndex < 0
				|| taskIndex >= task.counts.length)
			return 1;
		short count = task.counts[taskIndex];
		return count > 0 ? count : 1;
	}

	private String miscLocked(long now, Char mc, int taskId,
			int taskIndex)
	{
		int action;
		try
		{
			// Code 1 finishes and re-routes, 2 and 3 pause, and anything else continues; an
			// exception pauses.
			action = misc.tick(now, mc, taskId, taskIndex);
		}
		catch (Throwable unexpected)
		{
			misc.leave();
			return "Tạm dừng: lỗi khi thao tác bước phụ nhiệm vụ (NV "
					+ taskId + ", bước " + taskIndex + ").";
		}
		if (action == 1)
		{
			misc.leave();
			clearTransactionLocked();
			nextActionTime = now;
			pendingNote = QuestMiscStep.finishedText(taskId, taskIndex);
			return null;
		}
		if (action == 2 || action == 3)
			return misc.reasonText();
		return null;
	}

	private String enterPotionShopLocked(long now, Char mc)
	{
		clearTransactionLocked();
		potionShop.enter(now, mc);
		state = STATE_POTION_SHOP;
		pendingNote = "[NV 1-20] Bình trong túi sắp hết, ghé"
				+ " Kiriko mua thêm.";
		return null;
	}

	private String potionShopLocked(long now, Char mc)
	{
		int action;
		try
		{
			action = potionShop.tick(now, mc);
		}
		catch (Throwable unexpected)
		{
			potionShop.leave();
			clearTransactionLocked();
			potionShopCooldownUntil = now + POTION_SHOP_COOLDOWN_MS;
			nextActionTime = now;
			pendingNote = "[NV 1-20] Lỗi khi ghé mua bình,"
					+ " tiếp tục nhiệm vụ.";
			return null;
		}
		movementStarted = movementStarted
				|| potionShop.hasIssuedMove();
		// 0 means the detour is still running; any other result ends it the same way.
		if (action == 0)
			return null;
		clearTransactionLocked();
		potionShopCooldownUntil = now + POTION_SHOP_COOLDOWN_MS;
		nextActionTime = now;
		pendingNote = "[NV 1-20] Xong ghé mua bình,"
				+ " tiếp tục nhiệm vụ.";
		return null;
	}

	private String enterFarmLocked(long now)
	{
		clearTransactionLocked();
		state = STATE_FARMING;
		farmJob.enter(farmWorld, now);
		pendingNote = "[NV 1-20] Đã xong nhiệm vụ 1-10, bắt đầu treo"
				+ " tàn sát tại map 4 tới cấp 20.";
		return null;
	}

	private String farmLocked(long now, Char mc)
	{
		// The farm decision is re-checked every beat. Leaving map 4 hands back to routing, which
		// travels back there.
		int decision = PostQuestFarmPolicy.decide(mc.ctaskId, mc.clevel,
				TileMap.mapID, 4, 20);
		if (decision == 3)
			return "Đã đạt cấp 20! Hoàn thành NV 1-20.";
		if (decision == 1)
		{
			// Off the farm map: fall back to routing, which travels back.
			clearTransactionLocked();
			nextActionTime = now;
			return null;
		}
		movementStarted = true;
		String note = farmJob.tick(now, mc.clevel, mc.cEXP);
		if (note != null)
			pendingNote = note;
		return null;
	}

	private String travelLocked(long now, int mapId)
	{
		// Only a new target, or entry from another state, resets the deadline and the retry clock.
		// Repeated calls for the same map keep the existing 30-second deadline.
		if (state != STATE_ROUTING || pendingMapId != mapId)
		{
			clearTransactionLocked();
			state = STATE_ROUTING;
			pendingMapId = mapId;
			travelDeadline = now + TRAVEL_HARD_MS;
			travelLastMap = TileMap.mapID;
			travelRequestTime = 0L;
			SessionTrace.record("NV TRAVEL target=" + mapId);
		}
		// The travel request is repeated after the retry interval while
		// no map is loading.
		if (!GameCanvas.isLoading && (travelRequestTime == 0L
				|| now >= travelRequestTime + TRAVEL_RETRY_MS))
		{
			travelRequestTime = now;
			travelStarted = true;
			TileMap.startTravel(mapId);
		}
		return null;
	}

	private String approachLocked(long now, Char mc, int taskId,
			int taskIndex, boolean taskPresent, int npcId)
	{
		// A new NPC, or entry from another state, clears any transaction and restarts the
		// 15-second approach deadline.
		if (state != STATE_APPROACHING || approachNpcId != npcId)
		{
			clearTransactionLocked();
			state = STATE_APPROACHING;
			approachNpcId = npcId;
			approachDeadline = now + APPROACH_HARD_MS;
			approachMoveSent = false;
			approachArrivedAt = 0L;
		}
		Npc target = findNpc(npcId);
		// A missing NPC is traced once per NPC id and waited for; approachDeadline pauses the run
		// if it never appears.
		if (target == null)
		{
			if (lastMissingNpcTraced != npcId)
			{
				lastMissingNpcTraced = npcId;
				SessionTrace.record("NV NPC MISSING npc=" + npcId
						+ " map=" + TileMap.mapID);
			}
			return null;
		}
		lastMissingNpcTraced = -1;
		if (Math.abs(mc.cx - target.cx) > NPC_RANGE
				|| Math.abs(mc.cy - target.cy) > NPC_RANGE)
		{
			approachArrivedAt = 0L;
			// The move order is resent every 3 s while out of range. Leaving range also resets the
			// settle clock.
			if (!approachMoveSent
					|| now - approachMoveAt >= 3000L)
			{
				approachMoveSent = true;
				approachMoveAt = now;
				movementStarted = true;
				Char.moveTo(target.cx, target.cy);
			}
			return null;
		}
		// Stay in range for NPC_SETTLE_MS before opening the dialog.
		if (approachArrivedAt == 0L)
		{
			approachArrivedAt = now;
			return null;
		}
		if (now - approachArrivedAt < NPC_SETTLE_MS)
			return null;
		// The walk is complete, so stop no longer cancels movement for this approach.
		movementStarted = false;
		return openTransactionLocked(now, mc, target, taskId, taskIndex,
				taskPresent, npcId);
	}

	private String openTransactionLocked(long now, Char mc, Npc npc,
			int taskId, int taskIndex, boolean taskPresent, int npcId)
	{
		// Shop steps at this NPC are handled by the misc step, not a dialog.
		int shopRow = TaskTransitionTable.resolveShopRow(taskId, taskIndex);
		if (shopRow != -1
				&& TaskTransitionTable.shopNpc(shopRow) == npcId)
		{
			approachNpcId = -1;
			approachDeadline = 0L;
			approachMoveSent = false;
			return enterShopLocked(now, taskId, taskIndex, taskPresent,
					shopRow);
		}

		int subNameCount = subNameCountOf(mc.taskMaint);
		String subName = mc.taskMaint == null ? null
				: mc.taskMaint.rawTitle;
		int kind;
		// Enrollment skips the dialog-rule profile and always expects a root menu (kind 1), but
		// only after its preconditions pass.
		if (QuestClassChoice.isEnrollmentStep(
				taskId, classIdOf(mc), npcId, chosenClassId))
		{
			String blocker = QuestClassChoice.enrollPreconditionText(
					mc, Char.freeSlots());
			if (blocker != null)
				return blocker;
			kind = 1;
		}
		else
		{
		kind = QuestDialogRules.expectedKind(taskId, taskIndex,
				subNameCount, npcId);
		// Only known dialog profiles may be opened.
		if (kind == 0
				|| QuestDialogRules.expectedCaption(kind, taskId, taskIndex,
						subNameCount, npcId, subName) == null)
			return unsupportedProfile(taskId, taskIndex, npcId);
		}

		// The focus is set and the whole transaction recorded before openMenu is sent, so the
		// answering menu finds pendingNpc and the expected kind in place.
		mc.npcFocus = npc;
		pendingNpc = npc;
		pendingNpcId = npcId;
		pendingEnrollment = QuestClassChoice.isEnrollmentStep(
				taskId, classIdOf(mc), npcId, chosenClassId);
		pendingMap = TileMap.mapID;
		expectedKind = kind;
		// The new generation makes any choice queued for an earlier transaction unusable.
		generation++;
		keyTaskId = taskId;
		keyTaskIndex = taskIndex;
		keyTaskPresent = taskPresent;
		state = STATE_WAITING_ROOT;
		menuDeadline = now + MENU_RESPONSE_MS;
		progressDeadline = now + PROGRESS_HARD_MS;
		continuationDeadline = 0L;
		pendingContinuation = false;
		approachNpcId = -1;
		approachDeadline = 0L;
		approachMoveSent = false;
		QuestRequests.openMenu(Session_ME.getInstance(), npcId);
		return null;
	}

	/**
	 * Checks run in order: empty, repeat, unexpected by state, unsent choice, bad metadata, task
	 * change, unknown profile, wrong match, then enrollment or submenu. The first failure
	 * schedules a pause; success queues a choice. It returns false only when no character is
	 * present.
	 */
	private boolean consumeMenuLocked(int kind, boolean expectedByState,
			MyVector menuItems, String[] labels, int labelCount)
	{
		int count = menuItems == null ? labelCount : menuItems.size();
		if (count <= 0)
		{
			deferredPause = "Tạm dừng: menu của NPC " + pendingNpcId + " trống.";
			return true;
		}
		ensureCapacityLocked(count);
		for (int i = 0; i < count; i++)
		{
			String caption = menuItems == null ? labels[i]
					: captionOf(menuItems.elementAt(i));
			captionBuf[i] = caption;
			normalizedBuf[i] = QuestDialogRules.normalize(caption);
		}
		// Repeats are checked before expectedByState, so a menu identical to the last accepted one
		// is reported as a repeat.
		if (isRepeatLocked(kind, count))
		{
			deferredPause = "Tạm dừng: menu lặp lại mà nhiệm vụ không tiến triển (NPC "
					+ pendingNpcId + ").";
			return true;
		}
		if (!expectedByState)
		{
			deferredPause = "Tạm dừng: nhận menu ngoài dự kiến khi đang chờ"
					+ " nhiệm vụ tiến triển (NPC " + pendingNpcId + ").";
			return true;
		}
		if (choiceReady)
		{
			deferredPause = "Tạm dừng: nhận menu mới khi lựa chọn trước"
					+ " chưa được gửi.";
			return true;
		}
		Char mc = Char.peekMyChar();
		if (mc == null)
			return false;
		Task task = mc.taskMaint;
		if (!taskMetadataValid(task))
		{
			deferredPause = "Tạm dừng: dữ liệu nhiệm vụ không hợp lệ (NV "
					+ mc.ctaskId + ", bước "
					+ taskIndexOf(task) + ").";
			return true;
		}
		int taskId = mc.ctaskId;
		int taskIndex = taskIndexOf(task);
		int subNameCount = subNameCountOf(task);
		String subName = task == null ? null : task.rawTitle;
		// Confirmations skip the task-key check because onConfirmMenu has just re-based the key.
		if (kind != 3
				&& !sameKeyLocked(taskId, taskIndex,
						task != null))
		{
			deferredPause = "Tạm dừng: trạng thái nhiệm vụ đổi giữa lúc"
					+ " mở menu (NV " + taskId + ", bước " + taskIndex + ").";
			return true;
		}
		boolean enrollmentStep = QuestClassChoice.isEnrollmentStep(taskId,
				classIdOf(mc), pendingNpcId, chosenClassId);
		int targetIndex;
		String target;
		int childIndex = 0;
		// Enrollment answers the chosen class's parent entry and its child entry, rather than an
		// index taken from QuestDialogRules.
		if (enrollmentStep)
		{
			targetIndex = QuestClassChoice.parentIndex(chosenClassId);
			target = "Nhập học";
			childIndex = QuestClassChoice.childIndex(chosenClassId);
		}
		else
		{
			targetIndex = QuestDialogRules.expectedIndex(kind, taskId,
					taskIndex, subNameCount, pendingNpcId);
			target = QuestDialogRules.expectedCaption(kind, taskId,
					taskIndex, subNameCount, pendingNpcId, subName);
		}
		if (targetIndex == -1 || target == null)
		{
			deferredPause = unsupportedProfile(taskId, taskIndex,
					pendingNpcId);
			return true;
		}
		// The answer must be the only normalized match and sit exactly at the expected index. -2
		// (several matches) and -1 (none) never equal a valid index.
		int match = QuestDialogRules.matchUniqueNormalized(
				normalizedBuf, count, target);
		if (match != targetIndex)
		{
			deferredPause = "Tạm dừng: menu không khớp hồ sơ src-snapshot-2 (chờ mục "
					+ targetIndex + " '" + target
					+ "', khớp " + describeMatch(match)
					+ ", nhãn tại mục " + targetIndex + ": "
					+ slotCaption(targetIndex, count) + ").";
			return true;
		}
		if (enrollmentStep)
		{
			String classMenuBlocker =
					QuestClassChoice.verifyEnrollmentMenu(
							chosenClassId, pendingNpc, count);
			if (classMenuBlocker != null)
			{
				deferredPause = classMenuBlocker;
				return true;
			}
		}
		else if (kind == 1
				&& hasChildMenuLocked(targetIndex, count))
		{
			deferredPause = "Tạm dừng: mục '" + target
					+ "' có menu con chưa được hỗ trợ.";
			return true;
		}
		rememberMenuLocked(kind, count);

		choiceKind = kind;
		choiceNpcId = pendingNpcId;
		choiceIndex = targetIndex;
		choiceChildIndex = childIndex;
		choiceGeneration = generation;
		choiceTaskId = taskId;
		choiceTaskIndex = taskIndex;
		choiceTaskPresent = task != null;
		choiceReady = true;
		state = STATE_CHOICE_QUEUED;
		// The choice is sent on the next tick after map/focus checks.
		menuDeadline = 0L;
		continuationDeadline = 0L;
		pendingContinuation = false;
		return true;
	}

	private boolean isOwnedRunLocked()
	{
		return active && AutomationManager.getInstance()
				.getCurrentOwner() == 2;
	}

	/**
	 * Kind 1 or 2 is only accepted while this run owns automation and a dialog for that kind is
	 * open or awaiting progress.
	 */
	private boolean isExpectingKindLocked(int kind)
	{
		if (!isOwnedRunLocked() || pendingNpc == null
				|| expectedKind != kind)
			return false;
		return state == STATE_WAITING_ROOT
				|| state == STATE_CHOICE_QUEUED
				|| state == STATE_WAITING_PROGRESS;
	}

	/**
	 * Every failure stores the pause in deferredPause and returns false, so callers just return.
	 */
	private boolean validContextLocked()
	{
		Char mc = Char.peekMyChar();
		if (mc == null || mc.charID != boundCharId)
		{
			deferredPause = "Tạm dừng: nhân vật đã thay đổi.";
			return false;
		}
		if (!Session_ME.getInstance().connected)
		{
			deferredPause = "Tạm dừng: phiên kết nối đã đóng.";
			return false;
		}
		if (mc.npcFocus != null && mc.npcFocus != pendingNpc)
		{
			deferredPause = "Tạm dừng: người chơi đang chọn NPC khác.";
			return false;
		}
		if (pendingMap != TileMap.mapID)
		{
			deferredPause = "Tạm dừng: đã rời bản đồ của NPC mục tiêu.";
			return false;
		}
		if (!NavigationRouter.isFocusValid(pendingNpc, pendingNpcId,
				GameScr.vSet))
		{
			deferredPause = "Tạm dừng: NPC " + pendingNpcId + " không còn hợp lệ.";
			return false;
		}
		return true;
	}

	/**
	 * A repeat needs the same kind, NPC, entry count, task key and every normalized label. For
	 * example, NPC 12 sending the same three labels twice on task 4 index 2 is a repeat; any task
	 * change, or a label that changed, is not.
	 */
	private boolean isRepeatLocked(int kind, int count)
	{
		String[] labels;
		int repeatKind;
		int repeatNpc;
		int repeatTask;
		int repeatIndex;
		int repeatCount;
		if (kind == 3)
		{
			labels = confirmMenuLabels;
			// Confirmations have no stored kind, so a missing remembered NPC yields 0, which never
			// matches kind 3.
			repeatKind = confirmMenuNpcId < 0 ? 0 : 3;
			repeatNpc = confirmMenuNpcId;
			repeatTask = confirmMenuTaskId;
			repeatIndex = confirmMenuTaskIndex;
			repeatCount = confirmMenuCount;
		}
		else
		{
			labels = rootMenuLabels;
			repeatKind = rootMenuKind;
			repeatNpc = rootMenuNpcId;
			repeatTask = rootMenuTaskId;
			repeatIndex = rootMenuTaskIndex;
			repeatCount = rootMenuCount;
		}
		if (repeatKind != kind
				|| repeatNpc < 0
				|| repeatNpc != pendingNpcId
				|| repeatCount != count
				|| repeatTask != keyTaskId
				|| repeatIndex != keyTaskIndex)
			return false;
		for (int i = 0; i < count; i++)
		{
			String previous = labels[i];
			String current = normalizedBuf[i];
			if (previous == null ? current != null
					: !previous.equals(current))
				return false;
		}
		return true;
	}

	/**
	 * Confirmations and list menus are remembered separately, so one kind never masks a repeat of
	 * the other.
	 */
	private void rememberMenuLocked(int kind, int count)
	{
		if (kind == 3)
		{
			confirmMenuNpcId = pendingNpcId;
			confirmMenuTaskId = keyTaskId;
			confirmMenuTaskIndex = keyTaskIndex;
			confirmMenuCount = count;
			for (int i = 0; i < count; i++)
				confirmMenuLabels[i] = normalizedBuf[i];
			return;
		}
		rootMenuKind = kind;
		rootMenuNpcId = pendingNpcId;
		rootMenuTaskId = keyTaskId;
		rootMenuTaskIndex = keyTaskIndex;
		rootMenuCount = count;
		for (int i = 0; i < count; i++)
			rootMenuLabels[i] = normalizedBuf[i];
	}

	/**
	 * The label arrays are left as they are; the -1 NPC ids and zero counts are enough for
	 * isRepeatLocked to report no repeat.
	 */
	private void forgetMenusLocked()
	{
		rootMenuKind = 0;
		rootMenuNpcId = -1;
		rootMenuTaskId = -1;
		rootMenuTaskIndex = -1;
		rootMenuCount = 0;
		confirmMenuNpcId = -1;
		confirmMenuTaskId = -1;
		confirmMenuTaskIndex = -1;
		confirmMenuCount = 0;
	}

	/**
	 * All four arrays grow together to exactly count. For example, a 10-entry menu replaces the
	 * 8-slot arrays with 10-slot ones and forgets the remembered menus, because their labels are
	 * gone.
	 */
	private void ensureCapacityLocked(int count)
	{
		if (captionBuf.length >= count)
			return;
		// Growing the buffers drops the remembered menus.
		captionBuf = new String[count];
		normalizedBuf = new String[count];
		rootMenuLabels = new String[count];
		confirmMenuLabels = new String[count];
		forgetMenusLocked();
	}

	/** True only when the chosen entry of the NPC template has a submenu. */
	private boolean hasChildMenuLocked(int targetIndex, int chosenCount)
	{
		Npc n = pendingNpc;
		if (n == null || n.template == null || n.template.menu == null)
			return false;
		int parentCount = n.template.menu.length;
		int offset = chosenCount - parentCount;
		if (offset < 0)
			return false;
		int childIndex = targetIndex - offset;
		if (childIndex < 0 || childIndex >= parentCount)
			return false;
		String[] children = n.template.menu[childIndex];
		return children != null && children.length > 1;
	}

	private static int taskIndexOf(Task task)
	{
		return task == null ? -1 : task.index;
	}

	/**
	 * Class id 0 means the character has no class yet.
	 */
	private static int classIdOf(Char character)
	{
		return character == null || character.nClass == null
				? 0 : character.nClass.classId;
	}

	/**
	 * The enrollment is done only when the open dialog was an enrollment at the chosen school's
	 * NPC and the character now shows the chosen class.
	 */
	private boolean enrollmentSatisfiedLocked(Char character)
	{
		return pendingEnrollment
				&& pendingNpcId >= 0
				&& pendingNpcId == QuestClassChoice.schoolNpc(chosenClassId)
				&& QuestClassChoice.isEnrolled(
						classIdOf(character), chosenClassId);
	}

	/** Precondition text that blocks sending an enrollment choice. */
	private String enrollBlockLocked(Char character, int npcId)
	{
		// Non-enrollment steps never block here.
		if (!QuestClassChoice.isEnrollmentStep(character.ctaskId,
				classIdOf(character), npcId, chosenClassId))
			return null;
		return QuestClassChoice.enrollPreconditionText(
				character, Char.freeSlots());
	}

	private static int subNameCountOf(Task task)
	{
		return task == null || task.subNames == null
				? 0 : task.subNames.length;
	}

	private static boolean taskMetadataValid(Task task)
	{
		return QuestDialogRules.isTaskMetadataValid(task != null,
				taskIndexOf(task), subNameCountOf(task),
				task == null || task.subNames != null);
	}

	/**
	 * The task key includes presence, so a task appearing or vanishing at the same id and index
	 * also counts as a change.
	 */
	private boolean sameKeyLocked(int taskId, int taskIndex,
			boolean taskPresent)
	{
		return keyTaskId == taskId && keyTaskIndex == taskIndex
				&& keyTaskPresent == taskPresent;
	}

	/**
	 * Progress re-bases the key and drops any queued choice. pendingNpc stays set, so a
	 * confirmation during the continuation window can still be matched; actionsLocked clears it
	 * when the window ends.
	 */
	private void noteProgressLocked(long now, int taskId, int taskIndex,
			boolean taskPresent)
	{
		keyTaskId = taskId;
		keyTaskIndex = taskIndex;
		keyTaskPresent = taskPresent;
		choiceReady = false;
		choiceGeneration = -1;
		movementStarted = false;
		forgetMenusLocked();
		state = STATE_ROUTING;
		menuDeadline = 0L;
		progressDeadline = 0L;
		// A follow-up confirmation from the same NPC is still accepted
		// for a short while.
		continuationDeadline = now + CONTINUATION_MS;
		pendingContinuation = true;
		pendingNote = "[NV 1-20] Nhiệm vụ tiến triển (NV " + taskId
				+ ", bước " + taskIndex + ").";
	}

	/**
	 * Leaves every sub-step and resets all dialog and choice fields. Travel fields are left alone;
	 * callers use clearTravelLocked for those. The generation bump invalidates anything queued.
	 */
	private void clearTransactionLocked()
	{
		combat.leave();
		itemStep.leave();
		villageReturn.leave();
		farmJob.leave();
		levelGrind.leave();
		misc.leave();
		potionShop.leave();
		pendingNpc = null;
		pendingNpcId = -1;
		pendingEnrollment = false;
		pendingMap = -1;
		expectedKind = 0;
		menuDeadline = 0L;
		progressDeadline = 0L;
		continuationDeadline = 0L;
		pendingContinuation = false;
		choiceReady = false;
		choiceKind = 0;
		choiceNpcId = -1;
		choiceIndex = -1;
		choiceChildIndex = 0;
		choiceGeneration = -1;
		choiceTaskId = -1;
		choiceTaskIndex = -1;
		choiceTaskPresent = false;
		keyTaskId = -1;
		keyTaskIndex = -1;
		keyTaskPresent = false;
		generation++;
		state = STATE_ROUTING;
		forgetMenusLocked();
	}

	/**
	 * Also resets the per-run memory of the item, potion, return and allocation helpers and
	 * unbinds the character. It ends in STATE_IDLE.
	 */
	private void clearAllLocked()
	{
		clearTransactionLocked();
		itemStep.resetRun();
		potions.resetRun();
		villageReturn.resetRun();
		potentialAllocation.resetRun();
		state = STATE_IDLE;
		nextActionTime = 0L;
		boundCharId = 0;
		chosenClassId = 0;
		pendingMapId = -1;
		travelRequestTime = 0L;
		travelDeadline = 0L;
		routingDeadline = 0L;
		travelStarted = false;
		movementStarted = false;
		approachNpcId = -1;
		approachDeadline = 0L;
		approachMoveSent = false;
		reviveDeadline = 0L;
		deferredPause = null;
		pendingNote = null;
		potionShopCooldownUntil = 0L;
	}

	/**
	 * Both cancellations are best effort. Travel is dropped only while the map still reports it as
	 * pending, and the walk is cancelled only if a character is present.
	 */
	private static void cancelRunOperations(boolean cancelMovement,
			boolean cancelTravel)
	{
		try
		{
			// Travel is cancelled only while TileMap.travelPending is still set.
			if (cancelTravel && TileMap.travelPending)
			{
				TileMap.travelPending = false;
				TileMap.notifyMapReadyFailed();
			}
		}
		catch (Throwable reflectiveAccessFailure)
		{
			// Ignored: cancelling is best effort.
		}
		if (cancelMovement)
		{
			// Leave the character idle instead of finishing this run's walk.
			try
			{
				Char mc = Char.peekMyChar();
				if (mc != null)
					mc.cancelAutoMove();
			}
			catch (Throwable noReflectiveMutation)
			{
			}
		}
	}

	// Dedupe for the KILL MAP trace marker.
	private int lastKillMapTraceKey = -1;
	// Once-per-empty-episode guard for the POTION EMPTY trace (see
	// attritionLocked).
	private boolean potionEmptyNoted;
	/**
	 * The last state traced in actionsLocked; -1 so the first beat is always traced.
	 */
	private int lastTracedState = -1;
	/**
	 * The last NPC id traced as missing; reset to -1 once the NPC is found.
	 */
	private int lastMissingNpcTraced = -1;
	/**
	 * The time the character was first seen in range of the approach NPC; 0 means not in range
	 * yet.
	 */
	private long approachArrivedAt;

	/**
	 * The time the last approach move order was sent; it spaces resends 3 s apart.
	 */
	private long approachMoveAt;

	/** True while the open dialog is the school enrollment step. */
	private boolean pendingEnrollment;

	/**
	 * Shared pause text for any step whose dialog profile QuestDialogRules cannot resolve.
	 */
	private static String unsupportedProfile(int taskId, int taskIndex,
			int npcId)
	{
		return "Tạm dừng: chưa hỗ trợ hồ sơ nhiệm vụ src-snapshot-2 (NV " + taskId
				+ ", bước " + taskIndex + ", NPC " + npcId + ").";
	}

	/**
	 * Describes the caption at the expected index for the mismatch message, covering both an
	 * out-of-range index and a null caption.
	 */
	private String slotCaption(int index, int count)
	{
		if (index < 0 || index >= count)
			return "(không có mục)";
		String caption = captionBuf[index];
		return caption == null ? "(trống)" : "'" + caption + "'";
	}

	/**
	 * Maps the match result to text: -2 for several entries, -1 for none, otherwise the entry
	 * index.
	 */
	private static String describeMatch(int match)
	{
		if (match == -2)
			return "nhiều mục";
		if (match == -1)
			return "không mục nào";
		return "mục " + match;
	}

	/** The captions of a received NPC menu as the list onRootMenu/onDeliveryMenu take. */
	public static MyVector captionList(String[] captions)
	{
		MyVector items = new MyVector();
		for (int i = 0; captions != null && i < captions.length; i++)
			items.addElement(captions[i]);
		return items;
	}

	/**
	 * Menu entries may be Command1 objects or plain strings; anything else yields a null caption,
	 * which then fails normalized matching.
	 */
	private static String captionOf(Object item)
	{
		if (item instanceof Command1)
			return ((Command1) item).caption;
		if (item instanceof String)
			return (String) item;
		return null;
	}

	/**
	 * Returns the first entry in GameScr.vSet with that template id, or null when the list is
	 * absent or has no match.
	 */
	private static Npc findNpc(int npcId)
	{
		if (GameScr.vSet == null)
			return null;
		for (int i = 0; i < GameScr.vSet.size(); i++)
		{
			Npc candidate = (Npc) GameScr.vSet.elementAt(i);
			if (candidate != null && candidate.template != null
					&& candidate.template.npcTemplateId == npcId)
				return candidate;
		}
		return null;
	}
}
