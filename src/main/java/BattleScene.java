/*
 * The player's hero, made once per chapter. In the side-scrolling fights (BattleScript) he walks
 * with the held arrows, pushing the view forward once past the middle of the screen, strikes with
 * fire, dashes with 7 and fires the super-kill with 9 when mp is full; his strikes reach the
 * enemies and the hut through Scene.takeHit, and theirs reach him the same way. In the boss
 * fights (BattleMenu) he is the owner: he runs to the boss and strikes it through announceBlow() then
 * takeDamage(damage), a digit over his head asking for the key that lands the next blow, and a digit
 * shown on the boss's announceBlow() lets the right key halve its blow. In the dialogues he is the
 * user's layer. x, y is the top-left of his standing image in screen coordinates; world x adds
 * the backdrop's offset.
 */
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public final class BattleScene implements Scene, GameObject, Renderable {
	private static final int STAND = 0;
	private static final int WALK = 1;
	private static final int STRIKE = 2;
	private static final int HURT = 3;
	private static final int DASH = 4;
	private static final int SUPER = 5;

	public int hp;
	public int maxHp;
	public int mp;
	public int maxMp;
	public int experience;
	/**
	 * Sword skills learned, 1 to 5.
	 */
	public int skillLevel;
	/**
	 * The two MenuEntry items: kind 0 refills hp, kind 1 refills mp.
	 */
	public Vector items = new Vector();

	private ScrollView backdrop;
	private int kind;
	private int x;
	private int y;
	/**
	 * 1 faces right, 0 left.
	 */
	private int facing = 1;
	private int state = STAND;
	/**
	 * Ticks spent in the current strike, hurt, dash or super-kill.
	 */
	private int frame;
	/**
	 * Counts walking steps, for the walk cycle.
	 */
	private int steps;
	private int knock;
	private boolean up;
	private boolean down;
	private boolean left;
	private boolean right;

	/**
	 * Boss fight: act 0 idle, 1 running to the boss, 2 striking, 3 waiting for the prompted key,
	 * 4 running home. move 0 attack, 1 super-kill, 2 joint attack.
	 */
	private GameObject foe;
	private int act;
	private int move;
	private int hits;
	private int home;
	private int timer;
	/**
	 * The digit shown over his head, 0 for none.
	 */
	private int prompt;
	private boolean guarded;
	private Point helperPos;

	private Image stand;
	private Image dash;
	private Image hurt;
	private Image guard;
	private Image downImage;
	private Image portrait;
	private Image shadow;
	private Image[] walk;
	private Image[] strike;
	private Image[] superFrames;

	public BattleScene(ScrollView backdrop, int kind) {
		try {
			AssetLoader loader = AssetLoader.getInstance();
			stand = loader.frameTitle;
			dash = loader.frameTitleAlt;
			hurt = loader.frameMenu;
			portrait = loader.frameMenuAlt;
			guard = loader.frameStatus;
			downImage = loader.frameStatusAlt;
			walk = loader.runFrames;
			strike = loader.climbFrames;
			superFrames = loader.animFrames;
			shadow = loader.shadow;
		} catch (Exception e) {
			Utils.logException(e);
		}
		this.backdrop = backdrop;
		this.kind = kind;
		maxHp = 200;
		maxMp = 100;
		setHp(maxHp);
		setSkillLevel(1);
		items.addElement(new MenuEntry(0, "金创药"));
		items.addElement(new MenuEntry(1, "回气丹"));
	}

	public final void setHp(int v) {
		if (v > maxHp) {
			v = maxHp;
		}
		if (v < 0) {
			v = 0;
		}
		hp = v;
	}

	public final void setMp(int v) {
		if (v > maxMp) {
			v = maxMp;
		}
		if (v < 0) {
			v = 0;
		}
		mp = v;
	}

	/**
	 * Sets experience; every 200 points is a level (a new sword skill), up to 5. True when the
	 * level grows.
	 */
	public final boolean setExperience(int v) {
		experience = v;
		int level = 1 + v / 200;
		if (level > 5) {
			level = 5;
		}
		if (level <= skillLevel) {
			return false;
		}
		setSkillLevel(level);
		return true;
	}

	public final void setSkillLevel(int v) {
		skillLevel = v;
	}

	/**
	 * One strike's damage, growing with the level: 30 at level 1.
	 */
	private int damage() {
		return 20 + 10 * skillLevel;
	}

	// ---- side-scrolling (BattleScript) ----

	public final void stageKeyPressed(int gameAction, int keyCode) {
		boolean free = hp > 0 && (state == STAND || state == WALK);
		if (keyCode == Canvas.KEY_NUM7) {
			if (free) {
				state = DASH;
				frame = 0;
			}
			return;
		}
		if (keyCode == Canvas.KEY_NUM9) {
			if (free && mp == maxMp) {
				setMp(0);
				state = SUPER;
				frame = 0;
				AssetLoader.getInstance().playSuperkill();
			}
			return;
		}
		switch (gameAction) {
			case Canvas.UP :
				up = true;
				break;
			case Canvas.DOWN :
				down = true;
				break;
			case Canvas.LEFT :
				left = true;
				break;
			case Canvas.RIGHT :
				right = true;
				break;
			case Canvas.FIRE :
				if (free) {
					state = STRIKE;
					frame = 0;
				}
				break;
		}
	}

	public final void stageKeyReleased(int gameAction) {
		switch (gameAction) {
			case Canvas.UP :
				up = false;
				break;
			case Canvas.DOWN :
				down = false;
				break;
			case Canvas.LEFT :
				left = false;
				break;
			case Canvas.RIGHT :
				right = false;
				break;
		}
	}

	public final void update() {
		if (hp == 0) {
			return;
		}
		Rect box;
		switch (state) {
			case STRIKE :
				// The blade reaches one body width ahead of his feet, in his depth band.
				if (frame == strike.length / 2) {
					box = getFootprint();
					box.left = facing == 1 ? box.left + getWidth() / 2 : box.left - getWidth() / 2;
					box.right = box.left + getWidth();
					hit(damage(), box);
					AssetLoader.getInstance().playChop();
				}
				if (++frame >= strike.length) {
					state = STAND;
				}
				break;
			case HURT :
				x += knock;
				keepOnScreen();
				if (++frame >= 8) {
					state = STAND;
				}
				break;
			case DASH :
				walk(facing == 1 ? 8 : -8, 0);
				if (++frame >= 6) {
					state = STAND;
				}
				break;
			case SUPER :
				// Strikes everything on screen, whatever its depth.
				if (frame == superFrames.length / 2) {
					box = getFootprint();
					box.left = backdrop.offset;
					box.right = backdrop.offset + 176;
					box.top = 0;
					box.bottom = 208;
					hit(5 * damage(), box);
				}
				if (++frame >= superFrames.length) {
					state = STAND;
				}
				break;
		}
		if (state == STAND || state == WALK) {
			int dx = right ? 4 : (left ? -4 : 0);
			int dy = down ? 2 : (up ? -2 : 0);
			state = STAND;
			if (dx != 0 || dy != 0) {
				state = WALK;
				walk(dx, dy);
			}
		}
	}

	/**
	 * Strikes every enemy and hut (timer 1 or 2) still active whose footprint meets box (world);
	 * a strike that lands adds 3 mp.
	 */
	private void hit(int damage, Rect box) {
		boolean landed = false;
		int feet = getPosition().x;
		for (int i = 0; i < Registry.cachedEntries.size(); i++) {
			Scene entry = (Scene) Registry.cachedEntries.elementAt(i);
			if (entry.getKind() != 0 && entry.isActive()) {
				Rect r = entry.getFootprint();
				if (r.left <= box.right && r.right >= box.left && r.top <= box.bottom && r.bottom >= box.top) {
					entry.takeHit(damage, feet < entry.getPosition().x);
					landed = true;
				}
			}
		}
		if (landed) {
			setMp(mp + 3);
		}
	}

	/**
	 * Moving with his feet past the middle of the screen (x 88) pushes the view that way within its
	 * bounds; what the view cannot take moves him on screen.
	 */
	private void walk(int dx, int dy) {
		int moved = 0;
		if (dx != 0) {
			facing = dx > 0 ? 1 : 0;
		}
		int feet = x + getWidth() / 2;
		if (dx > 0 && feet >= 88) {
			moved = backdrop.scrollWithinBounds(dx);
		} else if (dx < 0 && feet <= 88) {
			moved = -backdrop.scrollBack(-dx);
		}
		x += dx - moved;
		y += dy;
		steps++;
		keepOnScreen();
	}

	/**
	 * Keeps him on screen, his feet between GameConstants.groundLevel and 200.
	 */
	private void keepOnScreen() {
		if (x < 0) {
			x = 0;
		}
		if (x > 176 - getWidth()) {
			x = 176 - getWidth();
		}
		if (y < GameConstants.groundLevel - getHeight()) {
			y = GameConstants.groundLevel - getHeight();
		}
		if (y > 200 - getHeight()) {
			y = 200 - getHeight();
		}
	}

	/**
	 * Steps x toward tx by speed; true on arrival.
	 */
	private boolean stepTo(int tx, int speed) {
		if (x < tx - speed) {
			x += speed;
		} else if (x > tx + speed) {
			x -= speed;
		} else {
			x = tx;
		}
		steps++;
		state = x == tx ? STAND : WALK;
		return x == tx;
	}

	/**
	 * "PPx,y": x is already on screen.
	 */
	public final void moveTo(int x, int y) {
		this.x = x;
		this.y = y;
	}

	public final void setFacing(int facing) {
		this.facing = facing;
	}

	/**
	 * "MU": he stands still while the view pans, shiftHero keeping his world x.
	 */
	public final void startShake() {
		state = STAND;
	}

	public final void shiftHero(int dx) {
		x += dx;
	}

	/**
	 * End of the pan: nothing left to undo.
	 */
	public final void stopMove() {
	}

	/**
	 * "PMX": walks his left edge toward world x, keys ignored; false on arrival.
	 */
	public final boolean checkTimer(int target) {
		up = down = left = right = false;
		if (target != x + backdrop.offset) {
			facing = target > x + backdrop.offset ? 1 : 0;
		}
		return !stepTo(target - backdrop.offset, 4);
	}

	public final Rect getHitBox() {
		return getFootprint();
	}

	public final void onPickup(SpriteView item) {
		for (int i = 0; i < items.size(); i++) {
			MenuEntry entry = (MenuEntry) items.elementAt(i);
			if (entry.kind == item.kind) {
				entry.count++;
			}
		}
	}

	public final boolean isOver() {
		return hp == 0;
	}

	public final boolean isComplete() {
		return hp == 0;
	}

	/**
	 * Drawn over the HUD: the super-kill frames, centred on the screen.
	 */
	public final void drawScene(Graphics g) {
		if (state == SUPER) {
			Image img = superFrames[frame];
			AssetLoader.drawImage(g, img, Utils.centerX(img.getWidth()), Utils.centerY(img.getHeight()));
		}
	}

	// ---- Scene ----

	/**
	 * Feet point, world coordinates.
	 */
	public final Point getPosition() {
		return new Point(x + getWidth() / 2 + backdrop.offset, y + getHeight());
	}

	/**
	 * Body extent in world x, feet y +- 8.
	 */
	public final Rect getFootprint() {
		Rect r = new Rect();
		r.left = x + backdrop.offset;
		r.right = r.left + getWidth();
		r.top = y + getHeight() - 8;
		r.bottom = y + getHeight() + 8;
		return r;
	}

	public final int getHealth() {
		return hp;
	}

	public final int getMaxHealth() {
		return maxHp;
	}

	public final void setHealth(int v) {
		setHp(v);
	}

	/**
	 * Not while hurt (a short grace) nor during the super-kill.
	 */
	public final boolean isActive() {
		return hp > 0 && state != HURT && state != SUPER;
	}

	/**
	 * An enemy's strike, knocking him away from the striker.
	 */
	public final void takeHit(int damage, boolean fromLeft) {
		guarded = false;
		knock = fromLeft ? 3 : -3;
		takeBlow(damage);
	}

	private void takeBlow(int damage) {
		setHp(hp - damage);
		state = HURT;
		frame = 0;
	}

	public final boolean isDead() {
		return hp <= 0;
	}

	public final int getKind() {
		return kind;
	}

	public final boolean isGone() {
		return hp == 0;
	}

	/**
	 * The new-skill freeze stops and restarts his updates; nothing of his own changes.
	 */
	public final void freeze() {
	}

	public final void unfreeze() {
	}

	/**
	 * Shadow, then the pose standing on his feet point; poses are drawn facing right and mirrored
	 * for facing 0. Screen coordinates.
	 */
	public final void draw(Graphics g) {
		Image img = stand;
		switch (state) {
			case WALK :
				img = walk[(steps >> 1) % walk.length];
				break;
			case STRIKE :
				img = strike[frame];
				break;
			case HURT :
				img = guarded ? guard : hurt;
				break;
			case DASH :
				img = dash;
				break;
		}
		if (hp == 0) {
			img = downImage;
		}
		AssetLoader.drawImage(g, shadow, x + (getWidth() - shadow.getWidth()) / 2, y + getHeight() - shadow.getHeight() / 2);
		AssetLoader.drawImageRegion(g, img, x + (getWidth() - img.getWidth()) / 2, y + getHeight() - img.getHeight(),
				facing == 1 ? Sprite.TRANS_NONE : Sprite.TRANS_MIRROR);
	}

	// ---- boss fight (BattleMenu, GameObject) ----

	/**
	 * Width and height of his standing image.
	 */
	public final int getWidth() {
		return stand.getWidth();
	}

	public final int getHeight() {
		return stand.getHeight();
	}

	public final void setPosition(int x, int y) {
		this.x = x;
		this.y = y;
	}

	public final void resetBattle() {
		state = STAND;
		act = 0;
		prompt = 0;
		guarded = false;
		up = down = left = right = false;
	}

	public final void attack(GameObject foe) {
		begin(foe, 0);
	}

	public final void specialAttack(GameObject foe) {
		begin(foe, 1);
	}

	/**
	 * Joint attack with GameConstants.firstPartner (a Fighter) when its affinity is at least 3, else with
	 * GameConstants.secondPartner (a Player2), as BattleMenu offers it; the partner stands behind him.
	 */
	public final void jointAttack(GameObject foe) {
		int w;
		int h;
		if (withFighter()) {
			w = GameConstants.firstPartner.width;
			h = GameConstants.firstPartner.height;
			GameConstants.firstPartner.setFacing(1);
		} else {
			w = GameConstants.secondPartner.getIdleWidth();
			h = GameConstants.secondPartner.getIdleHeight();
			GameConstants.secondPartner.setFacing(1);
		}
		begin(foe, 2);
		helperPos = new Point(spot() - w / 2, y + getHeight() - h);
		helperPose(1);
	}

	public final void takeTurn(GameObject foe) {
		attack(foe);
	}

	private void begin(GameObject foe, int move) {
		this.foe = foe;
		this.move = move;
		hits = 0;
		home = x;
		act = 1;
	}

	/**
	 * Where he strikes from: half his width inside the boss's front edge (the boss stands
	 * right-aligned to 156).
	 */
	private int spot() {
		return 156 - foe.getWidth() - getWidth() / 2;
	}

	private boolean withFighter() {
		return GameConstants.firstPartner != null && GameConstants.firstPartner.affinity >= 3;
	}

	private void helperPose(int pose) {
		if (withFighter()) {
			GameConstants.firstPartner.setState(pose, helperPos);
		} else {
			GameConstants.secondPartner.setState(pose, helperPos);
		}
	}

	/**
	 * One swing: the boss is warned through announceBlow(); the blow lands at the middle frame.
	 */
	private void swing() {
		foe.announceBlow();
		frame = 0;
		act = 2;
		if (move == 1) {
			state = SUPER;
			AssetLoader.getInstance().playSuperkill();
		} else {
			state = STRIKE;
			if (move == 2) {
				helperPose(3 + hits % 3);
			}
		}
	}

	/**
	 * Attack: the first blow lands, then each further one (up to 2 + level) needs the digit key
	 * within 25 ticks. Super-kill: one blow of 5 strikes. Joint: four blows of 2 strikes.
	 */
	public final void updateBattle() {
		frame++;
		switch (act) {
			case 0 :
				if (state == HURT && frame >= 8) {
					state = STAND;
				}
				return;
			case 1 :
				if (stepTo(spot(), 12)) {
					swing();
				}
				return;
			case 2 :
				Image[] seq = state == SUPER ? superFrames : strike;
				if (frame == seq.length / 2) {
					if (state == SUPER) {
						foe.takeDamage(5 * damage());
					} else {
						foe.takeDamage(move == 2 ? 2 * damage() : damage());
						AssetLoader.getInstance().playChop();
						setMp(mp + 3);
					}
					hits++;
				}
				if (frame >= seq.length - 1) {
					if (move == 0 && hits < 2 + skillLevel && foe.getHealth() > 0) {
						prompt = digit();
						timer = 25;
						state = STAND;
						act = 3;
					} else if (move == 2 && hits < 4 && foe.getHealth() > 0) {
						swing();
					} else {
						if (move == 2) {
							helperPose(6);
						}
						state = WALK;
						act = 4;
					}
				}
				return;
			case 3 :
				if (--timer <= 0) {
					prompt = 0;
					act = 4;
				}
				return;
			case 4 :
				if (stepTo(home, 12)) {
					act = 0;
				}
				return;
		}
	}

	private static int digit() {
		return 1 + Math.abs(GameConstants.random.nextInt()) % 9;
	}

	/**
	 * Number keys while the menu is closed: in attack the prompted digit swings again and any
	 * other key ends the attack; in defence the prompted digit halves the coming blow.
	 */
	public final void keyPressed(int keyCode) {
		if (prompt == 0) {
			return;
		}
		if (act == 3) {
			if (keyCode == Canvas.KEY_NUM0 + prompt) {
				swing();
			} else {
				act = 4;
			}
		} else {
			guarded = keyCode == Canvas.KEY_NUM0 + prompt;
		}
		prompt = 0;
	}

	/**
	 * A boss announces its blow: a digit shows over his head.
	 */
	public final void announceBlow() {
		if (prompt == 0 && hp > 0) {
			prompt = digit();
			guarded = false;
		}
	}

	/**
	 * A boss's blow, halved when the prompted key came in time.
	 */
	public final void takeDamage(int damage) {
		prompt = 0;
		takeBlow(guarded ? damage / 2 : damage);
	}

	public final boolean isIdle() {
		return act == 0;
	}

	/**
	 * Screen coordinates: the joint-attack partner behind him, his pose, the digit prompt and the
	 * super-kill frames.
	 */
	public final void paint(Graphics g) {
		if (move == 2) {
			if (withFighter()) {
				GameConstants.firstPartner.paint(g);
			} else {
				GameConstants.secondPartner.drawEffects(g);
			}
		}
		draw(g);
		if (prompt != 0) {
			g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_LARGE));
			String s = String.valueOf(prompt);
			int top = y - g.getFont().getHeight() - 2;
			g.setColor(0);
			g.drawString(s, x + getWidth() / 2 + 1, top + 1, Graphics.TOP | Graphics.HCENTER);
			g.setColor(255, 255, 0);
			g.drawString(s, x + getWidth() / 2, top, Graphics.TOP | Graphics.HCENTER);
		}
		drawScene(g);
	}

	// ---- dialogue (DialogueScene, Renderable) ----

	public final Image getImage() {
		return portrait;
	}

	public final int getImageWidth() {
		return portrait.getWidth();
	}

	public final int getImageHeight() {
		return portrait.getHeight();
	}

	/**
	 * "UAP": mode 1 stands him at screen x, y.
	 */
	public final void placeAt(int mode, int x, int y) {
		if (mode == 1) {
			state = STAND;
			this.x = x;
			this.y = y;
		}
	}

	/**
	 * "UAM": one 3 px step toward screen x per call; true while still walking.
	 */
	public final boolean isInRange(int targetX) {
		return !stepTo(targetX, 3);
	}

	public final int getState() {
		return 0;
	}

	public final void setLevel(int level) {
	}
}
