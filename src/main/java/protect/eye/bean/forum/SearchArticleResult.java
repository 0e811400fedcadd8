/*
 * Bundles a list of SearchArticle entries with an int code, a list of key strings and three ints,
 * p, listRows and totalPages. Nothing ties the ints to the list's size, so they can disagree.
 */
package protect.eye.bean.forum;

import java.util.ArrayList;

/**
 * @Description: 搜索帖子结果接口
 */

public class SearchArticleResult {

    private int code;
    private ArrayList<String> key;
    /**
     * Stored and returned by reference; null until setList runs, so callers must handle that
     * before iterating.
     */
    private ArrayList<SearchArticle> list;
    private int listRows;
    private int p;
    private int totalPages;


    public int getCode() {
        return code;
    }

    public ArrayList<String> getKey() {
        return key;
    }

    public ArrayList<SearchArticle> getList() {
        return list;
    }

    public int getListRows() {
        return listRows;
    }

    public int getP() {
        return p;
    }

    public int getTotalPages() {
        return totalPages;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setKey(ArrayList<String> key) {
        this.key = key;
    }

    public void setList(ArrayList<SearchArticle> list) {
        this.list = list;
    }

    public void setListRows(int listRows) {
        this.listRows = listRows;
    }

    public void setP(int p) {
        this.p = p;
    }

    public void setTotalPages(int totalPages) {
        this.totalPages = totalPages;
    }
}
