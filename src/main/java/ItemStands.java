public class ItemStands {
}
