public class DataSkillEff {
}
