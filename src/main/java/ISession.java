/** A connection that outbound messages are handed to; every request class takes one first. */
public interface ISession {
    /**
     * Passes one built message to the connection for sending.
     */
    void sendMessage(Message message);
}
