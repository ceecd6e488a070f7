/**
 * Mutable box of four public int edges; copy returns a new, independent Rect with the same edges.
 */
public final class Rect
{
    public int left;
    public int top;
    public int right;
    public int bottom;
    
    public final Rect copy() {
        final Rect r = new Rect();
        r.left = this.left;
        r.top = this.top;
        r.right = this.right;
        r.bottom = this.bottom;
        return r;
    }
}
