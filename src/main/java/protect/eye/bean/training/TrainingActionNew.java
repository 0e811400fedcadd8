/*
 * Same shape as TrainingAction except that mp4 is an int, mp3 is a list of Integers and an extra
 * int num is kept. The six-argument constructor fills every field at once.
 */
package protect.eye.bean.training;

import java.util.ArrayList;

/**
 * @Description: 训练动作类
 */
public class TrainingActionNew {

    private String desc;
    private String img;
    private int mp4;
    /**
     * No check ties num to the size of mp3.
     */
    private int num;
    private String title;
    private ArrayList<Integer> mp3;

    public TrainingActionNew() {

    }

    /**
     * Parameter order differs from field order: title comes first and desc third, so positional
     * calls must follow this signature, not the field list.
     */
    public TrainingActionNew(String title, String img, String desc, ArrayList<Integer> mp3, int mp4, int num) {
        this.title = title;
        this.img = img;
        this.desc = desc;
        this.mp3 = mp3;
        this.mp4 = mp4;
        this.num = num;
    }

    public String getDesc() {
        return desc;
    }

    public String getImg() {
        return img;
    }

    public ArrayList<Integer> getMp3() {
        return mp3;
    }

    public int getMp4() {
        return mp4;
    }

    public int getNum() {
        return num;
    }

    public String getTitle() {
        return title;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public void setMp3(ArrayList<Integer> mp3) {
        this.mp3 = mp3;
    }

    public void setMp4(int mp4) {
        this.mp4 = mp4;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
