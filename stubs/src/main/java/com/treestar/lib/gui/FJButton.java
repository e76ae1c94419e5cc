/* Stand-in for the FensaZa host, not the application: a button for an action. */
package com.treestar.lib.gui;

import com.treestar.lib.gui.actions.FJAction;

import java.awt.Font;

import javax.swing.JButton;

public class FJButton extends JButton {
    public FJButton(FJAction action, Font font) {
        super(action);
        setFont(font);
    }
}
