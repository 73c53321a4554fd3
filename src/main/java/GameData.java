import java.util.Hashtable;

/**
 * Images and frame data the server pushes for skill effects, keyed by the decimal id.
 */
public final class GameData {
    /** id -> ImageIcon of an effect image. */
    public static Hashtable listImgIcon = new Hashtable();
    /** id -> EffectData of an effect's frames. */
    public static Hashtable listbyteData = new Hashtable();
    /** id -> the raw PNG bytes last received. */
    private static Hashtable listImgData = new Hashtable();

    private GameData() {
    }

    public static void putImageData(short id, byte[] data) {
        // A null is ignored. The id is stored under its decimal string, so 12 becomes "12", and
        // new data for the same id replaces the old.
        if (data != null) {
            listImgData.put(String.valueOf(id), data);
        }
    }
}
