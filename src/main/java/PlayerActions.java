/**
 * Covers player-vs-player interactions: invites, trades, party,
 * clan, party test, and the focused-character menu actions.
 */
public final class PlayerActions {

    /**
     * Static-only holder; not meant to be instantiated.
     */
    private PlayerActions() {
    }

    /**
     * Sends the request for menu action code 1 to 10 against my character's focused character.
     * Nothing happens when there is no focus, when the focus has isNhanban set, or when the code
     * is outside 1 to 10. Party, friend and info requests use the focused character's name; the
     * others use its charID.
     */
    public static void runFocusAction(GameScr scr, int action) {
        if (Char.getMyChar().charFocus == null || Char.getMyChar().charFocus.isNhanban) {
            return;
        }

        switch (action) {
            case 1:
                SocialRequests.addParty(Session_ME.getInstance(), Char.getMyChar().charFocus.cName);
                break;
            case 2:
                TradeRequests.tradeInvite(Session_ME.getInstance(), Char.getMyChar().charFocus.charID);
                break;
            case 3:
                ResourceRequests.testInvite(Session_ME.getInstance(), Char.getMyChar().charFocus.charID);
                break;
            case 4:
                ResourceRequests.addCuuSat(Session_ME.getInstance(), Char.getMyChar().charFocus.charID);
                break;
            case 5:
                castBuffWithCooldown(scr, Char.getMyChar().charFocus.charID);
                break;
            case 6:
                SocialRequests.addFriend(Session_ME.getInstance(), Char.getMyChar().charFocus.cName);
                break;
            case 7:
                WorldRequests.viewInfo(Session_ME.getInstance(), Char.getMyChar().charFocus.cName);
                // Resets the buttons on the GameScr.gI() singleton, not on the scr argument.
                ItemFocus.resetButton(GameScr.gI());
                break;
            case 8:
                SocialRequests.clanInvite(Session_ME.getInstance(), Char.getMyChar().charFocus.charID);
                break;
            case 9:
                SocialRequests.clanPlease(Session_ME.getInstance(), Char.getMyChar().charFocus.charID);
                break;
            case 10:
                // The tracked id is overwritten even when the toggle turns tracking off, so it
                // always holds the last focused character's id.
                Char.isTrackingChar = !Char.isTrackingChar;
                Char.trackedCharId = Char.getMyChar().charFocus.charID;
                break;
            default:
                break;
        }
    }

    /**
     * Sends a buff request at most once per 500 ms, measured from scr.lastBuffTime, which is
     * updated only when a request is sent. For example, with lastBuffTime 1000, a call at 1400 is
     * skipped and a call at 1501 sends. The skill animation still plays on every call.
     */
    public static void castBuffWithCooldown(GameScr scr, int charId) {
        if (System.currentTimeMillis() - scr.lastBuffTime > 500L) {
            CombatRequests.buffLive(Session_ME.getInstance(), charId);
            scr.lastBuffTime = System.currentTimeMillis();
        }

        // Checks bit 2 of the tile type under my character's position. If it is set, the skill
        // plays with argument 0; otherwise it plays with 1.
        if ((TileMap.tileTypeAt(Char.getMyChar().cx, Char.getMyChar().cy) & 2) == 2) {
            Char.getMyChar().playSkill(GameAssets.skillPaints[49], 0);
        } else {
            Char.getMyChar().playSkill(GameAssets.skillPaints[49], 1);
        }
    }

    /**
     * Takes the entry at GameScr.indexRow, so that index must be valid for vCharInMap. For a
     * character without isNhanban set, this clears the mob, NPC and item focus so only the
     * character focus remains. It also marks the focus as manual, hides the in-map list and
     * records the pending id.
     */
    public static void focusCharInMap(GameScr scr) {
        Char focusChar = (Char) GameScr.vCharInMap.elementAt(GameScr.indexRow);
        if (!focusChar.isNhanban) {
            scr.pendingFocusCharId = focusChar.charID;
            Char.getMyChar().mobFocus = null;
            CharacterCombat.clearNpcFocus(Char.getMyChar());
            Char.getMyChar().itemFocus = null;
            Char.getMyChar();
            Char.manualCharFocus = true;
            GameScr.isPaintCharInMap = false;
            Char.getMyChar().charFocus = focusChar;
        }
        // The buttons are reset whether or not the focus changed.
        ItemFocus.resetButton(scr);
    }
}
