public final class ItemMap {

    public int x;
    public int y;
    public int xEnd;
    public int yEnd;
    public int stepX;
    public int stepY;
    public int kind;
    public ItemTemplate template;

    // mode: 1 = placed directly at its position, 2 = moving toward (xEnd, yEnd)
    public byte mode;

    public boolean ready = false;

    public long timestamp = 0;

    // Set when the server refused to let this item be picked up (another's item, bag full), so the
    // auto loot passes it over.
    public boolean skipped = false;

    // Starts at (dstX, srcY) and moves horizontally by a step derived from srcX
    public ItemMap(short kind, short templateId, int srcX, int srcY, int dstX, int dstY) {
        this.kind     = kind;
        this.template = ItemTemplates.get(templateId);

        this.x    = dstX;
        this.y    = srcY;
        this.xEnd = dstX;
        this.yEnd = dstY;

        // A quarter of the horizontal distance between destination and source
        this.stepX = (dstX - srcX) >> 2;
        // The vertical step is fixed at 5, and mode is left at 0 here.
        this.stepY = 5;
    }

    // Item placed directly at its position (mode 1)
    public ItemMap(short kind, short templateId, int dstX, int dstY) {
        this.kind     = kind;
        this.template = ItemTemplates.get(templateId);

        this.xEnd = dstX;
        this.x    = dstX;
        this.yEnd = dstY;
        this.y    = dstY;

        this.mode = 1;
    }

    // Update the destination and move toward it in quarter steps (mode 2)
    public final void setEnd(int dstX, int dstY) {
        this.xEnd  = dstX;
        this.yEnd  = dstY;
        // Small positive distances give a step of 0, while small negative ones give -1: 3 >> 2 is
        // 0, but -3 >> 2 is -1.
        this.stepX = (dstX - this.x) >> 2;
        this.stepY = (dstY - this.y) >> 2;
        this.mode  = 2;
    }
}
