/*
 * One keypad key: a text label, null by default, and an optional icon resource id.
 */
package galritix;

public class KeyItem {
    public String label = null;
    public int iconRes;

    public KeyItem() {
    }

    public KeyItem(String content) {
        this.label = content;
    }

    public KeyItem(String name, int icon) {
        this.label = name;
        this.iconRes = icon;
    }
}
