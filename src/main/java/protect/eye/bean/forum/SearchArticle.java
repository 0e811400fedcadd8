/*
 * Holds a long query_id and two String fields, query_name and query_content; SearchArticleResult
 * keeps these in its list, and there is no logic beyond getters and setters.
 */
package protect.eye.bean.forum;

public class SearchArticle {
    private String query_content;
    private long query_id;
    private String query_name;

    public String getQuery_content() {
        return query_content;
    }

    public long getQuery_id() {
        return query_id;
    }

    public String getQuery_name() {
        return query_name;
    }

    public void setQuery_content(String query_content) {
        this.query_content = query_content;
    }

    public void setQuery_id(long query_id) {
        this.query_id = query_id;
    }

    public void setQuery_name(String query_name) {
        this.query_name = query_name;
    }
}
