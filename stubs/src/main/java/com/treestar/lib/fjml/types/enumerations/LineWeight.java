/* Stand-in for the FensaZa host, not the application: line weights with their widths in points. */
package com.treestar.lib.fjml.types.enumerations;

public enum LineWeight {
    NOLINE(0f), HAIRLINE(0.5f);

    private final float fWidth;

    LineWeight(float width) {
        fWidth = width;
    }

    public float getWidth() {
        return fWidth;
    }

    /** The weight named by the string, in any case; HAIRLINE for null or an unknown name. */
    public static LineWeight fromString(String s) {
        for (LineWeight w : values())
            if (w.name().equalsIgnoreCase(s))
                return w;
        return HAIRLINE;
    }

    /** The weight whose width is nearest the given one. */
    public static LineWeight lookUpLineWeight(double width) {
        LineWeight best = HAIRLINE;
        for (LineWeight w : values())
            if (Math.abs(w.fWidth - width) < Math.abs(best.fWidth - width))
                best = w;
        return best;
    }
}
