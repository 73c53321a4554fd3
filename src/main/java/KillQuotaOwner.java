/**
 * Singleton Auto whose update does nothing.
 */
public final class KillQuotaOwner extends Auto {

	private static KillQuotaOwner instance;

	private KillQuotaOwner() {
	}

	/**
	 * The instance is created lazily on first call, without synchronization.
	 */
	public static KillQuotaOwner instance() {
		if (instance == null) {
			instance = new KillQuotaOwner();
		}
		return instance;
	}

	/**
	 * Each cycle of this Auto has no effect.
	 */
	protected void update() {
	}
}
