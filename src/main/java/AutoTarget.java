/**
 * Mutable record of one target's id, position, hp, status, template, boss data and first position.
 * set overwrites all ten fields at once, and copyFrom copies them from another instance, so a
 * single object such as a session's focus can be refilled in place.
 */
public final class AutoTarget {

    public int id;
    public int x;
    public int y;
    public int hp;
    public int status;
    public int templateId;
    public int levelBoss;
    public int xFirst;
    public int yFirst;
    public boolean isBoss;

    public void set(int id, int x, int y, int hp, int status, int templateId,
            int levelBoss, int xFirst, int yFirst, boolean isBoss) {
        this.id = id;
        this.x = x;
        this.y = y;
        this.hp = hp;
        this.status = status;
        this.templateId = templateId;
        this.levelBoss = levelBoss;
        this.xFirst = xFirst;
        this.yFirst = yFirst;
        this.isBoss = isBoss;
    }

    public void copyFrom(AutoTarget other) {
        set(other.id, other.x, other.y, other.hp, other.status,
                other.templateId, other.levelBoss, other.xFirst, other.yFirst,
                other.isBoss);
    }
}
