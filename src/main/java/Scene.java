import javax.microedition.lcdui.Graphics;

public interface Scene {
    public abstract void update();

    public abstract void paint2(Graphics g);

    public abstract Rect getTransition();

    public abstract Point getPosition();

    public abstract int getWidth2();

    public abstract void setSpeed(int l);

    public abstract int getHeight2();

    public abstract boolean isActive();

    public abstract void setVisible(int l, boolean visible);

    public abstract boolean isFinished();

    public abstract int getTimer();

    public abstract boolean isPaused();

    public abstract void resume();

    public abstract void reset();
}
