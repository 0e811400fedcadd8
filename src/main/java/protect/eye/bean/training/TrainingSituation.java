/*
 * Holds an int code, a String msg, a boolean rlt, a long number and a list of
 * TrainingSituationInfo entries. They are plain fields with no checks between them.
 */
package protect.eye.bean.training;

import java.util.ArrayList;

/**
 * @Description: 视力训练用眼情况接口
 */
public class TrainingSituation {
    private int code;
    /**
     * Stored and returned by reference; null until setInfo runs.
     */
    private ArrayList<TrainingSituationInfo> info;
    private String msg;
    private long number;
    private boolean rlt;

    public int getCode() {
        return code;
    }

    public ArrayList<TrainingSituationInfo> getInfo() {
        return info;
    }

    public String getMsg() {
        return msg;
    }

    public long getNumber() {
        return number;
    }

    /**
     * Read through isRlt; it starts false until setRlt runs.
     */
    public boolean isRlt() {
        return rlt;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setInfo(ArrayList<TrainingSituationInfo> info) {
        this.info = info;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setNumber(long number) {
        this.number = number;
    }

    public void setRlt(boolean rlt) {
        this.rlt = rlt;
    }
}
