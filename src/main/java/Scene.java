/*
 * One entry of a fight (the hero, an enemy or a target): update and draw each frame;
 * getFootprint is its body box in content coordinates and getPosition the middle of its bottom
 * edge; isActive says a strike can land, and takeHit takes one of damage hp from the striker's
 * side; getKind is its kind (0 the hero, 1 an enemy, 2 a target such as the hut); isGone says it
 * is done with; freeze and unfreeze are called when a new sword skill's freeze starts and ends.
 */
import javax.microedition.lcdui.Graphics;

public interface Scene {
    public abstract void update();

    public abstract void draw(Graphics g);

    public abstract Rect getFootprint();

    public abstract Point getPosition();

    public abstract int getHealth();

    public abstract void setHealth(int hp);

    public abstract int getMaxHealth();

    public abstract boolean isActive();

    public abstract void takeHit(int damage, boolean fromLeft);

    public abstract boolean isDead();

    public abstract int getKind();

    public abstract boolean isGone();

    public abstract void freeze();

    public abstract void unfreeze();
}
