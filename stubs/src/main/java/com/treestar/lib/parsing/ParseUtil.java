/* Stand-in for the FensaZa host, not the application: parsing helpers. */
package com.treestar.lib.parsing;

public class ParseUtil {
    /** The number in the text, or 0 when there is none. */
    public static double getDouble(String s) {
        try {
            return Double.parseDouble(s.trim());
        } catch (NumberFormatException | NullPointerException e) {
            return 0;
        }
    }
}
