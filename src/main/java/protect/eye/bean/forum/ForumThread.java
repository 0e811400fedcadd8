/*
 * Mutable record of ids and counters as longs, a fid_name string, a list of image strings and a
 * nested ThreadPost. Getters hand back the stored list and post references themselves, so changes
 * made through them show up in this object.
 */
package protect.eye.bean.forum;

import java.util.ArrayList;

/**
 * @Description: 论坛帖子实体类
 */
public class ForumThread {
    private long fid;
    private String fid_name;
    /**
     * Null until setImg runs; callers iterating getImg() must handle that.
     */
    private ArrayList<String> img;
    private long lastpost;
    private ThreadPost post;
    private long replies;
    private long tid;

    public long getFid() {
        return fid;
    }

    public String getFid_name() {
        return fid_name;
    }

    public ArrayList<String> getImg() {
        return img;
    }

    public long getLastpost() {
        return lastpost;
    }

    /**
     * Returns the same ThreadPost instance given to setPost, or null if none was set.
     */
    public ThreadPost getPost() {
        return post;
    }

    public long getReplies() {
        return replies;
    }

    public long getTid() {
        return tid;
    }

    public void setFid(long fid) {
        this.fid = fid;
    }

    public void setFid_name(String fid_name) {
        this.fid_name = fid_name;
    }

    public void setImg(ArrayList<String> img) {
        this.img = img;
    }

    public void setLastpost(long lastpost) {
        this.lastpost = lastpost;
    }

    public void setPost(ThreadPost post) {
        this.post = post;
    }

    public void setReplies(long replies) {
        this.replies = replies;
    }

    public void setTid(long tid) {
        this.tid = tid;
    }
}
