/**
 * Combat requests: skills, attacks, buffs and points.
 * Every method takes the session first; the numbers are the ones in protocol.md.
 */
public final class CombatRequests {
    private CombatRequests() {
    }

    /** Selects the skill to fight with (template id). */
    public static void selectSkill(ISession session, int templateId) {
        // Every request here closes its message in finally, even when sending fails. Errors are
        // only printed, never passed to the caller.
        Message message = null;
        try {
            message = new Message((byte) 7);
            // The template id goes as a 2-byte short.
            message.writer().writeShort(templateId);
            session.sendMessage(message);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (message != null) {
                message.close();
            }
        }
    }

    /** Attacks one mob by its index in the map. */
    public static void sendAttackMobFast(ISession session, int mobIndex) {
        Message message = null;
        try {
            message = new Message((byte) 8);
            // The mob index goes as a single byte.
            message.writer().writeByte(mobIndex);
            session.sendMessage(message);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (message != null) {
                message.close();
            }
        }
    }

    /** Attacks the given mobs (Mob) and characters (Char) with the selected skill. */
    public static void sendPlayerAttack(ISession session, MyVector mobs, MyVector chars, int type) {
        Message message = null;
        try {
            message = new Message((byte) 9);
            // A null list counts as empty. Each count is written before its ids.
            int nMob = mobs == null ? 0 : mobs.size();
            message.writer().writeByte(nMob);
            for (int i = 0; i < nMob; i++) {
                // Mob ids take one byte each, and character ids four bytes each.
                message.writer().writeByte(((Mob) mobs.elementAt(i)).mobId);
            }
            int nChar = chars == null ? 0 : chars.size();
            message.writer().writeByte(nChar);
            for (int i = 0; i < nChar; i++) {
                message.writer().writeInt(((Char) chars.elementAt(i)).charID);
            }
            // type is the last byte, after both lists.
            message.writer().writeByte(type);
            session.sendMessage(message);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (message != null) {
                message.close();
            }
        }
    }

    /** Uses the selected buff skill on the own character. */
    public static void sendUseSkillMyBuff(ISession session) {
        Message message = null;
        try {
            // This command carries no payload.
            message = new Message((byte) 38);
            session.sendMessage(message);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (message != null) {
                message.close();
            }
        }
    }

    /** Revives or buffs another character. */
    public static void buffLive(ISession session, int charId) {
        Message message = null;
        try {
            message = new Message((byte) 23);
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

    /** Adds points to one potential (0..3). */
    public static void upPotential(ISession session, int index, int value) {
        Message message = null;
        try {
            message = new Message((byte) 24);
            // index goes as a byte and value as a short.
            message.writer().writeByte(index);
            message.writer().writeShort(value);
            session.sendMessage(message);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (message != null) {
                message.close();
            }
        }
    }

    /** Adds points to one skill (template id). */
    public static void upSkill(ISession session, int templateId, int point) {
        Message message = null;
        try {
            message = new Message((byte) 25);
            // Template id as a short, then points as one byte.
            message.writer().writeShort(templateId);
            message.writer().writeByte(point);
            session.sendMessage(message);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (message != null) {
                message.close();
            }
        }
    }

    /** Asks for the skill table (answered under the same not-map sub). */
    public static void updateSkill(ISession session) {
        Message message = null;
        try {
            // It is sent as not-map sub -120. onNotMap routes the same sub to
            // DataUpdateMessages.updateSkill.
            message = MessageFactory.messageNotMap((byte) -120);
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
