public class CharEvents {
}
