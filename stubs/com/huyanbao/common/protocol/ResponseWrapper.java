/* Replacement of the user-center client protocol library (not served by any registry), written from its callers. */
package com.huyanbao.common.protocol;

/** Answer envelope read from JSON: code (0 = success), msg, data. */
public class ResponseWrapper<T> {
    private int code;
    private String msg;
    private T data;

    public int getCode() { return code; }
    public void setCode(int code) { this.code = code; }
    public String getMsg() { return msg; }
    public void setMsg(String msg) { this.msg = msg; }
    public T getData() { return data; }
    public void setData(T data) { this.data = data; }
}
