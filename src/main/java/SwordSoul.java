/*
 * Entry point for the MIDlet. At construction it seeds the shared random generator and builds the
 * single game screen. On each startApp it shows that screen, runs it on a new thread and unpauses
 * it.
 */
import java.util.Date;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.midlet.MIDlet;
import javax.microedition.midlet.MIDletStateChangeException;

public class SwordSoul extends MIDlet {

    private Display display = null;
    private GameScreen gameScreen = null;

    public SwordSoul() {
        try {
            GameConstants.random.setSeed((new Date()).getTime());
            gameScreen = new GameScreen(this);
        } catch (Exception ex) {
            Utils.logException(ex);
        }
    }

    public final void setScreen(Displayable screen) {
        display.setCurrent(screen);
    }

    public void startApp() throws MIDletStateChangeException {
        // The Display is looked up on the first startApp and reused on every later call.
        if (this.display == null) {
            this.display = Display.getDisplay(this);
        }
        setScreen(gameScreen);
        new Thread(gameScreen).start();
        gameScreen.unpause();
    }

    public void pauseApp() {
    }

    public void destroyApp(boolean unconditional) throws MIDletStateChangeException {
    }
}
