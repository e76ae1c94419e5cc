/* Stand-in for the FensaZa host, not the application: strokes for line weights and styles. */
package com.treestar.lib.graphics;

import com.treestar.lib.fjml.types.enumerations.LineWeight;

import java.awt.BasicStroke;

public class StrokeFactory {
    public enum LineStyle {
        SOLID
    }

    /** The style named by the string, in any case; SOLID otherwise. */
    public static LineStyle fromString(String s) {
        for (LineStyle style : LineStyle.values())
            if (style.name().equalsIgnoreCase(s))
                return style;
        return LineStyle.SOLID;
    }

    public static BasicStroke lineToStroke(LineWeight weight, LineStyle style) {
        return new BasicStroke(weight == null ? LineWeight.HAIRLINE.getWidth() : weight.getWidth());
    }
}
