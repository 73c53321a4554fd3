/**
 * Per-character byte records. read returns null for an absent record and never throws.
 */
public interface AutoCharSettingsStore {

    byte[] read(String name);

    void write(String name, byte[] data);
}
