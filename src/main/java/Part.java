/**
 * Holds an array of PartImage slots whose length depends on the type id: 8, 18, 10 or 2 for ids 0
 * to 3; any other id leaves images null.
 */
public final class Part
{
	public PartImage[] images;

	public Part(int typeId)
	{
		if (typeId == 0)
		{
			images = new PartImage[8];
		}
		if (typeId == 1)
		{
			images = new PartImage[18];
		}
		if (typeId == 2)
		{
			images = new PartImage[10];
		}
		if (typeId == 3)
		{
			images = new PartImage[2];
		}
	}
}
