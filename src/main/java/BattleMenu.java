/*
 * Runs a turn-based exchange between owner and partner: the owner chooses a row from a four-row
 * menu, the partner then strikes back, and this repeats until one side's getHealth() reaches
 * zero. Owner must be a BattleScene, because its mp, experience and item entries are read through
 * casts.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public final class BattleMenu implements Actor {
	private final String[] labels = { "攻　击", "必杀技", "合体技", "物　品" };

	private boolean[] enabled;
	private int selected;
	private int mode;

	private GameObject owner;
	private GameObject partner;
	private boolean open;
	private Image cursor;
	private int timer;
	private boolean finished;
	private boolean active;
	private boolean itemsOpen;
	private int itemIndex;
	private int delay;

	public BattleMenu(GameObject owner, GameObject partner, int mode) {
		this(owner, partner, mode, 0);
	}

	private BattleMenu(GameObject owner, GameObject partner, int mode, int idx) {
		this.cursor = null;
		this.owner = null;
		this.partner = null;
		this.open = false;
		this.timer = 20;
		this.finished = false;
		this.active = false;
		this.itemsOpen = false;
		this.delay = 0;
		enabled = new boolean[labels.length];
		try {
			cursor = AssetLoader.getInstance().background;
		} catch (Exception e) {
			Utils.logException(e);
		}
		this.owner = owner;
		this.partner = partner;
		owner.setFacing(1);
		owner.resetBattle();
		// Both stand on y = 178, owner at x = 20 and partner right-aligned to x = 156.
		owner.setPosition(20, 178 - owner.getHeight());
		partner.setFacing(0);
		partner.resetBattle();
		partner.setPosition(156 - partner.getWidth(), 178 - partner.getHeight());
		for (int i = 0; i < enabled.length; i++) {
			enabled[i] = true;
		}
		this.mode = mode;
		// A nonzero mode starts with the menu closed and mode forced to 0, so the partner attacks
		// first after 20 ticks.
		if (mode == 0) {
			open = true;
			for (int i = 0; i < enabled.length; i++) {
				if (enabled[i]) {
					selected = 0;
					break;
				}
			}
		} else {
			open = false;
			this.mode = 0;
		}
		timer = 20;
		finished = false;
		active = true;
	}

	public final void update() {
		// The post-victory countdown blocks everything else and, when it runs out, sets finished,
		// which isFinished reports.
		if (delay > 0) {
			delay--;
			if (delay == 0) {
				finished = true;
			}
			return;
		}
		if (finished) {
			return;
		}
		this.owner.updateBattle();
		this.partner.updateBattle();
		BattleScene battle = (BattleScene) this.owner;

		// Row 1 needs full mp; row 2 also needs a partner of affinity 3 or more. Both are
		// recomputed every tick.
		if (battle.maxMp == battle.mp) {
			this.enabled[1] = true;
			if (GameConstants.firstPartner != null && GameConstants.firstPartner.affinity >= 3) {
				this.enabled[2] = true;
			} else if (GameConstants.secondPartner != null && GameConstants.secondPartner.affinity >= 3) {
				this.enabled[2] = true;
			} else {
				this.enabled[2] = false;
			}
		} else {
			this.enabled[1] = false;
			this.enabled[2] = false;
		}
		if (!open && !itemsOpen) {
			if (mode == 0) {
				if (!this.owner.isIdle()) {
					return;
				}
				// Owner's turn: once owner is idle, after 20 ticks either start a 10-tick victory
				// delay, adding partner.getMaxHealth()/10 experience (35 gives 3), or let partner
				// attack owner.
				if (timer <= 0) {
					if (this.partner.getHealth() <= 0) {
						delay = 10;
						battle.setExperience(battle.experience + this.partner.getMaxHealth() / 10);
						return;
					}
					mode = 1;
					this.partner.takeTurn(this.owner);
					timer = 20;
				} else {
					timer--;
				}
			} else {
				if (!this.partner.isIdle()) {
					return;
				}
				// Partner's turn: a zero owner value finishes at once; otherwise the menu reopens
				// on row 0.
				if (timer <= 0) {
					if (this.owner.getHealth() <= 0) {
						finished = true;
						return;
					}
					mode = 0;
					open = true;
					selected = 0;
					timer = 20;
				} else {
					timer--;
				}
			}
		}
	}

	public final void paint(Graphics g) {
		if (!active) {
			return;
		}
		// The side whose turn it is is drawn on top; the partner blinks on odd delay ticks.
		if (mode == 0) {
			if (delay % 2 == 0) {
				this.partner.paint(g);
			}
			this.owner.paint(g);
		} else {
			this.owner.paint(g);
			if (delay % 2 == 0) {
				this.partner.paint(g);
			}
		}
		if (itemsOpen) {
			drawItems(g);
		}
		if (open) {
			drawMenu(g);
		}
	}

	private void drawItems(Graphics g) {
		Utils.drawMenu(g, ((BattleScene) owner).items, itemIndex);
	}

	private void drawMenu(Graphics g) {
		g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
		// 16 px of padding plus one line per row; the panel bottom sits 10 px above the owner's
		// head.
		int menuHeight = 8 * 2 + labels.length * g.getFont().getHeight();
		int menuX = 20;
		int menuY = 178 - owner.getHeight() - 10 - menuHeight;
		int menuWidth = 12 + g.getFont().stringWidth(labels[1]) + 8;
		Utils.drawPanel(g, menuX, menuY, menuWidth, menuHeight, true);
		for (int i = 0; i < labels.length; i++) {
			if (enabled[i]) {
				g.setColor(0);
			} else {
				g.setColor(255, 255, 255);
			}
			g.drawString(labels[i], menuX + 12,
					menuY + 8 + i * g.getFont().getHeight(), Graphics.TOP | Graphics.LEFT);
		}
		AssetLoader.drawImageRegion(g, cursor, menuX + 4, menuY + 8
				+ selected * g.getFont().getHeight() + 2, Sprite.TRANS_ROT90);
	}

	public final void keyPressed(int direction, int keyCode) {
		// Indexes run 0..items.size(), the extra last one being a back row. direction is a MIDP
		// Canvas game action.
		if (itemsOpen) {
			BattleScene battle = (BattleScene) owner;
			switch (direction) {
			case Canvas.UP:
				itemIndex--;
				if (itemIndex < 0) {
					itemIndex = 0;
				}
				return;
			case Canvas.DOWN:
				itemIndex++;
				if (itemIndex > battle.items.size()) {
					itemIndex = battle.items.size();
				}
				return;
			case Canvas.FIRE:
				if (itemIndex == battle.items.size()) {
					itemsOpen = false;
					open = true;
					return;
				}
				MenuEntry me = (MenuEntry) battle.items.elementAt(itemIndex);
				// Kind 0 restores full hp and kind 1 full mp, using one of count; with none left
				// the list stays open. Otherwise the list closes without reopening the menu, which
				// ends the turn.
				switch (me.kind) {
				case 0:
					if (me.count > 0) {
						me.count--;
						battle.setHp(battle.maxHp);
					} else {
						return;
					}
					break;
				case 1:
					if (me.count > 0) {
						me.count--;
						battle.setMp(battle.maxMp);
					} else {
						return;
					}
					break;
				}
				itemsOpen = false;
				return;
			}
		}

		if (open) {
			switch (direction) {
			case Canvas.DOWN:
				// Skips disabled rows, and stays put if none lie that way.
				for (int i = selected + 1; i < labels.length; i++) {
					if (enabled[i]) {
						selected = i;
						return;
					}
				}
				return;
			case Canvas.UP:
				for (int i = selected - 1; i >= 0; i--) {
					if (enabled[i]) {
						selected = i;
						return;
					}
				}
				return;
			case Canvas.FIRE:
				// Rows 1 and 2 empty mp. Closing the menu returns control to update's turn flow.
				switch (selected) {
				case 0:
					owner.attack(partner);
					break;
				case 1:
					owner.specialAttack(partner);
					((BattleScene) owner).setMp(0);
					break;
				case 2:
					owner.jointAttack(partner);
					((BattleScene) owner).setMp(0);
					break;
				case 3:
					itemsOpen = true;
					itemIndex = 0;
					break;
				}
				open = false;
				break;
			case Canvas.RIGHT:
				break;
			}
		} else {
			owner.keyPressed(keyCode);
		}
	}

	public final boolean isFinished() {
		return finished;
	}

	public final void keyReleased(int gameAction, int keyCode) {
	}
}
