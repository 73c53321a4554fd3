/**
 * Cave gate over the live character and its per-character settings: "autohd" switches the
 * schedule, "autohdt" holds its time "HH:mm" (none = any time), "autolbhd" allows tokens
 * (item 280) at any time.
 */
public final class LiveAutoCaveGate implements AutoCaveGate {
    /**
     * Both hasToken and useToken look for this item with Char.findItemIndex, where a negative
     * index means the bag does not hold it.
     */
    static final int TOKEN_ITEM_ID = 280;
    static final String TIME_RECORD = "autohdt";

    private final AutoJobToggle schedule;
    private final AutoJobToggle token;
    private final AutoCharIdentity identity;
    private final AutoCharSettingsStore store;

    /**
     * The toggles use the shared RMS store. Since the time record is also read and written through
     * LiveAutoJobToggle, all three records go through the same per-store cache as every other
     * toggle over RMS.
     */
    public LiveAutoCaveGate() {
        this(new LiveAutoCharIdentity(), LiveAutoJobToggle.RMS);
    }

    public LiveAutoCaveGate(AutoCharIdentity identity, AutoCharSettingsStore store) {
        this.identity = identity;
        this.store = store;
        this.schedule = new LiveAutoJobToggle("autohd", identity, store);
        this.token = new LiveAutoJobToggle("autolbhd", identity, store);
    }

    public int mapId() {
        return TileMap.mapID;
    }

    public int charLevel() {
        Char me = Char.getMyChar();
        // Returns 0 when no character is loaded.
        return me == null ? 0 : me.clevel;
    }

    public boolean scheduleEnabled() {
        return schedule.enabled();
    }

    public void setScheduleEnabled(boolean on) {
        schedule.setEnabled(on);
    }

    /** Stored text; "" when none. */
    public String scheduleText() {
        String key = identity.key();
        // With no character there is no record to read, so the result is "", the same as an absent
        // record.
        if (key == null) {
            return "";
        }
        byte[] b = LiveAutoJobToggle.read(store, AutoCharRecordName.forChar(TIME_RECORD, key));
        return b == null ? "" : new String(b);
    }

    /** False for text CaveJob.parseScheduleTime refuses; empty text clears the time. */
    public boolean setScheduleText(String text) {
        String key = identity.key();
        // Null counts as empty, and surrounding blanks are trimmed, so " 07:30 " is stored as
        // "07:30" and "   " clears the time.
        text = text == null ? "" : text.trim();
        // Empty text skips the parse and is written as a zero-length record, which scheduleText
        // then reads back as "".
        if (key == null || (text.length() > 0 && CaveJob.parseScheduleTime(text) == null)) {
            return false;
        }
        LiveAutoJobToggle.write(store, AutoCharRecordName.forChar(TIME_RECORD, key), text.getBytes());
        return true;
    }

    private int[] time() {
        String t = scheduleText();
        // The text is parsed again on every call. Empty text, or stored text the parser refuses,
        // both mean no time.
        return t.length() == 0 ? null : CaveJob.parseScheduleTime(t);
    }

    public int scheduledHour() {
        int[] t = time();
        // Index 0 of the parsed pair is the hour. NO_SCHEDULE_HOUR stands for no time.
        return t == null ? CaveJob.NO_SCHEDULE_HOUR : t[0];
    }

    public int scheduledMinute() {
        int[] t = time();
        // Index 1 is the minute. The fallback of 0 pairs with NO_SCHEDULE_HOUR.
        return t == null ? 0 : t[1];
    }

    public boolean tokenEnabled() {
        return token.enabled();
    }

    public void setTokenEnabled(boolean on) {
        token.setEnabled(on);
    }

    public int tokenHour() {
        // Tokens carry no time of their own, so this pair always reads as no schedule:
        // NO_SCHEDULE_HOUR and minute 0.
        return CaveJob.NO_SCHEDULE_HOUR;
    }

    public int tokenMinute() {
        return 0;
    }

    public boolean hasToken() {
        return Char.getMyChar() != null && Char.findItemIndex(TOKEN_ITEM_ID) >= 0;
    }

    public boolean useToken() {
        // The index is looked up once and reused for the request. Without a character it is -1, so
        // nothing is sent.
        int index = Char.getMyChar() == null ? -1 : Char.findItemIndex(TOKEN_ITEM_ID);
        if (index < 0) {
            return false;
        }
        ItemRequests.useItem(Session_ME.getInstance(), index);
        // True means the use request went out with that bag index, not that the server accepted
        // it.
        return true;
    }
}
