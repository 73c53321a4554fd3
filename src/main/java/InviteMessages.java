/*
 * Turns server invite and confirmation messages into yes/no dialogs. Most handlers read a
 * character id, look it up with EntityRegistry, and show nothing if that character is unknown.
 * Each dialog gets an accept code, a payload and a second code: 8882 for duel, arena, clan war and
 * the generic confirm, 88811 for the clan dialogs.
 */
import java.io.IOException;

public final class InviteMessages {

    private InviteMessages() {
    }

    public static void duelInvite(Message m) throws IOException {
        Char player = EntityRegistry.findCharById(m.reader().readInt());
        if (player != null) {
            // The Char object itself is the dialog payload, so the handler for 88812 receives the
            // inviter directly.
            GameCanvas.showYesNoDialog(player.cName + " " + mResources.duelInviteText, 88812, player, 8882, null);
        }
    }

    public static void arenaInvite(Message m) throws IOException {
        Char player = EntityRegistry.findCharById(m.reader().readInt());
        if (player != null) {
            GameCanvas.showYesNoDialog(player.cName + " " + mResources.arenaInviteText, 88840, player, 8882, null);
        }
    }

    public static void clanWarInvite(Message m) throws IOException {
        Char player = EntityRegistry.findCharById(m.reader().readInt());
        if (player != null) {
            GameCanvas.showYesNoDialog(player.cName + " " + mResources.clanWarInviteText, 88841, player, 8882, null);
        }
    }

    public static void genericConfirm(Message m) throws IOException {
        // readByte is sign-extended into the short, so a byte of 0xFF gives -1.
        short confirmId = m.reader().readByte();
        String message = m.reader().readUTF();
        // The confirm id, boxed, is the payload, so the handler for 8890 can tell which
        // confirmation was answered.
        GameCanvas.showYesNoDialog(message, 8890, new Integer(confirmId), 8882, null);
    }

    public static void clanInvite(Message m) throws IOException {
        // The id is boxed once and used both for the lookup and as the dialog payload, instead of
        // the Char.
        Integer playerId = new Integer(m.reader().readInt());
        Char player = EntityRegistry.findCharById(playerId);
        if (player != null) {
            // The clan name is only read when the inviting character is known
            String clanName = m.reader().readUTF();
            GameCanvas.showYesNoDialog(player.cName + " " + mResources.formatText(mResources.clanInviteText, clanName),
                    88830, playerId, 88811, null);
        }
    }

    public static void clanJoinRequest(Message m) throws IOException {
        // Nothing is read from the message unless the flag is set
        if (GameScr.canManageClan) {
            Integer playerId = new Integer(m.reader().readInt());
            Char player = EntityRegistry.findCharById(playerId);
            if (player != null) {
                GameCanvas.showYesNoDialog(player.cName + " " + mResources.clanJoinRequestText,
                        88831, playerId, 88811, null);
            }
        }
    }

    public static void clanBattleInvite(Message m) throws IOException {
        String clanName = m.reader().readUTF();
        // This overload takes two ready-built commands, and the clan name replaces every "#" in
        // the text.
        GameCanvas.showYesNoDialog(
                NinjaUtil.replace(mResources.clanBattleInviteText, "#", clanName),
                new Command1(mResources.acceptLabel, GameCanvas.instance, 88842, null),
                new Command1(mResources.declineLabel, GameCanvas.instance, 8882, null));
    }
}
