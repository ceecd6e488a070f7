/*
 * Chapter 1 backdrop. levelOneSceneryEighth, the largest chapter-1 scenery image, is the
 * background: tiled and scrolled with the offset in the fights (101, 102), still in the dialogues
 * and boss fights. The fights also get the other seven scenery images as foreground props and
 * three HudIcons on the ground; the other states have neither.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

// 第一章背景图层
public final class TitleScene extends ScrollView {
    private Image backgroundImage = null;   // 背景图片
    private Image[] propImages    = null;   // 前景道具图片

    // 构造方法
    public TitleScene() {
        try {
            loadImages();
        } catch(Exception e) {
            Utils.logException(e);
        }
        this.contentWidth = 1056;
        this.pageWidth = 1;
        this.visible = true;
    }

    // 战斗场景放置前景道具，每 280 像素一个，隔一个镜像
    public final void onDrag(int state) {
        this.items = null;
        if(state == 101 || state == 102) {
            this.items = placeProps(this.propImages, 280);
        }
    }

    // 战斗场景放置地面图标
    public final void onRelease(int state) {
        this.children = null;
        if(state == 101 || state == 102) {
            this.children = groundIcons();
        }
    }

    // 绘制滚动图层
    public final boolean drawAnimation(Graphics g) {
        if(!super.drawAnimation(g)) return false;
        switch(GameConstants.timer) {
            case 101:
            case 102:
                drawTiled(g, this.backgroundImage, this.offset);
                break;
            case 111:
            case 112:
            case 113:
            case 114:
            case 121:
            case 122:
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
        this.backgroundImage = assets.levelOneSceneryEighth;
        this.propImages = new Image[] {
            assets.levelOneSceneryFirst, assets.levelOneScenerySecond, assets.levelOneSceneryThird,
            assets.levelOneSceneryFourth, assets.levelOneSceneryFifth, assets.levelOneScenerySixth,
            assets.levelOneScenerySeventh
        };
    }
}
