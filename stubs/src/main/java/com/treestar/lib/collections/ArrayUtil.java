/* Stand-in for the FensaZa host, not the application: array helpers. */
package com.treestar.lib.collections;

import java.util.Arrays;
import java.util.List;

public class ArrayUtil {
    /** True if the arrays share an element. */
    public static boolean intersects(Object[] a, Object[] b) {
        if (a == null || b == null)
            return false;
        List<Object> first = Arrays.asList(a);
        for (Object o : b)
            if (first.contains(o))
                return true;
        return false;
    }
}
