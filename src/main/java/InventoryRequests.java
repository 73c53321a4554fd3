/**
 * Outbound command builders for the inventory requests.
 */
public final class InventoryRequests {
    /**
     * Private, so the class only serves its static request builders.
     */
    private InventoryRequests() {
    }

    /**
     * Request a player's items by player id and type.
     */
    public static void requestItemPlayer(ISession session, int playerId, int type) {
        Message message = null;
        try {
            // The opcode 94 body is the player id as an int, then the type as a byte.
            message = new Message((byte) 94);
            message.writer().writeInt(playerId);
            message.writer().writeByte(type);
            session.sendMessage(message);
        } catch (Exception exception) {
            // Failures while building or sending are printed and swallowed, so callers get no
            // error back.
            exception.printStackTrace();
        } finally {
            // Closes the message after every attempt, whether it was sent or not.
            message.close();
        }
    }

    /**
     * Request items by type via a sub-command message.
     */
    public static void requestItem(ISession session, int type) {
        Message message = null;
        try {
            // Uses the same -103 code as requestItem2, but is built as a sub-command carrying a
            // type byte instead of an int id.
            message = MessageFactory.messageSubCommand((byte) -103);
            message.writer().writeByte(type);
            // Sent through the given session; this class keeps no connection state.
            session.sendMessage(message);
        } catch (Exception exception) {
            exception.printStackTrace();
        } finally {
            message.close();
        }
    }

    /**
     * Request the clan items.
     */
    public static void requestClanItem(ISession session) {
        Message message = null;
        try {
            // Header only: no body is written for the clan item request.
            message = MessageFactory.messageNotMap((byte) -111);
            session.sendMessage(message);
        } catch (Exception exception) {
            exception.printStackTrace();
        } finally {
            message.close();
        }
    }

    /**
     * Request one item by id.
     */
    public static void requestItem2(ISession session, int id) {
        Message message = null;
        try {
            // A not-map message carrying only the item id as an int.
            message = MessageFactory.messageNotMap((byte) -103);
            message.writer().writeInt(id);
            session.sendMessage(message);
        } catch (Exception exception) {
            exception.printStackTrace();
        } finally {
            message.close();
        }
    }

    /**
     * Request an auction item by id (opcode 104).
     */
    public static void requestItemAuction(ISession session, int auctionId) {
        Message message = null;
        try {
            // The body is just the auction id as an int.
            message = new Message((byte) 104);
            message.writer().writeInt(auctionId);
            session.sendMessage(message);
        } catch (Exception exception) {
            exception.printStackTrace();
        } finally {
            message.close();
        }
    }

    /**
     * Request an item's detail by type and id.
     */
    public static void requestItemInfo(ISession session, int type, int id) {
        Message message = null;
        try {
            message = new Message((byte) 42);
            // Type and id both go out as single bytes, unlike the int ids used by the other
            // requests.
            message.writer().writeByte(type);
            message.writer().writeByte(id);
            session.sendMessage(message);
        } catch (Exception exception) {
            exception.printStackTrace();
        } finally {
            // Closed in finally, like every other builder here.
            message.close();
        }
    }
}
