/**
 * The "Display" entry of the main menu and its sub-menu: low graphics, screen shake, high FPS and
 * sound, each showing its current state and flipping it when chosen.
 */
public final class DisplayMenu implements IActionListener {
	/**
	 * Each action id must be distinct, because perform tells the commands apart by it alone.
	 */
	static final int OPEN = 1;
	private static final int LOW_GRAPHIC = 2;
	private static final int SHAKE = 3;
	private static final int HIGH_FPS = 4;
	static final int SOUND = 5;

	private static DisplayMenu instance;

	public static DisplayMenu getInstance() {
		if (instance == null) {
			instance = new DisplayMenu();
		}
		return instance;
	}

	private DisplayMenu() {
	}

	/** The main-menu entry that opens the sub-menu. */
	public Command1 entry() {
		return new Command1("Hi\u1ec3n th\u1ecb", this, OPEN, null);
	}

	private static String state(String label, boolean on) {
		return label + ": " + (on ? mResources.onLabel : mResources.offLabel);
	}

	private void open() {
		MyVector v = new MyVector();
		// Labels are built when the sub-menu opens. Flipping a setting does not relabel the
		// entries already shown.
		v.addElement(new Command1(state("\u0110\u1ed3 ho\u1ea1 th\u1ea5p", GameCanvas.lowGraphic), this, LOW_GRAPHIC, null));
		v.addElement(new Command1(state("Rung m\u00e0n h\u00ecnh", !GameCanvas.shakeDisabled), this, SHAKE, null));
		v.addElement(new Command1(state("FPS cao", GameCanvas.highFps), this, HIGH_FPS, null));
		v.addElement(new Command1(state("\u00c2m thanh", Sound.isSound), this, SOUND, null));
		GameCanvas.menu.startAt(v);
	}

	public void perform(int idAction, Object param) {
		// Unknown ids are ignored.
		switch (idAction) {
			case OPEN:
				open();
				break;
			case LOW_GRAPHIC:
				GameCanvas.lowGraphic = !GameCanvas.lowGraphic;
				break;
			case SHAKE:
				GameCanvas.shakeDisabled = !GameCanvas.shakeDisabled;
				break;
			case HIGH_FPS:
				// High FPS goes through ModSettingsActions instead of flipping a field here.
				ModSettingsActions.toggleHighFps();
				break;
			case SOUND:
				// The current Sound.isSound decides which way the setting flips.
				if (Sound.isSound) {
					Sound.disable();
				} else {
					Sound.enable();
				}
				break;
		}
	}
}
