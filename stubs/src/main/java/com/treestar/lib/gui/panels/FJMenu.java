/* Stand-in for the FensaZa host, not the application: a menu. */
package com.treestar.lib.gui.panels;

import javax.swing.JMenu;

public class FJMenu extends JMenu {
}
