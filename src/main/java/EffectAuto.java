import java.util.Hashtable;
import javax.microedition.lcdui.Image;

/**
 * Map decorations the server starts (fires, water, smoke): an image strip and its frame data,
 * pushed once per id, played at a point on the current map; loop 1 repeats it while the
 * character stays on the map, 0 plays it once.
 */
public final class EffectAuto {
    /** Running effects of the current map. */
    public static MyVector vEffAuto = new MyVector();
    /** id -> Image strip. */
    private static Hashtable images = new Hashtable();
    /** id -> DataSkillEff frame data. */
    private static Hashtable datas = new Hashtable();

    public int id;
    public int x;
    public int y;
    public int indexImg;
    public int layer;
    public int loop;
    public int frame;
    public int mapId;

    private EffectAuto(int id, int x, int y, int indexImg, int layer, int loop) {
        this.id = id;
        this.x = x;
        this.y = y;
        this.indexImg = indexImg;
        this.layer = layer;
        this.loop = loop;
        // The map is taken at creation, so cleanup drops the effect once TileMap.mapID changes.
        this.mapId = TileMap.mapID;
    }

    /**
     * Arguments come as x, indexImg, layer, y, unlike the constructor's x, y order.
     */
    public static void addEffAuto(short id, short x, short indexImg, byte layer, short y, int loop) {
        vEffAuto.addElement(new EffectAuto(id, x, y, indexImg, layer, loop));
    }

    public static void putImgEffAuto(short id, byte[] data) {
        if (data == null) {
            return;
        }
        try {
            // Keys are the id as a string. A failed decode removes any earlier image for that id.
            images.put(String.valueOf(id), Image.createImage(data, 0, data.length));
        } catch (Exception e) {
            images.remove(String.valueOf(id));
        }
    }

    public static void putDataEffAuto(short id, byte[] data) {
        // Null data still stores an empty entry. Its null sequence makes update skip the effect.
        DataSkillEff d = new DataSkillEff();
        d.readData(data);
        datas.put(String.valueOf(id), d);
    }

    /** Advances every effect whose frame data has arrived; a one-shot effect ends after a pass. */
    public static void update() {
        for (int i = 0; i < vEffAuto.size(); i++) {
            EffectAuto e = (EffectAuto) vEffAuto.elementAt(i);
            DataSkillEff d = (DataSkillEff) datas.get(String.valueOf(e.id));
            // An effect stays at frame 0 until its frame data has arrived.
            if (d == null || d.sequence == null || d.sequence.length == 0) {
                continue;
            }
            e.frame++;
            if (e.frame >= d.sequence.length) {
                e.frame = 0;
                // loop 0 becomes -1 after one pass, which cleanup removes. Other values keep
                // repeating.
                if (e.loop == 0) {
                    e.loop = -1;
                }
            }
        }
    }

    /** Drops effects that have played out or belong to a map the character has left. */
    public static void cleanup() {
        // The loop runs backwards so that removing an element does not skip the next one.
        for (int i = vEffAuto.size() - 1; i >= 0; i--) {
            EffectAuto e = (EffectAuto) vEffAuto.elementAt(i);
            if (e.loop < 0 || e.mapId != TileMap.mapID) {
                vEffAuto.removeElementAt(i);
            }
        }
    }
}
