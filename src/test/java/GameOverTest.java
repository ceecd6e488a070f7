/*
 * Job 16: the hero beaten by the enemies of chapter 1 leads to the game-over screen; 再次海选
 * reloads the chapter with the hero whole, and 回家种田 exits.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.microemu.MIDletBridge;

public class GameOverTest {
    /** The hero, left with 1 hp, stands still until an enemy strikes him down. */
    private static void beaten() throws Exception {
        BattleScene hero = (BattleScene) Harness.get("hero");
        hero.setHp(1);
        assertTrue("game over", Harness.awaitTimer(1, 60));
        assertEquals(0, hero.hp);
    }

    @Test
    public void retryThenGoHome() throws Exception {
        Harness.newGame();
        beaten();
        Harness.press(Harness.FIRE);
        assertTrue("再次海选 reloads chapter 1", Harness.awaitTimer(101, 30));
        BattleScene hero = (BattleScene) Harness.get("hero");
        assertEquals(hero.maxHp, hero.hp);

        beaten();
        Harness.press(Harness.DOWN);
        Harness.press(Harness.FIRE);
        assertTrue("回家种田 exits", Harness.await(new Harness.Condition() {
            public boolean holds() {
                return MIDletBridge.getCurrentMIDlet() != Harness.midlet;
            }
        }, 5));
    }
}
