/**
 * NPC menu, task and zone requests.
 * Every method takes the session first; the numbers are the ones in protocol.md.
 */
public final class QuestRequests {
    private QuestRequests() {
    }

    /** Opens an NPC's menu. */
    public static void openMenu(ISession session, int npcTemplateId) {
        // The template id is written as a short here, but as a byte in menu and getTask.
        Message message = null;
        // A failed write is printed and nothing is sent. The finally block closes the message on
        // every path.
        try {
            message = new Message((byte) 67);
            message.writer().writeShort(npcTemplateId);
            session.sendMessage(message);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (message != null) {
                message.close();
            }
        }
    }

    /** Chooses an entry of an NPC menu. */
    public static void menu(ISession session, int npcTemplateId, int menuIndex, int optionIndex) {
        Message message = null;
        try {
            message = new Message((byte) 68);
            // writeByte keeps the low 8 bits, so template ids above 127 arrive negative and ids
            // above 255 are cut.
            message.writer().writeByte(npcTemplateId);
            message.writer().writeByte(menuIndex);
            message.writer().writeByte(optionIndex);
            session.sendMessage(message);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (message != null) {
                message.close();
            }
        }
    }

    /** Takes or turns in a task at an NPC. */
    public static void getTask(ISession session, int npcTemplateId, int index) {
        Message message = null;
        try {
            message = new Message((byte) 69);
            message.writer().writeByte(npcTemplateId);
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

    /** Moves to another zone; bagIndex is a zone item in the bag or -1. */
    public static void requestChangeZone(ISession session, int zoneId, int bagIndex) {
        Message message = null;
        try {
            message = new Message((byte) 4);
            // One byte each, so a bagIndex of -1 goes out as 0xFF.
            message.writer().writeByte(zoneId);
            message.writer().writeByte(bagIndex);
            session.sendMessage(message);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (message != null) {
                message.close();
            }
        }
    }

    /** Asks for the info of the given characters (Char). */
    public static void requestPlayerInfo(ISession session, MyVector chars) {
        Message message = null;
        try {
            message = new Message((byte) 10);
            // The count is a single byte. Every element must be a Char, or the cast throws and
            // nothing is sent.
            message.writer().writeByte(chars.size());
            for (int i = 0; i < chars.size(); i++) {
                message.writer().writeInt(((Char) chars.elementAt(i)).charID);
            }
            session.sendMessage(message);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (message != null) {
                message.close();
            }
        }
    }
}
