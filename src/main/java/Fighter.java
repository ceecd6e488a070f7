/*
 * Animates a battle fighter whose pose and position follow a small state machine: state picks the
 * pose drawn, facing picks the side, and updateState recomputes effectPos, the shadow spot, from
 * pos after every move. An attack runs as a numbered step sequence shared by paint and updateBattle:
 * paint advances most steps, and updateBattle moves the fighter, pauses and damages the opponent. A hit
 * starts a shorter guard sequence the same way. hp, lowered through takeDamage(int), is what
 * getHealth reports.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public final class Fighter implements Renderable, GameObject {
	/**
	 * Drawing offsets from pos for each kick effect frame; kickFrames must have no more frames
	 * than these.
	 */
	private final Point[] offsets = new Point[] { new Point(27, -8),
			new Point(9, -15), new Point(-43, -28) };

	private boolean acting;
	private int step;
	private int timer;
	private GameObject opponent;
	private boolean defending;
	private int state;
	private Point pos;
	private Point effectPos;
	private int facing;
	private Image introImage;
	private Image weaponImage;
	private Image[] frames;
	private Image impactImage;
	private Image shadow;
	private Image guardImage;
	private Image body;
	public int height;
	public int width;
	private int hp;
	public int affinity;
	private boolean loaded;
	private int attackIndex;
	private int effectFrame;
	private int effectFlip;

	public final Image getImage() {
		return body;
	}

	public final int getImageHeight() {
		return body.getHeight();
	}

	public final int getImageWidth() {
		return body.getWidth();
	}

	public final void setState(int pose, Point destination) {
		switch (pose) {
			case 1 :
				// Leaving the attack pose calls jumpForward to undo the jumpBack applied on
				// entering it, so pos stays matched across poses.
				if (state == 2) {
					jumpForward();
				}
				state = 1;
				break;
			case 2 :
				if (state == 2) {
					jumpForward();
				}
				state = 4;
				break;
			case 3 :
			case 4 :
			case 5 :
				if (state == 1 || state == 4) {
					jumpBack();
				}
				state = 2;
				// Picking a different attack restarts the kick effect and mirrors it at random
				// half the time.
				if (attackIndex != pose - 3) {
					attackIndex = pose - 3;
					effectFrame = 0;
					if (Math
							.abs(GameConstants.random
									.nextInt())
							% 2 == 0) {
						effectFlip = Sprite.TRANS_MIRROR;
					} else {
						effectFlip = Sprite.TRANS_NONE;
					}
				}
				break;
			case 6 :
				state = 5;
				break;
		}
		// pos then refers to the caller's Point itself, so later moves also change that object.
		if (destination != null) {
			pos = destination;
		}
		updateState();
	}

	public final void setFacing(int facing) {
		this.facing = facing;
		updateState();
	}

	public Fighter() {
		this.acting = false;
		this.step = 0;
		this.timer = 15;
		this.opponent = null;
		this.defending = false;
		this.pos = new Point(0, 0);
		this.effectPos = new Point(0, 0);
		this.introImage = null;
		this.weaponImage = null;
		this.frames = null;
		this.impactImage = null;
		this.shadow = null;
		this.guardImage = null;
		this.body = null;
		this.loaded = false;
		this.effectFrame = -1;
		this.effectFlip = Sprite.TRANS_NONE;
		this.attackIndex = -1;
		try {
			AssetLoader loader = AssetLoader.getInstance();
			introImage = loader.extraSetZeroSecond;
			weaponImage = loader.extraSetZeroThird;
			frames = loader.hitFrames;
			impactImage = loader.extraSetZeroFirst;
			shadow = loader.shadow;
			body = loader.extraSetZeroFifth;
			guardImage = loader.extraSetZeroFourth;
		} catch (Exception e) {
			Utils.logException(e);
		}
		state = -1;
		facing = 0;
		hp = 40;
		height = weaponImage.getHeight();
		width = weaponImage.getWidth();
		affinity = 0;
		loaded = true;
	}

	public final void draw(Graphics g) {
		if (!loaded) {
			return;
		}
		int flip = Sprite.TRANS_NONE;
		if (facing == 1) {
			flip = Sprite.TRANS_MIRROR;
		}
		// draw draws only the intro (state 0) and standing (state 1) poses, mirroring the
		// standing pose when facing is 1.
		switch (state) {
			case 0 :
				AssetLoader.drawImage(g, introImage, 81, 16);
				return;
			case 1 :
				AssetLoader.drawImage(g, shadow, effectPos.x,
						effectPos.y);
				AssetLoader.drawImageRegion(g, weaponImage, pos.x,
						pos.y, flip);
				break;
		}
	}

	/**
	 * Only the listed state and facing pairs move the shadow; others keep its last spot. Call
	 * after any change to pos, state or facing.
	 */
	private void updateState() {
		if (facing == 0) {
			switch (state) {
				case 1 :
					effectPos.x = pos.x;
					effectPos.y = pos.y + 41;
					return;
				case 2 :
					effectPos.x = pos.x + 42;
					effectPos.y = pos.y + 21;
					return;
				case 3 :
					effectPos.x = pos.x + 42;
					effectPos.y = pos.y + 34;
					return;
			}
		} else {
			switch (state) {
				case 1 :
					effectPos.x = pos.x;
					effectPos.y = pos.y + 41;
					return;
				case 2 :
					effectPos.x = pos.x + 3;
					effectPos.y = pos.y + 21;
					return;
			}
		}
	}

	/**
	 * affinity is the value read by getState and written by setLevel.
	 */
	public final int getState() {
		return affinity;
	}

	public final void setLevel(int value) {
		affinity = value;
	}

	public final int getHeight() {
		return height;
	}

	public final int getWidth() {
		return width;
	}

	public final void setPosition(int x, int y) {
		pos.x = x;
		pos.y = y;
		updateState();
	}

	public final void paint(Graphics g) {
		if (!loaded) {
			return;
		}
		// Only facing 0 plays the attack sequence here; facing 1 draws by state alone, and its guard
		// (state 3) passes the steps in the stance.
		if (facing == 0) {
			if (acting) {
				// Attack sequence drawn per step: 0-2 and 9-11 blink the impact image, 3-6, 8 and
				// 12 show the stance, and 7 shows the strike frame. Steps 4-6 are advanced by
				// updateBattle, not here.
				switch (step) {
					case 0 :
						AssetLoader.drawImage(g, impactImage, pos.x, pos.y);
						step++;
						return;
					case 1 :
						step++;
						return;
					case 2 :
						AssetLoader.drawImage(g, impactImage, pos.x, pos.y);
						step++;
						return;
					case 3 :
						AssetLoader.drawImage(g, shadow, effectPos.x, effectPos.y);
						AssetLoader.drawImage(g, weaponImage, pos.x, pos.y);
						step++;
						return;
					case 4 :
					case 5 :
					case 6 :
						AssetLoader.drawImage(g, shadow, effectPos.x, effectPos.y);
						AssetLoader.drawImage(g, weaponImage, pos.x, pos.y);
						return;
					case 7 :
						AssetLoader.drawImage(g, shadow, effectPos.x, effectPos.y);
						AssetLoader.drawImage(g, frames[0], pos.x, pos.y);
						step++;
						return;
					case 8 :
						AssetLoader.drawImage(g, shadow, effectPos.x, effectPos.y);
						AssetLoader.drawImage(g, weaponImage, pos.x, pos.y);
						step++;
						return;
					case 9 :
						AssetLoader.drawImage(g, impactImage, pos.x, pos.y);
						step++;
						return;
					case 10 :
						step++;
						return;
					case 11 :
						AssetLoader.drawImage(g, impactImage, pos.x, pos.y);
						step++;
						return;
					case 12 :
						AssetLoader.drawImage(g, shadow, effectPos.x, effectPos.y);
						AssetLoader.drawImage(g, weaponImage, pos.x, pos.y);
						step++;
						return;
				}
			} else {
				if (defending) {
					AssetLoader.drawImage(g, shadow, effectPos.x, effectPos.y);
					// Guard sequence: the guard image shakes 1 px left then right and holds, and
					// step 5 waits for updateBattle to end the guard.
					switch (step) {
						case 0 :
							AssetLoader.drawImage(g, weaponImage, pos.x, pos.y);
							return;
						case 1 :
							AssetLoader.drawImage(g, guardImage, pos.x - 1, pos.y);
							step++;
							return;
						case 2 :
							AssetLoader.drawImage(g, guardImage, pos.x + 1, pos.y);
							step++;
							return;
						case 3 :
						case 4 :
							AssetLoader.drawImage(g, guardImage, pos.x, pos.y);
							step++;
							return;
						case 5 :
							AssetLoader.drawImage(g, guardImage, pos.x, pos.y);
							return;
					}
				} else {
					switch (state) {
						case 1 :
							AssetLoader.drawImage(g, shadow, effectPos.x, effectPos.y);
							AssetLoader.drawImage(g, weaponImage, pos.x, pos.y);
							return;
					}
				}
			}
		} else {
			AssetLoader assets = AssetLoader.getInstance();
			switch (state) {
				case 3 :
					// The guard holds the stance while paint passes steps 1-4; updateBattle ends it at 5.
					if (step < 5) {
						step++;
					}
					// falls through
				case 1 :
					AssetLoader.drawImage(g, shadow, effectPos.x, effectPos.y);
					AssetLoader.drawImageRegion(g, weaponImage, pos.x, pos.y, Sprite.TRANS_MIRROR);
					return;
				case 2 :
					{
					AssetLoader.drawImage(g, shadow, effectPos.x, effectPos.y);
					switch (attackIndex) {
						case 0 :
							AssetLoader.drawImageRegion(g, frames[0], pos.x, pos.y, Sprite.TRANS_MIRROR);
							break;
						case 1 :
							AssetLoader.drawImageRegion(g, frames[1], pos.x, pos.y, Sprite.TRANS_MIRROR);
							break;
						case 2 :
							AssetLoader.drawImageRegion(g, frames[2], pos.x - 3, pos.y - 3, Sprite.TRANS_MIRROR);
							break;
					}
					// The kick effect advances one frame per paint and switches off after the
					// last.
					if (effectFrame > -1) {
						AssetLoader.drawImageRegion(g, assets.kickFrames[effectFrame], pos.x
								+ offsets[effectFrame].x, pos.y + offsets[effectFrame].y, effectFlip);
						effectFrame++;
						if (effectFrame >= assets.kickFrames.length) {
							effectFrame = -1;
						}
					}
					return;
					}
				case 4 :
					AssetLoader.drawImageRegion(g, impactImage, pos.x, pos.y, Sprite.TRANS_MIRROR);
					return;
			}
		}
	}

	public final void updateBattle() {
		// Acts on whatever step paint left, so updateBattle and paint must alternate once per frame.
		// Two paints in a row would skip an action here, and skipping step 12 leaves acting set
		// for good.
		if (acting) {
			switch (step) {
				case 0 :
					return;
				case 1 :
					return;
				case 2 :
					// Slides 70 px left; step 11 moves back by the same amount.
					pos.x -= 70;
					state = 1;
					updateState();
					return;
				case 3 :
					opponent.announceBlow();
					return;
				case 4 :
					// Steps 4-5 hold for 15 ticks. Step 6 then calls opponent.takeDamage(2), which
					// for a Fighter starts its guard and takes 2 hp.
					timer = 15;
					step++;
					return;
				case 5 :
					timer--;
					if (timer <= 0) {
						step++;
					}
					return;
				case 6 :
					state = 2;
					jumpBack();
					updateState();
					step++;
					opponent.takeDamage(2);
					return;
				case 7 :
					return;
				case 8 :
					state = 1;
					jumpForward();
					updateState();
					return;
				case 9 :
					return;
				case 10 :
					return;
				case 11 :
					pos.x += 70;
					state = 1;
					updateState();
					return;
				case 12 :
					acting = false;
					return;
			}
		} else {
			if (defending) {
				switch (step) {
					case 0 :
						// The guard drops the fighter 7 px (facing 0 only) until step 5 restores
						// it and clears defending. A guard restarted by takeDamage is already down.
						if (state != 3) sink();
						state = 3;
						updateState();
						step++;
						return;
					case 1 :
					case 2 :
					case 3 :
					case 4 :
						return;
					case 5 :
						rise();
						state = 1;
						updateState();
						defending = false;
						return;
				}
			}
		}
	}

	/**
	 * Always 0, so BattleMenu adds no experience for defeating a Fighter.
	 */
	public final int getMaxHealth() {
		return 0;
	}

	/**
	 * Shifts pos between stance and attack frames: 42 px back for facing 0, 3 px for facing 1, and
	 * 20 px down. jumpForward exactly reverses it.
	 */
	private void jumpBack() {
		if (facing == 0) {
			pos.x -= 42;
		} else {
			pos.x -= 3;
		}
		pos.y += 20;
	}

	private void jumpForward() {
		if (facing == 0) {
			pos.x += 42;
		} else {
			pos.x += 3;
		}
		pos.y -= 20;
	}

	private void sink() {
		if (facing == 0) {
			pos.y += 7;
		}
	}

	private void rise() {
		if (facing == 0) {
			pos.y -= 7;
		}
	}

	public final void jointAttack(GameObject attacker) {
		acting = true;
	}

	/**
	 * Starts the attack sequence from step 0 against opponent; takeTurn does the same.
	 */
	public final void attack(GameObject opponent) {
		acting = true;
		this.opponent = opponent;
		step = 0;
	}

	public final void specialAttack(GameObject other) {
		acting = true;
	}

	public final void announceBlow() {
	}

	/**
	 * Takes damage, clamped at 0 hp, and starts the guard sequence.
	 */
	public final void takeDamage(int damage) {
		defending = true;
		step = 0;
		hp -= damage;
		if (hp < 0) {
			hp = 0;
		}
	}

	public final void resetBattle() {
		state = 1;
	}

	/**
	 * False while an attack sequence runs; BattleMenu waits on this before timing the next turn.
	 */
	public final boolean isIdle() {
		if (acting) {
			return false;
		}
		return true;
	}

	public final void takeTurn(GameObject other) {
		attack(other);
	}

	public final void keyPressed(int keyCode) {
	}

	public final int getHealth() {
		return hp;
	}

	public final boolean isInRange(int targetX) {
		return false;
	}

	/**
	 * mode 0 shows the intro image and 1 the standing pose, both at x, y; other values only
	 * refresh the shadow.
	 */
	public final void placeAt(int mode, int x, int y) {
		switch (mode) {
			case 0 :
				state = 0;
				pos.x = x;
				pos.y = y;
				break;
			case 1 :
				state = 1;
				pos.x = x;
				pos.y = y;
				break;
		}
		updateState();
	}
}
