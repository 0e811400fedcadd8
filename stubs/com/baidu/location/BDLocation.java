/* Stand-in for the Baidu location SDK (not rebuilt): one location result; the stand-in only ever makes results without a fix. */
package com.baidu.location;

public class BDLocation {
    /** A fix from the network. */
    public static final int TypeNetWorkLocation = 161;
    /** The location server could not be reached: no fix. */
    public static final int TypeServerError = 167;

    private final int locType;
    private String province;
    private String city;
    private String district;
    private String cityCode;

    public BDLocation(int locType) {
        this.locType = locType;
    }

    public int getLocType() {
        return locType;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }

    public String getCityCode() {
        return cityCode;
    }
}
