/* Stand-in for the FensaZa host, not the application: fill styles of a chart entry. */
package com.treestar.lib.graphics;

public enum ChartFill {
    /** A 40% tint. */
    TINTED_40(0.4f),
    /** No fill: what is drawn stays opaque. */
    NONE(1f);

    private final float fAlpha;

    ChartFill(float alpha) {
        fAlpha = alpha;
    }

    public float getAlpha() {
        return fAlpha;
    }
}
