/* Stand-in for the FensaZa host, not the application: an icon of an image. */
package com.treestar.lib.gui.icons;

import java.awt.Image;

import javax.swing.ImageIcon;

public class FJImageIcon extends ImageIcon {
    public FJImageIcon(Image image) {
        super(image);
    }
}
