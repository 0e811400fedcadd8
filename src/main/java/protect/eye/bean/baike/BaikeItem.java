/*
 * Carries eleven article fields as private snake_case properties with one getter and one setter
 * each and no other logic; field names and types match BaikeDetail exactly, though they are
 * declared in another order.
 */
package protect.eye.bean.baike;

public class BaikeItem  {

    /**
     * String-typed, so ids taken from BaikeCardItem, which stores a long, have to be converted
     * before setArticle_id.
     */
    private String article_id;
    private String article_cartoon;
    private String article_title;
    private String article_crad;
    private String article_desc;
    /**
     * Primitive float that defaults to 0.0f; a stored 0 cannot be told apart from a field that was
     * never set.
     */
    private float article_proportion;
    /**
     * String type, shared with class_id in the other beans of this package.
     */
    private String class_id;
    private String article_key;
    private String article_interlocution;
    private String article_structure;
    private String article_nursing;

    public String getArticle_cartoon() {
        return article_cartoon;
    }

    public String getArticle_crad() {
        return article_crad;
    }

    public String getArticle_desc() {
        return article_desc;
    }

    public String getArticle_id() {
        return article_id;
    }

    public String getArticle_interlocution() {
        return article_interlocution;
    }

    public String getArticle_key() {
        return article_key;
    }

    public String getArticle_nursing() {
        return article_nursing;
    }

    public float getArticle_proportion() {
        return article_proportion;
    }

    public String getArticle_structure() {
        return article_structure;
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

    public void setArticle_crad(String article_crad) {
        this.article_crad = article_crad;
    }

    public void setArticle_desc(String article_desc) {
        this.article_desc = article_desc;
    }

    /**
     * Accepts null, which getArticle_id then returns as is.
     */
    public void setArticle_id(String article_id) {
        this.article_id = article_id;
    }

    public void setArticle_interlocution(String article_interlocution) {
        this.article_interlocution = article_interlocution;
    }

    public void setArticle_key(String article_key) {
        this.article_key = article_key;
    }

    public void setArticle_nursing(String article_nursing) {
        this.article_nursing = article_nursing;
    }

    /**
     * Stores the value as given; no range check is applied, so negative or NaN values are kept.
     */
    public void setArticle_proportion(float article_proportion) {
        this.article_proportion = article_proportion;
    }

    public void setArticle_structure(String article_structure) {
        this.article_structure = article_structure;
    }

    public void setArticle_title(String article_title) {
        this.article_title = article_title;
    }

    public void setClass_id(String class_id) {
        this.class_id = class_id;
    }

}
