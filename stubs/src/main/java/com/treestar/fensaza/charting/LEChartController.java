/* Stand-in for the FensaZa host, not the application: the controller of a chart figure: its graph spec and the populations it draws. */
package com.treestar.fensaza.charting;

import com.treestar.fensaza.core.GraphSpec;
import com.treestar.fensaza.core.PopModelList;

public class LEChartController {
    private final GraphSpec fGraphSpec;
    private final PopModelList fModel = new PopModelList();
    private final ChartAttributes fChartAttributes = new ChartAttributes();

    public LEChartController(GraphSpec spec) {
        fGraphSpec = spec;
    }

    public PopModelList getModel() {
        return fModel;
    }

    public GraphSpec getGraphSpec() {
        return fGraphSpec;
    }

    public ChartAttributes getChartAttributes() {
        return fChartAttributes;
    }

    public class ChartAttributes {
        private final FigChartBox fChartBox = new FigChartBox(fModel);

        public FigChartBox getChartBox() {
            return fChartBox;
        }
    }
}
