/**
 * Follower side of the group flow: hunts wherever the most recent leader
 * beacon points (map, zone and kill template), travelling to the beacon's
 * map and zone first when needed.
 *
 * Tap-to-toggle via {@link #toggle}. Every received beacon refreshes a
 * deadline; if no beacon arrives within {@link #BEACON_TIMEOUT_MS} the job
 * stops itself and arms a short retry cooldown.
 */
public final class TaThuFollowJob implements AutoJob {

    /**
     * Only inbox entries with this opcode are parsed as beacons; drainBeacon consumes and drops
     * every other entry it polls.
     */
    static final int BEACON_OPCODE = -20;
    /**
     * Measured from the last valid beacon, or from enter() if none has come yet. For example, a
     * beacon at t=1000 with none after makes step() return 3 at t=21000.
     */
    private static final long BEACON_TIMEOUT_MS = 20000;
    /**
     * Starts on the first tick spent off the beacon map. Once it passes, the job arms the cooldown
     * and returns 3.
     */
    private static final long MAP_ARRIVAL_DEADLINE_MS = 30000;
    /**
     * Minimum gap between travel requests. No request is sent at all while nav reports loading.
     */
    private static final long MAP_TRAVEL_RETRY_MS = 2000;
    /**
     * Unlike map travel, the zone request is sent once, when this deadline is armed, and is not
     * repeated.
     */
    private static final long ZONE_ARRIVAL_DEADLINE_MS = 15000;
    /**
     * Added to now into retryNotBeforeMillis, which due() checks before running the job again.
     */
    private static final long RETRY_COOLDOWN_MS = 5000;

    private final AutoNav nav;
    private final AutoZone zone;
    private final AutoGroup group;
    private final AutoQuest quest;

    private final KillQuotaStep kill = new KillQuotaStep();
    private final AutoInboxEntry entry = new AutoInboxEntry();

    private boolean active;
    private boolean hasBeacon;
    private long lastBeaconAt;
    private int beaconMapId;
    private int beaconZoneId;
    private int beaconKillId;
    /**
     * True from beginHunt until the run reports a non-zero status or clearKillActive ends it.
     */
    private boolean killActive;

    /** The killId of the beacon the current {@link #kill} run was
     *  begun for. Compared on every hunting tick so a beacon with a
     *  different killId restarts the hunt. */
    private int activeKillId;

    /**
     * A deadline value of 0 means no deadline is running, so the next travel tick arms a fresh
     * one.
     */
    private long mapTravelDeadline;
    private long lastMapTravelAt;
    private long zoneArrivalDeadline;
    private long retryNotBeforeMillis;

    private static TaThuFollowJob instance;

    public TaThuFollowJob(AutoNav nav, AutoZone zone, AutoGroup group, AutoQuest quest) {
        this.nav = nav;
        this.zone = zone;
        this.group = group;
        this.quest = quest;
    }

    /**
     * Lazily builds one shared instance wired to the live implementations. The method is
     * synchronized so that racing first calls create only one instance.
     */
    public static synchronized TaThuFollowJob getInstance() {
        if (instance == null) {
            instance = new TaThuFollowJob(new LiveAutoNav(), new LiveAutoZone(),
                                          new LiveAutoGroup(), new LiveAutoTaskOrder());
        }
        return instance;
    }

    public int id() {
        return 5;
    }

    public int priority() {
        return 15;
    }

    /**
     * Runs only while toggled on, only when this player is not the group leader, and only after
     * the cooldown has passed.
     */
    public boolean due(AutoClock clock, AutoLedger ledger, long now) {
        if (active && !group.isLeader() && now >= retryNotBeforeMillis) {
            return true;
        }
        return false;
    }

    /** Toggle the follow loop. */
    public void toggle(long retryNotBeforeMillis) {
        // Turning the job on stores the caller's cooldown. Turning it off leaves the stored value
        // as it was.
        active = !active;
        if (active) {
            this.retryNotBeforeMillis = retryNotBeforeMillis;
        }
    }

    public boolean isActive() {
        return active;
    }

    public void enter(AutoWorld world, long now) {
        hasBeacon = false;
        // Starting the timeout clock here gives the leader the full 20 s to send a first beacon.
        lastBeaconAt = now;
        mapTravelDeadline = 0;
        lastMapTravelAt = 0;
        zoneArrivalDeadline = 0;
    }

    /**
     * Returns 0 to keep running and 3 to stop. Beacons are drained before the timeout check, so a
     * beacon that arrives on this tick still counts.
     */
    public int step(AutoWorld world, AutoSession session, long now) {
        if (!active) {
            clearKillActive();
            return 3;
        }
        drainBeacon(now);
        if (now - lastBeaconAt >= BEACON_TIMEOUT_MS) {
            clearKillActive();
            hasBeacon = false;
            armCooldown(now);
            return 3;
        }
        if (!hasBeacon) {
            return 0;
        }
        if (world.mapId() != beaconMapId) {
            zoneArrivalDeadline = 0;
            clearKillActive();
            return travelToBeaconMap(now);
        }
        // Being on the beacon map ends any map trip, so a later trip gets a fresh 30 s deadline.
        mapTravelDeadline = 0;
        if (world.zoneId() != beaconZoneId) {
            clearKillActive();
            return travelToBeaconZone(now);
        }
        zoneArrivalDeadline = 0;
        return hunt(world, session, now);
    }

    public void leave() {
        clearKillActive();
    }

    private void drainBeacon(long now) {
        // Drains the whole queue. Each valid beacon overwrites the stored fields, so the last one
        // wins. Malformed beacons do not refresh the deadline.
        while (AutoInbox.poll(entry)) {
            if (entry.opcode == BEACON_OPCODE && parseBeacon(entry.text)) {
                hasBeacon = true;
                lastBeaconAt = now;
            }
        }
    }

    /** "&lt;mapId&gt; &lt;zoneId&gt; &lt;killTemplate&gt;" */
    private boolean parseBeacon(String text) {
        // Fields change only when all three numbers parse. For example, "12 3 45" gives map 12,
        // zone 3 and kill 45. "12 3 45 6" fails, because "45 6" is not a number.
        if (text == null) {
            return false;
        }
        int firstSpace = text.indexOf(' ');
        if (firstSpace < 0) {
            return false;
        }
        int secondSpace = text.indexOf(' ', firstSpace + 1);
        if (secondSpace < 0) {
            return false;
        }
        try {
            int mapId = Integer.parseInt(text.substring(0, firstSpace));
            int zoneId = Integer.parseInt(text.substring(firstSpace + 1, secondSpace));
            int killId = Integer.parseInt(text.substring(secondSpace + 1));
            beaconMapId = mapId;
            beaconZoneId = zoneId;
            beaconKillId = killId;
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /**
     * Starting at t=0, requests go out about every 2 s while not loading, until t=30000 ends the
     * trip.
     */
    private int travelToBeaconMap(long now) {
        if (mapTravelDeadline == 0) {
            mapTravelDeadline = now + MAP_ARRIVAL_DEADLINE_MS;
        }
        if (now >= mapTravelDeadline) {
            mapTravelDeadline = 0;
            armCooldown(now);
            return 3;
        }
        if (!nav.isLoading() && now - lastMapTravelAt >= MAP_TRAVEL_RETRY_MS) {
            nav.requestTravel(beaconMapId);
            lastMapTravelAt = now;
        }
        return 0;
    }

    private int travelToBeaconZone(long now) {
        if (zoneArrivalDeadline == 0) {
            zoneArrivalDeadline = now + ZONE_ARRIVAL_DEADLINE_MS;
            zone.requestZone(beaconZoneId);
        }
        if (now >= zoneArrivalDeadline) {
            zoneArrivalDeadline = 0;
            armCooldown(now);
            return 3;
        }
        return 0;
    }

    private int hunt(AutoWorld world, AutoSession session, long now) {
        // A new kill id in the beacon restarts the hunt even while a run is active.
        if (!killActive || activeKillId != beaconKillId) {
            beginHunt(now);
        }
        // A finished or stalled run is restarted on the next tick.
        kill.step(world, session, now);
        if (kill.status() != 0) {
            killActive = false;
        }
        return 0;
    }

    private void beginHunt(long now) {
        activeKillId = beaconKillId;
        kill.begin(new HuntSpec(beaconKillId, 8, false, false),
                   quest, 1, Integer.MAX_VALUE, now);
        killActive = true;
    }

    private void clearKillActive() {
        // Calls kill.leave only for a live run, so repeated calls do nothing extra.
        if (killActive) {
            kill.leave();
            killActive = false;
        }
    }

    private void armCooldown(long now) {
        retryNotBeforeMillis = now + RETRY_COOLDOWN_MS;
    }
}
