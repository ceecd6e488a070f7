/*
 * Draws a scene background chosen by the global GameConstants.timer: a still image, the image with
 * an overlay region, or a horizontally scrolling image, and then the ScrollView's children on top.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

// 背景滚动图层
public final class BackgroundLayer extends ScrollView {
    private Image backgroundImage = null;   // 背景图片
    private Image overlayImage    = null;   // 叠加图片

    // 构造方法
    public BackgroundLayer() {
        try {
            loadImages();
        } catch(Exception e) {
            Utils.logException(e);
        }
        // contentWidth is set to 1056 inside loadImages, so it stays unset if image loading
        // throws.
        this.pageWidth = 1;
        this.visible = true;
    }

    // 清空 items 引用
    public final void onDrag(int state) {
        this.items = null;
    }

    // 清空 children 引用
    public final void onRelease(int state) {
        this.children = null;
    }

    // 绘制滚动图层
    public final boolean drawAnimation(Graphics g) {
        if(!super.drawAnimation(g)) return false;
        // Timer values without a case draw no background, only the children.
        switch(GameConstants.timer) {
            case 311:
            case 316:
            case 317:
            case 322:
                AssetLoader.drawImage(g, this.backgroundImage, 0, 0);
                break;
            case 312:
            case 313:
            case 314:
            case 315:
            case 321:
                AssetLoader.drawImage(g, this.backgroundImage, 0, 0);
                AssetLoader.drawImageRegion(g, this.overlayImage, 0, 43, Sprite.TRANS_MIRROR);
                break;
            case 301:
            case 302:
            case 303:
                // Wraps the scroll offset into one image width and draws two copies side by side;
                // for an image 176 wide with offset 200, scroll is 24 and the copies land at -24
                // and 152.
                int scroll = this.offset % this.backgroundImage.getWidth();
                for(int i = 0; i < 2; i++)
                    AssetLoader.drawImage(g, this.backgroundImage, i * this.backgroundImage.getWidth() - scroll, 0);
                break;
            default:
                break;
        }
        drawChildren(g);
        return true;
    }

    // 加载图片资源
    private void loadImages() {
        AssetLoader assets = AssetLoader.getInstance();
        this.backgroundImage = assets.levelThreeSceneryThird;
        this.overlayImage    = assets.levelThreeSceneryFirst;
        this.contentWidth = 1056;
    }
}
