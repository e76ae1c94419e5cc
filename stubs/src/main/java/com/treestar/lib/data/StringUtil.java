/* Stand-in for the FensaZa host, not the application: string helpers. */
package com.treestar.lib.data;

public class StringUtil {
    /** Strips every trailing character that is one of chars. */
    public static String rtrim(String s, String chars) {
        int end = s.length();
        while (end > 0 && chars.indexOf(s.charAt(end - 1)) >= 0)
            end--;
        return s.substring(0, end);
    }
}
