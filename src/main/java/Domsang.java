/**
 * Animates a small sprite effect at a fixed point. advanceFrame moves the frame counter each call,
 * and paint draws that frame from one of six GameScr strip images chosen by effectType. Types 1 to
 * 5 advance on every second call, type 0 on every call, and other types never. Types 2 to 5 are
 * drawn 20 right of and 4 below the base point.
 */
public final class Domsang {
    private int baseX;
    private int baseY;
    public int frame = 0;
    private int effectType;
    private int tickCount = 0;

    public Domsang(int x, int y, int type) {
        this.baseX = x;
        this.baseY = y;
        this.effectType = type;
    }

    public final void advanceFrame() {
        if (effectType == 1) {
            tickCount++;
            // Halves the rate: frame rises on calls 2, 4, 6, and so on.
            if (tickCount % 2 == 0) {
                frame++;
            }
        } else if (effectType == 0) {
            frame++;
        } else if (effectType == 2 || effectType == 3 || effectType == 4 || effectType == 5) {
            tickCount++;
            if (tickCount % 2 == 0) {
                frame++;
            }
        }
    }

    /**
     * The source rectangle moves down the strip by one frame height per frame, e.g. type 3 at
     * frame 2 reads from y 16 because frame << 3 is frame * 8.
     */
    public final void paint(mGraphics g) {
        if (effectType == 0) {
            g.drawRegion(GameScr.imgDomsangEff0, 0, frame * 3, 3, 3, 0, baseX, baseY, 0);
        } else if (effectType == 1) {
            g.drawRegion(GameScr.imgDomsangEff1, 0, frame * 20, 20, 20, 0, baseX, baseY, 33);
        } else if (effectType == 2) {
            g.drawRegion(GameScr.imgDomsangEff2, 0, frame * 15, 14, 15, 0, baseX + 20, baseY + 4, 20);
        } else if (effectType == 3) {
            g.drawRegion(GameScr.imgDomsangEff3, 0, frame << 3, 8, 8, 0, baseX + 20, baseY + 4, 20);
        } else if (effectType == 4) {
            g.drawRegion(GameScr.imgDomsangEff4, 0, frame << 3, 8, 8, 0, baseX + 20, baseY + 4, 20);
        } else if (effectType == 5) {
            g.drawRegion(GameScr.imgDomsangEff5, 0, frame * 14, 14, 14, 0, baseX + 20, baseY + 4, 20);
        }
    }
}
