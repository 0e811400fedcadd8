/*
 * Holder of one HTTP answer whose fields are set once by the constructor; the headers map is
 * stored as passed.
 */
package com.mineto.network;

import java.util.Map;

/** Status, body and headers of one HTTP answer. */
public class HttpResp {
    private final int status;
    private final String body;
    private final Map<String, String> headers;

    public HttpResp(int status, String body, Map<String, String> headers) {
        this.status = status;
        this.body = body;
        this.headers = headers;
    }

    public boolean isOk() {
        // Only 2xx counts: 204 is ok, while 304 and 404 are not.
        return status >= 200 && status < 300;
    }

    public int getStatus() {
        return status;
    }

    public String getBody() {
        return body;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }
}
