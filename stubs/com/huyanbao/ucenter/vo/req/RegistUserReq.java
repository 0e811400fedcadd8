/* Replacement of the user-center client protocol library (not served by any registry), written from its callers. */
package com.huyanbao.ucenter.vo.req;

/** Third-party sign-in: openid and source (qq, wx) with the provider's user info as JSON text. */
public class RegistUserReq {
    private String openid;
    private String source;
    private String userInfo;

    public String getOpenid() { return openid; }
    public void setOpenid(String openid) { this.openid = openid; }
    public String getSource() { return source; }
    public void setSource(String source) { this.source = source; }
    public String getUserInfo() { return userInfo; }
    public void setUserInfo(String userInfo) { this.userInfo = userInfo; }
}
