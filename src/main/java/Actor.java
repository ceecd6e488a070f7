/*
 * Per-frame contract: update, paint onto a Graphics, report whether it has finished, and
 * take a key press or release as a Canvas game action and key code.
 */
import javax.microedition.lcdui.Graphics;

public interface Actor
{
    void update();
    
    void paint(final Graphics g);
    
    boolean isFinished();
    
    void keyPressed(final int gameAction, final int keyCode);
    
    void keyReleased(final int gameAction, final int keyCode);
}
