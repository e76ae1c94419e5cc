/* Stand-in for the FensaZa host, not the application: the actions of a figure's context menu; each reports to the layout editor. */
package com.treestar.fensaza.application.leditor.actions;

import com.treestar.lib.gui.actions.FJAction;

import java.awt.event.ActionListener;
import java.util.HashMap;
import java.util.Map;

public class LEActionManager {
    private final ActionListener fListener;
    private final Map<String, FJAction> fActions = new HashMap<>();

    public LEActionManager(ActionListener listener) {
        fListener = listener;
    }

    private FJAction action(String name) {
        return fActions.computeIfAbsent(name, n -> new FJAction(fListener, n));
    }

    public FJAction getCopyTransparent() {
        return action("copy (transparent)");
    }

    public FJAction getCopyNoTransparent() {
        return action("copy (not transparent)");
    }

    public FJAction getPaste() {
        return action("paste");
    }

    public FJAction getDuplicateAction() {
        return action("duplicate");
    }

    public FJAction getDeleteAction() {
        return action("delete");
    }

    public FJAction getDumpFigAction() {
        return action("dump fig");
    }

    public FJAction getGroupAction() {
        return action("group");
    }

    public FJAction getUngroupAction() {
        return action("ungroup");
    }
}
