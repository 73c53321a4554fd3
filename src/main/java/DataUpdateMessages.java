/*
 * Handles server pushes of effect, mob-effect and image resources, plus the versioned item, skill,
 * map and general game data. The push handlers read a sub-type byte and hand the rest of the
 * message to a reader for that kind. Each update handler does the same four steps: parse the
 * payload into shared static tables, rewind, save the raw bytes with the version the parse found,
 * and run the final step. In that final step, once all four server/client version pairs in GameScr
 * match, effects, parts, arrows and skills are loaded in that order and clientOk is sent.
 * versionCheck records the server versions and, for each category, either requests fresh data or
 * re-parses the cached copy; a parse that fails sets its client version to -1 so the mismatch
 * leads to a request.
 */
import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

public final class DataUpdateMessages {
    /**
     * Only static handlers exist, so the class is never instantiated.
     */
    private DataUpdateMessages() {
    }
 /**
  * The first byte picks the sub-type: 0 attaches an effect, 1 carries image bytes, 2 carries frame
  * data. Any other value is consumed and nothing else happens. An IOException on that byte reaches
  * the caller, while each sub-handler catches its own failures.
  */
 public static void effectResourcePush(Message msg) throws IOException {
    switch(msg.reader().readByte()) {
        case 0:
        {
         DataUpdateMessages.addEffect(msg);
         break;
        }
        case 1:
        {
         DataUpdateMessages.getImgEffect(msg);
         break;
        }
        case 2:
        {
         DataUpdateMessages.getDataEffect(msg);
         break;
        }
    }
}

private static void addEffect(final Message msg) {
    try {
        int idChar;
        DataSkillEff e;
        // A type of 1 means the owner is a mob, found by an unsigned-byte index. Any other type
        // reads an int character id; when it equals the player's own charID, Char.getMyChar() is
        // used without looking in the registry.
        final byte typeChar = msg.reader().readByte();
        final MainObject owner;
        if (typeChar == 1) {
         owner = Mob.getMobByIndex(msg.reader().readUnsignedByte());
        } else {
            if ((idChar = msg.reader().readInt()) != Char.getMyChar().charID) {
             owner = EntityRegistry.findCharById(idChar);
            } else {
             owner = Char.getMyChar();
            }
        }
        // An unknown owner leaves the effect id, time and layer unread, and the push is dropped.
        if (owner != null) {
            final short idEff = msg.reader().readShort();
            final int timeRemove = msg.reader().readInt();
            final short layer = (short)msg.reader().readByte();
            // timeRemove is a remaining time in milliseconds, turned into an absolute deadline;
            // with timeRemove 5000 at clock T, endTime is T+5000.
            final long endTime = timeRemove + System.currentTimeMillis();
            // The layer byte is scaled by 1000 and stored as duration, so a layer of 3 gives 3000.
            final int duration = layer * 1000;
            // An effect that is already attached only gets its timer refreshed.
            int i = 0;
            while (i < owner.skillEffects.size()) {
                // Null entries are skipped. The first entry with the same effectId is updated in
                // place, so repeated pushes never add a duplicate.
                if ((e = (DataSkillEff)owner.skillEffects.elementAt(i)) != null && e.effectId == idEff) {
                    e.endTime = endTime;
                    e.duration = duration;
                    return;
                }
                ++i;
            }
            // A new effect goes to the end of the owner's vector.
            e = new DataSkillEff(idEff, endTime, duration);
            owner.skillEffects.addElement(e);
        }
    }
    catch (final Exception ex) {
        ex.printStackTrace();
    }
}

/**
 * The id is an unsigned byte (0 to 255) followed by an int-prefixed byte array. The raw bytes are
 * stored in GameData and decoded into an ImageIcon kept under the decimal string of the id.
 */
private static void getImgEffect(final Message msg) {
    try {
        final short id = (short)msg.reader().readUnsignedByte();
        final byte[] imgbyte = NinjaUtil.readByteArray_Int(msg);
        GameData.putImageData(id, imgbyte);
        // The icon already under the key is reused so that holders of that object see the new
        // image; a new icon is registered only when none exists. For id 12 the key is "12".
        ImageIcon icon = (ImageIcon) GameData.listImgIcon.get(String.valueOf(id));
        if (icon == null) {
            icon = new ImageIcon();
            GameData.listImgIcon.put(String.valueOf(id), icon);
        }
        icon.img = Controller.createImage(imgbyte);
        // When clientType is 1 the image only lives in memory; otherwise it is also saved under a
        // key such as "ImgEffect 12".
        if (GameMidlet.clientType == 1) {
            return;
        }
        mResources.saveData("ImgEffect " + id, imgbyte);
    }
    catch (final Exception ex) {
        ex.printStackTrace();
        System.out.println("err getImgEffect");
    }
}

/**
 * The frame data is a short length followed by that many bytes. It applies only to an EffectData
 * entry already registered in listbyteData under the same decimal-string key.
 */
private static void getDataEffect(final Message msg) {
    try {
        final short idEff = (short)msg.reader().readUnsignedByte();
        final short datalen = msg.reader().readShort();
        byte[] data = null;
        // With a length of zero or less, data stays null and no payload bytes are read.
        if (datalen > 0) {
            data = new byte[datalen];
            msg.reader().read(data);
        }
        final EffectData eff = (EffectData) GameData.listbyteData.get(String.valueOf(idEff));
        // Data for an id with no registered entry is discarded after its bytes have been consumed.
        if (eff == null) {
            return;
        }
        // Only the first payload for an entry is parsed; isLoad is set at the end, so later pushes
        // for the same id are ignored.
        if (!eff.isLoad) {
            // A temporary DataSkillEff parses the bytes. Its frame list, small image, frame size,
            // sequence and indices are copied onto the shared entry.
            final DataSkillEff e = new DataSkillEff();
            e.readData(data);
            eff.listFrame = e.mst;
            eff.smallImage = e.smallImage;
            eff.fw = e.frameWidth;
            eff.fh = e.frameHeight;
            eff.sequence = e.sequence;
            eff.indexStartSkill = e.indexStartSkill;
            eff.frameChar = e.frameChar;
            eff.isLoad = true;
        }
    }
    catch (final Exception ex) {
        ex.printStackTrace();
        System.out.println("err getDataEffect ");
    }
}

/**
 * Sub-type 0 reads a mob template through MobMessages, and 1 to 3 handle auto effects (placement,
 * image, data). Other values are ignored.
 */
public static void mobResourcePush(final Message msg) throws IOException {
    switch(msg.reader().readByte()) {
        case 0:
        {
         MobMessages.addMobTemplate(msg);
         break;
        }
        case 1:
        {
         addEffAuto(msg);
         break;
        }
        case 2:
        {
         getImgEffAuto(msg);
         break;
        }
        case 3:
        {
         getDataEffAuto(msg);
         break;
        }
    }
}

/**
 * The wire order is: unsigned-byte id, dx, image index, layer, and a final short that is read
 * inline. Java evaluates arguments left to right, so that short is read after the layer. The last
 * argument is always 1.
 */
private static void addEffAuto(final Message msg) {
    try {
        final short idAuto = (short)msg.reader().readUnsignedByte();
        final short dx = msg.reader().readShort();
        final short indexImg = msg.reader().readShort();
        final byte layer = msg.reader().readByte();
        EffectAuto.addEffAuto(idAuto, dx, indexImg, layer, msg.reader().readShort(), 1);
    }
    catch (final Exception ex) {
        ex.printStackTrace();
        System.out.println("err add effAuto");
    }
}

/**
 * Uses the same framing as getImgEffect, but the bytes go only to EffectAuto; no icon is built and
 * nothing is saved here.
 */
private static void getImgEffAuto(final Message msg) {
    try {
        final short id = (short)msg.reader().readUnsignedByte();
        final byte[] data = NinjaUtil.readByteArray_Int(msg);
        EffectAuto.putImgEffAuto(id, data);
    }
    catch (final Exception ex) {
        ex.printStackTrace();
        System.out.println("err getImgEffAuto");
    }
}

/**
 * Uses the same framing as getDataEffect, but the bytes, or null when the length is not positive,
 * are handed to EffectAuto without checking for an existing entry.
 */
private static void getDataEffAuto(final Message msg) {
    try {
        final short id = (short)msg.reader().readUnsignedByte();
        final short datalen = msg.reader().readShort();
        byte[] data = null;
        if (datalen > 0) {
            data = new byte[datalen];
            msg.reader().read(data);
        }
        EffectAuto.putDataEffAuto(id, data);
    }
    catch (final Exception ex) {
        ex.printStackTrace();
        System.out.println("err add effAuto");
    }
}

/**
 * The message is a UTF key, an int length and the image bytes. The length is checked against the
 * unread byte count before allocating, so a negative or oversized length throws IOException before
 * any array is made.
 */
public static void imageAssetPush(Message msg) throws IOException {
    String idSkill = msg.reader().readUTF();
    int lenAray = msg.reader().readInt();
    if (lenAray < 0 || lenAray > msg.reader().available()) {
        throw new IOException(new StringBuffer().append("invalid image payload length: ").append(lenAray).toString());
    }
    byte[] image = new byte[lenAray];
    msg.reader().read(image);
    // An empty payload is passed on as null; a length of 0 results in onKSkill(null) for key
    // "KSkill".
    if (image.length == 0) {
        image = null;
    }

    // A trailing byte may follow; it is read and ignored.
    try {
        msg.reader().readByte();
    }
    catch (Exception e) {
        e.printStackTrace();
    }
    // The key is matched exactly against three names; any other key consumes the payload and does
    // nothing.
    if (idSkill.equals("KSkill")) {
        GameScr.gI();
        SkillShortcuts.onKSkill(image);
    } else if (idSkill.equals("OSkill")) {
        GameScr.gI();
        SkillShortcuts.onOSkill(image);
    } else if (idSkill.equals("CSkill")) {
        GameScr.gI();
        SkillShortcuts.onCSkill(image);
    }
}

/**
 * The message is an int key, an int length checked by Tier130TransportGuard against the unread
 * bytes, then the data. readFully either fills the whole array or throws EOFException.
 */
public static void smallImagePush(Message msg) throws IOException {
    final int idKey = msg.reader().readInt();
    final int lenAray = msg.reader().readInt();
    if (!Tier130TransportGuard.validSmallImageLength(lenAray, msg.reader().available())) {
        throw new IOException(new StringBuffer().append("invalid small-image payload length: ").append(lenAray).toString());
    }
    final byte[] data = new byte[lenAray];
    msg.reader().readFully(data);
    // Keys recognised by Tier130SkillRenderer go only to it; every other key goes to
    // SmallImage.drawSmallImageNew.
    if (Tier130SkillRenderer.isTier130Id(idKey)) {
        Tier130SkillRenderer.acceptSmallImage(idKey, data);
        return;
    }
    SmallImage.drawSmallImageNew(idKey, data);
}
    
/**
 * Returns true only when all four versions match after this update and the assets were loaded and
 * clientOk was sent; otherwise it returns false.
 */
public static boolean updateItem(Message msg) throws IOException {
    System.out.println(new StringBuffer().append("GET UPDATE_ITEM ").append(msg.reader().available()).append(" bytes").toString());
    // Parse first, then rewind and store the raw payload.
    msg.reader().mark(100000);
    parseItemData(msg.reader());
    // The stream is rewound so the saved bytes start with the version byte. parseItemData catches
    // its own IOException, so this step runs even after a failed parse.
    msg.reader().reset();
    byte[] data = new byte[msg.reader().available()];
    msg.reader().readFully(data);
    mResources.saveData("item", data);
    // The one-byte version record holds clientItemVersion as just parsed, which is -1 if parsing
    // failed.
    mResources.saveData("itemVersion", new byte[] {GameScr.clientItemVersion});
    // All four pairs must match, so an update that arrives while other categories are still
    // pending only saves its data. Whichever update completes the set triggers the loads and
    // clientOk, which is sent last.
    if (GameScr.serverDataVersion == GameScr.clientDataVersion && GameScr.serverMapVersion == GameScr.clientMapVersion && GameScr.serverSkillVersion == GameScr.clientSkillVersion && GameScr.serverItemVersion == GameScr.clientItemVersion) {
        GameScr.gI();
        GameAssets.readEfect();
        GameAssets.readPart();
        GameScr.gI();
        GameAssets.readArrow();
        GameScr.gI();
        GameAssets.readSkill();
        ResourceRequests.clientOk(Session_ME.getInstance());
        return true;
    }
    return false;
}

/**
 * Follows the same parse, rewind and save steps as updateItem, applied to skill templates.
 */
public static void updateSkill(Message msg) throws IOException {
    System.out.println(new StringBuffer().append("GET UPDATE_SKILL ").append(msg.reader().available()).append(" bytes").toString());
    msg.reader().mark(100000);
    parseSkillData(msg.reader());
    msg.reader().reset();
    byte[] data = new byte[msg.reader().available()];
    msg.reader().readFully(data);
    // Skill data is stored under two keys depending on isHuman; versionCheck reloads the same key.
    if (Char.getMyChar().isHuman) {
        mResources.saveData("skill", data);
    } else {
        mResources.saveData("skillnhanban", data);
    }
    // The version byte is saved under "skillVersion" whichever key held the data.
    mResources.saveData("skillVersion", new byte[] {GameScr.clientSkillVersion});
    // The same four-way gate as in updateItem; this handler returns nothing either way.
    if (GameScr.serverDataVersion == GameScr.clientDataVersion && GameScr.serverMapVersion == GameScr.clientMapVersion && GameScr.serverSkillVersion == GameScr.clientSkillVersion && GameScr.serverItemVersion == GameScr.clientItemVersion) {
        GameScr.gI();
        GameAssets.readEfect();
        GameAssets.readPart();
        GameScr.gI();
        GameAssets.readArrow();
        GameScr.gI();
        GameAssets.readSkill();
        ResourceRequests.clientOk(Session_ME.getInstance());
    }
}

/**
 * Follows the same steps as updateItem for map names, NPC templates and mob templates.
 */
public static void updateMap(Message msg) throws IOException {
    System.out.println(new StringBuffer().append("GET UPDATE_MAP ").append(msg.reader().available()).append(" bytes").toString());
    msg.reader().mark(100000);
    parseMapData(msg.reader());
    msg.reader().reset();
    byte[] data = new byte[msg.reader().available()];
    msg.reader().readFully(data);
    mResources.saveData("map", data);
    mResources.saveData("mapVersion", new byte[] {GameScr.clientMapVersion});
    if (GameScr.serverDataVersion == GameScr.clientDataVersion && GameScr.serverMapVersion == GameScr.clientMapVersion && GameScr.serverSkillVersion == GameScr.clientSkillVersion && GameScr.serverItemVersion == GameScr.clientItemVersion) {
        GameScr.gI();
        GameAssets.readEfect();
        GameAssets.readPart();
        GameScr.gI();
        GameAssets.readArrow();
        GameScr.gI();
        GameAssets.readSkill();
        ResourceRequests.clientOk(Session_ME.getInstance());
    }
}

/**
 * parseGameData itself saves the five nj_* blobs while parsing, so those are written before the
 * raw "data" payload below.
 */
public static void updateData(Message msg) throws IOException {
    System.out.println(new StringBuffer().append("GET UPDATE_DATA ").append(msg.reader().available()).append(" bytes").toString());
    msg.reader().mark(100000);
    parseGameData(msg.reader());
    msg.reader().reset();
    byte[] data = new byte[msg.reader().available()];
    msg.reader().readFully(data);
    mResources.saveData("data", data);
    mResources.saveData("dataVersion", new byte[] {GameScr.clientDataVersion});
    if (GameScr.serverDataVersion == GameScr.clientDataVersion && GameScr.serverMapVersion == GameScr.clientMapVersion && GameScr.serverSkillVersion == GameScr.clientSkillVersion && GameScr.serverItemVersion == GameScr.clientItemVersion) {
        GameScr.gI();
        GameAssets.readEfect();
        GameAssets.readPart();
        GameScr.gI();
        GameAssets.readArrow();
        GameScr.gI();
        GameAssets.readSkill();
        ResourceRequests.clientOk(Session_ME.getInstance());
    }
}

/**
 * The four server versions arrive in the order data, map, skill, item. For each category, a
 * differing version is requested at once. A matching one is checked by re-parsing the cached
 * bytes, which overwrites the client version with the cached one; for example, server map version
 * 4 with cached bytes starting with 3 leads to updateMap.
 */
public static void versionCheck(Message msg) throws IOException {
	GameScr.serverDataVersion = msg.reader().readByte();
        GameScr.serverMapVersion = msg.reader().readByte();
        GameScr.serverSkillVersion = msg.reader().readByte();
        GameScr.serverItemVersion = msg.reader().readByte();
        System.out.println(new StringBuffer().append("****** DATA VERSION: Server ").append(GameScr.serverDataVersion).append(" Client ").append(GameScr.clientDataVersion).toString());
        System.out.println(new StringBuffer().append("****** MAP VERSION: Server ").append(GameScr.serverMapVersion).append(" Client ").append(GameScr.clientMapVersion).toString());
        System.out.println(new StringBuffer().append("****** SKILL VERSION: Server ").append(GameScr.serverSkillVersion).append(" Client ").append(GameScr.clientSkillVersion).toString());
        System.out.println(new StringBuffer().append("****** ITEM VERSION: Server ").append(GameScr.serverItemVersion).append(" Client ").append(GameScr.clientItemVersion).toString());
        // Outdated or unreadable cached data is requested again from the server.
        if (GameScr.serverDataVersion != GameScr.clientDataVersion) {
            ResourceRequests.updateData(Session_ME.getInstance());
        } else {
            try {
                // The parser catches its own IOException and sets -1. Anything else, for instance
                // from loading the cached bytes or building the stream, lands in the catch below.
                DataUpdateMessages.parseGameData(new DataInputStream(new ByteArrayInputStream(mResources.loadBytes("data"))));
                if (GameScr.serverDataVersion != GameScr.clientDataVersion) ResourceRequests.updateData(Session_ME.getInstance());
            }
            catch (Exception e) {
                // Setting -1 keeps this category marked as outdated until the requested update
                // arrives.
                GameScr.clientDataVersion = -1;
                ResourceRequests.updateData(Session_ME.getInstance());
            }
        }
        if (GameScr.serverMapVersion != GameScr.clientMapVersion) {
            WorldRequests.updateMap(Session_ME.getInstance());
        } else {
            try {
                DataUpdateMessages.parseMapData(new DataInputStream(new ByteArrayInputStream(mResources.loadBytes("map"))));
                if (GameScr.serverMapVersion != GameScr.clientMapVersion) WorldRequests.updateMap(Session_ME.getInstance());
            }
            catch (Exception e) {
                GameScr.clientMapVersion = -1;
                WorldRequests.updateMap(Session_ME.getInstance());
            }
        }
        if (GameScr.serverSkillVersion != GameScr.clientSkillVersion) {
            CombatRequests.updateSkill(Session_ME.getInstance());
        } else {
            try {
                // The key follows the current isHuman flag, the same choice updateSkill makes when
                // saving.
                DataUpdateMessages.parseSkillData(new DataInputStream(new ByteArrayInputStream(mResources.loadBytes(Char.getMyChar().isHuman ? "skill" : "skillnhanban"))));
                if (GameScr.serverSkillVersion != GameScr.clientSkillVersion) CombatRequests.updateSkill(Session_ME.getInstance());
            }
            catch (Exception e) {
                GameScr.clientSkillVersion = -1;
                CombatRequests.updateSkill(Session_ME.getInstance());
            }
        }
        if (GameScr.serverItemVersion != GameScr.clientItemVersion) {
            ItemRequests.updateItem(Session_ME.getInstance());
        } else {
            try {
                DataUpdateMessages.parseItemData(new DataInputStream(new ByteArrayInputStream(mResources.loadBytes("item"))));
                if (GameScr.serverItemVersion != GameScr.clientItemVersion) ItemRequests.updateItem(Session_ME.getInstance());
            }
            catch (Exception e) {
                GameScr.clientItemVersion = -1;
                ItemRequests.updateItem(Session_ME.getInstance());
            }
        }
        // When every cached category matched, the assets load here; otherwise the update handler
        // whose payload completes the set does it.
        if (GameScr.serverDataVersion == GameScr.clientDataVersion && GameScr.serverMapVersion == GameScr.clientMapVersion && GameScr.serverSkillVersion == GameScr.clientSkillVersion && GameScr.serverItemVersion == GameScr.clientItemVersion) {
            GameScr.gI();
            GameAssets.readEfect();
            GameAssets.readPart();
            GameScr.gI();
            GameAssets.readArrow();
            GameScr.gI();
            GameAssets.readSkill();
            ResourceRequests.clientOk(Session_ME.getInstance());
        }
}

/**
 * The wire order is: version byte, an option-template count as an unsigned byte with one UTF name
 * and one type byte each, then a short item count with one item record each. Ids are array
 * positions, not read from the wire.
 */
private static void parseItemData(DataInputStream dis) {
        try {
            GameScr.clientItemVersion = dis.readByte();
            // The table is replaced before its entries are read, so a failure partway leaves a
            // partly filled array with -1 as the version.
            GameScr.iOptionTemplates = new ItemOptionTemplate[dis.readUnsignedByte()];
            for (int i = 0; i < GameScr.iOptionTemplates.length; ++i) {
                GameScr.iOptionTemplates[i] = new ItemOptionTemplate();
                GameScr.iOptionTemplates[i].id = i;
                GameScr.iOptionTemplates[i].name = dis.readUTF();
                GameScr.iOptionTemplates[i].type = dis.readByte();
            }
            short nitem = dis.readShort();
            ItemTemplates.init();
            // A negative short count gives no items. Each record's constructor arguments are
            // evaluated left to right: two bytes, two UTF strings, an unsigned byte, two shorts
            // and a boolean.
            for (int i = 0; i < nitem; ++i) {
                ItemTemplates.add(new ItemTemplate((short)i, dis.readByte(), dis.readByte(), dis.readUTF(), dis.readUTF(), dis.readUnsignedByte(), dis.readShort(), dis.readShort(), dis.readBoolean()));
            }
        }
        catch (IOException e) {
            GameScr.clientItemVersion = -1;
            e.printStackTrace();
        }
}

/**
 * The data is nested: option templates, then classes, each with skill templates, each with skills,
 * each with options. Every Skill links back to its template and is registered with Skills.add once
 * its options are read.
 */
private static void parseSkillData(DataInputStream dis) {
        try {
            int sklpaintid;
            GameScr.clientSkillVersion = dis.readByte();
            // Counts read as signed bytes allow up to 127 entries. A negative count raises
            // NegativeArraySizeException, which this catch does not take, so it reaches the
            // caller.
            GameScr.sOptionTemplates = new SkillOptionTemplate[dis.readByte()];
            for (int i = 0; i < GameScr.sOptionTemplates.length; ++i) {
                GameScr.sOptionTemplates[i] = new SkillOptionTemplate();
                GameScr.sOptionTemplates[i].id = i;
                GameScr.sOptionTemplates[i].name = dis.readUTF();
            }
            GameScr.nClasss = new NClass[dis.readUnsignedByte()];
            Skills.init();
            for (int i = 0; i < GameScr.nClasss.length; ++i) {
                GameScr.nClasss[i] = new NClass();
                GameScr.nClasss[i].classId = i;
                GameScr.nClasss[i].name = dis.readUTF();
                GameScr.nClasss[i].skillTemplates = new SkillTemplate[dis.readByte()];
                for (int j = 0; j < GameScr.nClasss[i].skillTemplates.length; ++j) {
                    GameScr.nClasss[i].skillTemplates[j] = new SkillTemplate();
                    GameScr.nClasss[i].skillTemplates[j].id = dis.readByte();
                    GameScr.nClasss[i].skillTemplates[j].name = dis.readUTF();
                    GameScr.nClasss[i].skillTemplates[j].maxPoint = dis.readByte();
                    GameScr.nClasss[i].skillTemplates[j].type = dis.readByte();
                    GameScr.nClasss[i].skillTemplates[j].iconId = dis.readShort();
                    // Narrower wrap width for descriptions on small screens.
                    sklpaintid = 150;
                    if (GameCanvas.width == 128 || GameCanvas.height <= 208) {
                        sklpaintid = 100;
                    }
                    // The description is split with splitFontArray at the width chosen above and
                    // stored as the returned array.
                    GameScr.nClasss[i].skillTemplates[j].description = mFont.tahoma_7_white.splitFontArray(dis.readUTF(), sklpaintid);
                    GameScr.nClasss[i].skillTemplates[j].skills = new Skill[dis.readByte()];
                    for (int k = 0; k < GameScr.nClasss[i].skillTemplates[j].skills.length; ++k) {
                        GameScr.nClasss[i].skillTemplates[j].skills[k] = new Skill();
                        GameScr.nClasss[i].skillTemplates[j].skills[k].skillId = dis.readShort();
                        GameScr.nClasss[i].skillTemplates[j].skills[k].template = GameScr.nClasss[i].skillTemplates[j];
                        GameScr.nClasss[i].skillTemplates[j].skills[k].point = dis.readByte();
                        GameScr.nClasss[i].skillTemplates[j].skills[k].level = dis.readUnsignedByte();
                        GameScr.nClasss[i].skillTemplates[j].skills[k].manaUse = dis.readShort();
                        GameScr.nClasss[i].skillTemplates[j].skills[k].coolDown = dis.readInt();
                        GameScr.nClasss[i].skillTemplates[j].skills[k].dx = dis.readShort();
                        GameScr.nClasss[i].skillTemplates[j].skills[k].dy = dis.readShort();
                        GameScr.nClasss[i].skillTemplates[j].skills[k].maxFight = dis.readByte();
                        GameScr.nClasss[i].skillTemplates[j].skills[k].options = new SkillOption[dis.readByte()];
                        for (int l = 0; l < GameScr.nClasss[i].skillTemplates[j].skills[k].options.length; ++l) {
                            GameScr.nClasss[i].skillTemplates[j].skills[k].options[l] = new SkillOption();
                            GameScr.nClasss[i].skillTemplates[j].skills[k].options[l].param = dis.readShort();
                            // The option template is found by a byte index into sOptionTemplates,
                            // which is why option templates come first on the wire.
                            GameScr.nClasss[i].skillTemplates[j].skills[k].options[l].optionTemplate = GameScr.sOptionTemplates[dis.readByte()];
                            // Masking the template's byte id gives 0 to 255; an id of -6 becomes
                            // 250.
                            GameScr.nClasss[i].skillTemplates[j].skills[k].options[l].logicalSkillId = GameScr.nClasss[i].skillTemplates[j].id & 0xFF;
                            // Each option shares its template's description array rather than
                            // holding its own.
                            GameScr.nClasss[i].skillTemplates[j].skills[k].options[l].skillDescription = GameScr.nClasss[i].skillTemplates[j].description;
                        }
                        Skills.add(GameScr.nClasss[i].skillTemplates[j].skills[k]);
                    }
                }
            }
        }
        catch (IOException e) {
            GameScr.clientSkillVersion = -1;
            e.printStackTrace();
        }
}

/**
 * The wire order is: version byte, map names (unsigned-byte count), NPC templates (signed-byte
 * count), then mob templates (unsigned-byte count). Template ids are array positions.
 */
private static void parseMapData(DataInputStream dis) {
        try {
            GameScr.clientMapVersion = dis.readByte();
            TileMap.mapNames = new String[dis.readUnsignedByte()];
            for (int i = 0; i < TileMap.mapNames.length; ++i) {
                TileMap.mapNames[i] = dis.readUTF();
            }
            Npc.arrNpcTemplate = new NpcTemplate[dis.readByte()];
            for (int i = 0; i < Npc.arrNpcTemplate.length; ++i) {
                Npc.arrNpcTemplate[i] = new NpcTemplate();
                Npc.arrNpcTemplate[i].npcTemplateId = (byte) i;
                Npc.arrNpcTemplate[i].name = dis.readUTF();
                Npc.arrNpcTemplate[i].headId = dis.readShort();
                Npc.arrNpcTemplate[i].bodyId = dis.readShort();
                Npc.arrNpcTemplate[i].legId = dis.readShort();
                // Each NPC menu is a jagged array: a byte count of rows, and for each row a byte
                // count of UTF strings.
                Npc.arrNpcTemplate[i].menu = new String[dis.readByte()][];
                for (int j = 0; j < Npc.arrNpcTemplate[i].menu.length; ++j) {
                    Npc.arrNpcTemplate[i].menu[j] = new String[dis.readByte()];
                    for (int k = 0; k < Npc.arrNpcTemplate[i].menu[j].length; ++k) {
                        Npc.arrNpcTemplate[i].menu[j][k] = dis.readUTF();
                    }
                }
            }
            Mob.arrMobTemplate = new MobTemplate[dis.readUnsignedByte()];
            for (int i = 0; i < Mob.arrMobTemplate.length; ++i) {
                Mob.arrMobTemplate[i] = new MobTemplate();
                Mob.arrMobTemplate[i].mobTemplateId = (short)i;
                Mob.arrMobTemplate[i].type = dis.readByte();
                Mob.arrMobTemplate[i].name = dis.readUTF();
                Mob.arrMobTemplate[i].hp = dis.readInt();
                Mob.arrMobTemplate[i].rangeMove = dis.readByte();
                Mob.arrMobTemplate[i].speed = dis.readByte();
            }
        }
        catch (IOException e) {
            GameScr.clientMapVersion = -1;
            e.printStackTrace();
        }
}

/**
 * The version byte comes first. Five length-prefixed blobs are saved straight to storage under the
 * nj_* keys before anything else is parsed, so a later failure leaves them saved while the version
 * becomes -1.
 */
private static void parseGameData(DataInputStream dis) {
        try {
            GameScr.clientDataVersion = dis.readByte();
            mResources.saveData("nj_arrow", NinjaUtil.readByteArray(dis));
            mResources.saveData("nj_effect", NinjaUtil.readByteArray(dis));
            mResources.saveData("nj_image", NinjaUtil.readByteArray(dis));
            mResources.saveData("nj_part", NinjaUtil.readByteArray(dis));
            mResources.saveData("nj_skill", NinjaUtil.readByteArray(dis));
            // Two parallel byte tables, read pairwise.
            GameScr.primaryByteTable = new byte[dis.readByte()][];
            // The second table mirrors the first's shape. The entries are interleaved on the wire,
            // so a row of length 2 reads primary 0, secondary 0, primary 1, secondary 1.
            GameScr.secondaryByteTable = new byte[GameScr.primaryByteTable.length][];
            for (int i = 0; i < GameScr.primaryByteTable.length; ++i) {
                GameScr.primaryByteTable[i] = new byte[dis.readByte()];
                GameScr.secondaryByteTable[i] = new byte[GameScr.primaryByteTable[i].length];
                for (int j = 0; j < GameScr.primaryByteTable[i].length; ++j) {
                    GameScr.primaryByteTable[i][j] = dis.readByte();
                    GameScr.secondaryByteTable[i][j] = dis.readByte();
                }
            }
            // The exps count is an unsigned byte, and each entry is an 8-byte long.
            GameScr.exps = new long[dis.readUnsignedByte()];
            for (int i = 0; i < GameScr.exps.length; ++i) {
                GameScr.exps[i] = dis.readLong();
            }
            // Ten int tables follow in fixed order, first to tenth, each with a signed-byte count
            // and 4-byte entries; the order must match the sender's.
            GameScr.firstIntTable = new int[dis.readByte()];
            for (int i = 0; i < GameScr.firstIntTable.length; ++i) {
                GameScr.firstIntTable[i] = dis.readInt();
            }
            GameScr.secondIntTable = new int[dis.readByte()];
            for (int i = 0; i < GameScr.secondIntTable.length; ++i) {
                GameScr.secondIntTable[i] = dis.readInt();
            }
            GameScr.thirdIntTable = new int[dis.readByte()];
            for (int i = 0; i < GameScr.thirdIntTable.length; ++i) {
                GameScr.thirdIntTable[i] = dis.readInt();
            }
            GameScr.fourthIntTable = new int[dis.readByte()];
            for (int i = 0; i < GameScr.fourthIntTable.length; ++i) {
                GameScr.fourthIntTable[i] = dis.readInt();
            }
            GameScr.fifthIntTable = new int[dis.readByte()];
            for (int i = 0; i < GameScr.fifthIntTable.length; ++i) {
                GameScr.fifthIntTable[i] = dis.readInt();
            }
            GameScr.sixthIntTable = new int[dis.readByte()];
            for (int i = 0; i < GameScr.sixthIntTable.length; ++i) {
                GameScr.sixthIntTable[i] = dis.readInt();
            }
            GameScr.seventhIntTable = new int[dis.readByte()];
            for (int i = 0; i < GameScr.seventhIntTable.length; ++i) {
                GameScr.seventhIntTable[i] = dis.readInt();
            }
            GameScr.eighthIntTable = new int[dis.readByte()];
            for (int i = 0; i < GameScr.eighthIntTable.length; ++i) {
                GameScr.eighthIntTable[i] = dis.readInt();
            }
            GameScr.ninthIntTable = new int[dis.readByte()];
            for (int i = 0; i < GameScr.ninthIntTable.length; ++i) {
                GameScr.ninthIntTable[i] = dis.readInt();
            }
            GameScr.tenthIntTable = new int[dis.readByte()];
            for (int i = 0; i < GameScr.tenthIntTable.length; ++i) {
                GameScr.tenthIntTable[i] = dis.readInt();
            }
            // Each effect template holds an id, a type, a UTF string that is read and discarded to
            // stay aligned, and an icon id.
            Effect.effTemplates = new EffectTemplate[dis.readByte()];
            for (int i = 0; i < Effect.effTemplates.length; ++i) {
                Effect.effTemplates[i] = new EffectTemplate();
                Effect.effTemplates[i].id = dis.readByte();
                Effect.effTemplates[i].type = dis.readByte();
                dis.readUTF();
                Effect.effTemplates[i].iconId = dis.readShort();
            }
        }
        catch (IOException e) {
            GameScr.clientDataVersion = -1;
            e.printStackTrace();
        }
    }
}
