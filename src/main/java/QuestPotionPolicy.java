/**
 * Decides when to drink an HP or MP potion from the bag and reports OK, DRANK, DRINKING or
 * BLOCKED. tick skips the check when the bag is missing, HP is 0 or less, or statusMe is 14 or 5.
 * It then calls evaluate, which checks HP before MP and sets pending to the wanted slot; observe
 * records whether doUsePotion accepted the request. Per-slot arrays count drinks in the current
 * low episode, hold a settle time after each drink, and flag empty stock with a probe delay. An
 * episode ends once the stat is back at its work threshold.
 */
public final class QuestPotionPolicy {
    public static final int OK = 0;
    public static final int DRANK = 1;
    public static final int DRINKING = 2;
    public static final int BLOCKED = 3;

    /**
     * Internal result of evaluate meaning tick should try to drink pending; tick never returns it.
     */
    static final int WANT = 4;
    /** Policy version shown in pause messages. */
    public static final String POLICY_VERSION = "potion-2026-09-22a";

    static final int HP = 0, MP = 1;
    static final int[] TYPE = {16, 17};
    static final int EFFECT_HEAL = 21;
    static final int EFFECT_MIN_LEFT = 2;
    static final int HP_WORK_PERCENT = 50;
    static final int MP_WORK_PERCENT = 30;
    static final long[] SETTLE_MS = {3_500L, 1_500L};
    static final long MP_GRACE_MS = 3_000L;
    static final long STOCK_PROBE_MS = 5_000L;
    /**
     * After 8 drinks in one episode, further wants return OK until the episode ends.
     */
    static final int EPISODE_MAX = 8;

    static final int REASON_NONE = 0;
    static final int REASON_HP_EMPTY = 1;
    static final int REASON_MP_EMPTY = 2;
    private static final String[] REASON_TEXT = {
            "dừng do sự cố uống thuốc không xác định",
            "HP dưới 25% mà trong hành trang không còn bình HP dùng được",
            "không đủ MP để dùng chiêu mà trong hành trang không còn bình MP dùng được",
    };

    private final int[] drinks = new int[2];
    private final boolean[] noted = new boolean[2];
    private final boolean[] empty = new boolean[2];
    private final long[] settleUntil = new long[2];
    private final long[] probeAfter = new long[2];
    int reason = REASON_NONE;
    /**
     * Set only by want and cleared at the start of each evaluate; observe and drankText read it.
     */
    int pending = -1;
    private boolean pendingCritical = false;
    /**
     * Time MP first fell below the active skill's manaUse; 0 means not starved.
     */
    private long starvedSince = 0L;

    public int tick(long now, Char c) {
        if (c == null || c.inv == null || c.inv.arrItemBag == null) return OK;
        if (c.cHp <= 0 || c.statusMe == 14 || c.statusMe == 5) return OK;
        Skill skill = c.myskill;
        int want = evaluate(now, c.cHp, c.cMaxHp, c.cMP, c.cMaxMP,
                skill == null ? 0 : skill.manaUse, healEffectActive(c, now));
        if (want != WANT) return want;
        return observe(now, c.doUsePotion(TYPE[pending]));
    }

    int evaluate(long now, int hp, int maxHp, int mp, int maxMp, int manaUse,
            boolean healActive) {
        pending = -1;
        boolean starved = maxMp > 0 && manaUse > 0 && mp < manaUse;
        if (!starved) starvedSince = 0L;
        else if (starvedSince == 0L) starvedSince = now;

        if (maxHp > 0) {
            // Example with maxHp 1000: hp 500 ends the episode, hp 499 wants a drink, and hp 249
            // is critical because 4 * 249 < 1000; the long products avoid int overflow.
            if (100L * hp >= (long) HP_WORK_PERCENT * maxHp) endEpisode(HP);
            else {
                int r = want(now, HP, 4L * hp < maxHp, healActive);
                // An HP want returns before MP is looked at, so HP takes priority.
                if (r != OK) return r;
            }
        }
        if (maxMp <= 0) return OK;
        if (!starved && 100L * mp >= (long) MP_WORK_PERCENT * maxMp) {
            endEpisode(MP);
            return OK;
        }
        // MP becomes critical only after 3 s of continuous starvation; for example, starved from
        // t=1000, it is critical from t=4000.
        return want(now, MP, starved && now - starvedSince >= MP_GRACE_MS,
                false);
    }

    int observe(long now, boolean requested) {
        int t = pending;
        if (t != HP && t != MP) return OK;
        // A refused request marks the stock empty for 5 s and blocks only when the want was
        // critical; block maps HP to reason 1 and MP to reason 2.
        if (!requested) {
            empty[t] = true;
            probeAfter[t] = now + STOCK_PROBE_MS;
            return pendingCritical ? block(t) : OK;
        }
        ++drinks[t];
        settleUntil[t] = now + SETTLE_MS[t];
        empty[t] = false;
        // DRANK is returned for the first drink of an episode and DRINKING for later ones, so the
        // caller can report once.
        if (noted[t]) return DRINKING;
        noted[t] = true;
        return DRANK;
    }

    public void resetRun() {
        for (int i = HP; i <= MP; ++i) {
            drinks[i] = 0;
            noted[i] = false;
            empty[i] = false;
            settleUntil[i] = 0L;
            probeAfter[i] = 0L;
        }
        reason = REASON_NONE;
        pending = -1;
        pendingCritical = false;
        starvedSince = 0L;
    }

    private int want(long now, int t, boolean critical, boolean healActive) {
        // Critical wants ignore the empty flag and its probe delay.
        if (empty[t] && !critical) {
            // Stock marked empty is probed again only after the probe delay, unless critical.
            if (now < probeAfter[t]) return OK;
        }
        if (drinks[t] >= EPISODE_MAX) return OK;
        if (now < settleUntil[t]) return OK;
        // HP waits while a heal effect still has time left.
        if (t == HP && healActive) return OK;
        pending = t;
        pendingCritical = critical;
        return WANT;
    }

    private void endEpisode(int t) {
        drinks[t] = 0;
        noted[t] = false;
        empty[t] = false;
    }

    private int block(int t) {
        reason = REASON_HP_EMPTY + t;
        return BLOCKED;
    }

    /**
     * True when an effect with id 21 has at least 2 s left, with times compared in whole seconds.
     * For example, timeStart 100 and timeLenght 10 give 2 s left at now=108000, which is active,
     * but only 1 s at 109000.
     */
    static boolean healEffectActive(Char c, long now) {
        MyVector effects = c.vEff;
        if (effects == null) return false;
        int nowSec = (int) (now / 1000L);
        synchronized (effects) {
            for (int i = 0; i < effects.size(); ++i) {
                Effect e = (Effect) effects.elementAt(i);
                if (e == null || e.template == null || e.template.id != EFFECT_HEAL) continue;
                if (e.timeLenght - (nowSec - e.timeStart) >= EFFECT_MIN_LEFT) return true;
            }
        }
        return false;
    }

    public static String failedText() {
        return "Tạm dừng: lỗi khi uống bình HP/MP của người chơi.";
    }

    /**
     * Reads pending, so it describes the slot chosen by the latest tick.
     */
    public String drankText(Char c) {
        boolean hp = pending == HP;
        return "[NV 1-20] Uống bình " + (hp ? "HP" : "MP")
                + " trong hành trang để tiếp tục ("
                + (hp ? c.cHp + "/" + c.cMaxHp : c.cMP + "/" + c.cMaxMP)
                + ").";
    }

    public String reasonText(Char c) {
        int code = reason >= 0 && reason < REASON_TEXT.length ? reason : REASON_NONE;
        // The item type shown follows the reason: MP for REASON_MP_EMPTY and HP for everything
        // else.
        int potentialType = code == REASON_MP_EMPTY ? TYPE[MP] : TYPE[HP];
        return "Tạm dừng: " + REASON_TEXT[code]
                + " (hồ sơ " + POLICY_VERSION
                + ", HP " + c.cHp + "/" + c.cMaxHp
                + ", MP " + c.cMP + "/" + c.cMaxMP
                + ", cần vật phẩm loại " + potentialType + " cấp <= " + c.clevel
                + ", đã uống HP " + drinks[HP] + " / MP " + drinks[MP] + ").";
    }
}
