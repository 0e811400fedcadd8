/*
 * Model of a breathing study as an ordered list of DeepBreatheList steps.
 */
package com.priteza.xinchaosdk.model;

import java.util.List;

/**
 * A breathing study: its steps in order.
 */
public class BreatheStudy {
    /**
     * List order is step order; the list is null until set.
     */
    private List<DeepBreatheList> breatheList;

    public List<DeepBreatheList> getBreatheList() {
        return breatheList;
    }

    public void setBreatheList(List<DeepBreatheList> breatheList) {
        this.breatheList = breatheList;
    }
}
