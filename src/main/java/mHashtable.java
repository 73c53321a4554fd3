import java.util.Hashtable;

/**
 * Synchronized map used for template tables keyed by boxed ids.
 */
public final class mHashtable extends Hashtable {
}
