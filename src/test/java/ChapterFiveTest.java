/*
 * Jobs 10 to 13 and 17 for chapter 5: loaded as continue loads it, it plays through its fight, the
 * slides, the boss fight with HandAnimation and the ending dialogue, whose end fades to one of the
 * endings; then the credits scroll, and fire returns to the menu only once they have.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import org.junit.Test;

public class ChapterFiveTest {
    @Test
    public void chapterPlaysToTheCredits() throws Exception {
        Harness.startChapter(5);
        Vector seen = new Vector();
        boolean done = AutoPlayer.playUntil(4, 900, seen);
        assertTrue("credits reached, states " + seen, done);
        assertTrue("boss fight, then an ending, states " + seen, seen.contains(new Integer(521))
                && seen.indexOf(new Integer(515)) > seen.indexOf(new Integer(521)));
        assertTrue("the ending dialogue fades", ((Integer) Harness.get("fadeColor")).intValue() != 0);

        Harness.press(Harness.FIRE);
        assertEquals("credits still scrolling", 4, GameConstants.timer);
        assertTrue(Harness.await(new Harness.Condition() {
            public boolean holds() throws Exception {
                return ((Integer) Harness.get("creditsY")).intValue() == -208;
            }
        }, 30));
        Harness.press(Harness.FIRE);
        assertEquals(0, GameConstants.timer);
    }
}
