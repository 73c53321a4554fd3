public class Skills {
}
