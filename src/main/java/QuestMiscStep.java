/**
 * Drives one side step of a quest row, either buying an item from a shop or carrying out a misc
 * action, as a small state machine that the caller polls through tick. The caller enters with
 * enterShop or enterMisc. Each of these first resets state through leave and then keys the step to
 * a task id and index. Each tick checks that key, the row deadline and a retry gate before it
 * hands off to tickShop or tickMisc. The return codes tell the caller whether to keep polling, and
 * reason with reasonText explains any pause.
 */
public final class QuestMiscStep {
    public static final int RUNNING = 0;
    public static final int TASK_CHANGED = 1;
    public static final int BLOCKED = 2;
    public static final int CANCELLED = 3;

    public static final int REASON_NONE = 0;
    public static final int REASON_INVALID_ENTRY = 1;
    public static final int REASON_NO_RUN = 2;
    public static final int REASON_NO_CANDIDATE = 3;
    public static final int REASON_ROW_EXPIRED = 4;
    public static final int REASON_NO_ATTACK_SKILL = 5;
    public static final int REASON_NO_POINTS = 6;

    /**
     * Indexed by the REASON_* codes, so entries must stay in the same order as constants 0 to 6.
     */
    private static final String[] REASON_TEXT = {
            "bước phụ bị huỷ",
            "bước phụ không có hồ sơ đã bật",
            "bước phụ không còn lượt chạy hợp lệ",
            "không tìm thấy vật phẩm cần dùng trong túi",
            "nhiệm vụ không ghi nhận bước phụ sau 30 giây",
            "chưa thấy chiêu đánh cơ bản khả dụng trong danh sách kỹ năng (no_attack_skill)",
            "nhân vật không còn điểm tiềm năng/kỹ năng để cộng"
    };
    /**
     * Length of the row deadline; a buy, a skill-book use or a skill point restarts it.
     */
    private static final long ROW_WINDOW_MS = 30_000L;
    private static final long RETRY_MS = 2_000L;
    private static final long BUY_SETTLE_MS = 3_000L;
    /**
     * Caps buyItem calls per entry; once reached, tick no longer leaves PHASE_WAIT_TASK, and only
     * a task change or the deadline ends the step.
     */
    private static final int MAX_SHOP_BUYS = 4;

    /**
     * NEED_LIST waits until the shop list holds the item, NEED_BUY buys it, NEED_SEND runs the
     * misc action, and WAIT_TASK idles until the caller sees the task move.
     */
    private static final int PHASE_NONE = 0;
    private static final int PHASE_NEED_LIST = 1;
    private static final int PHASE_NEED_BUY = 2;
    private static final int PHASE_NEED_SEND = 3;
    private static final int PHASE_WAIT_TASK = 4;

    private final AutoShop shop;
    private boolean running;
    private boolean isShop;
    private int reason = REASON_NONE;
    /**
     * Set before the validity check, so reasonText names the task even after an invalid entry.
     */
    private int keyTaskId = -1;
    private int keyTaskIndex = -1;
    private int phase = PHASE_NONE;
    private long rowDeadline;
    private long nextActionTime;

    private int shopNpcId = -1;
    private int shopTypeUI = -1;
    private int shopItemId = -1;
    private int shopBuysSent;

    private int miscAction = -1;
    private int miscParam = -1;
    private int requiredPoints = 1;

    public QuestMiscStep(AutoShop shop) {
        this.shop = shop;
    }

    public int enterShop(long now, int taskId, int taskIndex, int mapIdx) {
        // Clears fields left by an earlier entry; leave does not touch reason, so each path below
        // sets reason itself.
        leave();
        keyTaskId = taskId;
        keyTaskIndex = taskIndex;
        // On this path running stays false, so every later tick returns CANCELLED until a valid
        // entry.
        if (taskId < 0 || mapIdx == -1) {
            reason = REASON_INVALID_ENTRY;
            return BLOCKED;
        }
        this.running = true;
        this.isShop = true;
        this.shopNpcId = TaskTransitionTable.shopNpc(mapIdx);
        this.shopTypeUI = TaskTransitionTable.shopTypeUI(mapIdx);
        this.shopItemId = TaskTransitionTable.shopItemId(mapIdx);
        this.shopBuysSent = 0;
        this.phase = PHASE_NEED_LIST;
        this.rowDeadline = now + ROW_WINDOW_MS;
        // Makes the first tick act at once instead of waiting RETRY_MS.
        this.nextActionTime = now;
        this.reason = REASON_NONE;
        return RUNNING;
    }

    public int enterMisc(long now, int taskId, int taskIndex, int mapIdx,
                         int requiredPoints) {
        leave();
        keyTaskId = taskId;
        keyTaskIndex = taskIndex;
        if (taskId < 0 || mapIdx == -1) {
            reason = REASON_INVALID_ENTRY;
            return BLOCKED;
        }
        this.running = true;
        this.isShop = false;
        this.miscAction = TaskTransitionTable.miscAction(mapIdx);
        this.miscParam = TaskTransitionTable.miscParam(mapIdx);
        // A zero or negative count is clamped to 1.
        this.requiredPoints = requiredPoints > 0 ? requiredPoints : 1;
        this.phase = PHASE_NEED_SEND;
        this.rowDeadline = now + ROW_WINDOW_MS;
        this.nextActionTime = now;
        this.reason = REASON_NONE;
        return RUNNING;
    }

    /**
     * Checks run in a fixed order: CANCELLED first, then TASK_CHANGED ahead of the deadline, so a
     * task that advances on the same tick as expiry still counts as moved on.
     */
    public int tick(long now, Char c, int taskId, int taskIndex) {
        if (!running) { reason = REASON_NO_RUN; return CANCELLED; }
        if (c == null) { reason = REASON_NO_RUN; return CANCELLED; }
        if (taskId != keyTaskId || taskIndex != keyTaskIndex) return TASK_CHANGED;
        if (now >= rowDeadline) {
            // Keeps a more specific reason already set, such as REASON_NO_POINTS, instead of
            // replacing it with expiry.
            if (reason == REASON_NONE) {
                reason = REASON_ROW_EXPIRED;
            }
            return BLOCKED;
        }
        // Example: a buy at t=0 sets nextActionTime to 3000; a tick at 3000 with 1 buy sent
        // returns to NEED_BUY, moves the gate to 5000 and buys again in that same tick.
        if (phase == PHASE_WAIT_TASK && isShop && now >= nextActionTime && shopBuysSent < MAX_SHOP_BUYS) {
            // The task still names this purchase after the settle delay: buy again, up to the cap.
            phase = PHASE_NEED_BUY;
        }
        if (phase == PHASE_WAIT_TASK) return RUNNING;
        if (now < nextActionTime) return RUNNING;
        // The retry gate is set before dispatch; the handlers may pull it back to now or push it
        // to BUY_SETTLE_MS.
        nextActionTime = now + RETRY_MS;
        return isShop ? tickShop(now, c) : tickMisc(c);
    }

    private int tickShop(long now, Char c) {
        // If the cached list already holds the item, nextActionTime is reset so the buy happens on
        // the next tick; otherwise the list is requested again every RETRY_MS.
        if (phase == PHASE_NEED_LIST) {
            if (shop.indexOf(shopTypeUI, shopItemId) >= 0) {
                phase = PHASE_NEED_BUY;
                nextActionTime = now;
                return RUNNING;
            }
            shop.requestShopList(shopTypeUI);
            return RUNNING;
        }
        int idx = shop.indexOf(shopTypeUI, shopItemId);
        // The item vanished from the list, so fall back to requesting the list.
        if (idx < 0) {
            phase = PHASE_NEED_LIST;
            return RUNNING;
        }
        shop.buyItem(shopTypeUI, idx, 1);
        ++shopBuysSent;
        // Wait for the purchase to settle before buying again; the row window restarts.
        phase = PHASE_WAIT_TASK;
        nextActionTime = now + BUY_SETTLE_MS;
        rowDeadline = now + ROW_WINDOW_MS;
        return RUNNING;
    }

    /**
     * Branches on miscAction read from the table: 0 uses the bag item whose template id is
     * miscParam, 1 only watches potential points, and 2 learns or raises the basic attack skill;
     * any other value blocks.
     */
    private int tickMisc(Char c) {
        if (miscAction == 0) {
            int idx = findInBag(c.inv == null ? null : c.inv.arrItemBag, miscParam);
            if (idx < 0) {
                reason = REASON_NO_CANDIDATE;
                return BLOCKED;
            }
            ItemRequests.useItem(Session_ME.getInstance(), idx);
            // The item is used once; the deadline is not restarted here, so if the task does not
            // move, the step expires 30 s after entry.
            phase = PHASE_WAIT_TASK;
            return RUNNING;
        }
        if (miscAction == 1) {
            // No request is sent for this action; it only notes missing points and keeps running
            // until the task changes or the deadline passes.
            if (c.pPoint <= 0) {
                reason = REASON_NO_POINTS;
            }
            return RUNNING;
        }
        if (miscAction == 2) {
            Skill sk = selectAttackSkill(c.vSkill);
            if (sk == null) {
                int bookId = classSkillBook(c.nClass == null ? 0 : c.nClass.classId);
                int bag = findInBag(c.inv == null ? null : c.inv.arrItemBag, bookId);
                // A missing book does not block; the step retries every RETRY_MS and the deadline
                // later reports this reason.
                if (bag < 0) { reason = REASON_NO_ATTACK_SKILL; return RUNNING; }
                ItemRequests.useItem(Session_ME.getInstance(), bag);
                SessionTrace.record("NV LEARN SKILL class=" + (c.nClass == null ? 0 : c.nClass.classId)
                        + " book=" + bookId);
                // The learn attempt gets a fresh 30 s window and a cleared reason.
                rowDeadline = System.currentTimeMillis() + ROW_WINDOW_MS;
                reason = REASON_NONE;
                return RUNNING;
            }
            if (sk.template.maxPoint - sk.point <= 0) {
                reason = REASON_NO_ATTACK_SKILL;
                return RUNNING;
            }
            if (c.sPoint <= 0) {
                reason = REASON_NO_POINTS;
                return RUNNING;
            }
            // Raises one point per call, and the retry gate holds this to at most one point every
            // 2 s.
            CombatRequests.upSkill(Session_ME.getInstance(), sk.template.id, 1);
            rowDeadline = System.currentTimeMillis() + ROW_WINDOW_MS;
            return RUNNING;
        }
        reason = REASON_INVALID_ENTRY;
        return BLOCKED;
    }

    /**
     * Picks, among Skill entries whose template type is 1 and whose points are below maxPoint, the
     * one with the lowest level; on a tie it keeps the earlier one. A null or empty list gives
     * null.
     */
    static Skill selectAttackSkill(MyVector skills) {
        if (skills == null) return null;
        Skill best = null;
        for (int i = 0; i < skills.size(); i++) {
            Object item = skills.elementAt(i);
            if (!(item instanceof Skill)) continue;
            Skill skill = (Skill) item;
            if (skill.template == null || skill.template.type != 1 || skill.point >= skill.template.maxPoint) continue;
            if (best == null || skill.level < best.level) best = skill;
        }
        return best;
    }

    /**
     * Classes 1 to 6 map to 40, 49, ... 85; for example, class 3 gives 40 + 2 * 9 = 58. Any other
     * class gives -1.
     */
    static int classSkillBook(int classId) {
        return classId >= 1 && classId <= 6 ? 40 + (classId - 1) * 9 : -1;
    }

    /**
     * Returns the matching item's indexUI rather than its array position, because that is what
     * useItem takes; -1 means a null bag or no match.
     */
    static int findInBag(Item[] bag, int id) {
        if (bag == null) return -1;
        for (int i = 0; i < bag.length; ++i) {
            Item it = bag[i];
            if (it == null || it.template == null) continue;
            if (it.template.id == id) return it.indexUI;
        }
        return -1;
    }

    public boolean isRunning() { return running; }

    /**
     * reason, the task key and shopBuysSent survive, so reasonText still describes the last step.
     */
    public void leave() {
        running = false;
        isShop = false;
        phase = PHASE_NONE;
        shopNpcId = -1;
        shopTypeUI = -1;
        shopItemId = -1;
        miscAction = -1;
        miscParam = -1;
        requiredPoints = 1;
        rowDeadline = 0L;
        nextActionTime = 0L;
    }

    /**
     * Returns pause text once the deadline has passed while running, otherwise null; running is
     * not changed, so repeated calls keep returning text.
     */
    public String pauseIfExpired(long now) {
        if (!running || now < rowDeadline) return null;
        if (reason == REASON_NONE) {
            reason = REASON_ROW_EXPIRED;
        }
        return reasonText();
    }

    public static String enteredShopText(int taskId, int taskIndex) {
        return new StringBuffer("[NV 1-20] Bắt đầu mua vật phẩm nhiệm vụ (NV ")
                .append(taskId).append(", bước ").append(taskIndex).append(").").toString();
    }

    public static String enteredMiscText(int taskId, int taskIndex, int action) {
        return new StringBuffer("[NV 1-20] Bắt đầu thao tác phụ nhiệm vụ (NV ")
                .append(taskId).append(", bước ").append(taskIndex).append(", ")
                .append(actionName(action)).append(").").toString();
    }

    public static String finishedText(int taskId, int taskIndex) {
        return new StringBuffer("[NV 1-20] Kết thúc bước phụ, đọc lại trạng thái nhiệm vụ (NV ")
                .append(taskId).append(", bước ").append(taskIndex).append(").").toString();
    }

    /**
     * Codes match the miscAction branches in tickMisc.
     */
    private static String actionName(int action) {
        if (action == 0) return "dùng thức ăn";
        if (action == 1) return "cộng điểm tiềm năng";
        if (action == 2) return "cộng điểm kỹ năng";
        return "không rõ";
    }

    public String reasonText() {
        // An out-of-range reason falls back to the entry at index 0.
        int code = reason >= 0 && reason < REASON_TEXT.length ? reason : REASON_NONE;
        return new StringBuffer("Tạm dừng: ").append(REASON_TEXT[code])
                .append(" (NV ").append(keyTaskId).append(", bước ").append(keyTaskIndex).append(").")
                .toString();
    }
}
