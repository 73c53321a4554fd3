/**
 * The hunt state machine.
 *
 * <p>This behaviour holds a focused target and drives an explicit state
 * machine. It prefers the target with the most other candidates clustered nearby,
 * walks to a stance within reach rather than onto the target, and locks out targets
 * it cannot reach. Every state change becomes a {@code AUTO HUNT} trace line.
 */
public final class HuntBehavior implements AutoBehavior {

    /**
     * State codes, which also index TRACE. Keep TRACE and name() in this same order.
     */
    public static final int IDLE = 0;
    public static final int PICKING = 1;
    public static final int ACQUIRING = 2;
    public static final int MOVING = 3;
    public static final int ATTACKING = 4;
    public static final int WAIT_CAPTCHA = 5;
    public static final int FOLLOWING = 6;

    /** Minimum time between two walk commands, in ms. */
    public static final long WALK_INTERVAL_MS = 300L;
    /** With nothing to pick and lockouts pending, lockouts are cleared after this long in the current state. */
    private static final long STALL_RESET_MS = 3000L;
    /** After this long pursuing a focus that is out of reach, the focus is abandoned and locked out. */
    private static final long PURSUIT_TIMEOUT_MS = 6000L;
    /**
     * A follow (leash) walk that takes longer than this gives up and stands down
     * into PICKING, so the member resumes hunting instead of chasing a leader
     * indefinitely. Distinct from {@link #PURSUIT_TIMEOUT_MS} (which serves focus
     * pursuit, not the leash).
     */
    private static final long LEASH_GIVEUP_MS = 8000L;
    /** After giving up a leash walk, a new one waits at least this long. */
    private static final long LEASH_RETRY_MS = 15000L;
    /** Past this range a member follows its leader. */
    public static final int LEASH_PX = 300;

    /** Stance scan step: finer in x, coarser in y. */
    public static final int SCAN_STEP_X = 12;
    /**
     * With reach 60 x 48, findSpot probes dx -60, -48 .. 60 (11 columns) and dy -48, -24, 0, 24,
     * 48 (5 rows), 55 spots.
     */
    public static final int SCAN_STEP_Y = 24;

    /**
     * probe is scratch, overwritten by every target scan. Copy what you need out of it before the
     * next scan.
     */
    private final AutoTarget probe = new AutoTarget();
    /**
     * rank() gets its own scratch so counting neighbours inside pick's loop does not overwrite
     * probe.
     */
    private final AutoTarget neighbour = new AutoTarget();
    /**
     * Output of findSpot: x at index 0, y at index 1.
     */
    private final int[] spot = new int[2];

    /** Window around a candidate in which other targets count as its neighbours. */
    public static final int SPLASH_X = 100;
    /**
     * A candidate at (300,200) counts a target at (390,240) as a neighbour, but not one at
     * (410,200).
     */
    public static final int SPLASH_Y = 50;

    /**
     * One tick. Moved lockouts are pruned first so every check below sees them at the current
     * position.
     */
    public void step(AutoWorld world, AutoSession session, long now) {
        session.pruneMoved(world.myX(), world.myY());

        // A captcha overrides every state and nothing else runs while it lasts.
        if (world.captcha()) {
            enter(world, session, WAIT_CAPTCHA, now);
            return;
        }
        // After a captcha the interrupted state is dropped and picking starts again.
        if (session.state == WAIT_CAPTCHA) {
            enter(world, session, PICKING, now);
        }

        switch (session.state) {
            case IDLE:
            case PICKING:
                pick(world, session, now);
                return;
            case ACQUIRING:
                acquire(world, session, now);
                return;
            // MOVING lasts one tick after a walk order. ACQUIRING then rechecks reach and
            // throttles the next walk.
            case MOVING:
                enter(world, session, ACQUIRING, now);
                return;
            case ATTACKING:
                attack(world, session, now);
                return;
            case FOLLOWING:
                follow(world, session, now);
                return;
            // Any unknown state code recovers through PICKING.
            default:
                enter(world, session, PICKING, now);
        }
    }

    /**
     * Adopts the leader's current focus when it is targetable, accepted and not
     * locked out. Returns true when it was adopted.
     */
    private boolean adoptLeaderTarget(AutoWorld world, AutoSession session,
                                      long now, int myX, int myY) {
        // Fills probe with the leader's focus. False means there is none.
        if (!world.leaderFocus(probe)) {
            return false;
        }
        if (world.targetable(probe) && world.accepted(probe)
                && !session.lockedOut(probe.id, myX, myY, probe.x, probe.y)) {
            session.focus.copyFrom(probe);
            session.hasFocus = true;
            session.pursuitSince = now;
            enter(world, session, ACQUIRING, now);
            return true;
        }
        return false;
    }

    /**
     * Focuses a target whose boss level matches the hunt priority mask, preferring
     * the highest boss level and then the nearest one. Returns true when a priority
     * focus was adopted.
     */
    private boolean findPriority(AutoWorld world, AutoSession session,
                                 long now, int myX, int myY) {
        // A zero mask turns priority targeting off.
        int mask = world.huntPriorityMask();
        if (mask == 0) {
            return false;
        }
        int bestId = -1;
        int bestBoss = -1;
        int bestDist = Integer.MAX_VALUE;
        int count = world.targetCount();
        // The scan also stops when target() returns false, so count is only an upper bound.
        for (int i = 0; i < count && world.target(i, probe); i++) {
            if ((mask & maskBitForLevelBoss(probe.levelBoss)) == 0) {
                continue;
            }
            if (!world.targetable(probe) || !world.accepted(probe)) {
                continue;
            }
            if (session.lockedOut(probe.id, myX, myY, probe.x, probe.y)) {
                continue;
            }
            int d = dist(myX, myY, probe.x, probe.y);
            // A higher boss level wins outright. Equal levels go to the nearer target.
            if (probe.levelBoss > bestBoss || (probe.levelBoss == bestBoss && d < bestDist)) {
                bestBoss = probe.levelBoss;
                bestDist = d;
                bestId = probe.id;
            }
        }
        if (bestId < 0) {
            return false;
        }
        // Re-materialise the chosen target into the focus by rescanning for its id.
        for (int i = 0; i < count; i++) {
            if (world.target(i, probe) && probe.id == bestId) {
                session.focus.copyFrom(probe);
                session.hasFocus = true;
                session.pursuitSince = now;
                enter(world, session, ACQUIRING, now);
                return true;
            }
        }
        // Reached only when the chosen id vanished between the two scans. Callers then carry on
        // with their normal path.
        return false;
    }

    /**
     * Boss level to priority mask bit: 1 -> 2, 2 -> 4, anything else -> 0.
     */
    private static int maskBitForLevelBoss(int levelBoss) {
        // Level 0 gets no bit, so an ordinary target never counts as a priority target. The bits
        // follow HuntSpec's tags 1 -> 2 and 2 -> 4.
        if (levelBoss == 1) {
            return 2;
        }
        if (levelBoss == 2) {
            return 4;
        }
        return 0;
    }

    /** Choose a focus — adopt the leader's, else a priority target, else the ranking — or go follow the leader. */
    private void pick(AutoWorld world, AutoSession session, long now) {
        int myX = world.myX();
        int myY = world.myY();

        if (adoptLeaderTarget(world, session, now, myX, myY)) {
            return;
        }

        if (findPriority(world, session, now, myX, myY)) {
            return;
        }

        // -1 means no candidate yet. Ids are assumed non-negative.
        int bestId = -1;
        // Packed rank = levelBoss << 4 | neighbour count.
        int bestRank = -1;
        int bestDist = Integer.MAX_VALUE;

        boolean dungeonOrder = world.dungeonMode();
        // On a boss-only dungeon map only a boss is focused.
        boolean bossHunt = dungeonOrder && world.bossOnlyMap();
        // floorY == -1 marks that no dungeon candidate has been taken yet.
        int floorBoss = -1;
        int floorY = -1;
        int floorX = -1;

        int count = world.targetCount();
        for (int i = 0; i < count && world.target(i, probe); i++) {
            if (!world.targetable(probe) || !world.accepted(probe)) {
                continue;
            }
            if (session.lockedOut(probe.id, myX, myY, probe.x, probe.y)) {
                continue;
            }

            // The first boss in scan order is taken, not the nearest one.
            if (bossHunt) {
                if (probe.isBoss) {
                    bestId = probe.id;
                    break;
                }
                continue;
            }

            if (dungeonOrder) {
                // Dungeon ordering by boss level and first seat position.
                if (floorY == -1
                        || probe.levelBoss < floorBoss
                        || (probe.levelBoss == floorBoss && (probe.yFirst < floorY
                        || (probe.yFirst == floorY && probe.xFirst < floorX)))) {
                    // Boss level first, then first seat y, then first seat x.
                    floorBoss = probe.levelBoss;
                    floorY = probe.yFirst;
                    floorX = probe.xFirst;
                    bestId = probe.id;
                }
                continue;
            }

            // The boss level sits above the count, so a higher level outranks any neighbour count.
            // Ties go to the nearer target.
            int rank = rank(world, probe, neighbour);
            int d = dist(myX, myY, probe.x, probe.y);
            if (rank > bestRank || (rank == bestRank && d < bestDist)) {
                bestRank = rank;
                bestDist = d;
                bestId = probe.id;
            }
        }

        if (bestId < 0) {
            // Nothing to focus. Follow a leader beyond the leash range unless a
            // leash walk was given up within LEASH_RETRY_MS; otherwise clear stale
            // lockouts after STALL_RESET_MS, or go idle.
            if (world.hasLeader()
                    && dist(myX, myY, world.leaderX(), world.leaderY()) > LEASH_PX
                    && (session.leashGaveUpAt == 0L || now - session.leashGaveUpAt >= LEASH_RETRY_MS)) {
                // pursuitSince starts the LEASH_GIVEUP_MS clock for this leash walk.
                session.pursuitSince = now;
                enter(world, session, FOLLOWING, now);
                return;
            }
            // stateSince keeps running across repeated IDLE ticks, since enter() ignores a repeat
            // state. That is what lets this reset ever fire.
            if (session.lockoutCount() > 0 && now - session.stateSince >= STALL_RESET_MS) {
                session.clearLockouts();
                enter(world, session, PICKING, now);
                return;
            }
            enter(world, session, IDLE, now);
            return;
        }

        // The focus is filled by a rescan for the id. If the id vanished, go idle.
        for (int i = 0; i < count; i++) {
            if (world.target(i, probe) && probe.id == bestId) {
                session.focus.copyFrom(probe);
                session.hasFocus = true;
                session.pursuitSince = now;
                enter(world, session, ACQUIRING, now);
                return;
            }
        }
        enter(world, session, IDLE, now);
    }

    private void acquire(AutoWorld world, AutoSession session, long now) {
        // refresh() has already cleared the focus when it fails.
        if (!session.hasFocus || !refresh(world, session)) {
            enter(world, session, PICKING, now);
            return;
        }
        int myX = world.myX();
        int myY = world.myY();

        // An ordinary focus yields to a priority target as soon as one is available.
        if (session.focus.levelBoss == 0 && world.huntPriorityMask() != 0) {
            if (findPriority(world, session, now, myX, myY)) {
                return;
            }
        }

        // pursuitSince restarts here, so a pursuit after losing reach later is timed from the last
        // moment in reach.
        if (inReach(world, session.focus, myX, myY)) {
            session.pursuitSince = now;
            enter(world, session, ATTACKING, now);
            return;
        }

        if (now - session.pursuitSince >= PURSUIT_TIMEOUT_MS) {
            // Pursuit took too long: lock this target out and pick again.
            session.lockout(session.focus.id, myX, myY, session.focus.x, session.focus.y);
            session.clearFocus();
            enter(world, session, PICKING, now);
            return;
        }

        // The timeout check comes before this throttle, so throttling never delays a lockout.
        if (now - session.lastWalk < WALK_INTERVAL_MS) {
            return;
        }

        // No usable stance means the target is locked out at once, without waiting for the
        // timeout.
        if (!findSpot(world, session.focus, myX, myY, spot)) {
            session.lockout(session.focus.id, myX, myY, session.focus.x, session.focus.y);
            session.clearFocus();
            enter(world, session, PICKING, now);
            return;
        }
        // A refused walk order is treated the same as having no stance.
        if (!world.walkTo(spot[0], spot[1])) {
            session.lockout(session.focus.id, myX, myY, session.focus.x, session.focus.y);
            session.clearFocus();
            enter(world, session, PICKING, now);
            return;
        }
        // lastWalk is stamped only after a walk was accepted.
        session.lastWalk = now;
        enter(world, session, MOVING, now);
    }

    private void attack(AutoWorld world, AutoSession session, long now) {
        if (!session.hasFocus || !refresh(world, session)) {
            enter(world, session, PICKING, now);
            return;
        }
        int myX = world.myX();
        int myY = world.myY();

        // Same priority check while attacking an ordinary focus.
        if (session.focus.levelBoss == 0 && world.huntPriorityMask() != 0) {
            if (findPriority(world, session, now, myX, myY)) {
                return;
            }
        }

        // The focus is kept; ACQUIRING walks back into reach under the same pursuit timer.
        if (!inReach(world, session.focus, myX, myY)) {
            enter(world, session, ACQUIRING, now);
            return;
        }
        session.pursuitSince = now;
        // The state stays ATTACKING while the attack is on cooldown.
        if (world.canAttack(now)) {
            world.attack(session.focus, now);
        }
    }

    /**
     * Follow (leash) the leader until back within {@link #LEASH_PX}, or give up
     * after {@link #LEASH_GIVEUP_MS}.
     */
    private void follow(AutoWorld world, AutoSession session, long now) {
        // Without a leader, leashGaveUpAt is not stamped.
        if (!world.hasLeader()) {
            enter(world, session, PICKING, now);
            return;
        }
        // A walk that has not closed the gap within LEASH_GIVEUP_MS gives up and
        // stands down into PICKING, stamping leashGaveUpAt. pursuitSince — stamped
        // when this walk began — doubles as the walk-started clock.
        if (now - session.pursuitSince >= LEASH_GIVEUP_MS) {
            session.leashGaveUpAt = now;
            enter(world, session, PICKING, now);
            return;
        }
        if (now - session.lastWalk >= WALK_INTERVAL_MS) {
            int lx = world.leaderX();
            // The leader's y is snapped to ground. An unwalkable spot leaves lastWalk as it was,
            // so the next tick tries again.
            int ly = world.ground(world.leaderY());
            if (world.walkable(lx, ly)) {
                world.walkTo(lx, ly);
                session.lastWalk = now;
            }
        }
        // Closing the gap does not stamp leashGaveUpAt, so a later leash walk can start right
        // away.
        if (dist(world.myX(), world.myY(), world.leaderX(), world.leaderY()) <= LEASH_PX) {
            enter(world, session, PICKING, now);
        }
    }

    // ---- ranking ------------------------------------------------------------------------------

    /**
     * Packs {@code m}'s boss level above a count of the candidate itself plus the
     * other accepted targets within the {@link #SPLASH_X} x {@link #SPLASH_Y} window,
     * counted up to {@code world.maxTargets()} (at least 1) and kept to the low nibble.
     */
    static int rank(AutoWorld world, AutoTarget m, AutoTarget scratch) {
        // A cap below 1 is raised to 1, so the candidate alone always counts.
        int cap = world.maxTargets();
        if (cap < 1) {
            cap = 1;
        }
        // found starts at 1 for m itself. The loop stops once found reaches cap.
        int found = 1;
        int count = world.targetCount();
        for (int i = 0; i < count && found < cap && world.target(i, scratch); i++) {
            if (scratch.id == m.id) {
                continue;
            }
            if (!world.targetable(scratch) || !world.accepted(scratch)) {
                continue;
            }
            if (abs(scratch.x - m.x) <= SPLASH_X && abs(scratch.y - m.y) <= SPLASH_Y) {
                found++;
            }
        }
        // This reads (levelBoss << 4) | (found & 0xf). Level 1 with 3 found gives 16 | 3 = 19. A
        // count of 16 would pack as 0.
        return m.levelBoss << 4 | found & 0xf;
    }

    /**
     * Manhattan distance: (0,0) to (3,-4) gives 7.
     */
    static int dist(int ax, int ay, int bx, int by) {
        return abs(ax - bx) + abs(ay - by);
    }

    /**
     * An axis-aligned box, not the dist() metric.
     */
    private static boolean inReach(AutoWorld world, AutoTarget m, int myX, int myY) {
        return abs(myX - m.x) <= world.reachX()
                && abs(myY - m.y) <= world.reachY();
    }

    /**
     * Best-fit stance: a walkable ground spot within reach of the target, on the
     * map and not on a transition, nearest the hero.
     */
    static boolean findSpot(AutoWorld world, AutoTarget m,
                            int myX, int myY, int[] outXy) {
        int reachX = world.reachX();
        int reachY = world.reachY();
        int mapW = world.mapWidth();
        int mapH = world.mapHeight();
        boolean found = false;
        int bestDist = Integer.MAX_VALUE;

        for (int dypx = -reachY; dypx <= reachY; dypx += SCAN_STEP_Y) {
            for (int dxpx = -reachX; dxpx <= reachX; dxpx += SCAN_STEP_X) {
                int x = m.x + dxpx;
                int y = world.ground(m.y + dypx);
                // Edge coordinates 0, mapW and mapH are excluded along with anything beyond.
                if (x <= 0 || x >= mapW || y <= 0 || y >= mapH) {
                    continue;
                }
                // ground() can move y out of reach, so y is checked again. x always stays inside
                // the loop bounds.
                if (abs(x - m.x) > reachX || abs(y - m.y) > reachY) {
                    continue;
                }
                if (!world.walkable(x, y)) {
                    continue;
                }
                if (world.isTransition(x, y)) {
                    continue;
                }
                int d = dist(myX, myY, x, y);
                // A strict < keeps the first spot found among equally near ones.
                if (d < bestDist) {
                    bestDist = d;
                    outXy[0] = x;
                    outXy[1] = y;
                    found = true;
                }
            }
        }
        // outXy is left untouched when this returns false.
        return found;
    }

    /** True when the focused id is still present and targetable; refreshes the focus copy. */
    private boolean refresh(AutoWorld world, AutoSession session) {
        int count = world.targetCount();
        for (int i = 0; i < count && world.target(i, probe); i++) {
            if (probe.id == session.focus.id) {
                if (world.targetable(probe) && world.accepted(probe)) {
                    session.focus.copyFrom(probe);
                    return true;
                }
                // The id is present but no longer targetable or accepted.
                session.clearFocus();
                return false;
            }
        }
        session.clearFocus();
        return false;
    }

    private static final String[] TRACE = {
            "AUTO HUNT IDLE", "AUTO HUNT PICKING", "AUTO HUNT ACQUIRING",
            "AUTO HUNT MOVING", "AUTO HUNT ATTACKING", "AUTO HUNT WAIT_CAPTCHA",
            "AUTO HUNT FOLLOWING"
    };

    private static void enter(AutoWorld world, AutoSession session, int state, long now) {
        // A repeat state does nothing, so stateSince is not reset and no duplicate trace line
        // appears.
        if (session.state == state) {
            return;
        }
        session.state = state;
        session.stateSince = now;
        // Codes outside TRACE are traced as "AUTO HUNT ?" followed by the number.
        world.trace(state >= 0 && state < TRACE.length
                ? TRACE[state] : new StringBuffer("AUTO HUNT ?").append(state).toString());
    }

    static String name(int state) {
        switch (state) {
            case IDLE:
                return "IDLE";
            case PICKING:
                return "PICKING";
            case ACQUIRING:
                return "ACQUIRING";
            case MOVING:
                return "MOVING";
            case ATTACKING:
                return "ATTACKING";
            case WAIT_CAPTCHA:
                return "WAIT_CAPTCHA";
            case FOLLOWING:
                return "FOLLOWING";
            default:
                return new StringBuffer("?").append(state).toString();
        }
    }

    private static int abs(int value) {
        // Integer.MIN_VALUE maps to itself, as with Math.abs.
        return value < 0 ? -value : value;
    }
}
