import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;

import org.junit.Before;
import org.junit.Test;

/** Rules: the mutation gate's breaker holds until reset, and its ack verdicts. */
public class AutoGateRulesTest {

    private MutationGate gate;
    private Item junk;

    @Before
    public void setUp() {
        gate = MutationGate.getInstance();
        gate.resetBreaker();
        gate.setArmed(true);
        junk = new Item();
        junk.template = new ItemTemplate((short) 50, (byte) 1, (byte) 2, "junk", "", 1, (short) 1, (short) -1, false);
        junk.quantity = 1;
    }

    @Test
    public void theBreakerHoldsUntilReset() {
        gate.onAnomaly(3, "slot empty");
        assertEquals(MutationGate.STATE_OPEN, gate.getState());
        gate.setArmed(true);
        assertEquals(MutationGate.STATE_OPEN, gate.getState());
        assertFalse(gate.submitSell(3, junk, 1));
        // A batch that ends disarms the gate; the breaker still holds when the next one arms it.
        gate.setArmed(false);
        gate.setArmed(true);
        assertFalse(gate.submitSell(3, junk, 1));
        gate.resetBreaker();
        gate.setArmed(true);
        assertEquals(MutationGate.STATE_IDLE, gate.getState());
    }

    @Test
    public void ackVerdicts() throws Exception {
        assertEquals(MutationGate.ACK_DISPOSITION_UNSOLICITED, gate.evaluateAndConsumeAck(MutationGate.OP_SELL, 3, junk));
        assertTrue(gate.submitSell(3, junk, 1));
        assertTrue(gate.isLocked());
        assertEquals(MutationGate.ACK_DISPOSITION_APPLY, gate.evaluateAndConsumeAck(MutationGate.OP_SELL, 3, junk));
        assertFalse(gate.isLocked());

        // A different item in the slot when the sale is answered: the sale handler trips the breaker.
        assertTrue(gate.submitSell(4, junk, 1));
        Item other = new Item();
        other.template = new ItemTemplate((short) 51, (byte) 1, (byte) 2, "x", "", 1, (short) 1, (short) -1, false);
        Char.getMyChar().inv.arrItemBag = new Item[6];
        Char.getMyChar().inv.arrItemBag[4] = other;
        ByteArrayOutputStream bo = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bo);
        out.writeByte(4);
        out.writeInt(100);
        out.writeShort(1);
        InventoryMessages.saleItemAck(new Message((byte) 14, bo.toByteArray()));
        assertEquals(MutationGate.STATE_OPEN, gate.getState());
        assertSame(other, Char.getMyChar().inv.arrItemBag[4]);
    }

    @Test
    public void aLateAckAfterATimeoutIsAbsorbedOnce() throws Exception {
        assertTrue(gate.submitDrop(5, junk));
        Thread.sleep(2100L);
        gate.tick();
        assertTrue(gate.getTimeoutCount() >= 1);
        // A new request on that slot takes the next ack; the tombstone still absorbs one after it.
        assertTrue(gate.submitDrop(5, junk));
        assertEquals(MutationGate.ACK_DISPOSITION_APPLY, gate.evaluateAndConsumeAck(MutationGate.OP_DROP, 5, junk));
        assertEquals(MutationGate.ACK_DISPOSITION_ABSORB_LATE, gate.evaluateAndConsumeAck(MutationGate.OP_DROP, 5, junk));
        assertEquals(MutationGate.ACK_DISPOSITION_UNSOLICITED, gate.evaluateAndConsumeAck(MutationGate.OP_DROP, 5, junk));
    }
}
