public class EffectCharPaint {
}
