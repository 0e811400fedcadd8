/*
 * Mutable record with a long count and fid, two Strings and a nested ForumField. The nested object
 * is stored and returned by reference and stays null until setForum_forumfield is called.
 */
package protect.eye.bean.forum;

/**
 * @Description: 论坛专题实体类
 */

public class Group {
    private long count;
    private long fid;
    /**
     * The nested fid is a String while this class's fid is a long.
     */
    private ForumField forum_forumfield;
    private String fup;
    private String name;

    public long getCount() {
        return count;
    }

    public long getFid() {
        return fid;
    }

    public ForumField getForum_forumfield() {
        return forum_forumfield;
    }

    public String getFup() {
        return fup;
    }

    public String getName() {
        return name;
    }

    public void setCount(long count) {
        this.count = count;
    }

    public void setFid(long fid) {
        this.fid = fid;
    }

    public void setForum_forumfield(ForumField forum_forumfield) {
        this.forum_forumfield = forum_forumfield;
    }

    public void setFup(String fup) {
        this.fup = fup;
    }

    public void setName(String name) {
        this.name = name;
    }
}
