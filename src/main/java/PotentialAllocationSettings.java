import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Remembered potential-allocation preference for one character. Plain data + RMS
 * persistence only.
 */
public final class PotentialAllocationSettings {

    /**
     * One record per character is named from this prefix and the character key.
     */
    private static final String RECORD_PREFIX = "PotentialAllocCfg";

    /** Test seams: real identity + real RMS store; tests swap in fakes. */
    private static AutoCharIdentity identity = new LiveAutoCharIdentity();
    private static AutoCharSettingsStore store = new RmsAutoCharSettingsStore();

    public int preset;
    /**
     * New instances start with all zeros; defaults() uses 25 for each stat instead.
     */
    public int[] customPercent = new int[PotentialAllocationPolicy.STAT_COUNT];

    public static PotentialAllocationSettings defaults() {
        PotentialAllocationSettings settings = new PotentialAllocationSettings();
        settings.preset = PotentialAllocationPolicy.PRESET_SCHOOL;
        settings.customPercent = new int[] {25, 25, 25, 25};
        return settings;
    }

    /** Loads the remembered preference for the signed-in character, or defaults. */
    public static PotentialAllocationSettings loadForCurrentCharacter() {
        // With no signed-in character key, load returns defaults and persist writes nothing.
        String charId = identity.key();
        if (charId == null) {
            return defaults();
        }
        try {
            // A missing record or any read or parse failure yields defaults, so a short or corrupt
            // record never reaches the panel.
            byte[] bytes = store.read(AutoCharRecordName.forChar(RECORD_PREFIX, charId));
            return bytes == null ? defaults() : parse(bytes);
        } catch (Exception e) {
            return defaults();
        }
    }

    /** Remembers the preference for the signed-in character; never touches the game. */
    public void persistAsCurrentCharacter() {
        String charId = identity.key();
        if (charId == null) {
            return;
        }
        try {
            store.write(AutoCharRecordName.forChar(RECORD_PREFIX, charId), serialize());
        } catch (Exception e) {
            // A failed write only costs remembering the preference; never break the flow.
        }
    }

    /** Test-only seam swap for identity and persistent storage. */
    public static void setTestSeams(AutoCharIdentity identity, AutoCharSettingsStore store) {
        // These fields are static, so a swap affects every later load and save.
        PotentialAllocationSettings.identity = identity;
        PotentialAllocationSettings.store = store;
    }

    /**
     * The format is five big-endian ints, preset then the four custom percents (20 bytes), and
     * must stay in step with serialize. Values are not range-checked here; the panel and policy
     * handle bad presets and splits.
     */
    public static PotentialAllocationSettings parse(byte[] bytes) throws IOException {
        PotentialAllocationSettings settings = new PotentialAllocationSettings();
        ByteArrayInputStream bais = new ByteArrayInputStream(bytes);
        DataInputStream dis = new DataInputStream(bais);
        settings.preset = dis.readInt();
        for (int idx = 0; idx < PotentialAllocationPolicy.STAT_COUNT; idx++) {
            settings.customPercent[idx] = dis.readInt();
        }
        dis.close();
        bais.close();
        return settings;
    }

    public byte[] serialize() throws IOException {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        DataOutputStream dos = new DataOutputStream(baos);
        dos.writeInt(preset);
        for (int idx = 0; idx < PotentialAllocationPolicy.STAT_COUNT; idx++) {
            dos.writeInt(customPercent[idx]);
        }
        dos.flush();
        baos.flush();
        byte[] bytes = baos.toByteArray();
        dos.close();
        baos.close();
        return bytes;
    }
}
