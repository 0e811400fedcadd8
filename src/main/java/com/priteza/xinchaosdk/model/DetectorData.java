package com.priteza.xinchaosdk.model;

import java.io.Serializable;

/**
 * A heart-rate sample from the detector (hbr: beats per minute, hbr2s: the rate over the last two
 * seconds) and, at the end of a session, the session's series and starting rate.
 */
public class DetectorData implements Serializable {
    private int hbr;
    private int hbr2s;
    private String hbrarray;
    private int hbrstart;

    public DetectorData(int hbr, int hbr2s) {
        this.hbr = hbr;
        this.hbr2s = hbr2s;
    }

    public int getHbr() {
        return hbr;
    }

    public int getHbr2s() {
        return hbr2s;
    }

    public String getHbrarray() {
        return hbrarray;
    }

    public void setHbrarray(String hbrarray) {
        this.hbrarray = hbrarray;
    }

    public int getHbrstart() {
        return hbrstart;
    }

    public void setHbrstart(int hbrstart) {
        this.hbrstart = hbrstart;
    }
}
