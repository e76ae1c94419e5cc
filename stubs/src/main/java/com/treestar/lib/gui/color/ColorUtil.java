/* Stand-in for the FensaZa host, not the application: colour helpers. */
package com.treestar.lib.gui.color;

import java.awt.Color;

public class ColorUtil {
    /**
     * Parses "#RRGGBB" or "#AARRGGBB" (the form SElement stores). Anything else gives null.
     */
    public static Color colorFromString(String s) {
        if (s == null || !s.startsWith("#") || (s.length() != 7 && s.length() != 9))
            return null;
        try {
            long v = Long.parseLong(s.substring(1), 16);
            return s.length() == 7 ? new Color((int) v) : new Color((int) v, true);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** The stand-in knows no legacy palette, so every colour is already current. */
    public static Color handleLegacyColor(Color c) {
        return c;
    }

    /** No colour at all, or one with zero alpha. */
    public static boolean isTransparent(Color c) {
        return c == null || c.getAlpha() == 0;
    }
}
