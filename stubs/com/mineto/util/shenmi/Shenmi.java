/* Stand-in for the bean of the third-party "shenmi" screen-ad API that Popwin can show (not rebuilt): the answer, a list of ad items. */
package com.mineto.util.shenmi;

public class Shenmi {
    private final ShenmiItem[] items;

    public Shenmi(ShenmiItem[] items) {
        this.items = items;
    }

    public ShenmiItem[] getItems() {
        return items;
    }
}
