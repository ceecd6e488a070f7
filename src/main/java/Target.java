/*
 * The old man's hut in chapter 3 (state 302). It stands where setPosition puts it; BattleScript
 * never updates it, only draws it and polls isGone. The hero's strikes reach it through
 * takeHit like an enemy's, and once its hp is 0 it is wrecked: isGone turns true and the
 * fight ends.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class Target implements Scene {
    private ScrollView stage;
    // What getKind answers: 2.
    private int kind;
    private Image image = null;
    private int width;
    private int height;
    // The image's extent in world coordinates; bottom 208 keeps it in every depth band.
    private Rect bounds = new Rect();
    private int maxHp = 60;
    private int hp = 60;

    public Target(ScrollView stage, int kind) {
        this.stage = stage;
        this.kind = kind;
        try {
            this.image = AssetLoader.getInstance().levelThreeScenerySecond;
            this.width = this.image.getWidth();
            this.height = this.image.getHeight();
        } catch (Exception e) {
            Utils.logException(e);
        }
    }

    // Places the image's top-left at x, y in world coordinates.
    public final void setPosition(int x, int y) {
        this.bounds.left = x;
        this.bounds.top = y;
        this.bounds.right = x + this.width;
        this.bounds.bottom = 208;
    }

    public final void update() {
    }

    public final void draw(Graphics g) {
        AssetLoader.drawImage(g, this.image, this.bounds.left - this.stage.offset, this.bounds.top);
    }

    public final Rect getFootprint() {
        return this.bounds;
    }

    // The middle of its bottom edge.
    public final Point getPosition() {
        return new Point(this.bounds.left + this.width / 2, this.bounds.top + this.height);
    }

    public final int getHealth() {
        return this.hp;
    }

    public final void setHealth(int hp) {
        this.hp = hp;
    }

    public final int getMaxHealth() {
        return this.maxHp;
    }

    public final boolean isActive() {
        return this.hp > 0;
    }

    // Takes a strike of damage hp.
    public final void takeHit(int damage, boolean fromLeft) {
        this.hp -= damage;
        if (this.hp < 0) {
            this.hp = 0;
        }
    }

    public final boolean isDead() {
        return this.hp <= 0;
    }

    public final int getKind() {
        return this.kind;
    }

    // Wrecked.
    public final boolean isGone() {
        return this.hp <= 0;
    }

    public final void freeze() {
    }

    public final void unfreeze() {
    }
}
