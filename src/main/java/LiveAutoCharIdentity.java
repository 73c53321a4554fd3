/**
 * The loaded character's name is its key; null before a character is in game.
 */
public final class LiveAutoCharIdentity implements AutoCharIdentity {

    public String key() {
        Char c = Char.peekMyChar();
        // An empty name counts as no character, so no record is named after it.
        if (c == null || c.cName == null || c.cName.length() == 0) {
            return null;
        }
        return c.cName;
    }
}
