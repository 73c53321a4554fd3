public class PartImage {
}
