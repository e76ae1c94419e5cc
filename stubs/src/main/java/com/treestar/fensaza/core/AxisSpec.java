/* Stand-in for the FensaZa host, not the application: one axis of a graph. */
package com.treestar.fensaza.core;

public class AxisSpec {
    private String fAxisParameter;
    private String fLabel;

    public void setAxisParameter(String parameter) {
        fAxisParameter = parameter;
    }

    public String getAxisParameter() {
        return fAxisParameter;
    }

    public void setLabel(String label) {
        fLabel = label;
    }

    public String getLabel() {
        return fLabel;
    }
}
