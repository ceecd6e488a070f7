/*
 * Jobs 11 and 13, the hero (BattleScene): in chapter 1's first side-scrolling fight he walks with
 * the held arrow, strikes with fire and kills an enemy, gaining mp and experience, and picks up a
 * drop under his hit box (an enemy's strike on him is in EnemyTest, hp 0 in GameOverTest); in a
 * boss fight (BattleMenu) the number key shown over his head lands the next hit and a wrong one
 * ends the attack, the boss's strike lowers hp and less so when the digit shown at it is pressed in
 * time, and the 物品 row refills hp and mp, each use lowering its count; with the blue bar full and
 * a partner of affinity 3, 合体技 strikes with the pair and spends the bar.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.Test;

public class HeroTest {
    /** Chapter 1, loaded from the main menu, where the game is first put as 退出游戏 puts it. */
    private static BattleScene chapterOne() throws Exception {
        GameConstants.timer = 0;
        Harness.startChapter(1);
        return (BattleScene) Harness.get("hero");
    }

    private static int prompt(BattleScene hero) throws Exception {
        return ((Integer) Harness.get(hero, "prompt")).intValue();
    }

    private static void awaitPrompt(BattleScene hero) throws Exception {
        for (int t = 0; t < 100 && prompt(hero) == 0; t++) {
            Harness.frames(1);
        }
    }

    private static void awaitMenu(Object menu) throws Exception {
        for (int t = 0; t < 400 && !((Boolean) Harness.get(menu, "open")).booleanValue(); t++) {
            Harness.frames(1);
        }
    }

    @Test
    public void walksStrikesKillsAndPicksUp() throws Exception {
        BattleScene hero = chapterOne();
        for (int t = 0; t < 50 && Registry.cachedEntries.size() < 3; t++) {
            Harness.frames(1);
        }
        int x = hero.getPosition().x;
        Harness.screen.keyPressed(Harness.RIGHT);
        Harness.frames(8);
        Harness.screen.keyReleased(Harness.RIGHT);
        assertTrue("walks right", hero.getPosition().x > x + 16);

        int mp = hero.mp;
        int energy = hero.experience;
        for (int t = 0; t < 200 && hero.experience == energy; t++) {
            Harness.press(Harness.FIRE);
        }
        assertTrue("experience from a kill", hero.experience > energy);
        assertTrue("mp from his strikes", hero.mp > mp);

        MenuEntry potion = (MenuEntry) hero.items.elementAt(0);
        int count = potion.count;
        Rect box = hero.getHitBox();
        ScrollView view = (ScrollView) Harness.get("backdrop");
        SpriteView drop = new SpriteView(view, 0, new Point(box.left, box.top));
        Registry.loadedEntries.addElement(drop);
        Harness.frames(3);
        assertFalse("picked up", Registry.loadedEntries.contains(drop));
        assertEquals(count + 1, potion.count);
    }

    /** A boss fight in place of the side-scrolling one, in the state advanceScene gives it. */
    private static BattleMenu bossFight(BattleScene hero, GameObject boss) throws Exception {
        Harness.set("paused", Boolean.TRUE);
        Harness.frames(2);
        GameConstants.timer = 122;
        BattleMenu menu = new BattleMenu(hero, boss, 0);
        Harness.set("currentScene", menu);
        Harness.set("paused", Boolean.FALSE);
        return menu;
    }

    @Test
    public void bossFightKeysStrikesAndItems() throws Exception {
        BattleScene hero = chapterOne();
        BattleSprite boss = new BattleSprite((ScrollView) Harness.get("backdrop"), 1);
        BattleMenu menu = bossFight(hero, boss);

        int health = boss.getHealth();
        Harness.press(Harness.FIRE);
        awaitPrompt(hero);
        assertTrue("the first hit lands", boss.getHealth() < health);
        assertTrue("then a digit shows", prompt(hero) > 0);
        health = boss.getHealth();
        Harness.press('0' + prompt(hero));
        for (int t = 0; t < 30 && boss.getHealth() == health; t++) {
            Harness.frames(1);
        }
        assertTrue("the right key lands the next hit", boss.getHealth() < health);
        awaitPrompt(hero);
        health = boss.getHealth();
        int spot = hero.getPosition().x;
        Harness.press('0' + (prompt(hero) % 9 + 1));
        assertTrue("a wrong key ends the attack: he runs home", hero.getPosition().x < spot);
        for (int t = 0; t < 50 && !hero.isIdle(); t++) {
            Harness.frames(1);
        }
        assertEquals("no more hits", health, boss.getHealth());

        int hp = hero.hp;
        for (int t = 0; t < 300 && hero.hp == hp; t++) {
            Harness.frames(1);
        }
        int blow = hp - hero.hp;
        assertTrue("the boss's strike lowers hp", blow > 0);

        MenuEntry potion = (MenuEntry) hero.items.elementAt(0);
        MenuEntry pill = (MenuEntry) hero.items.elementAt(1);
        potion.count = 2;
        pill.count = 1;
        awaitMenu(menu);
        Harness.pressAll(Harness.DOWN, 3);
        Harness.pressAll(Harness.FIRE, 2);
        assertEquals("物品: 金创药", hero.maxHp, hero.hp);
        assertEquals(1, potion.count);
        // The boss's next turn: the digit shown at its blow, pressed in time, lessens it.
        for (int t = 0; t < 300 && hero.hp == hero.maxHp; t++) {
            if (prompt(hero) > 0) {
                Harness.press('0' + prompt(hero));
            }
            Harness.frames(1);
        }
        assertTrue("a guarded blow", hero.hp < hero.maxHp && hero.maxHp - hero.hp < blow);
        awaitMenu(menu);
        assertTrue(hero.mp < hero.maxMp);
        Harness.pressAll(Harness.DOWN, 3);
        Harness.press(Harness.FIRE);
        Harness.press(Harness.DOWN);
        Harness.press(Harness.FIRE);
        assertEquals("物品: 回气丹", hero.maxMp, hero.mp);
        assertEquals(0, pill.count);
    }

    @Test
    public void jointAttackWithAPartnerOfCombo3() throws Exception {
        BattleScene hero = chapterOne();
        BattleSprite boss = new BattleSprite((ScrollView) Harness.get("backdrop"), 1);
        GameConstants.firstPartner = new Fighter();
        GameConstants.firstPartner.affinity = 3;
        hero.setMp(hero.maxMp);
        BattleMenu menu = bossFight(hero, boss);
        Harness.frames(2);
        Harness.pressAll(Harness.DOWN, 2);
        assertEquals("合体技 is offered", 2, ((Integer) Harness.get(menu, "selected")).intValue());
        int health = boss.getHealth();
        Harness.press(Harness.FIRE);
        assertEquals("the blue bar is spent", 0, hero.mp);
        for (int t = 0; t < 200 && !hero.isIdle(); t++) {
            Harness.frames(1);
        }
        assertTrue("four blows of the pair", health - boss.getHealth() >= 4 * 30);
        GameConstants.firstPartner = null;
    }

    @Test
    public void aPartnerFacing1PassesItsGuard() throws Exception {
        chapterOne();
        Fighter partner = new Fighter();
        partner.setFacing(1);
        partner.resetBattle();
        partner.takeDamage(5);
        Graphics g = Image.createImage(176, 208).getGraphics();
        for (int t = 0; t < 20 && ((Boolean) Harness.get(partner, "defending")).booleanValue(); t++) {
            partner.updateBattle();
            partner.paint(g);
        }
        assertFalse("the guard ends", ((Boolean) Harness.get(partner, "defending")).booleanValue());
    }

    /** A boss hit again while it recoils, in BattleMenu's order: the hero's update, its own, a paint. */
    @Test
    public void aBossHitAgainInItsRecoilEndsWhereItStood() throws Exception {
        chapterOne();
        Graphics g = Image.createImage(176, 208).getGraphics();
        GameObject[] bosses = {new Fighter(), new FighterSprite(), new Opponent(), new HandAnimation()};
        String[] spots = {"pos", "position", "position", "handPosition"};
        for (int i = 0; i < bosses.length; i++) {
            GameObject boss = bosses[i];
            boss.setFacing(0);
            boss.resetBattle();
            boss.setPosition(100, 100);
            Point spot = (Point) Harness.get(boss, spots[i]);
            int x = spot.x, y = spot.y;
            for (int t = 0; t < 20; t++) {
                if (t == 0 || t == 2) {
                    boss.takeDamage(1);
                }
                boss.updateBattle();
                boss.paint(g);
            }
            assertEquals(spots[i] + " x", x, spot.x);
            assertEquals(spots[i] + " y", y, spot.y);
        }
    }
}
