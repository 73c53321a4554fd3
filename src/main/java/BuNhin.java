public class BuNhin {
}
