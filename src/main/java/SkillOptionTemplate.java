public class SkillOptionTemplate {
}
