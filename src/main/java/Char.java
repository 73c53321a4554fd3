public class Char extends MainObject {
}
