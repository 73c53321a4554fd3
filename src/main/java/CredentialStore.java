/** Where the login screen keeps the name and password between starts. */
public interface CredentialStore {
	/** The stored value, or null when there is none. */
	String read(String key);

	void write(String key, String value);

	void writeFlag(String key, int flag);

	/**
	 * Afterwards read returns null for this key.
	 */
	void erase(String key);
}
