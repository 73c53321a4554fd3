public class TaskOrder {
}
