/* Stand-in for the FensaZa host, not the application: a panel. */
package com.treestar.lib.gui.panels;

import javax.swing.JPanel;

public class FJPanel extends JPanel {
    public FJPanel() {
        super();
    }
}
