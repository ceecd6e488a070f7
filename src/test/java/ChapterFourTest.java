/*
 * Jobs 10 to 13 and 17 for chapter 4: loaded as continue loads it, the scrolling chapter plays
 * through its fights, dialogues and the boss fight with Opponent to the save prompt.
 */
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import org.junit.Test;

public class ChapterFourTest {
    @Test
    public void chapterPlaysThrough() throws Exception {
        Harness.startChapter(4);
        Vector seen = new Vector();
        boolean done = AutoPlayer.playUntil(5, 600, seen);
        assertTrue("save prompt reached, states " + seen, done);
        assertTrue("boss fight, states " + seen, seen.contains(new Integer(421)));
    }
}
