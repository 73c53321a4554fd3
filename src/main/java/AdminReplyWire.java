import java.io.IOException;

/**
 * Speech of the admin NPC (38) when it is not focused: one UTF line for the attendance job.
 */
public final class AdminReplyWire {
    private AdminReplyWire() {
    }

    /**
     * The opcode slot gets 38, which AttendanceJob accepts as NPC speech. The NPC id slot is also
     * set to 38.
     */
    public static void readAndPush(Message message) throws IOException {
        AutoInbox.push(38, 38, message.reader().readUTF());
    }
}
