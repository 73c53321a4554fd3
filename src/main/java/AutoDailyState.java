/**
 * A read-only view of three daily done flags.
 */
public interface AutoDailyState {

    boolean isHangDongDone();

    boolean isTaskHangNgayDone();

    boolean isTaskTaThuDone();
}
