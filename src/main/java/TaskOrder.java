/** A side task order (daily, tà thú...): kill count towards maxCount of killId on mapId. */
public class TaskOrder {
	public byte taskId;
	public int count;
	public int maxCount;
	public String name;
	public String description;
	public int killId;
	public int mapId;

	/**
	 * Values are stored as given; count is not checked against maxCount.
	 */
	public TaskOrder(byte taskId, int count, int maxCount, String name, String description, int killId, int mapId) {
		this.taskId = taskId;
		this.count = count;
		this.maxCount = maxCount;
		this.name = name;
		this.description = description;
		this.killId = killId;
		this.mapId = mapId;
	}
}
