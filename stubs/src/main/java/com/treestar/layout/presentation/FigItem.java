/* Stand-in for the FensaZa host, not the application: the stand-in's own layout figure: an image, a chart ("ChartData") or a population dropped on a chart. */
package com.treestar.layout.presentation;

import com.treestar.fensaza.charting.LEChartController;
import com.treestar.fensaza.core.PopModel;
import com.treestar.fensaza.core.nodes.PopNode;
import com.treestar.layout.editor.Editor;

import java.awt.Point;
import java.awt.Rectangle;

public class FigItem extends Fig {
    private final String fKind;
    private final String fLabel;
    private final LEChartController fController;
    private final PopNode fPopulation;

    public FigItem(Editor editor, String kind, String label, Rectangle bounds, LEChartController controller, PopNode population) {
        super(editor);
        fKind = kind;
        fLabel = label;
        fController = controller;
        fPopulation = population;
        setBounds(bounds);
    }

    @Override
    public String getElementName() {
        return fKind;
    }

    @Override
    public LEChartController getController() {
        return fController;
    }

    /** A chart that wants drops draws each dropped population as one more model. */
    @Override
    public FigList dropFigs(FigList figs, Point location, boolean preserve) {
        FigList taken = new FigList(new Fig[0]);
        if (!wantsDrops() || fController == null)
            return taken;
        for (Fig fig : figs) {
            if (fig instanceof FigItem && ((FigItem) fig).fPopulation != null) {
                fController.getModel().add(new PopModel(((FigItem) fig).fPopulation));
                taken.addFig(fig);
            }
        }
        return taken;
    }

    @Override
    public String toString() {
        return fLabel;
    }
}
