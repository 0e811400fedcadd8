/*
 * Mutable record of seven fields: a long adv_id and six Strings, including adv_sort and adv_type
 * kept as text. It has plain getters and setters, with no validation and no defaults beyond 0 and
 * null.
 */
package protect.eye.bean.mall;

/**
 * @Description: 商城广告
 */
public class MallBanner {
    private long adv_id;
    private String adv_img;
    private String adv_link;
    /**
     * Kept as text, so any numeric ordering on it needs parsing first: as Strings, "10" compares
     * before "9", because comparison goes character by character.
     */
    private String adv_sort;
    private String adv_title;
    private String adv_type;
    private String city_str;
    public long getAdv_id() {
        return adv_id;
    }
    public String getAdv_img() {
        return adv_img;
    }
    public String getAdv_link() {
        return adv_link;
    }
    public String getAdv_sort() {
        return adv_sort;
    }
    public String getAdv_title() {
        return adv_title;
    }
    public String getAdv_type() {
        return adv_type;
    }
    public String getCity_str() {
        return city_str;
    }
    public void setAdv_id(long adv_id) {
        this.adv_id = adv_id;
    }
    public void setAdv_img(String adv_img) {
        this.adv_img = adv_img;
    }
    public void setAdv_link(String adv_link) {
        this.adv_link = adv_link;
    }
    public void setAdv_sort(String adv_sort) {
        this.adv_sort = adv_sort;
    }
    public void setAdv_title(String adv_title) {
        this.adv_title = adv_title;
    }
    public void setAdv_type(String adv_type) {
        this.adv_type = adv_type;
    }
    public void setCity_str(String city_str) {
        this.city_str = city_str;
    }
}
