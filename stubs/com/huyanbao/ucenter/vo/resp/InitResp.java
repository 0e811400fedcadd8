/* Replacement of the user-center client protocol library (not served by any registry), written from its callers. */
package com.huyanbao.ucenter.vo.resp;

/** Answer of config/init: the client id and the server's RSA public key (Base64). */
public class InitResp {
    private String clientId;
    private String pubKey;

    public String getClientId() { return clientId; }
    public void setClientId(String clientId) { this.clientId = clientId; }
    public String getPubKey() { return pubKey; }
    public void setPubKey(String pubKey) { this.pubKey = pubKey; }
}
