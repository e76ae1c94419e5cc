/* Stand-in for the FensaZa host, not the application: the chart box of a legend, listing the chart's populations. */
package com.treestar.fensaza.charting;

import com.treestar.fensaza.core.PopModelList;

public class FigChartBox {
    private final PopModelList fModels;

    public FigChartBox(PopModelList models) {
        fModels = models;
    }

    public void clear() {
        fModels.clear();
    }
}
