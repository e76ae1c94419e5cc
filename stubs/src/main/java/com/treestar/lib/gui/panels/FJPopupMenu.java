/* Stand-in for the FensaZa host, not the application: a popup menu. */
package com.treestar.lib.gui.panels;

import javax.swing.JPopupMenu;

public class FJPopupMenu extends JPopupMenu {
}
