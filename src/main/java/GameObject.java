/*
 * Contract for the two sides that a BattleMenu stands face to face: getWidth and getHeight give
 * the size of its image, setFacing sets its facing (1 right, 0 left), takeTurn starts its move
 * on the other side's turn, attack, specialAttack and jointAttack are the hero's 攻击, 必杀技 and
 * 合体技, announceBlow warns of a blow about to land and takeDamage takes it, keyPressed passes
 * on a pressed key code, isIdle says no move runs, and getHealth and getMaxHealth report hp and
 * maximum hp.
 */
import javax.microedition.lcdui.Graphics;

public interface GameObject {
    int getWidth();

    int getHeight();

    void setPosition(int x, int y);

    void setFacing(int facing);

    void paint(Graphics g);

    void updateBattle();

    void resetBattle();

    void takeTurn(GameObject other);

    void attack(GameObject other);

    void specialAttack(GameObject other);

    void jointAttack(GameObject other);

    void takeDamage(int damage);

    void announceBlow();

    boolean isIdle();

    void keyPressed(int keyCode);

    int getHealth();

    int getMaxHealth();
}
