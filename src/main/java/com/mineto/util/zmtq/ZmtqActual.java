/*
 * Plain holder of seventeen String fields that Gson fills by field name. Each getter and setter
 * reads or writes its field unchanged, with no checks or conversion. Renaming a field, such as PTm
 * or feelT, breaks its mapping from JSON, because parseJson2Zmtq uses a default Gson with no
 * naming policy. Any key missing from the response leaves its field null. Values stay as text, so
 * callers that need numbers must parse and check them.
 */
package com.mineto.util.zmtq;

public class ZmtqActual {

    private String desc;
    private String descType;
    private String ftv;
    private String high;
    private String hum;
    private String ldt;
    private String low;
    private String PTm;
    private String pre;
    private String tmp;
    private String vis;
    private String wd;
    private String wea;
    private String week;
    private String wp;
    private String ws;
    private String feelT;

    public String getDesc() {
        return this.desc;
    }

    public String getDescType() {
        return this.descType;
    }

    public String getFeelT() {
        return this.feelT;
    }

    public String getFtv() {
        return this.ftv;
    }

    public String getHigh() {
        return this.high;
    }

    public String getHum() {
        return this.hum;
    }

    public String getLdt() {
        return this.ldt;
    }

    public String getLow() {
        return this.low;
    }

    public String getPTm() {
        return this.PTm;
    }

    public String getPre() {
        return this.pre;
    }

    public String getTmp() {
        return this.tmp;
    }

    public String getVis() {
        return this.vis;
    }

    public String getWd() {
        return this.wd;
    }

    public String getWea() {
        return this.wea;
    }

    public String getWeek() {
        return this.week;
    }

    public String getWp() {
        return this.wp;
    }

    public String getWs() {
        return this.ws;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setDescType(String descType) {
        this.descType = descType;
    }

    public void setFeelT(String feelT) {
        this.feelT = feelT;
    }

    public void setFtv(String ftv) {
        this.ftv = ftv;
    }

    public void setHigh(String high) {
        this.high = high;
    }

    public void setHum(String hum) {
        this.hum = hum;
    }

    public void setLdt(String ldt) {
        this.ldt = ldt;
    }

    public void setLow(String low) {
        this.low = low;
    }

    public void setPTm(String PTm) {
        this.PTm = PTm;
    }

    public void setPre(String pre) {
        this.pre = pre;
    }

    public void setTmp(String tmp) {
        this.tmp = tmp;
    }

    public void setVis(String vis) {
        this.vis = vis;
    }

    public void setWd(String wd) {
        this.wd = wd;
    }

    public void setWea(String wea) {
        this.wea = wea;
    }

    public void setWeek(String week) {
        this.week = week;
    }

    public void setWp(String wp) {
        this.wp = wp;
    }

    public void setWs(String ws) {
        this.ws = ws;
    }
}
