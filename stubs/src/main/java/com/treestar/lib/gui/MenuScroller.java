/* Stand-in for the FensaZa host, not the application: scrolling for long popup menus. */
package com.treestar.lib.gui;

import javax.swing.JPopupMenu;

public class MenuScroller {
    /**
     * Would let a popup show scrollCount items at a time. The stand-in's popups hold fewer items
     * than that, so the menu is left as it is.
     */
    public static void setScrollerFor(JPopupMenu menu, int scrollCount, int interval) {
    }
}
