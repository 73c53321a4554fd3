public class MobTemplate {
}
