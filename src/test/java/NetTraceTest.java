/*
 * Checks that NetTrace.handshakeKey counts a failure only outside 1 to 127: 16 adds nothing, 0 and
 * 128 add one each, and the snapshot names the length.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class NetTraceTest {

    @Test
    public void handshakeKeyOutsideOneTo127CountsAsFailure() {
        int before = NetTrace.failCount();
        NetTrace.handshakeKey(16);
        assertEquals(before, NetTrace.failCount());
        NetTrace.handshakeKey(0);
        NetTrace.handshakeKey(128);
        assertEquals(before + 2, NetTrace.failCount());
        assertTrue(NetTrace.snapshot().indexOf("keyLen=128") >= 0);
    }
}
