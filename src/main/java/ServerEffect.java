/**
 * A character effect (GameAssets.charEffects[id]) the server plays at a point or on a character;
 * it lives in Effect2.vEffect2, so WorldLoop updates and WorldPaint draws it.
 */
public class ServerEffect extends Effect2 {
    /** The character the effect follows, or null for a fixed point. */
    private Char follow;

    public ServerEffect(EffectCharPaint eff, int x, int y, int loop) {
        // Loop counts below 1 are raised to 1, so the effect plays at least once.
        super(eff, x, y, loop < 1 ? 1 : loop);
    }

    public static void addServerEffect(int id, int x, int y, int loop) {
        EffectCharPaint eff = effect(id);
        if (eff != null) {
            Effect2.vEffect2.addElement(new ServerEffect(eff, x, y, loop));
        }
    }

    public static void addServerEffect(int id, Char c, int loop) {
        EffectCharPaint eff = effect(id);
        // A null character adds nothing.
        if (eff != null && c != null) {
            ServerEffect e = new ServerEffect(eff, c.cx, c.cy, loop);
            e.follow = c;
            Effect2.vEffect2.addElement(e);
        }
    }

    private static EffectCharPaint effect(int id) {
        EffectCharPaint[] all = GameAssets.charEffects;
        // An id out of range, or assets not loaded, gives null, and then no effect is added.
        return all != null && id >= 0 && id < all.length ? all[id] : null;
    }

    public void update() {
        if (this.follow != null) {
            // The position is copied from the character before the base update runs.
            this.x = this.follow.cx;
            this.y = this.follow.cy;
        }
        super.update();
    }
}
