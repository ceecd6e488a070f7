/*
 * Chapter 4 backdrop; SceneFactory makes it scrollable, so the fights run from offset 880 down
 * to 0. levelFourSceneryThird, the large chapter-4 scenery image, is the background: tiled and
 * scrolled with the offset in the fights (401, 402), still in the dialogues and the boss fight.
 * The fights also get the two small scenery images as foreground props (the second mirrored)
 * and three HudIcons on the ground; the other states have neither.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

// 第四章背景图层
public final class ResultScene extends ScrollView {
    private Image backgroundImage = null;   // 背景图片
    private Image[] propImages    = null;   // 前景道具图片

    // 构造方法
    public ResultScene() {
        try {
            loadImages();
        } catch(Exception e) {
            Utils.logException(e);
        }
        this.contentWidth = 1056;
        this.pageWidth = 1;
        this.visible = true;
    }

    // 战斗场景放置前景道具，每 460 像素一个，隔一个镜像
    public final void onDrag(int state) {
        this.items = null;
        if(state == 401 || state == 402) {
            this.items = placeProps(this.propImages, 460);
        }
    }

    // 战斗场景放置地面图标
    public final void onRelease(int state) {
        this.children = null;
        if(state == 401 || state == 402) {
            this.children = groundIcons();
        }
    }

    // 绘制滚动图层
    public final boolean drawAnimation(Graphics g) {
        if(!super.drawAnimation(g)) return false;
        switch(GameConstants.timer) {
            case 401:
            case 402:
                drawTiled(g, this.backgroundImage, this.offset);
                break;
            case 411:
            case 412:
            case 413:
            case 421:
                drawTiled(g, this.backgroundImage, 0);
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
        this.backgroundImage = assets.levelFourSceneryThird;
        this.propImages = new Image[] { assets.levelFourSceneryFirst, assets.levelFourScenerySecond };
    }
}
