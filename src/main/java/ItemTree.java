import javax.microedition.lcdui.Image;

/**
 * Tree drawn on the {@link TileMap}; its image is looked up in
 * {@link TileMap}.treeImages by the tree id.
 */
public final class ItemTree {
	/** Tree id; key into the tree image table. */
	public int idTree;
	/** Pixel x position: tile x * 24 + 12. */
	private int xTree;
	/** Pixel y position: tile y * 24 + 27. */
	private int yTree;

	public ItemTree(int x, int y) {
		// For tile (3, 5), x = 3*24+12 = 84 and y = 5*24+27 = 147.
		this.xTree = (x * 24) + 24 / 2;
		this.yTree = y * 24 + 24 + 3;
	}

	/**
	 * Look up the image for this tree id.
	 * Returns null when no image is stored for it.
	 */
	private Object getTreeImage() {
		Object treeImg = TileMap.treeImages.get(String.valueOf(this.idTree));
		if (treeImg != null) {
			return treeImg;
		}
		return null;
	}

	/**
	 * Render this tree into the supplied graphics buffer.
	 *
	 * @param g The target graphics buffer.
	 */
	public final void paint(mGraphics g) {
		// In low-graphics mode trees are never drawn.
		if (!GameCanvas.lowGraphic && getTreeImage() != null) {
			// Anchor 33 matches MIDP's HCENTER | BOTTOM, so the position is the image's bottom
			// centre.
			g.drawImage((Image) getTreeImage(), this.xTree, this.yTree, 33);
		}
	}
}
