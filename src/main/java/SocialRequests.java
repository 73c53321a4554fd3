/**
 * Social requests: chat, friends, party and clan.
 * Every method takes the session first; the numbers are the ones in protocol.md.
 */
public final class SocialRequests {
    /**
     * Only static senders exist here, so the private constructor stops anyone from creating an
     * instance.
     */
    private SocialRequests() {
    }

    /** Chat to everyone in the map. */
    public static void chatMap(ISession session, String text) {
        // Kept null until the constructor succeeds, so the finally block closes only a message
        // that was really built.
        Message message = null;
        try {
            // The command byte comes first and picks how the body is read; the map chat body is
            // one UTF string, the text as given.
            message = new Message((byte) -23);
            message.writer().writeUTF(text);
            // Sending comes only after every field is written, so the body is complete when it
            // leaves.
            session.sendMessage(message);
        } catch (Exception e) {
            // Any failure, from building, writing or sending, is printed and swallowed here, so
            // callers get no result and cannot tell that a send failed.
            e.printStackTrace();
        } finally {
            // The close runs on both success and failure; when new Message threw, message is still
            // null and there is nothing to close.
            if (message != null) {
                message.close();
            }
        }
    }

    /** Private chat. */
    public static void chatPrivate(ISession session, String to, String text) {
        Message message = null;
        try {
            // The private chat body is two UTF strings in a fixed order, recipient name first and
            // text second.
            message = new Message((byte) -22);
            message.writer().writeUTF(to);
            message.writer().writeUTF(text);
            session.sendMessage(message);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (message != null) {
                message.close();
            }
        }
    }

    /** Party chat (also carries the auto-play party lines). */
    public static void chatParty(ISession session, String text) {
        Message message = null;
        try {
            // Party chat uses the same single-string body as map chat; only the command byte, -21
            // instead of -23, tells them apart.
            message = new Message((byte) -21);
            message.writer().writeUTF(text);
            session.sendMessage(message);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (message != null) {
                message.close();
            }
        }
    }

    /** Clan chat. */
    public static void chatClan(ISession session, String text) {
        Message message = null;
        try {
            // Clan chat has the one-string body too; the chat commands -23, -22, -21 and -19 are
            // the only negative command bytes in this class.
            message = new Message((byte) -19);
            message.writer().writeUTF(text);
            session.sendMessage(message);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (message != null) {
                message.close();
            }
        }
    }

    public static void addFriend(ISession session, String name) {
        Message message = null;
        try {
            // Adding and removing a friend send the same body, one player name as UTF; the command
            // byte, 26 or 27, is the only difference.
            message = new Message((byte) 26);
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

    public static void removeFriend(ISession session, String name) {
        Message message = null;
        try {
            // Removal names the player by the same string that addFriend used, not by a numeric
            // id.
            message = new Message((byte) 27);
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

    /** Asks for the friend list. */
    public static void requestFriend(ISession session) {
        Message message = null;
        try {
            // This is a bare command: nothing is written after the byte 28, so the message is the
            // command alone.
            message = new Message((byte) 28);
            session.sendMessage(message);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (message != null) {
                message.close();
            }
        }
    }

    /** Invites a player to the party. */
    public static void addParty(ISession session, String name) {
        Message message = null;
        try {
            // Inviting works by player name, while the answers to an invite, 32 and 33, identify
            // the inviter by numeric character id.
            message = new Message((byte) 29);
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

    /** Accepts a player's request to join the party. */
    public static void acceptPleaseParty(ISession session, String name) {
        Message message = null;
        try {
            // Unlike 29, which invites someone, 30 answers a request that player sent, again
            // naming them by string.
            message = new Message((byte) 30);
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

    /** Accepts a party invite from charId. */
    public static void addPartyAccept(ISession session, int charId) {
        Message message = null;
        try {
            // The inviter goes out as an int from writeInt; accept and refuse, 32 and 33, differ
            // only in the command byte.
            message = new Message((byte) 32);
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

    /** Refuses a party invite from charId. */
    public static void addPartyCancel(ISession session, int charId) {
        Message message = null;
        try {
            // Refusal carries the same charId as the matching accept; the number 31 is not used by
            // any sender in this class.
            message = new Message((byte) 33);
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

    public static void createParty(ISession session) {
        Message message = null;
        try {
            // Creating a party takes no arguments, so the message is just the command byte 34.
            message = new Message((byte) 34);
            session.sendMessage(message);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (message != null) {
                message.close();
            }
        }
    }

    /** Leaves the party. */
    public static void outParty(ISession session) {
        Message message = null;
        try {
            // Leaving has no body either; which party to leave is not sent, only command 35.
            message = new Message((byte) 35);
            session.sendMessage(message);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (message != null) {
                message.close();
            }
        }
    }

    public static void lockParty(ISession session, boolean lock) {
        Message message = null;
        try {
            message = new Message((byte) 36);
            // One boolean carries the wanted state, true to lock and false to unlock, so the same
            // command 36 does both.
            message.writer().writeBoolean(lock);
            session.sendMessage(message);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (message != null) {
                message.close();
            }
        }
    }

    /** Asks for the parties in the map. */
    public static void openFindParty(ISession session) {
        Message message = null;
        try {
            // No map id is written: command 37 carries nothing.
            message = new Message((byte) 37);
            session.sendMessage(message);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (message != null) {
                message.close();
            }
        }
    }

    /** Asks the leader to join the party. */
    public static void pleaseInputParty(ISession session, String leaderName) {
        Message message = null;
        try {
            // The leader is named by string, the same way addParty names a player.
            message = new Message((byte) 40);
            message.writer().writeUTF(leaderName);
            session.sendMessage(message);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (message != null) {
                message.close();
            }
        }
    }

    public static void clanInvite(ISession session, int charId) {
        Message message = null;
        try {
            // Clan commands, unlike party invites, identify the other player by int charId; 41
            // invites that character.
            message = new Message((byte) 41);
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

    /** Asks to join the clan of charId. */
    public static void clanPlease(ISession session, int charId) {
        Message message = null;
        try {
            // 43 is the reverse direction of 41, a request to join, with the same int payload; 42
            // is not sent from here.
            message = new Message((byte) 43);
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

    public static void requestClanInfo(ISession session) {
        Message message = null;
        // Clan info, log and member list, 44 to 46, are three bodiless requests that differ only
        // in the command byte.
        try {
            message = new Message((byte) 44);
            session.sendMessage(message);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (message != null) {
                message.close();
            }
        }
    }

    public static void requestClanLog(ISession session) {
        Message message = null;
        try {
            // 45 requests the clan log; like 44 and 46, it writes nothing after the command.
            message = new Message((byte) 45);
            session.sendMessage(message);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (message != null) {
                message.close();
            }
        }
    }

    public static void requestClanMember(ISession session) {
        Message message = null;
        try {
            // 46 asks for the member list, completing the 44 to 46 run of bodiless clan queries.
            message = new Message((byte) 46);
            session.sendMessage(message);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (message != null) {
                message.close();
            }
        }
    }

    public static void acceptInviteClan(ISession session, int charId) {
        Message message = null;
        try {
            // Accepts the clan invite sent under 41, naming the inviter by the same int charId.
            message = new Message((byte) 47);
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

    public static void acceptPleaseClan(ISession session, int charId) {
        Message message = null;
        try {
            // Accepts a join request sent under 43; the charId is the requester's, written as one
            // int.
            message = new Message((byte) 48);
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

    public static void acceptClanBattle(ISession session) {
        Message message = null;
        try {
            // The clan battle answer carries no body; command 49 alone stands for acceptance, and
            // no refusal sender exists here.
            message = new Message((byte) 49);
            session.sendMessage(message);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (message != null) {
                message.close();
            }
        }
    }

    /** Answers a server confirmation (genericConfirm). */
    public static void confirm(ISession session, int confirmId) {
        Message message = null;
        try {
            message = new Message((byte) 50);
            // writeByte keeps only the low eight bits of the int, so confirmId must fit in a byte;
            // for example, 300 would go out as 44.
            message.writer().writeByte(confirmId);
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
