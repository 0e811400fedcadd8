/*
 * Holds a long gc_id, a String name and an ArrayList of Goods; get_list returns the stored list
 * itself, so adding to it changes this object.
 */
package protect.eye.bean.mall;

import java.util.ArrayList;

/**
 * @Description: 商品分类类
 */
public class GoodsCat {
    private long gc_id;
    private String gc_name;
    private ArrayList<Goods> _list;

    public long getGc_id() {
        return gc_id;
    }

    public String getGc_name() {
        return gc_name;
    }

    public ArrayList<Goods> get_list() {
        return _list;
    }

    public void setGc_id(long gc_id) {
        this.gc_id = gc_id;
    }

    public void setGc_name(String gc_name) {
        this.gc_name = gc_name;
    }

    public void set_list(ArrayList<Goods> _list) {
        this._list = _list;
    }

}
