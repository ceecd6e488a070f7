/*
 * Per-frame contract: update, paint onto a Graphics, report whether it has finished (isVisible),
 * and take a key press (setPosition) or release (moveBy) as a Canvas game action and key code.
 */
import javax.microedition.lcdui.Graphics;

public interface Actor
{
    void update();
    
    void paint(final Graphics g);
    
    boolean isVisible();
    
    void setPosition(final int gameAction, final int keyCode);
    
    void moveBy(final int gameAction, final int keyCode);
}
