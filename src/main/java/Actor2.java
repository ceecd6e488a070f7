/*
 * Base of the side-scrolling enemies LimbSprite, HandSprite, PlayerSprite and BattleSprite. update
 * runs their state machine: 0 idle (the hub), 1 to 3 walking (1 along x, 2 along y, 3 both), 4
 * attacking, 5 hurt, 6 knocked back, 7 down, 8 rising and 9 the vanishing blink. Every change
 * between state 0 and another state calls the subclass's hook for it, which shifts posX and posY so
 * that the feet (position) stay put. Everything is in world coordinates; drawing subtracts the
 * stage's offset. Strikes go both ways through Scene.takeHit.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public abstract class Actor2 implements Scene {
    protected ScrollView stage;
    // What getKind answers: 1 for enemies.
    private int kind;

    // Top-left of the drawn frame.
    protected int posX;
    protected int posY;
    // Feet (shadow) point, set by the subclasses' updateBoxes.
    protected Point position = new Point();
    // 1 right, 0 left.
    protected int facing;
    protected int state;
    // Frame of the current state; in state 0 draw counts it through the idle bob.
    protected int frameIndex;
    // Ticks left in the current frame; in state 0 the ticks left before the next move.
    protected int pauseTimer;
    protected boolean visible;
    // The art faces left: facing is flipped while drawing.
    protected boolean mirrored;
    // Width and height of the idle frame.
    protected int halfWidth;
    protected int widthOffset;
    // Where this enemy's strike lands, in world coordinates.
    protected Rect attackBox = new Rect();
    // Body extent and depth band, answered by getFootprint.
    private Rect footprint = new Rect();
    // posX less position.x in the idle pose, so the footprint follows the feet in every pose.
    private int bodyLeft;
    // True once the vanishing blink has played out.
    private boolean vanished;

    protected int maxHealth;
    protected int health;
    protected int damage;
    // Frame counts of the states 0, 1-3, 4, 5, 6, 7, 8 and 9.
    protected int idleFrames;
    protected int walkFrames;
    protected int attackFrames;
    protected int recoverFrames;
    protected int deathFrames;
    protected int fadeFrames;
    protected int sinkFrames;
    protected int vanishFrames;
    // Reach of the strike from the back of the body, and the distance at which it attacks.
    protected int hookOffset;
    protected int hitRange;

    protected Image[] idleImages;
    protected Image[] walkImages;
    protected Image[] attackImages;
    protected Image shadowImage;
    // Poses of the states 6, 5, 7 and 8.
    protected Image standImage;
    protected Image hurtImage;
    protected Image flashImage;
    protected Image ghostImage;

    public Actor2(ScrollView stage, int kind) {
        this.stage = stage;
        this.kind = kind;
    }

    // Turned to facing 0 / 1 in state 0.
    public abstract void turnLeft();

    public abstract void turnRight();

    // State 0 to walking, and back.
    public abstract void chooseNextMove();

    public abstract void cancelMove();

    // State 0 to 4, and back.
    public abstract void beginAttack();

    public abstract void endAttack();

    // State 0 to 5, and back.
    public abstract void onHurt();

    public abstract void onRecovered();

    // State 0 to 6, 6 to 7, 7 to 8 and 8 to 9.
    public abstract void onDying();

    public abstract void onFlash();

    public abstract void onSinkStart();

    public abstract void onSinkEnd();

    // Into the strike frame (attack frame 1), and out of it.
    public abstract void onHitFrame();

    public abstract void onDeathEnd();

    // Places the frame's top-left at x, y.
    public void setFramePosition(int x, int y) {
        this.posX = x;
        this.posY = y;
        this.updateBoxes();
    }

    public void setFacing(int facing) {
        this.facing = facing;
        this.updateBoxes();
    }

    // Footprint and attack box from position; the subclasses set position first.
    public void updateBoxes() {
        if (this.state == 0) {
            this.bodyLeft = this.posX - this.position.x;
        }
        this.footprint.left = this.position.x + this.bodyLeft;
        this.footprint.right = this.footprint.left + this.halfWidth;
        this.footprint.top = this.position.y - 8;
        this.footprint.bottom = this.position.y + 8;
        this.attackBox.top = this.footprint.top;
        this.attackBox.bottom = this.footprint.bottom;
        if (this.facing == 1) {
            this.attackBox.left = this.footprint.left;
            this.attackBox.right = this.footprint.left + this.hookOffset;
        } else {
            this.attackBox.right = this.footprint.right;
            this.attackBox.left = this.footprint.right - this.hookOffset;
        }
    }

    // One tick: idle waits then picks a move, walking steps, other states count their frames.
    public void update() {
        if (this.vanished) {
            return;
        }
        if (this.state == 0) {
            if (this.pauseTimer > 0) {
                --this.pauseTimer;
            } else {
                this.think();
            }
            return;
        }
        if (this.state <= 3) {
            this.walk();
            if (this.state == 0) {
                return;
            }
        }
        if (--this.pauseTimer > 0) {
            return;
        }
        this.pauseTimer = 4;
        ++this.frameIndex;
        switch (this.state) {
            case 1:
            case 2:
            case 3:
                if (this.frameIndex >= this.walkFrames) {
                    this.frameIndex = 0;
                }
                break;
            case 4:
                if (this.frameIndex == 1) {
                    this.onHitFrame();
                    this.strike();
                } else if (this.frameIndex == 2) {
                    this.onDeathEnd();
                }
                if (this.frameIndex >= this.attackFrames) {
                    this.toIdle();
                    // Rests a while after each attack.
                    this.pauseTimer = 20;
                }
                break;
            case 5:
                if (this.frameIndex >= this.recoverFrames) {
                    this.toIdle();
                }
                break;
            case 6:
                if (this.frameIndex >= this.deathFrames) {
                    this.onFlash();
                    this.enter(7);
                }
                break;
            case 7:
                if (this.frameIndex >= this.fadeFrames) {
                    this.onSinkStart();
                    this.enter(8);
                }
                break;
            case 8:
                if (this.frameIndex >= this.sinkFrames) {
                    this.onSinkEnd();
                    this.enter(9);
                }
                break;
            case 9:
                if (this.frameIndex >= this.vanishFrames) {
                    this.vanished = true;
                    this.visible = false;
                }
                break;
        }
    }

    // Starts state s at its first frame; the hurt frame lasts 12 ticks, every other frame 4.
    private void enter(int s) {
        this.state = s;
        this.frameIndex = 0;
        this.pauseTimer = s == 5 ? 12 : 4;
        this.updateBoxes();
    }

    // Undoes the current state's hooks back to state 0.
    private void toIdle() {
        switch (this.state) {
            case 1:
            case 2:
            case 3:
                this.cancelMove();
                break;
            case 4:
                if (this.frameIndex == 1) {
                    this.onDeathEnd();
                }
                this.endAttack();
                break;
            case 5:
                this.onRecovered();
                break;
        }
        this.enter(0);
    }

    // Turns to facing f (in state 0).
    private void face(int f) {
        if (this.facing == f) {
            return;
        }
        this.facing = f;
        if (f == 1) {
            this.turnRight();
        } else {
            this.turnLeft();
        }
        this.updateBoxes();
    }

    // The hero: the cached entry of kind 0.
    private Scene findHero() {
        for (int i = 0; i < Registry.cachedEntries.size(); i++) {
            Scene s = (Scene) Registry.cachedEntries.elementAt(i);
            if (s.getKind() == 0) {
                return s;
            }
        }
        return null;
    }

    // 0 when the hero at dx, dy is within reach less slack, else the walking state that closes in.
    // Walking stops 2 px inside the reach, so that the small shift some walk poses give the feet
    // does not take the hero out of reach again at state 0.
    private int walkKind(int dx, int dy, int slack) {
        // It also walks on until its body is within the view, so the hero can reach it.
        boolean seen = this.footprint.left >= this.stage.offset && this.footprint.right <= this.stage.offset + 176;
        int k = Math.abs(dx) > this.hitRange - slack || !seen ? 1 : 0;
        if (Math.abs(dy) > 4 - slack) {
            k += 2;
        }
        return k;
    }

    // State 0: faces the living hero, then attacks him if within reach or walks toward him.
    private void think() {
        Scene hero = this.findHero();
        if (hero == null || !hero.isActive()) {
            return;
        }
        Point p = hero.getPosition();
        int dx = p.x - this.position.x;
        if (dx > 0) {
            this.face(1);
        } else if (dx < 0) {
            this.face(0);
        }
        int k = this.walkKind(dx, p.y - this.position.y, 0);
        if (k == 0) {
            this.beginAttack();
            this.enter(4);
        } else {
            this.chooseNextMove();
            this.enter(k);
        }
    }

    // Walking: 2 px along x and 1 px along y toward the hero, back to state 0 once within reach
    // or when he is behind.
    private void walk() {
        Scene hero = this.findHero();
        if (hero == null || !hero.isActive()) {
            this.toIdle();
            return;
        }
        Point p = hero.getPosition();
        int dx = p.x - this.position.x;
        int dy = p.y - this.position.y;
        int k = this.walkKind(dx, dy, 2);
        if (k == 0 || (this.facing == 1 ? dx < 0 : dx > 0)) {
            this.toIdle();
            return;
        }
        this.state = k;
        if (k != 2) {
            this.posX += this.facing == 1 ? 2 : -2;
        }
        if (k != 1) {
            this.posY += dy > 0 ? 1 : -1;
        }
        this.updateBoxes();
    }

    // The strike frame: hurts the hero if the attack box meets his footprint.
    private void strike() {
        Scene hero = this.findHero();
        if (hero == null || !hero.isActive()) {
            return;
        }
        Rect r = hero.getFootprint();
        if (this.attackBox.left <= r.right && r.left <= this.attackBox.right
                && this.attackBox.top <= r.bottom && r.top <= this.attackBox.bottom) {
            hero.takeHit(this.damage, this.position.x < hero.getPosition().x);
        }
    }

    // Takes a strike of amount hp: turns to the striker and recoils away (state 5), or at 0 hp
    // falls into the death chain (state 6).
    public void takeHit(int amount, boolean fromLeft) {
        if (!this.isActive()) {
            return;
        }
        this.health -= amount;
        if (this.health < 0) {
            this.health = 0;
        }
        this.toIdle();
        this.face(fromLeft ? 0 : 1);
        if (this.health == 0) {
            this.onDying();
            this.enter(6);
        } else {
            this.posX += fromLeft ? 4 : -4;
            this.onHurt();
            this.enter(5);
        }
    }

    // Draws the pose of the state from the images: shadow at position, then the frame at posX, posY.
    public void draw(Graphics g) {
        if (!this.visible) {
            return;
        }
        int x = this.posX - this.stage.offset;
        int drawnFacing = this.mirrored ? 1 - this.facing : this.facing;
        int transform = drawnFacing == 0 ? Sprite.TRANS_MIRROR : Sprite.TRANS_NONE;
        Image img = null;
        switch (this.state) {
            case 0:
                img = this.idleImages[this.frameIndex >> 2];
                ++this.frameIndex;
                if (this.frameIndex >= this.idleFrames << 2) {
                    this.frameIndex = 0;
                }
                break;
            case 1:
            case 2:
            case 3:
                img = this.walkImages[this.frameIndex % this.walkImages.length];
                break;
            case 4:
                img = this.attackImages[this.frameIndex];
                break;
            case 5:
                // Shakes 1 px left then right on the first two ticks.
                img = this.hurtImage;
                if (this.pauseTimer == 12) {
                    --x;
                } else if (this.pauseTimer == 11) {
                    ++x;
                }
                break;
            case 6:
                img = this.standImage;
                break;
            case 7:
                img = this.flashImage;
                break;
            case 8:
                img = this.ghostImage;
                break;
            case 9:
                // Blinks without shadow: drawn on even frames only.
                if (this.frameIndex % 2 == 0) {
                    AssetLoader.drawImageRegion(g, this.idleImages[0], x, this.posY, transform);
                }
                return;
        }
        AssetLoader.drawImage(g, this.shadowImage, this.position.x - this.stage.offset, this.position.y);
        AssetLoader.drawImageRegion(g, img, x, this.posY, transform);
    }

    public Rect getFootprint() {
        return this.footprint;
    }

    public Point getPosition() {
        return this.position.copy();
    }

    public int getHealth() {
        return this.health;
    }

    public void setHealth(int health) {
        this.health = health;
    }

    public int getMaxHealth() {
        return this.maxHealth;
    }

    // Can be struck: alive and not yet falling.
    public boolean isActive() {
        return this.health > 0 && this.state < 6;
    }

    public boolean isDead() {
        return this.health <= 0;
    }

    public int getKind() {
        return this.kind;
    }

    public boolean isGone() {
        return this.vanished;
    }

    // The freeze of a new sword skill stops updates; nothing to keep.
    public void freeze() {
    }

    public void unfreeze() {
    }
}
