/* Stand-in for the FensaZa host, not the application: a population; a gated one holds a range gate on one parameter in its element. */
package com.treestar.fensaza.core.nodes;

import com.treestar.fensaza.core.GraphSpec;
import com.treestar.fensaza.core.Sample;
import com.treestar.fensaza.core.nodes.templating.ExternalPopNode;
import com.treestar.layout.editor.Editor;
import com.treestar.layout.presentation.Fig;
import com.treestar.layout.presentation.FigItem;
import com.treestar.lib.xml.SElement;

import java.awt.Point;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.List;

public class PopNode extends GraphNode {
    private GraphSpec fGraphSpec;

    public PopNode(Sample sample, String name) {
        super(sample, name);
        fGraphSpec = new GraphSpec(sample);
    }

    /**
     * A population gated on xParameter from min to max: its element holds
     * Gate / RangeGate with gating:parameter, gating:min and gating:max.
     */
    public PopNode(Sample sample, String name, String xParameter, double min, double max) {
        this(sample, name);
        SElement range = new SElement("RangeGate");
        range.setString("gating:parameter", xParameter);
        range.setDouble("gating:min", min);
        range.setDouble("gating:max", max);
        SElement gate = new SElement("Gate");
        gate.addContent(range);
        getElement().addContent(gate);
        fGraphSpec.setXAxisName(xParameter);
    }

    @Override
    public boolean isPopNode() {
        return true;
    }

    public GraphSpec getGraphSpec() {
        return fGraphSpec;
    }

    public void setGraphSpec(GraphSpec spec) {
        fGraphSpec = spec;
    }

    public void removeAnalysisNode(AppNode node) {
        fChildren.remove(node);
    }

    public Fig makeFigForDrop(Point location, Editor editor) {
        return new FigItem(editor, "Population", getName(), new Rectangle(location), null, this);
    }

    /** The child populations, without the analysis (plug-in) nodes. */
    public NodeList getActualChildren() {
        List<AppNode> pops = new ArrayList<>();
        for (AppNode child : fChildren)
            if (child.isPopNode() && !(child instanceof ExternalPopNode))
                pops.add(child);
        return new NodeList(pops);
    }

    /** The parent population, or null when this one hangs under the sample's node. */
    public PopNode getParentPop() {
        AppNode parent = getParent();
        return parent instanceof PopNode && parent != getSampleNode() ? (PopNode) parent : null;
    }

    public PopNode getSampleNode() {
        return getSample().getSampleNode();
    }
}
