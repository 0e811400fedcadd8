/* Replacement of the user-center client protocol library (not served by any registry), written from its callers. */
package com.huyanbao.analysis.vo;

/** One analysis record: its type and the client id. */
public class BaseCollectReq {
    private String type;
    private String cid;

    public String getType() { return type; }
    public void setType(String type) { this.type = type; }
    public String getCid() { return cid; }
    public void setCid(String cid) { this.cid = cid; }
}
