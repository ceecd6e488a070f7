/*
 * Job 17, the backdrops: for every state code of every chapter, the chapter's backdrop (built by
 * SceneFactory once AssetLoader has loaded that chapter) draws a background as GameScreen drives it
 * (updatePage, onDrag, onRelease, drawAnimation, drawItems); the endings draw none.
 */
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.Test;

public class BackdropTest {
    /**
     * Row chapter - 1 lists the state codes checked for that chapter; the endings 516 to 518 are
     * left out because they draw no background.
     */
    private static final int[][] STATES = {
        {101, 102, 111, 112, 113, 114, 121, 122},
        {201, 202, 211, 212, 213, 214, 221},
        {301, 302, 303, 311, 312, 313, 314, 315, 316, 317, 321, 322},
        {401, 402, 411, 412, 413, 421},
        {501, 511, 512, 513, 514, 515, 521},
    };

    @Test
    public void everyStateDrawsItsBackground() throws Exception {
        Harness.toMenu();
        final AssetLoader loader = AssetLoader.getInstance();
        Image image = Image.createImage(176, 208);
        Graphics g = image.getGraphics();
        int[] pixel = new int[1];
        int saved = GameConstants.timer;
        for (int chapter = 1; chapter <= 5; chapter++) {
            // The backdrop built next reads its images from the loader, so each chapter's loading
            // must finish before SceneFactory is called.
            loader.startLoading(chapter);
            assertTrue(Harness.await(new Harness.Condition() {
                public boolean holds() {
                    return loader.loaded;
                }
            }, 20));
            ScrollView view = SceneFactory.createScene(chapter);
            for (int i = 0; i < STATES[chapter - 1].length; i++) {
                int state = STATES[chapter - 1][i];
                // drawAnimation picks its background from GameConstants.timer, not from its
                // argument, so the timer must be set first.
                GameConstants.timer = state;
                view.updatePage();
                view.onDrag(state);
                view.onRelease(state);
                // Magenta fills the buffer so that any pixel still magenta after drawing was left
                // untouched.
                g.setColor(0xFF00FF);
                g.fillRect(0, 0, 176, 208);
                view.drawAnimation(g);
                view.drawItems(g);
                // Samples one pixel at x 88, y 40: the middle column, above the ground.
                image.getRGB(pixel, 0, 176, 88, 40, 1, 1);
                // getRGB gives ARGB, so the alpha byte is masked off before comparing.
                assertTrue("state " + state + " draws a background", (pixel[0] & 0xFFFFFF) != 0xFF00FF);
            }
        }
        GameConstants.timer = saved;
    }
}
