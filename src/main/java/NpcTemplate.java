public class NpcTemplate {
}
