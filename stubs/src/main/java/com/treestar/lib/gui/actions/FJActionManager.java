/* Stand-in for the FensaZa host, not the application: the workspace's action manager. */
package com.treestar.lib.gui.actions;

public class FJActionManager {
}
