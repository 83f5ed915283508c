/*
 * Keeps sprites in a front and a back list and renders each list on request in insertion order.
 */
package unnamed;

public final class DrawLayers
{
	private ObjectList frontItems;
	private ObjectList backItems;
	public short originX;
	public short originY;

	public DrawLayers() {
		this.frontItems = new ObjectList();
		this.backItems = new ObjectList();
	}

	/**
	 * Only layer id 0 selects the front list; every other id, negative included, goes to the back.
	 */
	public final void addItem(Sprite sprite, int layerId) {
		if (layerId == 0) {
			this.frontItems.add(sprite);
		} else {
			this.backItems.add(sprite);
		}
	}

	public final void drawFront(Graphics g) {
		for (int i = 0; i < this.frontItems.size(); i++) {
			Sprite item = (Sprite) this.frontItems.get(i);
			item.render(g);
		}
	}

	public final void drawBack(Graphics g) {
		for (int i = 0; i < this.backItems.size(); i++) {
			Sprite item = (Sprite) this.backItems.get(i);
			item.render(g);
		}
	}
}
