/*
 * Holds one article entry and exposes article_title as its IndexableEntity index field, so the
 * interface methods read and overwrite the title through getFieldIndexBy and setFieldIndexBy.
 */
package protect.eye.bean.baike;

import me.yokeyword.indexablerv.IndexableEntity;

public class BaikeInfoItemChild implements IndexableEntity {

    private String article_id;
    private String article_title;
    private String article_sort;

    public String getArticle_id() {
        return article_id;
    }

    public String getArticle_sort() {
        return article_sort;
    }

    public String getArticle_title() {
        return article_title;
    }

    @Override
    public String getFieldIndexBy() {
        return article_title;
    }

    public void setArticle_id(String article_id) {
        this.article_id = article_id;
    }

    public void setArticle_sort(String article_sort) {
        this.article_sort = article_sort;
    }

    public void setArticle_title(String article_title) {
        this.article_title = article_title;
    }

    @Override
    public void setFieldIndexBy(String indexField) {
        // Overwrites the title itself; there is no separate index field.
        this.article_title = indexField;
    }

    @Override
    public void setFieldPinyinIndexBy(String pinyin) {

    }
}
