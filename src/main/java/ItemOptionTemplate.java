public class ItemOptionTemplate {
}
