/** A character effect animation (nj_effect): its id and frames. */
public class EffectCharPaint {
	public int idEf;
	/**
	 * When null, Effect2 finishes without drawing. Frames play in array order.
	 */
	public EffectInfoPaint[] arrEfInfo;
}
