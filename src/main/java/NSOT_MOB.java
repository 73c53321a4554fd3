import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Hashtable;

/**
 * The mod's settings and lists (pickup, hunt circle, zone and point lists, party roster) and the
 * driver of the running mass-kill auto ("Tàn sát"), which runs on its own thread because Auto
 * sleeps inside update().
 */
public final class NSOT_MOB {

    /** The running auto; non-null exactly while one runs. */
    public static volatile Auto activeAuto;

    /** The mass-kill controller and its Auto. */
    public static final mod_nst mod_nst = new mod_nst();

    // ---- hunt settings (auto menu) ----------------------------------------------------------

    /** Loot range in px: 0 = the default 150, negative = no limit ("Nhặt Full"). */
    public static int pickupDistance = 150;
    /** Hunt circle radius around huntCenterX/Y; -1 = off ("TS Full"). */
    public static int huntRadius = -1;
    public static int huntCenterX;
    public static int huntCenterY;
    /** Extra delay of the auto's tick, in 10 ms steps (0..99). */
    public static int tickDelay;
    public static int nextMapSpeed = 10;
    public static boolean mobFilter;
    public static boolean keepLevel;
    /** Remote pickup ("Hút VP"): the server picks items up, the auto does not walk to them. */
    public static boolean noAutoPickup;
    public static volatile boolean remotePickupRejected;
    public static boolean hideSkillPaint;
    /** Use item 257 when sysUp reaches hlct_hc. */
    public static boolean hlct;
    public static int hlct_hc;
    public static long runStartTime;

    // ---- zone and point lists ---------------------------------------------------------------

    public static boolean zoneListEnabled;
    public static int[] zoneList;
    public static int zoneListIndex;

    public static boolean usePointList;
    public static MyVector pointXs = new MyVector();
    public static MyVector pointYs = new MyVector();
    /** -1 = choose the first point. */
    public static int pointIndex = -1;

    // ---- party ------------------------------------------------------------------------------

    /** Name of the party leader; null = everyone leads. */
    public static String leaderName;
    /** The name last invited by the auto party. */
    public static String partyTarget;
    private static final MyVector partyNames = new MyVector();

    // ---- item lists -------------------------------------------------------------------------

    public static final int PICKUP_SLOTS = 24;
    /** Templates to pick up ("Item Nhặt"); empty = pick up everything. */
    public static final Item[] pickupSlots = new Item[PICKUP_SLOTS];
    /** Bag count of each pickup slot's template. */
    public static final int[] itemCounts = new int[PICKUP_SLOTS];
    private static final MyVector trackedItems = new MyVector();
    private static final Hashtable priceEntries = new Hashtable();
    private static final MyVector autoUseItems = new MyVector();

    static final String SETTINGS_RECORD = "nsotset";
    private static final AutoCharSettingsStore store = new RmsAutoCharSettingsStore();
    private static Thread worker;
    /**
     * One tick is this plus tickDelay * 10 ms.
     */
    private static final long BASE_TICK_MS = 50L;

    static {
        // Settings load on first use of the class. A missing or unreadable record leaves the
        // defaults above.
        loadSettings();
    }

    private NSOT_MOB() {
    }

    // ---- the running auto -------------------------------------------------------------------

    /** Called every world tick: keeps the auto's worker thread alive while an auto runs. */
    public static void driveLegacyModule() {
        if (activeAuto == null) {
            return;
        }
        // The lock keeps two ticks from starting two workers.
        synchronized (NSOT_MOB.class) {
            // A worker that has ended is replaced by a new thread the next time an auto runs.
            if (worker == null || !worker.isAlive()) {
                worker = new Thread(new Runnable() {
                    public void run() {
                        runWorker();
                    }
                });
                worker.start();
            }
        }
    }

    static void runWorker() {
        while (true) {
            // Read once per pass. Null ends the thread, and an auto replaced mid-run is picked up
            // by the same thread.
            Auto a = activeAuto;
            if (a == null) {
                return;
            }
            try {
                if (mayTick()) {
                    a.update();
                }
            } catch (Throwable t) {
                SessionTrace.record("AUTO TS CRASH", t);
            }
            // Sleeps even when the tick was skipped. A tickDelay of 5 gives 50 + 50 = 100 ms.
            Auto.sleepMs(BASE_TICK_MS + tickDelay * 10L);
        }
    }

    /** The auto yields to an auto-filter batch (owner 4) and waits while a map loads. */
    static boolean mayTick() {
        return Char.getMyChar() != null && !GameCanvas.isLoading
                && AutomationManager.getInstance().getCurrentOwner() != 4;
    }

    /** Stops every auto; the scheduler's base entry stays (see stopFromMenu). */
    public static void stopAllAuto() {
        // The worker sees null after its current sleep and returns.
        activeAuto = null;
        Auto.setRunnerOwner(null, -1);
        Char me = Char.getMyChar();
        if (me != null) {
            me.mobFocus = null;
        }
    }

    /** "Tắt Auto": the mass-kill base is dropped too, so no job re-enters it. */
    public static void stopFromMenu() {
        AutoScheduler.clearBase();
        stopAllAuto();
        ChatActions.addChatPopup("Đã tắt Auto");
    }

    // ---- zone list ---------------------------------------------------------------------------

    /** Space-separated zone numbers; other text is skipped. An empty list turns the option off. */
    public static void setZoneList(String text) {
        zoneList = parseZones(text);
        zoneListIndex = 0;
        // The index restarts at the first zone. A non-empty list leaves the enabled flag as it
        // was.
        if (zoneList.length == 0) {
            zoneListEnabled = false;
        }
        saveSettings();
    }

    static int[] parseZones(String text) {
        MyVector v = new MyVector();
        // Null is read as an empty list.
        text = text == null ? "" : text.trim();
        int i = 0;
        while (i < text.length()) {
            // Splits on single spaces. A double space yields an empty piece, which fails to parse
            // and is skipped.
            int j = text.indexOf(' ', i);
            if (j < 0) {
                j = text.length();
            }
            try {
                int z = Integer.parseInt(text.substring(i, j).trim());
                // Negative numbers are dropped: "3 -1 x 7" gives {3, 7}.
                if (z >= 0) {
                    v.addElement(new Integer(z));
                }
            } catch (Exception ignore) {
            }
            // Steps past the space. After the last piece this passes the end and stops the loop.
            i = j + 1;
        }
        int[] list = new int[v.size()];
        for (int k = 0; k < list.length; k++) {
            list[k] = ((Integer) v.elementAt(k)).intValue();
        }
        return list;
    }

    public static String getZoneListText() {
        StringBuffer sb = new StringBuffer();
        int[] list = zoneList;
        // A null list gives an empty string.
        for (int i = 0; list != null && i < list.length; i++) {
            if (i > 0) {
                sb.append(' ');
            }
            sb.append(list[i]);
        }
        return sb.toString();
    }

    public static void openZoneUi() {
        ZoneActions.openZoneUiFromMenu(GameScr.gI());
    }

    // ---- pickup ------------------------------------------------------------------------------

    public static void setVacuum(boolean on) {
        noAutoPickup = on;
        // The server is told only while a character exists. The setting is saved either way.
        if (Char.getMyChar() != null) {
            ItemRequests.setRemotePickupMode(Session_ME.getInstance(), on);
        }
        saveSettings();
    }

    private static int slotOf(int templateId) {
        for (int i = 0; i < PICKUP_SLOTS; i++) {
            if (pickupSlots[i] != null && pickupSlots[i].template != null
                    && pickupSlots[i].template.id == templateId) {
                return i;
            }
        }
        return -1;
    }

    public static void addPickupItem(int templateId) {
        // A template already listed is ignored.
        if (slotOf(templateId) >= 0) {
            return;
        }
        // An unknown template adds nothing and shows no message.
        ItemTemplate t = ItemTemplates.get((short) templateId);
        if (t == null) {
            return;
        }
        for (int i = 0; i < PICKUP_SLOTS; i++) {
            if (pickupSlots[i] == null) {
                Item it = new Item();
                it.template = t;
                it.typeUI = 3;
                it.indexUI = i;
                it.quantity = 1;
                it.expires = -1;
                pickupSlots[i] = it;
                // Recounts the bag so the new slot shows its count.
                onBagLoaded();
                saveSettings();
                return;
            }
        }
        ChatActions.addChatPopup("Danh sách nhặt đã đầy");
    }

    public static void addPickupTemplate(int templateId) {
        addPickupItem(templateId);
    }

    public static void removePickupTemplate(int templateId) {
        int i = slotOf(templateId);
        if (i >= 0) {
            pickupSlots[i] = null;
            itemCounts[i] = 0;
            saveSettings();
        }
    }

    /** Takes a slot's template out of the pickup list (the panel's take command). */
    public static void addPickupFromSlot(Item slot) {
        if (slot != null && slot.template != null) {
            removePickupTemplate(slot.template.id);
        }
    }

    public static void compactPickupSlots() {
        int n = 0;
        // Moves entries to the front in order and renumbers indexUI. Entries at 0, 3 and 5 end up
        // at 0, 1 and 2, and later slots become null.
        for (int i = 0; i < PICKUP_SLOTS; i++) {
            if (pickupSlots[i] != null) {
                Item it = pickupSlots[i];
                pickupSlots[i] = null;
                it.indexUI = n;
                pickupSlots[n++] = it;
            }
        }
        onBagLoaded();
    }

    /** Recounts the bag for each pickup slot. */
    public static void onBagLoaded() {
        // Places a pending saved list first, so restored slots are counted too.
        restorePickupList();
        Char me = Char.getMyChar();
        Item[] bag = me == null || me.inv == null ? null : me.inv.arrItemBag;
        for (int i = 0; i < PICKUP_SLOTS; i++) {
            int n = 0;
            if (pickupSlots[i] != null && bag != null) {
                for (int j = 0; j < bag.length; j++) {
                    if (bag[j] != null && bag[j].template != null
                            && bag[j].template.id == pickupSlots[i].template.id) {
                        n += bag[j].quantity;
                    }
                }
            }
            // A listed template not in the bag still shows 1. An empty slot shows 0.
            itemCounts[i] = pickupSlots[i] == null ? 0 : (n > 0 ? n : 1);
        }
    }

    /** An empty pickup list wants everything; otherwise listed or tracked templates. */
    public static boolean isWanted(ItemTemplate t) {
        if (t == null) {
            return false;
        }
        boolean any = false;
        for (int i = 0; i < PICKUP_SLOTS; i++) {
            if (pickupSlots[i] != null) {
                any = true;
                if (pickupSlots[i].template != null && pickupSlots[i].template.id == t.id) {
                    return true;
                }
            }
        }
        // Tracked templates only matter when the list has entries; an empty list wants everything.
        return !any || trackedItems.contains(new Integer(t.id));
    }

    public static void trackItem(Item it) {
        // A template is tracked at most once.
        if (it != null && it.template != null && !trackedItems.contains(new Integer(it.template.id))) {
            trackedItems.addElement(new Integer(it.template.id));
        }
    }

    public static void untrackItem(Item it) {
        if (it != null && it.template != null) {
            trackedItems.removeElement(new Integer(it.template.id));
        }
    }

    public static void setPriceEntry(int templateId, int price) {
        // A new price replaces any earlier price for the same template.
        priceEntries.put(new Integer(templateId), new Integer(price));
    }

    public static void removePriceEntry(int templateId) {
        priceEntries.remove(new Integer(templateId));
    }

    public static boolean isAutoUse(int templateId) {
        return autoUseItems.contains(new Integer(templateId));
    }

    /** Bag menu "Tự Dùng" / "Tắt Tự Dùng" (110262 / 110263); UpkeepBehavior uses them. */
    public static void setAutoUse(int templateId, boolean on) {
        Integer k = new Integer(templateId);
        // Removing first means turning it on twice leaves one entry.
        autoUseItems.removeElement(k);
        if (on) {
            autoUseItems.addElement(k);
        }
        saveSettings();
    }

    public static int autoUseCount() {
        return autoUseItems.size();
    }

    public static int autoUseAt(int i) {
        // i must be in 0 .. autoUseCount() - 1.
        return ((Integer) autoUseItems.elementAt(i)).intValue();
    }

    // ---- party roster ------------------------------------------------------------------------

    /** Remembers the names of the current party, so a member who drops is re-accepted. */
    public static void rememberParty() {
        // Names are only added here, so a member who left is still recognised.
        MyVector party = GameScr.vParty;
        for (int i = 0; party != null && i < party.size(); i++) {
            String n = ((Party) party.elementAt(i)).name;
            if (n != null && !partyNames.contains(n)) {
                partyNames.addElement(n);
            }
        }
    }

    public static boolean isPartyMember(String name) {
        if (name == null) {
            return false;
        }
        MyVector party = GameScr.vParty;
        for (int i = 0; party != null && i < party.size(); i++) {
            if (name.equals(((Party) party.elementAt(i)).name)) {
                return true;
            }
        }
        // Falls back to the remembered names, so a member who dropped still counts.
        return partyNames.contains(name);
    }

    /** Friends and party members are never hit by an auto's volley. */
    public static boolean isFriend(String name) {
        if (name == null) {
            return false;
        }
        MyVector v = GameScr.vFriend;
        for (int i = 0; v != null && i < v.size(); i++) {
            if (name.equals(((Friend) v.elementAt(i)).friendName)) {
                return true;
            }
        }
        return isPartyMember(name);
    }

    /**
     * A remembered member who entered the map while out of the party, seen by the leading
     * character of a running auto: the caller invites them.
     */
    public static boolean isAutoPartyName(String name) {
        Char me = Char.getMyChar();
        // The own name is never invited.
        if (name == null || me == null || activeAuto == null || !partyNames.contains(name)
                || name.equals(me.cName)) {
            return false;
        }
        MyVector party = GameScr.vParty;
        for (int i = 0; party != null && i < party.size(); i++) {
            if (name.equals(((Party) party.elementAt(i)).name)) {
                return false;
            }
        }
        // With no leaderName every character invites. Otherwise only the named leader does.
        if (leaderName != null && !leaderName.equals(me.cName)) {
            return false;
        }
        // A true result also records the name as partyTarget.
        partyTarget = name;
        return true;
    }

    // ---- persistence -------------------------------------------------------------------------

    public static void saveSettings() {
        try {
            ByteArrayOutputStream bo = new ByteArrayOutputStream();
            DataOutputStream out = new DataOutputStream(bo);
            out.writeInt(pickupDistance);
            out.writeInt(huntRadius);
            out.writeInt(tickDelay);
            out.writeInt(nextMapSpeed);
            out.writeBoolean(mobFilter);
            out.writeBoolean(keepLevel);
            out.writeBoolean(noAutoPickup);
            out.writeBoolean(zoneListEnabled);
            out.writeUTF(getZoneListText());
            // Pending ids are written along with placed slots, so saving before item templates
            // arrive keeps the saved list. n counts both.
            short[] pending = pendingPickupIds;
            int n = pending == null ? 0 : pending.length;
            for (int i = 0; i < PICKUP_SLOTS; i++) {
                if (pickupSlots[i] != null) {
                    n++;
                }
            }
            // loadSettings reads this count back as a signed byte.
            out.writeByte(n);
            for (int i = 0; pending != null && i < pending.length; i++) {
                out.writeShort(pending[i]);
            }
            for (int i = 0; i < PICKUP_SLOTS; i++) {
                if (pickupSlots[i] != null) {
                    out.writeShort(pickupSlots[i].template.id);
                }
            }
            out.writeByte(autoUseItems.size());
            for (int i = 0; i < autoUseItems.size(); i++) {
                out.writeShort(autoUseAt(i));
            }
            out.flush();
            store.write(SETTINGS_RECORD, bo.toByteArray());
        } catch (Throwable t) {
            SessionTrace.record("NSOT SETTINGS SAVE FAILED", t);
        }
    }

    /**
     * Fields must be read in exactly the order saveSettings writes them.
     */
    static void loadSettings() {
        byte[] data;
        try {
            data = store.read(SETTINGS_RECORD);
        } catch (Throwable t) {
            data = null;
        }
        if (data == null) {
            return;
        }
        try {
            DataInputStream in = new DataInputStream(new ByteArrayInputStream(data));
            pickupDistance = in.readInt();
            huntRadius = in.readInt();
            tickDelay = in.readInt();
            nextMapSpeed = in.readInt();
            mobFilter = in.readBoolean();
            keepLevel = in.readBoolean();
            noAutoPickup = in.readBoolean();
            boolean zl = in.readBoolean();
            String zones = in.readUTF();
            int n = in.readByte();
            short[] ids = new short[n];
            for (int i = 0; i < n; i++) {
                ids[i] = in.readShort();
            }
            int m = in.readByte();
            for (int i = 0; i < m; i++) {
                // Entries are appended to the list, not replacing it.
                autoUseItems.addElement(new Integer(in.readShort()));
            }
            // These three are set only after every field was read. A short record leaves them as
            // they were, while the fields above are already overwritten.
            zoneList = parseZones(zones);
            // Stays off when the saved list has no valid zone.
            zoneListEnabled = zl && zoneList.length > 0;
            // Held until item templates exist, then placed by restorePickupList.
            pendingPickupIds = ids;
        } catch (Throwable t) {
            SessionTrace.record("NSOT SETTINGS LOAD FAILED", t);
        }
    }

    /** Pickup templates read before the item templates arrived; placed on first use. */
    private static short[] pendingPickupIds;

    /** Places the saved pickup list once item templates are loaded. */
    static void restorePickupList() {
        short[] ids = pendingPickupIds;
        // Waits for item templates. It runs again from every onBagLoaded call.
        if (ids == null || ItemTemplates.itemTemplates == null) {
            return;
        }
        // Cleared before placing, so the saved list is placed only once.
        pendingPickupIds = null;
        for (int i = 0; i < ids.length; i++) {
            // Ids already in a slot are skipped. Ids beyond the free slots are dropped.
            if (slotOf(ids[i]) < 0) {
                ItemTemplate t = ItemTemplates.get(ids[i]);
                for (int j = 0; t != null && j < PICKUP_SLOTS; j++) {
                    if (pickupSlots[j] == null) {
                        Item it = new Item();
                        it.template = t;
                        it.typeUI = 3;
                        it.indexUI = j;
                        it.quantity = 1;
                        it.expires = -1;
                        pickupSlots[j] = it;
                        break;
                    }
                }
            }
        }
    }
}
