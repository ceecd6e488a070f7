/*
 * Plays the running game as a player would, with the game's own keys: in a side-scrolling fight it
 * walks to the nearest enemy, lines up with it and strikes (or walks on when none is left); in a
 * dialogue it presses fire, picking the given choice when one is offered; in a boss fight it picks
 * the attack (the super-kill when the blue bar is full) and answers the digit shown over the hero's
 * head. The trial clock is moved back between steps, as the tests may.
 */
import java.util.Vector;

public final class AutoPlayer {
    /** The row picked whenever a dialogue offers a choice. */
    public static int choice = 0;
    /** Whether the hero strikes the chapter-3 hut in reach. */
    public static boolean wreckHut = false;

    private static int held = 0;
    private static boolean menuSeen;
    private static int ticks;

    /** Plays until the state code is target; the states seen are added to the given Vector. */
    public static boolean playUntil(int target, int seconds, Vector seen) throws Exception {
        long end = System.currentTimeMillis() + seconds * 1000L;
        while (System.currentTimeMillis() < end) {
            int timer = GameConstants.timer;
            if (seen != null && (seen.isEmpty() || !seen.lastElement().equals(new Integer(timer)))) {
                seen.addElement(new Integer(timer));
                System.out.println("state " + timer);
            }
            if (System.getProperty("autoplayer.trace") != null && ++ticks % 100 == 0) {
                trace();
            }
            if (timer == target) {
                hold(0);
                return true;
            }
            if (((Long) Harness.get("lastActivityTime")).longValue() > 0) {
                Harness.set("lastActivityTime", new Long(System.currentTimeMillis()));
            }
            step(timer);
            Harness.frames(1);
        }
        hold(0);
        return false;
    }

    private static void step(int timer) throws Exception {
        if (timer < 100 || ((Boolean) Harness.get("needLoad")).booleanValue()
                || ((Boolean) Harness.get("transitioning")).booleanValue()
                || ((Boolean) Harness.get("sceneReady")).booleanValue() || Harness.get("currentScene") == null) {
            hold(0);
            return;
        }
        Object scene = Harness.get("currentScene");
        if (scene instanceof BattleScript) {
            fight((BattleScene) Harness.get("hero"));
        } else if (scene instanceof DialogueScene) {
            hold(0);
            if (((Boolean) Harness.get(scene, "pickingChoice")).booleanValue()
                    && ((Integer) Harness.get(scene, "selectedIndex")).intValue() < choice) {
                key(Harness.DOWN);
            } else {
                key(Harness.FIRE);
            }
        } else if (scene instanceof BattleMenu) {
            boss((BattleScene) Harness.get("hero"), scene);
        }
    }

    private static void fight(BattleScene hero) throws Exception {
        ScrollView view = (ScrollView) Harness.get("backdrop");
        Point feet = hero.getPosition();
        Scene foe = null;
        int best = Integer.MAX_VALUE;
        Rect mine = hero.getFootprint();
        int reach = mine.right - mine.left;
        // the super-kill strikes all on screen, the hut too
        boolean superKill = hero.mp == hero.maxMp;
        for (int i = 0; i < Registry.cachedEntries.size(); i++) {
            Scene s = (Scene) Registry.cachedEntries.elementAt(i);
            Rect r = s.getFootprint();
            if (s.getKind() == 2 && !wreckHut && s.isActive()
                    && r.left - reach <= mine.right && r.right + reach >= mine.left) {
                // keeps clear of the hut
                hold(view.scrollable ? Harness.LEFT : Harness.RIGHT);
                return;
            }
            if (s.getKind() == 2 && !wreckHut && s.isActive() && r.left <= view.offset + 176) {
                superKill = false;
            }
            boolean wanted = s.getKind() == 1 || (s.getKind() == 2 && wreckHut);
            int d = Math.abs(s.getPosition().x - feet.x);
            if (wanted && s.isActive() && d < best) {
                best = d;
                foe = s;
            }
        }
        if (foe == null) {
            hold(view.scrollable ? Harness.LEFT : Harness.RIGHT);
            return;
        }
        Rect its = foe.getFootprint();
        Point p = foe.getPosition();
        if (foe.getKind() == 1 && Math.abs(p.y - feet.y) > 3) {
            hold(p.y < feet.y ? Harness.UP : Harness.DOWN);
        } else if (its.right < mine.left - reach / 2) {
            hold(Harness.LEFT);
        } else if (its.left > mine.right + reach / 2) {
            hold(Harness.RIGHT);
        } else {
            if (p.x < feet.x != (((Integer) Harness.get(hero, "facing")).intValue() == 0)) {
                key(p.x < feet.x ? Harness.LEFT : Harness.RIGHT);
            }
            hold(0);
            key(superKill ? '9' : Harness.FIRE);
        }
    }

    private static void boss(BattleScene hero, Object menu) throws Exception {
        hold(0);
        int prompt = ((Integer) Harness.get(hero, "prompt")).intValue();
        if (prompt > 0) {
            key('0' + prompt);
        } else if (!((Boolean) Harness.get(menu, "open")).booleanValue()) {
            menuSeen = false;
        } else if (!menuSeen) {
            // the rows are enabled by the menu's first update
            menuSeen = true;
        } else {
            boolean[] enabled = (boolean[]) Harness.get(menu, "enabled");
            int row = enabled[2] ? 2 : enabled[1] ? 1 : 0;
            while (((Integer) Harness.get(menu, "selected")).intValue() < row) {
                key(Harness.DOWN);
            }
            key(Harness.FIRE);
        }
    }

    private static void trace() throws Exception {
        Object scene = Harness.get("currentScene");
        StringBuffer b = new StringBuffer("trace " + GameConstants.timer + " " + scene);
        if (scene instanceof BattleScript) {
            b.append(" index=" + Harness.get(scene, "scriptIndex") + " waiting=" + Harness.get(scene, "waiting")
                    + " moving=" + Harness.get(scene, "moving") + " timing=" + Harness.get(scene, "timing")
                    + " offset=" + ((ScrollView) Harness.get("backdrop")).offset);
            for (int i = 0; i < Registry.cachedEntries.size(); i++) {
                Scene s = (Scene) Registry.cachedEntries.elementAt(i);
                b.append(" [" + s.getClass().getName() + " " + s.getPosition().x + "," + s.getPosition().y
                        + " hp=" + s.getHealth() + " active=" + s.isActive() + "]");
            }
        } else if (scene instanceof DialogueScene) {
            b.append(" line=" + Harness.get(scene, "scriptPos") + " waitingForMove=" + Harness.get(scene, "waitingForMove"));
        }
        System.out.println(b);
    }

    /** Keeps one arrow held down (0 lets go of all). */
    private static void hold(int keyCode) {
        if (held == keyCode) {
            return;
        }
        if (held != 0) {
            Harness.screen.keyReleased(held);
        }
        held = keyCode;
        if (keyCode != 0) {
            Harness.screen.keyPressed(keyCode);
        }
    }

    private static void key(int keyCode) {
        Harness.screen.keyPressed(keyCode);
        Harness.screen.keyReleased(keyCode);
    }

    private AutoPlayer() {
    }
}
