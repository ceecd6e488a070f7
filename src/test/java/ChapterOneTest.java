/*
 * Jobs 10 to 13, 15 and 17 for chapter 1: a new game loads chapter 1 and plays it through its
 * side-scrolling fights, dialogues, the training fight in which the partner strikes first and the
 * boss fight with BattleSprite, to the save prompt; 是 writes the progress into the record store,
 * and chapter 2 starts with the saved values.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import javax.microedition.rms.RecordStore;

import org.junit.Test;

public class ChapterOneTest {
    @Test
    public void chapterOnePlaysThroughAndSaves() throws Exception {
        Harness.newGame();
        Vector seen = new Vector();
        assertTrue("save prompt reached, states " + seen, AutoPlayer.playUntil(5, 600, seen));
        assertTrue("training fight then boss fight, states " + seen,
                seen.indexOf(new Integer(121)) > 0 && seen.indexOf(new Integer(122)) > seen.indexOf(new Integer(121)));
        BattleScene hero = (BattleScene) Harness.get("hero");
        int mp = hero.mp;
        int experience = hero.experience;
        ((MenuEntry) hero.items.elementAt(0)).count = 3;

        Harness.press(Harness.FIRE);
        assertTrue("chapter 2 loads", Harness.awaitTimer(201, 30));
        RecordStore store = RecordStore.openRecordStore("SwordSoul", false);
        SaveData saved = new SaveData(Harness.screen).fromBytes(store.getRecord(1));
        assertEquals("registration flag kept", 0, store.getRecord(2)[0]);
        store.closeRecordStore();
        assertEquals(1, saved.chapter);
        assertEquals(mp, saved.mp);
        assertEquals(experience, saved.experience);
        assertEquals(3, saved.potionCount);

        hero = (BattleScene) Harness.get("hero");
        assertEquals("mp restored", mp, hero.mp);
        assertEquals("experience restored", experience, hero.experience);
        assertEquals("potions restored", 3, ((MenuEntry) hero.items.elementAt(0)).count);
    }
}
