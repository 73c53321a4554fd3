public class SkillShortcuts {
}
