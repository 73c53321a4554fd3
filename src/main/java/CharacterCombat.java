public class CharacterCombat {
}
