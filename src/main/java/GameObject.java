/*
 * Contract for game objects: position, size and active queries, setters for speed, state and
 * layer, an update step, reset, painting onto a Graphics, and callbacks that pair one GameObject
 * with another.
 */
import javax.microedition.lcdui.Graphics;

public interface GameObject {
    int getX();

    int getY();

    void setPosition(int x, int y);

    void setSpeed2(int speed);

    void paint(Graphics g);

    void update2();

    void reset2();

    void attach(GameObject other);

    void onCollide(GameObject other);

    void collideWith(GameObject other);

    void handleHit(GameObject other);

    void setState(int state);

    void start();

    boolean isActive2();

    void setLayer(int layer);

    int getWidth2();

    int getHeight2();
}
