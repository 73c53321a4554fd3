public class EffectTemplate {
}
