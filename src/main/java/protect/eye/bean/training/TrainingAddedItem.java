/*
 * Holds String id, uid and vi_id fields, a long number and a video title. uid is a String here
 * while TrainingAdded keeps uid as a long, so linking the two needs conversion.
 */
package protect.eye.bean.training;

public class TrainingAddedItem {
    private String id;
    private long number;
    private String uid;
    /**
     * Typed like Training's vi_id, so the two compare as Strings.
     */
    private String vi_id;
    private String video_title;

    public String getId() {
        return id;
    }

    public long getNumber() {
        return number;
    }

    public String getUid() {
        return uid;
    }

    public String getVi_id() {
        return vi_id;
    }

    public String getVideo_title() {
        return video_title;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setNumber(long number) {
        this.number = number;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setVi_id(String vi_id) {
        this.vi_id = vi_id;
    }

    public void setVideo_title(String video_title) {
        this.video_title = video_title;
    }
}
