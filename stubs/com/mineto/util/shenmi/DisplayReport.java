/* Stand-in for the bean of the third-party "shenmi" screen-ad API that Popwin can show (not rebuilt): a URL to call when the ad is shown. */
package com.mineto.util.shenmi;

public class DisplayReport {
    private final String reporturl;

    public DisplayReport(String reporturl) {
        this.reporturl = reporturl;
    }

    public String getReporturl() {
        return reporturl;
    }
}
