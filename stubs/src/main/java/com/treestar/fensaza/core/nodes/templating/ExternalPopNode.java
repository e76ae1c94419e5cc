/* Stand-in for the FensaZa host, not the application: a plug-in's node in the tree. */
package com.treestar.fensaza.core.nodes.templating;

import com.treestar.fensaza.core.Sample;
import com.treestar.fensaza.core.nodes.PopNode;

public class ExternalPopNode extends PopNode {
    public ExternalPopNode(Sample sample, String name) {
        super(sample, name);
    }
}
