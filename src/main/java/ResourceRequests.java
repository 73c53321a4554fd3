/**
 * Misc requests: data sync, revive, rewards, duels and refining.
 * Every method takes the session first; the numbers are the ones in protocol.md.
 */
public final class ResourceRequests {
    private ResourceRequests() {
    }

    /** Asks for the game data table (answered under the same not-map sub). */
    public static void updateData(ISession session) {
        // The message starts as null so that the finally block closes only a message that was
        // actually built. Any exception here, including one from a null session, is printed and
        // then dropped, so the caller never learns whether the request went out.
        Message message = null;
        try {
            // The request has no payload; this MessageFactory helper builds the whole message from
            // the -122 sub alone.
            message = MessageFactory.messageNotMap((byte) -122);
            // With Session_ME, this call only queues a frame while connected and drops the message
            // silently otherwise. Callers that must be sure the request reached the server should
            // check isConnected first.
            session.sendMessage(message);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (message != null) {
                // Closing right after sending does not harm the queued request.
                // Session_ME.sendMessage has already copied getData into a new frame array before
                // it returns.
                message.close();
            }
        }
    }

    /** All four data tables are current: the server sends the character and the map. */
    public static void clientOk(ISession session) {
        Message message = null;
        try {
            // The server acts on -124 as a signal that the client is ready, so this is normally
            // sent only after the data requests have been answered.
            message = MessageFactory.messageNotMap((byte) -124);
            session.sendMessage(message);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (message != null) {
                message.close();
            }
        }
    }

    public static void returnTownFromDead(ISession session) {
        Message message = null;
        try {
            // The command alone is the request. Session_ME frames an empty payload as the command
            // byte followed by an int length of 0, five bytes in all.
            message = new Message((byte) 51);
            session.sendMessage(message);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (message != null) {
                message.close();
            }
        }
    }

    public static void wakeUpFromDead(ISession session) {
        Message message = null;
        try {
            message = new Message((byte) 52);
            session.sendMessage(message);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (message != null) {
                message.close();
            }
        }
    }

    public static void suicide(ISession session) {
        Message message = null;
        try {
            // Like 51 and 52, this request carries no payload; the command byte alone tells the
            // server what to do.
            message = new Message((byte) 53);
            session.sendMessage(message);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (message != null) {
                message.close();
            }
        }
    }

    public static void rewardPB(ISession session) {
        Message message = null;
        try {
            message = new Message((byte) 54);
            session.sendMessage(message);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (message != null) {
                message.close();
            }
        }
    }

    public static void rewardCT(ISession session) {
        Message message = null;
        try {
            message = new Message((byte) 55);
            session.sendMessage(message);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (message != null) {
                message.close();
            }
        }
    }

    public static void selectCard(ISession session) {
        Message message = null;
        try {
            message = new Message((byte) 56);
            // GameScr.spinIndex is read when the message is built, so the caller must set it
            // before calling this method.
            message.writer().writeByte(GameScr.spinIndex);
            session.sendMessage(message);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (message != null) {
                message.close();
            }
        }
    }

    public static void sendCatkeo(ISession session, int mobTemplateId) {
        Message message = null;
        try {
            message = new Message((byte) 57);
            // The template id is written as a two-byte short, unlike the NPC ids in
            // QuestRequests.menu, which go out as single bytes.
            message.writer().writeShort(mobTemplateId);
            session.sendMessage(message);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (message != null) {
                message.close();
            }
        }
    }

    /** Duel invite. */
    public static void testInvite(ISession session, int charId) {
        Message message = null;
        try {
            message = new Message((byte) 58);
            // The target is identified by its four-byte character id, the same charID that
            // requestPlayerInfo writes for each character.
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

    public static void acceptTest(ISession session, int charId) {
        Message message = null;
        try {
            message = new Message((byte) 59);
            // This method shares its payload with testInvite, acceptArena, acceptClanWar and
            // addCuuSat; only the command byte, 58 through 62, tells these requests apart.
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

    public static void acceptArena(ISession session, int charId) {
        Message message = null;
        try {
            message = new Message((byte) 60);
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

    public static void acceptClanWar(ISession session, int charId) {
        Message message = null;
        try {
            message = new Message((byte) 61);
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

    public static void addCuuSat(ISession session, int charId) {
        Message message = null;
        try {
            message = new Message((byte) 62);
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

    public static void changeTeamLeader(ISession session, int index) {
        Message message = null;
        try {
            message = new Message((byte) 63);
            // The index is written as one byte, so the server reads it as a position in a small
            // list rather than as a character id.
            message.writer().writeByte(index);
            session.sendMessage(message);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (message != null) {
                message.close();
            }
        }
    }

    /** Refines item with the non-null items (bag indexes). */
    public static void tinhluyen(ISession session, Item item, Item[] items) {
        Message message = null;
        try {
            message = new Message((byte) 64);
            // The main item's bag index comes first and the list follows it. A null item throws
            // here, before sendMessage, so nothing is sent and the exception is printed.
            message.writer().writeByte(item.indexUI);
            // An IOException from writeIndexes lands in the catch below, and the message is still
            // closed.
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

    /** Transfers with the non-null items (bag indexes). */
    public static void dichchuyen(ISession session, Item item, Item[] items) {
        Message message = null;
        try {
            message = new Message((byte) 65);
            message.writer().writeByte(item.indexUI);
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

    /** Fuses the non-null items (bag indexes). */
    public static void luyenthach(ISession session, Item[] items) {
        Message message = null;
        try {
            message = new Message((byte) 66);
            // This request has no leading main item. Its payload is only the count byte followed
            // by the indexes.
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

    /** byte count, then the bag index of each non-null item. */
    private static void writeIndexes(Message message, Item[] items) throws java.io.IOException {
        // The items are counted in a first pass because the count byte must come before the
        // indexes. For example, {item at index 3, null, item at index 7} is written as the bytes
        // 2, 3, 7.
        int n = 0;
        // The null check sits in the loop condition, so a null array writes a count of 0 and no
        // indexes.
        for (int i = 0; items != null && i < items.length; i++) {
            if (items[i] != null) {
                n++;
            }
        }
        message.writer().writeByte(n);
        // This pass must skip exactly the same null entries as the counting pass. Otherwise the
        // count byte would not match the number of indexes that follow it.
        for (int i = 0; items != null && i < items.length; i++) {
            if (items[i] != null) {
                message.writer().writeByte(items[i].indexUI);
            }
        }
    }
}
