public class ItemTemplate {
}
