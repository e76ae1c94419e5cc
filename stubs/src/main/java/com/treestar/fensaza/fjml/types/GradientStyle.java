/* Stand-in for the FensaZa host, not the application: gradient fill styles. */
package com.treestar.fensaza.fjml.types;

public enum GradientStyle {
    NOGRADIENT, HORIZONTAL, VERTICAL, DIAGONAL;

    /** The inverse of toString(); NOGRADIENT for anything else. */
    public static GradientStyle getGradientStyleFromString(String s) {
        for (GradientStyle g : values())
            if (g.toString().equals(s))
                return g;
        return NOGRADIENT;
    }

    public static boolean isGradient(GradientStyle g) {
        return g != null && g != NOGRADIENT;
    }
}
