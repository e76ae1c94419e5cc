/* Stand-in for the FensaZa host, not the application: the kinds of plot. */
package com.treestar.lib.fjml.types;

public enum DisplayType {
    DotPlot, Histogram
}
