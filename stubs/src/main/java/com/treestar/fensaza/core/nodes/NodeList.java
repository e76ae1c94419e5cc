/* Stand-in for the FensaZa host, not the application: a list of nodes. */
package com.treestar.fensaza.core.nodes;

import com.treestar.lib.xml.SElement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.stream.Stream;

public class NodeList implements Iterable<AppNode> {
    private final List<AppNode> fNodes;

    public NodeList(AppNode node) {
        this(Collections.singletonList(node));
    }

    NodeList(List<AppNode> nodes) {
        fNodes = new ArrayList<>(nodes);
    }

    @Override
    public Iterator<AppNode> iterator() {
        return fNodes.iterator();
    }

    public Stream<AppNode> stream() {
        return fNodes.stream();
    }

    /** The nodes whose gate is drawn on the named parameter. */
    public NodeList getChildrenByXParm(String parameter) {
        List<AppNode> gated = new ArrayList<>();
        for (AppNode node : fNodes) {
            SElement gate = node.getElement().getChild("Gate");
            if (gate != null && gate.getChild() != null
                    && parameter.equals(gate.getChild().getAttributeValue("gating:parameter")))
                gated.add(node);
        }
        return new NodeList(gated);
    }
}
