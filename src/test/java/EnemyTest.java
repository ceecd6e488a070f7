/*
 * Jobs 11 and 17, the enemies (Actor2 and the chapters' four kinds): an enemy spawned by a real
 * BattleScript walks toward the hero, strikes him, takes the strikes of his fire key, dies and is
 * removed; and, on each kind, a strike hurts it (state 5, health falls), a killing strike runs the
 * death chain 6 to 9 to the vanish, after which isGone() holds and the script removes it, the
 * kill counted once (setHealth(-1)).
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class EnemyTest {
    private static int state(Scene e) throws Exception {
        return ((Integer) Harness.get(e, "state")).intValue();
    }

    @Test
    public void spawnedEnemyWalksStrikesTakesStrikesAndIsRemoved() throws Exception {
        Harness.startChapter(1);
        BattleScene hero = (BattleScene) Harness.get("hero");
        // The chapter's own fight gives way to a one-enemy script, as advanceScene starts a fight.
        Harness.set("paused", Boolean.TRUE);
        Harness.frames(2);
        Registry.cachedEntries.removeAllElements();
        Registry.cachedEntries.addElement(hero);
        Registry.loadedEntries.removeAllElements();
        ScrollView view = (ScrollView) Harness.get("backdrop");
        String[] script = {"PDR", "PP0,100", "GDRF90", "EKA"};
        Harness.set("currentScene", new BattleScript(hero, view, script));
        Harness.set("paused", Boolean.FALSE);
        for (int t = 0; t < 50 && Registry.cachedEntries.size() < 2; t++) {
            Harness.frames(1);
        }
        Scene enemy = (Scene) Registry.cachedEntries.elementAt(1);
        assertTrue(enemy instanceof LimbSprite);

        int gap = enemy.getPosition().x - hero.getPosition().x;
        Harness.frames(10);
        assertTrue("walks toward him", enemy.getPosition().x - hero.getPosition().x < gap - 10);
        int hp = hero.hp;
        for (int t = 0; t < 200 && hero.hp == hp; t++) {
            Harness.frames(1);
        }
        assertTrue("its strike lowers his hp", hero.hp < hp);

        int health = enemy.getMaxHealth();
        boolean struck = false;
        for (int t = 0; t < 150 && Registry.cachedEntries.contains(enemy); t++) {
            Harness.screen.keyPressed(Harness.FIRE);
            Harness.screen.keyReleased(Harness.FIRE);
            Harness.frames(2);
            struck |= enemy.getHealth() > 0 && enemy.getHealth() < health;
        }
        assertTrue("his strikes lower its health", struck);
        assertTrue("dead and vanished", enemy.isGone() && enemy.isDead());
        assertFalse("removed", Registry.cachedEntries.contains(enemy));
    }

    @Test
    public void stateRulesOfTheFourKinds() throws Exception {
        // The game waits at its main menu, leaving Registry alone; this thread runs the fights.
        Harness.start();
        GameConstants.timer = 0;
        Harness.frames(2);
        AssetLoader.getInstance().startLoading(4); // chapter 4 loads all four kinds
        for (int t = 0; t < 200 && !AssetLoader.getInstance().loaded; t++) {
            Harness.frames(1);
        }
        ScrollView view = SceneFactory.createScene(4);
        BattleScene hero = new BattleScene(view, 0);
        String kinds = "RSEG";
        Class[] classes = {LimbSprite.class, HandSprite.class, PlayerSprite.class,
            BattleSprite.class};
        for (int k = 0; k < 4; k++) {
            Registry.cachedEntries.removeAllElements();
            Registry.cachedEntries.addElement(hero);
            String[] commands = {"PP150,120", "GD" + kinds.charAt(k) + "F130", "EKA"};
            BattleScript script = new BattleScript(hero, view, commands);
            script.update();
            script.update();
            Scene e = (Scene) Registry.cachedEntries.elementAt(1);
            String kind = classes[k].getName();
            assertEquals(classes[k], e.getClass());

            int full = e.getHealth();
            e.takeHit(10, true);
            assertEquals(kind + " hurt", 5, state(e));
            assertEquals(kind, full - 10, e.getHealth());
            assertTrue(kind, e.isActive());
            script.update();

            int energy = hero.experience;
            e.takeHit(full, false);
            assertEquals(kind, 0, e.getHealth());
            assertFalse(kind, e.isActive());
            StringBuffer states = new StringBuffer();
            for (int t = 0; t < 200 && !e.isGone(); t++) {
                if (states.length() == 0 || states.charAt(states.length() - 1) != '0' + state(e)) {
                    states.append(state(e));
                }
                script.update();
                if (t == 0) {
                    assertEquals(kind + " kill counted", -1, e.getHealth());
                }
            }
            assertEquals(kind + " death chain", "6789", states.toString());
            assertTrue(kind + " vanished", e.isGone());
            assertEquals(kind + " experience once", energy + e.getMaxHealth() / 10, hero.experience);
            script.update();
            assertFalse(kind + " removed", Registry.cachedEntries.contains(e));
        }
    }
}
