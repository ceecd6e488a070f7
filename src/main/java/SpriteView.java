/*
 * Draws one of two shared sprite images at a stored point, shifted horizontally by the owning
 * ScrollView's offset. The constructor picks the image by kind and records its size. imageFor
 * gives the same kind-to-image mapping without an instance.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class SpriteView {
    private Image image = null;
    public int kind;
    public Point position = null;
    public int width;
    public int height;
    private ScrollView owner = null;
    /**
     * Set only at the end of the constructor, after width and height are read; paint draws nothing
     * while it is false.
     */
    private boolean ready = false;

    public SpriteView(ScrollView owner, int kind, Point position) {
        try {
            this.owner = owner;
            this.position = position;
            this.kind = kind;
        } catch (Exception ex) {
            Utils.logException(ex);
        }

        switch (kind) {
            case 0:
                image = AssetLoader.getInstance().commonImageFirst;
                break;
            case 1:
                image = AssetLoader.getInstance().commonImageSecond;
                break;
            default:
                break;
        }

        width = image.getWidth();
        height = image.getHeight();
        ready = true;
    }

    public final void paint(Graphics g) {
        if (ready) {
            // horizontal position is shifted by the owner's scroll offset
            AssetLoader.drawImage(g, image, position.x - owner.offset, position.y);
        }
    }

    /**
     * Returns null for any kind other than 0 or 1.
     */
    public static Image imageFor(int kind) {
        switch (kind) {
            case 0:
                return AssetLoader.getInstance().commonImageFirst;
            case 1:
                return AssetLoader.getInstance().commonImageSecond;
            default:
                return null;
        }
    }
}
