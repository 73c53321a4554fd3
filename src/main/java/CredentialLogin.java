/**
 * Server notices: a login in progress fails on the first notice; the same notice repeated within
 * two seconds is not shown again.
 */
public final class CredentialLogin {
    static final long REPEAT_MS = 2000L;
    static final long LOGIN_WAIT_MS = 30000L;

    private static String lastNotice;
    private static long lastNoticeAt;
    private static long loginSentAt;
    /** The last notice that answered a login; null when none. */
    public static String loginFailure;

    private CredentialLogin() {
    }

    /** LoginScr calls this when it sends a login. */
    public static synchronized void onLoginSent(long now) {
        loginSentAt = now;
        loginFailure = null;
    }

    /** The notice to show, or null. */
    public static synchronized String noticeOr(String notice, long now) {
        if (notice == null || notice.length() == 0) {
            return null;
        }
        // A notice counts as a login failure only within 30 s of onLoginSent and while no
        // character exists. Zeroing loginSentAt lets only the first such notice become
        // loginFailure.
        if (loginSentAt > 0 && now - loginSentAt <= LOGIN_WAIT_MS && Char.peekMyChar() == null) {
            loginFailure = notice;
            loginSentAt = 0;
        }
        // The failure is recorded before the repeat check, so a repeated notice still fails the
        // login even though it is not shown.
        if (notice.equals(lastNotice) && now - lastNoticeAt < REPEAT_MS) {
            return null;
        }
        lastNotice = notice;
        lastNoticeAt = now;
        return notice;
    }
}
