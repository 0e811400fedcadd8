/*
 * Holds a long fid, pid and tid with one String message; ForumThread nests one of these, and every
 * field keeps its default (0 or null) until its setter runs.
 */
package protect.eye.bean.forum;

/**
 * @Description: 帖子
 */
public class ThreadPost {
    private long fid;
    private String message;
    private long pid;
    private long tid;

    public long getFid() {
        return fid;
    }

    public String getMessage() {
        return message;
    }

    public long getPid() {
        return pid;
    }

    public long getTid() {
        return tid;
    }

    public void setFid(long fid) {
        this.fid = fid;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setPid(long pid) {
        this.pid = pid;
    }

    public void setTid(long tid) {
        this.tid = tid;
    }

}
