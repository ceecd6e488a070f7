/*
 * Jobs 1, 2, 7, 8: the splash gives way to the main menu by itself, the menu cycles its seven
 * entries, help shows and returns, and the sound entry toggles its label and the loader's flag.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class MenuTest {
    @Test
    public void splashThenMenuHelpAndSound() throws Exception {
        Harness.start();
        assertEquals("splash first", 2, GameConstants.timer);
        assertTrue("menu after 100 frames", Harness.awaitTimer(0, 8));

        Harness.pressAll(Harness.RIGHT, 7);
        assertEquals(0, ((Integer) Harness.get("menuIndex")).intValue());
        Harness.press(Harness.LEFT);
        assertEquals("left wraps to the last entry", 6, ((Integer) Harness.get("menuIndex")).intValue());

        Harness.pressAll(Harness.LEFT, 1);
        Harness.press(Harness.FIRE);
        assertEquals("help", 6, GameConstants.timer);
        Harness.press(Harness.FIRE);
        assertEquals(0, GameConstants.timer);

        Harness.pressAll(Harness.LEFT, 3);
        Harness.press(Harness.FIRE);
        String[] items = (String[]) Harness.get("mainMenuItems");
        assertEquals("音效：关", items[4]);
        assertFalse(AssetLoader.getInstance().soundEnabled);
        Harness.press(Harness.FIRE);
        assertEquals("音效：开", items[4]);
        assertTrue(AssetLoader.getInstance().soundEnabled);
    }
}
