/** Callback registered alongside a transport connection. */
public interface IMessageHandler
{
	/** Invoked for each decoded inbound message. */
    void onMessage(Message msg);

    /** Invoked when the connection attempt failed. */
    void onConnectionFail();
    
    /** Invoked when the transport is unsupported. */
    void onTransportUnsupported();

    /** Invoked when an established connection closes. */
    void onDisconnected();
    
    /** Invoked when the connection opens successfully. */
    void onConnectOK();
}
