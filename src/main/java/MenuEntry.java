/**
 * One kind of item the hero carries: kind 0 restores hp, kind 1 restores mp; count is how many are
 * left and label is what the item list shows.
 */
public final class MenuEntry {
    public int kind;
    public int count;
    public String label;

    public MenuEntry(int kind, String label) {
        this.kind = kind;
        this.label = label;
    }
}
