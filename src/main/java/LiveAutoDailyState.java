/**
 * Today's done flags, learned from the NPC replies AutoInbox sees: Kanata's "no entries left"
 * marks the cave, Rikudou's "all done today" marks the daily task or Tà Thú, whichever menu
 * was last sent to him.
 */
public final class LiveAutoDailyState implements AutoDailyState {
    static final int NPC_KANATA = 0;
    static final int NPC_RIKUDOU = 25;
    static final String CAVE_EXHAUSTED = "Số lần vào hang động của con hôm nay đã hết";
    static final String ALL_DONE = "Con đã hoàn thành hết nhiệm vụ ngày hôm nay rồi";

    /**
     * Lazily created and shared, since the inbox and LiveAutoTaskNpc must feed the same flags.
     */
    private static LiveAutoDailyState instance;

    private final AutoClock clock = new AutoClock();
    /**
     * -1 means not seen; other values are AutoClock day keys.
     */
    private int hangDongDay = -1;
    private int hangNgayDay = -1;
    private int taThuDay = -1;
    private int lastRikudouMenu = -1;

    public static synchronized LiveAutoDailyState getInstance() {
        if (instance == null) {
            instance = new LiveAutoDailyState();
        }
        return instance;
    }

    /** LiveAutoTaskNpc tells which Rikudou menu went out: 1 daily task, 2 Tà Thú. */
    public synchronized void noteMenu(int npcTemplateId, int menuIndex) {
        if (npcTemplateId == NPC_RIKUDOU) {
            lastRikudouMenu = menuIndex;
        }
    }

    /** Called for every AutoInbox push. */
    public synchronized void observe(int opcode, int npcId, String text, long now) {
        // Only opcode 38 pushes with text are matched.
        if (opcode != 38 || text == null) {
            return;
        }
        int day = clock.dayKey(now);
        // A prefix match, so anything after the phrase is ignored.
        if (npcId == NPC_KANATA && text.startsWith(CAVE_EXHAUSTED)) {
            hangDongDay = day;
        } else if (npcId == NPC_RIKUDOU && text.startsWith(ALL_DONE)) {
            // With no menu noted (-1) or another index, Rikudou's reply marks nothing.
            if (lastRikudouMenu == 2) {
                taThuDay = day;
            } else if (lastRikudouMenu == 1) {
                hangNgayDay = day;
            }
        }
    }

    private boolean today(int day) {
        // A flag from an earlier day reads false once the day key changes, with no reset needed.
        return day >= 0 && day == clock.dayKey(System.currentTimeMillis());
    }

    public synchronized boolean isHangDongDone() {
        return today(hangDongDay);
    }

    public synchronized boolean isTaskHangNgayDone() {
        return today(hangNgayDay);
    }

    public synchronized boolean isTaskTaThuDone() {
        return today(taThuDay);
    }

    public synchronized void reset() {
        hangDongDay = -1;
        hangNgayDay = -1;
        taThuDay = -1;
        lastRikudouMenu = -1;
    }
}
