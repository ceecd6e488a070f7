/*
 * Runs a fighter with 800 health that deals 10 damage per strike, using images taken from the
 * AssetLoader singleton. One shared frame counter steps through an attack script, started by
 * attack or takeTurn, and a hurt shake, started by takeDamage; when neither is running the fighter
 * idles. paint and updateBattle must both run every tick, because paint advances the blink and
 * hit-effect frames while updateBattle advances the timers, moves and damage. While state is nonzero,
 * paint draws nothing and the step helpers do not move, so frames that only paint advances do not
 * move on.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class Player3 implements GameObject, Renderable {

    private Image portrait = null;
    private Image sprite = null;
    private Image effect = null;
    private Image hitSprite = null;

    private int health;
    private int maxHealth;
    private int damage;

    private boolean active = false;
    /**
     * paint, draw and the four step helpers act only while this is 0; setFacing stores its
     * argument here unchanged.
     */
    private int state = 0;

    private Point position = new Point();
    /**
     * The idle branch of paint and draw both draw the sprite only when this is 0; each strike sets it
     * to 1 and the end of the hit effect sets it back to 0.
     */
    private int tick = 0;

    private GameObject target = null;
    private boolean attacking = false;
    private boolean hurt = false;
    /**
     * The attack and hurt scripts share this counter, and attacking is tested first, so a takeDamage
     * during an attack resets it to 0 and restarts the attack from its first frame instead of
     * playing the shake.
     */
    private int frame = 0;

    /**
     * pauseTimer counts updateBattle calls before each strike (frames 5 and 10), waitTimer counts
     * paints at frame 8, and hitCount counts the four hit-effect paints that follow a strike.
     */
    private int pauseTimer = 15;
    private int waitTimer = 20;
    private int hitCount = 4;

    public Player3() {
        try {
            AssetLoader loader = AssetLoader.getInstance();
            this.portrait = loader.levelTwoSpriteFourth;
            this.sprite = loader.levelTwoSpriteFirst;
            this.effect = loader.levelTwoSpriteThird;
            this.hitSprite = loader.levelTwoSpriteSecond;
        } catch (Exception exception) {
            Utils.logException(exception);
        }
        this.maxHealth = 800;
        this.health = 800;
        this.damage = 10;
        this.active = true;
    }

    public final int getWidth() {
        // Returns the sprite's width, not a coordinate; getY likewise returns its height.
        return this.sprite.getWidth();
    }

    public final int getHeight() {
        return this.sprite.getHeight();
    }

    public final void setPosition(int x, int y) {
        this.tick = 0;
        this.position.x = x;
        this.position.y = y;
    }

    public final void setFacing(int speed) {
        this.state = speed;
    }

    public final void paint(Graphics graphics) {
        if (!this.active) {
            return;
        }

        AssetLoader loader = AssetLoader.getInstance();

        if (this.state != 0) {
            return;
        }

        // Frames 0 to 3 blink hitSprite, nothing, hitSprite, then the sprite, moving one frame on
        // per paint; frames 4 to 6 and 9 to 11 hold the sprite while updateBattle counts down and
        // strikes.
        if (this.attacking) {
            switch (this.frame) {
                case 0:
                    AssetLoader.drawImage(graphics, this.hitSprite, this.position.x, this.position.y);
                    this.frame++;
                    break;
                case 1:
                    this.frame++;
                    break;
                case 2:
                    AssetLoader.drawImage(graphics, this.hitSprite, this.position.x, this.position.y);
                    this.frame++;
                    break;
                case 3:
                    AssetLoader.drawImage(graphics, this.sprite, this.position.x, this.position.y);
                    this.frame++;
                    break;
                case 4:
                case 5:
                case 6:
                    AssetLoader.drawImage(graphics, this.sprite, this.position.x, this.position.y);
                    break;
                case 7:
                    AssetLoader.drawImage(graphics, this.effect, this.position.x, this.position.y);
                    // hitCount goes 4, 3, 2, 1 over four paints and draws walkFrames[3] down to
                    // walkFrames[0], 32 pixels left and 25 down; the range check keeps the index
                    // within 0 to 3.
                    if (this.hitCount >= 1 && this.hitCount <= 4) {
                        AssetLoader.drawImage(graphics, loader.walkFrames[this.hitCount - 1], this.position.x - 32, this.position.y + 25);
                    }
                    this.hitCount--;
                    // On the fourth paint, dashForward undoes the strike's dashBack and tick
                    // returns to 0. waitTimer is also rearmed, so frame 8 holds for 21 paints: 20
                    // decrements, then the advance.
                    if (this.hitCount == 0) {
                        this.frame++;
                        this.waitTimer = 20;
                        this.tick = 0;
                        this.dashForward();
                    }
                    break;
                case 8:
                    AssetLoader.drawImage(graphics, this.sprite, this.position.x, this.position.y);
                    if (this.waitTimer == 0) {
                        this.frame++;
                    } else {
                        this.waitTimer--;
                    }
                    break;
                case 9:
                case 10:
                case 11:
                    AssetLoader.drawImage(graphics, this.sprite, this.position.x, this.position.y);
                    break;
                case 12:
                    AssetLoader.drawImage(graphics, this.effect, this.position.x, this.position.y);
                    if (this.hitCount >= 1 && this.hitCount <= 4) {
                        AssetLoader.drawImage(graphics, loader.walkFrames[this.hitCount - 1], this.position.x - 32, this.position.y + 25);
                    }
                    this.hitCount--;
                    if (this.hitCount == 0) {
                        this.frame++;
                        this.tick = 0;
                        this.dashForward();
                    }
                    break;
                case 13:
                    AssetLoader.drawImage(graphics, this.sprite, this.position.x, this.position.y);
                    // Jumps straight to the exit blink at 20, so frames 14 to 19 are never used.
                    this.frame = 20;
                    break;
                case 20:
                    AssetLoader.drawImage(graphics, this.hitSprite, this.position.x, this.position.y);
                    this.frame++;
                    break;
                case 21:
                    this.frame++;
                    break;
                case 22:
                    AssetLoader.drawImage(graphics, this.hitSprite, this.position.x, this.position.y);
                    this.frame++;
                    break;
                case 23:
                    AssetLoader.drawImage(graphics, this.sprite, this.position.x, this.position.y);
                    this.frame++;
                    break;
            }
        } else if (this.hurt) {
            switch (this.frame) {
                case 1:
                    this.position.x--;
                    AssetLoader.drawImage(graphics, this.sprite, this.position.x, this.position.y);
                    this.frame++;
                    break;
                case 2:
                    this.position.x++;
                    AssetLoader.drawImage(graphics, this.sprite, this.position.x, this.position.y);
                    this.frame++;
                    break;
                case 3:
                case 4:
                    AssetLoader.drawImage(graphics, this.sprite, this.position.x, this.position.y);
                    this.frame++;
                    break;
                case 5:
                    AssetLoader.drawImage(graphics, this.sprite, this.position.x, this.position.y);
                    this.frame++;
                    break;
                case 0:
                default:
                    AssetLoader.drawImage(graphics, this.sprite, this.position.x, this.position.y);
                    break;
            }
        } else {
            switch (this.tick) {
                case 0:
                    AssetLoader.drawImage(graphics, this.sprite, this.position.x, this.position.y);
                    break;
            }
        }
    }

    public final void updateBattle() {
        // Frame 2 moves 30 pixels left at once and frame 22 moves 30 right, so the entry and exit
        // blinks cancel out. target.announceBlow at frame 3 comes before the target's takeDamage at the
        // strike.
        if (this.attacking) {
            switch (this.frame) {
                case 0:
                    this.retreatStep();
                    break;
                case 1:
                    break;
                case 2:
                    this.position.x -= 30;
                    break;
                case 3:
                    this.advanceStep();
                    this.target.announceBlow();
                    break;
                case 4:
                    // Arms a 15-call pause; frame 5 then decrements it and advances on the 15th
                    // call.
                    this.pauseTimer = 15;
                    this.frame++;
                    break;
                case 5:
                    this.pauseTimer--;
                    if (this.pauseTimer <= 0) {
                        this.frame++;
                    }
                    break;
                case 6:
                    // Strike: tick 1 hides the sprite in draw, dashBack moves 24 left and 1 up,
                    // the target loses damage through its takeDamage, and hitCount is rearmed for
                    // the effect at frame 7.
                    this.tick = 1;
                    this.dashBack();
                    this.frame++;
                    this.target.takeDamage(this.damage);
                    this.hitCount = 4;
                    break;
                case 7:
                case 8:
                    break;
                case 9:
                    // If the target's getHealth is 0 (health, on these classes), the second strike
                    // is skipped and the script goes to the exit blink at 20.
                    if (this.target.getHealth() == 0) {
                        this.retreatStep();
                        this.frame = 20;
                        return;
                    }
                    this.pauseTimer = 15;
                    this.frame++;
                    this.target.announceBlow();
                    break;
                case 10:
                    this.pauseTimer--;
                    if (this.pauseTimer <= 0) {
                        this.frame++;
                    }
                    break;
                case 11:
                    this.tick = 1;
                    this.dashBack();
                    this.frame++;
                    this.target.takeDamage(this.damage);
                    this.hitCount = 4;
                    break;
                case 12:
                case 13:
                    break;
                case 20:
                    this.retreatStep();
                    break;
                case 21:
                    break;
                case 22:
                    this.position.x += 30;
                    break;
                case 23:
                    this.advanceStep();
                    // The attack ends only here; after this, isIdle returns true again.
                    this.attacking = false;
                    break;
            }
        } else if (this.hurt) {
            switch (this.frame) {
                case 0:
                    // Starts the shake. paint then walks frames 1 to 5, and reaching 5 here clears
                    // hurt.
                    this.frame++;
                    break;
                case 1:
                case 2:
                case 3:
                case 4:
                    break;
                case 5:
                    this.hurt = false;
                    break;
            }
        }
    }

    public final void resetBattle() {
        this.tick = 0;
    }

    public final void takeTurn(GameObject other) {
        this.attack(other);
    }

    public final void attack(GameObject target) {
        this.target = target;
        this.attacking = true;
        this.frame = 0;
        this.retreatStep();
    }

    public final void specialAttack(GameObject target) {
    }

    public final void jointAttack(GameObject attacker) {
    }

    /**
     * Health falls by amount and is clamped at 0, so 5 health hit for 10 becomes 0, not -5;
     * nothing caps it at maxHealth.
     */
    public final void takeDamage(int amount) {
        this.hurt = true;
        this.frame = 0;
        this.health -= amount;
        if (this.health < 0) {
            this.health = 0;
        }
    }

    public final void announceBlow() {
    }

    /**
     * Returns false only while the attack script runs, so it is true during the hurt shake.
     */
    public final boolean isIdle() {
        if (this.attacking) {
            return false;
        }
        return true;
    }

    public final void keyPressed(int keyCode) {
    }

    /**
     * Returns current health; getMaxHealth returns the 800 maximum.
     */
    public final int getHealth() {
        return this.health;
    }

    public final int getMaxHealth() {
        return this.maxHealth;
    }

    public final Image getImage() {
        return this.portrait;
    }

    public final int getImageWidth() {
        return this.portrait.getWidth();
    }

    public final int getImageHeight() {
        return this.portrait.getHeight();
    }

    /**
     * Only layer 1 moves the object; any other layer is ignored.
     */
    public final void placeAt(int layer, int x, int y) {
        if (layer == 1) {
            this.tick = 0;
            this.position.x = x;
            this.position.y = y;
        }
    }

    public final boolean isInRange(int value) {
        return false;
    }

    /**
     * Draws only the plain sprite and ignores both scripts; it draws nothing while a strike has
     * tick at 1.
     */
    public final void draw(Graphics graphics) {
        if (!this.active) {
            return;
        }
        if (this.state != 0) {
            return;
        }
        switch (this.tick) {
            case 0:
                AssetLoader.drawImage(graphics, this.sprite, this.position.x, this.position.y);
                break;
        }
    }

    public final int getState() {
        return 0;
    }

    public final void setLevel(int level) {
    }

    /**
     * Moves 6 left and 1 down; advanceStep is its exact inverse, and dashBack and dashForward move
     * 24 pixels with the y step reversed. All four act only while state is 0.
     */
    private void retreatStep() {
        if (this.state == 0) {
            this.position.x -= 6;
            this.position.y++;
        }
    }

    private void advanceStep() {
        if (this.state == 0) {
            this.position.x += 6;
            this.position.y--;
        }
    }

    private void dashBack() {
        if (this.state == 0) {
            this.position.x -= 24;
            this.position.y--;
        }
    }

    private void dashForward() {
        if (this.state == 0) {
            this.position.x += 24;
            this.position.y++;
        }
    }
}
