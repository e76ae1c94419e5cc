/* Stand-in for the FensaZa host, not the application: rectangle helpers. */
package com.treestar.lib.data;

import java.awt.Point;
import java.awt.Rectangle;

public class RectUtil {
    public static boolean rectsIntersect(Rectangle a, Rectangle b) {
        return a.intersects(b);
    }

    /** True if the point lies within distance of the rectangle's border, inside or outside. */
    public static boolean pointOnBorder(Point p, Rectangle r, int distance) {
        Rectangle outer = new Rectangle(r);
        outer.grow(distance, distance);
        Rectangle inner = new Rectangle(r);
        inner.grow(-distance, -distance);
        return outer.contains(p) && !(inner.width > 0 && inner.height > 0 && inner.contains(p));
    }
}
