/*
 * Groups one category's id, title, image, sort, code and its child entries, a list of
 * BaikeInfoItemChild, with plain accessors and no logic.
 */
package protect.eye.bean.baike;

import java.util.ArrayList;

public class BaikeInfoItem   {
    /**
     * A String id, matching the String class_id of the article beans in this package.
     */
    private String class_id;
    private String class_title;
    private String class_img;
    /**
     * Held as a String, not a number.
     */
    private String class_sort;
    private String class_code;
    /**
     * Null until setList runs; getList returns this same list, so callers that add to it change
     * this item.
     */
    private ArrayList<BaikeInfoItemChild> list;

    public String getClass_code() {
        return class_code;
    }

    public String getClass_id() {
        return class_id;
    }

    public String getClass_img() {
        return class_img;
    }

    public String getClass_sort() {
        return class_sort;
    }

    public String getClass_title() {
        return class_title;
    }

    public ArrayList<BaikeInfoItemChild> getList() {
        return list;
    }

    public void setClass_code(String class_code) {
        this.class_code = class_code;
    }

    public void setClass_id(String class_id) {
        this.class_id = class_id;
    }

    public void setClass_img(String class_img) {
        this.class_img = class_img;
    }

    public void setClass_sort(String class_sort) {
        this.class_sort = class_sort;
    }

    public void setClass_title(String class_title) {
        this.class_title = class_title;
    }

    public void setList(ArrayList<BaikeInfoItemChild> list) {
        this.list = list;
    }
}
