/*
 * Draws an overlay image with a shadow 39 pixels below it, only while mode, set by setFacing, is 1
 * and anim is 0. placeAt moves it on layer 1 and then resyncs the shadow, which syncShadow does
 * only in mode 1, so setFacing(1) must come before placement or the shadow keeps its old position.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * An image drawn with a shadow beneath it, shown only in mode 1.
 */
public final class OverlaySprite implements Renderable {

	private Point pos = new Point();
	private Point shadowPos = new Point();
	private int mode = 0;

	private Image mainImage = null;
	private Image overlayImage = null;
	private Image shadowImage = null;
	
	private int anim = 0;
	
	private boolean visible;
	
	/**
	 * Main constructor.
	 */
	public OverlaySprite() {

		try {

			AssetLoader lae = AssetLoader.getInstance();
			
			mainImage = lae.extraSetThreeFirst;
			overlayImage = lae.extraSetThreeFifth;
			shadowImage = lae.shadow;
			
		} catch (Exception e) {

			Utils.logException(e);

		}

		visible = true;
		
	}

	/**
	 * Reports the main image and its size, not the overlay image that draw draws.
	 */
	public final Image getImage() {

		return mainImage;

	}

	public final int getImageWidth() {

		return mainImage.getWidth();

	}

	public final int getImageHeight() {

		return mainImage.getHeight();

	}

	public final void placeAt(final int layer, final int x, final int y) {
		switch (layer) {

		default:
		case 0:
			break;

		case 1:
			anim = 0;
			pos.x = x;
			pos.y = y;
		

			break;

		}
		
		// Runs for every layer, so placing on another layer still refreshes the shadow from the
		// current position.
		syncShadow();
	}

	public final boolean isInRange(final int range) {
		return false;
	}

	public final void draw(final Graphics g) {
		
		if ( ! visible ) return;
		
		if (mode != 1) return;

		switch (anim) {

		case 0:

			AssetLoader.drawImage(g, shadowImage, shadowPos.x, shadowPos.y);

			AssetLoader.drawImage(g, overlayImage, pos.x, pos.y);

			break;
			
		default:
			break;
			
		}

	}

	public final void setFacing(int mode) {

		this.mode = mode;
		
		return;
		
	}

	public final int getState() {

		return 0;
		
	}

	public final void setLevel(final int level) {

	}

	private void syncShadow() { 
	
		if ( mode != 1 ) return;
		
		switch (anim) {
	
		case 0:
	
			shadowPos.x = pos.x ;
			shadowPos.y = pos.y + 39;
	
			break;
		}
		
	}

	
}
