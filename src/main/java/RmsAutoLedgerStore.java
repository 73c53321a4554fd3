/**
 * Implements AutoLedgerStore by passing each file's string straight to mResources.loadString and
 * saveString, with no caching or conversion.
 */
public final class RmsAutoLedgerStore implements AutoLedgerStore {

    @Override
    public String read(String filename) {
        return mResources.loadString(filename);
    }

    @Override
    public void write(String filename, String data) {
        mResources.saveString(filename, data);
    }
}
