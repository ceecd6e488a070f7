/*
 * Chapter 5 backdrop. levelFiveSceneryFirst, the large chapter-5 scenery image, is the background:
 * tiled and scrolled with the offset in the fight (501), still in the dialogues, the slides
 * (511-513) and the boss fight (521). The endings (516-518) are narration, which DialogueScene
 * paints over the whole screen, so they draw no background. The fight also gets the two small
 * scenery images as foreground props (the second mirrored) and three HudIcons on the ground; the
 * other states have neither.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

// 第五章背景图层
public final class MenuScene extends ScrollView {
    private Image backgroundImage = null;   // 背景图片
    private Image[] propImages    = null;   // 前景道具图片

    // 构造方法
    public MenuScene() {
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
        if(state == 501) {
            this.items = placeProps(this.propImages, 460);
        }
    }

    // 战斗场景放置地面图标
    public final void onRelease(int state) {
        this.children = null;
        if(state == 501) {
            this.children = groundIcons();
        }
    }

    // 绘制滚动图层
    public final boolean drawAnimation(Graphics g) {
        if(!super.drawAnimation(g)) return false;
        switch(GameConstants.timer) {
            case 501:
                drawTiled(g, this.backgroundImage, this.offset);
                break;
            case 511:
            case 512:
            case 513:
            case 514:
            case 515:
            case 521:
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
        this.backgroundImage = assets.levelFiveSceneryFirst;
        this.propImages = new Image[] { assets.levelFiveScenerySecond, assets.levelFiveSceneryThird };
    }
}
