/*
 * Wraps a single Training in info alongside an int status; info stays null until setInfo runs.
 */
package protect.eye.bean.training;

public class TrainingDetailInfo {

    private Training info;
    private int status;

    public Training getInfo() {
        return info;
    }

    public int getStatus() {
        return status;
    }

    public void setInfo(Training info) {
        this.info = info;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
