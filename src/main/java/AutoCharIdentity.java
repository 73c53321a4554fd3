/**
 * Supplies the key that per-character record names are built from.
 */
public interface AutoCharIdentity {

    /** Stable per character; null when none is loaded. */
    String key();
}
