/*
 * Loads the static paint tables for body parts, character effects, arrows and skills from binary
 * resources, using mResources.loadBytes and DataInputStream. Each reader parses a big-endian
 * record layout that starts with a short count and fills one public static array. Any failure is
 * printed rather than rethrown, so a bad resource leaves that array partly filled or unset.
 * readSkill sizes its table from GameScr.nClasss, so that class data must be loaded before it
 * runs.
 */
import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

public final class GameAssets
{
    /**
     * Indexed by skill id rather than by record order; see readSkill.
     */
    public static SkillPaint[] skillPaints;

    public static Arrowpaint[] arrowPaints;

    public static Part[] parts;

    public static EffectCharPaint[] charEffects;

    private GameAssets()
    {
    }

    /**
     * If loadBytes returns null, parts keeps its previous value. The number of image records read
     * for each part is parts[i].images.length, which depends on the Part built from that type
     * byte.
     */
    public static void readPart() {
        DataInputStream dis = null;
        try {
            final byte[] ab = mResources.loadBytes("nj_part");
            if (ab != null) {
                dis = new DataInputStream(new ByteArrayInputStream(ab));
                final short nPart = dis.readShort();
                parts = new Part[nPart];
                for (int i = 0; i < nPart; ++i) {
                    final byte type = dis.readByte();
                    parts[i] = new Part(type);
                    for (int j = 0; j < parts[i].images.length; ++j) {
                        parts[i].images[j] = new PartImage();
                        parts[i].images[j].id = dis.readShort();
                        parts[i].images[j].dx = dis.readByte();
                        parts[i].images[j].dy = dis.readByte();
                    }
                }
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        finally {
            if (dis != null) {
                try {
                    dis.close();
                }
                catch (IOException e2) {
                    e2.printStackTrace();
                }
            }
        }
    }

    /**
     * Unlike readPart, there is no null check on the loaded bytes, so a null from loadBytes throws
     * inside the try and is only printed. Each record is a short effect id and a byte entry count,
     * then for each entry a short image id and signed byte dx and dy.
     */
    public static void readEfect() {
        DataInputStream dis = null;
        try {
            dis = new DataInputStream(new ByteArrayInputStream(mResources.loadBytes("nj_effect")));
            final short numEf = dis.readShort();
            charEffects = new EffectCharPaint[numEf];
            for (int i = 0; i < numEf; ++i) {
                (GameAssets.charEffects[i] = new EffectCharPaint()).idEf = dis.readShort();
                charEffects[i].arrEfInfo = new EffectInfoPaint[dis.readByte()];
                for (int j = 0; j < charEffects[i].arrEfInfo.length; ++j) {
                    charEffects[i].arrEfInfo[j] = new EffectInfoPaint();
                    charEffects[i].arrEfInfo[j].idImg = dis.readShort();
                    charEffects[i].arrEfInfo[j].dx = dis.readByte();
                    charEffects[i].arrEfInfo[j].dy = dis.readByte();
                }
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        finally {
            if (dis != null) {
                try {
                    dis.close();
                }
                catch (IOException e2) {
                    e2.printStackTrace();
                }
            }
        }
    }

    /**
     * Each record is four shorts: an id that is read and discarded, then three image ids.
     */
    public static void readArrow() {
        DataInputStream dis = null;
        try {
            dis = new DataInputStream(new ByteArrayInputStream(mResources.loadBytes("nj_arrow")));
            final short nArr = dis.readShort();
            arrowPaints = new Arrowpaint[nArr];
            for (int i = 0; i < nArr; ++i) {
                arrowPaints[i] = new Arrowpaint();
                // the stored arrow id is skipped
                dis.readShort();
                arrowPaints[i].imgId[0] = dis.readShort();
                arrowPaints[i].imgId[1] = dis.readShort();
                arrowPaints[i].imgId[2] = dis.readShort();
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        finally {
            if (dis != null) {
                try {
                    dis.close();
                }
                catch (IOException e2) {
                    e2.printStackTrace();
                }
            }
        }
    }

    /**
     * smax is the total number of skill templates across all classes, so classes with 10, 12 and
     * 12 templates give 34 slots. An idSk at or above smax throws, which ends the load but keeps
     * the records already read.
     */
    public static void readSkill() {
        DataInputStream dis = null;
        try {
            dis = new DataInputStream(new ByteArrayInputStream(mResources.loadBytes("nj_skill")));
            final short nSkill = dis.readShort();
            int smax = 0;
            for (int i = 0; i < GameScr.nClasss.length; ++i) {
                smax += GameScr.nClasss[i].skillTemplates.length;
            }
            skillPaints = new SkillPaint[smax];
            for (int i = 0; i < nSkill; ++i) {
                // Records are stored at the slot named by idSk, so slots without a record stay
                // null.
                final short idSk = dis.readShort();
                skillPaints[idSk] = new SkillPaint();
                skillPaints[idSk].id = dis.readShort();
                // One byte per record is read and discarded between the id and the stand list.
                dis.readByte();
                // The stand and fly lists share one layout. Each is a byte count, then for each
                // entry a status byte and twelve shorts: three effect ids each followed by dx and
                // dy, then an arrow id with its dx and dy.
                skillPaints[idSk].skillStand = new SkillInfoPaint[dis.readByte()];
                for (int j = 0; j < skillPaints[idSk].skillStand.length; ++j) {
                    skillPaints[idSk].skillStand[j] = new SkillInfoPaint();
                    skillPaints[idSk].skillStand[j].status = dis.readByte();
                    skillPaints[idSk].skillStand[j].effS0Id = dis.readShort();
                    skillPaints[idSk].skillStand[j].e0dx = dis.readShort();
                    skillPaints[idSk].skillStand[j].e0dy = dis.readShort();
                    skillPaints[idSk].skillStand[j].effS1Id = dis.readShort();
                    skillPaints[idSk].skillStand[j].e1dx = dis.readShort();
                    skillPaints[idSk].skillStand[j].e1dy = dis.readShort();
                    skillPaints[idSk].skillStand[j].effS2Id = dis.readShort();
                    skillPaints[idSk].skillStand[j].e2dx = dis.readShort();
                    skillPaints[idSk].skillStand[j].e2dy = dis.readShort();
                    skillPaints[idSk].skillStand[j].arrowId = dis.readShort();
                    skillPaints[idSk].skillStand[j].adx = dis.readShort();
                    skillPaints[idSk].skillStand[j].ady = dis.readShort();
                }
                skillPaints[idSk].skillfly = new SkillInfoPaint[dis.readByte()];
                for (int j = 0; j < skillPaints[idSk].skillfly.length; ++j) {
                    skillPaints[idSk].skillfly[j] = new SkillInfoPaint();
                    skillPaints[idSk].skillfly[j].status = dis.readByte();
                    skillPaints[idSk].skillfly[j].effS0Id = dis.readShort();
                    skillPaints[idSk].skillfly[j].e0dx = dis.readShort();
                    skillPaints[idSk].skillfly[j].e0dy = dis.readShort();
                    skillPaints[idSk].skillfly[j].effS1Id = dis.readShort();
                    skillPaints[idSk].skillfly[j].e1dx = dis.readShort();
                    skillPaints[idSk].skillfly[j].e1dy = dis.readShort();
                    skillPaints[idSk].skillfly[j].effS2Id = dis.readShort();
                    skillPaints[idSk].skillfly[j].e2dx = dis.readShort();
                    skillPaints[idSk].skillfly[j].e2dy = dis.readShort();
                    skillPaints[idSk].skillfly[j].arrowId = dis.readShort();
                    skillPaints[idSk].skillfly[j].adx = dis.readShort();
                    skillPaints[idSk].skillfly[j].ady = dis.readShort();
                }
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        finally {
            if (dis != null) {
                try {
                    dis.close();
                }
                catch (IOException e2) {
                    e2.printStackTrace();
                }
            }
        }
    }
}
