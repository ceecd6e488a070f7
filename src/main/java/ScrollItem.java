/**
 * A foreground picture of a backdrop at x, y in content coordinates, drawn mirrored when
 * highlighted.
 */
import javax.microedition.lcdui.Image;

public final class ScrollItem {
    public Image image;
    public int x;
    public int y;
    public boolean highlighted;

    public ScrollItem(Image image, int x, int y, boolean highlighted) {
        this.image = image;
        this.x = x;
        this.y = y;
        this.highlighted = highlighted;
    }
}
