/** A buff/effect kind. Types 11 and 12 make the holder invisible. */
public class EffectTemplate {
	public byte id;
	public byte type;
	public String name;
	public short iconId;
}
