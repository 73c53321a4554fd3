/**
 * What a valid tier-130 asset is: the ids of one zoom's set, in bundle order, and for each id
 * and zoom its byte length, PNG width and height and lower-case hex SHA-256. Unknown ids give
 * -1 sizes and a null hash, so they never match.
 */
public interface Tier130ResourceContract {
    int assetCount();

    /**
     * index runs from 0 to assetCount() - 1, in the bundle's asset order.
     */
    int idAt(int index);

    int expectedBytes(int id, int zoom);

    int expectedWidth(int id, int zoom);

    int expectedHeight(int id, int zoom);

    String expectedHash(int id, int zoom);
}
