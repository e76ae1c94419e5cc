/* Stand-in for the FensaZa host, not the application: resolves a plug-in's query element in the application's workspace. */
package com.treestar.lib;

import com.treestar.fensaza.application.workspace.manager.FJApplication;
import com.treestar.fensaza.core.Sample;
import com.treestar.fensaza.core.nodes.AppNode;
import com.treestar.fensaza.core.nodes.PopNode;
import com.treestar.fensaza.core.nodes.templating.ExternalPopNode;
import com.treestar.lib.xml.SElement;

import java.util.ArrayDeque;
import java.util.Deque;

/**
 * A query element names the plug-in's node by two attributes: "sample", its sample's name, and
 * "path", the names of the nodes from the sample's node down to the plug-in's node, joined by
 * "/". createQueryElement writes one.
 */
public class FJPluginHelper {
    public static SElement createQueryElement(ExternalPopNode node) {
        Deque<String> names = new ArrayDeque<>();
        for (AppNode n = node; n != null && n != node.getSampleNode(); n = n.getParent())
            names.addFirst(n.getName());
        SElement query = new SElement("FcmlQuery");
        query.setString("sample", node.getSample().getShortFilename());
        query.setString("path", String.join("/", names));
        return query;
    }

    /** The sample the element names, or null. */
    public static Sample getSample(SElement query) {
        for (Sample s : FJApplication.getInstance().getWorkspace().getSamples())
            if (s.getShortFilename().equals(query.getAttributeValue("sample")))
                return s;
        return null;
    }

    /** The plug-in's node, or null when the element names none. */
    static AppNode getNode(SElement query) {
        Sample sample = getSample(query);
        if (sample == null)
            return null;
        AppNode node = sample.getSampleNode();
        for (String name : query.getString("path").split("/")) {
            AppNode next = null;
            for (AppNode child : node.getChildren())
                if (child.getName().equals(name))
                    next = child;
            if (next == null)
                return null;
            node = next;
        }
        return node;
    }

    public static SElement getExternalPopNodeElement(SElement query) {
        AppNode node = getNode(query);
        return node == null ? null : node.getElement();
    }

    /** The population the plug-in's node hangs under; null when it sits directly under the sample. */
    public static PopNode getParentPopNode(SElement query) {
        AppNode node = getNode(query);
        return node instanceof PopNode ? ((PopNode) node).getParentPop() : null;
    }
}
