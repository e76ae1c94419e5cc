/* Stand-in for the FensaZa host, not the application: the drawing editor that holds a layout's figures. */
package com.treestar.layout.editor;

import com.treestar.fensaza.application.leditor.LEditor;
import com.treestar.fensaza.application.workspace.Workspace;
import com.treestar.fensaza.charting.LEChartController;
import com.treestar.fensaza.core.PopModel;
import com.treestar.fensaza.core.nodes.AppNode;
import com.treestar.fensaza.core.nodes.NodeList;
import com.treestar.fensaza.core.nodes.PopNode;
import com.treestar.layout.presentation.Fig;
import com.treestar.layout.presentation.FigItem;
import com.treestar.layout.presentation.FigList;
import com.treestar.lib.gui.actions.FJActionManager;

import java.awt.Point;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.List;

public class Editor {
    private final LEditor fLEditor;
    private final FigList fFigs = new FigList(new Fig[0]);
    private final FigLayer fFigLayer = new FigLayer();
    private Point fAnchor = new Point();

    public Editor(LEditor lEditor) {
        fLEditor = lEditor;
    }

    public FigLayer getFigLayer() {
        return fFigLayer;
    }

    public Workspace getWorkspace() {
        return fLEditor.getWorkspace();
    }

    public Point getAnchor() {
        return new Point(fAnchor);
    }

    /** Starts a resize from the handle: the anchor is the corner opposite it. */
    public void setAnchor(int handle, Fig fig) {
        switch (handle) {
            case 1:
                fAnchor = fig.bottomRight();
                break;
            case 3:
                fAnchor = fig.bottomLeft();
                break;
            case 7:
                fAnchor = fig.topRight();
                break;
            default:
                fAnchor = fig.topLeft();
        }
    }

    public FJActionManager getActionManager() {
        return getWorkspace().getActionManager();
    }

    /** The stand-in evaluates at once, so evaluation is never stopped. */
    public boolean isEvaluationStopped() {
        return false;
    }

    /** Nothing is drawn by the stand-in. */
    public void repaint() {
    }

    public LEditor getLEditor() {
        return fLEditor;
    }

    /** The stand-in's editor is not zoomed. */
    public double getScale() {
        return 1.0;
    }

    public void applyDefaultPreset(Fig fig) {
        fig.setLineColor(getWorkspace().getPrefs().getLineColor());
    }

    /** A chart figure ("ChartData") of each population, side by side from the point. */
    public void addFigs(NodeList nodes, Point location, Object how) {
        int x = location.x;
        for (AppNode node : nodes) {
            if (!(node instanceof PopNode))
                continue;
            PopNode pop = (PopNode) node;
            LEChartController controller = new LEChartController(pop.getGraphSpec().clone(pop.getSample()));
            FigItem chart = new FigItem(this, "ChartData", pop.getName() + " (" + controller.getGraphSpec() + ")",
                    new Rectangle(x, location.y, 400, 400), controller, pop);
            controller.getModel().add(new PopModel(pop));
            addFig(chart);
            x += 400;
        }
    }

    public void addFig(Fig fig) {
        if (!fFigs.contains(fig))
            fFigs.addFig(fig);
    }

    public FigList getFigList() {
        return fFigs;
    }

    public FigList getAllSelectedFigs() {
        List<Fig> selected = new ArrayList<>();
        for (Fig fig : fFigs)
            if (fig.isSelected())
                selected.add(fig);
        return new FigList(selected.toArray(new Fig[0]));
    }

    /** Registers the figures' IDs; the stand-in looks no figure up by ID, so it keeps none. */
    public static class FigLayer {
        public void addFigID(Fig fig) {
        }
    }
}
