/*
 * Jobs 10 to 13 and 17 for chapter 3: loaded as continue loads it, it plays through to its end.
 */
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import org.junit.Test;

public class ChapterThreeTest {
    @Test
    public void chapterPlaysThrough() throws Exception {
        Harness.startChapter(3);
        Vector seen = new Vector();
        boolean done = AutoPlayer.playUntil(5, 600, seen);
        System.out.println("chapter 3 states: " + seen);
        assertTrue("end reached, states " + seen, done);
    }
}
