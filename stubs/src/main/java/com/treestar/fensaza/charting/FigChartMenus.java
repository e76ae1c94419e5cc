/* Stand-in for the FensaZa host, not the application: chart menus. */
package com.treestar.fensaza.charting;

import com.treestar.fensaza.application.leditor.actions.LEActionManager;
import com.treestar.lib.gui.panels.FJMenu;

public class FigChartMenus {
    /** The 'Order' submenu; the stand-in's editor keeps no z order, so it has no items. */
    public static FJMenu makeOrderingMenu(LEActionManager actions) {
        FJMenu menu = new FJMenu();
        menu.setText("Order");
        return menu;
    }
}
