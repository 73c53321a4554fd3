public class Effect2 {
}
