/* Stand-in for the FensaZa host, not the application: a graph window for one population, a plain frame titled with the population and axes. */
package com.treestar.fensaza.application.graphwindow.gatewindow;

import com.treestar.fensaza.core.GraphSpec;
import com.treestar.fensaza.core.nodes.GraphNode;
import com.treestar.fensaza.core.nodes.PopNode;

import java.awt.Point;

import javax.swing.JFrame;
import javax.swing.JLabel;

public class GateWinController {
    private final PopNode fNode;
    private final GraphSpec fGraphSpec;
    private JFrame fFrame;

    public GateWinController(PopNode node, GraphSpec spec) {
        fNode = node;
        fGraphSpec = spec;
    }

    /** Creates the window at the location. */
    public void init(Point location) {
        getFrame().setLocation(location);
    }

    /** Draws the graph: the window shows what the spec plots. */
    public void eval(boolean force) {
        getFrame().setContentPane(new JLabel(fGraphSpec.toString()));
    }

    /** Applies the window's spec to the population's graph. */
    public void updateGraphSpec() {
        fNode.setGraphSpec(fGraphSpec.clone(fNode.getSample()));
    }

    /** The window, titled with the population and the spec's axes. */
    public JFrame getFrame() {
        if (fFrame == null) {
            fFrame = new JFrame(fNode.getName() + ": " + fGraphSpec.getXAxisName() + " / " + fGraphSpec.getYAxisName());
            fFrame.setSize(400, 300);
        }
        return fFrame;
    }

    public GraphNode getNode() {
        return fNode;
    }
}
