public class SkillInfoPaint {
}
