/* Stand-in for the FensaZa host, not the application: the application's fonts. */
package com.treestar.lib.gui;

import java.awt.Font;

public class FontUtil {
    public static final Font dlog10 = new Font(Font.DIALOG, Font.PLAIN, 10);
}
