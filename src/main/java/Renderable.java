/*
 * What a dialogue scene draws and moves as one of its two layers: a portrait and its size, a
 * placement, a facing, a step toward a screen x (true while still walking), drawing, and one
 * level value (affinity) that can be read back.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public interface Renderable {
    Image getImage();

    int getImageWidth();

    int getImageHeight();

    void placeAt(int mode, int x, int y);

    boolean isInRange(int targetX);

    void draw(Graphics g);

    void setFacing(int facing);

    int getState();

    void setLevel(int level);
}
