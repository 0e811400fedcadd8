/* Replacement of the user-center client protocol library (not served by any registry), written from its callers. */
package com.huyanbao.common.protocol;

/** Answer codes of the user center. */
public enum ResultEnum {
    success(0), failure(1);

    private final int code;

    ResultEnum(int code) {
        this.code = code;
    }

    public int Code() {
        return code;
    }
}
