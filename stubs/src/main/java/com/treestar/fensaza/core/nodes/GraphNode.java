/* Stand-in for the FensaZa host, not the application: a node of a sample that can be graphed. */
package com.treestar.fensaza.core.nodes;

import com.treestar.fensaza.application.workspace.Workspace;
import com.treestar.fensaza.core.Sample;

public class GraphNode extends AppNode {
    private final Sample fSample;

    public GraphNode(Sample sample, String name) {
        super(name);
        fSample = sample;
    }

    public Sample getSample() {
        return fSample;
    }

    public Workspace getWorkspace() {
        return fSample.getWorkspace();
    }
}
