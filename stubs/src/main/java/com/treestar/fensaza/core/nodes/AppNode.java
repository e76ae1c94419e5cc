/* Stand-in for the FensaZa host, not the application: a node of a sample's tree; its element carries its name. */
package com.treestar.fensaza.core.nodes;

import com.treestar.lib.xml.SElement;

import java.util.ArrayList;
import java.util.List;

public class AppNode {
    private final String fName;
    private final SElement fElement;
    private AppNode fParent;
    final List<AppNode> fChildren = new ArrayList<>();

    public AppNode(String name) {
        fName = name;
        fElement = new SElement(getClass().getSimpleName());
        fElement.setString("name", name);
    }

    public String getName() {
        return fName;
    }

    public boolean isPopNode() {
        return false;
    }

    public SElement getElement() {
        return fElement;
    }

    public NodeList getChildren() {
        return new NodeList(fChildren);
    }

    public AppNode getParent() {
        return fParent;
    }

    /** Hangs the node under this one. */
    public void addChild(AppNode child) {
        child.fParent = this;
        fChildren.add(child);
    }
}
