/* Stand-in for the FensaZa host, not the application: a figure's drop shadow: an offset and a blur radius. */
package com.treestar.layout.presentation;

import com.bric.awt.Paintable;
import com.treestar.lib.xml.SElement;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Rectangle;

public class FigShadow {
    private int fDistance;
    private int fRadius;

    public FigShadow(int distance, int radius) {
        fDistance = distance;
        fRadius = radius;
    }

    public FigShadow(FigShadow other) {
        this(other.fDistance, other.fRadius);
    }

    /** Read from a "FigShadow" element; null gives no shadow. */
    public FigShadow(SElement e) {
        this(e == null ? 0 : e.getInt("distance", 0), e == null ? 1 : e.getInt("radius", 1));
    }

    public void setDistance(int distance) {
        fDistance = distance;
    }

    public void setRadius(int radius) {
        fRadius = radius;
    }

    public void copy(FigShadow other) {
        fDistance = other.fDistance;
        fRadius = other.fRadius;
    }

    public boolean isVisible() {
        return fDistance > 0;
    }

    public SElement getElement() {
        SElement e = new SElement("FigShadow");
        e.setInt("distance", fDistance);
        e.setInt("radius", fRadius);
        return e;
    }

    /** A grey shadow below and right of the figure, its edge blurred over the radius. */
    public void paintDropShadow(Paintable p, Graphics2D g) {
        if (!isVisible() || !(p instanceof Fig))
            return;
        Rectangle r = ((Fig) p).getBounds();
        r.translate(fDistance, fDistance);
        g.setColor(new Color(0, 0, 0, Math.max(8, 96 / (fRadius + 1))));
        for (int i = fRadius; i >= 0; i--)
            g.fillRect(r.x - i, r.y - i, r.width + 2 * i, r.height + 2 * i);
    }

    /** The area the shadow covers. */
    public Rectangle getBounds(Paintable p) {
        Rectangle r = ((Fig) p).getBounds();
        r.translate(fDistance, fDistance);
        r.grow(fRadius, fRadius);
        return r;
    }
}
