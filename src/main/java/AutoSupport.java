/**
 * Support hooks of the hunt autos: PK alert, party-leader readiness, pickup stop, skill lines.
 */
public final class AutoSupport {
    private static final long PK_ALERT_GAP_MS = 10000L;

    private static long lastPkAlertAt;
    private static int lineEffect = -1;

    private AutoSupport() {
    }

    /** The PK alert is on while PK avoidance is. */
    public static boolean isPkAlertEnabled() {
        return Char.avoidPk;
    }

    public static void alertPk() {
        long now = System.currentTimeMillis();
        // At most one popup per 10 s. lastPkAlertAt starting at 0 lets the first alert through.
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

    /**
     * The extra targets of a splash volley each get the loaded effect, played once where they
     * stand; origin is the first target, which the skill's own paint already covers.
     */
    public static void spawnEffectLines(MyVector points, mResources origin, Object owner) {
        // lineEffect stays -1 until loadEffect runs, so no lines play before then.
        if (NSOT_MOB.hideSkillPaint || points == null || lineEffect < 0) {
            return;
        }
        for (int i = 0; i < points.size(); i++) {
            mResources p = (mResources) points.elementAt(i);
            ServerEffect.addServerEffect(lineEffect, p.x, p.y, 1);
        }
    }

    /** The effect the volleys show at extra targets. */
    public static void loadEffect(int effectId) {
        // A negative id switches the lines off again.
        lineEffect = effectId;
    }
}
