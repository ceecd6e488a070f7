/*
 * Draws the battle HUD for one BattleScene: a background, an icon with one pip per extra unit, and
 * hp and mp bars. update must run before draw to refresh the bar widths and the flash state.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class StatusBar {
	private Image background = null;
	private Image icon = null;
	private Image pip = null;
	private BattleScene unit = null;
	private int hpWidth = 0;
	private int mpWidth = 0;
	private boolean flashing = false;
	private int flashSize = 0;
	private int prevMpWidth = 0;
	private boolean ready = false;

	public StatusBar(BattleScene unit) {
		try {
			this.unit = unit;
			AssetLoader loader = AssetLoader.getInstance();
			background = loader.commonImageThird;
			icon = loader.commonImageFourth;
			pip = loader.commonImageFifth;
		} catch (Exception e) {
			Utils.logException(e);
		}
		ready = true;
	}

	public final void update() {
		// Bars are 68 px at full, so hp 20 of 40 gives 34. maxHp and maxMp must be nonzero.
		hpWidth = unit.hp * 68 / unit.maxHp;
		mpWidth = unit.mp * 68 / unit.maxMp;
		// Flashes only when mp has just grown to full, not on every tick at full.
		if (unit.mp == unit.maxMp && prevMpWidth < mpWidth) {
			flashing = true;
			flashSize = 8;
		}
		prevMpWidth = mpWidth;
	}

	public final void draw(Graphics g) {
		if (!ready) {
			return;
		}
		AssetLoader.drawImage(g, background, 0, 0);
		AssetLoader.drawImage(g, icon, 156, 4);
		int count = unit.skillLevel;
		if (count > 1) {
			int i = 1;
			do {
				AssetLoader
						.drawImage(g, pip,
								156 - i
										* (pip.getWidth() + 2),
								4 + icon.getHeight() - pip.getHeight());
				i++;
			} while (i < count);
		}
		g.setColor(255, 255, 0);
		g.fillRect(28, 6, hpWidth, 5);
		g.setColor(0, 255, 255);
		g.fillRect(28, 15, mpWidth, 2);
		if (flashing) {
			g.setColor(255, 255, 255);
			g.drawRect(27 - flashSize, 13 - flashSize, 70 + 2 * flashSize, 5 + 2
					* flashSize);
			// The outline shrinks 4 px per draw: it is drawn at 8, 4 and 0, then stops.
			flashSize -= 4;
			if (flashSize < 0) {
				flashing = false;
				flashSize = 0;
			}
		}
	}
}
