public class EffectData {
}
