public class Item {
}
