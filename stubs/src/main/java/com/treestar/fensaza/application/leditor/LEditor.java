/* Stand-in for the FensaZa host, not the application: a workspace's layout editor; show() prints the current layout instead of drawing it. */
package com.treestar.fensaza.application.leditor;

import com.treestar.fensaza.application.leditor.actions.LEActionManager;
import com.treestar.fensaza.application.workspace.Workspace;
import com.treestar.layout.editor.Editor;
import com.treestar.layout.presentation.Fig;
import com.treestar.layout.presentation.FigItem;
import com.treestar.lib.explorer.TemplateChangeEvent;

import java.awt.Component;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.JPanel;

public class LEditor implements ActionListener {
    private final Workspace fWorkspace;
    private final List<Layout> fLayouts = new ArrayList<>();
    private Layout fCurLayout;
    private final LEActionManager fActionManager = new LEActionManager(this);
    private final GEFPanel fGEFPanel = new GEFPanel();
    private final Point fLocation = new Point(0, 0);

    /** The editor starts with one empty layout. */
    public LEditor(Workspace workspace) {
        fWorkspace = workspace;
        doNewTemplate();
    }

    public Workspace getWorkspace() {
        return fWorkspace;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        System.out.println("Layout editor command: " + e.getActionCommand());
    }

    /** A new layout, which becomes the current one. */
    public Layout doNewTemplate() {
        fCurLayout = new Layout(this, "Layout " + (fLayouts.size() + 1));
        fLayouts.add(fCurLayout);
        return fCurLayout;
    }

    /** An image figure of the image's size at the point of the current layout. */
    public void addImageUrl(Point location, URL url) {
        ImageIcon image = new ImageIcon(url);
        Rectangle bounds = new Rectangle(location.x, location.y, Math.max(0, image.getIconWidth()), Math.max(0, image.getIconHeight()));
        getEditor().addFig(new FigItem(getEditor(), "Image", url.toString(), bounds, null, null));
    }

    /** Prints the current layout's name and each figure: kind, position and file or label. */
    public void show() {
        System.out.println(fCurLayout);
        for (Fig fig : fCurLayout.getFigList())
            System.out.println("  " + fig.getElementName() + " at (" + fig.getX() + ", " + fig.getY() + "): " + fig);
    }

    public Point getLocation() {
        return new Point(fLocation);
    }

    public Layout getCurLayout() {
        return fCurLayout;
    }

    public Editor getEditor() {
        return fCurLayout.getEditor();
    }

    /** Nothing listens to the stand-in's layouts, and nothing is drawn. */
    public void fireTemplateChanged(TemplateChangeEvent e) {
    }

    /** Places the figure at the point of the current layout. */
    public void receiveDrop(Point location, Fig fig, Object transferable, Object action) {
        fig.setBounds(location.x, location.y, fig.getWidth(), fig.getHeight());
        getEditor().addFig(fig);
    }

    /** Nothing is drawn by the stand-in. */
    public void repaint() {
    }

    public LEActionManager getActionManager() {
        return fActionManager;
    }

    public boolean getDebug() {
        return false;
    }

    public GEFPanel getGEFPanel() {
        return fGEFPanel;
    }

    /** The panel that holds the drawing area. */
    public static class GEFPanel {
        private final JPanel fDrawingPanel = new JPanel();

        public Component getDrawingPanel() {
            return fDrawingPanel;
        }
    }
}
