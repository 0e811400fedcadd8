/*
 * Holds the fields of one article card as private snake_case properties with matching getters and
 * setters and no other logic; unset references stay null and article_id stays 0.
 */
package protect.eye.bean.baike;

import java.util.ArrayList;

public class BaikeCardItem {

    /**
     * Kept as a long here, while the other article beans in this package hold article_id as a
     * String.
     */
    private long article_id;
    private String class_id;
    private String article_cartoon;
    private String article_title;
    private String article_key;
    private String article_proportion_desc;
    /**
     * Held as text here, unlike the float article_proportion in BaikeDetail and BaikeItem.
     */
    private String article_proportion;
    private ArrayList<String> article_qg_img;

    public String getArticle_cartoon() {
        return article_cartoon;
    }

    public long getArticle_id() {
        return article_id;
    }

    public String getArticle_key() {
        return article_key;
    }

    public String getArticle_proportion() {
        return article_proportion;
    }

    public String getArticle_proportion_desc() {
        return article_proportion_desc;
    }

    /**
     * Returns the stored list itself, so changes the caller makes to it show up in this object;
     * null until set.
     */
    public ArrayList<String> getArticle_qg_img() {
        return article_qg_img;
    }

    public String getArticle_title() {
        return article_title;
    }

    public String getClass_id() {
        return class_id;
    }

    public void setArticle_cartoon(String article_cartoon) {
        this.article_cartoon = article_cartoon;
    }

    public void setArticle_id(long article_id) {
        this.article_id = article_id;
    }

    public void setArticle_key(String article_key) {
        this.article_key = article_key;
    }

    public void setArticle_proportion(String article_proportion) {
        this.article_proportion = article_proportion;
    }

    public void setArticle_proportion_desc(String article_proportion_desc) {
        this.article_proportion_desc = article_proportion_desc;
    }

    /**
     * Stores the given list reference as is, without copying it.
     */
    public void setArticle_qg_img(ArrayList<String> article_qg_img) {
        this.article_qg_img = article_qg_img;
    }

    public void setArticle_title(String article_title) {
        this.article_title = article_title;
    }

    public void setClass_id(String class_id) {
        this.class_id = class_id;
    }
}
