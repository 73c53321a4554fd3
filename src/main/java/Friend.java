public class Friend {
}
