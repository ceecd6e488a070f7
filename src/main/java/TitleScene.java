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
    public final void onDrag(int i) {
        this.items = null;
        if(i == 101 || i == 102) {
            this.items = new ScrollItem[this.propImages.length];
            for(int k = 0; k < this.propImages.length; k++)
                this.items[k] = new ScrollItem(this.propImages[k], 120 + k * 280, 160, (k & 1) == 1);
        }
    }

    // 战斗场景放置地面图标
    public final void onRelease(int i) {
        this.children = null;
        if(i == 101 || i == 102) {
            this.children = new HudIcon[] {
                new HudIcon(this, 0, 200, 96, false),
                new HudIcon(this, 1, 520, 96, true),
                new HudIcon(this, 2, 840, 96, false)
            };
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

    // 横向平铺背景，scroll 为滚动量
    private void drawTiled(Graphics g, Image img, int scroll) {
        int w = img.getWidth();
        for(int x = -(scroll % w); x < 176; x += w)
            AssetLoader.drawImage(g, img, x, 0);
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
