/*
 * Holds three String values with plain getters and setters and no checks; each getter returns null
 * until its setter runs.
 */
package protect.eye.bean.forum;

/**
 * @Description: 论坛专题分类实体类
 */
public class ForumField {
    private String description;
    /**
     * Typed String here but long in Group, ForumThread and ThreadPost, so matching them needs a
     * conversion.
     */
    private String fid;
    private String icon;

    public String getDescription() {
        return description;
    }

    public String getFid() {
        return fid;
    }

    public String getIcon() {
        return icon;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setFid(String fid) {
        this.fid = fid;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }
}
