/* Stand-in for the FensaZa host, not the application: the bounds and visibility of a window or figure. */
package com.treestar.lib.xml;

import java.awt.Dimension;
import java.awt.Rectangle;

public class WindowState {
    private final Rectangle fBounds;
    private final boolean fDisplayed;
    private final String fName;

    public WindowState() {
        this(new Rectangle(), true, "");
    }

    public WindowState(Rectangle bounds, boolean displayed, String name) {
        fBounds = new Rectangle(bounds);
        fDisplayed = displayed;
        fName = name;
    }

    public void setSize(Dimension d) {
        fBounds.setSize(d);
    }

    public Rectangle getBounds() {
        return new Rectangle(fBounds);
    }

    public boolean isDisplayed() {
        return fDisplayed;
    }
}
