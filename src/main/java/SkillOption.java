public class SkillOption {
}
