public class Mob extends MainObject {
}
