/*
 * Carries a list of Training entries with an int status and an int PageRow; nothing ties PageRow
 * to the list's size.
 */
package protect.eye.bean.training;

import java.util.ArrayList;

/**
 * @Description: 训练列表返回的接口
 */

public class TrainingList {
    /**
     * The field name is capitalized, yet its accessors are getPageRow and setPageRow.
     */
    private int PageRow;
    private ArrayList<Training> list;
    private int status;

    public ArrayList<Training> getList() {
        return list;
    }

    public int getPageRow() {
        return PageRow;
    }

    public int getStatus() {
        return status;
    }

    public void setList(ArrayList<Training> list) {
        this.list = list;
    }

    public void setPageRow(int PageRow) {
        this.PageRow = PageRow;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
