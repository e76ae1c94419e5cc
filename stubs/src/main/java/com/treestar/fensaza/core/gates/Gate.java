/* Stand-in for the FensaZa host, not the application: a gate's drawing style. */
package com.treestar.fensaza.core.gates;

import com.treestar.lib.fjml.types.enumerations.LineWeight;
import com.treestar.lib.graphics.StrokeFactory;

import java.awt.Color;

public class Gate {
    private final Color fTint;
    private final boolean fTinted;

    public Gate(Color tint, boolean tinted) {
        fTint = tint;
        fTinted = tinted;
    }

    public Color getTint() {
        return fTint;
    }

    public boolean getTinted() {
        return fTinted;
    }

    public LineWeight getLineWeight() {
        return LineWeight.HAIRLINE;
    }

    public StrokeFactory.LineStyle getLineStyle() {
        return StrokeFactory.LineStyle.SOLID;
    }
}
