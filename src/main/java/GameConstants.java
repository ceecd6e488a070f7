/*
 * The game's shared state. timer is the game-state code: 0 to 12 are the menu and notice screens,
 * three digits are chapter, phase ('0' side-scrolling script, '1' dialogue, '2' boss fight) and
 * step. chapter runs 1 to 5. firstPartner and secondPartner are the joint-attack partners. The
 * story flags are set by the dialogues and saved with the game. frameOrder and gridPositions
 * drive the tile-by-tile wipe that covers or uncovers the 176 by 208 screen with 60 by 70 tiles.
 */
import java.util.Random;

public final class GameConstants {
    public static int timer;
    public static int chapter;
    public static int groundLevel = 110;
    public static Random random = new Random();
    public static Fighter firstPartner;
    public static Player2 secondPartner;
    public static boolean storyFlagL;
    public static boolean storyFlagD;
    public static boolean storyFlagJ;
    public static int[] frameOrder = {0, 4, 8, 1, 5, 2, 6, 3, 7};
    public static Point[] gridPositions = {
        new Point(0, 0), new Point(60, 0), new Point(120, 0),
        new Point(0, 70), new Point(60, 70), new Point(120, 70),
        new Point(0, 140), new Point(60, 140), new Point(120, 140)
    };

    private GameConstants() {
    }
}
