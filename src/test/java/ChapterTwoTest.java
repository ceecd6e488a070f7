/*
 * Jobs 10 to 13, 15 and 17 for chapter 2: loaded as continue loads it, it plays through its fights,
 * dialogues and the boss fight with Player3 to the save prompt, where 否 saves nothing and the next
 * chapter loads.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import javax.microedition.rms.RecordStore;

import org.junit.Test;

public class ChapterTwoTest {
    @Test
    public void chapterPlaysThroughAndNoSavesNothing() throws Exception {
        Harness.startChapter(2);
        Vector seen = new Vector();
        boolean done = AutoPlayer.playUntil(5, 600, seen);
        assertTrue("save prompt reached, states " + seen, done);
        assertTrue("boss fight, states " + seen, seen.contains(new Integer(221)));
        Harness.press(Harness.DOWN);
        Harness.press(Harness.FIRE);
        assertTrue("chapter 3 loads", Harness.awaitTimer(301, 30));
        RecordStore store = RecordStore.openRecordStore("SwordSoul", false);
        SaveData saved = new SaveData(Harness.screen).fromBytes(store.getRecord(1));
        store.closeRecordStore();
        assertEquals("nothing saved", 0, saved.chapter);
    }
}
