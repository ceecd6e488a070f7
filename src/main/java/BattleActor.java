/*
 * Animates a battle actor with one frame counter that two methods advance: paint moves the visual
 * frames of an attack or hurt sequence on, while updateBattle moves the actor, times the waits and
 * deals damage, so both must run every tick. attack (or takeTurn) starts an attack in which the
 * target is struck up to twice through its takeDamage and announceBlow, and the target's getHealth is read
 * as its remaining hp. takeDamage on this actor subtracts hp and starts the hurt shake. Nothing is
 * drawn or moved unless mode, set by setFacing, is 0.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * Actor shown on the battle screen: it steps out to attack a target,
 * plays its attack effects and shakes when it takes damage.
 */
public final class BattleActor implements Renderable, GameObject {

	private Image mainImage = null;
	private Image bodyImage = null;
	private Image hitImage = null;
	private Image effectImage = null;
	private Image shadowImage = null;
	private Image flashImage = null;

	/**
	 * Display mode set by setFacing; painting, stepping and shadow sync act only when it is 0.
	 */
	private int mode = 0;

	private Point pos = new Point();
	private Point shadowPos = new Point();

	private int anim = 0;
	/**
	 * Remaining hp, kept in 0..maxHp by takeDamage and reported through getHealth so an attacker can
	 * tell when it reaches 0.
	 */
	private int hp;
	private int maxHp;
	/**
	 * Damage passed to the target's takeDamage on each strike; with two strikes per attack and maxHp
	 * 1500, a full-hp target of this class falls after 50 attacks.
	 */
	private int strikeDamage;

	private GameObject target = null;

	private boolean inAction = false;
	private boolean hurt = false;


	// Silly counters
	
	private int frame = 0;
	/**
	 * Countdown of updateBattle calls spent in frames 5 and 10; reset to 15 in frames 4 and 9, so each
	 * wait lasts 15 calls.
	 */
	private int timer = 15;
	/**
	 * Countdown of paint calls held in frame 8; reset to 20 as frame 7 ends, giving 21 calls
	 * before frame 9.
	 */
	private int pause = 20;
	/**
	 * Steps left in the current strike effect: paint counts it down from 4 and draws frame index
	 * effectCount - 1, so indices 3, 2, 1, 0 show in turn.
	 */
	private int effectCount = 4;
	
	private boolean ready = false;

	/**
	 * Main constructor.
	 */
	public BattleActor() {

		try {

			AssetLoader lae = AssetLoader.getInstance();

			mainImage = lae.extraSetTwoThird;
			bodyImage = lae.extraSetTwoFirst;
			effectImage = lae.extraSetTwoFourth;
			hitImage = lae.extraSetTwoFifth;
			shadowImage = lae.shadow;
			flashImage = lae.extraSetTwoSecond;
			
		} catch (Exception e) {

			// A failed load is only logged, so any image not yet assigned stays null.
			Utils.logException(e);

		}

		maxHp = 1500;
		hp = maxHp;
		strikeDamage = 15;

		ready = true;
		
	}

	public final Image getImage() {

		return mainImage;

	}

	public final int getImageWidth() {

		return mainImage.getWidth();

	}

	public final int getImageHeight() {

		return mainImage.getHeight();

	}

	/**
	 * Only layer 1 moves the actor and its shadow; other layers are ignored.
	 */
	public final void placeAt(final int layer, final int x, final int y) {

		switch (layer) {

		default:
		case 0:
			break;

		case 1:
			anim = 0;
			pos.x = x;
			pos.y = y;
			syncShadow();
		

			break;

		}
	}

	private void syncShadow() {
		
		if ( mode != 0 ) return;
		
		shadowPos.x = pos.x + 7;
		shadowPos.y = pos.y + 42;
		
	}

	public final boolean isInRange(final int range) {
		return false;
	}

	public final void draw(final Graphics g) {

		if ( ! ready ) return;
		
		if (mode != 0)
			return;

		switch (anim) {

		case 0:

			AssetLoader.drawImage(g, shadowImage, shadowPos.x, shadowPos.y);

			AssetLoader.drawImage(g, bodyImage, pos.x, pos.y);

			break;
		}

	}

	public final void setFacing(final int mode) {
		this.mode = mode;
	}

	public final int getState() {
		return 0;
	}

	public final void setLevel(final int level) {

	}

	public final int getWidth() {

		return bodyImage.getWidth();

	}

	public final int getHeight() {
		return bodyImage.getHeight();
	}

	public final void setPosition(final int x, final int y) {
		anim = 0;
		
		pos.x = x;
		pos.y = y;
		
		syncShadow();

	}
	
	/**
	 * Specialized method for battle sequences.
	 * 
	 * @param g
	 */
	public final void paint(final Graphics g) {
		
		if ( ! ready ) return;
		
		AssetLoader lae = AssetLoader.getInstance();

		if (mode != 0) return;
		
		if ( inAction ) {
			
			switch ( frame ) {
			
			// Frames 0 to 3 flash the jump out: paint draws and advances them, while updateBattle
			// applies the matching moves.
			case 0:
				
				/*
				 * Flash effect
				 */
				
				AssetLoader.drawImage(g, flashImage, pos.x, pos.y);
				
				frame++;
				
				break;
				
			case 1:
				
				frame++;				
				
				break;
				
			case 2:
				
				AssetLoader.drawImage(g, flashImage, pos.x, pos.y);
				
				frame++;				
				
				break;
				
			case 3:
				
				/*
				 * Shadow
				 */
				
				AssetLoader.drawImage(g, shadowImage, shadowPos.x, shadowPos.y);
				
				AssetLoader.drawImage(g, bodyImage, pos.x, pos.y);

				frame++;
				
				break;
				
			// Hit pose held while effectCount runs from 4 down to 1; updateBattle refills the count at
			// frame 6 just before this.
			case 7:

				/*
				 * Hit pose with the first effect sequence
				 */
				
				AssetLoader.drawImage(g, shadowImage, shadowPos.x, shadowPos.y);
				
				AssetLoader.drawImage(g, hitImage, pos.x, pos.y);
				
				if ( effectCount >= 1 && effectCount <= 4 ) {
					
					AssetLoader.drawImageRegion(
							g, 
							lae.jumpRiseFrames[ effectCount - 1 ], 
							pos.x - 50, 
							pos.y - 10, 
							Sprite.TRANS_MIRROR
					);
					
				}
				
				effectCount--;
				
				if ( effectCount == 0 ) {
					
					frame++;
					
					pause = 20;
					
				}
				
				break;
				
			case 8:

				/*
				 * Shadow
				 */
			
				AssetLoader.drawImage(g, shadowImage, shadowPos.x, shadowPos.y);
				
				AssetLoader.drawImage(g, bodyImage, pos.x, pos.y);
				
				/*
				 * Wait before moving on
				 */
				
				if ( pause == 0 ) {
					
					frame++;
					
				} else {
					
					pause--;
					
				}

				break;

			case 12:

				/*
				 * Hit pose with the second effect sequence
				 */
				
				AssetLoader.drawImage(g, shadowImage, shadowPos.x, shadowPos.y);
				
				AssetLoader.drawImage(g, hitImage, pos.x, pos.y);
				
				if ( effectCount >= 1 && effectCount <= 4 ) {
					
					AssetLoader.drawImageRegion(
							g, 
							lae.jumpFallFrames[ effectCount - 1 ], 
							pos.x - 56, 
							pos.y - 36, 
							Sprite.TRANS_MIRROR
					);
					
				}
				
				effectCount--;
				
				if ( effectCount == 0 ) {
					
					frame++;
					
				}
				
				break;
				
			// Ends the strikes by jumping to the return flash at frame 20, skipping frames 14 to
			// 19, which draw nothing.
			case 13:

				/*
				 * Shadow
				 */

				AssetLoader.drawImage(g, shadowImage, shadowPos.x, shadowPos.y);

				AssetLoader.drawImage(g, bodyImage, pos.x, pos.y);
				
				/*
				 * Advance to the return sequence
				 */
				
				frame = 20;

				break;

			// Frames 9 to 11 and 4 to 6 are advanced only by updateBattle; paint just redraws the
			// standing pose meanwhile.
			case 9:
			case 10:
			case 11:
				
				AssetLoader.drawImage(g, shadowImage, shadowPos.x, shadowPos.y);
				
				AssetLoader.drawImage(g, bodyImage, pos.x, pos.y);
				
				break;

			case 4:
			case 5:
			case 6:
				
				AssetLoader.drawImage(g, shadowImage, shadowPos.x, shadowPos.y);
				
				AssetLoader.drawImage(g, bodyImage, pos.x, pos.y);
				
				break;
				
			case 20:
				
				/*
				 * Flash effect
				 */
				
				AssetLoader.drawImage(g, flashImage, pos.x, pos.y);
				
				frame++;				
				
				break;
				
			case 21:
				
				frame++;				
				
				break;
				
			case 22:
				
				AssetLoader.drawImage(g, flashImage, pos.x, pos.y);
				
				frame++;				
				
				break;
				
			case 23:
				
				/*
				 * Shadow
				 */
				
				AssetLoader.drawImage(g, shadowImage, shadowPos.x, shadowPos.y);
				
				AssetLoader.drawImage(g, bodyImage, pos.x, pos.y);

				frame++;
				
				break;
				
				
			default:
			case 14:
			case 15:
			case 16:
			case 17:
			case 18:
			case 19:
				
				break;

			}
			
		} else if ( hurt ) {
			
			/*
			 * Shadow
			 */
			
			AssetLoader.drawImage(g, shadowImage, shadowPos.x, shadowPos.y);
			
			// Shake: frames 1 and 2 draw the effect image one pixel left then right, 3 and 4
			// centred, and 5 returns to the body; frame 0 waits for updateBattle.
			switch ( frame ) {
			
			case 0:
				
				AssetLoader.drawImage(g, bodyImage, pos.x, pos.y);
				
				break;
				
			case 1:
			
				AssetLoader.drawImage(g, effectImage, pos.x - 1, pos.y);
				frame++;
				
				break;
				
			case 2:
			
				AssetLoader.drawImage(g, effectImage, pos.x + 1, pos.y);
				frame++;
				
				break;
				
			case 3:
			case 4:
	
				AssetLoader.drawImage(g, effectImage, pos.x, pos.y);
				frame++;
				
				break;
				
			case 5:
				
				AssetLoader.drawImage(g, bodyImage, pos.x, pos.y);
				frame++;
				
				break;
				
			}
			
		} else {
			
			switch (anim) {
			
			case 0:
				
				/*
				 * Shadow
				 */
				
				AssetLoader.drawImage(g, shadowImage, shadowPos.x, shadowPos.y);
				
				AssetLoader.drawImage(g, bodyImage, pos.x, pos.y);
				
				break;
				
			}
			
		}

	}

	/**
	 * Advances the logic side of the current sequence once per call; during an attack it returns
	 * early, so a hurt shake is not advanced.
	 */
	public final void updateBattle() {
		
		if ( inAction ) {

			switch (frame) {
			
			case 0:
			case 20:
				
				stepForward();
				
				break;
				
			case 1:
			case 21:
				break;
				
			case 2:
				
				// Jump 60 pixels left, undone at frame 22: BattleMenu calls takeTurn after this tick's
				// updateBattle and paint leaves frame 0 in the same tick, so an actor starting at x 92
				// reaches 96 after attack, 36 here and 32 after frame 3.
				pos.x -= 60;
				
				break;
				
			case 22:
				
				pos.x += 60;
				
				break;
				
			case 9:
				
				// Target hp already 0: skip the second strike and go straight to the return
				// sequence.
				if ( target.getHealth() == 0 ) {
					
					stepForward();
					frame = 20;
					break;
					
				}

				timer = 15;
				frame++;
								
				target.announceBlow();
				
				break;
				
			case 3:

				// syncShadow follows because the steps and the jump leave the shadow where the
				// actor last stood.
				stepBack();
				syncShadow();
				
				target.announceBlow();
				
				break;
				
			case 23:

				/*
				 * Back at the starting position: the action is over
				 */

				stepBack();
				syncShadow();
				
				// Clearing inAction makes isIdle true again and returns painting to the idle
				// pose.
				inAction = false;
				
				break;
				
			case 4:
				
				timer = 15;
				frame++;
				
				break;
				
			case 6 :
			case 11:

				frame++;

				// Deals one strike of strikeDamage and refills effectCount for the hit-pose
				// effect that paint shows next.
				target.takeDamage( strikeDamage );
				
				effectCount = 4;
				
				break;
				
			case 5 :
			case 10 :
				
				timer--;
				
				if ( timer <= 0 ) {
					
					frame++;
					
				}
				
				break;
				
			default:
				
				break;

			}

			return;
			
		}
		
		if ( hurt ) {
			
			// Hurt frame 0 moves to 1 here; paint advances 1 to 5, and this clears hurt once frame
			// is 5.
			switch(frame) {
			
			case 0:
				
				frame++;
				
				break;
				
			case 5:

				hurt = false;
				
				break;

			}
			
		}
		
	}

	public final void resetBattle() {
		anim = 0;
	}

	public final void takeTurn(final GameObject gameobject) {
		attack(gameobject);
	}

	/**
	 * Starts an attack on gameobject from frame 0 and takes the first forward step at once; any
	 * running attack is restarted.
	 */
	public final void attack(final GameObject gameobject) {
		this.target = gameobject;
		this.inAction = true;
		this.frame = 0;
		
		stepForward();
		
	}

	public final void specialAttack(final GameObject gameobject) {

		
		
	}

	public final void jointAttack(final GameObject gameobject) {

		
	}

	/**
	 * Takes damage off hp, clamped so hp 10 hit for 15 ends at 0; frame is shared with the
	 * attack, so a hit during an attack restarts it at frame 0.
	 */
	public final void takeDamage(final int damage) {
		
		/*
		 * Start the hurt animation and take the damage
		 */
		
		hurt = true;
		this.frame = 0;
		hp -= damage;
		if ( hp < 0 ) hp = 0;
	
	}

	public final void announceBlow() {
		
		
	}

	public final boolean isIdle() {
	
		if ( inAction ) return false;
		
		return true;
		
	}

	public final void keyPressed(final int keyCode) {
	}

	/**
	 * getHealth and getMaxHealth report hp and maxHp; updateBattle reads the target's getHealth to detect
	 * defeat.
	 */
	public final int getHealth() {
		return hp;
	}

	public final int getMaxHealth() {
		return maxHp;
	}

	/**
	 * One step of 4 right and 1 down that leaves the shadow in place; stepBack undoes it.
	 */
	private void stepForward() {
		
		if ( mode != 0 ) return;
		
		pos.x += 4;
		pos.y += 1;
		
	}

	private void stepBack() {

		if ( mode != 0 ) return;
		
		pos.x -= 4;
		pos.y -= 1;

	}

}
