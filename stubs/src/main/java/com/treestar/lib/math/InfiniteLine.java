/* Stand-in for the FensaZa host, not the application: a line through a point with a direction. */
package com.treestar.lib.math;

public class InfiniteLine {
    private final double fX;
    private final double fY;
    private final double fDx;
    private final double fDy;

    public InfiniteLine(double x, double y, double dx, double dy) {
        fX = x;
        fY = y;
        fDx = dx;
        fDy = dy;
    }
}
