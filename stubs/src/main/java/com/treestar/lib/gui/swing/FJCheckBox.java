/* Stand-in for the FensaZa host, not the application: a check box. */
package com.treestar.lib.gui.swing;

import javax.swing.JCheckBox;

public class FJCheckBox extends JCheckBox {
    public FJCheckBox(String text) {
        super(text);
    }
}
