/* Replacement of the user-center client protocol library (not served by any registry), written from its callers. */
package com.huyanbao.common.protocol;

/** Request envelope sent as JSON: time, client, uid, data. */
public class RequestWrapper<T> {
    private long time;
    private ClientInfo client;
    private Integer uid;
    private T data;

    public RequestWrapper() {
    }

    public RequestWrapper(Integer uid, T data) {
        this.uid = uid;
        this.data = data;
    }

    public long getTime() { return time; }
    public void setTime(long time) { this.time = time; }
    public ClientInfo getClient() { return client; }
    public void setClient(ClientInfo client) { this.client = client; }
    public Integer getUid() { return uid; }
    public void setUid(Integer uid) { this.uid = uid; }
    public T getData() { return data; }
    public void setData(T data) { this.data = data; }
}
