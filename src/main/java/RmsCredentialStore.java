/**
 * Maps each CredentialStore call onto an mResources record for the same key: strings are loaded
 * and saved as text, flags are saved as ints, and erase deletes the record.
 */
public final class RmsCredentialStore implements CredentialStore {

    public String read(String key) {
        return mResources.loadString(key);
    }

    public void write(String key, String value) {
        mResources.saveString(key, value);
    }

    public void writeFlag(String key, int flag) {
        mResources.saveInt(key, flag);
    }

    public void erase(String key) {
        mResources.deleteRecord(key);
    }
}
