/* Replacement of the user-center client protocol library (not served by any registry), written from its callers. */
package com.huyanbao.common.util;

public final class CheckUtils {
    private CheckUtils() {
    }

    public static void notEmpty(String value, String name) {
        if (value == null || value.length() == 0) {
            throw new IllegalArgumentException(name + " is empty");
        }
    }
}
