/*
 * Forecast entry that Gson fills by field name, with eight String fields and three int fields.
 * high, low and week are ints, so Gson leaves them at 0 when their keys are absent and rejects
 * values it cannot read as numbers. The String fields stay null when absent. The accessors store
 * and return values as they are.
 */
package com.mineto.util.zmtq;

public class ZmtqForecast {

    private String date;
    private String ftv;
    private String ldt;
    private String rc;
    private String rl;
    private String wd;
    private String wea;
    private String wp;
    private int high;
    private int low;
    private int week;

    public String getDate() {
        return this.date;
    }

    public String getFtv() {
        return this.ftv;
    }

    public int getHigh() {
        return this.high;
    }

    public String getLdt() {
        return this.ldt;
    }

    public int getLow() {
        return this.low;
    }

    public String getRc() {
        return this.rc;
    }

    public String getRl() {
        return this.rl;
    }

    public String getWd() {
        return this.wd;
    }

    public String getWea() {
        return this.wea;
    }

    public int getWeek() {
        return this.week;
    }

    public String getWp() {
        return this.wp;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setFtv(String ftv) {
        this.ftv = ftv;
    }

    public void setHigh(int high) {
        this.high = high;
    }

    public void setLdt(String ldt) {
        this.ldt = ldt;
    }

    public void setLow(int low) {
        this.low = low;
    }

    public void setRc(String rc) {
        this.rc = rc;
    }

    public void setRl(String rl) {
        this.rl = rl;
    }

    public void setWd(String wd) {
        this.wd = wd;
    }

    public void setWea(String wea) {
        this.wea = wea;
    }

    public void setWeek(int week) {
        this.week = week;
    }

    public void setWp(String wp) {
        this.wp = wp;
    }

}
