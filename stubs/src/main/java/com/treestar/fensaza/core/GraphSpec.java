/* Stand-in for the FensaZa host, not the application: what a graph shows: its axes, kind and dots. */
package com.treestar.fensaza.core;

import com.treestar.lib.fjml.types.DisplayType;

public class GraphSpec {
    private final Sample fSample;
    private String fXAxisName;
    private String fYAxisName;
    private DisplayType fType = DisplayType.DotPlot;
    private int fNumberOfDots = 1000;
    private boolean fShowOutliers;
    private boolean fDrawLargeDots;
    private final AxisSpec fXAxis = new AxisSpec();

    public GraphSpec(Sample sample) {
        fSample = sample;
    }

    /** An independent copy bound to the sample. */
    public GraphSpec clone(Sample sample) {
        GraphSpec copy = new GraphSpec(sample);
        copy.fXAxisName = fXAxisName;
        copy.fYAxisName = fYAxisName;
        copy.fType = fType;
        copy.fNumberOfDots = fNumberOfDots;
        copy.fShowOutliers = fShowOutliers;
        copy.fDrawLargeDots = fDrawLargeDots;
        copy.fXAxis.setAxisParameter(fXAxis.getAxisParameter());
        copy.fXAxis.setLabel(fXAxis.getLabel());
        return copy;
    }

    public void setXAxisName(String name) {
        fXAxisName = name;
    }

    public String getXAxisName() {
        return fXAxisName;
    }

    public void setYAxisName(String name) {
        fYAxisName = name;
    }

    public String getYAxisName() {
        return fYAxisName;
    }

    public void setType(DisplayType type) {
        fType = type;
    }

    public DisplayType getType() {
        return fType;
    }

    public void setNumberOfDots(int n) {
        fNumberOfDots = n;
    }

    public void setShowOutliers(boolean b) {
        fShowOutliers = b;
    }

    public void setDrawLargeDots(boolean b) {
        fDrawLargeDots = b;
    }

    public AxisSpec getXAxis() {
        return fXAxis;
    }

    @Override
    public String toString() {
        return fType + " of " + fXAxisName + " / " + fYAxisName + " on " + (fSample == null ? "-" : fSample.getShortFilename())
                + ", " + fNumberOfDots + (fDrawLargeDots ? " large" : "") + " dots" + (fShowOutliers ? " with outliers" : "");
    }
}
