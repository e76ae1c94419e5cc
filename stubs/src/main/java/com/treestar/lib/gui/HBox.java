/* Stand-in for the FensaZa host, not the application: a horizontal row of components. */
package com.treestar.lib.gui;

import java.awt.Component;

import javax.swing.BoxLayout;
import javax.swing.JPanel;

public class HBox extends JPanel {
    public HBox(Component... components) {
        setLayout(new BoxLayout(this, BoxLayout.X_AXIS));
        for (Component c : components)
            add(c);
    }
}
