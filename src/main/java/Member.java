public class Member {
}
