/*
 * Job 12, the dialogue scenes' rules: a conditional block where no X test holds goes on past its
 * XE line, and a walk that DialogueScene awaits (Player2.isInRange) ends, the shadow following.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;

public class DialogueTest {
    @Test
    public void blockWithNoTestHeldGoesOnPastXE() throws Exception {
        Harness.start();
        GameConstants.storyFlagD = false;
        String[] script = {"X1", "Z5", "XE", "Z7"};
        DialogueScene scene = new DialogueScene(null, null, script);
        scene.update();
        scene.update();
        assertEquals("the line after XE runs", 7, ((Integer) Harness.get(scene, "pauseTimer")).intValue());
    }

    @Test
    public void walksEndAndTheShadowFollows() throws Exception {
        Harness.startChapter(2);
        Player2 walker = new Player2();
        walker.placeAt(1, 100, 50);
        assertFalse("the first step lands on the target: the walk ends", walker.isInRange(98));

        walker.setFacing(1);
        walker.isInRange(80);
        Point position = (Point) Harness.get(walker, "position");
        Point shadow = (Point) Harness.get(walker, "shadowPos");
        int x = position.x;
        int shadowX = shadow.x;
        walker.isInRange(80);
        walker.isInRange(80);
        assertEquals("the shadow moves with him", position.x - x, shadow.x - shadowX);
    }
}
