/*
 * Job 17, chapter 3's branch: when the fight of state 302 ends without the hut (Target) wrecked,
 * the chapter goes on to dialogueNine (state 316), not to dialogueFive.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import org.junit.Test;

public class HutTest {
    @Test
    public void unwreckedHutLeadsToDialogueNine() throws Exception {
        Harness.startChapter(3);
        AutoPlayer.wreckHut = false;
        Vector seen = new Vector();
        assertTrue("states " + seen, AutoPlayer.playUntil(316, 400, seen));
        assertEquals("states " + seen, new Integer(302), seen.elementAt(seen.size() - 2));
    }
}
