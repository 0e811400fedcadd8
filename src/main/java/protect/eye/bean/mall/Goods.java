/*
 * Holds one entry of a GoodsCat list: two long ids, a double price and three Strings for name,
 * picture and link. Each is set and read directly, with no checks and no defaults beyond 0 and
 * null.
 */
package protect.eye.bean.mall;

/**
 * @Description: 商品实体类
 */
public class Goods {
    /**
     * Shares its name and long type with GoodsCat's gc_id, so the two compare directly without
     * conversion.
     */
    private long gc_id;
    private long goods_id;
    private String goods_name;
    private String goods_pic;
    private double goods_price;
    private String goods_url;
    public long getGc_id() {
        return gc_id;
    }
    public long getGoods_id() {
        return goods_id;
    }
    public String getGoods_name() {
        return goods_name;
    }
    public String getGoods_pic() {
        return goods_pic;
    }
    public double getGoods_price() {
        return goods_price;
    }
    public String getGoods_url() {
        return goods_url;
    }
    public void setGc_id(long gc_id) {
        this.gc_id = gc_id;
    }
    public void setGoods_id(long goods_id) {
        this.goods_id = goods_id;
    }
    public void setGoods_name(String goods_name) {
        this.goods_name = goods_name;
    }
    public void setGoods_pic(String goods_pic) {
        this.goods_pic = goods_pic;
    }
    public void setGoods_price(double goods_price) {
        this.goods_price = goods_price;
    }
    public void setGoods_url(String goods_url) {
        this.goods_url = goods_url;
    }
}
