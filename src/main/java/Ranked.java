public class Ranked {
}
