/*
 * Contract for the two sides that a BattleMenu stands face to face: getX and getY give the width
 * and height of its image (not a position), setPosition places it, setSpeed2 sets its facing (1
 * right, 0 left), setState takes damage, setLayer passes on a pressed key code, and getWidth2 and
 * getHeight2 report hp and maximum hp; besides these, an update step, reset, active query,
 * painting onto a Graphics, and callbacks that pair one GameObject with another.
 */
import javax.microedition.lcdui.Graphics;

public interface GameObject {
    int getX();

    int getY();

    void setPosition(int x, int y);

    void setSpeed2(int facing);

    void paint(Graphics g);

    void update2();

    void reset2();

    void attach(GameObject other);

    void onCollide(GameObject other);

    void collideWith(GameObject other);

    void handleHit(GameObject other);

    void setState(int damage);

    void start();

    boolean isActive2();

    void setLayer(int keyCode);

    int getWidth2();

    int getHeight2();
}
