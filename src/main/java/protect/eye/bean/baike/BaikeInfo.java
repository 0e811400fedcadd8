/*
 * Generic wrapper pairing an int status with a list of items of type E; they stay 0 and null until
 * set.
 */
package protect.eye.bean.baike;

import java.util.ArrayList;

public class BaikeInfo<E> {

    private ArrayList<E> info;
    private int status;

    public ArrayList<E> getInfo() {
        return info;
    }

    public int getStatus() {
        return status;
    }

    public void setInfo(ArrayList<E> info) {
        this.info = info;
    }

    public void setStatus(int status) {
        this.status = status;
    }

}
