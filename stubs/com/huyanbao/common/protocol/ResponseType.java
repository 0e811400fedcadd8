/* Replacement of the user-center client protocol library (not served by any registry), written from its callers. */
package com.huyanbao.common.protocol;

/** Header that asks the user center for a plain (page) answer instead of the JSON envelope. */
public final class ResponseType {
    public static final String HEADER_FIELD = "X-Response-Type";
    public static final String PAGE = "page";
    public static final String JSON = "json";

    private ResponseType() {
    }
}
