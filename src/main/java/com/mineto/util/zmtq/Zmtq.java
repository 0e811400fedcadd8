/*
 * Top-level object that parseJson2Zmtq fills with Gson. It holds a return code, a message, a
 * server date and an array of ZmtqData, and its field names must match the JSON keys.
 */
package com.mineto.util.zmtq;

public class Zmtq {
    private String rtnCode;
    private String rtnMsg;
    private long serverDate;
    private ZmtqData[] data;


    public ZmtqData[] getData() {
        return data;
    }

    public String getRtnCode() {
        return this.rtnCode;
    }

    public String getRtnMsg() {
        return this.rtnMsg;
    }

    public long getServerDate() {
        return this.serverDate;
    }

    public void setData(ZmtqData[] data) {
        this.data = data;
    }

    public void setRtnCode(String rtnCode) {
        this.rtnCode = rtnCode;
    }

    public void setRtnMsg(String rtnMsg) {
        this.rtnMsg = rtnMsg;
    }

    public void setServerDate(long serverDate) {
        this.serverDate = serverDate;
    }

}
