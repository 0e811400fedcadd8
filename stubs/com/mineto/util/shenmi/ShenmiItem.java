/* Stand-in for the bean of the third-party "shenmi" screen-ad API that Popwin can show (not rebuilt): one ad with its display and click report URLs. */
package com.mineto.util.shenmi;

import java.util.List;

public class ShenmiItem {
    private final String title;
    private final String desc;
    private final String src;
    private final String link;
    private final List<DisplayReport> displayreport;
    private final List<String> clickreport;

    public ShenmiItem(String title, String desc, String src, String link, List<DisplayReport> displayreport,
            List<String> clickreport) {
        this.title = title;
        this.desc = desc;
        this.src = src;
        this.link = link;
        this.displayreport = displayreport;
        this.clickreport = clickreport;
    }

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    public String getSrc() {
        return src;
    }

    public String getLink() {
        return link;
    }

    public List<DisplayReport> getDisplayreport() {
        return displayreport;
    }

    public List<String> getClickreport() {
        return clickreport;
    }
}
