public class EffectInfoPaint {
}
