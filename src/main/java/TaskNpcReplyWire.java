import java.io.IOException;

/**
 * Reads the NPC task reply text and pushes it to {@link AutoInbox} so the
 * player can read it.
 */
public final class TaskNpcReplyWire {
    private TaskNpcReplyWire() {
    }

    /**
     * Consumes exactly one UTF string. 38 and cmd pass through unchanged.
     */
    public static void readAndPush(Message msg, int cmd) throws IOException {
        AutoInbox.push(38, cmd, msg.reader().readUTF());
    }
}
