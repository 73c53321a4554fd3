/**
 * World requests: login, moving, maps and zones, player info.
 * Every method takes the session first; the numbers are the ones in protocol.md.
 */
public final class WorldRequests {
    private WorldRequests() {
    }

    /** Logs in; the name and password are kept so a reconnect can log in again. */
    public static void login(ISession session, String name, String password) {
        // Stored before sending, so they are kept even when the send fails.
        Controller.loginName = name;
        Controller.loginPass = password;
        // Every request here closes its message in finally. A failed build or send is only
        // printed, so callers never see it.
        Message message = null;
        try {
            // Login goes under messageNotLogin with sub -127, not a plain command byte.
            message = MessageFactory.messageNotLogin((byte) -127);
            message.writer().writeUTF(name);
            message.writer().writeUTF(password);
            session.sendMessage(message);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (message != null) {
                message.close();
            }
        }
    }

    /** The own character's position, sent as it walks. */
    public static void charMove(ISession session, int x, int y) {
        Message message = null;
        try {
            message = new Message((byte) 1);
            // The coordinates go as two shorts, x first.
            message.writer().writeShort(x);
            message.writer().writeShort(y);
            session.sendMessage(message);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (message != null) {
                message.close();
            }
        }
    }

    /** The own character stands in a waypoint: the server moves it to the linked map. */
    public static void changeMap(ISession session) {
        Message message = null;
        try {
            // No body: the map that follows is not named in the request.
            message = new Message((byte) 2);
            session.sendMessage(message);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (message != null) {
                message.close();
            }
        }
    }

    /** Asks to be moved to a map (auto travel). */
    public static void travelToMap(ISession session, int mapId) {
        Message message = null;
        try {
            message = new Message((byte) 3);
            // The map id is sent as a short.
            message.writer().writeShort(mapId);
            session.sendMessage(message);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (message != null) {
                message.close();
            }
        }
    }

    /** Asks for the zone list of the current map. */
    public static void openUIZone(ISession session) {
        Message message = null;
        try {
            // The reply carries the zone list; ZoneActions clears the old one first so the two can
            // be told apart.
            message = new Message((byte) 91);
            session.sendMessage(message);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (message != null) {
                message.close();
            }
        }
    }

    /** Asks for a player's character and equipment by name. */
    public static void viewInfo(ISession session, String name) {
        Message message = null;
        try {
            message = new Message((byte) 5);
            message.writer().writeUTF(name);
            session.sendMessage(message);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (message != null) {
                message.close();
            }
        }
    }

    /** Moves a party member (party list index). */
    public static void moveMember(ISession session, int index) {
        Message message = null;
        try {
            message = new Message((byte) 6);
            // The party list index is sent as one byte.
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

    /** Asks for the map table (answered under the same not-map sub). */
    public static void updateMap(ISession session) {
        Message message = null;
        try {
            // Sent under messageNotMap with sub -121; the table comes back under that same sub.
            message = MessageFactory.messageNotMap((byte) -121);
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
