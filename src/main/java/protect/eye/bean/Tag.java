package protect.eye.bean;

/**
 * One interest tag of the tag list; selected marks the user's choice.
 */
public class Tag {
    private int id;
    private String tag;
    private boolean selected;

    public Tag(int id, String tag, boolean selected) {
        this.id = id;
        this.tag = tag;
        this.selected = selected;
    }

    public int getId() {
        return id;
    }

    public String getTag() {
        return tag;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
