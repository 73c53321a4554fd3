/**
 * One server text copied out of AutoInbox.
 */
public final class AutoInboxEntry {
    /**
     * One instance is reused across polls and holds only the last polled entry.
     */
    public int opcode;
    public int npcId;
    public String text;
}
