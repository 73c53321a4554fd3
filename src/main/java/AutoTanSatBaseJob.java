public final class AutoTanSatBaseJob implements AutoJob {

    /**
     * Never due, so pickNextJob never selects it; it runs only as the base.
     */
    public static final AutoTanSatBaseJob INSTANCE = new AutoTanSatBaseJob();

    private AutoTanSatBaseJob() { }

    public int id() {
        return 0;
    }

    public int priority() {
        return 0;
    }

    public boolean due(AutoClock clock, AutoLedger ledger, long now) {
        return false;
    }

    /**
     * Re-entry after a job or standalone mode starts mass-kill again with its last target on
     * its last map.
     */
    public void enter(AutoWorld world, long now) {
        NSOT_MOB.mod_nst.restart(-1, -1);
    }

    public int step(AutoWorld world, AutoSession session, long now) {
        return 1;
    }

    public void leave() {
        // Errors are swallowed so stopping automation cannot break suspension or teardown.
        try {
            NSOT_MOB.stopAllAuto();
        } catch (Throwable ignore) {
        }
    }
}
