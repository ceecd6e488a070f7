/*
 * Contract for the two sides that a BattleMenu stands face to face: getX and getY give the width
 * and height of its image (not a position), setPosition places it, setFacing sets its facing (1
 * right, 0 left), setState takes damage, setLayer passes on a pressed key code, and getHealth and
 * getMaxHealth report hp and maximum hp; besides these, an update step, reset, active query,
 * painting onto a Graphics, and callbacks that pair one GameObject with another.
 */
import javax.microedition.lcdui.Graphics;

public interface GameObject {
    int getWidth();

    int getHeight();

    void setPosition(int x, int y);

    void setFacing(int facing);

    void paint(Graphics g);

    void updateBattle();

    void resetBattle();

    void attach(GameObject other);

    void onCollide(GameObject other);

    void collideWith(GameObject other);

    void handleHit(GameObject other);

    void setState(int damage);

    void start();

    boolean isIdle();

    void setLayer(int keyCode);

    int getHealth();

    int getMaxHealth();
}
