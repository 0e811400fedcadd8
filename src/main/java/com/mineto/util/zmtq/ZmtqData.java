/*
 * Links one cityCode to its actual block and an array of ZmtqForecast. Each of these fields is
 * null when its key is absent from the JSON.
 */
package com.mineto.util.zmtq;

public class ZmtqData {
    private ZmtqActual actual;
    private String cityCode;
    private ZmtqForecast[] forecast;

    public ZmtqActual getActual() {
        return this.actual;
    }

    public String getCityCode() {
        return this.cityCode;
    }

    public ZmtqForecast[] getForecast() {
        return this.forecast;
    }

    public void setActual(ZmtqActual actual) {
        this.actual = actual;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public void setForecast(ZmtqForecast[] forecast) {
        this.forecast = forecast;
    }

}
