public class Skill {
}
