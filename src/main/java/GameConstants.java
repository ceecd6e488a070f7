/*
 * The game's shared state. timer is the game-state code: 0 to 12 are the menu and notice screens,
 * three digits are chapter, phase ('0' side-scrolling script, '1' dialogue, '2' boss fight) and
 * step. counter is the chapter, 1 to 5. paused, gameOver and running are story flags set by the
 * dialogues and saved with the game. frameOrder and gridPositions drive the tile-by-tile wipe that
 * covers or uncovers the 176 by 208 screen with 60 by 70 tiles.
 */
import java.util.Random;

public final class GameConstants {
    public static int timer;
    public static int counter;
    public static int groundLevel = 110;
    public static Random random = new Random();
    public static Fighter game;
    public static Player2 screen;
    public static boolean paused;
    public static boolean gameOver;
    public static boolean running;
    public static int[] frameOrder = {0, 4, 8, 1, 5, 2, 6, 3, 7};
    public static Point[] gridPositions = {
        new Point(0, 0), new Point(60, 0), new Point(120, 0),
        new Point(0, 70), new Point(60, 70), new Point(120, 70),
        new Point(0, 140), new Point(60, 140), new Point(120, 140)
    };

    private GameConstants() {
    }
}
