/* Stand-in for the FensaZa host, not the application: the base of layout figures. Its geometry goes through getLocation/setLocation and getSize/setSize, which a subclass may keep itself. */
package com.treestar.layout.presentation;

import com.treestar.fensaza.charting.LEChartController;
import com.treestar.layout.editor.Editor;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.util.concurrent.CountDownLatch;

public abstract class Fig implements Cloneable {
    private final Editor fEditor;
    private Point fLocation = new Point();
    private Dimension fSize = new Dimension();
    private boolean fWantsDrops = false;
    private Color fLineColor = Color.black;

    public Fig(Editor editor) {
        fEditor = editor;
    }

    /** A shallow copy. */
    @Override
    public Fig clone() {
        try {
            return (Fig) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }

    public abstract String getElementName();

    public Editor getParentEditor() {
        return fEditor;
    }

    public Point getLocation() {
        return new Point(fLocation);
    }

    public void setLocation(int x, int y) {
        fLocation = new Point(x, y);
    }

    public Dimension getSize() {
        return new Dimension(fSize);
    }

    public void setSize(double w, double h) {
        fSize = new Dimension((int) w, (int) h);
    }

    public boolean wantsDrops() {
        return fWantsDrops;
    }

    public void setWantsDrops(boolean b) {
        fWantsDrops = b;
    }

    /** A plain figure takes no drops, so none of the figures is taken. */
    public FigList dropFigs(FigList figs, Point location, boolean preserve) {
        return new FigList(new Fig[0]);
    }

    public void repaint() {
        fEditor.repaint();
    }

    public LEChartController getController() {
        return null;
    }

    public Color getLineColor() {
        return fLineColor;
    }

    public void setLineColor(Color c) {
        fLineColor = c;
    }

    public boolean isSelected() {
        return false;
    }

    /** A copy: callers may change it. */
    public Rectangle getBounds() {
        return new Rectangle(getLocation(), getSize());
    }

    public void setBounds(Rectangle r) {
        setBounds(r.x, r.y, r.width, r.height);
    }

    public void setBounds(int x, int y, int w, int h) {
        setLocation(x, y);
        setSize(w, h);
    }

    public int getX() {
        return getLocation().x;
    }

    public int getY() {
        return getLocation().y;
    }

    public int getWidth() {
        return getSize().width;
    }

    public int getHeight() {
        return getSize().height;
    }

    public int getRight() {
        return getX() + getWidth();
    }

    public int getBottom() {
        return getY() + getHeight();
    }

    public void translate(int dx, int dy) {
        setLocation(getX() + dx, getY() + dy);
    }

    public void translate(Point p) {
        translate(p.x, p.y);
    }

    public Point topLeft() {
        return new Point(getX(), getY());
    }

    public Point topRight() {
        return new Point(getRight(), getY());
    }

    public Point bottomLeft() {
        return new Point(getX(), getBottom());
    }

    public Point bottomRight() {
        return new Point(getRight(), getBottom());
    }

    public Point center() {
        return new Point(getX() + getWidth() / 2, getY() + getHeight() / 2);
    }

    public void scaleWidth(double factor) {
        setSize(getWidth() * factor, getHeight());
    }

    public void scaleHeight(double factor) {
        setSize(getWidth(), getHeight() * factor);
    }

    /** Evaluates the figure, then counts the latch down. */
    public void eval(CountDownLatch latch) {
        evalInternal(latch);
    }

    protected void evalInternal(CountDownLatch latch) {
        if (latch != null)
            latch.countDown();
    }
}
