/*
 * Holds one step's text, an image string, a single mp4 string and a list of mp3 strings.
 * TrainingActionNew carries the same fields with ints in place of the media strings, plus an int
 * num.
 */
package protect.eye.bean.training;

import java.util.ArrayList;

/**
 * @Description: 训练动作类
 */
public class TrainingAction {
    private String desc;
    private String img;
    /**
     * List reference stored and returned as is; null until set.
     */
    private ArrayList<String> mp3;
    private String mp4;
    private String title;

    public String getDesc() {
        return desc;
    }

    public String getImg() {
        return img;
    }

    public ArrayList<String> getMp3() {
        return mp3;
    }

    public String getMp4() {
        return mp4;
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

    public void setMp3(ArrayList<String> mp3) {
        this.mp3 = mp3;
    }

    public void setMp4(String mp4) {
        this.mp4 = mp4;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
