/*
 * Jobs 1 and 9: fire skips the splash, and the menu's last entry destroys the MIDlet.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.microemu.MIDletBridge;

public class ExitTest {
    @Test
    public void fireSkipsSplashAndExitDestroysTheMidlet() throws Exception {
        Harness.start();
        Harness.press(Harness.FIRE);
        assertEquals(0, GameConstants.timer);
        Harness.press(Harness.LEFT);
        Harness.press(Harness.FIRE);
        assertTrue("the MIDlet is destroyed", Harness.await(new Harness.Condition() {
            public boolean holds() {
                return MIDletBridge.getCurrentMIDlet() != Harness.midlet;
            }
        }, 5));
    }
}
