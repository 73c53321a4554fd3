/**
 * Envelope messages: the command is the envelope number and the payload starts with the
 * sub-command byte; callers append the rest. Numbers fixed in protocol.md.
 */
public final class MessageFactory {
    public static final byte NOT_MAP = -28;
    public static final byte NOT_LOGIN = -29;
    public static final byte SUB_COMMAND = -30;

    private MessageFactory() {
    }

    public static Message messageNotMap(byte sub) throws java.io.IOException {
        return envelope(NOT_MAP, sub);
    }

    public static Message messageNotLogin(byte sub) throws java.io.IOException {
        return envelope(NOT_LOGIN, sub);
    }

    public static Message messageSubCommand(byte sub) throws java.io.IOException {
        return envelope(SUB_COMMAND, sub);
    }

    /**
     * The sub-command is always the first payload byte; callers write the rest after it.
     */
    private static Message envelope(byte cmd, byte sub) throws java.io.IOException {
        Message m = new Message(cmd);
        m.writer().writeByte(sub);
        return m;
    }
}
