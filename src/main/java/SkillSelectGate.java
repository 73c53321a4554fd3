/**
 * Paces skill selection requests of the autos.
 */
public final class SkillSelectGate {
    static final long MIN_GAP_MS = 300L;
    /**
     * Half of Long.MIN_VALUE keeps the first now - lastSentAt from overflowing, so the first call
     * always passes.
     */
    private static long lastSentAt = Long.MIN_VALUE / 2;

    private SkillSelectGate() {
    }

    /** A skill needs a select unless it is the one the player has selected. */
    public static boolean needsSelect(byte skillId) {
        Char me = Char.getMyChar();
        return me == null || me.myskill == null || me.myskill.template == null
                || me.myskill.template.id != skillId;
    }

    /** At most one select per MIN_GAP_MS; a true answer counts as sent. */
    public static synchronized boolean canSend(long now) {
        // Checking and stamping under one lock means two callers can never both get true within
        // the gap.
        if (now - lastSentAt < MIN_GAP_MS) {
            return false;
        }
        lastSentAt = now;
        return true;
    }
}
