import java.util.Vector;

public class MainObject {
	public Vector skillEffects = new Vector();
}
