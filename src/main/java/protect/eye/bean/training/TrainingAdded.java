/*
 * Holds a String id and title, a long total and uid, an int active and a json text, and turns them
 * into an Android ContentValues row. The FIELD_ constants name the keys that row uses. The
 * four-argument constructor leaves json null and uid 0.
 */
package protect.eye.bean.training;

import android.content.ContentValues;

/**
 * @Description: 添加到"我的训练"内的视频
 */
public class TrainingAdded {
    /**
     * Public, so other code can refer to the same key strings that toContentValues writes.
     */
    public static final String FIELD_ID = "id";
    public static final String FIELD_TITLE = "title";
    public static final String FIELD_TOTAL = "total";
    public static final String FIELD_ACTIVE = "active";
    public static final String FIELD_JSON = "json";
    public static final String FIELD_UID = "uid";
    private String id;
    private String title;
    private long total;
    private int active;
    private String json;
    private long uid;

    public TrainingAdded() {
    }

    public TrainingAdded(String id, String title, long total, int active) {
        this.id = id;
        this.title = title;
        this.total = total;
        this.active = active;
    }

    public TrainingAdded(String id, String title, long total, int active, String json, long uid) {
        this.id = id;
        this.title = title;
        this.total = total;
        this.active = active;
        this.json = json;
        this.uid = uid;
    }

    public int getActive() {
        return active;
    }

    public String getId() {
        return id;
    }

    public String getJson() {
        return json;
    }

    public String getTitle() {
        return title;
    }

    public long getTotal() {
        return total;
    }

    public long getUid() {
        return uid;
    }

    public void setActive(int active) {
        this.active = active;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setJson(String json) {
        this.json = json;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTotal(long total) {
        this.total = total;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    /**
     * Puts all six fields into a new ContentValues on every call. A null id, title or json is
     * stored as a null value rather than skipped, and total, active and uid go in as numbers.
     */
    public ContentValues toContentValues() {
        ContentValues values = new ContentValues();
        values.put(FIELD_ID, id);
        values.put(FIELD_TITLE, title);
        values.put(FIELD_TOTAL, total);
        values.put(FIELD_ACTIVE, active);
        values.put(FIELD_JSON, json);
        values.put(FIELD_UID, uid);
        return values;
    }
}
