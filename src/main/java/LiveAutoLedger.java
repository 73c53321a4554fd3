/**
 * Day-done records per character, one ledger record of "jobId:dayKey" entries separated by ';'.
 * A map entry on a new day drops the entries of older days.
 */
public final class LiveAutoLedger implements AutoLedger {
    static final String RECORD_PREFIX = "autoledg";

    private final AutoLedgerStore store;
    private final AutoCharIdentity identity;

    public LiveAutoLedger() {
        this(new RmsAutoLedgerStore(), new LiveAutoCharIdentity());
    }

    public LiveAutoLedger(AutoLedgerStore store, AutoCharIdentity identity) {
        this.store = store;
        this.identity = identity;
    }

    /**
     * This is null without a character, and every public method then writes nothing and reports
     * false.
     */
    private String recordName() {
        String key = identity.key();
        return key == null ? null : AutoCharRecordName.forChar(RECORD_PREFIX, key);
    }

    private String load(String name) {
        try {
            // A missing or unreadable record reads as "", so a store failure looks the same as no
            // entries.
            String s = store.read(name);
            return s == null ? "" : s;
        } catch (Throwable t) {
            return "";
        }
    }

    public boolean isDoneToday(int jobId, int dayKey) {
        String name = recordName();
        if (name == null) {
            return false;
        }
        // Wrapping both sides in ';' matches only whole entries. Job 1 on day 5 searches for
        // ";1:5;", so entries like "11:5" or "1:55" do not count.
        return (";" + load(name) + ";").indexOf(";" + jobId + ":" + dayKey + ";") >= 0;
    }

    public boolean markDoneToday(int jobId, int dayKey) {
        String name = recordName();
        if (name == null) {
            return false;
        }
        // A job already marked today is not written again.
        if (isDoneToday(jobId, dayKey)) {
            return true;
        }
        // Entries from other days are dropped before appending, so the record only ever holds one
        // day. For example, "1:4;2:5" with job 3 on day 5 becomes "2:5;3:5".
        String data = keepDay(load(name), dayKey);
        data = data.length() == 0 ? jobId + ":" + dayKey : data + ";" + jobId + ":" + dayKey;
        try {
            store.write(name, data);
            return true;
        } catch (Throwable t) {
            // On a failed write it reports false, and the stored record is left as the store keeps
            // it.
            return false;
        }
    }

    public void recordMapEntry(int dayKey) {
        String name = recordName();
        if (name == null) {
            return;
        }
        String old = load(name);
        String kept = keepDay(old, dayKey);
        // It writes only when some entry was dropped.
        if (!kept.equals(old)) {
            try {
                store.write(name, kept);
            } catch (Throwable ignore) {
            }
        }
    }

    /** Only the entries of dayKey. */
    static String keepDay(String data, int dayKey) {
        StringBuffer sb = new StringBuffer();
        // A match needs the ':' before the day, so "3:15" does not end with ":5". Empty pieces
        // between doubled ';' are dropped.
        String suffix = ":" + dayKey;
        int start = 0;
        while (start < data.length()) {
            int end = data.indexOf(';', start);
            if (end < 0) {
                end = data.length();
            }
            String e = data.substring(start, end);
            if (e.endsWith(suffix)) {
                if (sb.length() > 0) {
                    sb.append(';');
                }
                sb.append(e);
            }
            // This skips past the separator, so a trailing ';' simply ends the loop.
            start = end + 1;
        }
        return sb.toString();
    }
}
