package com.priteza.xinchaosdk.model;

/**
 * One breathing step: type 0 hold, 1 in through the nose, 2 out through the nose, 3 in through the
 * mouth, 4 out through the mouth; time in seconds.
 */
public class DeepBreatheList {
    private int breatheType;
    private int time;

    public int getBreatheType() {
        return breatheType;
    }

    public void setBreatheType(int breatheType) {
        this.breatheType = breatheType;
    }

    public int getTime() {
        return time;
    }

    public void setTime(int time) {
        this.time = time;
    }
}
