/*
 * Job 14: the right soft key pauses play; 使用物品 opens the item list, where the potion refills
 * hp and the other item refills mp, each lowering its count, and the back row closes it;
 * 继续游戏 resumes and 退出游戏 returns to the main menu.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class PauseMenuTest {
    private static boolean paused() throws Exception {
        return ((Boolean) Harness.get("paused")).booleanValue();
    }

    private static boolean itemsOpen() throws Exception {
        return ((Boolean) Harness.get("itemMenuOpen")).booleanValue();
    }

    /**
     * From the pause menu, one DOWN reaches 使用物品 and FIRE opens the item list. DOWN pressed row
     * times then picks the row, and FIRE uses it and closes the list. The closing UP puts the
     * cursor back on the top pause row, so every call, and the FIRE after the last one, starts
     * from the same place.
     */
    private static void useItem(int row) throws Exception {
        Harness.press(Harness.DOWN);
        Harness.press(Harness.FIRE);
        assertTrue("item list open", itemsOpen());
        Harness.pressAll(Harness.DOWN, row);
        Harness.press(Harness.FIRE);
        assertFalse(itemsOpen());
        Harness.press(Harness.UP);
    }

    @Test
    public void pauseItemsContinueAndQuit() throws Exception {
        Harness.newGame();
        // Hero data is only read once sceneReady reads false; 5 is the limit handed to
        // Harness.await.
        Harness.await(new Harness.Condition() {
            public boolean holds() throws Exception {
                return !((Boolean) Harness.get("sceneReady")).booleanValue();
            }
        }, 5);
        BattleScene hero = (BattleScene) Harness.get("hero");
        MenuEntry potion = (MenuEntry) hero.items.elementAt(0);
        MenuEntry pill = (MenuEntry) hero.items.elementAt(1);
        // The counts are set so that each use shows: the potion goes from 2 to 1 and the pill from
        // 1 to 0.
        potion.count = 2;
        pill.count = 1;
        // With hp at 50 and mp at 0, each refill to its maximum is a visible change.
        hero.setHp(50);
        hero.setMp(0);

        Harness.press(Harness.SOFT_RIGHT);
        assertTrue("paused", paused());
        useItem(0);
        assertEquals(hero.maxHp, hero.hp);
        assertEquals(1, potion.count);
        useItem(1);
        assertEquals(hero.maxMp, hero.mp);
        assertEquals(0, pill.count);
        // Row 2 is the back row, which closes the list without using anything.
        useItem(2);
        assertEquals("the back row uses nothing", 1, potion.count);
        assertTrue(paused());

        // The cursor is back on the top row, so FIRE picks 继续游戏 and play returns to timer state
        // 101.
        Harness.press(Harness.FIRE);
        assertFalse("继续游戏", paused());
        assertEquals(101, GameConstants.timer);

        Harness.press(Harness.SOFT_RIGHT);
        // Two DOWN presses reach the third pause row, 退出游戏, which sets the timer to 0.
        Harness.pressAll(Harness.DOWN, 2);
        Harness.press(Harness.FIRE);
        assertEquals("退出游戏", 0, GameConstants.timer);
    }
}
