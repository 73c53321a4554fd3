/*
 * Turns epoch milliseconds into a local-time day key, hour and minute through one shared Calendar
 * in the default time zone; every method is synchronized because setTime mutates that Calendar.
 */
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

/**
 * Local calendar fields of a time in ms. dayKey is yyyymmdd, e.g. 20261212.
 */
public final class AutoClock {
    private final Calendar cal = Calendar.getInstance(TimeZone.getDefault());

    public synchronized int dayKey(long ms) {
        cal.setTime(new Date(ms));
        // MONTH is zero-based, hence the +1: 12 December 2026 gives 2026*10000 + 12*100 + 12 =
        // 20261212.
        return cal.get(Calendar.YEAR) * 10000 + (cal.get(Calendar.MONTH) + 1) * 100
                + cal.get(Calendar.DAY_OF_MONTH);
    }

    public synchronized int hour(long ms) {
        cal.setTime(new Date(ms));
        return cal.get(Calendar.HOUR_OF_DAY);
    }

    public synchronized int minute(long ms) {
        cal.setTime(new Date(ms));
        return cal.get(Calendar.MINUTE);
    }
}
