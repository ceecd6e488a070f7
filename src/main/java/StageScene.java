/*
 * Chapter 2 backdrop. The two large chapter-2 scenery images are backgrounds: levelTwoScenerySecond
 * for the road (tiled and scrolled with the offset in the fights 201 and 202, still in 211, 213,
 * 214 and the boss fight 221) and levelTwoSceneryFifth, still, for the scene inside the 百花楼
 * (212). The fights also get the five small scenery images as foreground props and three HudIcons
 * on the ground; the other states have neither.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

// 第二章背景图层
public final class StageScene extends ScrollView {
    private Image backgroundImage = null;   // 背景图片
    private Image hallImage       = null;   // 楼内背景图片
    private Image[] propImages    = null;   // 前景道具图片

    // 构造方法
    public StageScene() {
        try {
            loadImages();
        } catch(Exception e) {
            Utils.logException(e);
        }
        this.contentWidth = 1056;
        this.pageWidth = 1;
        this.visible = true;
    }

    // 战斗场景放置前景道具，每 380 像素一个，隔一个镜像
    public final void onDrag(int state) {
        this.items = null;
        if(state == 201 || state == 202) {
            this.items = placeProps(this.propImages, 380);
        }
    }

    // 战斗场景放置地面图标
    public final void onRelease(int state) {
        this.children = null;
        if(state == 201 || state == 202) {
            this.children = groundIcons();
        }
    }

    // 绘制滚动图层
    public final boolean drawAnimation(Graphics g) {
        if(!super.drawAnimation(g)) return false;
        switch(GameConstants.timer) {
            case 201:
            case 202:
                drawTiled(g, this.backgroundImage, this.offset);
                break;
            case 211:
            case 213:
            case 214:
            case 221:
                drawTiled(g, this.backgroundImage, 0);
                break;
            case 212:
                drawTiled(g, this.hallImage, 0);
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
        this.backgroundImage = assets.levelTwoScenerySecond;
        this.hallImage = assets.levelTwoSceneryFifth;
        this.propImages = new Image[] {
            assets.levelTwoSceneryFirst, assets.levelTwoSceneryThird, assets.levelTwoSceneryFourth,
            assets.levelTwoScenerySixth, assets.levelTwoScenerySeventh
        };
    }
}
