/*
 * Test harness: starts the real MIDlet SwordSoul in MicroEmulator with no display, as
 * org.microemu.app.Headless does for a player, and gives the tests its GameScreen, key presses with
 * the codes the game reads, waits on the game's own frames (40 ms each, on the game's own thread),
 * and access to the game's private state.
 */
import java.lang.reflect.Field;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

public final class Harness {
    public static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5;
    public static final int SOFT_LEFT = -6, SOFT_RIGHT = -7, POUND = 35;

    public static MIDlet midlet;
    public static GameScreen screen;

    /** Starts the game once per test JVM and waits for its main menu (timer 0). */
    public static synchronized GameScreen start() throws Exception {
        if (screen == null) {
            System.setProperty("java.awt.headless", "true");
            Headless.main(new String[] {"--rms", "memory", "--appclassloader", "system", "SwordSoul"});
            long end = System.currentTimeMillis() + 20000;
            while (screen == null && System.currentTimeMillis() < end) {
                midlet = MIDletBridge.getCurrentMIDlet();
                if (midlet instanceof SwordSoul && Display.getDisplay(midlet).getCurrent() instanceof GameScreen) {
                    screen = (GameScreen) Display.getDisplay(midlet).getCurrent();
                }
                Thread.sleep(20);
            }
            if (screen == null) {
                throw new IllegalStateException("the MIDlet did not start");
            }
        }
        return screen;
    }

    /** A key pressed and released, then two frames for the game to take it in. */
    public static void press(int keyCode) throws Exception {
        screen.keyPressed(keyCode);
        screen.keyReleased(keyCode);
        frames(2);
    }

    public static void pressAll(int keyCode, int times) throws Exception {
        for (int i = 0; i < times; i++) {
            press(keyCode);
        }
    }

    public static void frames(int n) throws InterruptedException {
        Thread.sleep(40L * n);
    }

    public interface Condition {
        boolean holds() throws Exception;
    }

    /** Waits up to the given seconds for the condition; false when it never held. */
    public static boolean await(Condition c, int seconds) throws Exception {
        long end = System.currentTimeMillis() + seconds * 1000L;
        while (System.currentTimeMillis() < end) {
            if (c.holds()) {
                return true;
            }
            Thread.sleep(10);
        }
        return c.holds();
    }

    public static boolean awaitTimer(final int timer, int seconds) throws Exception {
        return await(new Condition() {
            public boolean holds() {
                return GameConstants.timer == timer;
            }
        }, seconds);
    }

    /** From the main menu: new game, 取消 on the fee notice, the intro to its end, then chapter 1. */
    public static void newGame() throws Exception {
        toMenu();
        press(FIRE);
        press(SOFT_RIGHT);
        finishIntro();
    }

    /** Waits for the intro's text to end, then a key starts chapter 1. */
    public static void finishIntro() throws Exception {
        await(new Condition() {
            public boolean holds() throws Exception {
                return ((Integer) get("countdown")).intValue() == 5;
            }
        }, 10);
        press(FIRE);
        awaitTimer(101, 30);
    }

    /**
     * Loads chapter n as continue does with a save of progress n-1, whose hero has gained a level
     * (200 experience) a chapter, and waits for the chapter's first state.
     */
    public static void startChapter(int n) throws Exception {
        toMenu();
        SaveData save = new SaveData(screen);
        save.chapter = n - 1;
        save.experience = 200 * (n - 1);
        save.skillLevel = n;
        set("saveData", save);
        GameConstants.chapter = n;
        set("needLoad", Boolean.TRUE);
        AssetLoader.getInstance().startLoading(n);
        final int first = n * 100 + 1;
        awaitTimer(first, 30);
    }

    /** Goes to the main menu from any screen by the game's own menu keys. */
    public static void toMenu() throws Exception {
        start();
        if (GameConstants.timer > 100) {
            // a side-scrolling fight: 退出游戏 on the pause menu
            press(SOFT_RIGHT);
            pressAll(DOWN, 2);
            press(FIRE);
        }
        if (GameConstants.timer == 10) {
            press(SOFT_LEFT);
        }
        if (GameConstants.timer == 11 || GameConstants.timer == 12) {
            press(SOFT_RIGHT);
        }
        if (GameConstants.timer == 2 || GameConstants.timer == 6) {
            press(FIRE);
        }
        awaitTimer(0, 10);
        set("menuIndex", new Integer(0));
    }

    public static Object get(Object target, String name) throws Exception {
        Field f = field(target.getClass(), name);
        return f.get(target);
    }

    public static Object get(String name) throws Exception {
        return get(screen, name);
    }

    public static void set(Object target, String name, Object value) throws Exception {
        field(target.getClass(), name).set(target, value);
    }

    public static void set(String name, Object value) throws Exception {
        set(screen, name, value);
    }

    private static Field field(Class c, String name) throws NoSuchFieldException {
        for (; c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f;
            } catch (NoSuchFieldException e) {
                // look in the superclass
            }
        }
        throw new NoSuchFieldException(name);
    }

    private Harness() {
    }
}
