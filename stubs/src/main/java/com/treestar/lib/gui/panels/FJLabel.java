/* Stand-in for the FensaZa host, not the application: a label. */
package com.treestar.lib.gui.panels;

import javax.swing.JLabel;

public class FJLabel extends JLabel {
    public FJLabel(String text) {
        super(text);
    }
}
