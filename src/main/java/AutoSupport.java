/**
 * Support hooks of the hunt autos: PK alert, party-leader readiness, pickup stop, skill lines.
 */
public final class AutoSupport {
    private static final long PK_ALERT_GAP_MS = 10000L;
    private static final long LINE_MS = 400L;

    private static long lastPkAlertAt;
    private static int loadedEffect = -1;

    /** Target points of the last skill volley, shown for LINE_MS from origin. */
    public static MyVector linePoints;
    public static mResources lineOrigin;
    public static Object lineOwner;
    public static long lineUntil;

    private AutoSupport() {
    }

    /** The PK alert is on while PK avoidance is. */
    public static boolean isPkAlertEnabled() {
        return Char.avoidPk;
    }

    public static void alertPk() {
        long now = System.currentTimeMillis();
        if (now - lastPkAlertAt < PK_ALERT_GAP_MS) {
            return;
        }
        lastPkAlertAt = now;
        ChatActions.addChatPopup("Có người PK gần đây!");
    }

    /** The leader leads once its character is alive and not changing map. */
    public static boolean isLeaderReady() {
        Char me = Char.getMyChar();
        return me != null && me.cHp > 0 && !TileMap.changingMap && !GameCanvas.isLoading;
    }

    /** True once after the server refused a pickup (Class_AutoPlay.stopPickup). */
    public static boolean shouldStopPickup() {
        return Class_AutoPlay.consumePickupStop();
    }

    public static void spawnEffectLines(MyVector points, mResources origin, Object owner) {
        if (NSOT_MOB.hideSkillPaint) {
            return;
        }
        linePoints = points;
        lineOrigin = origin;
        lineOwner = owner;
        lineUntil = System.currentTimeMillis() + LINE_MS;
    }

    public static boolean linesVisible(long now) {
        return linePoints != null && now < lineUntil;
    }

    /** Remembers the effect the volleys show; it is loaded with the skill effects. */
    public static void loadEffect(int effectId) {
        loadedEffect = effectId;
    }

    public static int loadedEffect() {
        return loadedEffect;
    }
}
