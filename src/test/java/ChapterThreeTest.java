/*
 * Jobs 10 to 13 and 17 for chapter 3: loaded as continue loads it, the hero wrecks the old man's
 * hut in the second fight, which leads to dialogueFive; its first choice starts the duel with the
 * old man (BattleActor), and the chapter plays on through the boss fight with FighterSprite to the
 * save prompt.
 */
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import org.junit.Test;

public class ChapterThreeTest {
    @Test
    public void wreckedHutBranchPlaysThrough() throws Exception {
        Harness.startChapter(3);
        AutoPlayer.wreckHut = true;
        AutoPlayer.choice = 0;
        Vector seen = new Vector();
        boolean done = AutoPlayer.playUntil(5, 600, seen);
        assertTrue("save prompt reached, states " + seen, done);
        assertTrue("dialogueFive after the hut, states " + seen, seen.indexOf(new Integer(312)) == seen.indexOf(new Integer(302)) + 1);
        assertTrue("the duel, states " + seen, seen.contains(new Integer(321)) && seen.contains(new Integer(322)));
    }
}
