import java.io.IOException;
import java.io.InputStream;

/**
 * Where tier-130 assets come from. Either method may throw or return null when it has nothing.
 */
public interface Tier130ResourceSource {
    /** The whole bundle of one zoom: header, then every asset in contract order. */
    InputStream openBundle(int zoom) throws IOException;

    /** Exactly the bytes of one asset. */
    InputStream openAsset(int zoom, int id) throws IOException;
}
