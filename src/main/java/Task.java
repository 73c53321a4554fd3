public final class Task {

    public int index;

    public short[] counts;

    public String[] names;

    public String[] details;

    public String[] subNames;

    public short count;

    public String rawTitle;

    public Task(byte index, String name, String detail, String[] subNames, short[] counts, short count) {
        this.index = index;
        rawTitle = name;
        // The title and detail are wrapped at width 155 for display; rawTitle keeps the unwrapped
        // title.
        names = mFont.tahoma_7b_white.splitFontArray(name, 155);
        details = mFont.tahoma_7.splitFontArray(detail, 155);
        this.subNames = subNames;
        this.counts = counts;
        this.count = count;
    }
}
