/**
 * Uses a bag stack once per item it holds ("Mở all"), one use request at a time, on its own
 * thread. It stops when the slot no longer holds the same template, so a stack used up or moved
 * early ends the run.
 */
public final class OpenAllItemTask implements Runnable {

    /** Pause between two uses, so the server answers each before the next. */
    static final long USE_DELAY_MS = 600L;

    private final int slot;
    private final int templateId;
    private final int count;

    /**
     * Slot, template and count are copied here, and the Item object is never read again.
     */
    public OpenAllItemTask(Item item) {
        this.slot = item.indexUI;
        this.templateId = item.template.id;
        this.count = item.quantity;
    }

    public void run() {
        for (int i = 0; i < count; i++) {
            Item cur = Char.getMyChar().inv.arrItemBag[slot];
            // Checked before every use, so a stack that was used up or moved ends the run instead
            // of using whatever now sits in the slot.
            if (cur == null || cur.template.id != templateId) {
                return;
            }
            ItemRequests.useItem(Session_ME.getInstance(), slot);
            try {
                Thread.sleep(USE_DELAY_MS);
            } catch (InterruptedException e) {
                return;
            }
        }
    }
}
