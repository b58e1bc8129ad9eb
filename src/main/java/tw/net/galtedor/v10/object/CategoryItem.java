/*
 * Selectable category with an integer id and a name; selection starts false and changes only
 * through setSelect or the public field.
 */
package tw.net.galtedor.v10.object;

public class CategoryItem {

    public int id;
    public String name;
    public boolean selected = false;

    public CategoryItem(int id, String name) {
        this.id = id;
        this.name = name;
    }

    /**
     * Getter paired with setSelect for the same selected flag.
     */
    public boolean IsSelect() {
        return selected;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSelect(boolean selected) {
        this.selected = selected;
    }
}
