/*
 * Plain mutable record holding a long energy count and five String fields; each field starts at
 * its default (0 or null) and changes only through its setter, which stores the value with no
 * checks.
 */
package protect.eye.bean.energy;

/**
 * @Description: 能量商品实体类
 */

public class EnergyGoods {

    private String discount;
    /**
     * Kept as a long while discount and money are Strings, so any arithmetic on those two needs
     * parsing by the caller.
     */
    private long energy;
    private String img;
    private String money;
    private String title;
    private String url;

    public String getDiscount() {
        return discount;
    }

    public long getEnergy() {
        return energy;
    }

    public String getImg() {
        return img;
    }

    public String getMoney() {
        return money;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public void setDiscount(String discount) {
        this.discount = discount;
    }

    public void setEnergy(long energy) {
        this.energy = energy;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
