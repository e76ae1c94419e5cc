/* Stand-in for the FensaZa host, not the application: the style of a legend entry. */
package com.treestar.fensaza.charting.legend;

import com.treestar.lib.fjml.types.enumerations.LineWeight;
import com.treestar.lib.graphics.ChartFill;
import com.treestar.lib.graphics.StrokeFactory;

import java.awt.Color;

public class LegendSpec {
    private final Color fColor;
    private final ChartFill fChartFill;
    private ChartFill fHistoFill;

    public LegendSpec(Color color, ChartFill fill) {
        fColor = color;
        fChartFill = fill;
        fHistoFill = fill;
    }

    public ChartFill getChartFill() {
        return fChartFill;
    }

    public void setHistoFill(ChartFill fill) {
        fHistoFill = fill;
    }

    public StrokeFactory.LineStyle getLineStyle() {
        return StrokeFactory.LineStyle.SOLID;
    }

    public LineWeight getLineWeight() {
        return LineWeight.HAIRLINE;
    }

    public Color getColor() {
        return fColor;
    }
}
