/*
 * Jobs 3 to 6: the licence check against the licence-server stand-in refuses every code, the SMS
 * purchase grants nothing, continue needs a registered game, and the trial stops play after three
 * minutes on the buy-code notice.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import javax.microedition.rms.RecordStore;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

public class RegistrationTest {
    /**
     * One server is shared by every test in the class; it starts once before them and closes once
     * after them.
     */
    private static LicenceServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        // Port 0 lets the system choose a free port, and getPort reports it for the proxy setting.
        server = new LicenceServer(0);
        new Thread(server).start();
        // The proxy properties send the game's HTTP requests to the local server, so they are set
        // before Harness.start.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
        Harness.start();
    }

    @AfterClass
    public static void stopServer() throws Exception {
        server.close();
    }

    private static int registrationFlag() throws Exception {
        // Opening with false requires the store to exist already, and the finally closes it even
        // when getRecord throws. The first byte of record 2 is the flag, and 0 is what every test
        // expects after a refusal or an unpaid purchase.
        RecordStore store = RecordStore.openRecordStore("SwordSoul", false);
        try {
            return store.getRecord(2)[0];
        } finally {
            store.closeRecordStore();
        }
    }

    /**
     * Index counts RIGHT presses from the first main-menu entry, so 0 is new game, 1 continue, 2
     * buy and 3 enter code.
     */
    private static void selectMenu(int index) throws Exception {
        Harness.toMenu();
        Harness.pressAll(Harness.RIGHT, index);
        Harness.press(Harness.FIRE);
    }

    @Test
    public void enteredCodesAreRefused() throws Exception {
        selectMenu(3);
        assertEquals(12, GameConstants.timer);
        // These five presses must leave the input reading 771 before the code is submitted.
        Harness.pressAll('7', 3);
        Harness.press(Harness.POUND);
        Harness.press('1');
        assertEquals("771", Harness.get("codeInput").toString());
        // The first SOFT_LEFT submits the code and a refusal sets verifyState to 1. The next press
        // clears the state to 0 and empties the input, and the third press submits the empty code.
        Harness.press(Harness.SOFT_LEFT);
        assertEquals("refused", 1, ((Integer) Harness.get("verifyState")).intValue());
        Harness.press(Harness.SOFT_LEFT);
        assertEquals("cleared", 0, ((Integer) Harness.get("verifyState")).intValue());
        assertEquals("", Harness.get("codeInput").toString());
        Harness.press(Harness.SOFT_LEFT);
        assertEquals("an empty code is refused too", 1, ((Integer) Harness.get("verifyState")).intValue());
        assertEquals(0, registrationFlag());
        // SOFT_RIGHT leaves the entry screen for timer state 0.
        Harness.press(Harness.SOFT_RIGHT);
        assertEquals(0, GameConstants.timer);
    }

    @Test
    public void buyingACodeGrantsNothing() throws Exception {
        selectMenu(2);
        assertEquals(11, GameConstants.timer);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        PrintStream console = System.out;
        System.setOut(new PrintStream(out, true));
        try {
            Harness.press(Harness.SOFT_LEFT);
        } finally {
            System.setOut(console);
        }
        assertEquals("sent through the SMS stand-in", "SMS to sms://10660000: SGP00901", out.toString().trim());
        assertEquals("the notice stays", 11, GameConstants.timer);
        assertEquals(0, registrationFlag());
        Harness.press(Harness.SOFT_RIGHT);
        assertEquals(0, GameConstants.timer);
    }

    @Test
    public void continueNeedsARegisteredGame() throws Exception {
        // With no registration, continue stays on timer state 0 and needLoad stays false.
        selectMenu(1);
        assertEquals(0, GameConstants.timer);
        assertFalse(((Boolean) Harness.get("needLoad")).booleanValue());
    }

    @Test
    public void trialStopsPlayAfterThreeMinutes() throws Exception {
        selectMenu(0);
        assertEquals("fee notice", 10, GameConstants.timer);
        // SOFT_RIGHT passes the fee notice to the intro.
        Harness.press(Harness.SOFT_RIGHT);
        assertEquals("intro", 3, GameConstants.timer);
        Harness.finishIntro();
        assertEquals("chapter 1 plays", 101, GameConstants.timer);
        Harness.await(new Harness.Condition() {
            public boolean holds() throws Exception {
                return !((Boolean) Harness.get("sceneReady")).booleanValue();
            }
        }, 5);
        // Setting lastActivityTime back by 180000 ms, which is three minutes, ends the trial
        // without waiting; awaitTimer then looks for state 11 with a limit of 2.
        Harness.set("lastActivityTime", new Long(System.currentTimeMillis() - 180000L));
        assertTrue("buy-code notice", Harness.awaitTimer(11, 2));
        Harness.press(Harness.SOFT_RIGHT);
        assertEquals(0, GameConstants.timer);
        // Once the trial has run out, confirming the fee notice of a new game leads to the
        // buy-code notice.
        selectMenu(0);
        Harness.press(Harness.SOFT_LEFT);
        assertEquals("confirm goes to the buy-code notice", 11, GameConstants.timer);
    }
}
