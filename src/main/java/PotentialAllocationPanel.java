/*
 * Shows an LCDUI form where the player picks how potential points are split: one exclusive choice
 * among four presets, then four numeric percent fields, one per stat. The constructor fills the
 * choice and the fields from the saved settings it is given. When the start command fires, the
 * custom fields are read and checked only if the custom preset is selected. A bad split shows an
 * alert and the form stays open. Otherwise the settings are saved for the current character, the
 * display returns to the game canvas and the auto task starts for the class id. Any other command
 * posts a chat popup and returns to the game.
 */
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

/**
 * Potential-point allocation form. The start command saves the chosen split for the
 * character and starts the auto task; cancel returns to the game.
 */
public final class PotentialAllocationPanel extends Form implements CommandListener {

    /**
     * Caption order must match the PRESET_ constants in PotentialAllocationPolicy (0 school, 1
     * focus, 2 even, 3 custom), because the selected index is saved directly as the preset value.
     */
    private static final String[] PRESET_CAPTIONS = new String[] {
        "Tối ưu theo phái (khuyên dùng)",
        "Dồn hết vào chỉ số chính",
        "Chia đều 4 chỉ số",
        "Tuỳ chỉnh"
    };

    private final int classId;
    /**
     * Holds the loaded custom split. It is saved back unchanged when a non-custom preset is
     * started, so earlier custom values are kept.
     */
    private final int[] initialCustomPercent;
    private final ChoiceGroup presetChoice;
    private final TextField[] customFields = new TextField[PotentialAllocationPolicy.STAT_COUNT];
    private final Command startCommand;
    private final Command cancelCommand;

    public PotentialAllocationPanel(int classId, PotentialAllocationSettings settings) {
        super("Cộng tiềm năng - " + QuestClassChoice.childCaption(classId));
        this.classId = classId;
        this.initialCustomPercent = settings.customPercent;

        // An out-of-range saved preset, such as -1 or 7, falls back to PRESET_SCHOOL (0) so that
        // setSelectedIndex gets a valid index.
        int preset = settings.preset >= 0 && settings.preset < PotentialAllocationPolicy.PRESET_COUNT
                ? settings.preset : PotentialAllocationPolicy.PRESET_SCHOOL;
        presetChoice = new ChoiceGroup(
                "Cách cộng điểm tiềm năng", ChoiceGroup.EXCLUSIVE, PRESET_CAPTIONS, null);
        presetChoice.setSelectedIndex(preset, true);
        append(presetChoice);

        for (int i = 0; i < PotentialAllocationPolicy.STAT_COUNT; i++) {
            // Each field holds at most 3 digits, so at most "100". The field is prefilled from the
            // saved array, which must have STAT_COUNT entries.
            customFields[i] = new TextField(
                    mResources.statNames[i] + " % (tuỳ chỉnh)",
                    String.valueOf(initialCustomPercent[i]),
                    3, TextField.NUMERIC);
            append(customFields[i]);
        }

        startCommand = new Command("Bắt đầu", Command.OK, 0);
        cancelCommand = new Command("Huỷ", Command.CANCEL, 0);
        addCommand(startCommand);
        addCommand(cancelCommand);
        setCommandListener(this);
    }

    /** Loads saved settings for the character and shows the panel. */
    public static void openFor(int classId) {
        PotentialAllocationSettings settings = PotentialAllocationSettings.loadForCurrentCharacter();
        Display.getDisplay(GameMidlet.instance).setCurrent(new PotentialAllocationPanel(classId, settings));
    }

    public void commandAction(Command command, Displayable screen) {
        if (command == startCommand) {
            int preset = presetChoice.getSelectedIndex();
            // For any non-custom preset, the field contents are ignored even if the user edited
            // them.
            int[] customPercent = initialCustomPercent;
            if (preset == PotentialAllocationPolicy.PRESET_CUSTOM) {
                customPercent = readCustomPercents();
                if (!PotentialAllocationPolicy.isValidCustomSplit(customPercent)) {
                    // A blank or non-numeric field appears here as -1.
                    // The form is on screen, so the text is shown over it, not in the game's chat popup.
                    Display.getDisplay(GameMidlet.instance).setCurrent(new Alert(null, "[NV 1-20] Tổng % tuỳ chỉnh phải đúng 100 (đang nhập "
                            + customPercent[0] + "+" + customPercent[1] + "+"
                            + customPercent[2] + "+" + customPercent[3] + "), thử lại.", null, AlertType.WARNING), this);
                    // Returns without saving or starting anything. The alert's next screen is this
                    // form, so the user can correct the fields.
                    return;
                }
            }
            PotentialAllocationSettings settings = new PotentialAllocationSettings();
            settings.preset = preset;
            settings.customPercent = customPercent;
            settings.persistAsCurrentCharacter();

            // The display goes back to the game canvas before the auto task starts.
            closeToGame();
            AutoTaskMain.getInstance().start(classId);
        } else {
            ChatActions.addChatPopup("[NV 1-20] Đã huỷ, chưa bật tự động nhiệm vụ.");
            closeToGame();
        }
    }

    private void closeToGame() {
        Display.getDisplay(GameMidlet.instance).setCurrent(MotherCanvas.instance);
        ((Canvas) MotherCanvas.instance).setFullScreenMode(true);
    }

    /**
     * A field that fails to parse becomes -1, which isValidCustomSplit rejects as below 0. For
     * example, "40","30","","30" gives {40,30,-1,30}, which is rejected.
     */
    private int[] readCustomPercents() {
        int[] percents = new int[PotentialAllocationPolicy.STAT_COUNT];
        for (int i = 0; i < percents.length; i++) {
            try {
                percents[i] = Integer.parseInt(customFields[i].getString());
            } catch (Exception e) {
                percents[i] = -1;
            }
        }
        return percents;
    }
}
