/*
 * Handlers that read task data from an incoming Message and apply it to the local character's task
 * state: the task order list, the main task and its step index and count, and the current task id.
 * Each handler reads its fields from msg.reader() in a fixed sequence, so the read order must
 * match the layout the sender wrote. After changing state, most handlers play a task effect with
 * code 21 or 61. Several also clear NPC task effects or notify TaskHooks. Three of them set
 * GameCanvas.v to a handler-specific value.
 */
import java.io.IOException;

public final class TaskMessages {
    private TaskMessages() {
    }

    public static void taskOrderRemove(Message msg) throws IOException {
        short id = (short) msg.reader().readByte();
        // Only the first order whose taskId matches is removed. The effect call and the hook below
        // run whether or not a match was found.
        for (int i = 0; i < Char.getMyChar().taskOrders.size(); i++) {
            if (((TaskOrder) Char.getMyChar().taskOrders.elementAt(i)).taskId == id) {
                Char.getMyChar().taskOrders.removeElementAt(i);
                break;
            }
        }
        Char.getMyChar().callEffTask(21);
        TaskHooks.onOrderRemoved();
    }

    public static void taskOrderUpdate(Message msg) throws IOException {
        short id = (short) msg.reader().readByte();
        for (int i = 0; i < Char.getMyChar().taskOrders.size(); i++) {
            final TaskOrder t = (TaskOrder) Char.getMyChar().taskOrders.elementAt(i);
            if (t.taskId == id) {
                // The count is read only when an order matches, so a message for an unknown id
                // leaves its int unread. Reaching maxCount triggers effect 61.
                t.count = msg.reader().readInt();
                if (t.count == t.maxCount) {
                    Char.getMyChar().callEffTask(61);
                }
                break;
            }
        }
    }

    public static void taskOrderAdd(Message msg) throws IOException {
        // Java evaluates arguments left to right, so the reads follow the constructor order: a
        // byte, two ints, two UTF strings, then two unsigned bytes.
        Char.getMyChar().taskOrders.addElement(new TaskOrder(
                msg.reader().readByte(), msg.reader().readInt(),
                msg.reader().readInt(), msg.reader().readUTF(),
                msg.reader().readUTF(),
                msg.reader().readUnsignedByte(),
                msg.reader().readUnsignedByte()));
        Char.getMyChar().callEffTask(21);
        TaskHooks.onOrderAdded();
    }

    public static void taskMaintCount(Message msg) throws IOException {
        GameCanvas.v = 50;
        Char.getMyChar().taskMaint.count = msg.reader().readShort();
        if (Char.getMyChar().npcFocus != null) {
            Npc.clearEffTask();
        }
    }

    public static void taskNext(Message msg) throws IOException {
        Char.getMyChar().ctaskId++;
        SessionTrace.record("TASK " + Char.getMyChar().ctaskId);
        Char.getMyChar().clearTask();
    }

    public static void taskMaintUpdate(Message msg) throws IOException {
        if (Char.getMyChar().taskMaint != null) {
            GameCanvas.v = 100;
            Char.getMyChar().taskMaint.index++;
            SessionTrace.record("STEP " + Char.getMyChar().taskMaint.index);
            Char.getMyChar().taskMaint.count = 0;
            // From the third step on, drop the focused NPC's stale chat popup.
            if (Char.getMyChar().npcFocus != null
                    && Char.getMyChar().npcFocus.chatPopup != null
                    && Char.getMyChar().taskMaint.index >= 2) {
                Char.getMyChar().npcFocus.chatPopup = null;
            }
            // Example: with four sub names, moving to index 3 gives 3 >= 3, so effect 61 plays for
            // the last step; earlier steps get 21.
            if (Char.getMyChar().taskMaint.index >= Char.getMyChar().taskMaint.subNames.length - 1) {
                Char.getMyChar().callEffTask(61);
            } else {
                Char.getMyChar().callEffTask(21);
            }
            Npc.clearEffTask();
        }
        // This runs even when no main task is held, so every update message notifies the hook.
        TaskHooks.onTaskChanged();
    }

    public static void taskInfoMenu(Message msg) throws IOException {
        GameCanvas.v = 150;
        final short size = msg.reader().readShort();
        final short type = (short) msg.reader().readByte();
        final String name = msg.reader().readUTF();
        final String detail = msg.reader().readUTF();
        // A negative length byte makes the array allocation throw before any character state is
        // changed.
        final String[] subNames = new String[msg.reader().readByte()];
        final short[] counts = new short[subNames.length];
        short map = (short) -1;
        for (int i = 0; i < subNames.length; i++) {
            subNames[i] = msg.reader().readUTF();
            counts[i] = (short) -1;
            // Empty sub names are stored as null rather than as empty strings.
            if (subNames[i].equals("")) {
                subNames[i] = null;
            }
        }
        // The map and the per-step counts are optional. If the message ends early, the exception
        // is swallowed, and the map and any unread counts stay -1.
        try {
            map = msg.reader().readShort();
            for (int i = 0; i < subNames.length; i++) {
                counts[i] = msg.reader().readShort();
            }
        } catch (Exception ex) {
        }
        Char.getMyChar().taskMaint = new Task((byte) type, name, detail, subNames, counts, map);
        Char.getMyChar().callEffTask(21);
        if (Char.getMyChar().npcFocus != null) {
            Npc.clearEffTask();
        }
        TaskHooks.onTaskChanged();
    }
}
