/*
 * Mutable record with a boolean add flag, four longs, many String fields and a nested list of
 * TrainingAction steps. TrainingList holds many of these and TrainingDetailInfo wraps one. The
 * boolean starts false, the list and Strings start null and the numbers start at 0 until the
 * setters run. Getters hand back stored references, so a caller editing getVi_action() changes
 * this object.
 */
package protect.eye.bean.training;

import java.util.ArrayList;

/**
 * @Description: 训练
 */
public class Training {
    /**
     * Read through isAdd rather than a get method; it stays false until setAdd(true) is called.
     */
    private boolean add;
    private String class_id;
    private long number;
    /**
     * Null until setVi_action runs; callers must check before iterating.
     */
    private ArrayList<TrainingAction> vi_action;
    private long vi_byte;
    private String vi_desc;
    /**
     * Typed String, like vi_id in TrainingAddedItem and id in TrainingAdded, so they compare
     * without conversion.
     */
    private String vi_id;
    private String vi_img;
    private String vi_is_status;
    private long vi_participate;
    private String vi_sort;
    /**
     * Held as text, not a number, so any arithmetic on it needs parsing first.
     */
    private String vi_time;
    private String vi_title;
    private long vi_total;

    public String getClass_id() {
        return class_id;
    }

    public long getNumber() {
        return number;
    }

    public ArrayList<TrainingAction> getVi_action() {
        return vi_action;
    }

    public long getVi_byte() {
        return vi_byte;
    }

    public String getVi_desc() {
        return vi_desc;
    }

    public String getVi_id() {
        return vi_id;
    }

    public String getVi_img() {
        return vi_img;
    }

    public String getVi_is_status() {
        return vi_is_status;
    }

    public long getVi_participate() {
        return vi_participate;
    }

    public String getVi_sort() {
        return vi_sort;
    }

    public String getVi_time() {
        return vi_time;
    }

    public String getVi_title() {
        return vi_title;
    }

    public long getVi_total() {
        return vi_total;
    }

    public boolean isAdd() {
        return add;
    }

    public void setAdd(boolean add) {
        this.add = add;
    }

    public void setClass_id(String class_id) {
        this.class_id = class_id;
    }

    public void setNumber(long number) {
        this.number = number;
    }

    public void setVi_action(ArrayList<TrainingAction> vi_action) {
        this.vi_action = vi_action;
    }

    public void setVi_byte(long vi_byte) {
        this.vi_byte = vi_byte;
    }

    public void setVi_desc(String vi_desc) {
        this.vi_desc = vi_desc;
    }

    public void setVi_id(String vi_id) {
        this.vi_id = vi_id;
    }

    public void setVi_img(String vi_img) {
        this.vi_img = vi_img;
    }

    public void setVi_is_status(String vi_is_status) {
        this.vi_is_status = vi_is_status;
    }

    public void setVi_participate(long vi_participate) {
        this.vi_participate = vi_participate;
    }

    public void setVi_sort(String vi_sort) {
        this.vi_sort = vi_sort;
    }

    public void setVi_time(String vi_time) {
        this.vi_time = vi_time;
    }

    public void setVi_title(String vi_title) {
        this.vi_title = vi_title;
    }

    public void setVi_total(long vi_total) {
        this.vi_total = vi_total;
    }
}
