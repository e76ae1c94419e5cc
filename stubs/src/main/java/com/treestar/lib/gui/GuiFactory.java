/* Stand-in for the FensaZa host, not the application: helpers that build Swing parts. */
package com.treestar.lib.gui;

import com.treestar.lib.gui.actions.FJAction;
import com.treestar.lib.gui.panels.FJPopupMenu;

import java.awt.Component;
import java.awt.Dimension;

import javax.swing.JMenuItem;

public class GuiFactory {
    /** Fixes the component's size: minimum, preferred and maximum all become the given size. */
    public static void setSizes(Component c, Dimension d) {
        c.setMinimumSize(d);
        c.setPreferredSize(d);
        c.setMaximumSize(d);
    }

    public static FJPopupMenu buildPopup(FJAction[] actions) {
        FJPopupMenu popup = new FJPopupMenu();
        for (FJAction a : actions)
            popup.add(makeItem(a));
        return popup;
    }

    public static JMenuItem makeItem(FJAction action) {
        return new JMenuItem(action);
    }
}
