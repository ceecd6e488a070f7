/*
 * One entry of a fight (the hero, an enemy or a target): update and draw each frame;
 * getTransition is its body box in content coordinates and getPosition the middle of its bottom
 * edge; getHealth and getMaxHealth are its hp and maximum hp, and setSpeed sets the hp; isActive says
 * a strike can land, setVisible takes one of damage hp from the striker's side, and isFinished says
 * the hp is gone; getTimer is its kind (0 the hero, 1 an enemy, 2 a target such as the hut);
 * isPaused says it is done with; resume and reset are called when a new sword skill's freeze
 * starts and ends.
 */
import javax.microedition.lcdui.Graphics;

public interface Scene {
    public abstract void update();

    public abstract void draw(Graphics g);

    public abstract Rect getTransition();

    public abstract Point getPosition();

    public abstract int getHealth();

    public abstract void setSpeed(int hp);

    public abstract int getMaxHealth();

    public abstract boolean isActive();

    public abstract void setVisible(int damage, boolean fromLeft);

    public abstract boolean isFinished();

    public abstract int getTimer();

    public abstract boolean isPaused();

    public abstract void resume();

    public abstract void reset();
}
