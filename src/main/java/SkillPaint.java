public class SkillPaint {
}
