/* Stand-in for the FensaZa host, not the application: icons turned into images. */
package com.treestar.lib.gui;

import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.image.BufferedImage;

import javax.swing.Icon;

public class IconUtil {
    /** Paints the icon into a new image of its size (at least 1 by 1). */
    public static Image iconToImage(Icon icon) {
        BufferedImage image = new BufferedImage(Math.max(1, icon.getIconWidth()), Math.max(1, icon.getIconHeight()),
                BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = image.createGraphics();
        icon.paintIcon(null, g, 0, 0);
        g.dispose();
        return image;
    }

    /** The icon drawn scaled into a new image of width by height. */
    public static Image resizableIconToImage(Icon icon, int width, int height) {
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = image.createGraphics();
        g.drawImage(iconToImage(icon), 0, 0, width, height, null);
        g.dispose();
        return image;
    }
}
