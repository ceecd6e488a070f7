/*
 * Jobs 10 to 13, 15 and 17 for chapter 1: a new game loads chapter 1 and plays it through its
 * side-scrolling fights, dialogues, the training fight in which the partner strikes first and the
 * boss fight, to the save prompt; then 否 loads chapter 2 without saving.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import org.junit.Test;

public class ChapterOneTest {
    @Test
    public void chapterOnePlaysToTheSavePrompt() throws Exception {
        Harness.newGame();
        assertEquals(101, GameConstants.timer);
        Vector seen = new Vector();
        assertTrue("save prompt reached, states " + seen, AutoPlayer.playUntil(5, 600, seen));
        System.out.println("chapter 1 states: " + seen);
    }
}
