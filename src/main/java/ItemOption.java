public class ItemOption {
}
