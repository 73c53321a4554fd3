/*
 * Opens the account and forgot-password pages through the running MIDlet's platformRequest and
 * reports success as a boolean. Any failure is turned into false. displayUrl removes the https
 * prefix for on-screen text.
 */
import javax.microedition.midlet.MIDlet;

/** Opens web pages through the platform browser. */
public final class WebLinks {
    public static final String ACCOUNT_URL = "https://portal.example/bat-dau";
    public static final String FORGOT_URL = "https://portal.example/bat-dau?muc=quen-mat-khau";
    private static final String SCHEME = "https://";

    private WebLinks() {}

    public static boolean openAccountPage() {
        return open(ACCOUNT_URL);
    }

    public static boolean openForgotPasswordPage() {
        return open(FORGOT_URL);
    }

    /** URL for display, without the scheme. */
    public static String displayUrl(String all) {
        // Strings without the https prefix come back unchanged.
        return all.startsWith(SCHEME) ? all.substring(SCHEME.length()) : all;
    }

    private static boolean open(String url) {
        try {
            ((MIDlet) GameMidlet.instance).platformRequest(url);
            return true;
        } catch (Throwable t) {
            t.printStackTrace();
            return false;
        }
    }
}
