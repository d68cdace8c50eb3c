/*
 * Null-tolerant equality that is true when both values are null, and a hash computed over the
 * given values in order.
 */
package com.talsano.surveys;

import java.util.Arrays;

public final class ObjectsUtils {
    public static boolean equals(Object a, Object b) {
        return a == null ? b == null : a.equals(b);
    }

    public static int hash(Object... values) {
        return Arrays.hashCode(values);
    }
}
