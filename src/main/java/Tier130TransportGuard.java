/**
 * Checks a pushed small image's declared length before anything is allocated.
 */
public final class Tier130TransportGuard {
    /** Larger pushes are refused outright. */
    public static final int MAX_SMALL_IMAGE_BYTES = 256 * 1024;

    private Tier130TransportGuard() {
    }

    /** The length must be positive, within the limit and within what the message holds. */
    public static boolean validSmallImageLength(int length, int available) {
        // Zero and negative lengths fail. For example, 262144 passes only when the message holds
        // that many bytes.
        return length > 0 && length <= MAX_SMALL_IMAGE_BYTES && length <= available;
    }
}
