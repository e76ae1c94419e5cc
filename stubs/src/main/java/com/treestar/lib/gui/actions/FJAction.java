/* Stand-in for the FensaZa host, not the application: a Swing action that hands its name to its listener as the action command. */
package com.treestar.lib.gui.actions;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractAction;

public class FJAction extends AbstractAction {
    private final ActionListener fListener;
    private final String fName;

    public FJAction(ActionListener listener, String name) {
        super(name);
        fListener = listener;
        fName = name;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        fListener.actionPerformed(new ActionEvent(e.getSource(), e.getID(), fName));
    }
}
