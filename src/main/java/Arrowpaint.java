public class Arrowpaint {
}
