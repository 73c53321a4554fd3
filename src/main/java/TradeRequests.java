/**
 * Trade requests.
 * Every method takes the session first; the numbers are the ones in protocol.md.
 */
public final class TradeRequests {
    private TradeRequests() {
    }

    /**
     * Sends message 72 with the invited character's id; any exception while building or sending is
     * printed and swallowed, so the caller gets no failure signal.
     */
    public static void tradeInvite(ISession session, int charId) {
        Message message = null;
        try {
            message = new Message((byte) 72);
            message.writer().writeInt(charId);
            session.sendMessage(message);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The null check covers a Message constructor that threw before assignment; close runs
            // whether or not sending succeeded.
            if (message != null) {
                message.close();
            }
        }
    }

    /**
     * Same shape as tradeInvite, with message 73 answering an invite from charId.
     */
    public static void acceptInviteTrade(ISession session, int charId) {
        Message message = null;
        try {
            message = new Message((byte) 73);
            message.writer().writeInt(charId);
            session.sendMessage(message);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (message != null) {
                message.close();
            }
        }
    }

    /** Locks the offer: xu and the non-null items (bag indexes). */
    public static void tradeLock(ISession session, Item[] items, int xu) {
        Message message = null;
        try {
            message = new Message((byte) 74);
            // Wire order is xu as a four-byte int, then the count-prefixed index list from
            // writeIndexes.
            message.writer().writeInt(xu);
            writeIndexes(message, items);
            session.sendMessage(message);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (message != null) {
                message.close();
            }
        }
    }

    /**
     * Message 75 carries no payload, only the command number.
     */
    public static void tradeAccept(ISession session) {
        Message message = null;
        try {
            message = new Message((byte) 75);
            session.sendMessage(message);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (message != null) {
                message.close();
            }
        }
    }

    /**
     * Message 76, also without payload.
     */
    public static void cancelTrade(ISession session) {
        Message message = null;
        try {
            message = new Message((byte) 76);
            session.sendMessage(message);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (message != null) {
                message.close();
            }
        }
    }

    /** byte count, then the bag index of each non-null item. */
    private static void writeIndexes(Message message, Item[] items) throws java.io.IOException {
        // Two passes are needed because the count byte must precede the indexes. Example: {a,
        // null, b} writes 2, then a.indexUI, then b.indexUI; a null or empty array writes a single
        // 0.
        int n = 0;
        for (int i = 0; items != null && i < items.length; i++) {
            if (items[i] != null) {
                n++;
            }
        }
        // writeByte keeps only the low eight bits, so a count or index above 255 wraps.
        message.writer().writeByte(n);
        for (int i = 0; items != null && i < items.length; i++) {
            if (items[i] != null) {
                message.writer().writeByte(items[i].indexUI);
            }
        }
    }
}
