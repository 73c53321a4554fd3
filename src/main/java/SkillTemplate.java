public class SkillTemplate {
}
