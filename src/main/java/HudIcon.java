/*
 * Draws one of three preloaded images at a fixed position, subtracting the owning scene's current
 * offset from x so the icon scrolls with the scene; the constructor chooses the image and whether
 * it is drawn mirrored.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public final class HudIcon {
	private Image image = null;
	private int x = 0;
	private int y = 0;
	private ScrollView scene = null;
	private int transform = Sprite.TRANS_NONE;
	private boolean ready = false;

	public HudIcon(ScrollView scene, int imageType, int x, int y,
			boolean mirrored) {
		try {
			this.scene = scene;
			this.x = x;
			this.y = y;
			if (mirrored) {
				this.transform = Sprite.TRANS_MIRROR;
			}
		} catch (Exception e) {
			Utils.logException(e);
		}
		AssetLoader loader = AssetLoader.getInstance();
		// Any other imageType leaves image null.
		switch (imageType) {
		case 0:
			image = loader.commonImageEighth;
			break;
		case 1:
			image = loader.commonImageSeventh;
			break;
		case 2:
			image = loader.commonImageSixth;
			break;
		}
		ready = true;
	}

	public final void draw(Graphics g) {
		if (!ready) {
			return;
		}
		AssetLoader.drawImageRegion(g, image, x
				- scene.offset, y, transform);
	}
}
