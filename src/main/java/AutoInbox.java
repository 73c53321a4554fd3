/**
 * FIFO of server texts for the auto jobs: pushed on the network thread, polled on the game loop.
 * Opcodes: -24 system notice, -26 server notice, 38 NPC speech, -20 party beacon.
 */
public final class AutoInbox {
    /**
     * A full ring drops its oldest entry rather than blocking the network thread.
     */
    private static final int CAPACITY = 64;
    private static final int[] opcodes = new int[CAPACITY];
    private static final int[] npcIds = new int[CAPACITY];
    private static final String[] texts = new String[CAPACITY];
    private static int head;
    private static int size;

    private AutoInbox() {
    }

    /** When full, the oldest entry is dropped. The daily done flags see every entry. */
    public static void push(int opcode, int npcId, String text) {
        synchronized (AutoInbox.class) {
            if (size == CAPACITY) {
                // Moving head past the oldest entry frees its slot for the new one.
                head = (head + 1) % CAPACITY;
                size--;
            }
            int i = (head + size) % CAPACITY;
            opcodes[i] = opcode;
            npcIds[i] = npcId;
            texts[i] = text;
            size++;
        }
        // Called outside the lock, so the observer never holds up poll.
        LiveAutoDailyState.getInstance().observe(opcode, npcId, text, System.currentTimeMillis());
    }

    /**
     * Fills out in place. When empty it returns false and leaves out unchanged.
     */
    public static synchronized boolean poll(AutoInboxEntry out) {
        if (size == 0) {
            return false;
        }
        out.opcode = opcodes[head];
        out.npcId = npcIds[head];
        out.text = texts[head];
        // Cleared so the ring keeps no reference to a text already handed out.
        texts[head] = null;
        head = (head + 1) % CAPACITY;
        size--;
        return true;
    }
}
