/**
 * Party (team) list entry: char id, name, level, size, class icon and lock
 * state for one row in {@code GameScr.vParty}. Static helpers refresh the
 * {@link #character} reference of the entries.
 */
public final class Party {

    public int charId;
    public int level;
    public short iconId;
    public String name;
    public boolean isLock;
    public Char character;
    public int size;

    /**
     * Builds a list row from class, level, name and size. The class byte picks iconId; a byte
     * outside 0 to 6 leaves iconId at 0. charId stays 0 and character stays null.
     */
    public Party(byte b, int l, String n, int s) {
        switch (b) {
            case 0:
                this.iconId = 647;
                break;
            case 1:
                this.iconId = 1182;
                break;
            case 2:
                this.iconId = 1181;
                break;
            case 3:
                this.iconId = 643;
                break;
            case 4:
                this.iconId = 645;
                break;
            case 5:
                this.iconId = 676;
                break;
            case 6:
                this.iconId = 1119;
                break;
        }
        this.name = n;
        this.level = l;
        this.size = s;
    }

    /**
     * Builds a member row. The player's own entry points straight at Char.getMyChar(); any other
     * id is resolved through EntityRegistry.findCharById.
     */
    public Party(int CharId, byte b, String n, boolean l) {
        this.charId = CharId;
        this.isLock = l;
        switch (b) {
            case 0:
                this.iconId = 647;
                break;
            case 1:
                this.iconId = 1182;
                break;
            case 2:
                this.iconId = 1181;
                break;
            case 3:
                this.iconId = 643;
                break;
            case 4:
                this.iconId = 645;
                break;
            case 5:
                this.iconId = 676;
                break;
            case 6:
                this.iconId = 1119;
                break;
        }
        this.name = n;
        if (charId == Char.getMyChar().charID) {
            this.character = Char.getMyChar();
        } else {
            this.character = EntityRegistry.findCharById(CharId);
        }
    }

    /**
     * Each entry except the player's own is looked up again, so the references follow characters
     * that have come into or left the registry.
     */
    public static void refreshAll() {
        for (int i = 0; i < GameScr.vParty.size(); i++) {
            Party p;
            if ((p = (Party) GameScr.vParty.elementAt(i)).charId != Char.getMyChar().charID) {
                p.character = EntityRegistry.findCharById(p.charId);
            }
        }
    }

    /**
     * Only the first entry with a matching id has its character cleared, and the loop stops there;
     * an id that is not present changes nothing.
     */
    public static void refresh(int charId) {
        for (int i = 0; i < GameScr.vParty.size(); i++) {
            Party p;
            if ((p = (Party) GameScr.vParty.elementAt(i)).charId == charId) {
                p.character = null;
                return;
            }
        }
    }
}
