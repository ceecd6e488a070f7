/*
 * Per-frame contract: update, paint onto a Graphics, report visibility, and place or move by
 * offsets.
 */
import javax.microedition.lcdui.Graphics;

public interface Actor
{
    void update();
    
    void paint(final Graphics p0);
    
    boolean isVisible();
    
    void setPosition(final int p0, final int p1);
    
    void moveBy(final int p0, final int p1);
}
