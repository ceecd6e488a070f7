/*
 * Runs a fighter with 1500 health that deals 15 damage per strike and keeps a ground shadow under
 * its sprite. One shared frame counter drives three scripts, each advanced partly by paint and
 * partly by updateBattle: a two-strike attack from frame 0, a dash-and-volley attack from frame 100,
 * and a hurt shake. takeTurn picks one of the two attacks at random. Every change to position or
 * animState is followed by updateShadow, which works out shadowPosition again from the two.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public final class Opponent implements Renderable, GameObject {

    private Image portrait = null;
    private Image sprite = null;
    private Image effectSprite = null;
    private Image arrowSprite = null;
    private Image shadow = null;
    private Image hitSprite = null;
    private Image[] effectFrames = null;

    private int health;
    private int maxHealth;
    private int damage;

    private boolean active = false;
    /**
     * paint draws nothing unless this is 0, draw draws flipped when it is 1, and most step
     * helpers move only while it is 0.
     */
    private int state = 0;

    private Point position = new Point();
    private Point shadowPosition = new Point();
    /**
     * Selects the shadow offsets in updateShadow: 0 by default, 1 while striking or firing the
     * volley, and 2 while hurt. draw and the idle branch draw only when it is 0.
     */
    private int animState = 0;

    private GameObject target = null;
    private boolean attacking = false;
    private boolean hurt = false;
    private int frame = 0;

    /**
     * Steps through effectFrames during frames 111 to 122; updateBattle resets it at 111 and paint
     * wraps it at the array length.
     */
    private int effectIndex;
    /**
     * waitTimer counts updateBattle calls before each strike, pauseTimer counts paints at frame 8, and
     * hitCount counts the four hit-effect paints.
     */
    private int waitTimer = 15;
    private int pauseTimer = 20;
    private int hitCount = 4;

    public Opponent() {
        try {
            AssetLoader loader = AssetLoader.getInstance();
            this.portrait = loader.levelFourSpriteFirst;
            this.sprite = loader.levelFourSpriteThird;
            this.effectSprite = loader.levelFourSpriteFourth;
            this.arrowSprite = loader.levelFourSpriteFifth;
            this.hitSprite = loader.levelFourSpriteSecond;
            this.shadow = loader.shadow;
            this.effectFrames = loader.dashFrames;
        } catch (Exception exception) {
            Utils.logException(exception);
        }
        this.maxHealth = 1500;
        this.health = 1500;
        this.damage = 15;
        this.active = true;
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

    public final void placeAt(int layer, int x, int y) {
        if (layer == 1) {
            this.animState = 0;
            this.position.x = x;
            this.position.y = y;
            this.updateShadow();
        }
    }

    public final boolean isInRange(int value) {
        return false;
    }

    public final void draw(Graphics graphics) {
        if (!this.active) {
            return;
        }
        int flip = Sprite.TRANS_NONE;
        // drawImageRegion gets Sprite.TRANS_MIRROR as its last argument when state is 1, and
        // TRANS_NONE otherwise.
        if (this.state == 1) {
            flip = Sprite.TRANS_MIRROR;
        }
        switch (this.animState) {
            case 0:
                AssetLoader.drawImage(graphics, this.shadow, this.shadowPosition.x, this.shadowPosition.y);
                AssetLoader.drawImageRegion(graphics, this.sprite, this.position.x, this.position.y, flip);
                break;
        }
    }

    public final void setFacing(int speed) {
        // A change of state shifts x by 4: leaving 0 moves 4 left, and any other change moves 4
        // right, so going 0 to 1 and back to 0 returns to the start. The shadow then takes the new
        // state's offsets.
        if (this.state != speed) {
            if (this.state == 0) {
                this.retreatStep();
            } else {
                this.advanceStep();
            }
        }
        this.state = speed;
        this.updateShadow();
    }

    public final int getState() {
        return 0;
    }

    public final void setLevel(int level) {
    }

    public final int getWidth() {
        return this.sprite.getWidth();
    }

    public final int getHeight() {
        return this.sprite.getHeight();
    }

    public final void setPosition(int x, int y) {
        this.animState = 0;
        this.position.x = x;
        this.position.y = y;
        this.updateShadow();
    }

    public final void paint(Graphics graphics) {
        if (!this.active) {
            return;
        }

        AssetLoader loader = AssetLoader.getInstance();

        if (this.state != 0) {
            return;
        }

        // Blinks at frames 0 to 2 and 20 to 22 draw hitSprite without the shadow; from frame 3 the
        // shadow is drawn under the sprite.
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
                    AssetLoader.drawImage(graphics, this.shadow, this.shadowPosition.x, this.shadowPosition.y);
                    AssetLoader.drawImage(graphics, this.sprite, this.position.x, this.position.y);
                    this.frame++;
                    break;
                case 4:
                case 5:
                case 6:
                    AssetLoader.drawImage(graphics, this.shadow, this.shadowPosition.x, this.shadowPosition.y);
                    AssetLoader.drawImage(graphics, this.sprite, this.position.x, this.position.y);
                    break;
                case 7:
                    AssetLoader.drawImage(graphics, this.shadow, this.shadowPosition.x, this.shadowPosition.y);
                    AssetLoader.drawImage(graphics, this.effectSprite, this.position.x, this.position.y);
                    if (this.hitCount >= 1 && this.hitCount <= 4) {
                        // hitCount goes 4 down to 1, drawing jumpFallFrames[3] to [0] 56 pixels
                        // left of and 36 above the sprite; the range check keeps the index within
                        // 0 to 3.
                        AssetLoader.drawImageRegion(graphics, loader.jumpFallFrames[this.hitCount - 1], this.position.x - 56, this.position.y - 36, Sprite.TRANS_MIRROR);
                    }
                    this.hitCount--;
                    // On the fourth paint, jumpForward undoes the strike's jumpBack and animState
                    // returns to 0. pauseTimer is rearmed, so frame 8 holds for 21 paints.
                    if (this.hitCount == 0) {
                        this.frame++;
                        this.pauseTimer = 20;
                        this.animState = 0;
                        this.jumpForward();
                        this.updateShadow();
                    }
                    break;
                case 8:
                    AssetLoader.drawImage(graphics, this.shadow, this.shadowPosition.x, this.shadowPosition.y);
                    AssetLoader.drawImage(graphics, this.sprite, this.position.x, this.position.y);
                    if (this.pauseTimer == 0) {
                        this.frame++;
                    } else {
                        this.pauseTimer--;
                    }
                    break;
                case 9:
                case 10:
                case 11:
                    AssetLoader.drawImage(graphics, this.shadow, this.shadowPosition.x, this.shadowPosition.y);
                    AssetLoader.drawImage(graphics, this.sprite, this.position.x, this.position.y);
                    break;
                case 12:
                    AssetLoader.drawImage(graphics, this.shadow, this.shadowPosition.x, this.shadowPosition.y);
                    AssetLoader.drawImage(graphics, this.effectSprite, this.position.x, this.position.y);
                    if (this.hitCount >= 1 && this.hitCount <= 4) {
                        AssetLoader.drawImageRegion(graphics, loader.jumpFallFrames[this.hitCount - 1], this.position.x - 56, this.position.y - 36, Sprite.TRANS_MIRROR);
                    }
                    this.hitCount--;
                    if (this.hitCount == 0) {
                        this.frame++;
                        this.animState = 0;
                        this.jumpForward();
                        this.updateShadow();
                    }
                    break;
                case 13:
                    AssetLoader.drawImage(graphics, this.shadow, this.shadowPosition.x, this.shadowPosition.y);
                    AssetLoader.drawImage(graphics, this.sprite, this.position.x, this.position.y);
                    // Goes straight to the exit blink, so frames 14 to 19 are never used.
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
                    AssetLoader.drawImage(graphics, this.shadow, this.shadowPosition.x, this.shadowPosition.y);
                    AssetLoader.drawImage(graphics, this.sprite, this.position.x, this.position.y);
                    this.frame++;
                    break;
                case 100:
                case 101:
                case 102:
                case 103:
                case 104:
                case 105:
                case 106:
                case 107:
                case 108:
                case 109:
                case 110:
                    // Volley wind-up: eleven paints of the plain pose, frames 100 to 110, during
                    // which updateBattle calls target.start at 101.
                    AssetLoader.drawImage(graphics, this.shadow, this.shadowPosition.x, this.shadowPosition.y);
                    AssetLoader.drawImage(graphics, this.sprite, this.position.x, this.position.y);
                    this.frame++;
                    break;
                case 111:
                case 112:
                case 113:
                case 114:
                case 115:
                case 116:
                case 117:
                case 118:
                case 119:
                case 120:
                case 121:
                case 122:
                    // Keeps effectIndex below effectFrames.length. effectFrames must hold at least
                    // one image, or even index 0 is out of range.
                    if (this.effectIndex >= this.effectFrames.length) {
                        this.effectIndex = 0;
                    }
                    // The volley slides 10 pixels further left each frame: at frame 111 it starts
                    // 15 pixels left of x, and at frame 122 it is 125 left. One copy is drawn at
                    // y+11, and two sit 6 pixels further right, 12 above and 12 below it.
                    int effectX = this.position.x - 15 - (this.frame - 111) * 10;
                    AssetLoader.drawImage(graphics, this.effectFrames[this.effectIndex], effectX, this.position.y + 11);
                    AssetLoader.drawImage(graphics, this.effectFrames[this.effectIndex], effectX + 6, this.position.y + 11 - 12);
                    AssetLoader.drawImage(graphics, this.effectFrames[this.effectIndex], effectX + 6, this.position.y + 11 + 12);
                    this.effectIndex++;
                    AssetLoader.drawImage(graphics, this.shadow, this.shadowPosition.x, this.shadowPosition.y);
                    AssetLoader.drawImage(graphics, this.effectSprite, this.position.x, this.position.y);
                    this.frame++;
                    break;
                case 123:
                    AssetLoader.drawImage(graphics, this.shadow, this.shadowPosition.x, this.shadowPosition.y);
                    // Frame 123 never advances here; updateBattle ends the attack on it.
                    AssetLoader.drawImage(graphics, this.sprite, this.position.x, this.position.y);
                    break;
            }
        } else if (this.hurt) {
            // The shadow is drawn in every hurt frame. Frames 1 to 4 shake arrowSprite one pixel
            // left, one right, then centred, using only draw offsets, so position is not moved.
            AssetLoader.drawImage(graphics, this.shadow, this.shadowPosition.x, this.shadowPosition.y);
            switch (this.frame) {
                case 0:
                    AssetLoader.drawImage(graphics, this.sprite, this.position.x, this.position.y);
                    break;
                case 1:
                    AssetLoader.drawImage(graphics, this.arrowSprite, this.position.x - 1, this.position.y);
                    this.frame++;
                    break;
                case 2:
                    AssetLoader.drawImage(graphics, this.arrowSprite, this.position.x + 1, this.position.y);
                    this.frame++;
                    break;
                case 3:
                case 4:
                    AssetLoader.drawImage(graphics, this.arrowSprite, this.position.x, this.position.y);
                    this.frame++;
                    break;
                case 5:
                    AssetLoader.drawImage(graphics, this.sprite, this.position.x, this.position.y);
                    this.frame++;
                    break;
            }
        } else {
            // Idle: shadow and sprite are drawn only while animState is 0.
            switch (this.animState) {
                case 0:
                    AssetLoader.drawImage(graphics, this.shadow, this.shadowPosition.x, this.shadowPosition.y);
                    AssetLoader.drawImage(graphics, this.sprite, this.position.x, this.position.y);
                    break;
            }
        }
    }

    public final void updateBattle() {
        if (this.attacking) {
            switch (this.frame) {
                // Frame 2 moves 60 pixels left at once and frame 22 moves 60 right, so the two
                // cancel; dashBack and dashForward add 7-pixel steps around them.
                case 0:
                    this.dashBack();
                    break;
                case 1:
                    break;
                case 2:
                    this.position.x -= 60;
                    break;
                case 3:
                    this.dashForward();
                    this.animState = 0;
                    this.updateShadow();
                    this.target.announceBlow();
                    break;
                case 4:
                    this.waitTimer = 15;
                    this.frame++;
                    break;
                case 5:
                    this.waitTimer--;
                    if (this.waitTimer <= 0) {
                        this.frame++;
                    }
                    break;
                case 6:
                    // animState 1 together with jumpBack (14 left, 21 down) keeps the shadow on
                    // the same ground point. Before the jump the shadow is at x+9, y+61; after it,
                    // the shadow is at x-14+23, y+21+40, which is again x+9, y+61.
                    this.animState = 1;
                    this.jumpBack();
                    this.updateShadow();
                    this.frame++;
                    this.target.takeDamage(this.damage);
                    this.hitCount = 4;
                    break;
                case 7:
                case 8:
                    break;
                case 9:
                    // If the target's getHealth is 0 (health, on these classes), the second strike
                    // is skipped and the script goes to the exit blink.
                    if (this.target.getHealth() == 0) {
                        this.dashBack();
                        this.frame = 20;
                        return;
                    }
                    this.waitTimer = 15;
                    this.frame++;
                    this.target.announceBlow();
                    break;
                case 10:
                    this.waitTimer--;
                    if (this.waitTimer <= 0) {
                        this.frame++;
                    }
                    break;
                case 11:
                    this.animState = 1;
                    this.jumpBack();
                    this.updateShadow();
                    this.frame++;
                    this.target.takeDamage(this.damage);
                    this.hitCount = 4;
                    break;
                case 12:
                case 13:
                    break;
                case 20:
                    this.dashBack();
                    break;
                case 21:
                    break;
                case 22:
                    this.position.x += 60;
                    break;
                case 23:
                    this.dashForward();
                    this.animState = 0;
                    this.updateShadow();
                    this.attacking = false;
                    break;
                // Volley: the target is started at 101, the fighter jumps back at 111 and resets
                // effectIndex, the target takes damage + 5 (20) at 118 while the volley is still
                // being painted, and at 123 the jump is undone and the attack ends.
                case 100:
                    break;
                case 101:
                    this.target.announceBlow();
                    break;
                case 111:
                    this.jumpBack();
                    this.animState = 1;
                    this.updateShadow();
                    this.effectIndex = 0;
                    break;
                case 118:
                    this.target.takeDamage(this.damage + 5);
                    break;
                case 123:
                    this.jumpForward();
                    this.animState = 0;
                    this.updateShadow();
                    this.attacking = false;
                    break;
            }
        } else if (this.hurt) {
            switch (this.frame) {
                case 0:
                    // Moves 1 left and 9 down and sets animState 2, whose offsets (+10, +52) keep
                    // the shadow at x+9, y+61. Frame 5 reverses both and clears hurt. A shake
                    // restarted by takeDamage is already moved.
                    if (this.animState != 2) this.sink();
                    this.animState = 2;
                    this.updateShadow();
                    this.frame++;
                    break;
                case 1:
                case 2:
                case 3:
                case 4:
                    break;
                case 5:
                    this.rise();
                    this.animState = 0;
                    this.updateShadow();
                    this.hurt = false;
                    break;
            }
        }
    }

    public final void resetBattle() {
        this.animState = 0;
    }

    public final void takeTurn(GameObject other) {
        // Even and odd draws choose the frame-0 strike script or the frame-100 volley. Math.abs
        // leaves Integer.MIN_VALUE negative, but its remainder by 2 is still 0, so it counts as
        // even.
        if (Math.abs(GameConstants.random.nextInt()) % 2 == 0) {
            this.attack(other);
        } else {
            this.specialAttack(other);
        }
    }

    public final void attack(GameObject target) {
        this.target = target;
        this.attacking = true;
        this.frame = 0;
        this.dashBack();
    }

    /**
     * Starts the volley at frame 100 with no first step, unlike attack, which also calls
     * dashBack.
     */
    public final void specialAttack(GameObject target) {
        this.target = target;
        this.attacking = true;
        this.frame = 100;
    }

    public final void jointAttack(GameObject attacker) {
    }

    /**
     * Health falls by amount and is clamped at 0, so 10 health hit for 15 becomes 0; nothing caps
     * it at maxHealth.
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
     * Returns false only while either attack script runs, so it is true during the hurt shake.
     */
    public final boolean isIdle() {
        if (this.attacking) {
            return false;
        }
        return true;
    }

    public final void keyPressed(int keyCode) {
    }

    public final int getHealth() {
        return this.health;
    }

    public final int getMaxHealth() {
        return this.maxHealth;
    }

    /**
     * With state 0, each animState has its own offset; any other state has an offset only for
     * animState 0. A pair with no case leaves shadowPosition where it was.
     */
    private void updateShadow() {
        if (this.state == 0) {
            switch (this.animState) {
                case 0:
                    this.shadowPosition.x = this.position.x + 9;
                    this.shadowPosition.y = this.position.y + 61;
                    break;
                case 1:
                    this.shadowPosition.x = this.position.x + 23;
                    this.shadowPosition.y = this.position.y + 40;
                    break;
                case 2:
                    this.shadowPosition.x = this.position.x + 10;
                    this.shadowPosition.y = this.position.y + 52;
                    break;
            }
        } else {
            switch (this.animState) {
                case 0:
                    this.shadowPosition.x = this.position.x + 11;
                    this.shadowPosition.y = this.position.y + 61;
                    break;
            }
        }
    }

    /**
     * These two move whatever the state is, so the 4-pixel shift in setFacing applies whichever
     * state it leaves.
     */
    private void retreatStep() {
        this.position.x -= 4;
    }

    private void advanceStep() {
        this.position.x += 4;
    }

    /**
     * Moves 7 left and 1 down while state is 0; dashForward is its exact inverse.
     */
    private void dashBack() {
        if (this.state == 0) {
            this.position.x -= 7;
            this.position.y++;
        }
    }

    private void dashForward() {
        if (this.state == 0) {
            this.position.x += 7;
            this.position.y--;
        }
    }

    /**
     * Moves 1 left and 9 down while state is 0; rise is its exact inverse.
     */
    private void sink() {
        if (this.state == 0) {
            this.position.x--;
            this.position.y += 9;
        }
    }

    private void rise() {
        if (this.state == 0) {
            this.position.x++;
            this.position.y -= 9;
        }
    }

    /**
     * Moves 14 left and 21 down while state is 0; jumpForward is its exact inverse.
     */
    private void jumpBack() {
        if (this.state == 0) {
            this.position.x -= 14;
            this.position.y += 21;
        }
    }

    private void jumpForward() {
        if (this.state == 0) {
            this.position.x += 14;
            this.position.y -= 21;
        }
    }
}
